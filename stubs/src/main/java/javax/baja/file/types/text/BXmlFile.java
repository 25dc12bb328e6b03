// Stand-in for the framework: an XML file of the station or of a module (read-only).
package javax.baja.file.types.text;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;

import javax.baja.sys.BObject;

public final class BXmlFile extends BObject
{
  public BXmlFile(URL url) { this.url = url; }

  public byte[] read() throws IOException
  {
    try (InputStream in = getInputStream()) { return in.readAllBytes(); }
  }

  public InputStream getInputStream() throws IOException { return url.openStream(); }

  public OutputStream getOutputStream() throws IOException
  {
    if (!url.getProtocol().equals("file")) throw new IOException(url + " is read-only");
    try { return new FileOutputStream(new File(url.toURI())); }
    catch (URISyntaxException e) { throw new IOException(e); }
  }

  private final URL url;
}
