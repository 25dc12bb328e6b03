// Stand-in for the framework: a slot that runs the component's do<Name> method.
package javax.baja.sys;

public final class Action extends Slot
{
  Action(int flags, BValue parameterDefault, BFacets facets)
  {
    super(null, flags, facets);
    this.parameterDefault = parameterDefault;
  }

  public BValue getParameterDefault() { return parameterDefault; }

  private final BValue parameterDefault;
}
