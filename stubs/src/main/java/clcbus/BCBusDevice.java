// Stand-in for the C-Bus driver: a C-Bus controller; it holds its parameters and points.
package clcbus;

import javax.baja.sys.BComponent;

public class BCBusDevice extends BComponent
{
}
