/*
 * Provides a workbench folder manager view for OasBacnetUtilitiesFolder components that lists the
 * parameter points under the folder and learns new ones from a discovery job. Loading a folder
 * value records it, and the ord of its CBus device becomes the search start for a
 * BOasBacnetUtilitiesDiscoveryJob submitted by the discover command. When that job completes, the
 * learn model shows the components it found. The add command turns selected discoveries into new
 * BOasBacnetUtilitiesParametersPoint rows whose name and controlPointOrd facet come from the
 * discovered component's slot path. The learn model marks a discovery as existing when a
 * parameters point already holds that slot path as its control point ord.
 */
package com.branonor.oasBacnetUtilities.ui;

import com.branonor.bacnetutilities.config.BOasBacnetUtilitiesFolder;
import com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint;
import com.branonor.bacnetutilities.utils.OasBacnetHelper;
import com.tridium.fox.sys.BFoxSession;
import com.tridium.util.CompUtil;

import javax.baja.control.BControlPoint;
import javax.baja.job.BJob;
import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEdit;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;
import javax.baja.workbench.mgr.folder.BFolderManager;
import javax.baja.workbench.mgr.folder.FolderController;
import javax.baja.workbench.mgr.folder.FolderModel;

@NiagaraType(agent = @AgentOn(types = { "oasBacnetUtilities:OasBacnetUtilitiesFolder" }, defaultAgent = AgentOn.Preference.PREFERRED))
public class BOasBacnetUtilitiesParametersPointManager extends BFolderManager
{
    public Type getType() { return TYPE; }

    public static final Type TYPE = Sys.loadType(BOasBacnetUtilitiesParametersPointManager.class);

    //////////////////////////////////////////////////////////////////
    // Lifecycle
    //////////////////////////////////////////////////////////////////
    
    public void started() throws Exception
    {
      super.started();
    }
    
    //////////////////////////////////////////
    // Factory methods
    //////////////////////////////////////////

    protected MgrModel makeModel()
    {
       return new OasBacnetUtilitiesModel(this);
    }

    protected MgrLearn makeLearn()
    {
       return new OasBacnetUtilitiesLearn(this);
    }

    protected MgrController makeController()
    {
       return new OasBacnetUtilitiesManagerController(this);
    }
    
    public void doLoadValue(BObject object, Context context)
    {
    	super.doLoadValue(object,context);
    	// Only a folder value is recorded; getFolder returns null and getDevice cannot work until
    	// such a value has been loaded.
    	if(object.asComponent().getType().is(BOasBacnetUtilitiesFolder.TYPE))
    	{
    		oasBacnetUtilitiesFolder = (BOasBacnetUtilitiesFolder)object;
    	}
    }
    
    public BOasBacnetUtilitiesFolder getFolder(){
    	return oasBacnetUtilitiesFolder;
    }

    public BComponent getDevice(){
    	return oasBacnetUtilitiesFolder.getCBusDevice();
    }

    public BOrd submitDiscoveryJob() 
    {
    	// The device's ord in session is the start of the job's search, so only parameters below
    	// that device are found; discover is passed as true so the query actually runs, and
    	// submission returns the job's ord.
    	BComponent cBusDevice = getDevice();
    	BOasBacnetExporter.log.info("submitDiscovery  cBusDevice.getOrdInSession()" + cBusDevice.getOrdInSession());
    	BOasBacnetUtilitiesDiscoveryJob discoveryJob = new BOasBacnetUtilitiesDiscoveryJob(getWbShell(),cBusDevice.getOrdInSession(),true);
    	return discoveryJob.submit(getCurrentContext());
    }

    private class OasBacnetUtilitiesManagerController extends FolderController
    {
       public OasBacnetUtilitiesManagerController(BOasBacnetUtilitiesParametersPointManager mgr)
       {
          super(mgr);
          manager = mgr;
       }

       ///////////////////////////////////////////////////////////////////////
       // Command Subclassing
       ///////////////////////////////////////////////////////////////////////

       protected MgrController.IMgrCommand[] makeCommands()
       {
           // This array sets which commands the manager offers and their order: new, new folder,
           // edit, discover, cancel, add.
           return new MgrController.IMgrCommand[] { newCommand, newFolder, edit, discover, cancel, add };
       }

