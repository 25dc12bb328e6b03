// Stand-in for the framework: the root of a station; starting it starts the tree, then its services.
package javax.baja.sys;

import com.tridium.util.CompUtil;

public class BStation extends BComponent
{
  public void start()
  {
    Sys.setStation(this);
    super.start();
    for (BIService s : CompUtil.getDescendants(this, BIService.class))
      ((BComponent) s).host("serviceStarted", s::serviceStarted);
  }

  public void stop()
  {
    for (BIService s : CompUtil.getDescendants(this, BIService.class))
      ((BComponent) s).host("serviceStopped", s::serviceStopped);
    super.stop();
    if (Sys.getStation() == this) Sys.setStation(null);
  }

  final ComponentSpace space = new ComponentSpace();
}
