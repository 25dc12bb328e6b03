// Stand-in for the framework: a facet of a declared slot.
package javax.baja.nre.annotations;

public @interface Facet
{
  String name();

  String value();
}
