// Stand-in for the framework: a paint; only solid colours.
package javax.baja.gx;

import javax.baja.sys.BSimple;

public final class BBrush extends BSimple
{
  public static BBrush makeSolid(BColor color) { return new BBrush(color); }

  private BBrush(BColor color) { this.color = color; }

  public String toString() { return color.toString(); }

  private final BColor color;
}
