// Stand-in for the framework: a complex with frozen slots only, held inside a component.
package javax.baja.sys;

public abstract class BStruct extends BComplex
{
}
