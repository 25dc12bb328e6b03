package com.branonor.bacnetutilities.point;

import com.branonor.bacnetutilities.config.BOasBacnetUtilitiesFolder;

import java.util.logging.Logger;

import javax.baja.control.BNumericWritable;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BLink;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
	// controlPointOrd is the only property users can edit. The read-only ones are filled through
	// links from the component it resolves to.
	@NiagaraProperty( 
		name = "controlPointOrd", 
		type = "BOrd", 
		defaultValue = "BOrd.NULL" 
		),
	@NiagaraProperty( 
		name = "setValue", 
		type = "BStatusNumeric", 
		defaultValue = "new BStatusNumeric(0.0, BStatus.nullStatus)", 
		facets = {@Facet(name = "BFacets.PRECISION", value = "2")}, 
		flags = Flags.READONLY 
		),
	@NiagaraProperty( 
		name = "readValue", 
		type = "BStatusNumeric", 
		defaultValue = "new BStatusNumeric(0.0, BStatus.nullStatus)", 
		facets = {@Facet(name = "BFacets.PRECISION", value = "2")}, 
		flags = Flags.READONLY 
		),
	@NiagaraProperty( 
		name = "paramNo", 
		type = "int", 
		defaultValue = "0",
		flags = Flags.READONLY
		),
	@NiagaraProperty( 
		name = "unitIndex", 
		type = "int", 
		defaultValue = "0",
		flags = Flags.READONLY 
		),
	@NiagaraProperty( name = "description", type = "String", defaultValue = "",
		flags = Flags.READONLY),
	@NiagaraProperty( name = "unit", type = "String", defaultValue = "",
		flags = Flags.READONLY),
	@NiagaraProperty( name = "paramFileNo", type = "int", defaultValue = "0",
		flags = Flags.READONLY),
	@NiagaraProperty( 
		name = "pointStatus", 
		type = "BStatus", 
		defaultValue = "BStatus.ok",
		flags = Flags.READONLY
		),
	@NiagaraProperty( name = "tuningPolicyName", type = "String", defaultValue = "",
		flags = Flags.READONLY | Flags.HIDDEN ),
	@NiagaraProperty( 
		name = "isSubscribedDesired", 
		type = "BBoolean", 
		defaultValue = "BBoolean.TRUE", 
		flags = Flags.READONLY | Flags.HIDDEN
		),
    @NiagaraProperty( name = "faultCause", type = "String", defaultValue = "",
		flags = Flags.READONLY | Flags.HIDDEN )
	})
