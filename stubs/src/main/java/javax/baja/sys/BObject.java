// Stand-in for the framework: the root of the component model's objects.
package javax.baja.sys;

public abstract class BObject implements BIObject
{
  public Type getType() { return Sys.loadType(getClass()); }

  public boolean isComponent() { return false; }

  public BComponent asComponent() { return null; }

  public String toString(Context cx) { return toString(); }
}
