// Stand-in for the framework: an object made of slots. The static Property, Action and Topic
// fields of its class and superclasses are its frozen slots, named by their field; each instance
// keeps its own values, flags and display names.
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.naming.SlotPath;

public abstract class BComplex extends BValue
{
  protected BComplex()
  {
    for (Slot s : frozenSlots(getClass()))
    {
      Entry e = new Entry(s);
      if (s instanceof Property)
      {
        e.value = ((Property) s).getDefaultValue().newCopy();
        adopt(e.value, (Property) s);
      }
      entries.add(e);
    }
  }

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(null, flags, def, facets); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return newProperty(flags, BBoolean.make(def), facets); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return newProperty(flags, BInteger.make(def), facets); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return newProperty(flags, BDouble.make(def), facets); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return newProperty(flags, BString.make(def), facets); }
  protected static Action newAction(int flags, BValue parameterDefault, BFacets facets) { return new Action(flags, parameterDefault, facets); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets); }
  protected static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets); }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }

  public String getName() { return parent == null ? null : propertyInParent.getName(); }

  public String getDisplayName(Context cx) { return parent == null ? null : parent.getDisplayName(propertyInParent, cx); }

  public String getDisplayName(Slot slot, Context cx)
  {
    Entry e = entry(slot);
    // Falls straight back to the unescaped slot name; the framework first consults the module
    // lexicon.
    return e.displayName != null ? e.displayName : SlotPath.unescape(slot.getName());
  }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  public Slot getSlot(String name)
  {
    for (Entry e : entries) if (e.slot.getName().equals(name)) return e.slot;
    return null;
  }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Property ? (Property) s : null;
  }

  public Action getAction(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Action ? (Action) s : null;
  }

  public SlotCursor getSlots() { return new SlotCursor(entries); }

  public int getFlags(Slot slot) { return entry(slot).flags; }

  public void setFlags(Slot slot, int flags) { entry(slot).flags = flags; }

  public BValue get(Property p) { return entry(p).value; }

  public BValue get(String name)
  {
    Property p = getProperty(name);
    return p == null ? null : get(p);
  }

  public boolean getBoolean(Property p) { return ((BBoolean) get(p)).getBoolean(); }
  public int getInt(Property p) { return ((BInteger) get(p)).getInt(); }
  public double getDouble(Property p) { return ((BDouble) get(p)).getDouble(); }
  public String getString(Property p) { return ((BString) get(p)).getString(); }

  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

  public void set(String name, BValue v)
  {
    Property p = getProperty(name);
    if (p == null) throw new IllegalArgumentException("no property " + name + " on " + getType());
    set(p, v, null);
  }

  public void set(Property p, BValue v, Context cx)
  {
    Entry e = entry(p);
    BValue old = e.value;
    e.value = v;
    adopt(v, p);
    if (old != v)
    {
      if (old instanceof BComplex && ((BComplex) old).parent == this) ((BComplex) old).parent = null;
      if (this instanceof BComponent && ((BComponent) this).isRunning())
      {
        if (old instanceof BComponent) ((BComponent) old).stop();
        if (v instanceof BComponent) ((BComponent) v).start();
      }
    }
    fireChanged(p, cx);
  }

  /** A change inside a struct is a change of the property that holds it. */
  void fireChanged(Property p, Context cx)
  {
    if (parent != null) parent.fireChanged(propertyInParent, cx);
  }

  /** A deep copy: every property value is copied, dynamic slots included. */
  public BValue newCopy()
  {
    BComplex copy = instantiate(getClass());
    for (Entry e : entries)
    {
      BValue value = e.slot instanceof Property ? e.value.newCopy() : null;
      Entry c;
      if (e.slot.isFrozen())
        c = copy.entry(e.slot);
      else
        copy.entries.add(c = new Entry(new Property(e.slot.getName(), e.slot.getDefaultFlags(), value, e.slot.getFacets())));
      c.flags = e.flags;
      c.displayName = e.displayName;
      if (value != null)
      {
        c.value = value;
        copy.adopt(value, (Property) c.slot);
      }
    }
    return copy;
  }

////////////////////////////////////////////////////////////////
// Internals
////////////////////////////////////////////////////////////////

  static final class Entry
  {
    Entry(Slot slot)
    {
      this.slot = slot;
      this.flags = slot.getDefaultFlags();
    }

    final Slot slot;
    BValue value;
    int flags;
    String displayName;
  }

  Entry entry(Slot slot)
  {
    for (Entry e : entries) if (e.slot == slot) return e;
    throw new IllegalArgumentException("no slot " + slot + " on " + getType());
  }

  void adopt(BValue v, Property p)
  {
    if (v instanceof BComplex)
    {
      ((BComplex) v).parent = this;
      ((BComplex) v).propertyInParent = p;
    }
  }

  private static BComplex instantiate(Class<?> cls)
  {
    try
    {
      Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BComplex) c.newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("cannot copy " + cls.getName(), e);
    }
  }

  /** The static slot fields of the class and its superclasses, superclass slots first. */
  private static List<Slot> frozenSlots(Class<?> cls)
  {
    List<Slot> cached = FROZEN.get(cls);
    if (cached != null) return cached;
    List<Class<?>> chain = new ArrayList<>();
    for (Class<?> c = cls; c != BComplex.class; c = c.getSuperclass()) chain.add(0, c);
    List<Slot> slots = new ArrayList<>();
    boolean complete = true;
    for (Class<?> c : chain)
    {
      for (Field f : c.getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
        Slot s;
        try
        {
          f.setAccessible(true);
          s = (Slot) f.get(null);
        }
        catch (IllegalAccessException e)
        {
          throw new IllegalStateException(e);
        }
        if (s == null) { complete = false; continue; } // its class is still being initialised
        if (s.name == null)
        {
          s.name = f.getName();
          s.frozen = true;
        }
        slots.add(s);
      }
    }
    if (complete) FROZEN.put(cls, slots);
    return slots;
  }

  private static final Map<Class<?>, List<Slot>> FROZEN = new ConcurrentHashMap<>();

  final List<Entry> entries = new CopyOnWriteArrayList<>();
  private BComplex parent;
  private Property propertyInParent;
}
