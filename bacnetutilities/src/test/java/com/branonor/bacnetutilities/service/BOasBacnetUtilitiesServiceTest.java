/*
 * Tests the service when the module is not licensed. The start fails, enabled is turned off and
 * made read-only, and each action refuses with a "Module not licensed" message, while startService
 * and stopService keep their own checks. The setup points station.home at a temporary folder and
 * collects messages from the service's logger and the "sys" logger. It then adds the service
 * enabled and starts the station, and the handler is detached after each test.
 */
package com.branonor.bacnetutilities.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branonor.bacnetutilities.conversion.BCbusEnumToBacnet;

import clcbus.BCBusBooleanWritable;
import clcbus.BCBusDevice;
import clcbus.BCBusEnumWritable;
import clcbus.BCBusNumericWritable;
import clcbus.BCBusProxyExt;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.sys.BStation;
import javax.baja.sys.Flags;
import javax.baja.util.BServiceContainer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The service in a started station, and the licence refusal of its actions. */
class BOasBacnetUtilitiesServiceTest
{
  @TempDir
  Path home;

  BStation station = new BStation();
  BOasBacnetUtilitiesService service = new BOasBacnetUtilitiesService();
  /**
   * Log records can be published from the station's threads, so the list is copy-on-write.
   */
  List<String> log = new CopyOnWriteArrayList<>();
  Logger sys = Logger.getLogger("sys");
  Handler handler = new Handler()
  {
    public void publish(LogRecord r) { log.add(r.getMessage()); }
    public void flush() {}
    public void close() {}
  };

  @BeforeEach
  void start()
  {
    // station.home is set before the start, so any config folder the service makes lands in the
    // temporary folder the tests inspect.
    System.setProperty("station.home", home.toString());
    BOasBacnetUtilitiesService.log.addHandler(handler);
    sys.addHandler(handler);
    BServiceContainer services = new BServiceContainer();
    station.add("Services", services);
    services.add("OasService", service);
    service.setEnabled(true);
    station.start();
  }

  @AfterEach
  void stop()
  {
    station.stop();
    BOasBacnetUtilitiesService.log.removeHandler(handler);
    sys.removeHandler(handler);
  }

  long refusals()
  {
    // Counts only refusal messages, which all begin with this prefix.
    return log.stream().filter(m -> m.startsWith("Module not licensed")).count();
  }

  @Test
  void unlicensedStartFailsAndStartStopServiceWorkBehindTheGate()
  {
    assertFalse(service.getEnabled());
    assertTrue((service.getFlags(BOasBacnetUtilitiesService.enabled) & Flags.READONLY) != 0);
    // Two refusals are expected: one from started() and one from the changed(enabled) call set off
    // when started() clears enabled.
    assertEquals(2, refusals(), "started() and its changed(enabled)");
    assertTrue(log.stream().anyMatch(m -> m.contains("started: javax.baja.license.FeatureNotLicensedException")));
    assertFalse(service.getRunning());

    // Enabling again is refused once more, which brings the count to three, and the service still
    // does not run.
    service.setEnabled(true);
    assertEquals(3, refusals(), "changed(enabled) refuses");
    assertFalse(service.getRunning());

    // Once the service is enabled, startService and stopService switch getRunning on and off
    // directly.
    service.startService();
    assertTrue(service.getRunning());
    service.stopService();
    assertFalse(service.getRunning());
  }

  @Test
  void startServiceNeedsEnabledAndStopServiceNeedsRunning()
  {
    // Enabled is false after the refused start, so startService logs its error and the service
    // does not run.
    service.startService();
    assertFalse(service.getRunning());
    assertTrue(log.contains("Error starting Oas Bacnet Service!"));

    service.setEnabled(true);
    log.clear();
    // The service was never running, so stopService logs nothing.
    service.stopService();
    assertTrue(log.isEmpty(), "nothing to save when not running");
  }

  @Test
  void everyActionRefusesWithoutALicence()
  {
    BCBusDevice device = new BCBusDevice();
    BCBusBooleanWritable booleanWritable = new BCBusBooleanWritable();
    BCBusNumericWritable numericWritable = new BCBusNumericWritable();
    BCBusEnumWritable enumWritable = new BCBusEnumWritable();
    station.add("Dev", device);
    device.add("B", booleanWritable);
    device.add("N", numericWritable);
    device.add("E", enumWritable);
    // The log is cleared after enabling, so the final count covers only the actions below.
    service.setEnabled(true);
    log.clear();

    assertEquals(0, service.parseXmlFile().getChildComponents().length);
    assertEquals(0, service.getRulesVector().getChildComponents().length);
    assertNull(service.getSettings());
    service.saveXmlFile();
    // The check that no oasBacnetUtilities folder exists shows the config file was neither seeded
    // nor written.
    assertFalse(Files.exists(home.resolve("oasBacnetUtilities")), "config file neither seeded nor saved");
    service.convertCbusEnumToBacnet();
    assertFalse(((BCBusProxyExt) enumWritable.getProxyExt()).getConversion() instanceof BCbusEnumToBacnet);
    service.updateStatusFlag();
    for (BControlPoint p : new BControlPoint[] { booleanWritable, numericWritable, enumWritable })
      assertNull(p.getFacets().get("statusFlag"));
    // The calls above must produce exactly five refusal messages in total.
    assertEquals(5, refusals());
  }
}
