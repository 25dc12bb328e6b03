// Stand-in for the framework: the installed modules, read from the META-INF/baja-module.properties
// that each part ships (package prefix = module name).
package javax.baja.registry;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class Registry
{
  public static final Registry INSTANCE = new Registry();

  private Registry()
  {
    try
    {
      Enumeration<URL> e = Registry.class.getClassLoader().getResources(DECLARATION);
      while (e.hasMoreElements())
      {
        URL u = e.nextElement();
        Properties p = new Properties();
        try (InputStream in = u.openStream()) { p.load(in); }
        String base = u.toString().substring(0, u.toString().length() - DECLARATION.length());
        for (String pkg : p.stringPropertyNames())
        {
          String module = p.getProperty(pkg);
          packages.put(pkg, module);
          if (modules.stream().noneMatch(m -> m.moduleName.equals(module) && m.base.equals(base)))
            modules.add(new ModuleInfo(module, base));
        }
      }
    }
    catch (IOException e) { throw new UncheckedIOException(e); }
  }

  public ModuleInfo[] getModules(String name)
  {
    return modules.stream().filter(m -> m.moduleName.equals(name)).toArray(ModuleInfo[]::new);
  }

  /** The module of the longest declared package prefix of the class. */
  public String moduleOf(Class<?> cls)
  {
    String best = null;
    String module = "unknown";
    for (Map.Entry<String, String> e : packages.entrySet())
    {
      String pkg = e.getKey();
      if ((cls.getName().startsWith(pkg + ".")) && (best == null || pkg.length() > best.length()))
      {
        best = pkg;
        module = e.getValue();
      }
    }
    return module;
  }

  /** The file at path inside one of the module's parts, or null. */
  public URL getModuleResource(String module, String path)
  {
    for (ModuleInfo m : getModules(module))
    {
      try
      {
        URL u = new URL(m.base + path);
        u.openStream().close();
        return u;
      }
      catch (IOException e) { /* not in this part */ }
    }
    return null;
  }

  private static final String DECLARATION = "META-INF/baja-module.properties";
  private final Map<String, String> packages = new HashMap<>();
  private final List<ModuleInfo> modules = new ArrayList<>();
}
