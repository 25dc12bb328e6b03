// Stand-in for the framework: a unit of measure, as a scale and offset from its base unit.
package javax.baja.units;

import javax.baja.sys.BSimple;

public final class BUnit extends BSimple
{
  public static final BUnit NULL = new BUnit("null", 1, 0);

  private BUnit(String name, double scale, double offset)
  {
    this.name = name;
    this.scale = scale;
    this.offset = offset;
  }

  public boolean isNull() { return this == NULL; }

  public double convertTo(BUnit to, double value) { return (value * scale + offset - to.offset) / to.scale; }

  public String toString() { return name; }

  private final String name;
  private final double scale;
  private final double offset;
}
