// Stand-in for the framework: one installed part of a module.
package javax.baja.registry;

public final class ModuleInfo
{
  ModuleInfo(String moduleName, String base)
  {
    this.moduleName = moduleName;
    this.base = base;
  }

  final String moduleName;
  final String base;
}
