// Stand-in for the framework: a needed service is missing.
package javax.baja.sys;

public class ServiceNotFoundException extends RuntimeException
{
  public ServiceNotFoundException(String msg) { super(msg); }
}
