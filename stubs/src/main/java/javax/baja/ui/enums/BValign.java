// Stand-in for the framework: vertical alignment.
package javax.baja.ui.enums;

import javax.baja.sys.BSimple;

public final class BValign extends BSimple
{
  public static final BValign top = new BValign();

  public String toString() { return "top"; }
}
