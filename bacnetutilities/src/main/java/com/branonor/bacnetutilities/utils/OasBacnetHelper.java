/*
 * Builds BACnet export descriptors for station control points from rules keyed by source point
 * type. The rules and the export settings sit in static fields shared by every caller.
 * loadConfigValues fills them, reached through getOasBacnetExportRules(exports) or
 * getSettings(exports). It takes them from the utilities service in the station's first service
 * container or, without one, from the configuration file. Methods that take only a control point
 * read that cache, so they find no rule until a loading call has run. For a point, the chosen rule
 * supplies the descriptor class name, name prefix and writable value.
 */
package com.branonor.bacnetutilities.utils;

import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesExportSettings;
import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesRule;
import com.branonor.bacnetutilities.service.BOasBacnetUtilitiesService;
import com.tridium.bacnet.stack.server.BBacnetExportTable;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.baja.bacnet.export.BBacnetAnalogInputDescriptor;
import javax.baja.bacnet.export.BBacnetAnalogOutputDescriptor;
import javax.baja.bacnet.export.BBacnetAnalogValueDescriptor;
import javax.baja.bacnet.export.BBacnetAnalogValuePrioritizedDescriptor;
import javax.baja.bacnet.export.BBacnetBinaryInputDescriptor;
import javax.baja.bacnet.export.BBacnetBinaryOutputDescriptor;
import javax.baja.bacnet.export.BBacnetBinaryValueDescriptor;
import javax.baja.bacnet.export.BBacnetBinaryValuePrioritizedDescriptor;
import javax.baja.bacnet.export.BBacnetIntegerValueDescriptor;
import javax.baja.bacnet.export.BBacnetIntegerValuePrioritizedDescriptor;
import javax.baja.bacnet.export.BBacnetLargeAnalogValueDescriptor;
import javax.baja.bacnet.export.BBacnetLargeAnalogValuePrioritizedDescriptor;
import javax.baja.bacnet.export.BBacnetMultiStateInputDescriptor;
import javax.baja.bacnet.export.BBacnetMultiStateOutputDescriptor;
import javax.baja.bacnet.export.BBacnetMultiStateValueDescriptor;
import javax.baja.bacnet.export.BBacnetMultiStateValuePrioritizedDescriptor;
import javax.baja.bacnet.export.BBacnetPointDescriptor;
import javax.baja.bacnet.export.BBacnetPositiveIntegerValueDescriptor;
import javax.baja.bacnet.export.BBacnetPositiveIntegerValuePrioritizedDescriptor;
import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.util.BServiceContainer;

/**
 * Every member is static, so instances carry no state.
 */
public class OasBacnetHelper
{
	public OasBacnetHelper()
	{

	}

