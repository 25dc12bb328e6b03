// Stand-in for the C-Bus driver: a C-Bus numeric point.
package clcbus;

import javax.baja.control.BNumericWritable;

public class BCBusNumericWritable extends BNumericWritable
{
  public BCBusNumericWritable() { setProxyExt(new BCBusProxyExt()); }
}
