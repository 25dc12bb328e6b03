package com.branonor.bacnetutilities.service;

import com.branonor.bacnetutilities.conversion.BCbusEnumToBacnet;
import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesExportSettings;
import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesRule;
import com.branonor.bacnetutilities.utils.OasBacnetUtilitiesConfigFile;
import com.branonor.bacnetutilities.utils.OasLicenseChecker;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.driver.point.BProxyConversion;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIService;
import javax.baja.sys.BObject;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This service is used to start and stop the OAS BACnet Utilities module.
 */
@NiagaraType
/*
 @<class>   class  describes All properties as they display on the property sheet.
 */
@NiagaraProperties
({
        @NiagaraProperty(name = "enabled", type = "boolean", defaultValue = "false", flags = Flags.SUMMARY),
        @NiagaraProperty(name = "running", type = "boolean", defaultValue = "false", flags = Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY),
        @NiagaraProperty(name = "rulesVector", type = "BVector", defaultValue = "new BVector()", facets = {}, flags = Flags.HIDDEN),
        @NiagaraProperty(name = "exportSettings", type = "BOasBacnetUtilitiesExportSettings", defaultValue = "new BOasBacnetUtilitiesExportSettings()", facets = {}, flags = Flags.HIDDEN),
})

@NiagaraActions({
        @NiagaraAction(name = "convertCbusEnumToBacnet", flags = Flags.ASYNC),
        @NiagaraAction(name = "updateStatusFlag", flags = Flags.ASYNC),
        @NiagaraAction(name = "parseXmlFile", returnType = "BVector", flags = Flags.HIDDEN),
        @NiagaraAction(name = "getSettings", returnType = "BOasBacnetUtilitiesExportSettings", flags = Flags.HIDDEN),
        @NiagaraAction(name = "saveXmlFile", flags = Flags.HIDDEN)
})
public class BOasBacnetUtilitiesService extends BComponent implements BIService // @<class>
{
    /*
     * This service does very little practically,
     * but serves as an object to hold a configuration
     */

    /*+ ------------ BEGIN BajaScript Auto Generated Code ------------ +*/
    /* @generated */
/*AUTO_GENERATED_START*/

    // Boolean Property "enabled"
    /**
     * Slot for the <code>enabled</code> property.
     * @see #getEnabled
     * @see #setEnabled
     */
    public static final Property enabled = newProperty(Flags.SUMMARY, false, null); 

    /**
     * Get the <code>enabled</code> property.
     * @see #enabled
     */
    public boolean getEnabled() { return getBoolean(enabled); }

    /**
     * Set the <code>enabled</code> property.
     * @see #enabled
     */
    public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

    // Boolean Property "running"
    /**
     * Slot for the <code>running</code> property.
     * @see #getRunning
     * @see #setRunning
     */
    public static final Property running = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, false, null); 

    /**
     * Get the <code>running</code> property.
     * @see #running
     */
    public boolean getRunning() { return getBoolean(running); }

    /**
     * Set the <code>running</code> property.
     * @see #running
     */
    public void setRunning(boolean v) { setBoolean(running, v, null); }

    // BVector Property "rulesVector"
    /**
     * Slot for the <code>rulesVector</code> property.
     * @see #getRulesVector
     * @see #setRulesVector
     */
    public static final Property rulesVector = newProperty(Flags.HIDDEN, new BVector(), null); 

    /**
     * Get the <code>rulesVector</code> property.
     * @see #rulesVector
     */
    public BVector getRulesVector() { return (BVector)get(rulesVector); }

    /**
     * Set the <code>rulesVector</code> property.
     * @see #rulesVector
     */
    public void setRulesVector(BVector v) { set(rulesVector, v, null); }

    // BOasBacnetUtilitiesExportSettings Property "exportSettings"
    /**
     * Slot for the <code>exportSettings</code> property.
     * @see #getExportSettings
     * @see #setExportSettings
     */
    public static final Property exportSettings = newProperty(Flags.HIDDEN, new BOasBacnetUtilitiesExportSettings(), null); 

    /**
     * Get the <code>exportSettings</code> property.
     * @see #exportSettings
     */
    public BOasBacnetUtilitiesExportSettings getExportSettings() { return (BOasBacnetUtilitiesExportSettings)get(exportSettings); }

    /**
     * Set the <code>exportSettings</code> property.
     * @see #exportSettings
     */
    public void setExportSettings(BOasBacnetUtilitiesExportSettings v) { set(exportSettings, v, null); }

    // Action "convertCbusEnumToBacnet"
    /**
     * Slot for the <code>convertCbusEnumToBacnet</code> action.
     * @see #convertCbusEnumToBacnet()
     */
    public static final Action convertCbusEnumToBacnet = newAction(Flags.ASYNC, null); 

    /**
     * Invoke the <code>convertCbusEnumToBacnet</code> action.
     * @see #convertCbusEnumToBacnet
     */
    public void convertCbusEnumToBacnet() { invoke(convertCbusEnumToBacnet, null, null); }

    // Action "updateStatusFlag"
    /**
     * Slot for the <code>updateStatusFlag</code> action.
     * @see #updateStatusFlag()
     */
    public static final Action updateStatusFlag = newAction(Flags.ASYNC, null); 

    /**
     * Invoke the <code>updateStatusFlag</code> action.
     * @see #updateStatusFlag
     */
    public void updateStatusFlag() { invoke(updateStatusFlag, null, null); }

    // Action "parseXmlFile"
    /**
     * Slot for the <code>parseXmlFile</code> action.
     * @see #parseXmlFile()
     */
    public static final Action parseXmlFile = newAction(Flags.HIDDEN, null); 

    /**
     * Invoke the <code>parseXmlFile</code> action.
     * @see #parseXmlFile
     */
    public BVector parseXmlFile() { return (BVector)invoke(parseXmlFile, null, null); }

    // Action "getSettings"
    /**
     * Slot for the <code>getSettings</code> action.
     * @see #getSettings()
     */
    public static final Action getSettings = newAction(Flags.HIDDEN, null); 

    /**
     * Invoke the <code>getSettings</code> action.
     * @see #getSettings
     */
    public BOasBacnetUtilitiesExportSettings getSettings() { return (BOasBacnetUtilitiesExportSettings)invoke(getSettings, null, null); }

    // Action "saveXmlFile"
    /**
     * Slot for the <code>saveXmlFile</code> action.
     * @see #saveXmlFile()
     */
    public static final Action saveXmlFile = newAction(Flags.HIDDEN, null); 

    /**
     * Invoke the <code>saveXmlFile</code> action.
     * @see #saveXmlFile
     */
    public void saveXmlFile() { invoke(saveXmlFile, null, null); }

    //region Type
     
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOasBacnetUtilitiesService.class);
    
