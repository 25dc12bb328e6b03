/*
 * Holds the options that decide which control points are exported to BACnet, and runs the BQL
 * queries that find or count those points. Both getControlPointArrayToExport and
 * getExportedControlPointsCount build a base ord from exportPath, using the station root when no
 * path has been set. Each then issues either one query over every control point or one query per
 * selected point kind. The list method gathers points through addControlPoints into one shared
 * list. The count method sums count(*) results and skips kinds already covered by a broader
 * selected kind. All queries are resolved against the export table the caller passes in.
 */
package com.branonor.bacnetutilities.rules;

import com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint;
import com.tridium.bacnet.stack.server.BBacnetExportTable;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOasBacnetUtilitiesExportSettings holds the settings used to export control points to BACnet
 *
 */
@NiagaraType
/*
 defaultBacnetExport
 * true=Yes
 * false=No
 */
@NiagaraProperty(
  name = "exportToBacnetDefaultTable",
  type = "boolean",
  defaultValue = "true"
)
@NiagaraProperty(
  name = "isCBus",
  type = "boolean",
  defaultValue = "true"
)
/*
 isController
 * true = controller name
 * false = equipment name
 */
@NiagaraProperty(
  name = "isControllerName",
  type = "boolean",
  defaultValue = "true"
)
@NiagaraProperty(
    name ="bacnetExportFolderName",
    type = "BString",
    defaultValue = "BString.make(\"\")"
)
/*
 overrideExisitingPoint
 * true = override existing exported point
 * false = leave existing exported point
 */
@NiagaraProperty(
    name = "overrideExisitingPoint",
    type = "boolean",
    defaultValue = "false"
)
@NiagaraProperty(
    name = "exportPath",
    type = "BOrd",
    defaultValue = "BOrd.DEFAULT"
)
/**
 * Path to find point description
 */
@NiagaraProperty(
    name = "descriptionPath",
    type = "BString",
    defaultValue = "BString.DEFAULT"
)
@NiagaraProperty(
    name = "exportAll",
    type = "boolean",
    defaultValue = "true"
)
@NiagaraProperty(
    name = "exportNumericPoint",
    type = "boolean",
    defaultValue = "false"
)
@NiagaraProperty(
    name = "exportNumericWritable",
    type = "boolean",
    defaultValue = "false"
)
@NiagaraProperty(
    name = "exportBooleanPoint",
    type = "boolean",
    defaultValue = "false"
)
@NiagaraProperty(
    name = "exportBooleanWritable",
    type = "boolean",
    defaultValue = "false"
)
@NiagaraProperty(
    name = "exportEnumPoint",
    type = "boolean",
    defaultValue = "false"
)
@NiagaraProperty(
    name = "exportEnumWritable",
    type = "boolean",
    defaultValue = "false"
)
@NiagaraProperty(
    name = "exportCBusPoint",
    type = "boolean",
    defaultValue = "false"
)
public class BOasBacnetUtilitiesExportSettings extends BComponent {

  /*-
   defaultBacnetExport
   * true=Yes
   * false=No
   */
  public static final Property exportToBacnetDefaultTable = newProperty(0, true, null);

  public boolean getExportToBacnetDefaultTable() {
    return getBoolean(exportToBacnetDefaultTable);
  }

  public void setExportToBacnetDefaultTable(boolean v) {
    setBoolean(exportToBacnetDefaultTable, v, null);
  }

  // Set directly or by the constructors that take an isCBus argument; the point queries below
  // select parameters points by exportCBusPoint, not by this flag.
  public static final Property isCBus = newProperty(0, true, null);

  public boolean getIsCBus() {
    return getBoolean(isCBus);
  }

  public void setIsCBus(boolean v) {
    setBoolean(isCBus, v, null);
  }

  /*-
   isController
   * true = controller name
   * false = equipment name
   */
  public static final Property isControllerName = newProperty(0, true, null);

  public boolean getIsControllerName() {
    return getBoolean(isControllerName);
  }

