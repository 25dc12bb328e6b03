// Stand-in for the framework: an object resolution descriptor, queries joined by "|". It resolves
// station:, slot:/path, h:<handle>, bql:select ... from module:Type, file:^path and
// module://name/path; there are no sessions, so every ord is already session-relative.
package javax.baja.naming;

import javax.baja.collection.BQueryResult;
import javax.baja.file.BFileSystem;
import javax.baja.file.FilePath;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;

import com.tridium.util.CompUtil;

public final class BOrd extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  public static BOrd make(String s) { return s == null || s.isEmpty() || s.equals("null") ? NULL : new BOrd(s); }

  private BOrd(String s) { this.s = s; }

  public OrdQuery[] parse()
  {
    String[] parts = s.split("\\|");
    OrdQuery[] queries = new OrdQuery[parts.length];
    for (int i = 0; i < parts.length; i++)
    {
      int colon = parts[i].indexOf(':');
      String scheme = colon < 0 ? "" : parts[i].substring(0, colon).trim();
      String body = parts[i].substring(colon + 1);
      queries[i] = scheme.equals("file") ? new FilePath(body) : new OrdQuery(scheme, body);
    }
    return queries;
  }

  public OrdTarget resolve() { return resolve(null); }

  /** The base, which may itself be an ord, is resolved only when a query needs a component. */
  public OrdTarget resolve(BObject base)
  {
    if (this == NULL) throw new UnresolvedException("null ord");
    BObject cur = base;
    for (OrdQuery q : parse())
    {
      switch (q.getScheme())
      {
        case "station": cur = station(cur); break;
        case "slot": cur = slot(component(cur), q.getBody()); break;
        case "h": cur = handle(component(cur), q.getBody()); break;
        case "bql": cur = BQueryResult.run(component(cur), q.getBody()); break;
        case "file": cur = BFileSystem.INSTANCE.findFile((FilePath) q); break;
        case "module": cur = BFileSystem.INSTANCE.findModuleFile(q.getBody()); break;
        // Only the six schemes above resolve here, while the framework resolves any installed
        // scheme, such as ip: or service:.
        default: throw new UnresolvedException("unknown scheme in " + s);
      }
    }
    return new OrdTarget(cur);
  }

  public BObject get() { return resolve().get(); }

  public BObject get(BObject base) { return resolve(base).get(); }

  /**
   * Returns the ord unchanged; the framework strips the host and session queries.
   */
  public BOrd relativizeToSession() { return this; }

  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd) o).s.equals(s); }
  public int hashCode() { return s.hashCode(); }
  public String toString() { return s; }

////////////////////////////////////////////////////////////////
// Schemes
////////////////////////////////////////////////////////////////

  private static BComponent component(BObject cur)
  {
    if (cur instanceof BOrd) cur = ((BOrd) cur).get();
    if (cur == null) cur = Sys.getStation();
    if (!(cur instanceof BComponent)) throw new UnresolvedException("no component to resolve from");
    return (BComponent) cur;
  }

  private static BComplex root(BComplex c)
  {
    while (c.getParent() != null) c = c.getParent();
    return c;
  }

  /** The station of the base, or the running one. */
  private static BStation station(BObject cur)
  {
    BComplex root = cur == null ? null : root(component(cur));
    if (root instanceof BStation) return (BStation) root;
    if (Sys.getStation() == null) throw new UnresolvedException("no station");
    return Sys.getStation();
  }

  private static BObject slot(BComponent cur, String path)
  {
    BComplex c = path.startsWith("/") ? root(cur) : cur;
    BValue v = c;
    for (String name : path.split("/"))
    {
      if (name.isEmpty()) continue;
      v = c.get(name);
      if (v == null) throw new UnresolvedException("slot:" + path);
      if (v instanceof BComplex) c = (BComplex) v;
    }
    return v;
  }

  private static BComponent handle(BComponent cur, String handle)
  {
    BComplex root = root(cur);
    if (root instanceof BComponent)
    {
      if (((BComponent) root).getHandle().equals(handle)) return (BComponent) root;
      for (BComponent c : CompUtil.getDescendants((BComponent) root, BComponent.class))
        if (c.getHandle().equals(handle)) return c;
    }
    throw new UnresolvedException("h:" + handle);
  }

  private final String s;
}
