// Stand-in for the framework: walks the slots of a complex.
package javax.baja.sys;

import java.util.List;

public final class SlotCursor
{
  SlotCursor(List<BComplex.Entry> entries)
  {
    this.entries = entries.toArray(new BComplex.Entry[0]);
  }

  public boolean next() { return ++index < entries.length; }

  /** Moves to the next property whose value is an instance of cls. */
  public boolean next(Class<?> cls)
  {
    while (next()) if (cls.isInstance(entries[index].value)) return true;
    return false;
  }

  public Slot slot() { return entries[index].slot; }

  public BValue get() { return entries[index].value; }

  private final BComplex.Entry[] entries;
  private int index = -1;
}
