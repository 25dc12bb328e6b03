// Stand-in for the framework: the status bits of a point value.
package javax.baja.status;

import javax.baja.sys.BSimple;

public final class BStatus extends BSimple
{
  public static final int FAULT = 0x02;
  public static final int NULL = 0x40;

  public static final BStatus ok = new BStatus(0);
  public static final BStatus nullStatus = new BStatus(NULL);

  public static BStatus make(int bits) { return bits == 0 ? ok : new BStatus(bits); }

  private BStatus(int bits) { this.bits = bits; }

  public int getBits() { return bits; }

  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus) o).bits == bits; }
  public int hashCode() { return bits; }

  public String toString()
  {
    if (bits == 0) return "{ok}";
    // Names only fault and null; other set bits print {}, unlike the framework.
    return "{" + ((bits & FAULT) != 0 ? "fault" : "") + ((bits & FAULT) != 0 && (bits & NULL) != 0 ? "," : "") + ((bits & NULL) != 0 ? "null" : "") + "}";
  }

  private final int bits;
}
