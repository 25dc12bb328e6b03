/*
 * Tests the conversion placed on the C-Bus proxy ext of an enum writable. Ordinals read from the
 * device are raised by one, and ordinals written out are lowered by one but not below zero. An
 * enum range that starts at 0 is renumbered 1..n by position and its tags are cleaned, while a
 * range that already starts at 1 is left alone. The conversion is set on the ext before the
 * station starts, and write and deviceOrdinal drive and read the two sides.
 */
package com.branonor.bacnetutilities.conversion;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import clcbus.BCBusDevice;
import clcbus.BCBusEnumWritable;
import clcbus.BCBusProxyExt;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The conversion, put on the C-Bus proxy ext of an enum writable as the service's action does. */
class BCbusEnumToBacnetTest
{
  BStation station = new BStation();
  BCBusEnumWritable point = new BCBusEnumWritable();
  BCBusProxyExt ext = (BCBusProxyExt) point.getProxyExt();

  @BeforeEach
  void start()
  {
    BCBusDevice device = new BCBusDevice();
    station.add("Dev", device);
    device.add("Mode", point);
    ext.set("conversion", BCbusEnumToBacnet.DEFAULT);
    station.start();
  }

  @AfterEach
  void stop()
  {
    station.stop();
  }

  /**
   * Writing the fallback makes the point write out, and the ext's deviceValue then holds what
   * reached the device side.
   */
  void write(int ordinal)
  {
    point.setFallback(new BStatusEnum(BDynamicEnum.make(ordinal)));
  }

  int deviceOrdinal()
  {
    return ((BStatusEnum) ext.get("deviceValue")).getValue().getOrdinal();
  }

  BEnumRange range()
  {
    return (BEnumRange) point.getFacets().get("range");
  }

  @Test
  void shiftsOrdinalsAndRenumbersTheRangeFromOne() throws Exception
  {
    point.setFacets(BFacets.make("range", BEnumRange.make(new String[] { "Off", "Low speed", "H\u00f6he" })));

    // Device ordinal 2 comes out on the point as 3.
    ext.readFromDevice(new BStatusEnum(BDynamicEnum.make(2)));
    assertEquals(3, point.getOut().getValue().getOrdinal());

    write(3);
    assertEquals(2, deviceOrdinal());
    assertArrayEquals(new int[] { 1, 2, 3 }, range().getOrdinals());
    assertEquals("Lowspeed", range().getTag(2));
    assertEquals("Hoehe", range().getTag(3));
  }

  @Test
  void keepsStatusStopsAtZeroAndRenumbersOnlyA0BasedRange() throws Exception
  {
    BStatusEnum faulty = new BStatusEnum(BDynamicEnum.make(0));
    faulty.setStatus(BStatus.make(BStatus.FAULT));
    // Device ordinal 0 becomes 1 on the point, and the fault status passes through unchanged.
    ext.readFromDevice(faulty);
    assertEquals(1, point.getOut().getValue().getOrdinal());
    assertEquals(BStatus.make(BStatus.FAULT), point.getOut().getStatus());

    // With the range 0, 2, 5, writing 0 still gives 0 on the device, because the shift stops at
    // zero. The range is renumbered by position, so tag "c" at ordinal 5 ends up at ordinal 3.
    point.setFacets(BFacets.make("range", BEnumRange.make(new int[] { 0, 2, 5 }, new String[] { "a", "b", "c" })));
    write(0);
    assertEquals(0, deviceOrdinal());
    assertArrayEquals(new int[] { 1, 2, 3 }, range().getOrdinals(), "renumbered by position");
    assertEquals("c", range().getTag(3));

    // Without a range facet the shift still applies: 2 goes out as 1.
    point.setFacets(BFacets.make("precision", 2));
    write(2);
    assertEquals(1, deviceOrdinal(), "written without a range facet");

    // This range starts at 1, so 4 goes out as 3 and the facets, precision included, stay exactly
    // as set.
    BFacets shifted = BFacets.make(BFacets.make("range", BEnumRange.make(new int[] { 1, 4 }, new String[] { "x y", "z" })), BFacets.make("precision", 2));
    point.setFacets(shifted);
    write(4);
    assertEquals(3, deviceOrdinal());
    assertEquals(shifted, point.getFacets(), "a range from 1 is left alone");
  }
}
