// Stand-in for the framework: a named member of a complex; a static one is named by its field.
package javax.baja.sys;

public abstract class Slot
{
  Slot(String name, int flags, BFacets facets)
  {
    this.name = name;
    this.flags = flags;
    this.facets = facets == null ? BFacets.DEFAULT : facets;
  }

  public String getName() { return name; }
  public int getDefaultFlags() { return flags; }
  public BFacets getFacets() { return facets; }
  public boolean isFrozen() { return frozen; }

  public String toString() { return name; }

  String name;
  boolean frozen;
  final int flags;
  final BFacets facets;
}
