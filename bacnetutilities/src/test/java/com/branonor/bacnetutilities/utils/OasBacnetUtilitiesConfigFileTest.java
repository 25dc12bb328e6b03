/*
 * Tests the station copy of config.xml. The first parse into an empty station.home creates
 * oasBacnetUtilities/config.xml from the module's default and loads its seven rules and default
 * settings. An export given a single changed rule then merges into that copy. The rule's to,
 * writable and prefix attributes are replaced, all seven rules remain, and the location and
 * exportAll properties hold the new values in their defaultValue attributes.
 */
package com.branonor.bacnetutilities.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesExportSettings;
import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesRule;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import javax.baja.naming.BOrd;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loading and saving the station copy of config.xml, seeded from the module's default. */
class OasBacnetUtilitiesConfigFileTest
{
  @TempDir
  static Path station;

  @Test
  void parseSeedsTheStationCopyThenExportMergesIntoIt() throws Exception
  {
    System.setProperty("station.home", station.toString());
    // The copy always lives at this path under station.home.
    Path copy = station.resolve("oasBacnetUtilities/config.xml");

    OasBacnetUtilitiesConfigFile.parseXmlFile(null);

    assertTrue(Files.isRegularFile(copy), "station copy seeded from the module");
    HashMap<String, BOasBacnetUtilitiesRule> rules = OasBacnetUtilitiesConfigFile.getRules();
    assertEquals(7, rules.size());
    assertEquals("BBacnetAnalogOutputDescriptor", rules.get("NumericWritable").getDefaultBacnetDescriptor());
    // The module default maps NumericWritable to an analog output descriptor with writable "in8".
    assertEquals("in8", rules.get("NumericWritable").getBacnetWritable());
    BOasBacnetUtilitiesExportSettings settings = OasBacnetUtilitiesConfigFile.getSettings();
    assertEquals("station:|slot:/", settings.getExportPath().toString());
    assertTrue(settings.getExportAll());

    BOasBacnetUtilitiesRule rule = new BOasBacnetUtilitiesRule("NumericWritable", "BBacnetAnalogValuePrioritizedDescriptor", "in10", "NW_");
    HashMap<String, BOasBacnetUtilitiesRule> changed = new HashMap<>();
    changed.put("NumericWritable", rule);
    settings.setExportPath(BOrd.make("station:|slot:/Drivers"));
    settings.setExportAll(false);
    // Only one rule is passed, yet the copy still holds seven afterwards, so the export merges
    // into the file rather than replacing it.
    OasBacnetUtilitiesConfigFile.exportConfigToXmlFile(settings, changed);

    XElem root = XParser.make(new FileInputStream(copy.toFile())).parse();
    XElem numericWritable = null;
    // A rule element is found by its "from" attribute. Attributes are read by looking up their
    // index first.
    for (XElem e : root.elem("rules").elems("rule"))
      if (e.attrValue(e.attrIndex("from")).equals("NumericWritable")) numericWritable = e;
    assertEquals("BBacnetAnalogValuePrioritizedDescriptor", numericWritable.attrValue(numericWritable.attrIndex("to")));
    assertEquals("in10", numericWritable.attrValue(numericWritable.attrIndex("writable")));
    assertEquals("NW_", numericWritable.attrValue(numericWritable.attrIndex("prefix")));
    assertEquals(7, root.elem("rules").elems("rule").length);
    for (XElem p : root.elem("settings").elems("property"))
    {
      String name = p.attrValue(p.attrIndex("name"));
      // The export path is saved under the property name "location", not under exportPath.
      if (name.equals("location")) assertEquals("station:|slot:/Drivers", p.attrValue(p.attrIndex("defaultValue")));
      if (name.equals("exportAll")) assertEquals("false", p.attrValue(p.attrIndex("defaultValue")));
    }
  }
}
