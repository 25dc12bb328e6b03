// Stand-in for the framework: walks the rows of a table.
package javax.baja.collection;

import java.util.List;

import javax.baja.sys.BObject;

public final class TableCursor<T>
{
  TableCursor(List<BObject> rows) { this.rows = rows; }

  public boolean next() { return ++index < rows.size(); }

  /** Each table here has one column. */
  public BObject cell(Column column) { return rows.get(index); }

  private final List<BObject> rows;
  private int index = -1;
}
