/*
 * Holds parameter points and keeps their links refreshed on a timer. The folder may sit only
 * inside another such folder or inside a component whose type name contains "CBusDevice". Starting
 * the folder schedules the refreshDataPointsLink action every refreshInterval, which is one hour
 * by default. Changing the interval while running reschedules it, and stopping cancels it. When a
 * control point is added, the folder gives it a "Parameter_…" display name derived from its slot
 * name. It also moves a "controlPointOrd" facet into the point's controlPointOrd property. Each
 * refresh calls refreshLink on every direct parameter-point child.
 */
package com.branonor.bacnetutilities.config;

import com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint;
import com.branonor.bacnetutilities.utils.OasBacnetHelper;

import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.util.BFormat;

/**
 * OasBacnetUtilitiesFolder
 */
@NiagaraType
@NiagaraProperty(
        name = "refreshInterval",
        type = "BRelTime",
        defaultValue = "BRelTime.makeHours(1)"
)
@NiagaraAction(
        name = "refreshDataPointsLink",
        flags = Flags.HIDDEN
)
public class BOasBacnetUtilitiesFolder extends BFolder {
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "refreshInterval"

  /**
   * Slot for the {@code refreshInterval} property.
   * @see #getRefreshInterval
   * @see #setRefreshInterval
   */
  public static final Property refreshInterval = newProperty(0, BRelTime.makeHours(1), null);

  /**
   * Get the {@code refreshInterval} property.
   * @see #refreshInterval
   */
  public BRelTime getRefreshInterval() { return (BRelTime)get(refreshInterval); }

  /**
   * Set the {@code refreshInterval} property.
   * @see #refreshInterval
   */
  public void setRefreshInterval(BRelTime v) { set(refreshInterval, v, null); }

  //endregion Property "refreshInterval"

  //region Action "refreshDataPointsLink"

  /**
   * Slot for the {@code refreshDataPointsLink} action.
   * @see #refreshDataPointsLink()
   */
  public static final Action refreshDataPointsLink = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code refreshDataPointsLink} action.
   * @see #refreshDataPointsLink
   */
  public void refreshDataPointsLink() { invoke(refreshDataPointsLink, null, null); }

  //endregion Action "refreshDataPointsLink"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOasBacnetUtilitiesFolder.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public boolean isParentLegal(BComponent parent) {
    // The match is on the type's string form, so any type whose name contains "CBusDevice" is
    // accepted.
    String parentType = parent.getType().toString();


    return (parent instanceof BOasBacnetUtilitiesFolder || 
            parentType.contains("CBusDevice"));
  }

  @Override
  public void started() throws Exception {
    super.started();
    // The ticket is kept so that a change of interval or stopping the folder can cancel it.
    refreshTicket = Clock.schedulePeriodically(this, this.getRefreshInterval(), this.refreshDataPointsLink, null);
  }

  public void stopped() throws Exception {
    // The ticket is null until started has run.
    if (null != refreshTicket) {
      refreshTicket.cancel();
    }
  }

  /**
   * Walks up from this folder, this folder included, through each parent. It returns the first
   * component whose type string contains "CBusDevice", or null when the root is passed without a
   * match.
   */
  public BComponent getCBusDevice() {
    BComplex obj = this;

    do {
      if ((obj.getType().toString()).contains("CBusDevice")) {
        OasBacnetHelper.log.info("obj " + obj.getName() + " type " + obj.getType().toString());
        return (BComponent) obj;
      }

      obj = obj.getParent();
    } while (obj != null);

    return null;
  }

  public void changed(Property property, Context context) {
    if (!isRunning()) {
      return;
    }

    // Only a change to refreshInterval after start reschedules the timer. The old ticket is
    // cancelled first, so only one periodic refresh stays active.
    if (property.equals(refreshInterval) && (null != refreshTicket)) {
      refreshTicket.cancel();
      refreshTicket = Clock.schedulePeriodically(this, this.getRefreshInterval(), this.refreshDataPointsLink, null);
    }
  }

  public void added(Property property, Context context) {
    if (!isRunning()) {
      return;
    }

    synchronized (this) {
      if (property.getType().is(BControlPoint.TYPE)) {
        BControlPoint controlPoint = (BControlPoint) get(property);
        // The name is unescaped twice, so a name escaped twice comes back to plain text.
        String displayName = SlotPath.unescape(SlotPath.unescape(controlPoint.getName()));

        // Only a name that contains ".#" gets a display name. For example, "abc.#12.3" becomes
        // ".#12.3", then "Parameter.#12.3", then "Parameter_#12_3", and finally "Parameter_12_3".
        if (displayName.indexOf(".#") >= 0) {
          displayName = displayName.substring(displayName.indexOf(".#"), displayName.length());
          displayName = "Parameter" + displayName;
          displayName = TextUtil.replace(displayName, ".", "_");
          displayName = TextUtil.replace(displayName, "#", "");

          setDisplayName(property, BFormat.make(displayName), null);
        }

        // move a "controlPointOrd" facet into the point's controlPointOrd property
        BFacets facets = controlPoint.getFacets();
        if (facets != null) {
          // Absent facets give null, so points without this facet keep their ord as it is.
          BObject pointOrd = (BObject)facets.get("controlPointOrd");
          if (pointOrd != null && pointOrd.getType().is(BString.TYPE)) {
            String strPointOrd = ((BString)pointOrd).getString();
            // Surrounding whitespace is trimmed before the ord is made. The point is cast to
            // BOasBacnetUtilitiesParametersPoint, so only that point type can carry this facet.
            BOrd controlPointOrd = BOrd.make(strPointOrd.trim());
            ((BOasBacnetUtilitiesParametersPoint)controlPoint).setControlPointOrd(controlPointOrd);
            // The facet is removed after being applied, so it is not applied again when the point
            // is added later.
            controlPoint.setFacets(BFacets.makeRemove(facets, "controlPointOrd"));
          }
        }
      }
    }
  }

  /**
   * Uses the same lock as added, so a refresh never interleaves with the handling of a newly added
   * point.
   */
  public void doRefreshDataPointsLink() {
    synchronized (this) {
      // Only direct children are refreshed; points in nested folders are refreshed by their own
      // folder's timer.
      BOasBacnetUtilitiesParametersPoint[] points = getChildren(BOasBacnetUtilitiesParametersPoint.class);

      for (BOasBacnetUtilitiesParametersPoint cp : points) {
        cp.refreshLink();
      }
    }
  }

  /**
   * Stays null until started schedules the refresh.
   */
  private Clock.Ticket refreshTicket = null;
}
