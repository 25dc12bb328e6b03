// Stand-in for the framework: the top widget that holds a view.
package javax.baja.ui;

public abstract class BWidgetShell extends BWidget
{
}
