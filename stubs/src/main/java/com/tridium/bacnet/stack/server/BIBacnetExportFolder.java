// Stand-in for the BACnet driver: the export table or one of its folders.
package com.tridium.bacnet.stack.server;

import javax.baja.sys.BIObject;

public interface BIBacnetExportFolder extends BIObject
{
  /** The export table this folder belongs to. */
  BBacnetExportTable getExports();
}
