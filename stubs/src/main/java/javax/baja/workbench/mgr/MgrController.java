// Stand-in for the framework: the commands of a manager. Each command runs the controller's
// do<Command> method.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.folder.BFolderManager;

public class MgrController
{
  public interface IMgrCommand {}

  protected interface Body { CommandArtifact run(Context cx) throws Exception; }

  public class MgrCommand extends Command implements IMgrCommand
  {
    public MgrCommand(String label, Body body)
    {
      super(manager, label);
      this.body = body;
    }

    public CommandArtifact doInvoke()
    {
      try { return body.run(null); }
      catch (Exception e) { throw new IllegalStateException(getLabel() + " failed", e); }
    }

    private final Body body;
  }

  public MgrController(BFolderManager manager) { this.manager = manager; }

  protected IMgrCommand[] makeCommands() { return new IMgrCommand[] { newCommand, edit, discover, cancel, add }; }

  /**
   * Empty in this stub, whereas the framework's New command prompts for the type and count of the
   * new components and then adds them.
   */
  public CommandArtifact doNew(Context cx) throws Exception { return null; }

  /** One row of the model's first new type. */
  public MgrEdit promptForNew(Context cx) throws Exception
  {
    MgrEdit e = makeEdit(newCommand.getLabel());
    MgrTypeInfo type = manager.getModel().getNewTypes()[0];
    e.addRow(manager.getModel().newInstance(type), new MgrTypeInfo[] { type });
    return e;
  }

  /**
   * Empty in this stub, whereas the framework's Edit command opens a dialog on the selected rows.
   */
  public CommandArtifact doEdit(Context cx) throws Exception { return null; }

  /** Shows the learn table, where the discovery lands. */
  public CommandArtifact doDiscover(Context cx) throws Exception { return null; }

  /** Submitted jobs run to their end, so there is nothing left to cancel. */
  public CommandArtifact doCancel(Context cx) throws Exception { return null; }

  public CommandArtifact doAdd(Context cx) throws Exception { return null; }

  public MgrEdit makeEdit(String label) { return new MgrEdit(manager, label); }

  public BMgrTable getLearnTable() { return manager.getLearn().getTable(); }

  public BComponent[] getSelectedComponents()
  {
    List<BComponent> list = new ArrayList<>();
    for (Object o : manager.getModel().getTable().getSelectedObjects()) list.add((BComponent) o);
    return list.toArray(new BComponent[0]);
  }

  public BFolderManager getManager() { return manager; }

  protected final BFolderManager manager;
  public final MgrCommand newCommand = new MgrCommand("New", this::doNew);
  public final MgrCommand edit = new MgrCommand("Edit", this::doEdit);
  public final MgrCommand discover = new MgrCommand("Discover", this::doDiscover);
  public final MgrCommand cancel = new MgrCommand("Cancel", this::doCancel);
  public final MgrCommand add = new MgrCommand("Add", this::doAdd);
}
