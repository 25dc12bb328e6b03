// Stand-in for the framework's licence server: it holds no licence and always refuses.
package javax.baja.license;

public final class LicenseManager
{
  public static final LicenseManager INSTANCE = new LicenseManager();

  private LicenseManager() {}

  public void getFeature(String vendor, String feature) throws FeatureNotLicensedException
  {
    throw new FeatureNotLicensedException(vendor + "." + feature);
  }
}
