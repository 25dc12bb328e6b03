// Stand-in for the framework: a control point, with its facets and its proxy extension.
package javax.baja.control;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BControlPoint extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.DEFAULT, null);
  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);

  public BFacets getFacets() { return (BFacets) get(facets); }

  public void setFacets(BFacets v) { set(facets, v, null); }

  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt) get(proxyExt); }

  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }

  public static final Type TYPE = Sys.loadType(BControlPoint.class);
}
