// Stand-in for the BACnet driver: a folder of the export table, itself a BACnet structured view.
package com.tridium.bacnet.stack.server;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public class BBacnetExportFolder extends BComponent implements BIBacnetExportFolder
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.make(BBacnetObjectIdentifier.STRUCTURED_VIEW, -1), null);
  public static final Property objectName = newProperty(0, "", null);

  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier) get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }
  public void setObjectName(String v) { setString(objectName, v, null); }

  public BBacnetExportTable getExports()
  {
    BComplex c = getParent();
    while (c != null && !(c instanceof BBacnetExportTable)) c = c.getParent();
    return (BBacnetExportTable) c;
  }
}
