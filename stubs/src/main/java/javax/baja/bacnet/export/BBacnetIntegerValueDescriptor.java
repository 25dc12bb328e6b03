// Stand-in for the BACnet driver: exports a point as a BACnet integerValue object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetIntegerValueDescriptor extends BBacnetPointDescriptor
{
  public BBacnetIntegerValueDescriptor() { super(BBacnetObjectIdentifier.INTEGER_VALUE); }
}
