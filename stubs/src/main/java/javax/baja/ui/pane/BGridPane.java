// Stand-in for the framework: a pane of widgets in columns.
package javax.baja.ui.pane;

import javax.baja.sys.BInteger;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BGridPane extends BWidget
{
  public BGridPane(int columns) { put("columns", BInteger.make(columns)); }

  public void setHalign(BHalign halign) { put("halign", halign); }

  public void setValign(BValign valign) { put("valign", valign); }
}
