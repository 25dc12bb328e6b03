// Stand-in for the framework: a pane with widgets on its edges.
package javax.baja.ui.pane;

import javax.baja.ui.BWidget;

public class BEdgePane extends BWidget
{
  public void setTop(BWidget w) { put("top", w); }

  public void setBottom(BWidget w) { put("bottom", w); }
}
