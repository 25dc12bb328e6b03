// Stand-in for the BACnet driver: exports a point as a BACnet largeAnalogValue object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetLargeAnalogValueDescriptor extends BBacnetPointDescriptor
{
  public BBacnetLargeAnalogValueDescriptor() { super(BBacnetObjectIdentifier.LARGE_ANALOG_VALUE); }
}
