// Stand-in for the framework: a table of rows.
package javax.baja.collection;

import javax.baja.sys.BIObject;

public interface BITable<T> extends BIObject
{
  ColumnList getColumns();

  TableCursor<T> cursor();
}
