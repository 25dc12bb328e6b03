// Stand-in for the framework: a progress bar.
package javax.baja.ui;

import javax.baja.sys.Property;

public class BProgressBar extends BWidget
{
  public static final Property max = newProperty(0, 100, null);
  public static final Property value = newProperty(0, 0, null);

  public void setMax(int v) { setInt(max, v, null); }

  public int getValue() { return getInt(value); }

  public void setValue(int v) { setInt(value, v, null); }
}
