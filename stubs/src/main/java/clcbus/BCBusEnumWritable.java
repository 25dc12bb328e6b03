// Stand-in for the C-Bus driver: a C-Bus enum point; a new fallback is written to the device.
package clcbus;

import javax.baja.control.BEnumWritable;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

public class BCBusEnumWritable extends BEnumWritable
{
  public BCBusEnumWritable() { setProxyExt(new BCBusProxyExt()); }

  public void changed(Property p, Context cx)
  {
    if (p == fallback)
    {
      try { ((BCBusProxyExt) getProxyExt()).writeToDevice(getFallback()); }
      catch (Exception e) { throw new IllegalStateException(e); }
    }
  }
}
