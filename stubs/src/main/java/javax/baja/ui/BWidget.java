// Stand-in for the framework: a widget; it holds its state and draws nothing. Panes hold their
// children as named slots, so a widget's name is the one it was added under.
package javax.baja.ui;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public class BWidget extends BComponent
{
  public static final Property enabled = newProperty(0, true, null);

  public boolean getEnabled() { return getBoolean(enabled); }

  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public BWidget getParentWidget() { return getParent() instanceof BWidget ? (BWidget) getParent() : null; }

  public BWidgetShell getShell()
  {
    BComplex c = this;
    while (c != null && !(c instanceof BWidgetShell)) c = c.getParent();
    return (BWidgetShell) c;
  }
}