       ///////////////////////////////////////////////////////////////////////
       // Commands
       ///////////////////////////////////////////////////////////////////////

       
	    public CommandArtifact doDiscover(Context context) throws Exception
	    {
	    	// submit the discovery job
	    	BOrd discoveryJobOrd = ((BOasBacnetUtilitiesParametersPointManager)getManager()).submitDiscoveryJob();

	    	// A null or default ord gives no job to track, so the learn pane is left alone;
	    	// otherwise the learn model is attached to the job, whose completion
	    	// OasBacnetUtilitiesLearn.jobComplete handles.
	    	if(discoveryJobOrd != null && !discoveryJobOrd.equals(BOrd.DEFAULT))
	    		((BOasBacnetUtilitiesParametersPointManager)getManager()).getLearn().setJob(discoveryJobOrd);
	        return super.doDiscover(context);
	    }

	    public CommandArtifact doAdd(Context cx) throws Exception
	    {
	    	// Returns null and does nothing when there is no learn model or nothing is selected in
	    	// the learn table.
	    	if(manager.getLearn() != null)
	    	{
		    	Object[] dis = getLearnTable().getSelectedObjects();
		    	
		    	if(dis.length > 0)
		         return doAdd(dis, cx);
	    	}
	    	return null;
	    }
	    
	    protected CommandArtifact doAdd(Object[] discovery, Context cx) throws Exception
	    {
	    	String MSG_PREFIX = OasBacnetHelper.getMsgPrefix(null,"BOasBacnetUtilitiesParametersPointManager","doAdd");
	    	
	        // One edit collects a row per selected discovery and is labelled like the new command;
	        // it is opened only after every row is built.
	        MgrEdit edit = makeEdit(newCommand.getLabel());

	        for(int i=0;i<discovery.length;i++)
	        {

	        	Object dis = discovery[i];
	        	  
	        	// toTypes gives the parameters point type for a recognised parameter point and
	        	// null otherwise; that array becomes the row's type choices.
	        	MgrTypeInfo[] types = manager.getLearn().toTypes(dis);
	
		         try {
		        	 
		        	 // The name comes from the slot path: slot:/Drivers/Dev/P1 becomes
		        	 // Drivers/Dev/P1, then Drivers.Dev.P1, and is then escaped into a legal slot
		        	 // name.
		        	 BComponent point = (BComponent)dis;
			         SlotPath slotPath = point.getSlotPath();
			         String pointName = slotPath.toString().substring("slot:/".length());
			         pointName = TextUtil.replace(pointName,"/",".");
			         pointName = SlotPath.escape(pointName);
			         
			         MgrEditRow row = edit.addRow(new BOasBacnetUtilitiesParametersPoint(), types);
		            
		            row.setCell(manager.colName, BString.make(pointName));
		            
		            // The full slot path string is stored under the controlPointOrd facet key in
		            // the point-ord column; the learn model's isExisting later compares
		            // discoveries with a point's control point ord string.
		            BFacets facets = BFacets.make(BFacets.make("controlPointOrd",slotPath.toString()));
		            row.setCell(manager.colPointOrd, facets);
		         }catch (Exception exc) 
		         {
		        	 // A failure on any one discovery abandons the whole add: no edit is opened
		        	 // and null is returned.
		        	 exc.printStackTrace();
		        	 BOasBacnetExporter.log.info(MSG_PREFIX + "  " + exc.toString());
		        	 return null;
		         }
	        }
	        return edit.invoke(cx);
	    }
	    
	    public CommandArtifact doNew(Context cx) throws Exception
	    {
	        MgrEdit edit = promptForNew(cx);
	        // A null edit from the prompt leaves nothing to create.
	        if (edit == null) return null;
	        
	        return edit.invoke(null);
	    }
	    
	    public MgrEdit promptForNew(Context cx) throws Exception
	    {
	    	return super.promptForNew(cx);
	    }
	    
