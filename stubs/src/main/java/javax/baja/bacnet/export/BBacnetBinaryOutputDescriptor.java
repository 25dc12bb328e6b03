// Stand-in for the BACnet driver: exports a point as a BACnet binaryOutput object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetBinaryOutputDescriptor extends BBacnetPointDescriptor
{
  public BBacnetBinaryOutputDescriptor() { super(BBacnetObjectIdentifier.BINARY_OUTPUT); }
}
