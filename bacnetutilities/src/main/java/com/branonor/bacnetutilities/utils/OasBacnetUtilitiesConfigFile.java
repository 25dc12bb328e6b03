/*
 * Reads and writes the module's export configuration XML: a list of rules keyed by source point
 * type, and a block of named settings properties. openXml finds the file in the station file
 * system and returns its parsed root. If the station file is missing, it copies the bundled module
 * default into the station and parses that default. parseXmlFile loads the rules into a static map
 * and the settings into a static object, and getRules and getSettings hand out that shared state
 * afterward, so parseXmlFile must run first or getSettings returns null. exportConfigToXmlFile
 * merges the given rules and settings into the current document and writes the whole tree back to
 * the station file.
 */
package com.branonor.bacnetutilities.utils;

import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesExportSettings;
import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesRule;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

import javax.baja.file.BFileSystem;
import javax.baja.file.FilePath;
import javax.baja.file.types.text.BXmlFile;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.xml.XElem;
import javax.baja.xml.XParser;
import javax.baja.xml.XWriter;

public class OasBacnetUtilitiesConfigFile
    {
      /**
       * Element and attribute names shared by the reader and the writer, so renaming one changes
       * the file format in both directions.
       */
      private static final String TAG_RULES = "rules";
      private static final String TAG_RULE = "rule";
      private static final String TAG_FROM = "from";
      private static final String TAG_TO = "to";
      private static final String TAG_PREFIX = "prefix";
      private static final String TAG_WRITABLE = "writable";
      private static final String TAG_SETTINGS = "settings";
      private static final String TAG_PROPERTY = "property";
      private static final String ATTR_NAME = "name";
      private static final String ATTR_DEFAULT_VALUE = "defaultValue";
      private static final String ATTR_IS_READONLY = "isReadOnly";
        
      /**
       * Values of the name attribute on property elements. Each one maps to a single getter/setter
       * pair on the settings object, and the same mapping is repeated in parseSettings,
       * exportConfigToXmlFile and getDefaultValueByAttribute.
       */
      private static final String PROP_LOCATION = "location";
      private static final String PROP_OVERRIDE = "overrideExisting";
      private static final String PROP_CBUS_CONTROLLER = "cBusController";
      private static final String PROP_EXPORT_DEFAULT_TABLE = "exportToDefaultTable";
      private static final String PROP_BACNET_EXPORT_FOLDER = "bacnetExportFolder";
      
      private static final String PROP_EXPORT_ALL = "exportAll";
      private static final String PROP_NUMERIC_POINT = "exportNumericPoint";
      private static final String PROP_NUMERIC_WRITABLE = "exportNumericWritable";
      private static final String PROP_BOOLEAN_POINT = "exportBooleanPoint";
      private static final String PROP_BOOLEAN_WRITABLE = "exportBooleanWritable";
      private static final String PROP_ENUM_POINT = "exportEnumPoint";
      private static final String PROP_ENUM_WRITABLE = "exportEnumWritable";
      private static final String PROP_CBUS_POINT = "exportCBusPoint";

      /**
       * Default shipped inside the module, read only when the station copy cannot be resolved.
       */
      public static final String CONFIG_DEFAULT_PATH = "module://oasBacnetUtilities/res/config.xml";
      /**
       * Station copy that is read first, created from the module default when absent, and
       * overwritten by exportConfigToXmlFile.
       */
      public static final String CONFIG_FS_PATH = "file:^oasBacnetUtilities/config.xml";

      public static final Logger log = Logger.getLogger("oasBacnetUtilities.utils");
      
      /**
       * Rules keyed by each rule's from attribute. Because put replaces, a later rule with the
       * same from value overwrites an earlier one, and nothing here ever clears the map.
       */
      private static HashMap<String, BOasBacnetUtilitiesRule> oasBacnetExportRules = new HashMap<String, BOasBacnetUtilitiesRule>();
      /**
       * Stays null until a settings element has been parsed, and parseXmlFile uses it as its
       * already-parsed flag.
       */
      private static BOasBacnetUtilitiesExportSettings oasBacnetUtilitiesExportSettings = null;

      /**
       * Resolves fileFromStation, relative to baseOrd when one is given, and parses it. If that
       * fails, it resolves fileFromModule, copies its bytes to a new station file at the station
       * ord's file path, and parses the module copy. Errors are logged at info level and never
       * thrown; the result is null whenever parsing did not succeed.
       */
      public static XElem openXml(String fileFromStation, String fileFromModule, BOrd baseOrd)
      {
	  BXmlFile xmlFileFromStation = null;
	  BXmlFile xmlFile = null;
	  XElem root = null;
	  
	  try
	  {
	      // A null base means the ord is resolved on its own, without a base.
	      if (baseOrd == null )
		xmlFileFromStation = (BXmlFile)BOrd.make(fileFromStation).resolve().get();
	      else
		xmlFileFromStation = (BXmlFile)BOrd.make(fileFromStation).resolve(baseOrd).get();
	  }
	  catch(Exception e)
	  {
	      OasBacnetUtilitiesConfigFile.log.info("OasBacnetUtilitiesConfigFile.OpenXml  cannot get '" + fileFromStation + "'  " + e);
	  }
	  
	  if (null == xmlFileFromStation)
	  {
	      // fall back to the module default and copy it into the station file system
	      try
	      {
		  xmlFile = (BXmlFile)BOrd.make(fileFromModule).resolve(baseOrd).get();

		  // The station ord is split into its queries and the last one is taken as the file path.
		  // For CONFIG_FS_PATH that is the file query itself, and makeFile creates the file there.
		  BOrd query = BOrd.make(fileFromStation);
		  OrdQuery[] queries = query.parse();
		  FilePath filePath = (FilePath)queries[queries.length-1];
		  BFileSystem fileSystem = BFileSystem.INSTANCE;
		  BXmlFile xmlDefFile = (BXmlFile) fileSystem.makeFile(filePath);
		  // The try-with-resources closes the output stream even when write throws, so the copy is
		  // finished before the module file is parsed below.
		  try (OutputStream outs = xmlDefFile.getOutputStream())
		  {
		      outs.write(xmlFile.read());
		  }
    
	      }
	      catch(Exception e)
	      {
		  OasBacnetUtilitiesConfigFile.log.info("OasBacnetUtilitiesConfigFile.OpenXml  cannot get '" + fileFromModule + "'  " + e);
	      }
	  }
	  else
	  {
	      // The station file exists, so it is parsed directly and nothing is copied.
	      xmlFile = xmlFileFromStation;
	  }

	  // When both lookups failed, xmlFile is null and getInputStream throws. That exception is
	  // caught and logged, so root stays null and the method returns null.
	  try
	  {
	      XParser parser = XParser.make(xmlFile.getInputStream());
	      root = parser.parse();
	      
	  }
	  catch(Exception e)
	  {
	      OasBacnetUtilitiesConfigFile.log.info("OasBacnetUtilitiesConfigFile.OpenXml  failed to access XML file " + e);
	  }
	  finally
	  {
	      try
	      {
		  xmlFile.getInputStream().close();
	      }
	      catch(Exception e)
	      {
		  OasBacnetUtilitiesConfigFile.log.info("OasBacnetUtilitiesConfigFile.OpenXml failed to close input stream for XML parser " + e);
	      }
	  }
	  
	  return(root);
      }
      
      /**
      * Loads the export rules and settings from the config file, once.
      * @param ord base ord used to resolve the config file
      */
      public static void parseXmlFile(BOrd ord)
      {
	  // A non-null settings object marks a completed parse, so a second call only logs and changes
	  // nothing.
	  if(oasBacnetUtilitiesExportSettings == null)
	  {
	      XElem root = openXml(OasBacnetUtilitiesConfigFile.CONFIG_FS_PATH, OasBacnetUtilitiesConfigFile.CONFIG_DEFAULT_PATH, ord);

	      if (null != root)
	      {
		  XElem rulesElement = root.elem(TAG_RULES);
		  XElem settingsElement = root.elem(TAG_SETTINGS);

		  // Either section may be absent from the file, and each is handled only when present.
		  if(rulesElement != null)
		  {
		      XElem[] rules = rulesElement.elems(TAG_RULE);
	      
		      for(XElem elem : rules)
		      {
			  parseRule(elem);
		      }
		  }
		  
		  if(settingsElement != null)
		  {
		      XElem[] properties = settingsElement.elems(TAG_PROPERTY);
		      // Settings are assigned only when a settings element exists. Without one, the guard
		      // stays open, and the next call parses the rules again; they overwrite the same
		      // keys.
		      oasBacnetUtilitiesExportSettings = parseSettings(properties);
		  }
	      }
	  }
	  else
	  {
	    OasBacnetUtilitiesConfigFile.log.info(" file already parsed!!!!"); 
	  }
      }

      /**
       * Re-reads the current file, always with no base ord. For each map key it updates every rule
       * element whose from matches, or appends a new rule when none matches. It then overwrites
       * defaultValue on the known settings properties and writes the tree to CONFIG_FS_PATH. Rules
       * that are in the file but not in the map are left unchanged.
       */
      public static void exportConfigToXmlFile(BOasBacnetUtilitiesExportSettings exportSettings,
	      HashMap<String,BOasBacnetUtilitiesRule> exportRules)
      {
	  XElem root = openXml(OasBacnetUtilitiesConfigFile.CONFIG_FS_PATH, OasBacnetUtilitiesConfigFile.CONFIG_DEFAULT_PATH, null);
	  
	  if (null != root)
	  {
	      XElem rulesElement = root.elem(TAG_RULES);
	      XElem settingsElement = root.elem(TAG_SETTINGS);
	      // Both sections are used without a null check, so the file must contain both a rules
	      // element and a settings element.
	      XElem[] rules = rulesElement.elems(TAG_RULE);
	      XElem[] properties = settingsElement.elems(TAG_PROPERTY);

	      if(exportRules != null)
	      {
		  Iterator<String> it = exportRules.keySet().iterator();
		  while(it.hasNext())
		  {
		      String source = it.next();
		      BOasBacnetUtilitiesRule exportedRule = exportRules.get(source);
		      boolean found = false;
		      // The loop checks every element rather than stopping at the first match, so
		      // duplicate from values in the file all receive the same new values.
		      for(XElem elem : rules)
		      {
			  String srcPointType = elem.attrValue(elem.attrIndex(TAG_FROM));
			  if(srcPointType.compareTo(source) == 0)
			  {
			      found = true;
			      elem.setAttr(TAG_TO, exportedRule.getDefaultBacnetDescriptor());
			      elem.setAttr(TAG_WRITABLE, exportedRule.getBacnetWritable());
			      elem.setAttr(TAG_PREFIX, exportedRule.getPrefix());
			      OasBacnetUtilitiesConfigFile.log.fine("exportConfigToXmlFile srcPointType[" +srcPointType + "] bacnetDescriptor[" + exportedRule.getDefaultBacnetDescriptor() + "] bacnetWritable[" + exportedRule.getBacnetWritable() + "] prefix[" + exportedRule.getPrefix() + "]");
			  }
		      }
		      
		      // For example, a map key NumericPoint with no rule in the file appends a rule
		      // element with from set to NumericPoint plus its to, writable and prefix values at
		      // the end of the rules element.
		      if(!found)
		      {
			  XElem ruleElement = new XElem(TAG_RULE);
			  ruleElement.addAttr(TAG_FROM, source);
			  ruleElement.addAttr(TAG_TO, exportedRule.getDefaultBacnetDescriptor());
			  ruleElement.addAttr(TAG_WRITABLE, exportedRule.getBacnetWritable());
			  ruleElement.addAttr(TAG_PREFIX, exportedRule.getPrefix());
			  rulesElement.addContent(ruleElement);
		      }
		      
		  }
	      }
	      
	      if(exportSettings != null)
	      {
		  // Only property elements already in the file are visited, so known settings are updated
		  // in place by name and a setting with no property element is not added.
		  for(XElem elem : properties)
		  {
		      String name = elem.attrValue(elem.attrIndex(ATTR_NAME));
		      boolean found = false;
		      
		      if(name.equals(PROP_LOCATION))
		      {
			  elem.setAttr(ATTR_DEFAULT_VALUE, exportSettings.getExportPath().toString());
			  found = true;
		      }
		      else if(name.equals(PROP_OVERRIDE))
		      {
			  elem.setAttr(ATTR_DEFAULT_VALUE, writeStringFromBoolean(exportSettings.getOverrideExisitingPoint()));
			  found = true;
		      }
		      else if(name.equals(PROP_EXPORT_DEFAULT_TABLE))
		      {
			  elem.setAttr(ATTR_DEFAULT_VALUE, writeStringFromBoolean(exportSettings.getExportToBacnetDefaultTable()));
			  found = true;
		      }
		      else if(name.equals(PROP_CBUS_CONTROLLER))
		      {
			  elem.setAttr(ATTR_DEFAULT_VALUE, writeStringFromBoolean(exportSettings.getIsControllerName()));
			  found = true;
		      }
		      else if(name.equals(PROP_BACNET_EXPORT_FOLDER))
		      {
			  elem.setAttr(ATTR_DEFAULT_VALUE, exportSettings.getBacnetExportFolderName());
			  found = true;
		      }
		      else if(name.equals(PROP_EXPORT_ALL))
		      {
			  elem.setAttr(ATTR_DEFAULT_VALUE, writeStringFromBoolean(exportSettings.getExportAll()));
			  found = true;
		      }
		      else if(name.equals(PROP_NUMERIC_POINT))
		      {
			  elem.setAttr(ATTR_DEFAULT_VALUE, writeStringFromBoolean(exportSettings.getExportNumericPoint()));
			  found = true;
		      }
		      else if(name.equals(PROP_NUMERIC_WRITABLE))
		      {
			  elem.setAttr(ATTR_DEFAULT_VALUE, writeStringFromBoolean(exportSettings.getExportNumericWritable()));
			  found = true;
		      }
		      else if(name.equals(PROP_BOOLEAN_POINT))
		      {
			  elem.setAttr(ATTR_DEFAULT_VALUE, writeStringFromBoolean(exportSettings.getExportBooleanPoint()));
			  found = true;
		      }
		      else if(name.equals(PROP_BOOLEAN_WRITABLE))
		      {
			  elem.setAttr(ATTR_DEFAULT_VALUE, writeStringFromBoolean(exportSettings.getExportBooleanWritable()));
			  found = true;
		      }
		      else if(name.equals(PROP_ENUM_POINT))
		      {
			  elem.setAttr(ATTR_DEFAULT_VALUE, writeStringFromBoolean(exportSettings.getExportEnumPoint()));
			  found = true;
		      }
		      else if(name.equals(PROP_ENUM_WRITABLE))
		      {
			  elem.setAttr(ATTR_DEFAULT_VALUE, writeStringFromBoolean(exportSettings.getExportEnumWritable()));
			  found = true;
		      }
		      else if(name.equals(PROP_CBUS_POINT))
		      {
			  elem.setAttr(ATTR_DEFAULT_VALUE, writeStringFromBoolean(exportSettings.getExportCBusPoint()));
			  found = true;
		      }
		      
		      if(!found)
		      {
			  XElem propertyElement = new XElem();
			  propertyElement.addAttr(ATTR_NAME, name);
			  propertyElement.addAttr(ATTR_DEFAULT_VALUE, getDefaultValueByAttribute(exportSettings, name));

			  rulesElement.addContent(propertyElement);
		      }
		  }
	      }
	      
	      try
	      {
		  // The file is resolved again here because the parsed tree holds no link to its file. The
		  // prolog is written before the tree, and a failure to resolve or write is logged and
		  // ends the method.
		  BXmlFile file = (BXmlFile)BOrd.make(CONFIG_FS_PATH).resolve().get();
		  XWriter xwriter = new XWriter(file.getOutputStream());
		  xwriter.prolog();
		  root.write(xwriter);
		  xwriter.close();
	      }
	      catch(Exception e)
	      {
		  OasBacnetUtilitiesConfigFile.log.info("cannot save file " + CONFIG_FS_PATH + ".\n" + e.toString());
		  return;
	      }
	  }
	  
      }

      /**
       * Reads the four rule attributes and stores a new rule under its from value.
       */
      private static void parseRule(XElem elem)
      {
	  String srcPointType = elem.attrValue(elem.attrIndex(TAG_FROM));
	  String bacnetDescriptor = elem.attrValue(elem.attrIndex(TAG_TO));
	  String bacnetWritable = elem.attrValue(elem.attrIndex(TAG_WRITABLE));
	  String prefix = elem.attrValue(elem.attrIndex(TAG_PREFIX));
	  
	  BOasBacnetUtilitiesRule rule = new BOasBacnetUtilitiesRule(srcPointType, bacnetDescriptor, bacnetWritable, prefix);
	  oasBacnetExportRules.put(srcPointType, rule);
      }
      
      /**
       * Builds a fresh settings object in which each property element sets the one field matching
       * its name. Unknown names are ignored, and fields with no matching property keep whatever
       * the new object starts with. The location value becomes a BOrd, the folder name stays text,
       * and the other properties go through readBooleanFromXMLAttribute.
       */
      private static BOasBacnetUtilitiesExportSettings parseSettings(XElem[] properties)
      {
	  BOasBacnetUtilitiesExportSettings oasBacnetUtilitiesExportSettings = new BOasBacnetUtilitiesExportSettings();

	  for(XElem elem : properties)
	  {
	      String name = elem.attrValue(elem.attrIndex(ATTR_NAME));
	      String defaultValue = elem.attrValue(elem.attrIndex(ATTR_DEFAULT_VALUE));
	      elem.attrValue(elem.attrIndex(ATTR_IS_READONLY));
	      
	      if(name.equals(PROP_LOCATION))
	      {
		  oasBacnetUtilitiesExportSettings.setExportPath(BOrd.make(defaultValue));
	      }
	      else if(name.equals(PROP_OVERRIDE))
	      {
		  // The value is null when the property has no defaultValue attribute.
		  Boolean value = readBooleanFromXMLAttribute(elem, ATTR_DEFAULT_VALUE);
		  oasBacnetUtilitiesExportSettings.setOverrideExisitingPoint(value);
	      }
	      else if(name.equals(PROP_EXPORT_DEFAULT_TABLE))
	      {
		  Boolean value = readBooleanFromXMLAttribute(elem, ATTR_DEFAULT_VALUE);
		  oasBacnetUtilitiesExportSettings.setExportToBacnetDefaultTable(value);
	      }
	      else if(name.equals(PROP_CBUS_CONTROLLER))
	      {
		  Boolean value = readBooleanFromXMLAttribute(elem, ATTR_DEFAULT_VALUE);
		  oasBacnetUtilitiesExportSettings.setIsControllerName(value);
	      }
	      else if(name.equals(PROP_BACNET_EXPORT_FOLDER))
	      {
		  log.info("parse xmlfile bacnetExportFolder value "+defaultValue);
		  oasBacnetUtilitiesExportSettings.setBacnetExportFolderName(defaultValue);
	      }
	      else if(name.equals(PROP_EXPORT_ALL))
	      {
		  Boolean value = readBooleanFromXMLAttribute(elem, ATTR_DEFAULT_VALUE);
		  oasBacnetUtilitiesExportSettings.setExportAll(value);
	      }
	      else if(name.equals(PROP_NUMERIC_POINT))
	      {
		  Boolean value = readBooleanFromXMLAttribute(elem, ATTR_DEFAULT_VALUE);
		  oasBacnetUtilitiesExportSettings.setExportNumericPoint(value);
	      }
	      else if(name.equals(PROP_NUMERIC_WRITABLE))
	      {
		  Boolean value = readBooleanFromXMLAttribute(elem, ATTR_DEFAULT_VALUE);
		  oasBacnetUtilitiesExportSettings.setExportNumericWritable(value);
	      }
	      else if(name.equals(PROP_BOOLEAN_POINT))
	      {
		  Boolean value = readBooleanFromXMLAttribute(elem, ATTR_DEFAULT_VALUE);
		  oasBacnetUtilitiesExportSettings.setExportBooleanPoint(value);
	      }
	      else if(name.equals(PROP_BOOLEAN_WRITABLE))
	      {
		  Boolean value = readBooleanFromXMLAttribute(elem, ATTR_DEFAULT_VALUE);
		  oasBacnetUtilitiesExportSettings.setExportBooleanWritable(value);
	      }
	      else if(name.equals(PROP_ENUM_POINT))
	      {
		  Boolean value = readBooleanFromXMLAttribute(elem, ATTR_DEFAULT_VALUE);
		  oasBacnetUtilitiesExportSettings.setExportEnumPoint(value);
	      }
	      else if(name.equals(PROP_ENUM_WRITABLE))
	      {
		  Boolean value = readBooleanFromXMLAttribute(elem, ATTR_DEFAULT_VALUE);
		  oasBacnetUtilitiesExportSettings.setExportEnumWritable(value);
	      }
	      else if(name.equals(PROP_CBUS_POINT))
	      {
		  Boolean value = readBooleanFromXMLAttribute(elem, ATTR_DEFAULT_VALUE);
		  oasBacnetUtilitiesExportSettings.setExportCBusPoint(value);
	      }
	  }
	  
	  return(oasBacnetUtilitiesExportSettings);
      }

      /**
       * Null until parseXmlFile has parsed a settings element.
       */
      public static BOasBacnetUtilitiesExportSettings getSettings()
      {
	  return(oasBacnetUtilitiesExportSettings);
      }
      
      /**
       * Returns the shared map itself rather than a copy, so a caller's changes are seen by every
       * later reader.
       */
      public static HashMap<String, BOasBacnetUtilitiesRule> getRules()
      {
	  return(oasBacnetExportRules);
      }
      
      /**
       * Returns null when the attribute is absent. Otherwise the Boolean string constructor gives
       * true only for "true" in any letter case, so a value such as "yes" or "1" reads as false.
       */
      private static Boolean readBooleanFromXMLAttribute(XElem xmlTag, String attrName)
      {
	  Boolean retVal = null;
	  
	  int attrIndex = xmlTag.attrIndex(attrName);

	  if(attrIndex != -1) 
	  {
	      retVal = new Boolean(xmlTag.attrValue(attrIndex));
	  }
	  
	  return(retVal);
      }
      
      /**
       * Writes exactly "true" or "false", which readBooleanFromXMLAttribute reads back as the same
       * value.
       */
      private static String writeStringFromBoolean(boolean value)
      {
	  String retVal = "false";
	  
	  if(value)
	    retVal = "true";
	  
	  return(retVal);
      }
      
      /**
       * Turns a property name into the current setting as text, using the same mapping as the
       * export loop. An unrecognised name yields the empty string.
       */
      private static String getDefaultValueByAttribute(BOasBacnetUtilitiesExportSettings exportSettings, String name)
      {
	  String retVal = "";
	  
	  if(name.equals(PROP_LOCATION))
	    retVal = exportSettings.getExportPath().toString();
	  else if(name.equals(PROP_OVERRIDE))
	    retVal = writeStringFromBoolean(exportSettings.getOverrideExisitingPoint());
	  else if(name.equals(PROP_EXPORT_DEFAULT_TABLE))
	    retVal = writeStringFromBoolean(exportSettings.getExportToBacnetDefaultTable());
	  else if(name.equals(PROP_CBUS_CONTROLLER))
	    retVal = writeStringFromBoolean(exportSettings.getIsControllerName());
	  else if(name.equals(PROP_BACNET_EXPORT_FOLDER))
	    retVal = exportSettings.getBacnetExportFolderName();
	  else if(name.equals(PROP_EXPORT_ALL))
	    retVal = writeStringFromBoolean(exportSettings.getExportAll());
	  else if(name.equals(PROP_NUMERIC_POINT))
	    retVal = writeStringFromBoolean(exportSettings.getExportNumericPoint());
	  else if(name.equals(PROP_NUMERIC_WRITABLE))
	    retVal = writeStringFromBoolean(exportSettings.getExportNumericWritable());
	  else if(name.equals(PROP_BOOLEAN_POINT))
	    retVal = writeStringFromBoolean(exportSettings.getExportBooleanPoint());
	  else if(name.equals(PROP_BOOLEAN_WRITABLE))
	    retVal = writeStringFromBoolean(exportSettings.getExportBooleanWritable());
	  else if(name.equals(PROP_ENUM_POINT))
	    retVal = writeStringFromBoolean(exportSettings.getExportEnumPoint());
	  else if(name.equals(PROP_ENUM_WRITABLE))
	    retVal = writeStringFromBoolean(exportSettings.getExportEnumWritable());
	  else if(name.equals(PROP_CBUS_POINT))
	    retVal = writeStringFromBoolean(exportSettings.getExportCBusPoint());
	  
	  return(retVal);
      }

    }