       public CommandArtifact doEdit(Context cx) throws Exception
       {
       	BComponent[] sel = getSelectedComponents();
           // With no selected components there is nothing to edit.
           if (sel.length == 0) return null;

           MgrEdit edit = makeEdit(this.edit.getLabel());
           for (int i = 0; i < sel.length; i++)
               edit.addRow(sel[i]);
           // Every added row starts selected.
           edit.setSelectAll(true);
           
         return edit.invoke(cx);
       }
       
       BOasBacnetUtilitiesParametersPointManager manager = null;
       
    }
// INNER CLASS //////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////
    // MgrModel
    ///////////////////////////////////////////////////////////////////////

   class OasBacnetUtilitiesModel extends FolderModel
   {
      OasBacnetUtilitiesModel(BOasBacnetUtilitiesParametersPointManager manager)
      {
    	  super(manager);
          this.manager = manager;
      }

      public String makeTableTitle()
      {
         return "exported cBus Parameters points ";
      }

      /** Return folder type. */
      public Type getFolderType() {return  BOasBacnetUtilitiesFolder.TYPE;}
   
      ///////////////////////////////////////////////////////////////////////
      // MgrModel.ModelType
      ///////////////////////////////////////////////////////////////////////
      protected MgrColumn[] makeColumns() {return manager.dbCols;}
      /**
       * Return array of types to return from load/learn.  This method
       * is used to map to/from the ModelType.  It defines the native
       * component classes in the save/undo transactions.  Also it is used
       * to test for which commands to activate in the viewer.
       */
      public Type[] getIncludeTypes() { return new Type[] { BOasBacnetUtilitiesParametersPoint.TYPE, BOasBacnetUtilitiesFolder.TYPE }; }
      /** Accept a component on load/learn as a valid topic. */
      public boolean accept(BComponent c)
      {
         // No filtering happens here, so every component passed in is accepted.
         return true;
      }
      
      public MgrTypeInfo[] getNewTypes()
      {
         // The new command offers only the parameters point type.
         return new MgrTypeInfo[] { MgrTypeInfo.make(BOasBacnetUtilitiesParametersPoint.TYPE) };
      }
      
      public BComponent newInstance(MgrTypeInfo type) throws Exception{
          return type.newInstance();
       }

      
      final BOasBacnetUtilitiesParametersPointManager manager;
   }
   
////////////////////////////////////////////////////////////////////////////////////////
// MgrLearn
////////////////////////////////////////////////////////////////////////////////////////
   class OasBacnetUtilitiesLearn extends MgrLearn
   {
      public OasBacnetUtilitiesLearn(BOasBacnetUtilitiesParametersPointManager manager)
      {
         super(manager);
         this.manager = manager;
      }

      protected MgrColumn[] makeColumns() { return learnCols; }

      public MgrTypeInfo[] toTypes(Object discovery)
      {
         try
         {
             // Stays null unless OasBacnetHelper recognises the component as a parameter point; a
             // discovery that is not a component fails the cast and also yields null.
             MgrTypeInfo[] mgrTypeInfo = null;
             
	         BComponent component = (BComponent)discovery;
	         
	         if(OasBacnetHelper.isParameterPoint(component))
	         {
	        	 mgrTypeInfo = new MgrTypeInfo[] {MgrTypeInfo.make(BOasBacnetUtilitiesParametersPoint.TYPE)};
	         }
	         
             return mgrTypeInfo;
         }
         catch (Exception e)
         {
            return null;
         }
      }   
      
      public void jobComplete(BJob job)
      {
      	super.jobComplete(job);
      	// Assumes the job is the discovery job from submitDiscoveryJob; the components it found
      	// become the learn table's roots.
      	BOasBacnetUtilitiesDiscoveryJob discoveryJob = (BOasBacnetUtilitiesDiscoveryJob)job;
      	
      	lastLearn = discoveryJob.getDiscoveryPoints();
      	// A null result means the job never created its list, so the roots are left unchanged.
      	if(lastLearn != null)
      		updateRoots(lastLearn);
      }
      
      public void toRow(Object discovery, MgrEditRow mgrEditRow)
         throws Exception
      {
      }
      
