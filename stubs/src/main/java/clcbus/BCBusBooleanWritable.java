// Stand-in for the C-Bus driver: a C-Bus boolean point.
package clcbus;

import javax.baja.control.BBooleanWritable;

public class BCBusBooleanWritable extends BBooleanWritable
{
  public BCBusBooleanWritable() { setProxyExt(new BCBusProxyExt()); }
}