  public void setIsControllerName(boolean v) {
    setBoolean(isControllerName, v, null);

  }

  // Starts as an empty string, and the three-argument and longer constructors overwrite it with
  // the folder name they are given.
  public static final Property bacnetExportFolderName = newProperty(0, BString.make(""), null);

  public String getBacnetExportFolderName() {
    return getString(bacnetExportFolderName);
  }

  public void setBacnetExportFolderName(String v) {
    setString(bacnetExportFolderName, v, null);
  }


  /*-
   overrideExisitingPoint
   * true = override existing exported point
   * false = leave existing exported point
   */
  public static final Property overrideExisitingPoint = newProperty(0, false, null);

  public boolean getOverrideExisitingPoint() {
    return getBoolean(overrideExisitingPoint);
  }

  public void setOverrideExisitingPoint(boolean v) {
    setBoolean(overrideExisitingPoint, v, null);
  }

  
  /*-
   exportPath
   * Ord under which the points to export are searched
   */
  public static final Property exportPath = newProperty(0, BOrd.DEFAULT, null);

  // The getter casts the stored value to BOrd. Both query methods read an unchanged BOrd.DEFAULT
  // as the station root, and otherwise start every query with this ord's string form.
  public BOrd getExportPath() {
    return (BOrd) get(exportPath);
  }

  public void setExportPath(BOrd v) {
    set(exportPath, v, null);
  }

  
  /*-
   descriptionPath
   * Ord string of where to find point description
   */
  public static final Property descriptionPath = newProperty(0, BString.DEFAULT, null);

  public String getDescriptionPath() {
    return getString(descriptionPath);
  }

  public void setDescriptionPath(String v) {
    setString(descriptionPath, v, null);
  }

  // Defaults to true, so a newly built settings object exports every control point under the path.
  // While it is true, both query methods ignore the seven kind flags below.
  public static final Property exportAll = newProperty(0, true, null);

  public boolean getExportAll() {
    return getBoolean(exportAll);
  }

  public void setExportAll(boolean v) {
    setBoolean(exportAll, v, null);
  }

  // The per-kind flags take effect only when exportAll is false. Setting all seven to true has the
  // same effect as exportAll: a single query over control:ControlPoint.
  public static final Property exportNumericPoint = newProperty(0, false, null);

  public boolean getExportNumericPoint() {
    return getBoolean(exportNumericPoint);
  }

  public void setExportNumericPoint(boolean v) {
    setBoolean(exportNumericPoint, v, null);
  }

  public static final Property exportNumericWritable = newProperty(0, false, null);

  public boolean getExportNumericWritable() {
    return getBoolean(exportNumericWritable);
  }

  public void setExportNumericWritable(boolean v) {
    setBoolean(exportNumericWritable, v, null);
  }

  public static final Property exportBooleanPoint = newProperty(0, false, null);

  public boolean getExportBooleanPoint() {
    return getBoolean(exportBooleanPoint);
  }

  public void setExportBooleanPoint(boolean v) {
    setBoolean(exportBooleanPoint, v, null);
  }

  public static final Property exportBooleanWritable = newProperty(0, false, null);

  public boolean getExportBooleanWritable() {
    return getBoolean(exportBooleanWritable);
  }

  public void setExportBooleanWritable(boolean v) {
    setBoolean(exportBooleanWritable, v, null);
  }

  public static final Property exportEnumPoint = newProperty(0, false, null);

  public boolean getExportEnumPoint() {
    return getBoolean(exportEnumPoint);
  }

  public void setExportEnumPoint(boolean v) {
    setBoolean(exportEnumPoint, v, null);
  }

  public static final Property exportEnumWritable = newProperty(0, false, null);

  public boolean getExportEnumWritable() {
    return getBoolean(exportEnumWritable);
  }

  public void setExportEnumWritable(boolean v) {
    setBoolean(exportEnumWritable, v, null);
  }

