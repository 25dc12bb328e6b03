// Stand-in for the BACnet driver: exports one control point as a BACnet object of the type that
// each descriptor class gives; makeWritable names the point slots BACnet may write.
package javax.baja.bacnet.export;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BBacnetPointDescriptor extends BComponent implements BIBacnetExportObject
{
  public static final Property objectId = newProperty(0, BBacnetObjectIdentifier.make(-1, -1), null);
  public static final Property objectName = newProperty(0, "", null);
  public static final Property pointOrd = newProperty(0, BOrd.NULL, null);
  public static final Property description = newProperty(0, "", null);
  public static final Property writable = newProperty(0, "", null);
  public static final Action makeWritable = newAction(0, BString.DEFAULT, null);

  protected BBacnetPointDescriptor(int objectType) { setObjectId(BBacnetObjectIdentifier.make(objectType, -1)); }

  public BBacnetObjectIdentifier getObjectId() { return (BBacnetObjectIdentifier) get(objectId); }
  public void setObjectId(BBacnetObjectIdentifier v) { set(objectId, v, null); }
  public void setObjectName(String v) { setString(objectName, v, null); }
  public BOrd getPointOrd() { return (BOrd) get(pointOrd); }
  public void setPointOrd(BOrd v) { set(pointOrd, v, null); }
  public void setDescription(String v) { setString(description, v, null); }

  public void makeWritable(BString writables) { invoke(makeWritable, writables, null); }

  public void doMakeWritable(BString writables) { setString(writable, writables.getString(), null); }

  public BObject getObject()
  {
    try { return getPointOrd().get(this); }
    catch (UnresolvedException e) { return null; }
  }

  public static final Type TYPE = Sys.loadType(BBacnetPointDescriptor.class);
}