	/**
	 * Climbs from the given component to its BStation, then searches only the first service
	 * container for the utilities service. Returns null for a non-component, a component with no
	 * station ancestor, or any failure.
	 */
	public static BOasBacnetUtilitiesService findOasBacnetService(BObject propertyValue)
	{
		BOasBacnetUtilitiesService bacnetService = null;

		try
		{
			if(propertyValue instanceof BComponent)
			{
				BComplex parent = ((BComponent)propertyValue).getParent();
				while(parent!=null && !(parent instanceof BStation))
				{
					parent = parent.getParent();
				}
				if(parent!=null)
				{
					BStation station = (BStation)parent;
					BServiceContainer[] services = station.getChildren(BServiceContainer.class);
					if(services!=null && services.length>0)
					{
						int i = 0;
						if(i<services.length) 	//only the first service container is searched for the service
						{
							BServiceContainer serviceContainer = services[i];
							BComponent[] entries = serviceContainer.getChildComponents();

							if (entries != null && entries.length>0)
							{
								// The loop does not stop at a match, so when several entries
								// match, the last one is used.
								for(int j=0;j<entries.length;j++)
								{
									if(entries[j] instanceof BOasBacnetUtilitiesService)
									{
										bacnetService = ((BOasBacnetUtilitiesService)entries[j]).getService();
									}
								}
							}
							// The service is leased and its slots loaded before it is returned, so
							// callers can read its children and settings right away.
							bacnetService.lease();
							bacnetService.loadSlots();
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			// Any exception along the way is logged at info level and null is returned.
			log.info("Unable to find OasBACnet service \n"+ex);
		}
		return bacnetService;
	}

	/**
	 * Writability by descriptor class alone: only binary output, analog output, large analog value
	 * prioritized and multistate value prioritized descriptors count, and null gives false.
	 */
	public static boolean isExportPointWritable(BBacnetPointDescriptor exportPoint)
	{
		boolean isWritable = false;

		if(exportPoint instanceof BBacnetBinaryOutputDescriptor ||
				exportPoint instanceof BBacnetAnalogOutputDescriptor ||
				exportPoint instanceof BBacnetLargeAnalogValuePrioritizedDescriptor ||
				exportPoint instanceof BBacnetMultiStateValuePrioritizedDescriptor)
		{
			isWritable = true;
		}

		return isWritable;
	}

	/**
	 * Writable means the rule for the point's type has a non-empty BACnet writable value. Uses the
	 * cached rules; a point with no rule is not writable.
	 */
	public static boolean isExportPointWritable(BControlPoint controlPoint)
	{
		boolean isWritable = false;

		HashMap<String,BOasBacnetUtilitiesRule> ruleHashMap = getOasBacnetExportRules();
		BOasBacnetUtilitiesRule rule = null;

		// The writable test precedes the plain point test, so a writable gets its own rule rather
		// than the point rule.
		if(controlPoint instanceof BBooleanWritable)
		{
			rule = ruleHashMap.get("BooleanWritable");
		}
		else if(controlPoint instanceof BBooleanPoint)
		{
			rule = ruleHashMap.get("BooleanPoint");
		}
		// This starts a new chain, so a matching enum type replaces any rule chosen above, while
		// other types keep it.
		if(controlPoint instanceof BEnumWritable)
		{
			rule = ruleHashMap.get("EnumWritable");
		}
		else if(controlPoint instanceof BEnumPoint)
		{
			rule = ruleHashMap.get("EnumPoint");
		}
		// The parameter test runs before the numeric tests and in the last chain, so a parameter
		// point always gets the CBusParameterPoint rule, whatever else it matches.
		if(isParameterPoint(controlPoint))
		{
			rule = ruleHashMap.get("CBusParameterPoint");
		}
		else if(controlPoint instanceof BNumericWritable)
		{
			rule = ruleHashMap.get("NumericWritable");
		}
		else if(controlPoint instanceof BNumericPoint)
		{
			rule = ruleHashMap.get("NumericPoint");
		}

		if(rule!=null)
		{
			// An empty writable value means not writable.
			isWritable = !rule.getBacnetWritable().equals("");

			log.fine("controlpoint "+controlPoint.getName()+" rule.getBacnetWritable() "+rule.getBacnetWritable());
		}

		return isWritable;
	}

	/**
	 * Picks the rule with the same type order as isExportPointWritable, from the given map, and
	 * returns its writable value or "" when no rule matches.
	 */
	public static String getExportPointWritables(BControlPoint controlPoint,HashMap<String,BOasBacnetUtilitiesRule> ruleHashMap)
	{
		String writables = "";
		BOasBacnetUtilitiesRule rule = null;

		if(controlPoint instanceof BBooleanWritable)
		{
			rule = ruleHashMap.get("BooleanWritable");
		}
		else if(controlPoint instanceof BBooleanPoint)
		{
			rule = ruleHashMap.get("BooleanPoint");
		}
		if(controlPoint instanceof BEnumWritable)
		{
			rule = ruleHashMap.get("EnumWritable");
		}
		else if(controlPoint instanceof BEnumPoint)
		{
			rule = ruleHashMap.get("EnumPoint");
		}
		if(isParameterPoint(controlPoint))
		{
			rule = ruleHashMap.get("CBusParameterPoint");
		}
		else if(controlPoint instanceof BNumericWritable)
		{
			rule = ruleHashMap.get("NumericWritable");
		}
		else if(controlPoint instanceof BNumericPoint)
		{
			rule = ruleHashMap.get("NumericPoint");
		}

		if(rule!=null)
		{
			writables = rule.getBacnetWritable();
		}

		return writables;
	}

	/**
	 * Reads the cached map, which is empty until rules have been loaded through an export table.
	 */
	public static String getExportPointWritables(BControlPoint controlPoint)
	{
		HashMap<String,BOasBacnetUtilitiesRule> ruleHashMap = getOasBacnetExportRules();
		return getExportPointWritables(controlPoint,ruleHashMap);
	}

	/**
	 * Builds a new export descriptor for the point from the rule for its type. Returns null when
	 * no rule matches or the rule's default descriptor is missing or not a listed descriptor name.
	 * Uses the cached rule map, so rules must already be loaded through an export table.
	 */
	public static BBacnetPointDescriptor getBacnetPointDescriptor(BControlPoint controlPoint,BOasBacnetUtilitiesExportSettings settings,BBacnetExportTable exports)
	{
		BBacnetPointDescriptor exportPoint = null;
		HashMap<String,BOasBacnetUtilitiesRule> ruleHashMap = getOasBacnetExportRules();
		BOasBacnetUtilitiesRule rule = null;

		String descriptor = null;
		if(controlPoint instanceof BBooleanWritable)
		{
			rule = ruleHashMap.get("BooleanWritable");
		}
		else if(controlPoint instanceof BBooleanPoint)
		{
			rule = ruleHashMap.get("BooleanPoint");
		}
		if(controlPoint instanceof BEnumWritable)
		{
			rule = ruleHashMap.get("EnumWritable");
		}
		else if(controlPoint instanceof BEnumPoint)
		{
			rule = ruleHashMap.get("EnumPoint");
		}
		if(isParameterPoint(controlPoint))
		{
			rule = ruleHashMap.get("CBusParameterPoint");
		}
		else if(controlPoint instanceof BNumericWritable)
		{
			rule = ruleHashMap.get("NumericWritable");
		}
		else if(controlPoint instanceof BNumericPoint)
		{
			rule = ruleHashMap.get("NumericPoint");
		}

		if(rule!=null)
		{
			// A null default descriptor leaves exportPoint null, and null is returned.
			descriptor = rule.getDefaultBacnetDescriptor();
			String prefix = rule.getPrefix();

			if(descriptor!=null)
			{
				exportPoint = getBacnetPointDescriptor(descriptor);
				// A descriptor name that is not listed gives no descriptor.
				if(exportPoint==null)
				{
					return null;
				}

				// For example, prefix "CB_" and display name "Zone 1" give the object name
				// "CB_Zone 1".
				exportPoint.setObjectName(prefix+controlPoint.getDisplayName(null));
				// The handle ord ties the descriptor to the control point it exports.
				exportPoint.setPointOrd(controlPoint.getHandleOrd());

				Property descriptionProperty = null;
				String desc = "";

				// C-Bus points take their description from the settings' property path, and all
				// other points take it from their own "description" property.
				if(isCBusPoint(controlPoint))
				{
					// the description path is a "/"-separated chain of property names leading to the description
					String descriptionPath = settings.getDescriptionPath();

					// An empty path leaves the description as "".
					if(descriptionPath.compareTo("")!=0)
					{
						try
						{
							StringTokenizer st = new StringTokenizer(descriptionPath,"/");

							int j = 0;
							int count = st.countTokens();
							BComponent component = null;

							while (st.hasMoreTokens())
							{
								String propName = st.nextToken();
								log.fine("propName "+propName+" j "+j+" count "+count+" compoennt "+component+" descriptionProperty"+descriptionProperty);

								// Trace for path "a/b/c": count is 3. Step 0 sets component to the
								// point's "a", step 1 moves to its "b", and step 2, the last,
								// reads property "c" of that component as text. A one-token path
								// such as "desc" reads the property straight from the point.
								if(j==count-1)
								{
									if(j==0)
									{
										descriptionProperty = controlPoint.getProperty(propName);
										desc = controlPoint.get(descriptionProperty).toString();
									}
									else
									{
										descriptionProperty = component.getProperty(propName);
										desc = component.get(descriptionProperty).toString();
									}
								}
								else
								{
									if(j==0)
									{
										// Each intermediate step must be a BComponent; a cast
										// failure jumps to the outer catch.
										component = (BComponent)controlPoint.get(propName);
									}
									else
									{
										if(j<count-1)
										{
											component = (BComponent)component.get(propName);
										}
									}

									try
									{
										// Slots are loaded and the space synced before the next
										// step reads children; a failure here is printed and the
										// walk goes on.
										component.loadSlots();
										component.getComponentSpace().sync();
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
								}
								j++;
							}
						}
						catch(Exception e)
						{
							// A broken path ends the walk, and the description keeps whatever was
							// set before the failure, usually "".
							e.printStackTrace();
						}
					}
				}
				else
				{
					try
					{
						// Loading failures are ignored, and the property lookup below still runs.
						controlPoint.loadSlots();
						controlPoint.getComponentSpace().sync();
					}
					catch(Exception e)
					{
					}

					descriptionProperty = controlPoint.getProperty("description");
					// A point without a "description" property gets an empty description. The
					// value is cast to BString.
					if(descriptionProperty!=null)
					{
						desc = ((BString)controlPoint.get(descriptionProperty)).getString();
					}
				}

				exportPoint.setDescription(desc);
			}
		}
		return exportPoint;
	}

	/**
	 * A point is C-Bus when it has a real proxy extension whose type display name is "C Bus Proxy
	 * Ext", compared ignoring case; a null or BNullProxyExt extension gives false.
	 */
	public static boolean isCBusPoint(BControlPoint controlPoint)
	{
		BAbstractProxyExt proxyExt = controlPoint.getProxyExt();
		if(proxyExt!=null && !(proxyExt instanceof BNullProxyExt))
		{
			String proxyExtName = proxyExt.getType().getDisplayName(null);
			if(proxyExtName.equalsIgnoreCase("C Bus Proxy Ext"))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps an exact, case-sensitive descriptor class name to a new instance of that class; any
	 * other name gives null.
	 */
	private static BBacnetPointDescriptor getBacnetPointDescriptor(String descriptor)
	{
		BBacnetPointDescriptor o = null;

		if(descriptor.equals("BBacnetAnalogInputDescriptor"))
		{
			o = new BBacnetAnalogInputDescriptor();
		}
		else if(descriptor.equals("BBacnetAnalogValueDescriptor"))
		{
			o = new BBacnetAnalogValueDescriptor();
		}
		// This starts a second chain, but the names it tests differ from the two above, so the
		// result for those names is unchanged.
		if(descriptor.equals("BBacnetAnalogOutputDescriptor"))
		{
			o = new BBacnetAnalogOutputDescriptor();
		}
		else if(descriptor.equals("BBacnetAnalogValuePrioritizedDescriptor"))
		{
			o = new BBacnetAnalogValuePrioritizedDescriptor();
		}
		else if(descriptor.equals("BBacnetIntegerValueDescriptor"))
		{
			o = new BBacnetIntegerValueDescriptor();
		}
		else if(descriptor.equals("BBacnetIntegerValuePrioritizedDescriptor"))
		{
			o = new BBacnetIntegerValuePrioritizedDescriptor();
		}
		else if(descriptor.equals("BBacnetLargeAnalogValueDescriptor"))
		{
			o = new BBacnetLargeAnalogValueDescriptor();
		}
		else if(descriptor.equals("BBacnetLargeAnalogValuePrioritizedDescriptor"))
		{
			o = new BBacnetLargeAnalogValuePrioritizedDescriptor();
		}
		else if(descriptor.equals("BBacnetPositiveIntegerValuePrioritizedDescriptor"))
		{
			o = new BBacnetPositiveIntegerValuePrioritizedDescriptor();
		}
		else if(descriptor.equals("BBacnetPositiveIntegerValueDescriptor"))
		{
			o = new BBacnetPositiveIntegerValueDescriptor();
		}
		else if(descriptor.equals("BBacnetBinaryInputDescriptor"))
		{
			o = new BBacnetBinaryInputDescriptor();
		}
		else if(descriptor.equals("BBacnetBinaryValueDescriptor"))
		{
			o = new BBacnetBinaryValueDescriptor();
		}
		else if(descriptor.equals("BBacnetBinaryOutputDescriptor"))
		{
			o = new BBacnetBinaryOutputDescriptor();
		}
		else if(descriptor.equals("BBacnetBinaryValuePrioritizedDescriptor"))
		{
			o = new BBacnetBinaryValuePrioritizedDescriptor();
		}
		else if(descriptor.equals("BBacnetMultiStateInputDescriptor"))
		{
			o = new BBacnetMultiStateInputDescriptor();
		}
		else if(descriptor.equals("BBacnetMultiStateValueDescriptor"))
		{
			o = new BBacnetMultiStateValueDescriptor();
		}
		else if(descriptor.equals("BBacnetMultiStateOutputDescriptor"))
		{
			o = new BBacnetMultiStateOutputDescriptor();
		}
		else if(descriptor.equals("BBacnetMultiStateValuePrioritizedDescriptor"))
		{
			o = new BBacnetMultiStateValuePrioritizedDescriptor();
		}

		return o;
	}

	/**
	 * Builds a log prefix. An object with display name "Exports", className "Helper" and ident
	 * "load" gives "Exports[Helper].load". A null object gives "Helper.load".
	 */
	public static String getMsgPrefix(BComplex bajaObject, String className, String ident)
	{
		String objName = (bajaObject == null) || (bajaObject.getName() == null) ? className : bajaObject.getName();

		String displayName = bajaObject == null ? null : bajaObject.getDisplayName(null);
		String qualifiedName = displayName == null ? objName : displayName + "[" + className + "]";

		return qualifiedName+"."+ident;
	}

	private static void loadConfigValues(BBacnetExportTable exports)
	{
		// The service is looked up from the export table's position in the station.
		BOasBacnetUtilitiesService bacnetService = findOasBacnetService(exports);
		if(bacnetService!=null)
		{
			// Service rules load only while the cache is empty, so later calls keep the first set
			// even if the service's rules change.
			if(oasBacnetExportRules.isEmpty())
			{
				BVector rulesVector = bacnetService.parseXmlFile();

				BOasBacnetUtilitiesRule[] rules = rulesVector.getChildren(BOasBacnetUtilitiesRule.class);

				for(BOasBacnetUtilitiesRule rule : rules)
				{
					// Each rule is keyed by its source point type, which must match the type keys
					// used in the lookups, such as "NumericWritable". A later rule with the same
					// type replaces an earlier one. Copies are stored, so the cache is separate
					// from the service's components.
					oasBacnetExportRules.put(rule.getSourcePointType(),(BOasBacnetUtilitiesRule)rule.newCopy());
				}
			}
			// Settings are taken from the service only once.
			if(oasBacnetUtilitiesExportSettings==null)
			{
				oasBacnetUtilitiesExportSettings = bacnetService.getSettings();
			}
		}
		else
		{
			// no service in the station: fall back to the configuration file
			OasBacnetUtilitiesConfigFile.parseXmlFile(exports.getAbsoluteOrd());

			try
			{
				// On this path, the cache is replaced on every call by a shallow copy of the
				// file's rule map. If copying fails, the previous map stays.
				oasBacnetExportRules = (HashMap<String,BOasBacnetUtilitiesRule>)OasBacnetUtilitiesConfigFile.getRules().clone();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			// Settings are likewise reassigned on every call without a service.
			oasBacnetUtilitiesExportSettings = OasBacnetUtilitiesConfigFile.getSettings();
		}
	}

	/**
	 * Returns the shared map itself without loading, so changes a caller makes to it are seen by
	 * all callers.
	 */
	public static HashMap<String,BOasBacnetUtilitiesRule> getOasBacnetExportRules()
	{
		return oasBacnetExportRules;
	}

	/**
	 * Loads rules if needed, then returns the shared map.
	 */
	public static HashMap<String,BOasBacnetUtilitiesRule> getOasBacnetExportRules(BBacnetExportTable exports)
	{
		loadConfigValues(exports);
		return oasBacnetExportRules;
	}

	/**
	 * May return null if no settings could be obtained.
	 */
	public static BOasBacnetUtilitiesExportSettings getSettings(BBacnetExportTable exports)
	{
		loadConfigValues(exports);
		return oasBacnetUtilitiesExportSettings;
	}

	/**
	 * Matches the type display name, ignoring case, against three parameter point type names.
	 */
	public static boolean isParameterPoint(BComponent component)
	{
		String displayName = component.getType().getDisplayName(null);
		return displayName.equalsIgnoreCase("C Bus Parameter") || displayName.equalsIgnoreCase("Oas Bacnet Utilities Parameters Point") || displayName.equalsIgnoreCase("Opc Utilities Parameters Point");
	}

	/**
	 * Cache shared by all callers, keyed by source point type; empty until loadConfigValues runs.
	 */
	private static HashMap<String,BOasBacnetUtilitiesRule> oasBacnetExportRules = new HashMap<String,BOasBacnetUtilitiesRule>();
	/**
	 * Null until loadConfigValues obtains settings.
	 */
	private static BOasBacnetUtilitiesExportSettings oasBacnetUtilitiesExportSettings = null;

	/**
	 * Shared logger, used at fine level for rule and path tracing and at info level for lookup
	 * failures.
	 */
	public static final Logger log = Logger.getLogger("oasBacnetUtilities.utils");
	private static final String CLASS_NAME = "OasBacnetHelper";
}
