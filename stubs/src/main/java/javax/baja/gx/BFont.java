// Stand-in for the framework: a font.
package javax.baja.gx;

import javax.baja.sys.BSimple;

public final class BFont extends BSimple
{
  /**
   * Italic style flags come out bold.
   */
  public static BFont make(String name, int size, int style) { return new BFont(name + " " + size + (style != 0 ? " bold" : "")); }

  private BFont(String text) { this.text = text; }

  public String toString() { return text; }

  private final String text;
}
