// Stand-in for the framework: an enum point.
package javax.baja.control;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.Property;

public class BEnumPoint extends BControlPoint
{
  public static final Property out = newProperty(0, new BStatusEnum(), null);

  public BStatusEnum getOut() { return (BStatusEnum) get(out); }
}
