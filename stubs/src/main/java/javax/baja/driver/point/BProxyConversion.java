// Stand-in for the framework: how a proxy extension turns device values into point values and
// back; this default copies them unchanged. Conversions hold no state.
package javax.baja.driver.point;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.status.BStatusValue;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;

public class BProxyConversion extends BSimple
{
  public static final BProxyConversion DEFAULT = new BProxyConversion();

  protected BProxyConversion() {}

  public void convertDeviceToProxy(BProxyExt ext, BStatusValue deviceValue, BStatusValue proxyValue) throws Exception
  {
    proxyValue.copyFrom(deviceValue);
  }

  public void convertProxyToDevice(BProxyExt ext, BStatusValue proxyValue, BStatusValue deviceValue) throws Exception
  {
    deviceValue.copyFrom(proxyValue);
  }

  public void encode(DataOutput out) throws IOException {}

  public BObject decode(DataInput in) throws IOException { return this; }

  public String encodeToString() { return ""; }

  public BObject decodeFromString(String s) throws IOException { return this; }
}
