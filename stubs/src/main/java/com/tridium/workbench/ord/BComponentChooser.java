// Stand-in for the framework: the dialog where the user picks a component. The user's pick is
// handed to it beforehand; with none, the user cancels.
package com.tridium.workbench.ord;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.ui.BWidget;

public class BComponentChooser
{
  public static void userPicks(BOrd ord) { pick = ord; }

  public BOrd openChooser(BWidget owner, BObject base, BOrd start, Context cx)
  {
    BOrd picked = pick;
    pick = null;
    return picked;
  }

  private static BOrd pick;
}
