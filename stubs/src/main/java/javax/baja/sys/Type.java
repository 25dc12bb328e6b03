// Stand-in for the framework: a class of the component model, named module:Name.
package javax.baja.sys;

public final class Type
{
  Type(Class<?> cls, String moduleName)
  {
    this.cls = cls;
    this.moduleName = moduleName;
    String n = cls.getSimpleName();
    this.typeName = n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1)) ? n.substring(1) : n;
  }

  public boolean is(Type t) { return t.cls.isAssignableFrom(cls); }

  public String getTypeName() { return typeName; }

  public Class<?> getTypeClass() { return cls; }

  /** The type name split into words: CBusProxyExt gives "C Bus Proxy Ext". */
  public String getDisplayName(Context cx)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < typeName.length(); i++)
    {
      char c = typeName.charAt(i);
      if (i > 0 && Character.isUpperCase(c)) sb.append(' ');
      sb.append(c);
    }
    return sb.toString();
  }

  public String toString() { return moduleName + ":" + typeName; }

  private final Class<?> cls;
  private final String moduleName;
  private final String typeName;
}
