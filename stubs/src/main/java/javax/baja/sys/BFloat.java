// Stand-in for the framework: a float value.
package javax.baja.sys;

public final class BFloat extends BSimple
{
  public static BFloat make(float f) { return new BFloat(f); }

  public static BFloat make(String s) { return new BFloat(Float.parseFloat(s)); }

  private BFloat(float f) { this.f = f; }

  public float getFloat() { return f; }

  public boolean equals(Object o) { return o instanceof BFloat && ((BFloat) o).f == f; }
  public int hashCode() { return Float.hashCode(f); }
  public String toString() { return String.valueOf(f); }

  private final float f;
}
