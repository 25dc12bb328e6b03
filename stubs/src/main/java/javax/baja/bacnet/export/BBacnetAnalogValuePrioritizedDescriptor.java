// Stand-in for the BACnet driver: exports a point as a BACnet commandable analogValue object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetAnalogValuePrioritizedDescriptor extends BBacnetPointDescriptor
{
  public BBacnetAnalogValuePrioritizedDescriptor() { super(BBacnetObjectIdentifier.ANALOG_VALUE); }
}
