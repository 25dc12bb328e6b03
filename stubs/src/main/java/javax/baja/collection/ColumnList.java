// Stand-in for the framework: the columns of a table.
package javax.baja.collection;

public final class ColumnList
{
  ColumnList(Column... columns) { this.columns = columns; }

  public Column get(int index) { return columns[index]; }

  public Column[] list() { return columns.clone(); }

  private final Column[] columns;
}
