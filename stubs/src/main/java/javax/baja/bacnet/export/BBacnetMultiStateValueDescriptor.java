// Stand-in for the BACnet driver: exports a point as a BACnet multiStateValue object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetMultiStateValueDescriptor extends BBacnetPointDescriptor
{
  public BBacnetMultiStateValueDescriptor() { super(BBacnetObjectIdentifier.MULTI_STATE_VALUE); }
}
