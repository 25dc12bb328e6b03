// Stand-in for the framework: a text editor; the user's typing replaces the text and fires
// textModified, unless the editor is disabled or read-only.
package javax.baja.ui.text;

import javax.baja.sys.Property;
import javax.baja.sys.Topic;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BWidgetEvent;

public class BTextEditor extends BWidget
{
  public static final Property text = newProperty(0, "", null);
  public static final Property editable = newProperty(0, true, null);
  public static final Topic textModified = newTopic(0, null);

  public BTextEditor(String text) { setText(text); }

  public String getText() { return getString(text); }

  public void setText(String v) { setString(text, v, null); }

  public void setEditable(boolean v) { setBoolean(editable, v, null); }

  /** The user's typing. */
  public void type(String s)
  {
    if (!getEnabled() || !getBoolean(editable)) return;
    setText(s);
    fire(textModified, new BWidgetEvent(0, this), null);
  }
}
