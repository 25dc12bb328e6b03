// Stand-in for the framework: an edit of a manager's rows. Invoking it writes each row's Prop
// cells into its component, then adds each new component to the loaded folder under its Name
// cell (or its type name), made unique.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.folder.BFolderManager;

public class MgrEdit
{
  public MgrEdit(BFolderManager manager, String label) { this.manager = manager; }

  public MgrEditRow addRow(BComponent component, MgrTypeInfo[] types) { return add(new MgrEditRow(component, true)); }

  public MgrEditRow addRow(BComponent component) { return add(new MgrEditRow(component, false)); }

  public void setSelectAll(boolean selectAll) {}

  public CommandArtifact invoke(Context cx) throws Exception
  {
    BComponent folder = (BComponent) manager.getCurrentValue();
    for (MgrEditRow row : rows)
    {
      String name = row.component.getType().getTypeName();
      for (Map.Entry<MgrColumn, BValue> cell : row.cells.entrySet())
      {
        if (cell.getKey() instanceof MgrColumn.Prop) row.component.set(((MgrColumn.Prop) cell.getKey()).getProperty(), cell.getValue(), cx);
        if (cell.getKey() instanceof MgrColumn.Name) name = cell.getValue().toString();
      }
      if (row.isNew)
      {
        String unique = name;
        for (int i = 1; folder.getSlot(unique) != null; i++) unique = name + i;
        folder.add(unique, row.component);
      }
    }
    manager.getModel().load(folder);
    return null;
  }

  private MgrEditRow add(MgrEditRow row)
  {
    rows.add(row);
    return row;
  }

  private final BFolderManager manager;
  private final List<MgrEditRow> rows = new ArrayList<>();
}
