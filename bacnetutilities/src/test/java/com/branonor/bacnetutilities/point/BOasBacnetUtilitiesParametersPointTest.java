/*
 * Tests the parameters point in a parameters folder. Once linked to a C-Bus parameter, the point
 * mirrors the parameter's slots, and writes to its fallback or set value go into the parameter's
 * value. A change of the parameter's value is taken in with ok status and is not written back.
 * refreshLink flips only the fault status when the parameter is missing. The setup gives each
 * mirrored parameter slot a value unlike its default, starts the station, and adds the point the
 * way the parameters point manager does.
 */
package com.branonor.bacnetutilities.point;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.branonor.bacnetutilities.config.BOasBacnetUtilitiesFolder;

import clcbus.BCBusDevice;
import clcbus.BCBusParameter;

import javax.baja.naming.SlotPath;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStation;
import javax.baja.util.BFolder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A parameters point added to the parameters folder of a C-Bus device in a started station. */
class BOasBacnetUtilitiesParametersPointTest
{
  /**
   * The parameter's own status is set to this fault, so a mirrored status can be told apart from
   * ok.
   */
  static final BStatus FAULT = BStatus.make(BStatus.FAULT);

  BStation station = new BStation();
  BCBusDevice device = new BCBusDevice();
  BCBusParameter parameter = new BCBusParameter();
  BOasBacnetUtilitiesFolder folder = new BOasBacnetUtilitiesFolder();
  BOasBacnetUtilitiesParametersPoint point = new BOasBacnetUtilitiesParametersPoint();
  String paramName = SlotPath.escape("#12.3");

  @BeforeEach
  void start()
  {
    BFolder drivers = new BFolder();
    station.add("Drivers", drivers);
    drivers.add("Dev", device);
    // Every value here differs from the slot's default, so a slot that is not copied shows up in
    // the first test.
    parameter.setInt(BCBusParameter.paramNo, 12, null);
    parameter.setInt(BCBusParameter.unitIndex, 3, null);
    parameter.set(BCBusParameter.value, new BStatusNumeric(21.5, BStatus.ok), null);
    parameter.setString(BCBusParameter.description, "Set point", null);
    parameter.setString(BCBusParameter.unit, "C", null);
    parameter.setInt(BCBusParameter.paramFileNo, 7, null);
    parameter.set(BCBusParameter.status, FAULT, null);
    parameter.setString(BCBusParameter.tuningPolicyName, "Fast", null);
    parameter.setBoolean(BCBusParameter.isSubscribedDesired, false, null);
    device.add(paramName, parameter);
    device.add("Parameters", folder);
    station.start();

    // as the parameters point manager adds a point for a parameter
    String ord = parameter.getSlotPath().toString();
    point.setFacets(BFacets.make("controlPointOrd", ord));
    // The point name comes from the ord: "slot:/" is stripped, slashes become dots, and the result
    // is escaped.
    folder.add(SlotPath.escape(ord.substring("slot:/".length()).replace('/', '.')), point);
  }

  @AfterEach
  void stop()
  {
    station.stop();
  }

  double parameterValue()
  {
    return ((BStatusNumeric) parameter.get(BCBusParameter.value)).getValue();
  }

