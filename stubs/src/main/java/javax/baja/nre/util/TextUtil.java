// Stand-in for the framework: text helpers.
package javax.baja.nre.util;

public final class TextUtil
{
  public static String replace(String s, String from, String to) { return s.replace(from, to); }
}
