// Stand-in for the BACnet driver: exports a point as a BACnet analogValue object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetAnalogValueDescriptor extends BBacnetPointDescriptor
{
  public BBacnetAnalogValueDescriptor() { super(BBacnetObjectIdentifier.ANALOG_VALUE); }
}
