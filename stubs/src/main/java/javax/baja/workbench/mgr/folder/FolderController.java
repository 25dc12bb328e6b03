// Stand-in for the framework: the controller of a folder manager, with its New Folder command.
package javax.baja.workbench.mgr.folder;

import javax.baja.sys.Context;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrTypeInfo;

public class FolderController extends MgrController
{
  public FolderController(BFolderManager manager) { super(manager); }

  public CommandArtifact doNewFolder(Context cx) throws Exception
  {
    MgrEdit e = makeEdit(newFolder.getLabel());
    MgrTypeInfo type = MgrTypeInfo.make(((FolderModel) manager.getModel()).getFolderType());
    e.addRow(type.newInstance(), new MgrTypeInfo[] { type });
    return e.invoke(cx);
  }

  public final MgrCommand newFolder = new MgrCommand("New Folder", this::doNewFolder);
}
