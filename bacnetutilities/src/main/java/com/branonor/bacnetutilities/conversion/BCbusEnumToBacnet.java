package com.branonor.bacnetutilities.conversion;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.logging.Logger;

import javax.baja.driver.point.BProxyConversion;
import javax.baja.driver.point.BProxyExt;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * Stateless conversion that shifts enum ordinals by one. Device to proxy adds one, so 0 becomes 1.
 * Proxy to device subtracts one without going below zero, so 3 becomes 2 and 0 stays 0.
 */
@NiagaraType
public final class BCbusEnumToBacnet extends BProxyConversion {

  /**
   * There is a single instance: decoding returns it, and equality is by identity.
   */
  public static final BCbusEnumToBacnet DEFAULT = new BCbusEnumToBacnet();

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCbusEnumToBacnet.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ///////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////

  /**
   * Constructor private for singleton.
   */
  private BCbusEnumToBacnet() {
    super();
  }

  ///////////////////////////////////////////////////////////////
  // Conversions
  ///////////////////////////////////////////////////////////////

  /**
   * Set proxy value based on device value.
   */
  public void convertDeviceToProxy(BProxyExt ext, BStatusValue deviceValue, BStatusValue proxyValue)
          throws Exception {
    if (deviceValue instanceof BStatusEnum) {
      // The proxy value is cast to BStatusEnum as well, so both values must be enums.
      convert(ext, (BStatusEnum) deviceValue, (BStatusEnum) proxyValue, true);
    } else {
      proxyValue.copyFrom(deviceValue);
    }
  }

  /**
   * Set device value based on proxy value.
   */
  public void convertProxyToDevice(BProxyExt ext, BStatusValue proxyValue, BStatusValue deviceValue)
          throws Exception {
    if (proxyValue instanceof BStatusEnum) {
      // The point's range facet is shifted before each write to the device.
      shiftEnumFacets(ext);
      convert(ext, (BStatusEnum) proxyValue, (BStatusEnum) deviceValue, false);
    } else {
      deviceValue.copyFrom(proxyValue);
    }
  }

  private void convert(BProxyExt ext,
                       BStatusEnum from, BStatusEnum to,
                       boolean deviceToProxy) {
    // status
    to.setStatus(from.getStatus());

    BUnit proxyUnit = (BUnit) ext.getPointFacets().get("units", BUnit.NULL);
    BUnit deviceUnit = (BUnit) ext.getDeviceFacets().get("units", BUnit.NULL);

    int fromValue = from.getValue().getOrdinal();
    int toValue;

    if (!proxyUnit.isNull() && !deviceUnit.isNull() &&
            proxyUnit != deviceUnit) {
      // convert device engineering -> proxy engineering
      if (deviceToProxy) {
        toValue = (int) deviceUnit.convertTo(proxyUnit, fromValue);
      } else {
        // convert proxy engineering -> device engineering
        toValue = (int) proxyUnit.convertTo(deviceUnit, fromValue);
      }
    }
    // device -> proxy: shift ordinal up by one
    if (deviceToProxy) {
        // The value written is taken from the shifted ordinal of the source.
        toValue = from.getValue().getOrdinal() + 1;
      } else {
        // proxy -> device: shift ordinal down by one, not below zero
        toValue = ((from.getValue().getOrdinal() == 0) ? 0 : (from.getValue().getOrdinal() - 1));
      }
      log.fine("BCbusEnumToBacnet.convert from: " + from.getValue().getOrdinal());
      log.fine("BCbusEnumToBacnet.convert toValue: " + toValue);


    // The result carries only the ordinal and no range.
    to.setValue(BDynamicEnum.make(toValue));
  }

  @Override
  public boolean equals(Object obj) {
    return this == obj;
  }

  @Override
  public int hashCode() {
    return System.identityHashCode(this);
  }

  @Override
  public String toString(Context cx) {
    return TYPE.getDisplayName(cx);
  }

  /**
   * Nothing is written, because decode always returns DEFAULT.
   */
  @Override
  public void encode(DataOutput out) throws IOException {
    // no state
  }

  @Override
  public BObject decode(DataInput in) throws IOException {
    return DEFAULT;
  }

  @Override
  public String encodeToString() {
    return "";
  }

  @Override
  public BObject decodeFromString(String str) throws IOException {
    return DEFAULT;
  }

  /**
   * Replaces a zero-based range facet of the parent point with one whose
   * ordinals start at one and whose tags have no spaces.
   */
  private static void shiftEnumFacets(BProxyExt ext) {
    BFacets proxyFacets = ext.getPointFacets();

    if (proxyFacets != null) {
      BFacets outputFacets = BFacets.DEFAULT;
      BEnumRange range = (BEnumRange) proxyFacets.get("range");
      BEnumRange outputRange = BEnumRange.NULL;

      // Facets without a range facet are left as they are.
      if (range != null && !range.equals(BEnumRange.NULL)) {
        int count = range.getOrdinals().length;
        int[] ordElems = range.getOrdinals();

        // Only ranges that start at ordinal 0 are rewritten. A range that has already been shifted
        // starts at 1 and is left alone, so repeated writes do not shift it again.
        if (ordElems[0] == 0) {
          int[] outOrdinals = new int[count];
          String[] outTags = new String[count];

          for (int i = 0; i < count; i++) {
            outTags[i] = range.getTag(ordElems[i]).trim().replaceAll(" ", "");
            outTags[i] = outTags[i].replaceAll("\u00f6", "oe");
          }
          for (int i = 0; i < count; i++) {
            // Ordinals are renumbered by position, not by original value plus one. For example,
            // {0, 2, 5} becomes {1, 2, 3}.
            outOrdinals[i] = i+1;
          }
          try{
            outputRange = BEnumRange.make ( outOrdinals, outTags);
          } catch (Exception exc) {
              log.severe("getShiftedEnumFacets: Exception cannot create enumRange" + exc.getMessage());
              // The point keeps its facets when the range could not be made.
              return;
          }

          // Replaces all of the parent point's facets with this single range facet.
          outputFacets = BFacets.make("range", outputRange);
          ext.getParentPoint().setFacets( outputFacets );
        }
      }
    }
  }

  public static final Logger log = Logger.getLogger("oasBacnetUtilities.conversion");
}
