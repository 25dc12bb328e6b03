// Stand-in for the framework: an object that can sit in a property slot.
package javax.baja.sys;

public abstract class BValue extends BObject
{
  /** A copy that shares no mutable state with this value. */
  public abstract BValue newCopy();
}
