// Stand-in for the framework: a check box; a click toggles it.
package javax.baja.ui;

import javax.baja.sys.Property;

public class BCheckBox extends BAbstractButton
{
  public static final Property selected = newProperty(0, false, null);

  public BCheckBox(String text) { super(text); }

  public boolean getSelected() { return getBoolean(selected); }

  public void setSelected(boolean v) { setBoolean(selected, v, null); }

  void clicked() { setSelected(!getSelected()); }
}
