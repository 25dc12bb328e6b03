// Stand-in for the framework: the table that a bql: query gives. It knows the two queries the
// module runs: "select handleOrd from module:Type" (the base and its descendants of that type)
// and "select count(*) from module:Type" (one row holding their count).
package javax.baja.collection;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;

import com.tridium.util.CompUtil;

public final class BQueryResult extends BObject implements BITable<BObject>
{
  public static BQueryResult run(BComponent base, String query)
  {
    Matcher m = SELECT.matcher(query.trim());
    if (!m.matches()) throw new UnresolvedException("bql:" + query);
    String column = m.group(1).trim();
    List<BComponent> found = new ArrayList<>();
    if (is(base, m.group(2))) found.add(base);
    for (BComponent c : CompUtil.getDescendants(base, BComponent.class))
      if (is(c, m.group(2))) found.add(c);
    List<BObject> rows = new ArrayList<>();
    if (column.equalsIgnoreCase("count(*)"))
      rows.add(BInteger.make(found.size()));
    else if (column.equals("handleOrd"))
      for (BComponent c : found) rows.add(c.getHandleOrd());
    else
      throw new UnresolvedException("bql column " + column);
    return new BQueryResult(new Column(column), rows);
  }

  private static boolean is(BComponent c, String typeSpec)
  {
    for (Class<?> k = c.getClass(); k != BObject.class; k = k.getSuperclass())
      if (Sys.loadType(k).toString().equals(typeSpec)) return true;
    return false;
  }

  private BQueryResult(Column column, List<BObject> rows)
  {
    this.columns = new ColumnList(column);
    this.rows = rows;
  }

  public ColumnList getColumns() { return columns; }

  public TableCursor<BObject> cursor() { return new TableCursor<>(rows); }

  private static final Pattern SELECT = Pattern.compile("(?i)select\\s+(.+?)\\s+from\\s+(\\S+)");
  private final ColumnList columns;
  private final List<BObject> rows;
}
