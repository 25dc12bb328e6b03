// Stand-in for the framework: a component that is just a list of named values.
package javax.baja.sys;

public class BVector extends BComponent
{
}
