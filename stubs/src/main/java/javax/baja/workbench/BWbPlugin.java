// Stand-in for the framework: a Workbench plugin; it loads a value, is marked modified by the
// setModified action, and saves.
package javax.baja.workbench;

import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BWidgetEvent;

public class BWbPlugin extends BWidget
{
  public static final Action setModified = newAction(0, new BWidgetEvent(), null);

  public void doSetModified(BWidgetEvent event) { modified = true; }

  public boolean isModified() { return modified; }

  public boolean isModifiedStateLocked() { return false; }

  public BObject getCurrentValue() { return currentValue; }

  public void loadValue(BObject value) { loadValue(value, null); }

  public void loadValue(BObject value, Context cx)
  {
    currentValue = value;
    try { doLoadValue(value, cx); }
    catch (Exception e) { throw new IllegalStateException(e); }
    modified = false;
  }

  public void doLoadValue(BObject value, Context cx) throws Exception {}

  public BObject saveValue(Context cx) throws Exception { return saveValue(currentValue, cx); }

  public BObject saveValue(BObject value, Context cx) throws Exception
  {
    BObject saved = doSaveValue(value, cx);
    modified = false;
    return saved;
  }

  public BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  public BWbShell getWbShell() { return (BWbShell) getShell(); }

  /** There are no sessions, so there is no context to hand on. */
  public Context getCurrentContext() { return null; }

  private BObject currentValue;
  private boolean modified;
}
