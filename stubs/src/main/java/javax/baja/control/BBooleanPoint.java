// Stand-in for the framework: a boolean point.
package javax.baja.control;

public class BBooleanPoint extends BControlPoint
{
}
