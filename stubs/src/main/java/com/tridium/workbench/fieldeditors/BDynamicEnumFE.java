// Stand-in for the framework: the field editor of a dynamic enum, a choice within its range.
package com.tridium.workbench.fieldeditors;

import java.util.Arrays;

import javax.baja.sys.BDynamicEnum;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BDynamicEnumFE extends BWbFieldEditor
{
  /** The user's choice. */
  public void select(int ordinal)
  {
    BDynamicEnum current = (BDynamicEnum) get(value);
    if (Arrays.stream(current.getRange().getOrdinals()).noneMatch(o -> o == ordinal))
      throw new IllegalArgumentException(ordinal + " is not in " + current.getRange());
    edit(BDynamicEnum.make(ordinal, current.getRange()));
  }
}
