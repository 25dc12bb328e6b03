// Stand-in for the BACnet driver: a BACnet object type and instance, printed as type:instance.
package javax.baja.bacnet.datatypes;

import java.util.Map;

import javax.baja.sys.BSimple;

public final class BBacnetObjectIdentifier extends BSimple
{
  /** The standard BACnet object type numbers of the objects exported here. */
  public static final int ANALOG_INPUT = 0;
  public static final int ANALOG_OUTPUT = 1;
  public static final int ANALOG_VALUE = 2;
  public static final int BINARY_INPUT = 3;
  public static final int BINARY_OUTPUT = 4;
  public static final int BINARY_VALUE = 5;
  public static final int MULTI_STATE_INPUT = 13;
  public static final int MULTI_STATE_OUTPUT = 14;
  public static final int MULTI_STATE_VALUE = 19;
  public static final int STRUCTURED_VIEW = 29;
  public static final int INTEGER_VALUE = 45;
  public static final int LARGE_ANALOG_VALUE = 46;
  public static final int POSITIVE_INTEGER_VALUE = 48;

  private static final Map<Integer, String> NAMES = Map.ofEntries(
    Map.entry(ANALOG_INPUT, "analogInput"), Map.entry(ANALOG_OUTPUT, "analogOutput"), Map.entry(ANALOG_VALUE, "analogValue"),
    Map.entry(BINARY_INPUT, "binaryInput"), Map.entry(BINARY_OUTPUT, "binaryOutput"), Map.entry(BINARY_VALUE, "binaryValue"),
    Map.entry(MULTI_STATE_INPUT, "multiStateInput"), Map.entry(MULTI_STATE_OUTPUT, "multiStateOutput"),
    Map.entry(MULTI_STATE_VALUE, "multiStateValue"), Map.entry(STRUCTURED_VIEW, "structuredView"),
    Map.entry(INTEGER_VALUE, "integerValue"), Map.entry(LARGE_ANALOG_VALUE, "largeAnalogValue"),
    Map.entry(POSITIVE_INTEGER_VALUE, "positiveIntegerValue"));

  public static BBacnetObjectIdentifier make(int objectType, int instance) { return new BBacnetObjectIdentifier(objectType, instance); }

  /**
   * BACnet packs an object identifier into a 10-bit type and a 22-bit instance (0 to 4194303);
   * this stub keeps both as plain ints with no range check, so the -1 instance that descriptors
   * and folders start with is held as given.
   */
  private BBacnetObjectIdentifier(int objectType, int instance)
  {
    this.objectType = objectType;
    this.instance = instance;
  }

  public int getObjectType() { return objectType; }

  public int getInstanceNumber() { return instance; }

  /** The same object type with another instance. */
  public BBacnetObjectIdentifier newId(int instance) { return make(objectType, instance); }

  public boolean equals(Object o)
  {
    return o instanceof BBacnetObjectIdentifier && ((BBacnetObjectIdentifier) o).objectType == objectType && ((BBacnetObjectIdentifier) o).instance == instance;
  }

  public int hashCode() { return objectType * 31 + instance; }

  public String toString() { return NAMES.getOrDefault(objectType, String.valueOf(objectType)) + ":" + instance; }

  private final int objectType;
  private final int instance;
}
