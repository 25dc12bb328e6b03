// Stand-in for the framework: horizontal alignment.
package javax.baja.ui.enums;

import javax.baja.sys.BSimple;

public final class BHalign extends BSimple
{
  public static final BHalign left = new BHalign();

  public String toString() { return "left"; }
}
