// Stand-in for the BACnet driver: exports a point as a BACnet commandable binaryValue object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetBinaryValuePrioritizedDescriptor extends BBacnetPointDescriptor
{
  public BBacnetBinaryValuePrioritizedDescriptor() { super(BBacnetObjectIdentifier.BINARY_VALUE); }
}
