// Stand-in for the framework: one scheme:body part of an ord.
package javax.baja.naming;

public class OrdQuery
{
  public OrdQuery(String scheme, String body)
  {
    this.scheme = scheme;
    this.body = body;
  }

  public String getScheme() { return scheme; }

  public String getBody() { return body; }

  public String toString() { return scheme + ":" + body; }

  private final String scheme;
  private final String body;
}
