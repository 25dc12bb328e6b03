// Stand-in for the framework: a pane with a border around one widget.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

public class BBorderPane extends BWidget
{
  public BBorderPane(BWidget content) { add("content", content); }

  public BBorderPane(BWidget content, int top, int right, int bottom, int left)
  {
    this(content);
    setPadding(BInsets.make(top, right, bottom, left));
  }

  public void setBorder(BBorder border) { put("border", border); }

  public void setFill(BBrush fill) { put("fill", fill); }

  public void setMargin(BInsets margin) { put("margin", margin); }

  public void setPadding(BInsets padding) { put("padding", padding); }

  public void setLabel(BLabel label) { put("label", label); }
}
