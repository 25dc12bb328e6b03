// Stand-in for the framework: an enum point value.
package javax.baja.status;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Property;

public final class BStatusEnum extends BStatusValue
{
  public static final Property value = newProperty(0, BDynamicEnum.make(0), null);

  public BStatusEnum() {}

  public BStatusEnum(BDynamicEnum v) { setValue(v); }

  public BDynamicEnum getValue() { return (BDynamicEnum) get(value); }

  public void setValue(BDynamicEnum v) { set(value, v, null); }

  public String toString() { return getValue() + " " + getStatus(); }
}
