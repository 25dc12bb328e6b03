/*
 * Exercises the parameters point manager on the station's parameters folder. Discover lists the
 * controller's parameters as learn rows, and add creates one linked parameters point for each
 * selected row. The learn side then maps each added parameter back to its point. Separately, the
 * new command adds a bare point under its default name, which the test removes again.
 */
package com.branonor.oasBacnetUtilities.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint;

import java.nio.file.Path;

import javax.baja.workbench.mgr.MgrController;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The parameters point manager on a parameters folder. */
class BOasBacnetUtilitiesParametersPointManagerTest
{
  @BeforeAll
  static void open(@TempDir Path home)
  {
    station = new TestStation(home);
    manager = TestStation.open(new BOasBacnetUtilitiesParametersPointManager(), station.parameters);
  }

  @Test
  void discoverThenAddMakesLinkedParametersPoints()
  {
    MgrController controller = manager.getController();
    controller.discover.invoke();
    // The learn rows are the controller's parameters in slot order.
    assertArrayEquals(station.params, manager.getLearn().getTable().getRows());

    controller.getLearnTable().select(station.params[0], station.params[2]);
    controller.add.invoke();

    BOasBacnetUtilitiesParametersPoint[] points = station.parameters.getChildren(BOasBacnetUtilitiesParametersPoint.class);
    assertEquals(2, points.length);
    // A point's name is its parameter's slot path without the leading slot:/ part, with each /
    // turned into a dot and then escaped, so "Drivers/CBusController/$2312$2e1" becomes
    // "Drivers.CBusController.$2312$2e1" and then this string.
    assertEquals("Drivers$2eCBusController$2e$242312$242e1", points[0].getName());
    assertEquals("Parameter_12_1", points[0].getDisplayName(null));
    assertEquals("slot:/Drivers/CBusController/$2312$2e3", points[1].getControlPointOrd().toString());
    // params[2] was given the value 10 + 2, so reading 12.0 shows that the point follows its
    // parameter.
    assertEquals(12.0, points[1].getReadValue().getValue(), "linked to its parameter");
    assertArrayEquals(points, manager.getModel().getTable().getRows());

    BOasBacnetUtilitiesParametersPointManager.OasBacnetUtilitiesLearn learn = (BOasBacnetUtilitiesParametersPointManager.OasBacnetUtilitiesLearn) manager.getLearn();
    assertSame(points[0], learn.getExisting(station.params[0]), "already added");
    assertSame(points[1], learn.getExisting(station.params[2]));
    // The unselected parameter has no existing point.
    assertNull(learn.getExisting(station.params[1]));
  }

  @Test
  void newAddsAParametersPoint()
  {
    manager.getController().newCommand.invoke();
    assertEquals(BOasBacnetUtilitiesParametersPoint.TYPE, station.parameters.get("OasBacnetUtilitiesParametersPoint").getType());
    // Removes the point so the folder holds only the points that the discover test adds.
    station.parameters.remove("OasBacnetUtilitiesParametersPoint");
  }

  static TestStation station;
  static BOasBacnetUtilitiesParametersPointManager manager;
}
