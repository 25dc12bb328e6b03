// Stand-in for the C-Bus driver: the configuration of a C-Bus point.
package clcbus;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public class BCBusPointConfig extends BComponent
{
  public static final Property Descriptor = newProperty(0, "", null);
}
