/*
 * Describes how control points of one source type map to BACnet export descriptors, storing the
 * source type, a preferred descriptor, a writable setting and a name prefix. From the source type
 * it derives a list of allowed descriptor type names and exposes them as a dynamic enum whose
 * selected ordinal is the preferred descriptor. The list is emptied whenever the source type
 * changes and rebuilt lazily the next time the enum is requested.
 */
package com.branonor.bacnetutilities.rules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperty(
  name = "sourcePointType",
  type = "baja:String",
  defaultValue = "BString.DEFAULT"
)
@NiagaraProperty(
  name = "defaultBacnetDescriptor",
  type = "baja:String",
  defaultValue = "BString.DEFAULT"
)
@NiagaraProperty(
  name = "bacnetWritable",
  type = "baja:String",
  defaultValue = "BString.DEFAULT"
)
@NiagaraProperty(
  name = "prefix",
  type = "baja:String",
  defaultValue = "BString.DEFAULT"
)

public class BOasBacnetUtilitiesRule extends BComponent {
  /**
   * Recognised values are NumericPoint, NumericWritable, CBusParameterPoint, BooleanPoint,
   * BooleanWritable, EnumPoint and EnumWritable. Any other string leaves the descriptor list
   * empty.
   */
  public static final Property sourcePointType = newProperty(0, BString.DEFAULT, null);

  public String getSourcePointType() {
    return getString(sourcePointType);
  }

  public void setSourcePointType(String v) {
    setString(sourcePointType, v, null);
    // The descriptor list follows the source type, so it is rebuilt on demand from the new one.
    bacnetDescriptorList = new ArrayList<String>();

  }

  /**
   * Compared by exact string equality against the names in the descriptor list to choose the
   * enum's ordinal, for example BBacnetAnalogValueDescriptor.
   */
  public static final Property defaultBacnetDescriptor = newProperty(0, BString.DEFAULT, null);

  public String getDefaultBacnetDescriptor() {
    return getString(defaultBacnetDescriptor);
  }

  public void setDefaultBacnetDescriptor(String v) {
    setString(defaultBacnetDescriptor, v, null);
  }

  public static final Property bacnetWritable = newProperty(0, BString.DEFAULT, null);

  public String getBacnetWritable() {
    return getString(bacnetWritable);
  }

  public void setBacnetWritable(String v) {
    setString(bacnetWritable, v, null);
  }

  public static final Property prefix = newProperty(0, BString.DEFAULT, null);

  public String getPrefix() {
    return getString(prefix);
  }

  public void setPrefix(String v) {
    setString(prefix, v, null);
  }
    
  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////

    @Override
    public Type getType() {
      return TYPE;
    }
  
    public static final Type TYPE = Sys.loadType(BOasBacnetUtilitiesRule.class);

    // Constructor:
    public BOasBacnetUtilitiesRule() {
       
    }
    
    public BOasBacnetUtilitiesRule(String source, String defaultDescriptor, String writable) {
      this.setSourcePointType(source);
      this.setDefaultBacnetDescriptor(defaultDescriptor);
      this.setBacnetWritable(writable);
      // setSourcePointType has just emptied the list, so this call builds it for the new type
      // during construction.
      this.setBacnetPointDescriptorList();
      // The prefix is set after the list here and before it in the four-argument form; the order
      // does not matter because the list depends only on the source type.
      this.setPrefix("");
    }

    public BOasBacnetUtilitiesRule(String source, String defaultDescriptor, String writable, String prefix) {
      this.setSourcePointType(source);
      this.setDefaultBacnetDescriptor(defaultDescriptor);
      this.setBacnetWritable(writable);
      this.setPrefix(prefix);
      this.setBacnetPointDescriptorList();
    }