/*AUTO_GENERATED_END*/
    /*+ ------------ END AUTO GENERATED CODE ------------ +*/
    

    /**
     * The Type of service(s) which this object represents the status of.
     *
     * @see javax.baja.sys.BIService#getServiceTypes
     */
    @Override
    public Type[] getServiceTypes()
    {
        return new Type[]{TYPE};
    }

    //endregion

    //region Start Stop
     
    @Override
    public void started() throws Exception
    {
        try
        {
            OasLicenseChecker.checkLicense();
            setFlags(enabled, getFlags(enabled) & ~Flags.READONLY);
        }
        catch(Exception e)
        {
            setEnabled(false);
            setFlags(enabled, getFlags(enabled) | Flags.READONLY);
            OasLicenseChecker.handleUnlicensed();
            throw e;
        }
    }
    
    @Override
    public void serviceStarted() throws Exception
    {
        if(OasLicenseChecker.isLicensed() && getEnabled())
        {
            startService();
        }
    }
    
    @Override
    public void serviceStopped() throws Exception
    {
        if(getEnabled())
        {
            stopService();
        }
    }
    
    /**
     * Marks the service as running. Logs a warning when the service is
     * disabled or already running.
     */
    public void startService()
    {
        if(getEnabled() && !getRunning())
        {
            setRunning(true);
            return;
        }
        
        String msg = "Error starting Oas Bacnet Service!";
        log.warning(msg);
    }

    /**
     * Marks the service as stopped and saves the XML config file.
     * Does nothing when the service is not running.
     */
    public void stopService()
    {
        if(!getRunning()) {return;}
        
        setRunning(false);
        
        saveXmlFile();

        String msg = "Oas Bacnet Service status changed, running = " + getRunning();
        log.finer(msg);
        
    }

    //endregion

    //region Property and Action overrides
     
    /**
     * Property changed.  Start or stop the service
     *
     * @see javax.baja.sys.BComponent#changed
     */
    public void changed(Property prop, Context cx)
    {
        if(Sys.getStation() == null)
        {
            return;
        }

        if(!OasLicenseChecker.isLicensed())
        {
            OasLicenseChecker.handleUnlicensed();
            return;
        }

        if(prop.equals(enabled))
        {
            if(getEnabled())
            {
                this.startService();
            }
            else
            {
                this.stopService();
            }
        }
    }
    
    public void doConvertCbusEnumToBacnet()
    {
        if(!OasLicenseChecker.isLicensed())
        {
            OasLicenseChecker.handleUnlicensed();
            return;
        }

        if(getEnabled())
        {
            String discoveryOrdString = "station:|slot:/|bql:select handleOrd from clCBus:CBusEnumWritable";
            try
            {
                BITable<?> table = (BITable<?>) BOrd.make(discoveryOrdString).get(this);
                TableCursor<?> cursor = table.cursor();
                while(cursor.next())
                {
                    String handleOrdStr = cursor.cell(table.getColumns().get(0)).toString();//This is the column value
                    BOrd handleOrd = BOrd.make(handleOrdStr);
                    BControlPoint controlPoint = (BControlPoint)handleOrd.resolve(this).get();
                    if(controlPoint != null)
                    {
                        BAbstractProxyExt proxyExt = controlPoint.getProxyExt();
                        if(proxyExt != null && !(proxyExt instanceof BNullProxyExt))
                        {
                            String proxyExtName = proxyExt.getType().getDisplayName(null);
                            if(proxyExtName.equalsIgnoreCase("C Bus Proxy Ext"))
                            {
                                BProxyConversion conversion = (BProxyConversion)proxyExt.get("conversion");
                                if(!(conversion instanceof BCbusEnumToBacnet))
                                {
                                    proxyExt.set("conversion", BCbusEnumToBacnet.DEFAULT);
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                String msg = "doConvertCbusEnumToBacnet exception " + e.getMessage();
                log.finest(msg);
            }
        }
    }
    
    public void doUpdateStatusFlag()
    {
        if(!OasLicenseChecker.isLicensed())
        {
            OasLicenseChecker.handleUnlicensed();
            return;
        }

        if(getEnabled())
        {
            //clCBus:CBusBooleanWritable
            String discoveryOrdString = "station:|slot:/|bql:select handleOrd from clCBus:CBusBooleanWritable";
            updateStatusFlag(discoveryOrdString);

            //clCBus:CBusNumericWritable
            discoveryOrdString = "station:|slot:/|bql:select handleOrd from clCBus:CBusNumericWritable";
            updateStatusFlag(discoveryOrdString);

            //clCBus:CBusEnumWritable
            discoveryOrdString = "station:|slot:/|bql:select handleOrd from clCBus:CBusEnumWritable";
            updateStatusFlag(discoveryOrdString);
        }


    }
    private void updateStatusFlag(String discoveryOrdString)
    {
        try
        {
            BITable<?> table = (BITable<?>) BOrd.make(discoveryOrdString).get(this);
            TableCursor<?> cursor = table.cursor();
            while(cursor.next())
            {
                String handleOrdStr = cursor.cell(table.getColumns().get(0)).toString();//This is the column value
                BOrd handleOrd = BOrd.make(handleOrdStr);
                BControlPoint controlPoint = (BControlPoint)handleOrd.resolve(this).get();
                if(controlPoint != null)
                {
                    BFacets facets = controlPoint.getFacets();
                    if(facets == null)
                    {
                        facets = BFacets.make(controlPoint.getFacets(), BFacets.make("statusFlag", true));
                        controlPoint.setFacets(facets);
                    }
                    else
                    {
                        BObject statusFlag = facets.get("statusFlag");
                        if(statusFlag == null)
                        {
                            facets = BFacets.make(controlPoint.getFacets(), BFacets.make("statusFlag", true));
                            controlPoint.setFacets(facets);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            String msg = "updateStatusFlag exception " + e.getMessage();
            log.finest(msg);
        }
    }

    //endregion

    //region Static variables and methods

    public BOasBacnetUtilitiesService getService()
    {
        if(oasBacnetUtilitiesService == null)
        {
            oasBacnetUtilitiesService = this;
        }
        
        return oasBacnetUtilitiesService;
    }
    public static final Logger log = Logger.getLogger("oasBACnetUtilities.bacnetservice");
    
    private static BOasBacnetUtilitiesService oasBacnetUtilitiesService = null;

    //endregion Static variables and methods

    //region DoParseXmlFile
    
    public BVector doParseXmlFile()
    {
        if(!OasLicenseChecker.isLicensed())
        {
            OasLicenseChecker.handleUnlicensed();
            return new BVector();
        }

        OasBacnetUtilitiesConfigFile.parseXmlFile(null);
        setExportSettings((BOasBacnetUtilitiesExportSettings)OasBacnetUtilitiesConfigFile.getSettings().newCopy());

        BVector vector = new BVector();
        for(BOasBacnetUtilitiesRule rule: OasBacnetUtilitiesConfigFile.getRules().values())
        {
            vector.add(rule.getSourcePointType(), rule.newCopy());
        }
        setRulesVector(vector);
        return (BVector)vector.newCopy();
    }

    public BOasBacnetUtilitiesExportSettings doGetSettings()
    {
        if(!OasLicenseChecker.isLicensed())
        {
            OasLicenseChecker.handleUnlicensed();
            return null;
        }

        BOasBacnetUtilitiesExportSettings export = getExportSettings();
        return (BOasBacnetUtilitiesExportSettings)export.newCopy();
    }
    
    
    
    /**
     * Writes the export settings and the rules to the XML config file.
     */
    public void doSaveXmlFile()
    {
        if(!OasLicenseChecker.isLicensed())
        {
            OasLicenseChecker.handleUnlicensed();
            return;
        }

        BOasBacnetUtilitiesRule[] rules = getRulesVector().getChildren(BOasBacnetUtilitiesRule.class);
        HashMap<String,BOasBacnetUtilitiesRule> oasBacnetExportRules = new HashMap<>();
        for(BOasBacnetUtilitiesRule rule: rules)
        {
            oasBacnetExportRules.put(rule.getSourcePointType(), 
                                     (BOasBacnetUtilitiesRule)rule.newCopy());
        }
        
        OasBacnetUtilitiesConfigFile.exportConfigToXmlFile(getExportSettings(), oasBacnetExportRules);
    }

    //endregion DoParseXmlFile
}
