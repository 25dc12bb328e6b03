// Stand-in for the framework: an XML element with attributes in order and child elements.
package javax.baja.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only attributes and child elements, unlike the framework's XElem, which can also hold text
 * content.
 */
public class XElem
{
  public XElem() { this(null); }

  public XElem(String name) { this.name = name; }

  public XElem elem(String name)
  {
    XElem[] e = elems(name);
    return e.length == 0 ? null : e[0];
  }

  public XElem[] elems(String name)
  {
    return kids.stream().filter(k -> name.equals(k.name)).toArray(XElem[]::new);
  }

  /** -1 when there is no such attribute. */
  public int attrIndex(String name) { return attrNames.indexOf(name); }

  public String attrValue(int index) { return attrValues.get(index); }

  public void addAttr(String name, String value)
  {
    attrNames.add(name);
    attrValues.add(value);
  }

  public void setAttr(String name, String value)
  {
    int i = attrIndex(name);
    if (i < 0) addAttr(name, value);
    else attrValues.set(i, value);
  }

  public void addContent(XElem kid) { kids.add(kid); }

  public void write(XWriter out) { write(out, ""); }

  private void write(XWriter out, String indent)
  {
    out.write(indent + "<" + name);
    for (int i = 0; i < attrNames.size(); i++) out.write(" " + attrNames.get(i) + "=\"" + XWriter.safe(attrValues.get(i)) + "\"");
    if (kids.isEmpty())
    {
      out.write("/>\n");
      return;
    }
    out.write(">\n");
    for (XElem k : kids) k.write(out, indent + "  ");
    out.write(indent + "</" + name + ">\n");
  }

  private final String name;
  private final List<String> attrNames = new ArrayList<>();
  private final List<String> attrValues = new ArrayList<>();
  private final List<XElem> kids = new ArrayList<>();
}
