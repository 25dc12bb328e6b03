// Stand-in for the framework: a point value with its status.
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;

public abstract class BStatusValue extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus) get(status); }

  public void setStatus(BStatus v) { set(status, v, null); }

  /** Takes the status and value of another status value of the same kind. */
  public void copyFrom(BStatusValue from)
  {
    SlotCursor c = from.getSlots();
    while (c.next()) set(c.slot().getName(), c.get().newCopy());
  }
}
