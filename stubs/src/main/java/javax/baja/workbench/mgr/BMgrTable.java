// Stand-in for the framework: a manager's table, its rows and the rows the user selected.
package javax.baja.workbench.mgr;

import javax.baja.ui.BWidget;

public class BMgrTable extends BWidget
{
  public Object[] getRows() { return rows.clone(); }

  void setRows(Object[] rows) { this.rows = rows.clone(); }

  public Object[] getSelectedObjects() { return selected.clone(); }

  /** The user's selection. */
  public void select(Object... rows) { selected = rows.clone(); }

  private Object[] rows = new Object[0];
  private Object[] selected = new Object[0];
}
