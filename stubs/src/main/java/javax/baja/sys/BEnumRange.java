// Stand-in for the framework: the ordinals and tags an enum may take.
package javax.baja.sys;

import java.util.Arrays;

public final class BEnumRange extends BSimple
{
  public static final BEnumRange NULL = new BEnumRange(new int[0], new String[0]);

  /** Ordinals 0 to n-1. */
  public static BEnumRange make(String[] tags)
  {
    int[] ordinals = new int[tags.length];
    for (int i = 0; i < tags.length; i++) ordinals[i] = i;
    return make(ordinals, tags);
  }

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    if (ordinals.length != tags.length) throw new IllegalArgumentException("ordinals and tags differ in length");
    return new BEnumRange(ordinals.clone(), tags.clone());
  }

  private BEnumRange(int[] ordinals, String[] tags)
  {
    this.ordinals = ordinals;
    this.tags = tags;
  }

  public int[] getOrdinals() { return ordinals.clone(); }

  /** The tag of the ordinal, or the ordinal's digits when it is not in the range. */
  public String getTag(int ordinal)
  {
    for (int i = 0; i < ordinals.length; i++) if (ordinals[i] == ordinal) return tags[i];
    return String.valueOf(ordinal);
  }

  public boolean equals(Object o)
  {
    return o instanceof BEnumRange && Arrays.equals(((BEnumRange) o).ordinals, ordinals) && Arrays.equals(((BEnumRange) o).tags, tags);
  }

  public int hashCode() { return Arrays.hashCode(ordinals) * 31 + Arrays.hashCode(tags); }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < ordinals.length; i++) sb.append(i == 0 ? "" : ",").append(tags[i]).append('=').append(ordinals[i]);
    return sb.toString();
  }

  private final int[] ordinals;
  private final String[] tags;
}
