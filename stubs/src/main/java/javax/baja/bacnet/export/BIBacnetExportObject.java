// Stand-in for the BACnet driver: an object of the export table that exports a station object.
package javax.baja.bacnet.export;

import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;

public interface BIBacnetExportObject extends BIObject
{
  /** The exported object, or null when it cannot be resolved. */
  BObject getObject();
}