  @Test
  void mirrorsTheParameterWritesToItAndRefreshesTheFault()
  {
    // Each pair maps a parameter slot to the point slot that mirrors it: value goes to readValue
    // and status to pointStatus. The pairs are compared as text, so slots with different value
    // types can be checked the same way.
    String[][] mirrored = { { "paramNo", "paramNo" }, { "unitIndex", "unitIndex" }, { "value", "readValue" },
      { "description", "description" }, { "unit", "unit" }, { "paramFileNo", "paramFileNo" }, { "status", "pointStatus" },
      { "tuningPolicyName", "tuningPolicyName" }, { "isSubscribedDesired", "isSubscribedDesired" } };
    for (String[] m : mirrored)
      assertEquals(parameter.get(m[0]).toString(), point.get(m[1]).toString(), m[1]);
    // The fallback starts at the parameter's 21.5.
    assertEquals(21.5, point.getFallback().getValue());

    // Both the fallback and the set value write into the parameter's value. The 40 then comes back
    // into readValue through the link.
    point.setFallback(new BStatusNumeric(30));
    assertEquals(30, parameterValue());
    point.setSetValue(new BStatusNumeric(40));
    assertEquals(40, parameterValue());
    assertEquals(40, point.getReadValue().getValue());

    // The point takes the new value 25 but reports it as ok. The parameter keeps its fault status,
    // which shows the change was not written back.
    parameter.set(BCBusParameter.value, new BStatusNumeric(25, FAULT), null);
    assertEquals(25, point.getFallback().getValue());
    assertEquals(BStatus.ok, point.getFallback().getStatus());
    assertEquals(FAULT, ((BStatusNumeric) parameter.get(BCBusParameter.value)).getStatus(), "not written back");

    // With the parameter removed, refreshLink sets the fault status and the "Target not found!!!!"
    // cause.
    device.remove(paramName);
    point.refreshLink();
    assertEquals(FAULT, point.getFallback().getStatus());
    assertEquals("Target not found!!!!", point.getFaultCause());
  }

  @Test
  void refreshLinkTogglesOnlyTheFaultBitAndSkipsAPointWithoutOrd()
  {
    device.remove(paramName);
    point.refreshLink();
    // The text "21.5 {fault}" shows that refreshLink keeps the value and changes only the status.
    // Re-adding the parameter and refreshing again restores ok and clears the cause.
    assertEquals("21.5 {fault}", point.getFallback().toString());
    device.add(paramName, parameter);
    point.refreshLink();
    assertEquals("21.5 {ok}", point.getFallback().toString());
    assertEquals("", point.getFaultCause());

    // This point gets no controlPointOrd facet, so it has no ord. refreshLink leaves it ok with an
    // empty cause, and a readValue change still reaches its fallback.
    BOasBacnetUtilitiesParametersPoint unlinked = new BOasBacnetUtilitiesParametersPoint();
    folder.add(SlotPath.escape("Drivers.Dev.#2.1"), unlinked);
    unlinked.refreshLink();
    assertEquals(BStatus.ok, unlinked.getFallback().getStatus());
    assertEquals("", unlinked.getFaultCause());
    unlinked.setReadValue(new BStatusNumeric(7));
    assertEquals(7, unlinked.getFallback().getValue(), "a point without ord still handles its changes");
  }

  @Test
  void aNewOrdRelinksThePointToTheNewParameterOnly()
  {
    BCBusParameter other = new BCBusParameter();
    other.set(BCBusParameter.value, new BStatusNumeric(5, BStatus.ok), null);
    device.add(SlotPath.escape("#12.4"), other);
    // Setting a new ord links the point to the parameter holding 5. Later writes to the old
    // parameter, such as 99, no longer reach the point.
    point.setControlPointOrd(other.getSlotPathOrd());
    assertEquals(5, point.getReadValue().getValue());
    parameter.set(BCBusParameter.value, new BStatusNumeric(99, BStatus.ok), null);
    assertEquals(5, point.getReadValue().getValue(), "the old parameter is no longer linked");
  }

  @Test
  void aPointSavedWithItsOrdIsLinkedAtStartAndRefreshKeepsTheParameter()
  {
    // The station is stopped so that this point is added with its ord already set as a property
    // rather than a facet. The parameter changes to 60.25 while the station is stopped, and the
    // point's 58 is replaced by the parameter's value when the station starts. A refreshLink
    // afterwards leaves the parameter at 60.25.
    station.stop();
    BOasBacnetUtilitiesParametersPoint saved = new BOasBacnetUtilitiesParametersPoint();
    saved.setControlPointOrd(point.getControlPointOrd());
    saved.setReadValue(new BStatusNumeric(58));
    folder.add("saved", saved);
    parameter.set(BCBusParameter.value, new BStatusNumeric(60.25, BStatus.ok), null);
    station.start();
    assertEquals(60.25, saved.getReadValue().getValue());
    saved.refreshLink();
    assertEquals(60.25, parameterValue());
  }
}
