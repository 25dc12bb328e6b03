// Stand-in for the framework: parses an XML document into XElems, through the JDK's parser.
package javax.baja.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class XParser
{
  public static XParser make(InputStream in) { return new XParser(in); }

  private XParser(InputStream in) { this.in = in; }

  public XElem parse() throws Exception
  {
    return convert(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
  }

  private static XElem convert(Element e)
  {
    XElem x = new XElem(e.getTagName());
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) x.addAttr(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
    // Only element children are copied, so text is dropped, unlike the framework's parser, which
    // keeps text content.
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) x.addContent(convert((Element) n));
    return x;
  }

  private final InputStream in;
}
