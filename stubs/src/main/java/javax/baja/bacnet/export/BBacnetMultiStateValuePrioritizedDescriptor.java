// Stand-in for the BACnet driver: exports a point as a BACnet commandable multiStateValue object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetMultiStateValuePrioritizedDescriptor extends BBacnetPointDescriptor
{
  public BBacnetMultiStateValuePrioritizedDescriptor() { super(BBacnetObjectIdentifier.MULTI_STATE_VALUE); }
}
