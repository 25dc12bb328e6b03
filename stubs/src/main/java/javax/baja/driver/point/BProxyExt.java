// Stand-in for the framework: a driver's proxy extension of a point.
package javax.baja.driver.point;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;

public abstract class BProxyExt extends BAbstractProxyExt
{
  public static final Property deviceFacets = newProperty(0, BFacets.DEFAULT, null);

  public BFacets getDeviceFacets() { return (BFacets) get(deviceFacets); }

  public BControlPoint getParentPoint() { return (BControlPoint) getParent(); }

  public BFacets getPointFacets() { return getParentPoint().getFacets(); }
}
