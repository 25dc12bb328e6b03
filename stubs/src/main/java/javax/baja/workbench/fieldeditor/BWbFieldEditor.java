// Stand-in for the framework: a field editor of one value. The user's new value fires
// pluginModified, then actionPerformed, unless the editor is disabled.
package javax.baja.workbench.fieldeditor;

import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Topic;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.workbench.BWbPlugin;

import com.tridium.workbench.fieldeditors.BDynamicEnumFE;

public class BWbFieldEditor extends BWbPlugin
{
  public static final Property value = newProperty(0, BString.DEFAULT, null);
  public static final Topic pluginModified = newTopic(0, null);
  public static final Topic actionPerformed = newTopic(0, null);

  /** A choice editor for a dynamic enum, a plain one for anything else. */
  public static BWbFieldEditor makeFor(BObject v) { return v instanceof BDynamicEnum ? new BDynamicEnumFE() : new BWbFieldEditor(); }

  public void loadValue(BObject v, BFacets facets) { loadValue(v); }

  public BObject saveValue() throws Exception { return saveValue(null); }

  public void doLoadValue(BObject v, Context cx) { set(value, (BValue) v, null); }

  public BObject doSaveValue(BObject v, Context cx) { return get(value); }

  /** The user's new value. */
  public void edit(BValue v)
  {
    if (!getEnabled()) return;
    set(value, v, null);
    fire(pluginModified, new BWidgetEvent(0, this), null);
    fire(actionPerformed, new BWidgetEvent(0, this), null);
  }
}
