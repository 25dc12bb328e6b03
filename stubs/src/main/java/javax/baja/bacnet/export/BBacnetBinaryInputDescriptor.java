// Stand-in for the BACnet driver: exports a point as a BACnet binaryInput object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetBinaryInputDescriptor extends BBacnetPointDescriptor
{
  public BBacnetBinaryInputDescriptor() { super(BBacnetObjectIdentifier.BINARY_INPUT); }
}
