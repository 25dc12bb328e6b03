// Stand-in for the framework: a manager view of a folder, with its main table, learn table and
// commands, made through the make methods when it first loads a folder.
package javax.baja.workbench.mgr.folder;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.view.BWbComponentView;

public abstract class BFolderManager extends BWbComponentView
{
  protected abstract MgrModel makeModel();

  protected abstract MgrLearn makeLearn();

  protected abstract MgrController makeController();

  public void doLoadValue(BObject value, Context cx)
  {
    try { super.doLoadValue(value, cx); }
    catch (Exception e) { throw new IllegalStateException(e); }
    if (model == null)
    {
      model = makeModel();
      learn = makeLearn();
      controller = makeController();
      add("table", model.getTable());
      add("learnTable", learn.getTable());
    }
    model.load((BComponent) value);
    learn.load((BComponent) value);
  }

  public MgrModel getModel() { return model; }

  public MgrLearn getLearn() { return learn; }

  public MgrController getController() { return controller; }

  private MgrModel model;
  private MgrLearn learn;
  private MgrController controller;
}
