// Stand-in for the framework: component tree utilities.
package com.tridium.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;

public final class CompUtil
{
  /** The components below root, depth first, that are instances of cls. */
  @SuppressWarnings("unchecked")
  public static <T> T[] getDescendants(BComponent root, Class<T> cls)
  {
    List<Object> list = new ArrayList<>();
    collect(root, cls, list);
    return list.toArray((T[]) Array.newInstance(cls, list.size()));
  }

  private static void collect(BComponent c, Class<?> cls, List<Object> list)
  {
    for (BComponent kid : c.getChildComponents())
    {
      if (cls.isInstance(kid)) list.add(kid);
      collect(kid, cls, list);
    }
  }
}
