// Stand-in for the C-Bus driver: the proxy extension of a C-Bus point. A value the device reports
// reaches the point's out through the conversion, and a value the point writes reaches the device
// (kept in the deviceValue slot) through it.
package clcbus;

import javax.baja.driver.point.BProxyConversion;
import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;

public class BCBusProxyExt extends BProxyExt
{
  public static final Property conversion = newProperty(0, BProxyConversion.DEFAULT, null);
  public static final Property config = newProperty(0, new BCBusPointConfig(), null);

  public BProxyConversion getConversion() { return (BProxyConversion) get(conversion); }

  public void readFromDevice(BStatusValue deviceValue) throws Exception
  {
    BStatusValue proxyValue = (BStatusValue) getParentPoint().get("out").newCopy();
    getConversion().convertDeviceToProxy(this, deviceValue, proxyValue);
    getParentPoint().set("out", proxyValue);
  }

  public void writeToDevice(BStatusValue proxyValue) throws Exception
  {
    BStatusValue deviceValue = (BStatusValue) proxyValue.newCopy();
    getConversion().convertProxyToDevice(this, proxyValue, deviceValue);
    put("deviceValue", deviceValue);
  }
}