  // Selects points of type oasBacnetUtilities:OasBacnetUtilitiesParametersPoint. In the count it
  // is skipped whenever either numeric flag is also on.
  public static final Property exportCBusPoint = newProperty(0, false, null);

  public boolean getExportCBusPoint() {
    return getBoolean(exportCBusPoint);
  }

  public void setExportCBusPoint(boolean v) {
    setBoolean(exportCBusPoint, v, null);
  }
  
//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  @Override
  public Type getType() {
    return TYPE;
  }

  // Registers this class with the Niagara type system; getType returns it so the framework can
  // identify instances.
  public static final Type TYPE = Sys.loadType(BOasBacnetUtilitiesExportSettings.class);

  // Constructor
  public BOasBacnetUtilitiesExportSettings() {
  }

  // Only the three given properties change; every other property, including exportAll and
  // exportPath, keeps its declared default.
  public BOasBacnetUtilitiesExportSettings(boolean defaultExportTable, boolean isController, String exportFolder) {
    setExportToBacnetDefaultTable(defaultExportTable);
    setIsControllerName(isController);
    setBacnetExportFolderName(exportFolder);
  }

  // Same as the three-argument form, but it also sets isCBus after the folder name.
  public BOasBacnetUtilitiesExportSettings(boolean defaultExportTable, boolean isController, boolean isCBus, String exportFolder) {
    setExportToBacnetDefaultTable(defaultExportTable);
    setIsControllerName(isController);
    setBacnetExportFolderName(exportFolder);
    setIsCBus(isCBus);
  }

  // Passing BOrd.DEFAULT as path leaves the query base at the station root, because both query
  // methods check for that value.
  public BOasBacnetUtilitiesExportSettings(boolean defaultExportTable, boolean isController, boolean isCBus, String exportFolder, BOrd path) {
    setExportToBacnetDefaultTable(defaultExportTable);
    setIsControllerName(isController);
    setBacnetExportFolderName(exportFolder);
    setIsCBus(isCBus);
    setExportPath(path);
  }

  // Collects the control points under exportPath whose kinds are selected by the flags. Each query
  // appends to the same list, and a point that an earlier query already added is not added again.
  public List<BControlPoint> getControlPointArrayToExport(BBacnetExportTable exports) {
    // The list is filled in query order. With exportAll off, parameters points come first, then
    // the boolean, numeric and enum kinds, with point before writable in each.
    List<BControlPoint> controlPoints = new ArrayList<>();

    // As in getExportedControlPointsCount, the station root is the query base when no export
    // path has been set.
    String ordString = "station:|slot:/";
    // For example, a path of station:|slot:/Drivers produces queries such as
    // station:|slot:/Drivers|bql:select handleOrd from control:BooleanPoint.
    if (this.getExportPath() != BOrd.DEFAULT) {
      ordString = this.getExportPath().toString();
    }
    String discoveryOrdString = "";
    // Query all control points at once when everything is to be exported or every point kind is selected
    if (this.getExportAll() || (this.getExportCBusPoint() && this.getExportBooleanPoint() && this.getExportBooleanWritable() && this.getExportEnumPoint() && this.getExportEnumWritable() && this.getExportNumericPoint() && this.getExportNumericWritable())) {
      // Each query selects only handleOrd, so the result table has one column, which
      // addControlPoints reads at index 0.
      discoveryOrdString = ordString + "|bql:select handleOrd from control:ControlPoint";
      addControlPoints(exports, discoveryOrdString, controlPoints);

    } else {
      // Each flag is tested on its own, so several kinds can be gathered. With exportAll false and
      // every kind flag false, no query runs and the method returns an empty list.
      if (this.getExportCBusPoint()) {
        discoveryOrdString = ordString + "|bql:select handleOrd from oasBacnetUtilities:OasBacnetUtilitiesParametersPoint";
        addControlPoints(exports, discoveryOrdString, controlPoints);
      }
      if (this.getExportBooleanPoint()) {
        discoveryOrdString = ordString + "|bql:select handleOrd from control:BooleanPoint";
        addControlPoints(exports, discoveryOrdString, controlPoints);
      }
      // When both boolean flags are on, a BooleanWritable is also returned by the BooleanPoint
      // query. It is kept once, at the position where the earlier query added it.
      if (this.getExportBooleanWritable()) {
        discoveryOrdString = ordString + "|bql:select handleOrd from control:BooleanWritable";
        addControlPoints(exports, discoveryOrdString, controlPoints);
      }
      if (this.getExportNumericPoint()) {
        discoveryOrdString = ordString + "|bql:select handleOrd from control:NumericPoint";
        addControlPoints(exports, discoveryOrdString, controlPoints);
      }
      if (this.getExportNumericWritable()) {
        discoveryOrdString = ordString + "|bql:select handleOrd from control:NumericWritable";
        addControlPoints(exports, discoveryOrdString, controlPoints);
      }
      if (this.getExportEnumPoint()) {
        discoveryOrdString = ordString + "|bql:select handleOrd from control:EnumPoint";
        addControlPoints(exports, discoveryOrdString, controlPoints);
      }
      if (this.getExportEnumWritable()) {
        discoveryOrdString = ordString + "|bql:select handleOrd from control:EnumWritable";
        addControlPoints(exports, discoveryOrdString, controlPoints);
      }
    }
    return controlPoints;
  }

