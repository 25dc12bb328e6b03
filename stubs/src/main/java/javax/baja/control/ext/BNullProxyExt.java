// Stand-in for the framework: the proxy extension of a point that has no driver.
package javax.baja.control.ext;

public class BNullProxyExt extends BAbstractProxyExt
{
}
