// Stand-in for the framework: slot flag bits.
package javax.baja.sys;

public final class Flags
{
  public static final int READONLY  = 0x01;
  public static final int TRANSIENT = 0x02;
  public static final int HIDDEN    = 0x04;
  public static final int SUMMARY   = 0x08;
  public static final int ASYNC     = 0x10;

  public static boolean isTransient(BComplex c, Slot s) { return (c.getFlags(s) & TRANSIENT) != 0; }
  public static boolean isHidden(BComplex c, Slot s) { return (c.getFlags(s) & HIDDEN) != 0; }
}
