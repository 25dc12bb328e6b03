// Stand-in for the framework: a text label.
package javax.baja.ui;

import javax.baja.gx.BFont;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.ui.enums.BHalign;

public class BLabel extends BWidget
{
  public static final Property text = newProperty(0, "", null);

  public BLabel(String text) { setString(BLabel.text, text, null); }

  /**
   * The icon is dropped in this stub; the framework's label shows it beside the text.
   */
  public BLabel(BObject icon, String text) { this(text); }

  public void setFont(BFont font) { put("font", font); }

  public void setHalign(BHalign halign) { put("halign", halign); }
}
