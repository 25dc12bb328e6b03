// Stand-in for the framework: space around a widget.
package javax.baja.gx;

import javax.baja.sys.BSimple;

public final class BInsets extends BSimple
{
  public static BInsets make(int top, int right, int bottom, int left) { return new BInsets(top + "," + right + "," + bottom + "," + left); }

  private BInsets(String text) { this.text = text; }

  public String toString() { return text; }

  private final String text;
}
