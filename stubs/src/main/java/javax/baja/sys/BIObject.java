// Stand-in for the framework: what every object of the component model offers.
package javax.baja.sys;

public interface BIObject
{
  Type getType();
}
