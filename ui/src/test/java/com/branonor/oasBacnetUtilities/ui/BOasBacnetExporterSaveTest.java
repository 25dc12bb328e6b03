/*
 * Drives the exporter view's save path end to end and checks what reaches the stored rules and
 * export settings. One class-wide station and view are opened once, and the settings object is
 * fetched once and read back after each save. A log handler collects the dialog messages so that
 * refused saves can be told apart by their text. Several tests first change the settings directly
 * and then call doCancel, so that the editors reload from those settings before a source is picked
 * and saved.
 */
package com.branonor.oasBacnetUtilities.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesExportSettings;
import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesRule;
import com.branonor.bacnetutilities.utils.OasBacnetUtilitiesConfigFile;
import com.tridium.bacnet.ui.export.BWritableSlotsEditor;
import com.tridium.workbench.fieldeditors.BDynamicEnumFE;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.baja.sys.BString;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BTextField;
import javax.baja.ui.event.BWidgetEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Save puts the editors' values into the rules and settings. */
class BOasBacnetExporterSaveTest
{
  /**
   * Runs once for the class, so every test shares one station, one view and one settings object,
   * and edits made by one test stay visible to the others.
   */
  @BeforeAll
  static void open(@TempDir Path home)
  {
    station = new TestStation(home);
    view = TestStation.open(new BOasBacnetExporter(), station.exports);
    settings = OasBacnetUtilitiesConfigFile.getSettings();
    // Each record logged to "ui.dialog" is added to errors, and the list is never cleared, so a
    // contains check also matches a message logged by an earlier test.
    Logger.getLogger("ui.dialog").addHandler(new Handler()
    {
      public void publish(LogRecord r) { errors.add(r.getMessage()); }
      public void flush() {}
      public void close() {}
    });
  }

  @Test
  void saveWritesTheEditorsIntoTheRulesAndSettings() throws Exception
  {
    ((BDynamicEnumFE) TestStation.find(view, "numericWritableDestination")).select(3);
    ((BTextField) TestStation.find(view, "numericWritablePrefix")).type("NW_");
    ((BWritableSlotsEditor) TestStation.find(view, "numericWritableWritable")).edit(BString.make("in10"));
    ((BDynamicEnumFE) TestStation.find(view, "booleanWritableDestination")).select(0);
    ((BCheckBox) TestStation.find(view, "allTypesCheckBox")).click();
    ((BCheckBox) TestStation.find(view, "overrideExistingCheckBox")).click();

    // Saving is called directly on the view rather than through the save button.
    view.doSave(new BWidgetEvent(), null);

    BOasBacnetUtilitiesRule rule = OasBacnetUtilitiesConfigFile.getRules().get("NumericWritable");
    // Selecting index 3 in the destination editor must store this descriptor name in the
    // NumericWritable rule.
    assertEquals("BBacnetAnalogValuePrioritizedDescriptor", rule.getDefaultBacnetDescriptor());
    assertEquals("NW_", rule.getPrefix());
    assertEquals("in10", rule.getBacnetWritable());
    // The BooleanWritable writable slot keeps its stored in8 after that rule's destination is
    // changed to index 0.
    assertEquals("in8", OasBacnetUtilitiesConfigFile.getRules().get("BooleanWritable").getBacnetWritable(), "the editor stays enabled");
    // The all-types box loads as selected, so one click turns export-all off.
    assertFalse(settings.getExportAll());
    assertTrue(settings.getOverrideExisitingPoint());
    assertEquals("/proxyExt/config/Descriptor", settings.getDescriptionPath());
    // A completed save leaves the save button disabled until the next edit.
    assertFalse(((BButton) TestStation.find(view, "SaveButton")).getEnabled());

    // Changes the stored path directly, and then saves from a freshly opened view to show that the
    // view loads the path and writes it back unchanged.
    settings.setDescriptionPath("/proxyExt/config/Name");
    TestStation.open(new BOasBacnetExporter(), station.exports).doSave(new BWidgetEvent(), null);
    assertEquals("/proxyExt/config/Name", settings.getDescriptionPath(), "a saved path is kept by a reopened view");
  }

  @Test
  void folderNamesComeFromTheControllerOrTheTypedName() throws Exception
  {
    // The folder name is taken from the controller, and doCancel reloads the editors from these
    // settings before the source is picked.
    settings.setExportToBacnetDefaultTable(false);
    settings.setIsControllerName(true);
    view.doCancel(new BWidgetEvent(), null);
    TestStation.pickSource(view, "station:|slot:/Drivers/CBusController");
    view.doSave(new BWidgetEvent(), null);
    // With controller naming on, the folder name is the picked component's slot name and the CBus
    // flag is set.
    assertEquals("CBusController", settings.getBacnetExportFolderName());
    assertTrue(settings.getIsCBus());
    assertEquals("station:|slot:/Drivers/CBusController", settings.getExportPath().toString());

    TestStation.pickSource(view, "station:|slot:/Points");
    view.doSave(new BWidgetEvent(), null);
    // A source that is not a CBus controller is refused while controller naming is on, and the
    // earlier export path stays stored.
    assertTrue(errors.contains("the selected component is not a Cbus Controller"));
    assertEquals("station:|slot:/Drivers/CBusController", settings.getExportPath().toString(), "settings kept");

    // Switching to a typed name lets a non-controller source be saved, with the typed name as the
    // folder name and the CBus flag cleared.
    settings.setIsControllerName(false);
    settings.setBacnetExportFolderName("Floor1");
    view.doCancel(new BWidgetEvent(), null);
    TestStation.pickSource(view, "station:|slot:/Points");
    view.doSave(new BWidgetEvent(), null);
    assertEquals("Floor1", settings.getBacnetExportFolderName());
    assertFalse(settings.getIsCBus());
    assertEquals("station:|slot:/Points", settings.getExportPath().toString());
  }

  @Test
  void anEmptyTypedFolderNameIsRefused() throws Exception
  {
    // The path is captured first because it depends on what earlier saves stored.
    String before = settings.getExportPath().toString();
    settings.setExportToBacnetDefaultTable(false);
    settings.setIsControllerName(false);
    settings.setBacnetExportFolderName("");
    view.doCancel(new BWidgetEvent(), null);
    TestStation.pickSource(view, "station:|slot:/Drivers");

    view.doSave(new BWidgetEvent(), null);

    // With typed naming and an empty name, the save is refused with this message and the export
    // path is not changed.
    assertTrue(errors.contains("You have to specify the new Bacnet Folder Name"));
    assertEquals(before, settings.getExportPath().toString());
  }

  static TestStation station;
  static BOasBacnetExporter view;
  static BOasBacnetUtilitiesExportSettings settings;
  /**
   * Holds dialog messages from every test in the class, in the order they were logged.
   */
  static final List<String> errors = new ArrayList<>();
}
