/*
 * Tests the config file when station.home names a plain file, so the station copy can be neither
 * made nor saved. Parsing still loads the module defaults: seven rules with exportAll on.
 * Exporting returns without an exception and leaves the file empty.
 */
package com.branonor.bacnetutilities.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loading and saving the config file when the station copy can be neither made nor saved. */
class OasBacnetUtilitiesConfigFileNoStationFolderTest
{
  @TempDir
  static Path dir;

  @Test
  void defaultsStillLoadAndASaveFailsQuietly() throws Exception
  {
    // A file where a folder is expected makes any attempt to create the station copy folder fail.
    Path notAFolder = Files.createFile(dir.resolve("station"));
    System.setProperty("station.home", notAFolder.toString());

    OasBacnetUtilitiesConfigFile.parseXmlFile(null);
    assertEquals(7, OasBacnetUtilitiesConfigFile.getRules().size());
    assertTrue(OasBacnetUtilitiesConfigFile.getSettings().getExportAll());

    OasBacnetUtilitiesConfigFile.exportConfigToXmlFile(OasBacnetUtilitiesConfigFile.getSettings(), OasBacnetUtilitiesConfigFile.getRules());
    // The file is still zero bytes after the export.
    assertEquals(0, Files.size(notAFolder));
  }
}
