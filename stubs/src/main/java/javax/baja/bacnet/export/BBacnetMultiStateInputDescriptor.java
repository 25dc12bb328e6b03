// Stand-in for the BACnet driver: exports a point as a BACnet multiStateInput object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetMultiStateInputDescriptor extends BBacnetPointDescriptor
{
  public BBacnetMultiStateInputDescriptor() { super(BBacnetObjectIdentifier.MULTI_STATE_INPUT); }
}
