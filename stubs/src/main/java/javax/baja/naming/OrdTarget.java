// Stand-in for the framework: what an ord resolved to.
package javax.baja.naming;

import javax.baja.sys.BObject;

public final class OrdTarget
{
  OrdTarget(BObject object) { this.object = object; }

  public BObject get() { return object; }

  private final BObject object;
}
