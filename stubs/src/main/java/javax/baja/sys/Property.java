// Stand-in for the framework: a slot that holds a value.
package javax.baja.sys;

public final class Property extends Slot
{
  Property(String name, int flags, BValue defaultValue, BFacets facets)
  {
    super(name, flags, facets);
    this.defaultValue = defaultValue;
  }

  public BValue getDefaultValue() { return defaultValue; }

  /** The type of the value the slot holds. */
  public Type getType() { return defaultValue.getType(); }

  private final BValue defaultValue;
}
