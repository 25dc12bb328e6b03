// Stand-in for the BACnet driver: exports a point as a BACnet commandable largeAnalogValue object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetLargeAnalogValuePrioritizedDescriptor extends BBacnetPointDescriptor
{
  public BBacnetLargeAnalogValuePrioritizedDescriptor() { super(BBacnetObjectIdentifier.LARGE_ANALOG_VALUE); }
}
