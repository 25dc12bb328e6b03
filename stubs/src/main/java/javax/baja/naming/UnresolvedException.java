// Stand-in for the framework: an ord names something that is not there.
package javax.baja.naming;

public class UnresolvedException extends RuntimeException
{
  public UnresolvedException(String msg) { super(msg); }
}
