/*
 * Runs one fixed scenario from main: it builds and starts a station, prints it, opens two views in
 * Workbench shells, prints each of them, and stops the station. printTree does all the printing by
 * walking a component's children depth first, adding two spaces of indent per level. The views are
 * opened only after the station has started.
 */
package com.branonor.oasBacnetUtilities.example;

import clcbus.BCBusBooleanWritable;
import clcbus.BCBusDevice;
import clcbus.BCBusEnumWritable;
import clcbus.BCBusNumericWritable;
import clcbus.BCBusParameter;

import com.branonor.bacnetutilities.config.BOasBacnetUtilitiesFolder;
import com.branonor.bacnetutilities.service.BOasBacnetUtilitiesService;
import com.branonor.oasBacnetUtilities.ui.BOasBacnetExporter;
import com.branonor.oasBacnetUtilities.ui.BOasBacnetUtilitiesParametersPointManager;
import com.tridium.bacnet.stack.server.BBacnetExportTable;

import java.nio.file.Files;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.SlotCursor;
import javax.baja.ui.BWidget;
import javax.baja.util.BFolder;
import javax.baja.util.BServiceContainer;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.mgr.BMgrTable;

/**
 * Does the host's part: builds a station with the module's service, a C-Bus controller with
 * parameters and a parameters folder, control points and a BACnet export table; starts it; opens
 * the parameters point manager and the BACnet exporter as the Workbench would; prints the station
 * and both views; and stops the station. The station folder is a temporary one unless the system
 * property station.home names one.
 */
public final class StationExample
{
  public static void main(String[] args) throws Exception
  {
    // A temporary folder is used only when no station.home is given, so the service's config copy
    // always has somewhere to go.
    if (System.getProperty("station.home") == null)
      System.setProperty("station.home", Files.createTempDirectory("station").toString());

    BStation station = new BStation();
    BServiceContainer services = new BServiceContainer();
    station.add("Services", services);
    BOasBacnetUtilitiesService service = new BOasBacnetUtilitiesService();
    service.setEnabled(true);
    services.add("OasBacnetUtilitiesService", service);

    BFolder drivers = new BFolder();
    station.add("Drivers", drivers);
    BCBusDevice controller = new BCBusDevice();
    drivers.add("CBusController", controller);
    // The raw names are escaped into slot names. paramNo counts 1, 2, 3 and the values are 10 * (i
    // + 1), which gives 10, 20 and 30.
    String[] parameters = { "#12.3", "#12.4", "#13.1" };
    for (int i = 0; i < parameters.length; i++)
    {
      BCBusParameter parameter = new BCBusParameter();
      parameter.setInt(BCBusParameter.paramNo, i + 1, null);
      parameter.set(BCBusParameter.value, new BStatusNumeric(10 * (i + 1), BStatus.ok), null);
      controller.add(SlotPath.escape(parameters[i]), parameter);
    }
    controller.add("Dimmer", new BCBusNumericWritable());
    controller.add("Light", new BCBusBooleanWritable());
    BCBusEnumWritable scene = new BCBusEnumWritable();
    // A range made from strings alone numbers them from 0, so Off, Day and Night get ordinals 0, 1
    // and 2.
    scene.setFacets(BFacets.make("range", BEnumRange.make(new String[] { "Off", "Day", "Night" })));
    controller.add("Scene", scene);
    BOasBacnetUtilitiesFolder parametersFolder = new BOasBacnetUtilitiesFolder();
    // The parameters folder is placed under the C-Bus controller, because a plain folder would
    // refuse it.
    controller.add("Parameters", parametersFolder);

    BFolder points = new BFolder();
    station.add("Points", points);
    points.add("Temperature", new BNumericPoint());
    points.add("Setpoint", new BNumericWritable());
    points.add("Alarm", new BBooleanPoint());
    points.add("Pump", new BBooleanWritable());
    points.add("Mode", new BEnumPoint());
    points.add("Season", new BEnumWritable());
    BBacnetExportTable exportTable = new BBacnetExportTable();
    drivers.add("BacnetExportTable", exportTable);

    System.out.println("== Starting the station");
    // The station starts before the views are opened, so they work on running components.
    station.start();

    System.out.println("== Station");
    printTree(station, "");

    BWbShell managerShell = new BWbShell();
    managerShell.open(new BOasBacnetUtilitiesParametersPointManager(), parametersFolder);
    System.out.println("== Parameters point manager on " + parametersFolder.getSlotPath());
    printTree(managerShell, "");

    BWbShell exporterShell = new BWbShell();
    exporterShell.open(new BOasBacnetExporter(), exportTable);
    System.out.println("== BACnet exporter on " + exportTable.getSlotPath());
    printTree(exporterShell, "");

    station.stop();
    System.out.println("== Station stopped");
  }

  /** Name and type of each component; for widgets also their state, enabled among it. */
  private static void printTree(BComponent c, String indent)
  {
    // Only the station root has no name, and it prints as "(root)".
    StringBuilder line = new StringBuilder(indent).append(c.getName() == null ? "(root)" : c.getName()).append(" : ").append(c.getType());
    // The display name is printed only when it differs from the slot name.
    if (c.getDisplayName(null) != null && !c.getDisplayName(null).equals(c.getName())) line.append(" \"").append(c.getDisplayName(null)).append('"');
    if (c instanceof BWidget)
    {
      // For widgets, every slot holding a simple value is printed as name=value, and the enabled
      // state is among these.
      SlotCursor slots = c.getSlots();
      while (slots.next()) if (slots.get() instanceof BSimple) line.append(' ').append(slots.slot().getName()).append('=').append(slots.get());
    }
    // A manager table's rows are printed by the slot path of each row's component.
    if (c instanceof BMgrTable)
      for (Object row : ((BMgrTable) c).getRows()) line.append(" row=").append(((BComponent) row).getSlotPath());
    System.out.println(line);
    for (BComponent kid : c.getChildComponents()) printTree(kid, indent + "  ");
  }
}
