// Stand-in for the framework: an ordinal within a range of tags.
package javax.baja.sys;

public final class BDynamicEnum extends BSimple
{
  public static BDynamicEnum make(int ordinal) { return make(ordinal, BEnumRange.NULL); }

  public static BDynamicEnum make(int ordinal, BEnumRange range) { return new BDynamicEnum(ordinal, range); }

  private BDynamicEnum(int ordinal, BEnumRange range)
  {
    this.ordinal = ordinal;
    this.range = range;
  }

  public int getOrdinal() { return ordinal; }

  public BEnumRange getRange() { return range; }

  public String getTag() { return range.getTag(ordinal); }

  /** There is no lexicon, so the display tag is the tag itself. */
  public String getDisplayTag(Context cx) { return getTag(); }

  public boolean equals(Object o)
  {
    return o instanceof BDynamicEnum && ((BDynamicEnum) o).ordinal == ordinal && ((BDynamicEnum) o).range.equals(range);
  }

  public int hashCode() { return ordinal; }
  public String toString() { return getTag(); }

  private final int ordinal;
  private final BEnumRange range;
}
