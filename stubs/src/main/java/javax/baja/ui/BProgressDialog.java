// Stand-in for the framework: a progress dialog; open runs the worker to its end.
package javax.baja.ui;

import java.util.logging.Logger;

public class BProgressDialog extends BWidget
{
  public static BProgressDialog open(BWidget owner, String title, Worker worker)
  {
    BProgressDialog dialog = new BProgressDialog();
    dialog.add("progressBar", new BProgressBar());
    worker.dialog = dialog;
    // Here the worker runs to its end on the calling thread, and nothing calls doCancel; the
    // framework runs it in the background behind the open dialog.
    try { worker.doRun(); }
    catch (Exception e) { LOG.warning(title + ": " + e); }
    return dialog;
  }

  public BProgressBar getProgressBar() { return (BProgressBar) get("progressBar"); }

  public abstract static class Worker
  {
    public abstract void doRun() throws Exception;

    public void doCancel() throws Exception {}

    public BProgressDialog getDialog() { return dialog; }

    private BProgressDialog dialog;
  }

  private static final Logger LOG = Logger.getLogger("ui.dialog");
}
