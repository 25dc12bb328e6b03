// Stand-in for the framework: a component of a station tree, with dynamic slots, a running
// state, actions run through its do<Name> methods, links, and component events.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.util.BFormat;

public class BComponent extends BComplex
{
  public boolean isComponent() { return true; }

  public BComponent asComponent() { return this; }

  public BComponent getParentComponent() { return getParent() instanceof BComponent ? (BComponent) getParent() : null; }

////////////////////////////////////////////////////////////////
// Children
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue value)
  {
    // A name already in use gives IllegalArgumentException in this stub, whereas the framework
    // throws its own duplicate-slot exception.
    if (getSlot(name) != null) throw new IllegalArgumentException("duplicate slot " + name + " on " + getType());
    if (value instanceof BComponent && !((BComponent) value).isParentLegal(this))
      throw new IllegalArgumentException(value.getType() + " cannot be placed under " + getType());
    Property p = new Property(name, 0, value, null);
    Entry e = new Entry(p);
    e.value = value;
    entries.add(e);
    adopt(value, p);
    if (running)
    {
      if (value instanceof BComponent) ((BComponent) value).start();
      host("added", () -> added(p, null));
    }
    event(new BComponentEvent(BComponentEvent.PROPERTY_ADDED, value));
    return p;
  }

  public void remove(String name) { remove(getProperty(name)); }

  public void remove(Property p)
  {
    Entry e = entry(p);
    if (e.value instanceof BComponent) ((BComponent) e.value).stop();
    // Removal here only stops a child component and drops its entry; the framework also calls
    // removed() and sends a removed event to subscribers.
    entries.remove(e);
  }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<Object> list = new ArrayList<>();
    for (Entry e : entries) if (cls.isInstance(e.value)) list.add(e.value);
    return list.toArray((T[]) Array.newInstance(cls, list.size()));
  }

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  public boolean isParentLegal(BComponent parent) { return true; }

  /** Sets the named slot, adding it the first time. */
  protected void put(String name, BValue value)
  {
    if (get(name) == null) add(name, value);
    else set(name, value);
  }

  public void setDisplayName(Slot slot, BFormat format, Context cx) { entry(slot).displayName = format.toString(); }

////////////////////////////////////////////////////////////////
// Running
////////////////////////////////////////////////////////////////

  public final boolean isRunning() { return running; }

  /** Marks the component running, calls started(), then starts the children. */
  public void start()
  {
    if (running) return;
    running = true;
    host("started", this::started);
    for (BComponent c : getChildComponents()) c.start();
  }

  public void stop()
  {
    if (!running) return;
    for (BComponent c : getChildComponents()) c.stop();
    running = false;
    host("stopped", this::stopped);
  }

  public void started() throws Exception {}

  public void stopped() throws Exception {}

  public void changed(Property property, Context cx) {}

  public void added(Property property, Context cx) {}

  void fireChanged(Property p, Context cx)
  {
    if (running) host("changed", () -> changed(p, cx));
    for (BLink l : links)
      if (l.sourceSlot == p) l.target.set((Property) l.targetSlot, get(p).newCopy(), cx);
    event(new BComponentEvent(BComponentEvent.PROPERTY_CHANGED, get(p)));
  }

