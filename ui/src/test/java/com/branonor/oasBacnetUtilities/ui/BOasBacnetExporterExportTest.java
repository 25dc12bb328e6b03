/*
 * Tests the export of the exporter view against one test station, with the view opened once on the
 * station's exports folder and shared by every test. Before each test the exports folder is
 * emptied and the shared export settings are reset, and each test then changes those settings
 * directly and drives the view through doCancel, TestStation.pickSource and doExport. Results are
 * checked by reading the descriptors found in the exports folder or its subfolders, keyed by their
 * BACnet object name.
 */
package com.branonor.oasBacnetUtilities.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branonor.bacnetutilities.config.BOasBacnetExportFolder;
import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesExportSettings;
import com.branonor.bacnetutilities.utils.OasBacnetUtilitiesConfigFile;

import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import javax.baja.bacnet.export.BBacnetAnalogOutputDescriptor;
import javax.baja.bacnet.export.BBacnetAnalogValuePrioritizedDescriptor;
import javax.baja.bacnet.export.BBacnetBinaryInputDescriptor;
import javax.baja.bacnet.export.BBacnetMultiStateValuePrioritizedDescriptor;
import javax.baja.bacnet.export.BBacnetPointDescriptor;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.ui.BTextField;
import javax.baja.ui.event.BWidgetEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export makes BACnet descriptors of the chosen points under the source path. */
class BOasBacnetExporterExportTest
{
  /**
   * Runs once for the class, so the station, view and saved prefix carry over into every test, and
   * only the per-test reset below undoes what a test changes.
   */
  @BeforeAll
  static void open(@TempDir Path home) throws Exception
  {
    station = new TestStation(home);
    // Two parameter points, numbered 0 and 1, which the first test finds as prm_Parameter_12_1
    // with description "parameter 0" and object id analogValue:0, and prm_Parameter_12_2 with
    // analogValue:1.
    station.addParametersPoint(0);
    station.addParametersPoint(1);
    view = TestStation.open(new BOasBacnetExporter(), station.exports);
    ((BTextField) TestStation.find(view, "cBusParameterPrefix")).type("prm_");
    // Saving after typing "prm_" into the cBusParameterPrefix field is what puts the prm_ prefix
    // on the exported parameter names.
    view.doSave(new BWidgetEvent(), null);
    // Read after the save; the tests change this object directly, before calling doCancel and
    // doExport.
    settings = OasBacnetUtilitiesConfigFile.getSettings();
  }

  @BeforeEach
  void emptyTable()
  {
    // Removes each child by its slot name, so each test starts from an exports folder with no
    // descriptors or subfolders.
    for (BComponent c : station.exports.getChildComponents()) station.exports.remove(c.getName());
    // The settings are static and shared, so any setting a test changes must be set back here or
    // it leaks into the next test.
    settings.setExportToBacnetDefaultTable(true);
    settings.setExportAll(true);
    settings.setOverrideExisitingPoint(false);
    settings.setExportPath(BOrd.make("station:|slot:/"));
  }

  /** Object name to descriptor, of the folder's descriptors. */
  static Map<String, BBacnetPointDescriptor> descriptors(BComponent folder)
  {
    // A TreeMap keeps keys in String order, so keySet().toArray() can be compared with a sorted
    // array; uppercase sorts first, which puts "Temperature" ('T' is 84) before
    // "prm_Parameter_12_1" ('p' is 112). A second descriptor with the same object name would
    // replace the first.
    Map<String, BBacnetPointDescriptor> map = new TreeMap<>();
    for (BBacnetPointDescriptor d : folder.getChildren(BBacnetPointDescriptor.class)) map.put(d.getString(BBacnetPointDescriptor.objectName), d);
    return map;
  }

  @Test
  void exportsEveryPointIntoTheTableByItsRule() throws Exception
  {
    // With the reset settings (default table, export all, path at the station root), every point
    // is expected directly in the exports folder.
    view.doCancel(new BWidgetEvent(), null);
    view.doExport(new BWidgetEvent(), null);

    Map<String, BBacnetPointDescriptor> exported = descriptors(station.exports);
    assertArrayEquals(new String[] { "Alarm", "Pump", "Scene", "Setpoint", "Temperature", "prm_Parameter_12_1", "prm_Parameter_12_2" }, exported.keySet().toArray());
    BBacnetPointDescriptor setpoint = exported.get("Setpoint");
    assertTrue(setpoint instanceof BBacnetAnalogOutputDescriptor);
    assertEquals("in8", setpoint.getString(BBacnetPointDescriptor.writable));
    assertTrue(setpoint.isRunning());
    // The descriptor must point at the very Setpoint component under Points, not at a copy.
    assertSame(station.station.get("Points").asComponent().get("Setpoint"), setpoint.getObject());
    assertTrue(exported.get("Alarm") instanceof BBacnetBinaryInputDescriptor);
    assertEquals("", exported.get("Alarm").getString(BBacnetPointDescriptor.writable));
    assertTrue(exported.get("Scene") instanceof BBacnetMultiStateValuePrioritizedDescriptor);
    assertEquals("Scene of room 1", exported.get("Scene").getString(BBacnetPointDescriptor.description), "from the C-Bus point's Descriptor");
    BBacnetPointDescriptor parameter = exported.get("prm_Parameter_12_1");
    assertTrue(parameter instanceof BBacnetAnalogValuePrioritizedDescriptor, "by the CBusParameterPoint rule");
    assertEquals("fallback", parameter.getString(BBacnetPointDescriptor.writable));
    assertEquals("parameter 0", parameter.getString(BBacnetPointDescriptor.description));
    assertEquals("analogValue:0", parameter.getObjectId().toString());
    assertEquals("analogValue:1", exported.get("prm_Parameter_12_2").getObjectId().toString());
    // The descriptor's slot name comes from its object type and number, so it sits under
    // analogOutput_0 while its object name is Setpoint.
    assertEquals(setpoint, station.exports.get("analogOutput_0"));
  }

