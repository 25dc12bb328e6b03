// Stand-in for the framework: thrown when a licence feature is missing.
package javax.baja.license;

public class FeatureNotLicensedException extends Exception
{
  public FeatureNotLicensedException(String msg) { super(msg); }
}
