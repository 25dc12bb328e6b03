// Stand-in for the framework: the field editor of an ord.
package com.tridium.workbench.fieldeditors;

import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BOrdFE extends BWbFieldEditor
{
}
