// Stand-in for the framework: timers that invoke a component's action.
package javax.baja.sys;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public final class Clock
{
  /** Invokes the action every interval, the first time one interval from now, until cancelled. */
  public static Ticket schedulePeriodically(BComponent target, BRelTime interval, Action action, BValue arg)
  {
    long ms = interval.getMillis();
    return new Ticket(TIMER.scheduleAtFixedRate(() -> {
      try { target.invoke(action, arg, null); }
      catch (RuntimeException e) { LOG.warning(action + ": " + e); }
    }, ms, ms, TimeUnit.MILLISECONDS));
  }

  public static final class Ticket
  {
    Ticket(ScheduledFuture<?> future) { this.future = future; }

    public void cancel() { future.cancel(false); }

    private final ScheduledFuture<?> future;
  }

  private static final Logger LOG = Logger.getLogger("sys.clock");
  private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread t = new Thread(r, "Clock");
    t.setDaemon(true);
    return t;
  });
}
