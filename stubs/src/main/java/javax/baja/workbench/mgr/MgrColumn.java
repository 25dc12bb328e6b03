// Stand-in for the framework: a column of a manager's tables.
package javax.baja.workbench.mgr;

import javax.baja.sys.Property;

public abstract class MgrColumn
{
  public static class Path extends MgrColumn
  {
    public Path(int flags) {}
  }

  public static class Name extends MgrColumn
  {
  }

  public static class Type extends MgrColumn
  {
  }

  public static class ToString extends MgrColumn
  {
    public ToString(String name, int flags) {}
  }

  /** A column that edits a property of the row's component. */
  public static class Prop extends MgrColumn
  {
    public Prop(Property property, int flags) { this.property = property; }

    public Property getProperty() { return property; }

    private final Property property;
  }
}