    /**
     * Replaces the list with a fixed-size list from Arrays.asList, so entries must not be added to
     * or removed from it. With no matching case the list is left unchanged, which after
     * setSourcePointType means empty.
     */
    private void setBacnetPointDescriptorList() {
      switch(this.getSourcePointType()) {
        case "NumericPoint": 
          bacnetDescriptorList = Arrays.asList( 
                    "BBacnetAnalogInputDescriptor" 
                  , "BBacnetAnalogValueDescriptor" 
                  , "BBacnetIntegerValueDescriptor" 
                  , "BBacnetLargeAnalogValueDescriptor" 
                  , "BBacnetPositiveIntegerValueDescriptor" 
                  );
        break;

        case "NumericWritable":
        // CBusParameterPoint shares the numeric writable descriptors, including the output and
        // prioritized variants that the NumericPoint case lacks.
        case "CBusParameterPoint":
          bacnetDescriptorList = Arrays.asList( 
                    "BBacnetAnalogInputDescriptor" 
                  , "BBacnetAnalogOutputDescriptor" 
                  , "BBacnetAnalogValueDescriptor" 
                  , "BBacnetAnalogValuePrioritizedDescriptor" 
                  , "BBacnetIntegerValueDescriptor" 
                  , "BBacnetIntegerValuePrioritizedDescriptor" 
                  , "BBacnetLargeAnalogValueDescriptor" 
                  , "BBacnetLargeAnalogValuePrioritizedDescriptor" 
                  , "BBacnetPositiveIntegerValueDescriptor" 
                  , "BBacnetPositiveIntegerValuePrioritizedDescriptor" 
                  ); 
        break;
  
        case "BooleanPoint": 
          bacnetDescriptorList = Arrays.asList( 
                    "BBacnetBinaryInputDescriptor" 
                  , "BBacnetBinaryValueDescriptor" 
                  );
        break;
  
        case "BooleanWritable": 
          bacnetDescriptorList = Arrays.asList( 
                    "BBacnetBinaryInputDescriptor" 
                  , "BBacnetBinaryOutputDescriptor" 
                  , "BBacnetBinaryValueDescriptor" 
                  , "BBacnetBinaryValuePrioritizedDescriptor" 
                  );
        break;

        case "EnumPoint": 
          bacnetDescriptorList = Arrays.asList( 
                    "BBacnetMultiStateInputDescriptor" 
                  , "BBacnetMultiStateValueDescriptor" 
                  );
        break;
  
        case "EnumWritable": 
          bacnetDescriptorList = Arrays.asList( 
                    "BBacnetMultiStateInputDescriptor" 
                  , "BBacnetMultiStateOutputDescriptor" 
                  , "BBacnetMultiStateValueDescriptor" 
                  , "BBacnetMultiStateValuePrioritizedDescriptor" 
                  );
        break;
  
        
      }
    }
    private List<String> getBacnetPointDescriptorList() {
      return bacnetDescriptorList;
    }
    
    /**
     * Starts empty and is filled by setBacnetPointDescriptorList. An empty list is what tells
     * getBacnetPointDescriptorAsEnum to rebuild it.
     */
    private List<String> bacnetDescriptorList = new ArrayList<String>();

    public BDynamicEnum getBacnetPointDescriptorAsEnum() {
      // The lazy rebuild covers the no-argument constructor and any later setSourcePointType call,
      // both of which leave the list empty.
      if(bacnetDescriptorList.isEmpty()) {
        this.setBacnetPointDescriptorList();
      }
      String[] range = this.bacnetDescriptorList.toArray(new String[0]);
      BEnumRange enumRange = BEnumRange.make(range);
      int ordinal = 0;
      // Worked case: source BooleanWritable with default BBacnetBinaryOutputDescriptor stops the
      // loop at index 1, so ordinal 1 is selected.
      for(String s: range) {
        if(s.equals( this.getDefaultBacnetDescriptor())) break;
        ordinal++;
      }
      // Fall back to the first entry when the default descriptor is not in the list
      if(ordinal == this.bacnetDescriptorList.size()) {
        // For instance, with four entries and an unmatched default the loop ends at 4, which
        // equals the size, so the ordinal becomes 0.
        ordinal = 0;
      }
      // When the source type matched no case, the range is built from an empty array and the
      // ordinal is 0.
      return BDynamicEnum.make(ordinal, (enumRange==null) ? BEnumRange.NULL : enumRange);

    }
    
   
} //End class
