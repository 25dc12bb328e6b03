// Stand-in for the framework: an immutable value, so its copy is itself.
package javax.baja.sys;

public abstract class BSimple extends BValue
{
  public BValue newCopy() { return this; }
}
