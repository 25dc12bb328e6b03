/*
 * Tests a round trip through the station copy of the config file. Settings that differ from the
 * defaults and two rules are exported into a temporary station.home, and then the file is parsed
 * again. Every listed setting must come back with the same text, the EnumWritable rule must keep
 * its descriptor, writable and prefix, and StringWritable must be present afterwards.
 */
package com.branonor.bacnetutilities.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesExportSettings;
import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesRule;

import java.nio.file.Path;
import java.util.HashMap;

import javax.baja.naming.BOrd;
import javax.baja.sys.Property;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What is saved into the station copy is what the next load reads. */
class OasBacnetUtilitiesConfigFileSavedCopyTest
{
  /**
   * The folder is static, so the class's single test and the station.home system property point at
   * one folder for the whole class.
   */
  @TempDir
  static Path station;

  @Test
  void parseReadsTheSettingsAndRulesSavedInTheStationCopy()
  {
    System.setProperty("station.home", station.toString());
    BOasBacnetUtilitiesExportSettings saved = new BOasBacnetUtilitiesExportSettings();
    saved.setExportPath(BOrd.make("station:|slot:/Drivers"));
    saved.setBacnetExportFolderName("Oas");
    // each unlike the module default or unlike its neighbour, so a lost or swapped setting shows
    saved.setOverrideExisitingPoint(true);
    saved.setIsControllerName(false);
    saved.setExportToBacnetDefaultTable(false);
    saved.setExportAll(false);
    saved.setExportNumericPoint(true);
    saved.setExportBooleanPoint(true);
    saved.setExportEnumPoint(true);
    saved.setExportCBusPoint(true);
    HashMap<String, BOasBacnetUtilitiesRule> rules = new HashMap<>();
    rules.put("EnumWritable", new BOasBacnetUtilitiesRule("EnumWritable", "BBacnetMultiStateOutputDescriptor", "in10", "EW_"));
    // StringWritable has an empty descriptor and writable; only its prefix is checked after
    // loading.
    rules.put("StringWritable", new BOasBacnetUtilitiesRule("StringWritable", "", "", "SW_"));

    OasBacnetUtilitiesConfigFile.exportConfigToXmlFile(saved, rules);
    // Parsing comes after the export, so it must read the copy just written rather than fresh
    // defaults.
    OasBacnetUtilitiesConfigFile.parseXmlFile(null);

    BOasBacnetUtilitiesExportSettings loaded = OasBacnetUtilitiesConfigFile.getSettings();
    // The list also holds settings the test never changed, such as exportNumericWritable, so their
    // default values must survive the round trip as well.
    Property[] inFile = { BOasBacnetUtilitiesExportSettings.exportPath, BOasBacnetUtilitiesExportSettings.bacnetExportFolderName,
      BOasBacnetUtilitiesExportSettings.overrideExisitingPoint, BOasBacnetUtilitiesExportSettings.isControllerName,
      BOasBacnetUtilitiesExportSettings.exportToBacnetDefaultTable, BOasBacnetUtilitiesExportSettings.exportAll,
      BOasBacnetUtilitiesExportSettings.exportNumericPoint, BOasBacnetUtilitiesExportSettings.exportNumericWritable,
      BOasBacnetUtilitiesExportSettings.exportBooleanPoint, BOasBacnetUtilitiesExportSettings.exportBooleanWritable,
      BOasBacnetUtilitiesExportSettings.exportEnumPoint, BOasBacnetUtilitiesExportSettings.exportEnumWritable,
      BOasBacnetUtilitiesExportSettings.exportCBusPoint };
    for (Property p : inFile)
      assertEquals(saved.get(p).toString(), loaded.get(p).toString(), p.getName());

    BOasBacnetUtilitiesRule enumWritable = OasBacnetUtilitiesConfigFile.getRules().get("EnumWritable");
    assertEquals("BBacnetMultiStateOutputDescriptor", enumWritable.getDefaultBacnetDescriptor());
    assertEquals("in10", enumWritable.getBacnetWritable());
    assertEquals("EW_", enumWritable.getPrefix());
    assertEquals("SW_", OasBacnetUtilitiesConfigFile.getRules().get("StringWritable").getPrefix(), "a rule not in the file is added");
  }
}
