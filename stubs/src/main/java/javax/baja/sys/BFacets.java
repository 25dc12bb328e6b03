// Stand-in for the framework: an immutable set of named values describing a slot or point.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BFacets extends BSimple
{
  public static final BFacets DEFAULT = new BFacets(new LinkedHashMap<>());

  public static BFacets make(String name, BObject value)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    m.put(name, value);
    return new BFacets(m);
  }

  public static BFacets make(String name, int value) { return make(name, BInteger.make(value)); }
  public static BFacets make(String name, boolean value) { return make(name, BBoolean.make(value)); }
  public static BFacets make(String name, String value) { return make(name, BString.make(value)); }

  public static BFacets make(BFacets facets) { return facets; }

  /** The union, b's values winning. A null a counts as empty. */
  public static BFacets make(BFacets a, BFacets b)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    if (a != null) m.putAll(a.map);
    m.putAll(b.map);
    return new BFacets(m);
  }

  public static BFacets makeRemove(BFacets facets, String name)
  {
    Map<String, BObject> m = new LinkedHashMap<>(facets.map);
    m.remove(name);
    return new BFacets(m);
  }

  private BFacets(Map<String, BObject> map) { this.map = map; }

  public BObject get(String name) { return map.get(name); }

  public BObject get(String name, BObject def) { return map.getOrDefault(name, def); }

  public boolean equals(Object o) { return o instanceof BFacets && ((BFacets) o).map.equals(map); }
  public int hashCode() { return map.hashCode(); }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    map.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : ",").append(k).append('=').append(v));
    return sb.toString();
  }

  private final Map<String, BObject> map;
}
