// Stand-in for the framework: a job that runs one method; submit runs it to its end.
package javax.baja.job;

import java.util.logging.Logger;

import javax.baja.naming.BOrd;
import javax.baja.sys.Context;

public abstract class BSimpleJob extends BJob
{
  public abstract void run(Context cx) throws Exception;

  public BOrd submit(Context cx)
  {
    BOrd ord = BOrd.make("job:" + getHandle());
    SUBMITTED.put(ord.toString(), this);
    try { run(cx); }
    catch (Exception e) { Logger.getLogger("job").warning(getType() + " failed: " + e); }
    return ord;
  }
}
