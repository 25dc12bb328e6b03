/*
 * Runs as a background job that finds components matching a BQL query for clCBus:CBusParameter
 * beneath a starting ord and keeps them for a later reader. The run method builds the query text
 * and checks through the module registry that the clCBus module is present. It then evaluates the
 * query against the workbench shell's active ord target, resolves every cell of every result row
 * as an ord, and collects each component that resolves. getDiscoveryPoints turns that collection
 * into an array once run has created it.
 */
package com.branonor.oasBacnetUtilities.ui;

import java.util.HashMap;
import java.util.Vector;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.job.BSimpleJob;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.ModuleInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbShell;

@NiagaraType
public class BOasBacnetUtilitiesDiscoveryJob extends BSimpleJob
{

    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BOasBacnetUtilitiesDiscoveryJob.class);

    public BOasBacnetUtilitiesDiscoveryJob()
    {
    }
    
    /**
     * Leaves startSearchOrd null, so the query starts at station:|slot:/, and keeps discover at
     * true.
     */
    public BOasBacnetUtilitiesDiscoveryJob(BWbShell shell)
    {
        this.shell = shell;
    }
    public BOasBacnetUtilitiesDiscoveryJob(BWbShell shell,BOrd searchStart,boolean discover)
    {
        this.shell = shell;
        this.startSearchOrd = searchStart;
        this.discover = discover;
    }
    
    public void run(Context cx) throws Exception
    {
        try
        {
            super.progress(0);
        
            // Query for the CBus parameters below the search start
            String discoveryOrdStr = null;
            // A null start ord searches the whole station from the root slot; otherwise the query
            // is appended to the given ord, e.g. a device ord followed by |bql:select handleOrd
            // from clCBus:CBusParameter.
            if(startSearchOrd == null)
	        	discoveryOrdStr = "station:|slot:/|bql:select handleOrd from clCBus:CBusParameter";
	        else
	        	discoveryOrdStr = startSearchOrd + "|bql:select handleOrd from clCBus:CBusParameter";
            super.progress(30);
        
        	// Created before the module check, so a job run with discover false or without the
        	// module still ends with an empty, non-null result.
        	discPointsVector = new Vector();
            super.progress(70);
            
            if(discover)
            {
            	/*
            	 * Check if CBus module is installed
            	 */
            	ModuleInfo[] moduleInfo = null;
                // A registry failure is handled the same as the module not being found.
                try{
                	moduleInfo = Sys.getRegistry().getModules("clCBus" );
                	}
                catch(Exception exc) {
                	moduleInfo = new ModuleInfo[0];
                	}
                
                if(moduleInfo.length > 0)
                {
                
	            	// run the query
		            BITable result = (BITable) BOrd.make(discoveryOrdStr).get(shell.getActiveOrdTarget().get());
		        	
		            if(result != null)
			        {
		                Column[] handleOrds = result.getColumns().list();
		                
			        	TableCursor cursor = result.cursor();
			        	
			        	while(cursor.next())
			        	{
			        		for (Column col : handleOrds)
			        		{
				        		// Each cell is read as a handle ord string and resolved against
				        		// the same active target the query used.
				        		BOrd handleOrd = BOrd.make(cursor.cell(col).toString());
				        		
				        		BComponent parametersPoint = (BComponent)handleOrd.resolve(shell.getActiveOrdTarget().get()).get();
				        		if(parametersPoint != null)
				        			discPointsVector.add(parametersPoint);
			        		}
			        	}
			        }
                }
            }
            super.progress(100);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    public BComponent[] getDiscoveryPoints()
    {
        // Null means run has not yet created the vector, as before the job has run.
        if(discPointsVector == null)
       		return null;
        
        BComponent[] discoveryPoints = new BComponent[discPointsVector.size()];
        for(int i=0;i<discPointsVector.size();i++)
        	discoveryPoints[i] = (BComponent)discPointsVector.get(i);
        
        return discoveryPoints;
    }

    
    BOrd 				startSearchOrd 	= null;
    BWbShell 			shell 			= null;
    Vector 				discPointsVector= null;
    boolean 			discover 		= true;
	HashMap 			typesMap 		= new HashMap();
	
	
}
