// Stand-in for the framework: a view of a component; it hears the component events of the value
// it loads.
package javax.baja.workbench.view;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbPlugin;

public class BWbComponentView extends BWbPlugin
{
  public void doLoadValue(BObject value, Context cx) throws Exception
  {
    if (value instanceof BComponent) ((BComponent) value).subscribe(this::handleComponentEvent);
  }

  public void handleComponentEvent(BComponentEvent event) {}

  public void setContent(BWidget content) { put("content", content); }
}
