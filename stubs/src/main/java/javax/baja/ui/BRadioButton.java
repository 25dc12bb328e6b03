// Stand-in for the framework: a radio button; a click selects it, and selecting one clears the
// others of its group.
package javax.baja.ui;

public class BRadioButton extends BCheckBox
{
  public BRadioButton(ToggleCommandGroup group, String text, boolean selected)
  {
    super(text);
    this.group = group;
    group.buttons.add(this);
    setSelected(selected);
  }

  public void setSelected(boolean v)
  {
    super.setSelected(v);
    if (v) for (BRadioButton b : group.buttons) if (b != this && b.getSelected()) b.setSelected(false);
  }

  void clicked() { setSelected(true); }

  private final ToggleCommandGroup group;
}
