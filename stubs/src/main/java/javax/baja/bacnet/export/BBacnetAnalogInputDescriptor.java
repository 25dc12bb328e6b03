// Stand-in for the BACnet driver: exports a point as a BACnet analogInput object.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;

public class BBacnetAnalogInputDescriptor extends BBacnetPointDescriptor
{
  public BBacnetAnalogInputDescriptor() { super(BBacnetObjectIdentifier.ANALOG_INPUT); }
}
