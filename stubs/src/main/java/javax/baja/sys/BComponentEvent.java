// Stand-in for the framework: an event of a component's slots.
package javax.baja.sys;

public final class BComponentEvent extends BObject
{
  public static final int PROPERTY_CHANGED = 0;
  public static final int PROPERTY_ADDED = 1;

  BComponentEvent(int id, BValue value)
  {
    this.id = id;
    this.value = value;
  }

  public int getId() { return id; }

  /** The value of the property that was added or changed. */
  public BValue getValue() { return value; }

  private final int id;
  private final BValue value;
}