public class BOasBacnetUtilitiesParametersPoint
	extends BNumericWritable
{
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// controlPointOrd
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <b>controlPointOrd</b> property.
	 * dummy ord to point
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#getControlPointOrd()
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setControlPointOrd(BOrd v)
	 */
	public static final Property controlPointOrd = newProperty( 0, BOrd.NULL, null );
	
	/**
	 * Get the <b>controlPointOrd</b> property.
	 * dummy ord to point
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#controlPointOrd
	 */
	public BOrd getControlPointOrd() { return (BOrd)get( controlPointOrd ); }
	
	/**
	 * Set the <b>controlPointOrd</b> property.
	 * dummy ord to point
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#controlPointOrd
	 */
	public void setControlPointOrd( BOrd v ) { set( controlPointOrd, v, null ); }

////////////////////////////////////////////////////////////////
// setValue
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <b>setValue</b> property.
	 * Value received from your client (eg. WebView)
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#getSetValue()
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setSetValue(BStatusNumeric v)
	 */
	public static final Property setValue = newProperty( Flags.READONLY, new BStatusNumeric( 0.0, BStatus.nullStatus ), BFacets.make( "precision", 2 ) );
	
	/**
	 * Get the <b>setValue</b> property.
	 * Value received from your client (eg. WebView)
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setValue
	 */
	public BStatusNumeric getSetValue() { return (BStatusNumeric)get( setValue ); }
	
	/**
	 * Set the <b>setValue</b> property.
	 * Value received from your client (eg. WebView)
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setValue
	 */
	public void setSetValue( BStatusNumeric v ) { set( setValue, v, null ); }

////////////////////////////////////////////////////////////////
// readValue
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <b>readValue</b> property.
	 * Value send to your client (eg. WebView)
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#getReadValue()
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setReadValue(BStatusNumeric v)
	 */
	public static final Property readValue = newProperty( Flags.READONLY, new BStatusNumeric( 0.0, BStatus.nullStatus ), BFacets.make( "precision", 2 ) );
	
	/**
	 * Get the <b>readValue</b> property.
	 * Value send to your client (eg. WebView)
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#readValue
	 */
	public BStatusNumeric getReadValue() { return (BStatusNumeric)get( readValue ); }
	
	/**
	 * Set the <b>readValue</b> property.
	 * Value send to your client (eg. WebView)
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#readValue
	 */
	public void setReadValue( BStatusNumeric v ) { set( readValue, v, null ); }

////////////////////////////////////////////////////////////////
// paramNo
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <b>paramNo</b> property.
	 * param No
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#getParamNo()
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setParamNo(int v)
	 */
	public static final Property paramNo = newProperty( Flags.READONLY, 0, null );
	
	/**
	 * Get the <b>paramNo</b> property.
	 * param No
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#paramNo
	 */
	public int getParamNo() { return getInt( paramNo ); }
	
	/**
	 * Set the <b>paramNo</b> property.
	 * param No
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#paramNo
	 */
	public void setParamNo( int v ) { setInt( paramNo, v, null ); }

////////////////////////////////////////////////////////////////
// unitIndex
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <b>unitIndex</b> property.
	 * unit Index
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#getUnitIndex()
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setUnitIndex(int v)
	 */
	public static final Property unitIndex = newProperty( Flags.READONLY, 0, null );
	
	/**
	 * Get the <b>unitIndex</b> property.
	 * unit Index
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#unitIndex
	 */
	public int getUnitIndex() { return getInt( unitIndex ); }
	
	/**
	 * Set the <b>unitIndex</b> property.
	 * unit Index
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#unitIndex
	 */
	public void setUnitIndex( int v ) { setInt( unitIndex, v, null ); }

////////////////////////////////////////////////////////////////
// description
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <b>description</b> property.
	 * description
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#getDescription()
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setDescription(String v)
	 */
	public static final Property description = newProperty( Flags.READONLY, "", null );
	
	/**
	 * Get the <b>description</b> property.
	 * description
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#description
	 */
	public String getDescription() { return getString( description ); }
	
	/**
	 * Set the <b>description</b> property.
	 * description
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#description
	 */
	public void setDescription( String v ) { setString( description, v, null ); }

////////////////////////////////////////////////////////////////
// unit
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <b>unit</b> property.
	 * unit
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#getUnit()
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setUnit(String v)
	 */
	public static final Property unit = newProperty( Flags.READONLY, "", null );
	
	/**
	 * Get the <b>unit</b> property.
	 * unit
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#unit
	 */
	public String getUnit() { return getString( unit ); }
	
	/**
	 * Set the <b>unit</b> property.
	 * unit
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#unit
	 */
	public void setUnit( String v ) { setString( unit, v, null ); }

////////////////////////////////////////////////////////////////
// paramFileNo
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <b>paramFileNo</b> property.
	 * paramFileNo
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#getParamFileNo()
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setParamFileNo(int v)
	 */
	public static final Property paramFileNo = newProperty( Flags.READONLY, 0, null );
	
	/**
	 * Get the <b>paramFileNo</b> property.
	 * paramFileNo
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#paramFileNo
	 */
	public int getParamFileNo() { return getInt( paramFileNo ); }
	
	/**
	 * Set the <b>paramFileNo</b> property.
	 * paramFileNo
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#paramFileNo
	 */
	public void setParamFileNo( int v ) { setInt( paramFileNo, v, null ); }

////////////////////////////////////////////////////////////////
// pointStatus
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <b>pointStatus</b> property.
	 * pointStatus
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#getPointStatus()
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setPointStatus(BStatus v)
	 */
	public static final Property pointStatus = newProperty( Flags.READONLY, BStatus.ok, null );
	
	/**
	 * Get the <b>pointStatus</b> property.
	 * pointStatus
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#pointStatus
	 */
	public BStatus getPointStatus() { return (BStatus)get( pointStatus ); }
	
	/**
	 * Set the <b>pointStatus</b> property.
	 * pointStatus
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#pointStatus
	 */
	public void setPointStatus( BStatus v ) { set( pointStatus, v, null ); }

////////////////////////////////////////////////////////////////
// tuningPolicyName
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <b>tuningPolicyName</b> property.
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#getTuningPolicyName()
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setTuningPolicyName(String v)
	 */
	public static final Property tuningPolicyName = newProperty( Flags.READONLY | Flags.HIDDEN, "", null );
	
	/**
	 * Get the <b>tuningPolicyName</b> property.
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#tuningPolicyName
	 */
	public String getTuningPolicyName() { return getString( tuningPolicyName ); }
	
	/**
	 * Set the <b>tuningPolicyName</b> property.
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#tuningPolicyName
	 */
	public void setTuningPolicyName( String v ) { setString( tuningPolicyName, v, null ); }

////////////////////////////////////////////////////////////////
// isSubscribedDesired
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <b>isSubscribedDesired</b> property.
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#getIsSubscribedDesired()
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setIsSubscribedDesired(boolean v)
	 */
	public static final Property isSubscribedDesired = newProperty( Flags.READONLY | Flags.HIDDEN, BBoolean.TRUE.getBoolean(), null );
	
	/**
	 * Get the <b>isSubscribedDesired</b> property.
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#isSubscribedDesired
	 */
	public boolean getIsSubscribedDesired() { return getBoolean( isSubscribedDesired ); }
	
	/**
	 * Set the <b>isSubscribedDesired</b> property.
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#isSubscribedDesired
	 */
	public void setIsSubscribedDesired( boolean v ) { setBoolean( isSubscribedDesired, v, null ); }

////////////////////////////////////////////////////////////////
// faultCause
////////////////////////////////////////////////////////////////
	
	/**
	 * Slot for the <b>faultCause</b> property.
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#getFaultCause()
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#setFaultCause(String v)
	 */
	public static final Property faultCause = newProperty( Flags.READONLY | Flags.HIDDEN, "", null );
	
	/**
	 * Get the <b>faultCause</b> property.
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#faultCause
	 */
	public String getFaultCause() { return getString( faultCause ); }
	
	/**
	 * Set the <b>faultCause</b> property.
	 * @see com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint#faultCause
	 */
	public void setFaultCause( String v ) { setString( faultCause, v, null ); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
	@Override
	public Type getType() { return TYPE; }

	/**
	 * The instance {@link Type} for this object.
	 */
	public static final Type TYPE = Sys.loadType(BOasBacnetUtilitiesParametersPoint.class);
	
	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
	
	// dummy control point to access parameter data from CBus
	private BComponent parametersPoint = null;
	// These strings must match the slot names on the target component that setLinks() reads;
	// renaming a slot there breaks the matching link.
	private String paramNoProp 					= "paramNo";
	private String unitIndexProp 				= "unitIndex";
	private String valueProp 					= "value";
	private String descriptionProp 				= "description";
	private String unitProp 					= "unit";
	private String paramFileNoProp 				= "paramFileNo";
	private String statusProp 					= "status";
	private String tuningPolicyNameProp 		= "tuningPolicyName";
	private String isSubscribedDesiredProp 		= "isSubscribedDesired";
	
	/**
	 * BOasBacnetUtilitiesParametersPoint constructor.
	 */
	public BOasBacnetUtilitiesParametersPoint() {
		super();
		// hide the inherited inputs
	    setFlags(in1, getFlags(in1) | Flags.HIDDEN);  
	    setFlags(in2, getFlags(in2) | Flags.HIDDEN);  
	    setFlags(in3, getFlags(in3) | Flags.HIDDEN);  
	    setFlags(in4, getFlags(in4) | Flags.HIDDEN);  
	    setFlags(in5, getFlags(in5) | Flags.HIDDEN);  
	    setFlags(in6, getFlags(in6) | Flags.HIDDEN);  
	    setFlags(in7, getFlags(in7) | Flags.HIDDEN);  
	    setFlags(in8, getFlags(in8) | Flags.HIDDEN);  
	    setFlags(in9, getFlags(in9) | Flags.HIDDEN);  
	    setFlags(in10, getFlags(in10) | Flags.HIDDEN);  
	    setFlags(in11, getFlags(in11) | Flags.HIDDEN);  
	    setFlags(in12, getFlags(in12) | Flags.HIDDEN);  
	    setFlags(in13, getFlags(in13) | Flags.HIDDEN);  
	    setFlags(in14, getFlags(in14) | Flags.HIDDEN);  
	    setFlags(in15, getFlags(in15) | Flags.HIDDEN);  
	    setFlags(in16, getFlags(in16) | Flags.HIDDEN);  
		setFlags(fallback, getFlags(fallback) );  
	    setFlags(emergencyOverride, getFlags(emergencyOverride) | Flags.HIDDEN);
	    setFlags(emergencyAuto, getFlags(emergencyAuto) | Flags.HIDDEN);
	    setFlags(override, getFlags(override) | Flags.HIDDEN);
	    setFlags(auto, getFlags(auto) | Flags.HIDDEN);
	    setFlags(set, getFlags(set) | Flags.HIDDEN);
	    
	    // Resolving can fail here, since the ord may still be BOrd.NULL and the component may not
	    // yet have a session. The exception is swallowed so construction always completes, and
	    // started() and changed() resolve again while parametersPoint is null.
	    try {
	    	// try to resolve parent point, may be done in started()
	    	parametersPoint = (BComponent) getControlPointOrd().resolve(getOrdInSession().get()).get();
	
	    	setLinks();
	    } catch (Exception e) {
	    	// catch exception in case BOrd is not valid
	    }
	    
	}
	
	// this point may only be placed inside a BOasBacnetUtilitiesFolder
	public boolean isParentLegal(BComponent parent)
	{ 
		// This point may only be placed inside a BOasBacnetUtilitiesFolder; any other parent is
		// rejected.
		return (parent instanceof BOasBacnetUtilitiesFolder);
	}
	
	@Override
	public void started() throws Exception {
		// The base class starts first, so the inherited slots are ready before the target is
		// resolved and fallback is seeded.
		super.started();

	    // The target is resolved again only if the constructor could not resolve it.
	    if (parametersPoint == null) {
	    	try {
	    		parametersPoint = (BComponent) getControlPointOrd().resolve(getOrdInSession().get()).get();
	    		setLinks();
	    	} catch (Exception e) {
	    		// catch exception in case BOrd is not valid
	    	}
	    }
		
		// The fallback slot must lose TRANSIENT so the value persists, and lose HIDDEN so it stays
		// visible as the one input left shown. The constructor hides the other inherited inputs
		// but leaves fallback's flags as they are.
		if (Flags.isTransient(this, fallback))
			setFlags(fallback, getFlags(fallback) & ~Flags.TRANSIENT);
	    if (Flags.isHidden(this, fallback))  
	    	setFlags(fallback, getFlags(fallback) & ~Flags.HIDDEN);  
			
		// Seeds fallback with the last value read and status ok, so fallback starts equal to
		// readValue and the check in changed() issues no write for it.
		setFallback( new BStatusNumeric ( getReadValue().getValue(), BStatus.ok ) );		
	}

	@Override
	public void changed(Property prop, Context ctx)
	{
		// Changes made while the component is not running, for example while it is being loaded,
		// are ignored, so nothing is written to the target before start.
		if (!isRunning()) return;
		// As in the constructor, a failed resolve here is caught, so the branches below still run.
		// A new ord is resolved by its own branch below.
		if (parametersPoint == null && !prop.equals(controlPointOrd)) { // if changed() is called before started()...
			try {
				parametersPoint = (BComponent) getControlPointOrd().resolve(getOrdInSession().get()).get();
				setLinks();
			} catch (Exception e) {
				// catch exception in case BOrd is not valid
			}
		}

		// Holding the lock on this point lets only one change at a time resolve the target, relink
		// it or invoke its write action.
		synchronized(this) {		
		
			// A new ord means a new target, so the links from the old one are removed, it is
			// resolved again and the links are set up from the new component.
			if (prop.equals(controlPointOrd) ) {
				for (BLink link : getLinks()) if (link.getSourceComponent() == parametersPoint) remove(link);
				parametersPoint = (BComponent) getControlPointOrd().resolve(getOrdInSession().get()).get();
				setLinks();				
			}
			else if (prop.equals(out)) {
				// Changes to out are only logged; nothing is forwarded to the target.
				log.fine("[BBacnetUtilitiesParametersPoint.changed] out = " + getOut().getValue());
			}
			else if (prop.equals(fallback)) {
				log.fine("[BBacnetUtilitiesParametersPoint.changed] fallback = " + getFallback().getValue() + 
						 "; readValue = " + getReadValue().getValue());
				// Writes only when the fallback differs from readValue. Fallback is also set from
				// readValue when a new value arrives and at start, so those updates match and
				// trigger no write back to the target; only a user change to fallback does. The
				// comparison is exact double equality.
				if (getFallback().getValue() != getReadValue().getValue()) {
					log.fine("[BBacnetUtilitiesParametersPoint.changed] handle setValue from BACnet (WebVisu)");
				    Action writeAction	= parametersPoint.getAction("write");
				    // The double goes to the target as a BFloat built from its decimal text, e.g.
				    // 21.5 becomes "21.5". The status of fallback is not passed on.
				    BFloat arg =  BFloat.make( "" + getFallback().getValue() );
					log.fine("[BBacnetUtilitiesParametersPoint.changed] execute action doInvoke(write)");
				    parametersPoint.doInvoke(writeAction, arg, ctx);	    	
				}
			}
			else if (prop.equals(readValue)) {
				log.fine("[BBacnetUtilitiesParametersPoint.changed] handle COV from CBus Controller");
				// A value arriving from the target is mirrored into fallback with status ok. The
				// fallback branch then sees equal values and does not write it back.
				setFallback( new BStatusNumeric ( getReadValue().getValue(), BStatus.ok ) );
			}			
			else if (prop.equals(setValue)) {
				log.fine("[BBacnetUtilitiesParametersPoint.changed] handle setValue from BACnet (WebVisu)");
			    // The target must offer an action named "write" that takes a BFloat; a write of
			    // setValue is issued on every change to setValue, even when the value is the same
			    // as readValue.
			    Action writeAction	= parametersPoint.getAction("write");
			    BFloat arg =  BFloat.make( "" + getSetValue().getValue() );
			    parametersPoint.doInvoke(writeAction, arg, ctx);	    	
			}
		}
	}
	
	@Override
	public void stopped() {
	}	

	// Links nine slots of the target into this point's read-only slots, so readValue, status, unit
	// and the rest follow the target. This does nothing while parametersPoint is null, so it is
	// safe to call before the ord resolves.
	private void setLinks() {
		if (parametersPoint != null) {
			linkTo(parametersPoint, parametersPoint.getProperty(paramNoProp), paramNo);
			linkTo(parametersPoint, parametersPoint.getProperty(unitIndexProp), unitIndex);
			linkTo(parametersPoint, parametersPoint.getProperty(valueProp), readValue);
			linkTo(parametersPoint, parametersPoint.getProperty(descriptionProp), description);
			linkTo(parametersPoint, parametersPoint.getProperty(unitProp), unit);
			linkTo(parametersPoint, parametersPoint.getProperty(paramFileNoProp), paramFileNo);
			linkTo(parametersPoint, parametersPoint.getProperty(statusProp), pointStatus);
			linkTo(parametersPoint, parametersPoint.getProperty(tuningPolicyNameProp), tuningPolicyName);
			linkTo(parametersPoint, parametersPoint.getProperty(isSubscribedDesiredProp), isSubscribedDesired);			
		}
	}
	
	public void doRead() {
	}
	
	public void doWrite(BFloat value) 
	{
	
	}
	
	/**
	 * 
	 * refreshLink
	 * 
	 * try to resolve the ord of the control point and
	 * set or clear the fault bit of the fallback accordingly
	 */
	public void refreshLink() {
		
		// Points with no target ord are skipped, so their fallback and faultCause stay as they
		// are.
		if(!(getControlPointOrd() == BOrd.NULL))
		{
			// The new value keeps the fallback value but not its status bits, so the status of the
			// result comes from this new object with only the fault bit set or cleared.
			BStatusNumeric pointFallback = new BStatusNumeric(getFallback().getValue());
			int newBits = pointFallback.getStatus().getBits();
			
				try {
					// The resolved component is not used. Resolving only tests whether the target
					// still exists, and an UnresolvedException marks it as missing. Other
					// exceptions are not caught here.
					BComponent component = (BComponent) getControlPointOrd().resolve(getOrdInSession().get()).get();
					// clear the fault bit
					newBits &= ~BStatus.FAULT;
					// An empty faultCause means the last check found the target.
					this.setFaultCause("");
				} catch (UnresolvedException ex) {
					newBits = pointFallback.getStatus().getBits();
					newBits |= BStatus.FAULT;
					// The fault bit on fallback and this text are set together, so both show the
					// same result of the last check.
					this.setFaultCause("Target not found!!!!");
					ex.printStackTrace();
				}
	
				pointFallback.setStatus(BStatus.make(newBits));
				// Setting fallback triggers changed(). The value is the current fallback value, so
				// a write happens only if it already differed from readValue.
				this.setFallback(pointFallback);
		}
	}

	public static final Logger log = Logger.getLogger("oasBacnetUtilities.point");
}
