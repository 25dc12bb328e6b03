// Stand-in for the framework: a path of slot names from the station root, and the escaping of
// names: every character but letters, digits and _ is written as $ and two hex digits.
package javax.baja.naming;

public final class SlotPath
{
  public SlotPath(String body) { this.body = body; }

  public static String escape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (char c : s.toCharArray())
    {
      if (Character.isLetterOrDigit(c) || c == '_') sb.append(c);
      else sb.append('$').append(String.format("%02x", (int) c));
    }
    return sb.toString();
  }

  public static String unescape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 2 < s.length() && isHex(s, i + 1) && isHex(s, i + 2))
      {
        sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else sb.append(c);
    }
    return sb.toString();
  }

  private static boolean isHex(String s, int i) { return Character.digit(s.charAt(i), 16) >= 0; }

  public String toString() { return "slot:" + body; }

  private final String body;
}
