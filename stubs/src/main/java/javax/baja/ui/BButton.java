// Stand-in for the framework: a push button; one made from a command invokes it.
package javax.baja.ui;

public class BButton extends BAbstractButton
{
  public BButton(String text) { super(text); }

  public BButton(Command command)
  {
    super(command.getLabel());
    this.command = command;
  }

  void clicked()
  {
    if (command != null) command.invoke();
  }

  private Command command;
}
