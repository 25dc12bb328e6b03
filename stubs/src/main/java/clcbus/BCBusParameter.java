// Stand-in for the C-Bus driver: one parameter of a C-Bus controller; write sets its value.
package clcbus;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFloat;
import javax.baja.sys.Property;

public class BCBusParameter extends BComponent
{
  public static final Property paramNo = newProperty(0, 0, null);
  public static final Property unitIndex = newProperty(0, 0, null);
  public static final Property value = newProperty(0, new BStatusNumeric(), null);
  public static final Property description = newProperty(0, "", null);
  public static final Property unit = newProperty(0, "", null);
  public static final Property paramFileNo = newProperty(0, 0, null);
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property tuningPolicyName = newProperty(0, "", null);
  public static final Property isSubscribedDesired = newProperty(0, true, null);
  public static final Action write = newAction(0, BFloat.make(0f), null);

  public void doWrite(BFloat v) { set(value, new BStatusNumeric(v.getFloat(), BStatus.ok), null); }
}