////////////////////////////////////////////////////////////////
// Actions, topics and links
////////////////////////////////////////////////////////////////

  public BValue invoke(Action action, BValue arg, Context cx) { return doInvoke(action, arg, cx); }

  /** Calls do<Action> taking nothing, the argument, or the argument and the context. */
  public BValue doInvoke(Action action, BValue arg, Context cx)
  {
    String n = action.getName();
    String name = "do" + Character.toUpperCase(n.charAt(0)) + n.substring(1);
    Method m = null;
    for (Method x : getClass().getMethods())
      if (x.getName().equals(name) && x.getParameterCount() <= 2 && (m == null || x.getParameterCount() > m.getParameterCount())) m = x;
    if (m == null) throw new IllegalArgumentException("no " + name + " on " + getType());
    if (arg == null) arg = action.getParameterDefault();
    Object[] args = m.getParameterCount() == 0 ? new Object[0] : m.getParameterCount() == 1 ? new Object[] { arg } : new Object[] { arg, cx };
    try
    {
      m.setAccessible(true);
      Object result = m.invoke(this, args);
      return result instanceof BValue ? (BValue) result : null;
    }
    catch (InvocationTargetException e)
    {
      if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
      throw new RuntimeException(e.getCause());
    }
    catch (IllegalAccessException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** Invokes each action linked to the topic with the event. */
  public void fire(Topic topic, BValue event, Context cx)
  {
    for (BLink l : links)
      if (l.sourceSlot == topic && l.targetSlot instanceof Action) l.target.invoke((Action) l.targetSlot, event, cx);
  }

  public void linkTo(BComponent source, Slot sourceSlot, Slot targetSlot) { linkTo(null, source, sourceSlot, targetSlot); }

  /** A property link copies the source value into the target now and on every change. */
  public void linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    BLink link = new BLink(source, this, sourceSlot, targetSlot);
    source.links.add(link);
    inLinks.add(link);
    if (sourceSlot instanceof Property) set((Property) targetSlot, source.get((Property) sourceSlot).newCopy(), null);
  }

  /** The links into this component. */
  public BLink[] getLinks() { return inLinks.toArray(new BLink[0]); }

  public void remove(BLink link)
  {
    link.getSourceComponent().links.remove(link);
    inLinks.remove(link);
  }

////////////////////////////////////////////////////////////////
// Events
////////////////////////////////////////////////////////////////

  public void subscribe(Consumer<BComponentEvent> subscriber) { subscribers.add(subscriber); }

  private void event(BComponentEvent event)
  {
    for (Consumer<BComponentEvent> s : subscribers) s.accept(event);
  }

////////////////////////////////////////////////////////////////
// Naming and space
////////////////////////////////////////////////////////////////

  public SlotPath getSlotPath()
  {
    StringBuilder sb = new StringBuilder();
    for (BComplex c = this; c.getParent() != null; c = c.getParent()) sb.insert(0, "/" + c.getName());
    return new SlotPath(sb.length() == 0 ? "/" : sb.toString());
  }

  public BOrd getSlotPathOrd() { return BOrd.make(getSlotPath().toString()); }

  public String getHandle() { return Integer.toHexString(handle); }

  public BOrd getHandleOrd() { return BOrd.make("h:" + getHandle()); }

  public BOrd getOrdInSession() { return BOrd.make("station:|" + getSlotPath()); }

  /**
   * The absolute ord here is just the ord in session, with no host or session part, unlike the
   * framework's absolute ord, which starts with them.
   */
  public BOrd getAbsoluteOrd() { return getOrdInSession(); }

  /** There are no sessions: everything is local. */
  public BISession getSession() { return null; }

  /** The space of the station this component is mounted in, or null. */
  public ComponentSpace getComponentSpace()
  {
    BComplex root = this;
    while (root.getParent() != null) root = root.getParent();
    return root instanceof BStation ? ((BStation) root).space : null;
  }

  /** Everything is loaded already. */
  public void loadSlots() {}

  public void lease() {}

  public void lease(int depth, long millis) {}

////////////////////////////////////////////////////////////////
// Host callbacks
////////////////////////////////////////////////////////////////

  interface Callback { void run() throws Exception; }

  /** A callback that throws is logged, and the host goes on. */
  void host(String what, Callback callback)
  {
    try
    {
      callback.run();
    }
    catch (Exception e)
    {
      LOG.warning(getType() + "." + what + ": " + e);
      LOG.log(Level.FINE, what, e);
    }
  }

  private static final AtomicInteger HANDLES = new AtomicInteger();
  private static final Logger LOG = Logger.getLogger("sys");

  private final int handle = HANDLES.incrementAndGet();
  private volatile boolean running;
  private final List<BLink> links = new CopyOnWriteArrayList<>();
  private final List<BLink> inLinks = new CopyOnWriteArrayList<>();
  private final List<Consumer<BComponentEvent>> subscribers = new CopyOnWriteArrayList<>();
}
