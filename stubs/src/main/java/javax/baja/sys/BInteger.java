// Stand-in for the framework: an integer value.
package javax.baja.sys;

public final class BInteger extends BSimple
{
  public static BInteger make(int i) { return new BInteger(i); }

  private BInteger(int i) { this.i = i; }

  public int getInt() { return i; }

  public boolean equals(Object o) { return o instanceof BInteger && ((BInteger) o).i == i; }
  public int hashCode() { return i; }
  public String toString() { return String.valueOf(i); }

  private final int i;
}