  // Runs one BQL query against the export table as base and resolves each row's handle ord to its
  // point. Any exception stops this query and reaches the caller, as in
  // getExportedControlPointsCount.
  private void addControlPoints(BBacnetExportTable exports, String discoveryOrdString, List<BControlPoint> controlPoints) {
    // The ord is resolved with the export table as its base and the result is cast to a table. A
    // query that yields anything other than a table throws ClassCastException here.
    BITable<?> table = (BITable)BOrd.make(discoveryOrdString).get(exports);
    TableCursor<?> cursor = table.cursor();
    while(cursor.next()) {
      // The handle cell is turned back into text and parsed as an ord, which is then resolved
      // against the export table to reach the component itself.
      BOrd handleOrd = BOrd.make(cursor.cell(table.getColumns().get(0)).toString());
      // The cast relies on every matched row being a control point; each query selects from a
      // control point type.
      BControlPoint controlPoint = (BControlPoint)handleOrd.resolve(exports).get();
      // Rows that resolve to nothing are dropped rather than added as null entries, and a point
      // that an earlier query added, such as a writable also matched as a point, is not repeated.
      if (controlPoint != null && !controlPoints.contains(controlPoint)) {
        controlPoints.add(controlPoint);
      }
    }
  }

  // Returns how many points the selected kinds would match by summing one count(*) query per kind.
  // Query failures here are not caught and reach the caller.
  public int getExportedControlPointsCount(BBacnetExportTable exports) {
    // Running total of the per-kind counts. It stays 0 when exportAll is false and no kind is
    // selected.
    int pointCnt = 0;

    String ordString = "station:|slot:/";
    if (this.getExportPath() != BOrd.DEFAULT) {
      ordString = this.getExportPath().toString();
    }
    String discoveryOrdString = "";
    // Count all control points at once when everything is to be exported or every point kind is selected
    if (this.getExportAll() || (this.getExportCBusPoint() && this.getExportBooleanPoint() && this.getExportBooleanWritable() && this.getExportEnumPoint() && this.getExportEnumWritable() && this.getExportNumericPoint() && this.getExportNumericWritable())) {
      discoveryOrdString = ordString + "|bql:select count(*) from control:ControlPoint";
      // A count(*) query returns one row whose first cell is a BInteger. If the cursor yields no
      // row, nothing is added; the per-kind branches below follow the same pattern.
      BITable<?> table = (BITable)BOrd.make(discoveryOrdString).get(exports);
      TableCursor<?> cursor = table.cursor();
      if(cursor.next()) {
        pointCnt += ((BInteger)cursor.cell(table.getColumns().get(0))).getInt();
      }
    } else {
      // A kind whose points are already counted by a selected broader kind is not counted again:
      // writables are points of their kind, and parameters points are numeric writables.
      if (this.getExportCBusPoint() && !this.getExportNumericPoint() && !this.getExportNumericWritable()) {
        discoveryOrdString = ordString + "|bql:select count(*) from oasBacnetUtilities:OasBacnetUtilitiesParametersPoint";
        BITable<?> table = (BITable)BOrd.make(discoveryOrdString).get(exports);
        TableCursor<?> cursor = table.cursor();
        if(cursor.next()) {
          pointCnt += ((BInteger)cursor.cell(table.getColumns().get(0))).getInt();
        }
      }
      // Worked case: with exportBooleanPoint and exportBooleanWritable on and exportAll off, only
      // this BooleanPoint query runs and the BooleanWritable branch is skipped. The list method
      // runs both queries and drops the repeats, so both methods agree on that case.
      if (this.getExportBooleanPoint()) {
        discoveryOrdString = ordString + "|bql:select count(*) from control:BooleanPoint";
        BITable<?> table = (BITable)BOrd.make(discoveryOrdString).get(exports);
        TableCursor<?> cursor = table.cursor();
        if(cursor.next()) {
          pointCnt += ((BInteger)cursor.cell(table.getColumns().get(0))).getInt();
        }
      }
      if (this.getExportBooleanWritable() && !this.getExportBooleanPoint()) {
        discoveryOrdString = ordString + "|bql:select count(*) from control:BooleanWritable";
        BITable<?> table = (BITable)BOrd.make(discoveryOrdString).get(exports);
        TableCursor<?> cursor = table.cursor();
        if(cursor.next()) {
          pointCnt += ((BInteger)cursor.cell(table.getColumns().get(0))).getInt();
        }
      }
      // When this flag is on, both the NumericWritable branch and the parameters point branch
      // above are skipped, because their points already fall inside this count.
      if (this.getExportNumericPoint()) {
        discoveryOrdString = ordString + "|bql:select count(*) from control:NumericPoint";
        BITable<?> table = (BITable)BOrd.make(discoveryOrdString).get(exports);
        TableCursor<?> cursor = table.cursor();
        if(cursor.next()) {
          pointCnt += ((BInteger)cursor.cell(table.getColumns().get(0))).getInt();
        }
      }
      if (this.getExportNumericWritable() && !this.getExportNumericPoint()) {
        discoveryOrdString = ordString + "|bql:select count(*) from control:NumericWritable";
        BITable<?> table = (BITable)BOrd.make(discoveryOrdString).get(exports);
        TableCursor<?> cursor = table.cursor();
        if(cursor.next()) {
          pointCnt += ((BInteger)cursor.cell(table.getColumns().get(0))).getInt();
        }
      }
      // Enum kinds follow the same point-before-writable rule as the boolean and numeric kinds.
      if (this.getExportEnumPoint()) {
        discoveryOrdString = ordString + "|bql:select count(*) from control:EnumPoint";
        BITable<?> table = (BITable)BOrd.make(discoveryOrdString).get(exports);
        TableCursor<?> cursor = table.cursor();
        if(cursor.next()) {
          pointCnt += ((BInteger)cursor.cell(table.getColumns().get(0))).getInt();
        }
      }
      if (this.getExportEnumWritable() && !this.getExportEnumPoint()) {
        discoveryOrdString = ordString + "|bql:select count(*) from control:EnumWritable";
        BITable<?> table = (BITable)BOrd.make(discoveryOrdString).get(exports);
        TableCursor<?> cursor = table.cursor();
        if(cursor.next()) {
          pointCnt += ((BInteger)cursor.cell(table.getColumns().get(0))).getInt();
        }
      }
    }

    // Logged at fine level through the parameters point class's logger, so it appears only when
    // that logger is set to fine or lower.
    BOasBacnetUtilitiesParametersPoint.log.fine("pointCnt " + pointCnt);

    return pointCnt;
  }

}
