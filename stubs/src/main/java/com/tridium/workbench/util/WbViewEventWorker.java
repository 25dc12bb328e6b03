// Stand-in for the framework: hands a component's events to a view.
package com.tridium.workbench.util;

import javax.baja.sys.BComponent;
import javax.baja.workbench.view.BWbComponentView;

public final class WbViewEventWorker
{
  public static WbViewEventWorker getInstance() { return INSTANCE; }

  public void registerForComponentEventsLater(BWbComponentView view, BComponent component, int mask)
  {
    component.subscribe(view::handleComponentEvent);
  }

  private static final WbViewEventWorker INSTANCE = new WbViewEventWorker();
}
