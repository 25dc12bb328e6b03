// Stand-in for the framework: a boolean writable.
package javax.baja.control;

public class BBooleanWritable extends BBooleanPoint
{
}
