/*
 * Tests that descriptors added to the export folder are started and take the writable value of the
 * rule that matches their point's type. The setup builds a station with a Points folder and a
 * BACnet export table that holds the folder. It then gives the folder seven rules and starts the
 * station. Each test adds a point and a descriptor through the export helpers, and the station is
 * stopped after every test.
 */
package com.branonor.bacnetutilities.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint;
import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesRule;
import com.tridium.bacnet.stack.server.BBacnetExportTable;

import clcbus.BCBusDevice;

import javax.baja.bacnet.export.BBacnetAnalogOutputDescriptor;
import javax.baja.bacnet.export.BBacnetPointDescriptor;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.sys.BComponent;
import javax.baja.sys.BStation;
import javax.baja.sys.BVector;
import javax.baja.util.BFolder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Descriptors added to an OAS export folder, with rules, in a started station. */
class BOasBacnetExportFolderTest
{
  BStation station = new BStation();
  BFolder points = new BFolder();
  BOasBacnetExportFolder folder = new BOasBacnetExportFolder();

  @BeforeEach
  void start()
  {
    station.add("Points", points);
    BBacnetExportTable table = new BBacnetExportTable();
    station.add("ExportTable", table);
    table.add("Oas", folder);
    // Each rule pairs a point type with a writable value that no other rule uses, so a test can
    // tell from the descriptor alone which rule was applied.
    String[][] rules = { { "BooleanPoint", "in1" }, { "BooleanWritable", "in8" }, { "EnumPoint", "in2" },
      { "EnumWritable", "in10" }, { "NumericPoint", "in3" }, { "NumericWritable", "in16" }, { "CBusParameterPoint", "fallback" } };
    BVector vector = new BVector();
    for (String[] r : rules)
      vector.add(r[0], new BOasBacnetUtilitiesRule(r[0], "BBacnetAnalogOutputDescriptor", r[1], ""));
    folder.setRulesVector(vector);
    // The rules are set before the station starts, and the tests add descriptors only afterwards,
    // so every descriptor reaches a running folder that already has its rules.
    station.start();
  }

  @AfterEach
  void stop()
  {
    station.stop();
  }

  BBacnetPointDescriptor export(String name, BControlPoint point)
  {
    return export(points, name, point);
  }

  /**
   * The point is added first so that it is mounted in the station and its handle ord can be taken.
   * The descriptor is always an analog output descriptor pointed at that ord. It gets its writable
   * value only once it is added to the folder, which is why the tests read "writable" from the
   * returned descriptor.
   */
  BBacnetPointDescriptor export(BComponent parent, String name, BControlPoint point)
  {
    parent.add(name, point);
    BBacnetPointDescriptor descriptor = new BBacnetAnalogOutputDescriptor();
    descriptor.setPointOrd(point.getHandleOrd());
    folder.add(name, descriptor);
    return descriptor;
  }

  @Test
  void addedDescriptorIsStartedAndMadeWritableByTheRule()
  {
    BBacnetPointDescriptor descriptor = export("Setpoint", new BNumericWritable());
    assertTrue(descriptor.isRunning());
    assertEquals("in16", descriptor.get("writable").toString());
  }

  @Test
  void eachPointTypeGetsItsOwnRule()
  {
    assertEquals("in1", export("BP", new BBooleanPoint()).get("writable").toString());
    assertEquals("in8", export("BW", new BBooleanWritable()).get("writable").toString());
    assertEquals("in2", export("EP", new BEnumPoint()).get("writable").toString());
    assertEquals("in10", export("EW", new BEnumWritable()).get("writable").toString());
    assertEquals("in3", export("NP", new BNumericPoint()).get("writable").toString());

    BCBusDevice device = new BCBusDevice();
    points.add("Dev", device);
    BOasBacnetUtilitiesFolder parameters = new BOasBacnetUtilitiesFolder();
    device.add("Parameters", parameters);
    // This point sits in a parameters folder under a C-Bus device. The expected value is
    // "fallback" from the CBusParameterPoint rule, not "in16" from the NumericWritable rule.
    assertEquals("fallback", export(parameters, "P", new BOasBacnetUtilitiesParametersPoint()).get("writable").toString(), "not the NumericWritable rule");
  }
}
