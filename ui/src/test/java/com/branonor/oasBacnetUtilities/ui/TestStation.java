/*
 * Builds a small running station for the Workbench view tests and gives helpers to open views,
 * pick chooser results and find widgets by name. The constructor adds a Drivers folder holding a
 * CBus controller with three parameters, an enum writable scene and a parameters folder. It also
 * adds a Points folder with four standard control points and a BACnet export table, and starts the
 * station only after everything is in place. Tests use the public fields to reach these components
 * directly.
 */
package com.branonor.oasBacnetUtilities.ui;

import clcbus.BCBusDevice;
import clcbus.BCBusEnumWritable;
import clcbus.BCBusParameter;
import clcbus.BCBusPointConfig;
import clcbus.BCBusProxyExt;

import com.branonor.bacnetutilities.config.BOasBacnetUtilitiesFolder;
import com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint;
import com.tridium.bacnet.stack.server.BBacnetExportTable;
import com.tridium.workbench.ord.BComponentChooser;

import java.nio.file.Path;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.ui.BWidget;
import javax.baja.util.BFolder;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbComponentView;

/** The running station, without the module's service, that the Workbench tests open views on. */
final class TestStation
{
  TestStation(Path home)
  {
    // Points station.home at the test's temporary directory, so files stored by the module go
    // there.
    System.setProperty("station.home", home.toString());
    BFolder drivers = new BFolder();
    station.add("Drivers", drivers);
    drivers.add("CBusController", controller);
    // Parameter i gets value 10 + i, description "parameter i" and the escaped slot name
    // "#12.(i+1)", so params[0] is "#12.1" with value 10.
    for (int i = 0; i < params.length; i++)
    {
      params[i] = new BCBusParameter();
      params[i].set(BCBusParameter.value, new BStatusNumeric(10 + i, BStatus.ok), null);
      params[i].set(BCBusParameter.description, BString.make("parameter " + i), null);
      controller.add(SlotPath.escape("#12." + (i + 1)), params[i]);
    }
    BCBusEnumWritable scene = new BCBusEnumWritable();
    // The scene gets a two-state range and a config Descriptor text set through its proxy
    // extension.
    scene.setFacets(BFacets.make("range", BEnumRange.make(new String[] { "Off", "On" })));
    ((BCBusProxyExt) scene.getProxyExt()).get("config").asComponent().set(BCBusPointConfig.Descriptor, BString.make("Scene of room 1"), null);
    controller.add("Scene", scene);
    controller.add("Parameters", parameters);
    BFolder points = new BFolder();
    station.add("Points", points);
    // One point of each of four basic types, read-only and writable, boolean and numeric, to act
    // as a non-controller export source.
    points.add("Temperature", new BNumericPoint());
    points.add("Setpoint", new BNumericWritable());
    points.add("Alarm", new BBooleanPoint());
    points.add("Pump", new BBooleanWritable());
    drivers.add("BacnetExportTable", exports);
    // Started last, after every component has been added.
    station.start();
  }

  /** Adds a parameters point for params[i] as the parameters point manager names it. */
  BOasBacnetUtilitiesParametersPoint addParametersPoint(int i)
  {
    String path = params[i].getSlotPath().toString();
    BOasBacnetUtilitiesParametersPoint point = new BOasBacnetUtilitiesParametersPoint();
    point.setFacets(BFacets.make("controlPointOrd", path));
    // Uses the same naming that the manager test expects, for example
    // "slot:/Drivers/CBusController/$2312$2e1" becomes the escaped form of
    // "Drivers.CBusController.$2312$2e1".
    parameters.add(SlotPath.escape(path.substring("slot:/".length()).replace('/', '.')), point);
    return point;
  }

  static <T extends BWbComponentView> T open(T view, BComponent value)
  {
    new BWbShell().open(view, value);
    return view;
  }

  /** The user picks the exporter's source path through its "..." chooser. */
  static void pickSource(BOasBacnetExporter view, String ord)
  {
    BComponentChooser.userPicks(BOrd.make(ord));
    // The chooser returns this ord on its next use, and doSelectButton reads it into the source
    // field as a button click would.
    view.doSelectButton();
  }

  /**
   * Searches depth first in child order and returns the first component whose slot name matches,
   * or null if none does; because the cast is unchecked, a wrong type only fails at the caller's
   * assignment or cast.
   */
  @SuppressWarnings("unchecked")
  static <T extends BWidget> T find(BComponent root, String name)
  {
    for (BComponent kid : root.getChildComponents())
    {
      if (name.equals(kid.getName())) return (T) kid;
      T found = find(kid, name);
      if (found != null) return found;
    }
    return null;
  }

  final BStation station = new BStation();
  final BCBusDevice controller = new BCBusDevice();
  /**
   * Filled by the constructor in slot order, and compared as learn rows by the manager test.
   */
  final BCBusParameter[] params = new BCBusParameter[3];
  final BOasBacnetUtilitiesFolder parameters = new BOasBacnetUtilitiesFolder();
  final BBacnetExportTable exports = new BBacnetExportTable();
}
