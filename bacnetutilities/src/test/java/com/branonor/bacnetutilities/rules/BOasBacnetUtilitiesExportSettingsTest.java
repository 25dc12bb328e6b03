/*
 * Tests how the export settings pick the control points to export from a station holding one
 * boolean point and one boolean writable under Points, with the export table at the station root.
 * Default settings collect both points. With the two boolean kind flags and a path set, each point
 * is still collected once. A path that does not resolve throws a RuntimeException.
 */
package com.branonor.bacnetutilities.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tridium.bacnet.stack.server.BBacnetExportTable;

import java.util.List;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.sys.BStation;
import javax.baja.util.BFolder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The settings pick the control points that the exporter exports. */
class BOasBacnetUtilitiesExportSettingsTest
{
  BStation station = new BStation();
  BBacnetExportTable exports = new BBacnetExportTable();
  /**
   * The expected list follows the order in which the points are added to the station, and the list
   * comparisons depend on that order.
   */
  List<BControlPoint> both = List.of(new BBooleanPoint(), new BBooleanWritable());

  @BeforeEach
  void start()
  {
    BFolder points = new BFolder();
    station.add("Points", points);
    points.add("Point", both.get(0));
    points.add("Writable", both.get(1));
    station.add("ExportTable", exports);
    station.start();
  }

  @AfterEach
  void stop()
  {
    station.stop();
  }

  @Test
  void defaultSettingsCollectEveryPointUnderTheStationRoot()
  {
    // The settings are used exactly as constructed, and the result must equal both points in
    // station order.
    assertEquals(both, new BOasBacnetUtilitiesExportSettings().getControlPointArrayToExport(exports));
  }

  @Test
  void aPointMatchedByTwoKindsIsCollectedOnceAndAFailedQueryIsReported()
  {
    BOasBacnetUtilitiesExportSettings settings = new BOasBacnetUtilitiesExportSettings();
    // With exportAll off, only the kind flags and the path select points. The result still equals
    // the two-element list, so a point matching both boolean flags is not listed twice.
    settings.setExportAll(false);
    settings.setExportBooleanPoint(true);
    settings.setExportBooleanWritable(true);
    settings.setExportPath(BOrd.make("station:|slot:/Points"));
    assertEquals(both, settings.getControlPointArrayToExport(exports));

    settings.setExportPath(BOrd.make("station:|slot:/Missing"));
    // The path "Missing" names no slot, so the query fails and the failure surfaces as an
    // exception to the caller.
    assertThrows(RuntimeException.class, () -> settings.getControlPointArrayToExport(exports));
  }
}
