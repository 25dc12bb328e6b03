// Stand-in for the framework: the space of a station's components; all of it is local.
package javax.baja.sys;

public final class ComponentSpace
{
  /** Nothing is proxied, so there is nothing to fetch. */
  public void sync() {}
}
