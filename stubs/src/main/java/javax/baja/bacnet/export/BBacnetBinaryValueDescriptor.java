// Stand-in for the BACnet driver: exports a point as a BACnet binaryValue object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetBinaryValueDescriptor extends BBacnetPointDescriptor
{
  public BBacnetBinaryValueDescriptor() { super(BBacnetObjectIdentifier.BINARY_VALUE); }
}
