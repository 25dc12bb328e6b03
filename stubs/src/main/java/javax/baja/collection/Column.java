// Stand-in for the framework: a column of a table.
package javax.baja.collection;

public final class Column
{
  Column(String name) { this.name = name; }

  public String getName() { return name; }

  private final String name;
}
