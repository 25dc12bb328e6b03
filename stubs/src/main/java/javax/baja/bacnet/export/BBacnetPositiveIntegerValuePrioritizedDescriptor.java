// Stand-in for the BACnet driver: exports a point as a BACnet commandable positiveIntegerValue object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetPositiveIntegerValuePrioritizedDescriptor extends BBacnetPointDescriptor
{
  public BBacnetPositiveIntegerValuePrioritizedDescriptor() { super(BBacnetObjectIdentifier.POSITIVE_INTEGER_VALUE); }
}
