// Stand-in for the framework: a slot that fires events to whatever is linked to it.
package javax.baja.sys;

public final class Topic extends Slot
{
  Topic(int flags, BFacets facets) { super(null, flags, facets); }
}
