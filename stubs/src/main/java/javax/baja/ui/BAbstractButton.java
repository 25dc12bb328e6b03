// Stand-in for the framework: a button; the user's click fires actionPerformed, unless disabled.
package javax.baja.ui;

import javax.baja.sys.Property;
import javax.baja.sys.Topic;
import javax.baja.ui.event.BWidgetEvent;

public abstract class BAbstractButton extends BWidget
{
  public static final Property text = newProperty(0, "", null);
  public static final Topic actionPerformed = newTopic(0, null);

  protected BAbstractButton(String text) { setString(BAbstractButton.text, text, null); }

  /** The user's click. */
  public void click()
  {
    if (!getEnabled()) return;
    clicked();
    fire(actionPerformed, new BWidgetEvent(0, this), null);
  }

  void clicked() {}
}
