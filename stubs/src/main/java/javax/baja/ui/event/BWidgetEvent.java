// Stand-in for the framework: an event of a widget, naming the widget.
package javax.baja.ui.event;

import javax.baja.sys.BSimple;
import javax.baja.ui.BWidget;

public class BWidgetEvent extends BSimple
{
  public BWidgetEvent() { this(0, null); }

  /** The id tells what happened; this stand-in keeps only the widget. */
  public BWidgetEvent(int id, BWidget widget) { this.widget = widget; }

  public BWidget getWidget() { return widget; }

  /** The name of the widget. */
  public String getName() { return widget == null ? null : widget.getName(); }

  private final BWidget widget;
}
