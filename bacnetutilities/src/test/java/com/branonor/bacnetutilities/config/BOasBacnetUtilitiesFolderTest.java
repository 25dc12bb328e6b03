/*
 * Tests the parameters folder under a C-Bus device. A point added to it is named from and linked
 * to its parameter, and it is refreshed at the folder's refresh interval. Changing the interval
 * reschedules the refresh, stopping the station cancels it, and the folder and point refuse to be
 * placed under a plain folder. The setup adds a device with one parameter holding 21.5 and the
 * folder, but it leaves the station stopped, so each test sets the interval before or after it
 * starts the station itself.
 */
package com.branonor.bacnetutilities.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint;

import clcbus.BCBusDevice;
import clcbus.BCBusParameter;

import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.util.BFolder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The parameters folder under a C-Bus device in a started station. */
class BOasBacnetUtilitiesFolderTest
{
  /**
   * The fault cause a point shows once its parameter's ord no longer resolves.
   */
  static final String NOT_FOUND = "Target not found!!!!";

  BStation station = new BStation();
  BCBusDevice device = new BCBusDevice();
  BCBusParameter parameter = new BCBusParameter();
  BOasBacnetUtilitiesFolder folder = new BOasBacnetUtilitiesFolder();
  BOasBacnetUtilitiesParametersPoint point = new BOasBacnetUtilitiesParametersPoint();
  /**
   * The raw "#12.3" is escaped into a legal slot name, and both the parameter's slot and the
   * expected ord use this escaped form.
   */
  String paramName = SlotPath.escape("#12.3");

  @BeforeEach
  void build()
  {
    BFolder drivers = new BFolder();
    station.add("Drivers", drivers);
    drivers.add("Dev", device);
    parameter.set(BCBusParameter.value, new BStatusNumeric(21.5, BStatus.ok), null);
    device.add(paramName, parameter);
    device.add("Parameters", folder);
  }

  @AfterEach
  void stop()
  {
    station.stop();
  }

  /** As the parameters point manager adds a point for a parameter. */
  void addPoint()
  {
    String ord = parameter.getSlotPath().toString();
    point.setFacets(BFacets.make("controlPointOrd", ord));
    // The point name comes from the ord: "slot:/" is stripped, '/' becomes '.', and the result is
    // escaped, so "slot:/Drivers/Dev/<param>" gives the escaped "Drivers.Dev.<param>". The ord
    // itself travels in the controlPointOrd facet.
    folder.add(SlotPath.escape(ord.substring("slot:/".length()).replace('/', '.')), point);
  }

  void awaitFaultCause(String expected, long millis) throws InterruptedException
  {
    // Polls every 10 ms until the fault cause matches or the time runs out. It never fails on its
    // own, so the caller asserts afterwards.
    for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !point.getFaultCause().equals(expected);)
      Thread.sleep(10);
  }

  @Test
  void addedPointIsNamedAndLinkedAndRefreshedOnSchedule() throws Exception
  {
    // The 50 ms interval is set before the start, so the first schedule already uses it.
    folder.setRefreshInterval(BRelTime.make(50));
    station.start();
    addPoint();

    assertEquals("Parameter_12_3", point.getDisplayName(null));
    assertEquals("slot:/Drivers/Dev/" + paramName, point.getControlPointOrd().toString());
    // The folder moves the ord from the facet into the controlPointOrd property and drops the
    // facet.
    assertNull(point.getFacets().get("controlPointOrd"));
    assertEquals(21.5, point.getReadValue().getValue());

    BOasBacnetUtilitiesParametersPoint plain = new BOasBacnetUtilitiesParametersPoint();
    plain.setFacets(BFacets.make("controlPointOrd", point.getControlPointOrd().toString()));
    // "Plain" is not a name built from an ord, yet the facet alone still gives it the same ord.
    folder.add("Plain", plain);
    assertEquals(point.getControlPointOrd().toString(), plain.getControlPointOrd().toString(), "a name without .# still gets its ord");

    // Removing the parameter leaves the ord dangling. Only a scheduled refresh can then set the
    // fault cause within the 2 s wait.
    device.remove(paramName);
    awaitFaultCause(NOT_FOUND, 2000);
    assertEquals(NOT_FOUND, point.getFaultCause());
  }

  @Test
  void refreshIsRescheduledOnChangeAndCancelledOnStop() throws Exception
  {
    station.start();
    addPoint();
    device.remove(paramName);

    // The parameter is already gone when the interval changes, so the fault appears only if the
    // change schedules a new 50 ms refresh.
    folder.setRefreshInterval(BRelTime.make(50));
    awaitFaultCause(NOT_FOUND, 2000);
    assertEquals(NOT_FOUND, point.getFaultCause(), "new interval scheduled");

    folder.setRefreshInterval(BRelTime.makeHours(1));
    // The 100 ms wait lets any refresh already due under 50 ms finish. The fault is then cleared,
    // and if it stays empty for 300 ms, the 50 ms schedule was replaced by the hourly one.
    Thread.sleep(100);
    point.setFaultCause("");
    Thread.sleep(300);
    assertEquals("", point.getFaultCause(), "old interval cancelled");

    // The interval is back at 50 ms, and the same clear-and-wait check shows that stopping the
    // station cancels the refresh.
    folder.setRefreshInterval(BRelTime.make(50));
    station.stop();
    Thread.sleep(100);
    point.setFaultCause("");
    Thread.sleep(300);
    assertEquals("", point.getFaultCause(), "cancelled on stop");
  }

  @Test
  void folderOnlyUnderACBusDeviceOrFolderAndPointOnlyInAFolder()
  {
    BFolder plain = new BFolder();
    station.add("Plain", plain);
    // A plain folder refuses both the parameters folder and the point, while the parameters folder
    // accepts a nested parameters folder.
    assertThrows(IllegalArgumentException.class, () -> plain.add("Parameters", new BOasBacnetUtilitiesFolder()));
    assertThrows(IllegalArgumentException.class, () -> plain.add("P", new BOasBacnetUtilitiesParametersPoint()));
    folder.add("Sub", new BOasBacnetUtilitiesFolder());
    assertTrue(folder.get("Sub") instanceof BOasBacnetUtilitiesFolder);
  }
}
