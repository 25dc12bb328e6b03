// Stand-in for the framework: a relative time.
package javax.baja.sys;

public final class BRelTime extends BSimple
{
  public static BRelTime makeHours(int hours) { return make(hours * 3600_000L); }

  public static BRelTime make(long millis) { return new BRelTime(millis); }

  private BRelTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }

  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime) o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }
  public String toString() { return millis + "ms"; }

  private final long millis;
}
