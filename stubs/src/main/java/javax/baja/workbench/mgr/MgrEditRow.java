// Stand-in for the framework: one row of a manager edit: a component and the cells to write.
package javax.baja.workbench.mgr;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;

public class MgrEditRow
{
  MgrEditRow(BComponent component, boolean isNew)
  {
    this.component = component;
    this.isNew = isNew;
  }

  public void setCell(MgrColumn column, BValue value) { cells.put(column, value); }

  final BComponent component;
  final boolean isNew;
  final Map<MgrColumn, BValue> cells = new LinkedHashMap<>();
}
