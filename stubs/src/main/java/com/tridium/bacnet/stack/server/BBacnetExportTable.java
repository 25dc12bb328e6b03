// Stand-in for the BACnet driver: the table of the objects a station exports to BACnet.
package com.tridium.bacnet.stack.server;

import java.util.HashSet;
import java.util.Set;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.export.BBacnetPointDescriptor;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;

import com.tridium.bacnet.datatypes.BNextInstArgs;
import com.tridium.util.CompUtil;

public class BBacnetExportTable extends BComponent implements BIBacnetExportFolder
{
  public BBacnetExportTable getExports() { return this; }

  /** The lowest instance of the object type that no descriptor or folder of the table uses. */
  public BInteger getNextInst(BNextInstArgs args)
  {
    Set<Integer> used = new HashSet<>();
    for (BComponent c : CompUtil.getDescendants(this, BComponent.class))
    {
      BBacnetObjectIdentifier id = c instanceof BBacnetPointDescriptor ? ((BBacnetPointDescriptor) c).getObjectId()
        : c instanceof BBacnetExportFolder ? ((BBacnetExportFolder) c).getObjectId() : null;
      if (id != null && id.getObjectType() == args.getObjectType()) used.add(id.getInstanceNumber());
    }
    int i = 0;
    while (used.contains(i)) i++;
    return BInteger.make(i);
  }
}
