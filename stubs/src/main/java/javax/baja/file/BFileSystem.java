// Stand-in for the framework: the station's files, under the folder that the system property
// station.home names (the working folder when it is unset), and the files inside modules.
package javax.baja.file;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.baja.file.types.text.BXmlFile;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;

public final class BFileSystem
{
  public static final BFileSystem INSTANCE = new BFileSystem();

  private BFileSystem() {}

  /** Creates the file and its folders. */
  public BObject makeFile(FilePath path) throws IOException
  {
    File f = toFile(path);
    f.getParentFile().mkdirs();
    if (!f.createNewFile() && !f.isFile()) throw new IOException("cannot create " + f);
    return new BXmlFile(f.toURI().toURL());
  }

  public BObject findFile(FilePath path)
  {
    File f = toFile(path);
    if (!f.isFile()) throw new UnresolvedException(path.toString());
    try { return new BXmlFile(f.toURI().toURL()); }
    catch (IOException e) { throw new UnresolvedException(path + ": " + e); }
  }

  /** body is //module/path. */
  public BObject findModuleFile(String body)
  {
    String s = body.replaceFirst("^//", "");
    int slash = s.indexOf('/');
    URL u = slash < 0 ? null : Sys.getRegistry().getModuleResource(s.substring(0, slash), s.substring(slash + 1));
    if (u == null) throw new UnresolvedException("module:" + body);
    return new BXmlFile(u);
  }

  private static File toFile(FilePath path)
  {
    String home = System.getProperty("station.home", System.getProperty("user.dir"));
    return new File(home, path.getBody().replaceFirst("^\\^", ""));
  }
}
