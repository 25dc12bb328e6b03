// Stand-in for the BACnet driver: exports a point as a BACnet positiveIntegerValue object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetPositiveIntegerValueDescriptor extends BBacnetPointDescriptor
{
  public BBacnetPositiveIntegerValueDescriptor() { super(BBacnetObjectIdentifier.POSITIVE_INTEGER_VALUE); }
}
