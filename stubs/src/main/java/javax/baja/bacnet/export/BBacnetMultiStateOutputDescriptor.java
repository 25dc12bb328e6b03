// Stand-in for the BACnet driver: exports a point as a BACnet multiStateOutput object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetMultiStateOutputDescriptor extends BBacnetPointDescriptor
{
  public BBacnetMultiStateOutputDescriptor() { super(BBacnetObjectIdentifier.MULTI_STATE_OUTPUT); }
}