      public BComponent getExisting(Object discovery)
      {
      	
          // Scans every control point under the current folder at any depth and returns the first
          // one that matches.
          BControlPoint[] cps = CompUtil.getDescendants(oasBacnetUtilitiesFolder, BControlPoint.class);
          for(BControlPoint cp:cps)
          {
              if(isExisting(discovery,cp) )
           	   return cp;
          }
          
          return null;
      }

      public boolean isExisting(Object discovery,BComponent component)
      {
    	  if(discovery == null || component == null)
    	  	return false;
    	  
    	  BOrd ord = null;
    	  // A folder counts as existing if any of its direct control point children matches.
    	  if(component instanceof BOasBacnetUtilitiesFolder)
    	  {
    		  BOasBacnetUtilitiesFolder pointFolder = (BOasBacnetUtilitiesFolder)component;
    		  BComponent[] children = pointFolder.getChildren(BControlPoint.class);
    		  for(int i=0;i < children.length;i++)
    		  {
    			  if(isExisting(discovery,children[i]))
    				  return true;
    		  }
    	  }
    	  else if(component != null && component instanceof BOasBacnetUtilitiesParametersPoint)
    	  {
    		  // Matching compares strings: the discovery's slot path ord and the point's stored
    		  // control point ord, e.g. both slot:/Drivers/Dev/P1.
    		  ord = ((BOasBacnetUtilitiesParametersPoint)component).getControlPointOrd();
    		  if(ord != null && ((BComponent)discovery).getSlotPathOrd() != null)
    		  {
    			  return (((BComponent)discovery).getSlotPathOrd().toString().equals(ord.toString()));
    		  }
    	  }
    	  return false;
      }
      
      private BOrd getControlPointOrd(BComponent comp)
      {
    	  // Returns the stored control point ord only for parameters points and null for any other
    	  // component.
    	  if(comp instanceof BOasBacnetUtilitiesParametersPoint){
    		  return ((BOasBacnetUtilitiesParametersPoint)comp).getControlPointOrd();
    	  }else{
    		  return null;
    	  }
      }
      
	
      /**
       * Records the loaded component and, when its session is a Fox session, that session for
       * getTargetSession; otherwise targetSession keeps its previous value, null at first.
       */
      @Override
      public void load(BComponent component)
      {
          super.load(component);
          target = component;
          BISession session = component.getSession();
          if (session instanceof BFoxSession)
          {
              this.targetSession = (BFoxSession)session;
          }
    
      }
	
      public BFoxSession getTargetSession()
      {
          return this.targetSession;
      }
      
      BFoxSession targetSession;
      BComponent target;
      final BOasBacnetUtilitiesParametersPointManager manager;
              
      /**
       * Array from the last completed discovery job; it stays null until a job completes, and a
       * job that created no list sets it back to null.
       */
      public BComponent[]  lastLearn;

      
      MgrColumn colPath = new MgrColumn.Path(4);
	  MgrColumn colName = new MgrColumn.Name();
	  MgrColumn colType = new MgrColumn.Type();
	  MgrColumn colToString = new MgrColumn.ToString("Out", 0);
	  /**
	   * Columns shown in the learn table: path, name, type and the Out string.
	   */
	  MgrColumn[] learnCols = { colPath, colName, colType, colToString };
	 
   }
   
// END INNER CLASS //////////////////////////////////////////////////////////

   private static final String CLASS_NAME = "BOasBacnetUtilitiesParametersPointManager";
   
	// Set by doLoadValue and read by getFolder, getDevice, submitDiscoveryJob and the learn
	// model's getExisting.
	BOasBacnetUtilitiesFolder oasBacnetUtilitiesFolder = null;
   
   MgrColumn colName = new MgrColumn.Name();
   MgrColumn colType = new MgrColumn.Type();
   MgrColumn colToString = new MgrColumn.ToString("Out", 0);

   MgrColumn colWritable = new MgrColumn.Prop(BControlPoint.facets, 1);
   
   MgrColumn colPointOrd = new MgrColumn.Prop(BControlPoint.facets, 1);
   
   // Columns of the database table, returned by the model's makeColumns; doAdd also writes colName
   // and colPointOrd for new rows.
   MgrColumn[] dbCols = { colName, colType, colToString, colPointOrd };

}
