// Stand-in for the framework: dialogs; an error dialog puts its message on the log.
package javax.baja.ui;

import java.util.logging.Logger;

public class BDialog extends BWidget
{
  public static void error(BWidget owner, String message) { LOG.severe(message); }

  private static final Logger LOG = Logger.getLogger("ui.dialog");
}
