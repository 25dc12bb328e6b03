// Stand-in for the BACnet driver's Workbench part: edits the writable-slots string of an export.
package com.tridium.bacnet.ui.export;

import javax.baja.sys.BString;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BWritableSlotsEditor extends BWbFieldEditor
{
  public void clearAll() { set(value, BString.DEFAULT, null); }
}
