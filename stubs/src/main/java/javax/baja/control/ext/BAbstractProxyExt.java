// Stand-in for the framework: the extension that ties a point to its driver.
package javax.baja.control.ext;

import javax.baja.sys.BComponent;

public abstract class BAbstractProxyExt extends BComponent
{
}
