// Stand-in for the BACnet driver: exports a point as a BACnet analogOutput object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetAnalogOutputDescriptor extends BBacnetPointDescriptor
{
  public BBacnetAnalogOutputDescriptor() { super(BBacnetObjectIdentifier.ANALOG_OUTPUT); }
}
