// Stand-in for the framework: types, the running station, the licence manager and the registry.
package javax.baja.sys;

import java.util.HashMap;
import java.util.Map;

import javax.baja.license.LicenseManager;
import javax.baja.registry.Registry;

public final class Sys
{
  public static synchronized Type loadType(Class<?> cls)
  {
    return types.computeIfAbsent(cls, c -> new Type(c, Registry.INSTANCE.moduleOf(c)));
  }

  public static BStation getStation() { return station; }

  public static LicenseManager getLicenseManager() { return LicenseManager.INSTANCE; }

  public static Registry getRegistry() { return Registry.INSTANCE; }

  static void setStation(BStation s) { station = s; }

  private static final Map<Class<?>, Type> types = new HashMap<>();
  private static volatile BStation station;
}
