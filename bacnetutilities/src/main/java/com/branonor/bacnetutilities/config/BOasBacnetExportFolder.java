/*
 * Makes BACnet point descriptors writable according to rules keyed by source point type, whenever
 * a descriptor is added to this running export folder. When a descriptor is added, its rules are
 * first loaded through the setOasBacnetExportRules action from a copy of the hidden rulesVector
 * property into a static map. Its control point is then resolved, and the helper turns the point
 * and that map into a writables string for makeWritable. Because the map is static and is filled
 * only while empty, the rules from the first load serve every instance of this folder in the VM.
 */
package com.branonor.bacnetutilities.config;

import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesRule;
import com.branonor.bacnetutilities.utils.OasBacnetHelper;
import com.tridium.bacnet.stack.server.BBacnetExportFolder;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.baja.bacnet.export.BBacnetPointDescriptor;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * OasBacnet export folder
 */
@NiagaraType
@NiagaraProperty(
        name = "rulesVector",
        type = "BVector",
        defaultValue = "new BVector()",
        flags = Flags.HIDDEN
)
@NiagaraAction(
        name = "setOasBacnetExportRules",
        parameterType = "BVector",
        defaultValue = "new BVector()",
        flags = Flags.HIDDEN
)
public class BOasBacnetExportFolder extends BBacnetExportFolder {
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "rulesVector"

  /**
   * Slot for the {@code rulesVector} property.
   * @see #getRulesVector
   * @see #setRulesVector
   */
  public static final Property rulesVector = newProperty(Flags.HIDDEN, new BVector(), null);

  /**
   * Get the {@code rulesVector} property.
   * @see #rulesVector
   */
  public BVector getRulesVector() { return (BVector)get(rulesVector); }

  /**
   * Set the {@code rulesVector} property.
   * @see #rulesVector
   */
  public void setRulesVector(BVector v) { set(rulesVector, v, null); }

  //endregion Property "rulesVector"

  //region Action "setOasBacnetExportRules"

  /**
   * Slot for the {@code setOasBacnetExportRules} action.
   * @see #setOasBacnetExportRules(BVector parameter)
   */
  public static final Action setOasBacnetExportRules = newAction(Flags.HIDDEN, new BVector(), null);

  /**
   * Invoke the {@code setOasBacnetExportRules} action.
   * @see #setOasBacnetExportRules
   */
  public void setOasBacnetExportRules(BVector parameter) { invoke(setOasBacnetExportRules, parameter, null); }

  //endregion Action "setOasBacnetExportRules"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOasBacnetExportFolder.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public void added(Property property, Context context) {
    // Slots added while the folder is not running are ignored, so descriptors present before start
    // are not made writable here.
    if (!isRunning()) {
      return;
    }

    final String MSG_PREFIX = OasBacnetHelper.getMsgPrefix(null, "BOasBacnetExportFolder.exportControlPoints", "");

    // Holding the folder's lock keeps the handling of descriptors added at the same time one after
    // another.
    synchronized (this) {
      if (property.getType().is(BBacnetPointDescriptor.TYPE)) {
        BBacnetPointDescriptor pointDescriptor = (BBacnetPointDescriptor) get(property);

        // The descriptor is started before its point ord is resolved, and a failure to start is
        // only logged, so processing continues.
        if (!pointDescriptor.isRunning()) {
          try {
            pointDescriptor.start();
          } catch (NullPointerException ex) {
          } catch (ServiceNotFoundException t) {
            log.warning(MSG_PREFIX + " Error to start pointDescriptor " + t.getMessage());
          }
        }
        // Runs on every added descriptor, but once the static map holds any rule this call leaves
        // it unchanged.
        setOasBacnetExportRules((BVector)getRulesVector().newCopy());
        
        BOrd ord = pointDescriptor.getPointOrd();
        // A descriptor whose point ord is BOrd.NULL gets no writables.
        if (ord != BOrd.NULL) {
          // The ord is resolved relative to this folder, and the result is cast to a control
          // point.
          BControlPoint controlPoint = (BControlPoint)pointDescriptor.getPointOrd().resolve(this).get();

          // The writables string comes from the point together with the static rule map.
          String writables = OasBacnetHelper.getExportPointWritables(controlPoint, oasBacnetExportRules);


          log.fine(MSG_PREFIX + " pointDescriptor " + pointDescriptor.toString() + " writables " + writables);

          pointDescriptor.makeWritable(BString.make(writables));
        }
      }
    }
  }

  /**
   * Fills the rule map from the BOasBacnetUtilitiesRule children of the given vector. Other child
   * types are skipped. When two rules share a source point type, the later one replaces the
   * earlier.
   */
  public void doSetOasBacnetExportRules(BVector ruleVector){
    // rules are loaded only once and shared by all instances
    if(oasBacnetExportRules.isEmpty()){
      BOasBacnetUtilitiesRule[] rules = ruleVector.getChildren(BOasBacnetUtilitiesRule.class);
      for(BOasBacnetUtilitiesRule rule: rules){
          oasBacnetExportRules.put(rule.getSourcePointType(),rule);
      }
    }
  }

  /**
   * Shared by all instances of the folder, and keyed by each rule's source point type.
   */
  private static HashMap< String, BOasBacnetUtilitiesRule> oasBacnetExportRules = new HashMap<String, BOasBacnetUtilitiesRule>();
  private static final String CLASS_NAME = "BOasBacnetExportFolder";
  public static final Logger log = Logger.getLogger("oasBacnetUtilities.config");

}
