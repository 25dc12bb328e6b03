// Stand-in for the framework: the model of a folder manager.
package javax.baja.workbench.mgr.folder;

import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrModel;

public abstract class FolderModel extends MgrModel
{
  public FolderModel(BFolderManager manager) { super(manager); }

  /** The type of the sub-folders that New Folder makes. */
  public abstract Type getFolderType();
}
