// Stand-in for the framework: writes XML text as UTF-8.
package javax.baja.xml;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

public class XWriter extends PrintWriter
{
  public XWriter(OutputStream out) { super(new OutputStreamWriter(out, StandardCharsets.UTF_8)); }

  public void prolog() { write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); }

  static String safe(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
