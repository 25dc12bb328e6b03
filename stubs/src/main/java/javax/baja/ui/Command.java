// Stand-in for the framework: a user command.
package javax.baja.ui;

public class Command
{
  public Command(BWidget owner, String label) { this.label = label; }

  public String getLabel() { return label; }

  public CommandArtifact invoke() { return doInvoke(); }

  public CommandArtifact doInvoke() { return null; }

  private final String label;
}
