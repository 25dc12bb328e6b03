// Stand-in for the BACnet driver: exports a point as a BACnet commandable integerValue object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetIntegerValuePrioritizedDescriptor extends BBacnetPointDescriptor
{
  public BBacnetIntegerValuePrioritizedDescriptor() { super(BBacnetObjectIdentifier.INTEGER_VALUE); }
}
