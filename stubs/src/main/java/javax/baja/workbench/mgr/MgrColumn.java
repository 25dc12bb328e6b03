// Stand-in for the framework: a column of a manager's tables.
package javax.baja.workbench.mgr;

import javax.baja.sys.Property;

public abstract class MgrColumn
{
  protected MgrColumn(String name) { this.name = name; }

  public String getName() { return name; }

  private final String name;

  public static class Path extends MgrColumn
  {
    public Path(int flags) { super("Path"); }
  }

  public static class Name extends MgrColumn
  {
    public Name() { super("Name"); }
  }

  public static class Type extends MgrColumn
  {
    public Type() { super("Type"); }
  }

  public static class ToString extends MgrColumn
  {
    public ToString(String name, int flags) { super(name); }
  }

  /** A column that edits a property of the row's component. */
  public static class Prop extends MgrColumn
  {
    public Prop(Property property, int flags)
    {
      super(property.getName());
      this.property = property;
    }

    public Property getProperty() { return property; }

    private final Property property;
  }
}
