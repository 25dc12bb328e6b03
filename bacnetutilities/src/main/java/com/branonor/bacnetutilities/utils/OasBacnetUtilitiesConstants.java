/*
 * Shared string constants: source point type names, slot names, a descriptor slot path, and the
 * type names of export descriptors in analog, binary and multi-state groups. They are compile-time
 * constants and so are inlined where used, which means changing a value needs every referring
 * class recompiled.
 */
package com.branonor.bacnetutilities.utils;

public class OasBacnetUtilitiesConstants
{
    public static final String IN8 = "in8";
    public static final String STATUS_FLAG = "statusFlag";
    public static final String CONVERSION = "conversion";
    
    // source Point Type Prefix and Suffix
    public static final String BOOLEAN_POINT = "BooleanPoint";
    /**
     * Each point-type name is paired with a writable variant of the same kind, for example
     * NUMERIC_POINT and NUMERIC_WRITABLE.
     */
    public static final String BOOLEAN_WRITABLE = "BooleanWritable";
    public static final String ENUM_POINT = "EnumPoint";
    public static final String ENUM_WRITABLE = "EnumWritable";
    public static final String NUMERIC_POINT = "NumericPoint";
    public static final String NUMERIC_WRITABLE = "NumericWritable";
    /**
     * Two distinct constants with different values; keep them apart when comparing type names.
     */
    public static final String CBUS_PARAMETER = "CBusParameterPoint";
    public static final String CBUS_PARAMETER_POINT = "BOpcUtilitiesParametersPoint";
    
    public static final String DESCRIPTION ="description";
    public static final String CBUS_DEVICE =  "CBusDevice";
    public static final String PARAMETER = "Parameter";
    public static final String PARAMETER_1 = "parameter"; 
    /**
     * A slash-separated slot path beginning with a slash, so it is appended to another path rather
     * than used alone.
     */
    public static final String DESCRIPTION_PATH = "/proxyExt/config/Descriptor";
    /**
     * Analog-group descriptor type names, with each prioritized variant listed next to its plain
     * one.
     */
    public static final String AnalogInputDescriptor = "BBacnetAnalogInputDescriptor";
    public static final String AnalogValueDescriptor = "BBacnetAnalogValueDescriptor";
    public static final String AnalogOutputDescriptor = "BBacnetAnalogOutputDescriptor";
    public static final String AnalogValuePrioritizedDescriptor = "BBacnetAnalogValuePrioritizedDescriptor";
    public static final String IntegerValueDescriptor = "BBacnetIntegerValueDescriptor";
    public static final String IntegerValuePrioritizedDescriptor = "BBacnetIntegerValuePrioritizedDescriptor";
    public static final String LargeAnalogValueDescriptor = "BBacnetLargeAnalogValueDescriptor";
    public static final String LargeAnalogValuePrioritizedDescriptor = "BBacnetLargeAnalogValuePrioritizedDescriptor";
    public static final String PositiveIntegerValueDescriptor = "BBacnetPositiveIntegerValueDescriptor";
    public static final String PositiveIntegerValuePrioritizedDescriptor = "BBacnetPositiveIntegerValuePrioritizedDescriptor";

    /**
     * Binary-group descriptor type names, using the same plain and prioritized pairing as the
     * analog group.
     */
    public static final String BinaryInputDescriptor = "BBacnetBinaryInputDescriptor";
    public static final String BinaryOutputDescriptor = "BBacnetBinaryOutputDescriptor";
    public static final String BinaryValueDescriptor = "BBacnetBinaryValueDescriptor";
    public static final String BinaryValuePrioritizedDescriptor = "BBacnetBinaryValuePrioritizedDescriptor";
    
    /**
     * Multi-state-group descriptor type names, in the same order as the binary group.
     */
    public static final String MultiStateInputDescriptor = "BBacnetMultiStateInputDescriptor";
    public static final String MultiStateOutputDescriptor = "BBacnetMultiStateOutputDescriptor";
    public static final String MultiStateValueDescriptor = "BBacnetMultiStateValueDescriptor";
    public static final String MultiStateValuePrioritizedDescriptor = "BBacnetMultiStateValuePrioritizedDescriptor";
    
}