  @Test
  void aControllerOrATypedNameGetsItsFolder() throws Exception
  {
    // With the default table off and the controller name on, the export goes into a folder named
    // after the picked controller, with the parameters in a Parameter subfolder.
    settings.setExportToBacnetDefaultTable(false);
    settings.setIsControllerName(true);
    view.doCancel(new BWidgetEvent(), null);
    TestStation.pickSource(view, "station:|slot:/Drivers/CBusController");

    view.doExport(new BWidgetEvent(), null);

    BOasBacnetExportFolder controller = (BOasBacnetExportFolder) station.exports.get("CBusController");
    BOasBacnetExportFolder parameters = (BOasBacnetExportFolder) controller.get("Parameter");
    assertEquals("parameter", parameters.getString(BOasBacnetExportFolder.objectName));
    assertArrayEquals(new String[] { "prm_Parameter_12_1", "prm_Parameter_12_2" }, descriptors(parameters).keySet().toArray());
    assertEquals("fallback", descriptors(parameters).get("prm_Parameter_12_1").getString(BBacnetPointDescriptor.writable), "by the folder's rules");
    assertArrayEquals(new String[] { "Scene" }, descriptors(controller).keySet().toArray());
    // Nothing is left directly in the exports folder when a named folder is used.
    assertEquals(0, descriptors(station.exports).size());

    settings.setIsControllerName(false);
    // A typed folder name replaces the controller name; exporting from Points gives the four
    // points outside the C-Bus controller and no Parameter folder.
    settings.setBacnetExportFolderName("Floor1");
    view.doCancel(new BWidgetEvent(), null);
    TestStation.pickSource(view, "station:|slot:/Points");
    view.doExport(new BWidgetEvent(), null);
    BOasBacnetExportFolder floor = (BOasBacnetExportFolder) station.exports.get("Floor1");
    assertArrayEquals(new String[] { "Alarm", "Pump", "Setpoint", "Temperature" }, descriptors(floor).keySet().toArray());
    assertEquals(null, floor.get("Parameter"));
  }

  @Test
  void pointsAlreadyExportedAreSkippedOrOverridden() throws Exception
  {
    view.doCancel(new BWidgetEvent(), null);
    view.doExport(new BWidgetEvent(), null);
    Map<String, BBacnetPointDescriptor> first = descriptors(station.exports);

    // A second export with override off must leave the same descriptor instances, as assertSame on
    // Pump checks.
    view.doExport(new BWidgetEvent(), null);
    assertEquals(first, descriptors(station.exports));
    assertSame(first.get("Pump"), descriptors(station.exports).get("Pump"));

    // With override on, the names stay the same but each descriptor is made again, so Pump is a
    // new instance.
    settings.setOverrideExisitingPoint(true);
    view.doCancel(new BWidgetEvent(), null);
    view.doExport(new BWidgetEvent(), null);
    assertEquals(first.keySet(), descriptors(station.exports).keySet());
    assertNotSame(first.get("Pump"), descriptors(station.exports).get("Pump"));
  }

  @Test
  void onlyTheChosenPointKindsAreExported() throws Exception
  {
    // With export-all off and only boolean writables chosen, Pump is the only point exported.
    settings.setExportAll(false);
    settings.setExportBooleanWritable(true);
    view.doCancel(new BWidgetEvent(), null);

    view.doExport(new BWidgetEvent(), null);

    assertArrayEquals(new String[] { "Pump" }, descriptors(station.exports).keySet().toArray());

    settings.setExportBooleanWritable(false);
    // The folder is not emptied between the two exports in one test, so Pump from the first stays
    // next to the two parameters.
    settings.setExportCBusPoint(true);
    view.doCancel(new BWidgetEvent(), null);
    TestStation.pickSource(view, "station:|slot:/Drivers/CBusController/Parameters");
    view.doExport(new BWidgetEvent(), null);
    assertArrayEquals(new String[] { "Pump", "prm_Parameter_12_1", "prm_Parameter_12_2" }, descriptors(station.exports).keySet().toArray());
  }

  @Test
  void anExportThatFailsToStartDoesNotBlockTheNext() throws Exception
  {
    view.doCancel(new BWidgetEvent(), null);
    TestStation.pickSource(view, "station:|slot:/Gone");
    // A source that does not resolve must throw, and the next export from a valid source must
    // still run and give the four points under Points.
    assertThrows(RuntimeException.class, () -> view.doExport(new BWidgetEvent(), null));

    TestStation.pickSource(view, "station:|slot:/Points");
    view.doExport(new BWidgetEvent(), null);
    assertEquals(4, descriptors(station.exports).size());
  }

  @Test
  void theExportStopsWhenCancelled() throws Exception
  {
    view.doCancel(new BWidgetEvent(), null);
    boolean[] armed = { true };
    // The listener stays subscribed to the shared exports folder for the rest of the class, so the
    // armed flag, cleared after the export, keeps it from cancelling later tests' exports.
    station.exports.subscribe(e -> {
      if (armed[0] && e.getId() == BComponentEvent.PROPERTY_ADDED) view.doCancelExportBacnetPoints();
    });

    view.doExport(new BWidgetEvent(), null);
    armed[0] = false;

    // Cancelling on the first added property must stop the export before a second descriptor is
    // added, leaving exactly one.
    assertEquals(1, descriptors(station.exports).size());
  }

  static TestStation station;
  static BOasBacnetExporter view;
  static BOasBacnetUtilitiesExportSettings settings;
}
