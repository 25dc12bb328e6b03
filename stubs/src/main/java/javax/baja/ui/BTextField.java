// Stand-in for the framework: a one-line text editor.
package javax.baja.ui;

import javax.baja.ui.text.BTextEditor;

public class BTextField extends BTextEditor
{
  public BTextField(String text, int columns) { super(text); }

  public BTextField(String text, int columns, boolean editable)
  {
    super(text);
    setEditable(editable);
  }
}
