// Stand-in for the framework: an event of a component's slots.
package javax.baja.sys;

public final class BComponentEvent extends BObject
{
  public static final int PROPERTY_CHANGED = 0;
  public static final int PROPERTY_ADDED = 1;

  BComponentEvent(int id, BComponent source, Slot slot, BValue value)
  {
    this.id = id;
    this.source = source;
    this.slot = slot;
    this.value = value;
  }

  public int getId() { return id; }
  public BComponent getSourceComponent() { return source; }
  public Slot getSlot() { return slot; }
  public BValue getValue() { return value; }

  private final int id;
  private final BComponent source;
  private final Slot slot;
  private final BValue value;
}
