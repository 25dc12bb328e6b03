// Stand-in for the framework: the model of a manager's main table, the loaded folder's children.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.folder.BFolderManager;

public abstract class MgrModel
{
  protected MgrModel(BFolderManager manager) {}

  protected abstract MgrColumn[] makeColumns();

  public Type[] getIncludeTypes() { return new Type[0]; }

  public boolean accept(BComponent c) { return true; }

  public MgrTypeInfo[] getNewTypes() { return new MgrTypeInfo[0]; }

  public BComponent newInstance(MgrTypeInfo type) throws Exception { return type.newInstance(); }

  public BMgrTable getTable() { return table; }

  /** The rows are the children of the included types that the model accepts. */
  public void load(BComponent folder)
  {
    List<Object> rows = new ArrayList<>();
    for (BComponent c : folder.getChildComponents())
      for (Type t : getIncludeTypes())
        if (c.getType().is(t) && accept(c)) { rows.add(c); break; }
    table.setRows(rows.toArray());
  }

  private final BMgrTable table = new BMgrTable();
}
