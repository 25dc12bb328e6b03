// Stand-in for the framework: a link from a slot of a source component to a slot of a target.
package javax.baja.sys;

public final class BLink
{
  BLink(BComponent source, BComponent target, Slot sourceSlot, Slot targetSlot)
  {
    this.source = source;
    this.target = target;
    this.sourceSlot = sourceSlot;
    this.targetSlot = targetSlot;
  }

  public BComponent getSourceComponent() { return source; }

  private final BComponent source;
  final BComponent target;
  final Slot sourceSlot;
  final Slot targetSlot;
}
