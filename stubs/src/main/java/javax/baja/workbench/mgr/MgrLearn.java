// Stand-in for the framework: the learn (discovery) table of a manager.
package javax.baja.workbench.mgr;

import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.workbench.mgr.folder.BFolderManager;

public abstract class MgrLearn
{
  public MgrLearn(BFolderManager manager) {}

  protected abstract MgrColumn[] makeColumns();

  public MgrTypeInfo[] toTypes(Object discovery) { return null; }

  public void load(BComponent value) {}

  public void updateRoots(Object[] roots) { table.setRows(roots); }

  /** Submitted jobs run to their end, so the job is complete when it is set. */
  public void setJob(BOrd ord) { jobComplete(BJob.find(ord)); }

  public void jobComplete(BJob job) {}

  public BMgrTable getTable() { return table; }

  private final BMgrTable table = new BMgrTable();
}
