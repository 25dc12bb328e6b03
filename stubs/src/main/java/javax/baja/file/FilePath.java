// Stand-in for the framework: the file: part of an ord; "^" starts at the station folder.
package javax.baja.file;

import javax.baja.naming.OrdQuery;

public final class FilePath extends OrdQuery
{
  public FilePath(String body) { super("file", body); }
}
