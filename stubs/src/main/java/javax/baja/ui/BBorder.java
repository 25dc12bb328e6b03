// Stand-in for the framework: a border.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.sys.BSimple;

public final class BBorder extends BSimple
{
  /**
   * The style argument is ignored in this stub, while the framework's border is drawn in that
   * style.
   */
  public static BBorder make(int width, int style, BBrush brush) { return new BBorder(width + " " + brush); }

  private BBorder(String text) { this.text = text; }

  public String toString() { return text; }

  private final String text;
}
