// Stand-in for the framework: a job, with its progress; a submitted job is found again by the
// ord its submission gave.
package javax.baja.job;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public abstract class BJob extends BComponent
{
  public static final Property progress = newProperty(0, 0, null);

  protected void progress(int percent) { setInt(progress, percent, null); }

  public static BJob find(BOrd ord) { return SUBMITTED.get(ord.toString()); }

  static final Map<String, BJob> SUBMITTED = new ConcurrentHashMap<>();
}
