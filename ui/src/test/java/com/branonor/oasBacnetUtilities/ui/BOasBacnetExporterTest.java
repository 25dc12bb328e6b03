/*
 * Checks how the exporter view, opened on the station's export table, loads the stored rules and
 * settings into its editors. It also checks how cancel reverts edits and how the source select
 * button fills the path field. The view is not licensed here, so its save and export buttons stay
 * disabled and edit handlers return early. Tests share one view and undo their own edits where
 * other tests read the same editors.
 */
package com.branonor.oasBacnetUtilities.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tridium.bacnet.ui.export.BWritableSlotsEditor;
import com.tridium.workbench.fieldeditors.BDynamicEnumFE;
import com.tridium.workbench.ord.BComponentChooser;

import java.nio.file.Path;
import java.util.Map;

import javax.baja.naming.BOrd;
import javax.baja.sys.BDynamicEnum;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.event.BWidgetEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The exporter view on an export table, loaded from the stored rules and settings. */
class BOasBacnetExporterTest
{
  @BeforeAll
  static void open(@TempDir Path home)
  {
    station = new TestStation(home);
    view = TestStation.open(new BOasBacnetExporter(), station.exports);
  }

  @Test
  void showsTheSevenRulesAndTheStoredSettings() throws Exception
  {
    // Maps each row's widget-name prefix to the rule source name that its Source field must show,
    // one entry for each of the seven rows.
    Map<String, String> rows = Map.of("booleanPoint", "BooleanPoint", "booleanWritable", "BooleanWritable",
      "enumPoint", "EnumPoint", "enumWritable", "EnumWritable", "numericPoint", "NumericPoint",
      "numericWritable", "NumericWritable", "cBusParameter", "CBusParameterPoint");
    rows.forEach((row, source) -> assertEquals(source, ((BTextField) TestStation.find(view, row + "Source")).getText()));

    BDynamicEnum destination = (BDynamicEnum) ((BDynamicEnumFE) TestStation.find(view, "numericWritableDestination")).saveValue();
    // The stored NumericWritable destination is this descriptor, and the cancel test below expects
    // it at ordinal 1.
    assertEquals("BBacnetAnalogOutputDescriptor", destination.getTag());
    BWritableSlotsEditor writables = TestStation.find(view, "numericWritableWritable");
    assertTrue(writables.getEnabled());
    assertEquals("in8", writables.saveValue().toString());
    // Only writable point types enable the writable-slots editor, so the BooleanPoint row's editor
    // is disabled.
    assertFalse(TestStation.find(view, "booleanPointWritable").getEnabled(), "a read-only point type has no writables");

    assertEquals("station:|slot:/", ((BTextField) TestStation.find(view, "srcExportOrd")).getText());
    assertTrue(((BCheckBox) TestStation.find(view, "allTypesCheckBox")).getSelected());
    // While all types are selected, the per-type checkboxes are disabled.
    assertFalse(TestStation.find(view, "numericPointTypeCheckBox").getEnabled());
    assertFalse(((BCheckBox) TestStation.find(view, "bacnetExportFolderCheckBox")).getSelected());
    // The folder-name choice is disabled because the stored settings export to the default table.
    assertFalse(TestStation.find(view, "controller").getEnabled(), "the default table needs no folder name");
  }

  @Test
  void unlicensedSaveAndExportStayDisabledAndEditsAreNotHandled()
  {
    BButton save = TestStation.find(view, "SaveButton");
    BButton export = TestStation.find(view, "ExportButton");
    assertFalse(save.getEnabled());
    assertFalse(export.getEnabled());

    BCheckBox all = TestStation.find(view, "allTypesCheckBox");
    all.click();
    ((BTextField) TestStation.find(view, "numericPointPrefix")).type("NP_");

    // The click toggles the box, but the unlicensed handler does nothing else, so nothing is
    // enabled and the view is not marked modified.
    assertFalse(all.getSelected(), "the box itself toggles");
    assertFalse(TestStation.find(view, "numericPointTypeCheckBox").getEnabled(), "the handler returned at once");
    assertFalse(save.getEnabled());
    assertFalse(export.getEnabled());
    assertFalse(TestStation.find(view, "CancelButton").getEnabled());
    assertFalse(view.isModified());
    // Clicks again to restore the selected state that the other tests expect.
    all.click();
  }

  @Test
  void cancelRevertsTheEditorsToTheStoredRulesAndSettings() throws Exception
  {
    BTextField prefix = TestStation.find(view, "numericWritablePrefix");
    prefix.type("NW_");
    ((BDynamicEnumFE) TestStation.find(view, "numericWritableDestination")).select(3);
    BRadioButton folderName = TestStation.find(view, "exportradioButton");
    folderName.setSelected(true);

    // Cancel reloads every editor from the stored values, discarding the typed prefix, the chosen
    // destination and the radio choice.
    view.doCancel(new BWidgetEvent(), null);

    assertEquals("", prefix.getText());
    assertEquals(1, ((BDynamicEnum) ((BDynamicEnumFE) TestStation.find(view, "numericWritableDestination")).saveValue()).getOrdinal());
    assertFalse(folderName.getSelected());
    assertTrue(((BRadioButton) TestStation.find(view, "controller")).getSelected());
  }

  @Test
  void selectButtonTakesThePickedSourcePath()
  {
    BTextField source = TestStation.find(view, "srcExportOrd");
    BButton select = TestStation.find(view, "srcSelectBtn");

    select.click();
    // With nothing picked in the chooser, the field keeps its current text.
    assertEquals("station:|slot:/", source.getText(), "nothing picked");

    BComponentChooser.userPicks(BOrd.make("station:|slot:/Drivers/CBusController"));
    select.click();
    assertEquals("station:|slot:/Drivers/CBusController", source.getText());
    // Restores the root path so that later tests read the stored value.
    source.setText("station:|slot:/");
  }

  static TestStation station;
  static BOasBacnetExporter view;
}
