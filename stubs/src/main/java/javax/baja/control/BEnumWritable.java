// Stand-in for the framework: an enum writable, reduced to its fallback.
package javax.baja.control;

import javax.baja.status.BStatusEnum;
import javax.baja.sys.Property;

public class BEnumWritable extends BEnumPoint
{
  public static final Property fallback = newProperty(0, new BStatusEnum(), null);

  public BStatusEnum getFallback() { return (BStatusEnum) get(fallback); }

  public void setFallback(BStatusEnum v) { set(fallback, v, null); }
}
