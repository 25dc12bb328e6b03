// Stand-in for the framework: a pane that scrolls its content.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BScrollPane extends BWidget
{
  public void setContent(BWidget content) { put("content", content); }
}
