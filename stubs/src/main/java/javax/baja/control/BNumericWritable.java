// Stand-in for the framework: a numeric writable, with its inputs, fallback and override actions.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.Property;

/**
 * In Niagara, a numeric writable's out follows its highest-priority valid input, with in1 first,
 * and uses fallback when no input is valid; emergencyOverride, override and set also each take a
 * value. This stub declares all five actions with no argument, and this class adds no code that
 * derives out from the inputs or fallback.
 */
public class BNumericWritable extends BNumericPoint
{
  public static final Property in1 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in2 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in3 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in4 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in5 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in6 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in7 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in8 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in9 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in10 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in11 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in12 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in13 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in14 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in15 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property in16 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public static final Property fallback = newProperty(0, new BStatusNumeric(), null);

  public static final Action emergencyOverride = newAction(0, null);
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action override = newAction(0, null);
  public static final Action auto = newAction(0, null);
  public static final Action set = newAction(0, null);

  public BStatusNumeric getFallback() { return (BStatusNumeric) get(fallback); }

  public void setFallback(BStatusNumeric v) { set(fallback, v, null); }
}
