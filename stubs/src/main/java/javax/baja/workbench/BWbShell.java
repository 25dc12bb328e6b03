// Stand-in for the framework: the Workbench window; it opens a view on a component, which is
// then its active ord target, and its save command saves the view.
package javax.baja.workbench;

import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComponent;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.view.BWbComponentView;

public class BWbShell extends BWidgetShell
{
  public void open(BWbComponentView view, BComponent value)
  {
    if (get("view") != null) remove("view");
    add("view", view);
    start();
    target = value;
    view.loadValue(value);
  }

  public OrdTarget getActiveOrdTarget() { return target.getHandleOrd().resolve(target); }

  public Command getSaveCommand() { return save; }

  private final Command save = new Command(this, "Save")
  {
    public CommandArtifact doInvoke()
    {
      try { ((BWbPlugin) get("view")).saveValue(null); }
      catch (Exception e) { throw new IllegalStateException(e); }
      return null;
    }
  };

  private BComponent target;
}
