/*
 * Workbench view for BACnet export tables and export folders that edits one export rule per
 * control point type and a set of export settings, then creates BACnet point descriptors for the
 * chosen control points. doLoadValue builds the rule grid and the settings panel and fills them
 * through setDefaultValues. Widget edits are linked to the setModifiedHandler action, which
 * updates dependent widgets and enables Save, Export and Cancel. doSave writes the widgets into
 * the rule map and exportSettings, and doExport saves, moves currentComponent into the target
 * folder (creating it if needed) and starts a ProgressDialogWorker. The worker adds each point not
 * found by alreadyExported, with a fresh instance number; static flags shared by every view of
 * this class allow one export at a time and carry cancellation.
 */
package com.branonor.oasBacnetUtilities.ui;

import com.branonor.bacnetutilities.config.BOasBacnetExportFolder;
import com.branonor.bacnetutilities.point.BOasBacnetUtilitiesParametersPoint;
import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesExportSettings;
import com.branonor.bacnetutilities.rules.BOasBacnetUtilitiesRule;
import com.branonor.bacnetutilities.service.BOasBacnetUtilitiesService;
import com.branonor.bacnetutilities.utils.OasBacnetHelper;
import com.branonor.bacnetutilities.utils.OasLicenseChecker;
import com.tridium.bacnet.datatypes.BNextInstArgs;
import com.tridium.bacnet.stack.server.BBacnetExportFolder;
import com.tridium.bacnet.stack.server.BBacnetExportTable;
import com.tridium.bacnet.stack.server.BIBacnetExportFolder;
import com.tridium.bacnet.ui.export.BWritableSlotsEditor;
import com.tridium.workbench.fieldeditors.BDynamicEnumFE;
import com.tridium.workbench.fieldeditors.BOrdFE;
import com.tridium.workbench.ord.BComponentChooser;
import com.tridium.workbench.util.WbViewEventWorker;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.bacnet.datatypes.BBacnetObjectIdentifier;
import javax.baja.bacnet.export.BBacnetPointDescriptor;
import javax.baja.bacnet.export.BIBacnetExportObject;
import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.control.BControlPoint;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BInsets;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BProgressDialog;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.workbench.BWbPlugin;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbComponentView;

/**
 * The agent entry makes this the preferred view for both export tables and export folders, so the
 * value given to doLoadValue can be either kind.
 */
@NiagaraType
(
   agent = @AgentOn(
      types = { "bacnet:BacnetExportTable", "bacnet:BacnetExportFolder" },
      defaultAgent = AgentOn.Preference.PREFERRED
   )
)
@NiagaraActions
(
		{
		// Each action takes the widget event of the widget linked to it, and invoking an action
		// runs the matching do method; for example, save runs doSave and setModifiedHandler runs
		// doSetModifiedHandler.
		@NiagaraAction
		(
				name="save",
					parameterType="arg:WidgetEvent",
					defaultValue="new BWidgetEvent()",
					flags = 2052
		),
		
		@NiagaraAction
		(
				name="export",
					parameterType="arg:WidgetEvent",
					defaultValue="new BWidgetEvent()",
					flags = 2052
		),
		@NiagaraAction
		(
				name="cancel",
					parameterType="arg:WidgetEvent",
					defaultValue="new BWidgetEvent()",
					flags = 2052
		),
		
		@NiagaraAction(
	            name = "setModifiedHandler",
	            flags = 2052,
	            parameterType = "arg:WidgetEvent",
	            defaultValue = "new BWidgetEvent(1,null)" 
	        )

		}
)

public class BOasBacnetExporter extends BWbComponentView
{
	//region Action definitions
	public void save(BWidgetEvent s) { invoke(save, s, null); }
	public static final Action save = newAction(2052, new BWidgetEvent(), null);

	
	public void export(BWidgetEvent s) { invoke(export, s, null); }
	public static final Action export = newAction(2052, new BWidgetEvent(), null);

	public void cancel(BWidgetEvent s) { invoke(cancel, s, null); }
	public static final Action cancel = newAction(2052, new BWidgetEvent(), null);
	
	public void setModifiedHandler(BWidgetEvent event) { invoke(setModifiedHandler, event, null); }
    public static final Action setModifiedHandler = newAction(2052, new BWidgetEvent(1, null), null);

	//endregion Action definitions

	//region Type
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BOasBacnetExporter.class);

	// Slot names for the three buttons in the button row at the bottom of the view.
	private static final String exportBtn ="ExportButton";
	private static final String cancelBtn ="CancelButton";
	private static final String saveBtn ="SaveButton";
	private BButton exportButton;
	private BButton cancelButton;
	private BButton saveButton;
	private BButton srcSelectBtn;

	// Caches the export table, registers for events on every exported component, builds the view
	// and loads its values. The value must be both a BIBacnetExportFolder and a BComponent,
	// because both casts are unchecked. thisComponent keeps the loaded value and currentComponent
	// starts on it. The export worker resets currentComponent to thisComponent after each run, so
	// later exports start from the same place.
	@Override
	public void doLoadValue( BObject value, Context c )
	throws Exception {
		super.doLoadValue( value, c );
		exports= ((BIBacnetExportFolder)value).getExports();
		this.thisComponent=(BComponent)value;
		this.currentComponent=this.thisComponent;
		BComponent exportTable=(BComponent)value;
		SlotCursor sc = exportTable.getSlots();
		// Only slots holding export objects are visited; an export object whose target is null or
		// not a component gets no event registration.
		while (sc.next(BIBacnetExportObject.class))
		{
			BIBacnetExportObject expObj = (BIBacnetExportObject)sc.get();
			BObject o=expObj.getObject();	
			if(o!=null && o.isComponent())
			{
				BComponent exportedComponent=o.asComponent();
				if(exportedComponent!=null)
				{
					// Registers this view for component events from the exported component, which
					// reach handleComponentEvent.
					WbViewEventWorker.getInstance().registerForComponentEventsLater(this,exportedComponent,0);
				}
			}
		}
		try
		{
			// The table's parent is loaded and the table leased and synced before the rules and
			// settings are read from it. Any failure here is ignored and loading continues with
			// whatever state the proxy has.
			exports.getParentComponent().loadSlots();
			exports.lease(10,120L);
			exports.getComponentSpace().sync();
		}
		catch (Exception e) {}
		try
		{
			// Four columns. The header row and each rule row hold, in this order, source type,
			// destination type, prefix and writables.
			BGridPane gridPane=new BGridPane(4);
			gridPane.setHalign(BHalign.left);
			gridPane.setValign(BValign.top);
			BBorderPane borderPane=new BBorderPane(gridPane);
			borderPane.setBorder(BBorder.make(1,1,BColor.black.toBrush()));
			borderPane.setFill(BBrush.makeSolid(BColor.white));
			BEdgePane edgePane =new BEdgePane();
			createFieldsRulesTable(gridPane);
			BBorderPane settingsBorderPane=createSettingsPanel();
			BGridPane gridPaneTotal=new BGridPane(1);
			BLabel descr=new BLabel(null, "BACnet Export Table Rules");
			descr.setFont(BFont.make("sans-serif", 22, 1));
			descr.setHalign(BHalign.left);
			gridPaneTotal.add("titleDesc", new BBorderPane(descr, 10,10,10,0));
			gridPaneTotal.add("borderPane1", borderPane);
			gridPaneTotal.add("borderPane2", settingsBorderPane);
			gridPaneTotal.setHalign(BHalign.left);
			gridPaneTotal.setValign(BValign.top);
			edgePane.setTop(gridPaneTotal);
			// Save and Export start enabled. Cancel becomes enabled only when an edit passes
			// through doSetModifiedHandler.
			saveButton=new BButton("Save");
			saveButton.setEnabled(true);
			linkTo(saveButton, BAbstractButton.actionPerformed, save);
			exportButton = new BButton("Export");
			exportButton.setEnabled(true);
			linkTo( exportButton, BAbstractButton.actionPerformed, this.export );
			cancelButton = new BButton("Cancel");
			cancelButton.setEnabled(false);
			linkTo( cancelButton, BAbstractButton.actionPerformed, this.cancel );
			BGridPane gridPaneRow=new BGridPane(3);
			gridPaneRow.add(saveBtn,saveButton);
			gridPaneRow.add(exportBtn, exportButton);
			gridPaneRow.add(cancelBtn, cancelButton);
			borderPane =new BBorderPane(gridPaneRow);
			borderPane.setMargin(BInsets.make(0,0,0,0));
			borderPane.setPadding(BInsets.make(4,4,4,4));
			edgePane.setBottom(borderPane);

			BScrollPane scrollPane=new BScrollPane();
			scrollPane.setContent(edgePane);
			setContent( scrollPane );
			// setDefaultValues must run after both panels exist, because it fills their widgets.
			// The modified links are added afterwards, so the filling itself is not routed to
			// setModifiedHandler.
			setDefaultValues();
			addModifiedHandlerLinks();

			// Each exporter view looks up the service of the station it shows.
			if (bacnetService == null)
			{
				// If the lookup gives null, bacnetService stays null and doSave does not forward
				// settings or rules to a service.
				bacnetService=OasBacnetHelper.findOasBacnetService(exports);
			}
		}
		catch( Exception e )
		{
			// Layout errors are logged and swallowed, so the view can open partly built.
			log.info( "doLoad exception " + e.getMessage() );
			e.printStackTrace();
		}

		// Without a license, Save and Export are disabled once layout is done.
		// doSetModifiedHandler also returns early while unlicensed, so no edit turns them back on.
		if (!OasLicenseChecker.isLicensed())
		{
			saveButton.setEnabled(false);
			exportButton.setEnabled(false);
			OasLicenseChecker.handleUnlicensed();
		}
	}


	// Adds the header row. When the rule map is not empty, it adds one row per rule for the seven
	// keys, from BooleanPoint through CBusParameterPoint. The rule map and the settings are read
	// from the export table through the helper and kept in fields that setDefaultValues, doSave,
	// getRulesVector and the worker reuse. A non-empty map must hold all seven keys, because each
	// get result is dereferenced without a check.
	private void createFieldsRulesTable(BGridPane gridPane)
	{
		BLabel sourceTitle=	new BLabel(null, "Control Point Type");
		sourceTitle.setFont(BFont.make("sans-serif", 14, 1));
		BLabel destinationTitle=			new BLabel(null, "Destination BACnet type");
		destinationTitle.setFont(BFont.make("sans-serif", 14, 1));
		BLabel writableTitle=			new BLabel(null, "Priorities/Writables");
		writableTitle.setFont(BFont.make("sans-serif", 14, 1));
		BLabel prefixTitle=			new BLabel(null, "Prefix");
		prefixTitle.setFont(BFont.make("sans-serif", 14, 1));
		gridPane.add("sourceTitle", sourceTitle);
		gridPane.add("destinationTitle", destinationTitle);
		gridPane.add("prefixTile", prefixTitle);
		gridPane.add("writableTitle", writableTitle);
		
		 oasBacnetExportRules=OasBacnetHelper.getOasBacnetExportRules(exports);
		 exportSettings=OasBacnetHelper.getSettings(exports);
		if(!oasBacnetExportRules.isEmpty())
		{
			BOasBacnetUtilitiesRule rule =oasBacnetExportRules.get("BooleanPoint");
			booleanPointWritableEditor =new BWritableSlotsEditor();		
			booleanPointSourceTypeEditor=new BTextField("", 25);
			BDynamicEnum dynamicEnum=rule.getBacnetPointDescriptorAsEnum();
			// The editor gets a copy, so picking a destination does not change the enum held by
			// the rule. doSave writes the choice back as a display tag.
			dynamicEnum =(BDynamicEnum) dynamicEnum.newCopy();
			// doSetModifiedHandler reacts to destination changes only when the editor made here is
			// a BDynamicEnumFE.
			booleanPointDestinationTypeEditor=BWbFieldEditor.makeFor(dynamicEnum);
			booleanPointDestinationTypeEditor.loadValue(dynamicEnum);
			booleanPointPrefixEditor =new BTextField("", 20);

			// The cells must be added in the same order as the header columns, or values land
			// under the wrong titles.
			gridPane.add("booleanPointSource", booleanPointSourceTypeEditor);
			gridPane.add("booleanPointDestination", booleanPointDestinationTypeEditor);
			gridPane.add("booleanPointPrefix", booleanPointPrefixEditor);
			gridPane.add("booleanPointWritable", booleanPointWritableEditor);

			rule =oasBacnetExportRules.get("BooleanWritable");
			booleanWritableWritableEditor =new BWritableSlotsEditor();		
			booleanWritableSourceTypeEditor=new BTextField("", 25);
			dynamicEnum=rule.getBacnetPointDescriptorAsEnum();
			dynamicEnum =(BDynamicEnum) dynamicEnum.newCopy();
			booleanWritableDestinationTypeEditor=BWbFieldEditor.makeFor(dynamicEnum);
			booleanWritableDestinationTypeEditor.loadValue(dynamicEnum);
			booleanWritablePrefixEditor =new BTextField("", 20);
			gridPane.add("booleanWritableSource", booleanWritableSourceTypeEditor);
			gridPane.add("booleanWritableDestination", booleanWritableDestinationTypeEditor);
			gridPane.add("booleanWritablePrefix", booleanWritablePrefixEditor);
			gridPane.add("booleanWritableWritable", booleanWritableWritableEditor);

			rule =oasBacnetExportRules.get("EnumPoint");
			enumPointWritableEditor =new BWritableSlotsEditor();		
			enumPointSourceTypeEditor =new BTextField("", 25);
			dynamicEnum=rule.getBacnetPointDescriptorAsEnum();
			dynamicEnum =(BDynamicEnum) dynamicEnum.newCopy();
			enumPointDestinationTypeEditor=BWbFieldEditor.makeFor(dynamicEnum);
			enumPointDestinationTypeEditor.loadValue(dynamicEnum);
			enumPointPrefixEditor =new BTextField("", 20);
			gridPane.add("enumPointSource", enumPointSourceTypeEditor);
			gridPane.add("enumPointDestination", enumPointDestinationTypeEditor);
			gridPane.add("enumPointPrefix", enumPointPrefixEditor);
			gridPane.add("enumPointWritable", enumPointWritableEditor);

			rule =oasBacnetExportRules.get("EnumWritable");
			enumWritableWritableEditor =new BWritableSlotsEditor();		
			enumWritableSourceTypeEditor =new BTextField("", 25);
			dynamicEnum=rule.getBacnetPointDescriptorAsEnum();
			dynamicEnum =(BDynamicEnum) dynamicEnum.newCopy();
			enumWritableDestinationTypeEditor=BWbFieldEditor.makeFor(dynamicEnum);
			enumWritableDestinationTypeEditor.loadValue(dynamicEnum);
			enumWritablePrefixEditor =new BTextField("", 20);
			gridPane.add("enumWritableSource", enumWritableSourceTypeEditor);
			gridPane.add("enumWritableDestination", enumWritableDestinationTypeEditor);
			gridPane.add("enumWritablePrefix", enumWritablePrefixEditor);
			gridPane.add("enumWritableWritable", enumWritableWritableEditor);

			rule =oasBacnetExportRules.get("NumericPoint");
			numericPointWritableEditor =new BWritableSlotsEditor();		
			numericPointSourceTypeEditor =new BTextField("", 25);
			dynamicEnum=rule.getBacnetPointDescriptorAsEnum();
			dynamicEnum =(BDynamicEnum) dynamicEnum.newCopy();
			numericPointDestinationTypeEditor=BWbFieldEditor.makeFor(dynamicEnum);
			numericPointDestinationTypeEditor.loadValue(dynamicEnum);
			numericPointPrefixEditor =new BTextField("", 20);
			gridPane.add("numericPointSource", numericPointSourceTypeEditor);
			gridPane.add("numericPointDestination", numericPointDestinationTypeEditor);
			gridPane.add("numericPointPrefix", numericPointPrefixEditor);
			gridPane.add("NumericPointWritable", numericPointWritableEditor);

			rule =oasBacnetExportRules.get("NumericWritable");
			numericWritableWritableEditor =new BWritableSlotsEditor();		
			numericWritableSourceTypeEditor =new BTextField("", 25);
			dynamicEnum=rule.getBacnetPointDescriptorAsEnum();
			dynamicEnum =(BDynamicEnum) dynamicEnum.newCopy();
			// This editor's value is first loaded by setDefaultValues, which doLoadValue calls
			// right after building the panels.
			numericWritableDestinationTypeEditor=BWbFieldEditor.makeFor(dynamicEnum);

			numericWritablePrefixEditor =new BTextField("", 20);
			gridPane.add("numericWritableSource", numericWritableSourceTypeEditor);
			gridPane.add("numericWritableDestination", numericWritableDestinationTypeEditor);
			gridPane.add("numericWritablePrefix", numericWritablePrefixEditor);
			gridPane.add("numericWritableWritable", numericWritableWritableEditor);

			rule =oasBacnetExportRules.get("CBusParameterPoint");
			cBusParameterWritableEditor =new BWritableSlotsEditor();		
			cBusParameterSourceTypeEditor =new BTextField("", 25);
			dynamicEnum=rule.getBacnetPointDescriptorAsEnum();
			dynamicEnum =(BDynamicEnum) dynamicEnum.newCopy();
			cBusParameterDestinationTypeEditor=BWbFieldEditor.makeFor(dynamicEnum);
			cBusParameterDestinationTypeEditor.loadValue(dynamicEnum);
			cBusParameterPrefixEditor =new BTextField("", 20);
			gridPane.add("cBusParameterSource", cBusParameterSourceTypeEditor);
			gridPane.add("cBusParameterDestination", cBusParameterDestinationTypeEditor);
			gridPane.add("cBusParameterPrefix", cBusParameterPrefixEditor);
			gridPane.add("CBusParameterWritable", cBusParameterWritableEditor);
		}	
	}

	// Builds the settings box: the export source path with its chooser button, the override and
	// folder options, the description path and the per-type export check boxes. Widgets start with
	// neutral values, which setDefaultValues then replaces with the saved settings.
	private BBorderPane createSettingsPanel()
	{
		BGridPane actionPane =new BGridPane(1);
		BGridPane sourcePathPane = new BGridPane(2);
		// Starts with ordString, which defaults to the station root. doSelectButton and typed
		// edits replace it.
		srcExportOrd =new BTextField(ordString,70, true);
		srcSelectBtn=new BButton(new SelectCommand(this));
		sourcePathPane.add("srcExportOrd", srcExportOrd);
		sourcePathPane.add("srcSelectBtn",srcSelectBtn);
		BLabel exportPathLabel= new BLabel(null, "Choose the Location to export: ");
		exportPathLabel.setFont(BFont.make("sans-serif", 13, 0));
		exportPathLabel.setHalign(BHalign.left);
		actionPane.add("sourcePathLabel", exportPathLabel);
		actionPane.add("sourcePath", sourcePathPane);


		overrideExistingCheckBox=new BCheckBox("Override already exported control point ");
		actionPane.add("overrideExistingCheckBox", overrideExistingCheckBox);

		bacnetExportFolderCheckBox=new BCheckBox("Export to a specific BacnetExportFolder: ");
		bacnetExportFolderCheckBox.setSelected(false);
		actionPane.add("bacnetExportFolderCheckBox", bacnetExportFolderCheckBox);

		// Both radio buttons share one toggle group, so exactly one is selected: the folder is
		// either named after the CBus controller or taken from bacnetExportFolderEditor.
		ToggleCommandGroup toggleCommandGroup = new ToggleCommandGroup();

		radioButtonController =new BRadioButton(toggleCommandGroup,"CBus Controller name", true);
		radioButtonExportFolder =new BRadioButton(toggleCommandGroup,"Bacnet Export Folder Name", false);
		actionPane.add("controller", radioButtonController);

		BGridPane extraPane=new BGridPane(2);
		extraPane.add("exportradioButton", radioButtonExportFolder);

		// Stays disabled until the folder-name radio button is chosen; doSetModifiedHandler
		// switches it.
		bacnetExportFolderEditor=BWbFieldEditor.makeFor(BString.make(""));
		bacnetExportFolderEditor.loadValue(BString.make(""));
		bacnetExportFolderEditor.setEnabled(false);
		extraPane.add("bacnetExportFolderEditor", bacnetExportFolderEditor);
		actionPane.add("extraPane", extraPane);
		
		BLabel pathLabel = new BLabel(null, "Import description from CBus point: ");
		actionPane.add("pathLabel", pathLabel);
		descriptionPathEditor = new BOrdFE();
		actionPane.add("editor", descriptionPathEditor);
		// The default is a relative ord with relativizing turned on. doSave reads it back and
		// stores its text in the settings.
		descriptionPathEditor.loadValue(BOrd.make("/proxyExt/config/Descriptor"), BFacets.make("ordRelativize", BBoolean.TRUE));

		BLabel exportTypesLabel =new BLabel(null, "Export Control point types ");
		exportTypesLabel.setFont(BFont.make("sans-serif", 14, 1));
		allTypesCheckBox =new BCheckBox("All");
		numericPointTypeCheckBox =new BCheckBox("Numeric points ");
		numericWritableTypeCheckBox =new BCheckBox("Numeric Writable points ");
		booleanPointTypeCheckBox =new BCheckBox("Boolean points ");
		booleanWritableTypeCheckBox =new BCheckBox("BooleanWritable points ");
		enumPointTypeCheckBox =new BCheckBox("Enum points ");
		enumWritableTypeCheckBox =new BCheckBox("Enum Writable points ");
		cBusPointTypeCheckBox =new BCheckBox("CBus Parameter points ");

		actionPane.add("exportTypesLabel", exportTypesLabel);
		actionPane.add("allTypesCheckBox", allTypesCheckBox);
		actionPane.add("numericPointTypeCheckBox", numericPointTypeCheckBox );
		actionPane.add("numericWritableTypeCheckBox", numericWritableTypeCheckBox );
		actionPane.add("booleanPointTypeCheckBox", booleanPointTypeCheckBox );
		actionPane.add("booleanWritableTypeCheckBox", booleanWritableTypeCheckBox );
		actionPane.add("enumPointTypeCheckBox", enumPointTypeCheckBox );
		actionPane.add("enumWritableTypeCheckBox", enumWritableTypeCheckBox );
		actionPane.add("cBusPointTypeCheckBox", cBusPointTypeCheckBox );


		BBorderPane settingsBorderPane =new BBorderPane(actionPane);
		settingsBorderPane.setBorder(BBorder.make(1,1,BColor.black.toBrush()));
		settingsBorderPane.setLabel(makeContentLabel("Settings"));
		return settingsBorderPane;
	}

	public static BLabel makeContentLabel(String text)
	{
	    BLabel label = new BLabel(text);
	    label.setFont(BFont.make("Tahoma", 14, 1));
	    return label;
	 }

	// Links each editable widget's change event to setModifiedHandler, so any edit reaches
	// doSetModifiedHandler with that widget as the event source. The rule rows and the source path
	// use named links, and the settings widgets use unnamed ones. This must run after
	// createFieldsRulesTable and createSettingsPanel have created every widget linked here.
	private void addModifiedHandlerLinks()
	{		
		linkTo("link0",booleanPointWritableEditor, BWritableSlotsEditor.actionPerformed, setModifiedHandler);
		linkTo("link1",booleanPointSourceTypeEditor, BTextEditor.textModified, setModifiedHandler);
		linkTo("link2",booleanPointDestinationTypeEditor, BWbFieldEditor.pluginModified, setModifiedHandler);

		linkTo("link3",booleanWritableWritableEditor, BWritableSlotsEditor.actionPerformed, setModifiedHandler);
		linkTo("link4",booleanWritableSourceTypeEditor, BTextEditor.textModified, setModifiedHandler);
		linkTo("link5",booleanWritableDestinationTypeEditor, BWbFieldEditor.pluginModified, setModifiedHandler);

		linkTo("link6",enumPointWritableEditor, BWritableSlotsEditor.actionPerformed, setModifiedHandler);
		linkTo("link7",enumPointSourceTypeEditor, BTextEditor.textModified, setModifiedHandler);
		linkTo("link8",enumPointDestinationTypeEditor, BWbFieldEditor.pluginModified, setModifiedHandler);

		linkTo("link9",enumWritableWritableEditor, BWritableSlotsEditor.actionPerformed, setModifiedHandler);
		linkTo("link10",enumWritableSourceTypeEditor, BTextEditor.textModified, setModifiedHandler);
		linkTo("link11",enumWritableDestinationTypeEditor, BWbFieldEditor.pluginModified, setModifiedHandler);

		linkTo("link12",numericPointWritableEditor, BWritableSlotsEditor.actionPerformed, setModifiedHandler);
		linkTo("link13",numericPointSourceTypeEditor, BTextEditor.textModified, setModifiedHandler);
		linkTo("link14",numericPointDestinationTypeEditor, BWbFieldEditor.pluginModified, setModifiedHandler);

		linkTo("link15",numericWritableWritableEditor, BWritableSlotsEditor.actionPerformed, setModifiedHandler);
		linkTo("link16",numericWritableSourceTypeEditor, BTextEditor.textModified, setModifiedHandler);
		linkTo("link17",numericWritableDestinationTypeEditor, BWbFieldEditor.pluginModified, setModifiedHandler);

		linkTo("link18",cBusParameterWritableEditor, BWritableSlotsEditor.actionPerformed, setModifiedHandler);
		linkTo("link19",cBusParameterSourceTypeEditor, BTextEditor.textModified, setModifiedHandler);
		linkTo("link20",cBusParameterDestinationTypeEditor, BWbFieldEditor.pluginModified, setModifiedHandler);

		linkTo("link21",numericWritablePrefixEditor, BTextEditor.textModified, setModifiedHandler);
		linkTo("link22",numericPointPrefixEditor, BTextEditor.textModified, setModifiedHandler);
		linkTo("link23",enumWritablePrefixEditor, BTextEditor.textModified, setModifiedHandler);
		linkTo("link24",enumPointPrefixEditor, BTextEditor.textModified, setModifiedHandler);
		linkTo("link25",booleanWritablePrefixEditor, BTextEditor.textModified, setModifiedHandler);
		linkTo("link26",booleanPointPrefixEditor, BTextEditor.textModified, setModifiedHandler);
		linkTo("link27",cBusParameterPrefixEditor, BTextEditor.textModified, setModifiedHandler);

		linkTo("link28",srcExportOrd, BTextEditor.textModified, setModifiedHandler); 
		
		linkTo(radioButtonExportFolder, BAbstractButton.actionPerformed, setModifiedHandler);
        linkTo(radioButtonController, BAbstractButton.actionPerformed, setModifiedHandler);
        linkTo(bacnetExportFolderEditor, BWbFieldEditor.actionPerformed, setModifiedHandler);
        linkTo(allTypesCheckBox , BCheckBox.actionPerformed, setModifiedHandler);
        linkTo(numericPointTypeCheckBox, BCheckBox.actionPerformed, setModifiedHandler);
        linkTo(numericWritableTypeCheckBox, BCheckBox.actionPerformed, setModifiedHandler);
        linkTo(booleanPointTypeCheckBox, BCheckBox.actionPerformed, setModifiedHandler);
        linkTo(booleanWritableTypeCheckBox, BCheckBox.actionPerformed, setModifiedHandler);
        linkTo(enumPointTypeCheckBox, BCheckBox.actionPerformed, setModifiedHandler);
        linkTo(enumWritableTypeCheckBox, BCheckBox.actionPerformed, setModifiedHandler);
        linkTo(cBusPointTypeCheckBox , BCheckBox.actionPerformed, setModifiedHandler);
        linkTo(overrideExistingCheckBox,BCheckBox.actionPerformed, setModifiedHandler);
		linkTo(bacnetExportFolderCheckBox, BCheckBox.actionPerformed, setModifiedHandler);
	}

	// Discards unsaved edits. Every widget is reloaded from the in-memory rule map and from export
	// settings read again from the table; the Export button is left as it is.
	public void doCancel(BWidgetEvent arg, Context cx) throws Exception
	{		
		setDefaultValues();
		cancelButton.setEnabled(false);
		saveButton.setEnabled(false);
	}

	// Fills every rule row from the rule map and every settings widget from exportSettings. Source
	// type fields become read-only. A writable editor is enabled only when its rule has a
	// non-empty writable string. If no settings are found, All is checked and each per-type box is
	// cleared and disabled.
	private void setDefaultValues()
	{
		if (!oasBacnetExportRules.isEmpty())
		{

			BOasBacnetUtilitiesRule rule = oasBacnetExportRules.get("BooleanPoint");
			booleanPointWritableEditor.loadValue(BString.make(rule.getBacnetWritable()));
			// Example: a rule with an empty writable string loads an empty, disabled editor, and
			// doSave then stores an empty string again for that rule.
			booleanPointWritableEditor.setEnabled(!(rule.getBacnetWritable().equals("")));
			booleanPointSourceTypeEditor.setText(rule.getSourcePointType());
			booleanPointSourceTypeEditor.setEditable(false);
			BDynamicEnum dynamicEnum=(BDynamicEnum)rule.getBacnetPointDescriptorAsEnum().newCopy();
			booleanPointDestinationTypeEditor.loadValue(dynamicEnum);
			booleanPointPrefixEditor.setText(rule.getPrefix());

			rule = oasBacnetExportRules.get("BooleanWritable");
			booleanWritableWritableEditor.loadValue(BString.make(rule.getBacnetWritable()));
			booleanWritableWritableEditor.setEnabled(!(rule.getBacnetWritable().equals("")));
			booleanWritableSourceTypeEditor.setText(rule.getSourcePointType());
			booleanWritableSourceTypeEditor.setEditable(false);
			dynamicEnum=(BDynamicEnum)rule.getBacnetPointDescriptorAsEnum().newCopy();
			booleanWritableDestinationTypeEditor.loadValue(dynamicEnum);
			booleanWritablePrefixEditor.setText(rule.getPrefix());

			rule = oasBacnetExportRules.get("EnumPoint");
			enumPointWritableEditor.loadValue(BString.make(rule.getBacnetWritable()));
			enumPointWritableEditor.setEnabled(!(rule.getBacnetWritable().equals("")));
			enumPointSourceTypeEditor.setText(rule.getSourcePointType());
			enumPointSourceTypeEditor.setEditable(false);
			dynamicEnum=(BDynamicEnum)rule.getBacnetPointDescriptorAsEnum().newCopy();
			enumPointDestinationTypeEditor.loadValue(dynamicEnum);
			enumPointPrefixEditor.setText(rule.getPrefix());

			rule = oasBacnetExportRules.get("EnumWritable");
			enumWritableWritableEditor.loadValue(BString.make(rule.getBacnetWritable()));
			enumWritableWritableEditor.setEnabled(!(rule.getBacnetWritable().equals("")));
			enumWritableSourceTypeEditor.setText(rule.getSourcePointType());
			enumWritableSourceTypeEditor.setEditable(false);
			dynamicEnum=(BDynamicEnum)rule.getBacnetPointDescriptorAsEnum().newCopy();
			enumWritableDestinationTypeEditor.loadValue(dynamicEnum);
			enumWritablePrefixEditor.setText(rule.getPrefix());

			rule = oasBacnetExportRules.get("NumericPoint");
			numericPointWritableEditor.loadValue(BString.make(rule.getBacnetWritable()));
			numericPointWritableEditor.setEnabled(!(rule.getBacnetWritable().equals("")));
			numericPointSourceTypeEditor.setText(rule.getSourcePointType());
			numericPointSourceTypeEditor.setEditable(false);
			dynamicEnum=(BDynamicEnum)rule.getBacnetPointDescriptorAsEnum().newCopy();
			numericPointDestinationTypeEditor.loadValue(dynamicEnum);
			numericPointPrefixEditor.setText(rule.getPrefix());

			rule = oasBacnetExportRules.get("NumericWritable");
			numericWritableWritableEditor.loadValue(BString.make(rule.getBacnetWritable()));
			numericWritableWritableEditor.setEnabled(!(rule.getBacnetWritable().equals("")));
			numericWritableSourceTypeEditor.setText(rule.getSourcePointType());
			numericWritableSourceTypeEditor.setEditable(false);
			dynamicEnum=(BDynamicEnum)rule.getBacnetPointDescriptorAsEnum().newCopy();
			numericWritableDestinationTypeEditor.loadValue(dynamicEnum);
			numericWritablePrefixEditor.setText(rule.getPrefix());

			rule = oasBacnetExportRules.get("CBusParameterPoint");
			cBusParameterWritableEditor.loadValue(BString.make(rule.getBacnetWritable()));
			cBusParameterWritableEditor.setEnabled(!(rule.getBacnetWritable().equals("")));
			cBusParameterSourceTypeEditor.setText(rule.getSourcePointType());
			cBusParameterSourceTypeEditor.setEditable(false);
			dynamicEnum=(BDynamicEnum)rule.getBacnetPointDescriptorAsEnum().newCopy();
			cBusParameterDestinationTypeEditor.loadValue(dynamicEnum);
			cBusParameterPrefixEditor.setText(rule.getPrefix());
		}

		exportSettings=OasBacnetHelper.getSettings(exports);
		if (exportSettings !=null)
		{
			allTypesCheckBox.setSelected(exportSettings.getExportAll());
			// Per-type boxes are disabled while All is selected, as setSelectedOtherExportType
			// also does when All is toggled.
			numericPointTypeCheckBox.setEnabled(!(exportSettings.getExportAll()));
			numericPointTypeCheckBox.setSelected(exportSettings.getExportNumericPoint());
			numericWritableTypeCheckBox.setSelected(exportSettings.getExportNumericWritable());
			numericWritableTypeCheckBox.setEnabled(!(exportSettings.getExportAll()));
			booleanPointTypeCheckBox.setEnabled(!(exportSettings.getExportAll()));
			booleanPointTypeCheckBox.setSelected(exportSettings.getExportBooleanPoint());
			booleanWritableTypeCheckBox.setEnabled(!(exportSettings.getExportAll()));
			booleanWritableTypeCheckBox.setSelected(exportSettings.getExportBooleanWritable());
			enumPointTypeCheckBox.setEnabled(!(exportSettings.getExportAll()));
			enumPointTypeCheckBox.setSelected(exportSettings.getExportEnumPoint());
			enumWritableTypeCheckBox.setEnabled(!(exportSettings.getExportAll()));
			enumWritableTypeCheckBox.setSelected(exportSettings.getExportEnumWritable());
			cBusPointTypeCheckBox.setEnabled(!(exportSettings.getExportAll()));
			cBusPointTypeCheckBox.setSelected(exportSettings.getExportCBusPoint());
			// A description path saved earlier replaces the default one in the editor.
			if (!exportSettings.getDescriptionPath().equals(""))
				descriptionPathEditor.loadValue(BOrd.make(exportSettings.getDescriptionPath()), BFacets.make("ordRelativize", BBoolean.TRUE));
			// ordString is kept in step with the text field, because doSave, isCBusController and
			// exportParametersPoint read the field, not the widget.
			srcExportOrd.setText(exportSettings.getExportPath().toString());
			this.ordString=exportSettings.getExportPath().toString();
			overrideExistingCheckBox.setSelected(exportSettings.getOverrideExisitingPoint());
			// The folder check box holds the opposite of the stored default-table flag. The two
			// radio buttons can be used only when exporting to a folder.
			bacnetExportFolderCheckBox.setSelected(!exportSettings.getExportToBacnetDefaultTable());
			radioButtonController.setEnabled(!exportSettings.getExportToBacnetDefaultTable());
			radioButtonController.setSelected(exportSettings.getIsControllerName());
			radioButtonExportFolder.setEnabled(!exportSettings.getExportToBacnetDefaultTable());
			radioButtonExportFolder.setSelected(!exportSettings.getIsControllerName());
			// When the folder is named after the controller, the name editor is emptied; otherwise
			// it shows the saved folder name.
			if (exportSettings.getIsControllerName())
			{
				bacnetExportFolderEditor.loadValue(BString.make(""));
			}
			else
			{
				bacnetExportFolderEditor.loadValue(BString.make( exportSettings.getBacnetExportFolderName()));
			}
		}
		else
		{
			allTypesCheckBox.setSelected(true);
			allTypesCheckBox.setEnabled(true);
			numericPointTypeCheckBox.setEnabled(false);
			numericPointTypeCheckBox.setSelected(false);
			numericWritableTypeCheckBox.setSelected(false);
			numericWritableTypeCheckBox.setEnabled(false);
			booleanPointTypeCheckBox.setEnabled(false);
			booleanPointTypeCheckBox.setSelected(false);
			booleanWritableTypeCheckBox.setEnabled(false);
			booleanWritableTypeCheckBox.setSelected(false);
			enumPointTypeCheckBox.setEnabled(false);
			enumPointTypeCheckBox.setSelected(false);
			enumWritableTypeCheckBox.setEnabled(false);
			enumWritableTypeCheckBox.setSelected(false);
			cBusPointTypeCheckBox.setEnabled(false);
			cBusPointTypeCheckBox.setSelected(false);
		}
	}

	// Runs for every linked widget change. The event is dropped when the view is unlicensed, when
	// this view's modified state is locked, when the event is null, or when the source plugin's
	// modified state is locked. Otherwise it updates the widgets that depend on the source,
	// enables Save, Export and Cancel, and marks the view modified through setModified.
	public void doSetModifiedHandler( BWidgetEvent event, Context cx )
	{
		if (!OasLicenseChecker.isLicensed())
        {
            OasLicenseChecker.handleUnlicensed();
            return;
        }
		final String MSG_PREFIX = "BOasBacnetExporter: doSetModifiedHandler:";
		String msg = MSG_PREFIX + " event = " + event;
		msg += "; event name = " + (event != null ? event.getName() : "null");

		if( log.isLoggable( Level.FINER))
			log.warning( msg);

		if( isModifiedStateLocked() || event == null)
		{
			msg = MSG_PREFIX + ((isModifiedStateLocked()) ? "isModifiedStateLocked()" : "");
			msg += (event == null) ? "event == null" : "";

			log.warning( msg);
			return;
		}
		BWidget srcWidget = event.getWidget();
		if( srcWidget != null)
		{
			// bail out if the source widget is a plugin whose modified state is locked
			if( srcWidget instanceof BWbPlugin && ((BWbPlugin) srcWidget).isModifiedStateLocked())
			{
				if( log.isLoggable( Level.FINER))
				{
					msg = MSG_PREFIX + " isModifiedStateLocked, returning";
					log.warning( msg);
				}
				return;
			}
			// A destination change decides whether the row's writable editor can be used: the tags
			// listed for that row disable it, and any other tag enables it. Only the BooleanPoint
			// and EnumPoint rows also clear the editor's content. doSave stores an empty writable
			// string for any disabled editor whatever it shows, and errors in these branches are
			// ignored.
			if(srcWidget instanceof BDynamicEnumFE)
			{
				try { saveValue(srcWidget,cx); }  catch (Exception e) {}
				if(srcWidget.getName().equals("booleanPointDestination"))
				{
					try						{
						BDynamicEnum value=(BDynamicEnum)booleanPointDestinationTypeEditor.saveValue();
						// Example: choosing BBacnetBinaryValueDescriptor in the BooleanPoint row
						// clears and disables booleanPointWritableEditor, and the next doSave
						// stores an empty writable string for that rule.
						if (value.getTag().equals("BBacnetBinaryInputDescriptor") ||value.getTag().equals("BBacnetBinaryValueDescriptor")  )
						{
							booleanPointWritableEditor.clearAll();
							booleanPointWritableEditor.setEnabled(false);
						}
						else
						{
							booleanPointWritableEditor.setEnabled(true);
						}}
					catch (Exception e) {}
				}
				else if(srcWidget.getName().equals("booleanWritableDestination"))
				{
					try						{
						BDynamicEnum value=(BDynamicEnum)booleanWritableDestinationTypeEditor.saveValue();
						if (value.getTag().equals("BBacnetBinaryInputDescriptor") ||value.getTag().equals("BBacnetBinaryValueDescriptor")  )
						{
							booleanWritableWritableEditor.setEnabled(false);
						}
						else
						{
							booleanWritableWritableEditor.setEnabled(true);
						}}
					catch (Exception e) {}
				}

				else if(srcWidget.getName().equals("enumPointDestination"))
				{
					try						{
						BDynamicEnum value=(BDynamicEnum)enumPointDestinationTypeEditor.saveValue();
						if (value.getTag().equals("BBacnetMultiStateInputDescriptor") ||value.getTag().equals("BBacnetMultiStateValueDescriptor")  )
						{
							enumPointWritableEditor.clearAll();
							enumPointWritableEditor.setEnabled(false);
						}
						else
						{
							enumPointWritableEditor.setEnabled(true);
						}}
					catch (Exception e) {}

				}
				else if(srcWidget.getName().equals("enumWritableDestination"))
				{
					try						{
						BDynamicEnum value=(BDynamicEnum)enumWritableDestinationTypeEditor.saveValue();
						if (value.getTag().equals("BBacnetMultiStateInputDescriptor") ||value.getTag().equals("BBacnetMultiStateValueDescriptor")  )
						{
							enumWritableWritableEditor.setEnabled(false);
						}
						else
						{
							enumWritableWritableEditor.setEnabled(true);
						}}
					catch (Exception e) {}

				}
				else if(srcWidget.getName().equals("numericPointDestination"))
				{
					try						{
						BDynamicEnum value=(BDynamicEnum)numericPointDestinationTypeEditor.saveValue();
						// For the numeric and CBus parameter rows, these five analog and integer
						// descriptor tags disable the writable editor.
						if (value.getTag().equals("BBacnetAnalogInputDescriptor") ||value.getTag().equals("BBacnetAnalogValueDescriptor")  
								||value.getTag().equals("BBacnetIntegerValueDescriptor") ||  value.getTag().equals("BBacnetLargeAnalogValueDescriptor")
								||  value.getTag().equals("BBacnetPositiveIntegerValueDescriptor"))
						{
							numericPointWritableEditor.setEnabled(false);
						}
						else
						{
							numericPointWritableEditor.setEnabled(true);
						}}
					catch (Exception e) {}
				}
				else if(srcWidget.getName().equals("numericWritableDestination"))
				{
					try						{
						BDynamicEnum value=(BDynamicEnum)numericWritableDestinationTypeEditor.saveValue();
						if (value.getTag().equals("BBacnetAnalogInputDescriptor") ||value.getTag().equals("BBacnetAnalogValueDescriptor")  
								||value.getTag().equals("BBacnetIntegerValueDescriptor") ||  value.getTag().equals("BBacnetLargeAnalogValueDescriptor")
								||  value.getTag().equals("BBacnetPositiveIntegerValueDescriptor"))
						{
							numericWritableWritableEditor.setEnabled(false);
						}
						else
						{
							numericWritableWritableEditor.setEnabled(true);
						}}
					catch (Exception e) {}
				}
				else if(srcWidget.getName().equals("cBusParameterDestination"))
				{
					try						{
						BDynamicEnum value=(BDynamicEnum)cBusParameterDestinationTypeEditor.saveValue();
						if (value.getTag().equals("BBacnetAnalogInputDescriptor") ||value.getTag().equals("BBacnetAnalogValueDescriptor")  
								||value.getTag().equals("BBacnetIntegerValueDescriptor") ||  value.getTag().equals("BBacnetLargeAnalogValueDescriptor")
								||  value.getTag().equals("BBacnetPositiveIntegerValueDescriptor"))
						{
							cBusParameterWritableEditor.setEnabled(false);
						}
						else
						{
							cBusParameterWritableEditor.setEnabled(true);
						}}
					catch (Exception e) {}
				}
			}

			else if (srcWidget==bacnetExportFolderCheckBox)
			{
				boolean selected=bacnetExportFolderCheckBox.getSelected();
				radioButtonExportFolder.setEnabled(selected);
				radioButtonController.setSelected(selected);
				radioButtonController.setEnabled(selected);
			}
		
			else if (srcWidget==radioButtonExportFolder)
        	{
	        	boolean selected=radioButtonExportFolder.getSelected();
        		bacnetExportFolderEditor.setEnabled(selected);
		
		     	}
        	else if (srcWidget==radioButtonController)
        	{
        		boolean selected=radioButtonController.getSelected();
        		bacnetExportFolderEditor.setEnabled(!selected);
        	}
			else if (srcWidget==srcExportOrd)
			{
				// A typed path replaces ordString at once. It is checked only when doSave resolves
				// it against the export table.
				this.ordString=srcExportOrd.getText();
			}
			else if (srcWidget==allTypesCheckBox)
			{
				// Example: ticking All clears and disables all seven per-type boxes, while
				// unticking it checks and enables all of them.
				setSelectedOtherExportType(allTypesCheckBox.getSelected());
			}
		}

		// Reached for every widget that was not filtered out above, including widgets with no
		// special case.
		exportButton.setEnabled(true);
		cancelButton.setEnabled(true);
		saveButton.setEnabled(true);
		invoke(setModified, event, cx);		
	}




	// Writes all rule rows into the rule map. If the folder choice is valid, it also writes the
	// settings widgets into exportSettings, then gives the service the settings and copies of the
	// rules and saves the view's value. With the folder box ticked, the folder name comes from the
	// CBus controller at ordString or from the name editor. With the box clear, a CBus controller
	// at ordString still supplies a folder name. Any exception sets inErrorState, so doExport
	// stops.
	public void doSave(BWidgetEvent arg, Context cx) throws Exception
	{
		try 
		{
			// Cleared at the start of each save; only the folder checks below or an exception set
			// it again.
			inErrorState=false;
			BWidgetShell shell = getShell();
			if (shell instanceof BWbShell)
			{
				// Saves the viewed object through the shell's save command.
				BWbShell wbShell = (BWbShell)shell;
				wbShell.getSaveCommand().invoke(); 
			}

			BOasBacnetUtilitiesRule rule = oasBacnetExportRules.get("BooleanPoint");
			// A disabled writable editor stores an empty writable string, whatever text it still
			// shows.
			if (booleanPointWritableEditor.getEnabled())
				rule.setBacnetWritable(booleanPointWritableEditor.saveValue().toString());
			else
				rule.setBacnetWritable("");
			rule.setSourcePointType(booleanPointSourceTypeEditor.getText());
			rule.setPrefix(booleanPointPrefixEditor.getText());
			BDynamicEnum dynamicEnum =(BDynamicEnum)booleanPointDestinationTypeEditor.saveValue();
			// The destination is stored as the display tag of the chosen enum entry, read with
			// this call's context.
			rule.setDefaultBacnetDescriptor(dynamicEnum.getDisplayTag(cx));

			rule = oasBacnetExportRules.get("BooleanWritable");
			if (booleanWritableWritableEditor.getEnabled())
				rule.setBacnetWritable(booleanWritableWritableEditor.saveValue().toString());
			else
				rule.setBacnetWritable("");
			rule.setSourcePointType(booleanWritableSourceTypeEditor.getText());
			rule.setPrefix(booleanWritablePrefixEditor.getText());
			dynamicEnum =(BDynamicEnum)booleanWritableDestinationTypeEditor.saveValue();
			rule.setDefaultBacnetDescriptor(dynamicEnum.getDisplayTag(cx));


			rule = oasBacnetExportRules.get("EnumPoint");
			if (enumPointWritableEditor.getEnabled())
				rule.setBacnetWritable(enumPointWritableEditor.saveValue().toString());
			else
				rule.setBacnetWritable("");
			rule.setSourcePointType(enumPointSourceTypeEditor.getText());
			rule.setPrefix(enumPointPrefixEditor.getText());
			dynamicEnum =(BDynamicEnum)enumPointDestinationTypeEditor.saveValue();
			rule.setDefaultBacnetDescriptor(dynamicEnum.getDisplayTag(cx));


			rule = oasBacnetExportRules.get("EnumWritable");
			if (enumWritableWritableEditor.getEnabled())
				rule.setBacnetWritable(enumWritableWritableEditor.saveValue().toString());
			else
				rule.setBacnetWritable("");
			rule.setSourcePointType(enumWritableSourceTypeEditor.getText());
			rule.setPrefix(enumWritablePrefixEditor.getText());
			dynamicEnum =(BDynamicEnum)enumWritableDestinationTypeEditor.saveValue();
			rule.setDefaultBacnetDescriptor(dynamicEnum.getDisplayTag(cx));

			rule = oasBacnetExportRules.get("NumericPoint");
			if (numericPointWritableEditor.getEnabled())
				rule.setBacnetWritable(numericPointWritableEditor.saveValue().toString());
			else
				rule.setBacnetWritable("");
			rule.setSourcePointType(numericPointSourceTypeEditor.getText());
			rule.setPrefix(numericPointPrefixEditor.getText());
			dynamicEnum =(BDynamicEnum)numericPointDestinationTypeEditor.saveValue();
			rule.setDefaultBacnetDescriptor(dynamicEnum.getDisplayTag(cx));

			rule = oasBacnetExportRules.get("NumericWritable");
			if (numericWritableWritableEditor.getEnabled())
				rule.setBacnetWritable(numericWritableWritableEditor.saveValue().toString());
			else
				rule.setBacnetWritable("");

			rule.setSourcePointType(numericWritableSourceTypeEditor.getText());
			rule.setPrefix(numericWritablePrefixEditor.getText());
			dynamicEnum =(BDynamicEnum)numericWritableDestinationTypeEditor.saveValue();
			rule.setDefaultBacnetDescriptor(dynamicEnum.getDisplayTag(cx));

			rule = oasBacnetExportRules.get("CBusParameterPoint");
			if (cBusParameterWritableEditor.getEnabled())
				rule.setBacnetWritable(cBusParameterWritableEditor.saveValue().toString());
			else
				rule.setBacnetWritable("");
			rule.setSourcePointType(cBusParameterSourceTypeEditor.getText());
			rule.setPrefix(cBusParameterPrefixEditor.getText());
			dynamicEnum =(BDynamicEnum)cBusParameterDestinationTypeEditor.saveValue();
			rule.setDefaultBacnetDescriptor(dynamicEnum.getDisplayTag(cx));
			// The rule changes above are already applied if a check below sets inErrorState; in
			// that case only exportSettings is left unchanged.
			String folderName="";
			boolean isCBus=false;
			if (bacnetExportFolderCheckBox.getSelected())
			{
				if (radioButtonController.getEnabled() && radioButtonController.getSelected())
				{
					// Example: if ordString points at a component named Ctrl1 whose type name
					// contains CBusDevice, folderName becomes Ctrl1 and isCBus becomes true. Any
					// other target shows an error and blocks the settings update.
					if (isCBusController(ordString))
					{
						BOrd ord=BOrd.make(ordString);
						BObject target =ord.get(this.exports);
						folderName = ((BComponent)target).getName();
						isCBus=true;
					}
					else
					{
						inErrorState=true;
						BDialog.error(this,"the selected component is not a Cbus Controller");
					}

				}
				else if (radioButtonExportFolder.getEnabled() && radioButtonExportFolder.getSelected())
				{
					
					// In this mode isCBus still follows ordString, so a typed folder name with a
					// CBus source also gets a Parameter subfolder when exporting.
					folderName = bacnetExportFolderEditor.saveValue().toString();
					isCBus=isCBusController(ordString);
					log.info("folderName " + folderName);
					if (folderName.equals(""))
					{
						inErrorState=true;
						BDialog.error(this,"You have to specify the new Bacnet Folder Name");
					}

				}
			}
			else
			{
				// Default table: a CBus controller source still gives a folder named after the
				// controller. Any other source leaves folderName empty, so points go straight into
				// the table.
				folderName = "";
				isCBus=false;
				if (isCBusController(ordString))
				{
					BOrd ord=BOrd.make(ordString);
					BObject target =ord.get(this.exports);
					folderName = ((BComponent)target).getName();
					isCBus=true;
				}
			}

			if (!inErrorState)
			{
				exportSettings.setExportToBacnetDefaultTable(!bacnetExportFolderCheckBox.getSelected());
				exportSettings.setIsControllerName(radioButtonController.getSelected());
				exportSettings.setBacnetExportFolderName(folderName);
				exportSettings.setIsCBus(isCBus);
				exportSettings.setExportPath(BOrd.make(ordString));

				// Override is stored as true only when the box is both enabled and checked.
				boolean override =overrideExistingCheckBox.getEnabled() && overrideExistingCheckBox.getSelected();
				exportSettings.setOverrideExisitingPoint(override);

				String descriptionStr=((BOrd)descriptionPathEditor.saveValue(cx)).toString();
				exportSettings.setDescriptionPath(descriptionStr);
				exportSettings.setExportAll(allTypesCheckBox.getSelected());
				exportSettings.setExportBooleanPoint(booleanPointTypeCheckBox.getSelected());
				exportSettings.setExportBooleanWritable(booleanWritableTypeCheckBox.getSelected());
				exportSettings.setExportNumericPoint(numericPointTypeCheckBox.getSelected());
				exportSettings.setExportNumericWritable(numericWritableTypeCheckBox.getSelected());
				exportSettings.setExportEnumPoint(enumPointTypeCheckBox.getSelected());
				exportSettings.setExportEnumWritable(enumWritableTypeCheckBox.getSelected());
				exportSettings.setExportCBusPoint(cBusPointTypeCheckBox.getSelected());
			}

			// Save and Cancel are reset whether or not the settings were updated.
			cancelButton.setEnabled(false);
			saveButton.setEnabled(false);
			// The service of this view's station receives copies of the rules, not the map's own
			// objects.
			if (bacnetService != null)
			{
				bacnetService.setExportSettings(exportSettings);
				bacnetService.setRulesVector(getRulesVector());

			}

			// The base save runs last, after the service has received the new settings and rules.
			super.doSaveValue(arg, cx);
		}

		catch (Exception e)
		{
			// A save that fails part-way is an error, so doExport exports nothing.
			inErrorState=true;
			e.printStackTrace();
		}
	}

	
	// Saves the view, the rules and the settings, and stops if doSave flagged an error. Otherwise
	// it moves currentComponent to the target folder, creating the folder and, for a CBus source,
	// its Parameter subfolder when they are missing, and then starts the background export. The
	// folder lookup assumes currentComponent equals thisComponent on entry, which the previous
	// worker run ensures by resetting it.
	public void doExport(BWidgetEvent arg, Context cx) throws Exception
	{
		saveValue(cx);
		doSave( arg,cx);
		String folderName=" ";
		if (exportSettings !=null && ! inErrorState )
		{
			// The condition reduces to: not the default table, or a CBus source. Example: default
			// table with CBus controller Ctrl1 targets folder Ctrl1 with a Parameter subfolder.
			// Default table with any other source skips this block, and points go into the table.
			if (!exportSettings.getExportToBacnetDefaultTable() || 
					(exportSettings.getExportToBacnetDefaultTable() && exportSettings.getIsCBus()))
			{
				folderName = exportSettings.getBacnetExportFolderName();
				log.fine("exportSettings.getExportToBacnetDefaultTable() " +  exportSettings.getExportToBacnetDefaultTable() + " folderName " + folderName);
				if (folderName !=null && !folderName.equals(""))
				{
					// The folder is looked up by slot name directly under the loaded table or
					// folder.
					BComponent exportFolder=(BComponent)this.currentComponent.get(folderName);
					if (exportFolder==null)
					{
						// createBacnetExportFolder adds the folder under currentComponent, which
						// is still the loaded component here. Slots are reloaded afterwards so the
						// new folder can be fetched by name.
						createBacnetExportFolder(exportSettings.getBacnetExportFolderName(),"",exports);
						this.currentComponent.loadSlots();
						exportFolder=(BComponent)this.currentComponent.get(folderName);
						if (exportFolder !=null)
						{
							WbViewEventWorker.getInstance().registerForComponentEventsLater(this,exportFolder, 0);
							this.currentComponent=exportFolder;
							log.info("IsCBus " + exportSettings.getIsCBus() + "currentFolder " +this.currentComponent.getName());
							if (exportSettings.getIsCBus())
							{
								// currentComponent is now the new folder, so Parameter is created
								// inside it. doRun later steps back up to this folder after the
								// parameter points are exported.
								this.createBacnetExportFolder("Parameter","parameter",exports);
								BComponent parametersFolder=(BComponent)this.currentComponent.get("Parameter");
								if (parametersFolder !=null)
								{
									WbViewEventWorker.getInstance().registerForComponentEventsLater(this,parametersFolder, 0);
									this.currentComponent=parametersFolder;
								}
							}
						}

					}
					else
					{
						// An existing folder becomes the target, and it is reloaded so its
						// Parameter subfolder can be found or created.
						this.currentComponent=exportFolder;
						this.currentComponent.loadSlots();
						if (exportSettings.getIsCBus())
						{
							BComponent parametersFolder=(BComponent)this.currentComponent.get("Parameter");
							if (parametersFolder ==null)
							{
								this.createBacnetExportFolder("Parameter","parameter",exports);
								parametersFolder=(BComponent)this.currentComponent.get("Parameter");
							}
							if (parametersFolder !=null)
							{
								WbViewEventWorker.getInstance().registerForComponentEventsLater(this,parametersFolder, 0);
								this.currentComponent=parametersFolder;
							}
						}
					}
				}
			}

		}

		if (!inErrorState )
		{
			// exportControlPoints only opens the progress dialog; the worker adds the descriptors
			// and restores currentComponent. Export stays disabled until an edit re-enables it.
			exportControlPoints();
			try 
			{
				exports.loadSlots();
				exports.getComponentSpace().sync();
			} 
			catch (Exception e) {}
			exportButton.setEnabled(false);
		}
		else
		{
			log.info("cancel the export");
		}
	}

	// Sets each per-type box to the opposite of All, both whether it is selected and whether it
	// can be changed.
	private void setSelectedOtherExportType(boolean allTypSelected)
	{
		numericPointTypeCheckBox.setEnabled(!allTypSelected);
		numericPointTypeCheckBox.setSelected(!allTypSelected);
		numericWritableTypeCheckBox.setSelected(!allTypSelected);
		numericWritableTypeCheckBox.setEnabled(!allTypSelected);
		booleanPointTypeCheckBox.setEnabled(!allTypSelected);
		booleanPointTypeCheckBox.setSelected(!allTypSelected);
		booleanWritableTypeCheckBox.setEnabled(!allTypSelected);
		booleanWritableTypeCheckBox.setSelected(!allTypSelected);
		enumPointTypeCheckBox.setEnabled(!allTypSelected);
		enumPointTypeCheckBox.setSelected(!allTypSelected);
		enumWritableTypeCheckBox.setEnabled(!allTypSelected);
		enumWritableTypeCheckBox.setSelected(!allTypSelected);
		cBusPointTypeCheckBox.setEnabled(!allTypSelected);
		cBusPointTypeCheckBox.setSelected(!allTypSelected);

	}

	//callback for the select button action.
	public void doSelectButton()
	{
		// The chooser opens at the station root, relative to the export table. A null result
		// leaves the path unchanged. A chosen ord is stored session-relative in both ordString and
		// the text field.
		BComponentChooser componentChooser = new BComponentChooser();
		BOrd ord = componentChooser.openChooser(this, exports, BOrd.make("station:|slot:/"), Context.NULL);
		if (ord != null)
		{
			this.ordString = ord.relativizeToSession().toString();
			srcExportOrd.setText(this.ordString);
		}
	}

	
	
	// Starts an export only if none is running in any view of this class, because the flag and its
	// lock are static. The in-progress flag is cleared by the worker's finally block, or here if
	// counting the points or opening the dialog throws. The point count from the settings becomes
	// the maximum of the progress bar.
	private void exportControlPoints()
	{
		synchronized (mutexExportToBacnetInProgress)
		{
			// A request made while another export runs returns without doing anything.
			if( exportToBacnetInProgress)
				return;
			
			exportToBacnetInProgress = true;
		}
		// Clears any cancellation left from an earlier run, including the one the worker's own
		// finally block sets.
		setExportBacnetPointsCancelled(false);
		try
		{
			int count=exportSettings.getExportedControlPointsCount(exports);
			this.worker= new ProgressDialogWorker(null, this, count);
			BProgressDialog.open(getParentWidget(), "Exporting Control Points to Bacnet, please wait...", this.worker);
		}
		catch (RuntimeException e)
		{
			// No worker releases the flag when counting or opening the dialog fails.
			synchronized (mutexExportToBacnetInProgress)
			{
				exportToBacnetInProgress = false;
			}
			throw e;
		}
	}

	// Reads the static cancel flag, which every view of this class shares; both export loops check
	// it between points.
	public boolean getExportBacnetPointsCancelled()
	{
		return cancelExportBacnetPoint;
	}

	public void setExportBacnetPointsCancelled(boolean cancelled)
	{
		cancelExportBacnetPoint = cancelled;
	}

	
	
	// Creates an export folder that carries copies of the current rules and gets the table's next
	// instance number for its object type. The folder is added under currentComponent with the
	// slot name bacnetFolderName. An empty objectName makes the BACnet object name equal to the
	// slot name. Example: ("Parameter", "parameter") gives slot Parameter with object name
	// parameter.
	private void createBacnetExportFolder(String bacnetFolderName, String objectName, BBacnetExportTable exportTable) 
	{
		BOasBacnetExportFolder bacnetExportFolder=new BOasBacnetExportFolder();
		try 
		{
			bacnetExportFolder.loadSlots();
			bacnetExportFolder.lease(10,120L);
			bacnetExportFolder.getComponentSpace().sync();
		} 
		catch (Exception e) {}
		bacnetExportFolder.setRulesVector(this.getRulesVector());
		BBacnetObjectIdentifier objId = bacnetExportFolder.getObjectId();
		int objectType =objId.getObjectType();
		BNextInstArgs args =new BNextInstArgs(objectType);
		// The instance number comes from the export table for this object type, the same way the
		// point exports get theirs.
		int instNum=exports.getNextInst(args).getInt();
		objId=bacnetExportFolder.getObjectId().newId(instNum);
		bacnetExportFolder.setObjectId(objId);
		if(objectName.equals(""))
		{
			bacnetExportFolder.setObjectName(bacnetFolderName);
		}
		else
		{
			bacnetExportFolder.setObjectName(objectName);
		}
		this.currentComponent.add(bacnetFolderName,bacnetExportFolder);
	}   

	// True only when path resolves from the export table to a component whose type text contains
	// CBusDevice. A bad path, a null target or a non-component ends in the caught exception and
	// returns false.
	private boolean isCBusController(String path)
	{
		try
		{
			BOrd ord=BOrd.make(path);
			BObject target =ord.get(this.exports);
			BComponent component=((BComponent)target);
			log.info("CbusController " + component.getName() + " type " + component.getType());
			return component.getType().toString().contains("CBusDevice");
		}
		catch (Exception ex) {}
		return false;
	}

	// Builds a new vector of rule copies keyed by each rule's source point type, so the service
	// and new folders do not hold the map's own rule objects.
	private BVector getRulesVector()
	{
		BVector vector= new BVector();
		for (BOasBacnetUtilitiesRule rule: oasBacnetExportRules.values())
		{
			vector.add(rule.getSourcePointType(),rule.newCopy());
		}
		return vector;
	}

	// Searches the given table or folder, then its child export folders recursively, for a point
	// descriptor whose point ord equals the control point's session-relative handle ord. Without
	// override, a match returns true. With override, the match is removed and false is returned,
	// so the caller exports the point again. In a folder's own slots only the first match is
	// removed, but a false from one child lets the search go on to later children, where further
	// matches are removed too.
	private boolean alreadyExported(BControlPoint controlPoint, BComponent exportTable)
	{
		boolean exists=false;
		BOrd controlPointOrd=controlPoint.getHandleOrd().relativizeToSession();
	
		try 
		{
			exportTable.loadSlots();
			exportTable.getComponentSpace().sync();
		} catch (Exception e) { }
		SlotCursor sc = exportTable.getSlots();
		while (sc.next(BBacnetPointDescriptor.class))
		{
			BValue value = sc.get();
			if (value instanceof BBacnetPointDescriptor)
			{
				BBacnetPointDescriptor pd = (BBacnetPointDescriptor)value;
				try
				{
					pd.loadSlots();
					pd.getComponentSpace().sync();
				}
				catch (Exception e)
				{
				}			
				BOrd pdOrd=pd.getPointOrd();
				if (controlPointOrd.equals(pdOrd))
				{
					// Example: with override off, a point already exported in folder Ctrl1 returns
					// true, and the caller only logs it as already exported.
					if (exportSettings.getOverrideExisitingPoint())
					{
						if (exportTable.get(pd.getName()) !=null)
						{
							try 
							{
								exportTable.remove(pd.getName());
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
						}	
						return false;
					}
					else
					{
						return true;
					}
				}
			}
		}
		BBacnetExportFolder[] children = exportTable.getChildren(BBacnetExportFolder.class);
		for (BBacnetExportFolder exportFolder : children)
		{
			try
			{
				exportFolder.loadSlots();
				exportFolder.getComponentSpace().sync();
			}
			catch (Exception e)
			{
			}
			if (alreadyExported(controlPoint,exportFolder))
				return true;
		}
		return exists;
	}

	// Sets the shared cancel flag only while an export is in progress; otherwise it only logs.
	public void doCancelExportBacnetPoints()
	{

		final String MSG_PREFIX = OasBacnetHelper.getMsgPrefix(this, "BOasBacnetExporter", "doCancelExportBacnetPoints");


		if (exportToBacnetInProgress)
		{
			log.fine(MSG_PREFIX + " create in progress");
			setExportBacnetPointsCancelled( true);
		}
		else
		{
			log.fine(MSG_PREFIX + " create not in progress");
		}
	}

	// Makes point descriptors reported by component events writable according to their control point.
	@Override
	public  void handleComponentEvent( BComponentEvent event )
	{
		// Events that arrive while the view is not running are dropped before the base class sees
		// them.
		if( !isRunning())
			return;
		super.handleComponentEvent(event);
		if( event.getId() == BComponentEvent.PROPERTY_ADDED)
		{
			BValue property = event.getValue();
			if (property != null && property instanceof BBacnetPointDescriptor)
			{
				// Applies only while currentComponent is an export table, which holds when the
				// view was opened on a table and no export has moved it into a folder.
				if (this.currentComponent instanceof BBacnetExportTable)
				{			
					BBacnetPointDescriptor pointDescriptor = (BBacnetPointDescriptor)property;
					log.fine("pointDescriptor " + pointDescriptor.toString());
					BOrd ord =pointDescriptor.getPointOrd();
					if (ord !=BOrd.NULL)
					{
						// The descriptor's point ord must resolve to a BControlPoint, because the
						// result is cast without a check.
						BControlPoint controlPoint = (BControlPoint)pointDescriptor.getPointOrd().resolve(this.exports).get();
						String writables=OasBacnetHelper.getExportPointWritables(controlPoint);
						// A descriptor that is not running is started first. A
						// NullPointerException from start is ignored and a missing service is
						// logged, and doMakeWritable runs in either case.
						if (!pointDescriptor.isRunning())
						{
							try 
							{
								pointDescriptor.start();
							} 
							catch (NullPointerException e) 
							{
							} 
							catch (ServiceNotFoundException t) 
							{
								log.warning("Error to start pointDescriptor " + t.getMessage());
							}
						}
						pointDescriptor.doMakeWritable(BString.make(writables));
						log.fine("handleComponentEvent controlPoint " + controlPoint.toString() + " exportPoint " + pointDescriptor + " isRunning " + pointDescriptor.isRunning());
					}
				}
			}
		}
	}


	// Command behind the "..." button next to the export path; invoking it runs doSelectButton and
	// returns no artifact.
	class SelectCommand extends Command
	{
		public SelectCommand( BOasBacnetExporter exporter )
		{
			super( exporter.getShell(), "..." );
			this.exporter = exporter;
		}

		public CommandArtifact doInvoke()
		{
			exporter.doSelectButton();
			return null;
		}
		private BOasBacnetExporter exporter = null;

	}
	
	// Exports each parameter point found under ordString into currentComponent, which doExport has
	// set to the Parameter folder for a CBus source. Points come from a BQL query of handle ords.
	// Each resolved point advances the progress bar and is checked by alreadyExported against the
	// whole table; a new point gets a helper-built descriptor with a fresh instance number. The
	// loop stops as soon as the shared cancel flag is set.
	private void exportParametersPoint()
	{
		String discoveryOrdString="";
		discoveryOrdString = this.ordString + "|bql:select handleOrd from oasBacnetUtilities:OasBacnetUtilitiesParametersPoint";
		BITable table= (BITable)BOrd.make(discoveryOrdString).get(this.exports);
		TableCursor<?> cursor = table.cursor();
		while (cursor.next() && !getExportBacnetPointsCancelled())
		{
			// The query returns a single handle-ord column, which is rebuilt from its text and
			// resolved against the export table.
			BOrd handleOrd = BOrd.make(cursor.cell(table.getColumns().get(0)).toString());
			BControlPoint controlPoint = (BControlPoint)handleOrd.resolve(this.exports).get();
			if (controlPoint != null)
			{
				worker.doIncrement();
				if (!alreadyExported(controlPoint,this.exports))
				{
					BBacnetPointDescriptor exportPoint = OasBacnetHelper.getBacnetPointDescriptor(controlPoint,exportSettings,this.exports);
					if (exportPoint !=null)
					{
						BBacnetObjectIdentifier objId = exportPoint.getObjectId();
						int instNum = -1;
						int objectType =objId.getObjectType();
						BNextInstArgs args =new BNextInstArgs(objectType);
						instNum=exports.getNextInst(args).getInt();
						objId=exportPoint.getObjectId().newId(instNum);
						exportPoint.setObjectId(objId);
						// Example: if the id text after newId with instance 12 is analogValue:12,
						// the slot name becomes analogValue_12. A text without a colon is used
						// unchanged.
						String name =objId.toString();
						int colonIndex= name.indexOf(":");
						if (colonIndex >=0)
						{
							name=name.substring(0,colonIndex) + "_" + instNum;
						}
						// A failing add here is not caught per point. It ends the whole run,
						// including the main point loop, through the catch in doRun.
						this.currentComponent.add(name,exportPoint);
					}
				}
				else
				{
					log.info("exportParametersPoint controlPoint["+ controlPoint + "] already exported!!!!");
				}
			}
		}	
	}
	
	// Background job run by the progress dialog. It performs the export and, when it ends,
	// releases the static in-progress flag and points currentComponent back at thisComponent. As
	// an inner class it reads the view's exportSettings, exports, currentComponent and worker
	// fields directly.
	class ProgressDialogWorker extends BProgressDialog.Worker
	{
		public ProgressDialogWorker( BWbShell view, BOasBacnetExporter exporter, int max )
		{
			this.exporter = exporter;
			this.max=max;
			// Arms shouldRun for this run; doCancel clears it once, under the same lock.
			synchronized (mutexShouldRun)
			{
				shouldRun = true;
			}
		}

		public void doRun() throws Exception
		{
			final String MSG_PREFIX = OasBacnetHelper.getMsgPrefix(null, "BOasBacnetExporter.ProgressDialogWorker", "doRun");
			log.fine(MSG_PREFIX + " enter, shouldRun[" + shouldRun + "]");
			// The maximum is the count taken in exportControlPoints; doIncrement adds one for each
			// point processed.
			getDialog().getProgressBar().setMax(max);
			try
			{
				// For a CBus source, parameter points are exported first while currentComponent is
				// the Parameter folder, but only when CBus parameter export or All is selected.
				if (exportSettings.getIsCBus() )
				{
					if (exportSettings.getExportCBusPoint() || exportSettings.getExportAll())
					{
						exportParametersPoint();
					}
					// go back up to the parent controller folder
					BOasBacnetExporter.this.currentComponent=(BComponent)(BOasBacnetExporter.this.currentComponent.getParent());
					// The parent folder is reloaded before the remaining points are added to it; a
					// failure here is only printed.
					try 
					{
						currentComponent.loadSlots();
						currentComponent.getComponentSpace().sync();
					}
					catch (Exception e) 
					{
					    e.printStackTrace();
					}
				}
				// The list comes from the settings. For a CBus source, parameter points were
				// handled above, so this loop skips them.
				List<BControlPoint> controlPoints = exportSettings.getControlPointArrayToExport(exports);
				for (BControlPoint controlPoint : controlPoints)
				{
					// Cancellation is checked before each point; returning still runs the finally
					// block.
					if (getExportBacnetPointsCancelled())
						return;
					if (controlPoint != null)
					{
						if (exportSettings.getIsCBus() && controlPoint.getType() == BOasBacnetUtilitiesParametersPoint.TYPE)
							continue;
						else
						{
							worker.doIncrement();
							try 
							{
								controlPoint.loadSlots();
								controlPoint.getComponentSpace().sync();
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
							// Each point gets the same duplicate check, instance numbering and
							// slot naming as in exportParametersPoint.
							if (!alreadyExported(controlPoint,exports))
							{
								BBacnetPointDescriptor exportPoint = OasBacnetHelper.getBacnetPointDescriptor(controlPoint,exportSettings,exports);
								if (exportPoint !=null)
								{
									BBacnetObjectIdentifier objId = exportPoint.getObjectId();
									int instNum = -1;
									int objectType =objId.getObjectType();
									BNextInstArgs args =new BNextInstArgs(objectType);
									instNum=exports.getNextInst(args).getInt();
									objId=exportPoint.getObjectId().newId(instNum);
									exportPoint.setObjectId(objId);
									String name =objId.toString();
									int colonIndex= name.indexOf(":");
									if (colonIndex >=0)
									{
										name=name.substring(0,colonIndex) + "_" + instNum;
									}
									
									// Adds to the table itself when no folder was selected,
									// otherwise to the current folder. An exception from add
									// leaves this point out, is logged, and the loop goes on to
									// the next point.
									if (currentComponent instanceof BBacnetExportTable)
									{
										try 
										{
											exports.loadSlots();
											exports.getComponentSpace().sync();
											exports.add(name,exportPoint);
										} 
										catch (Exception e) { log.info(MSG_PREFIX + " cannot export controlPoint["+ controlPoint + "]: " + e); }
									}
									else
									{
										try 
										{
											currentComponent.loadSlots();
											currentComponent.getComponentSpace().sync();
											currentComponent.add(name,exportPoint);
										} 
										catch (Exception e) { log.info(MSG_PREFIX + " cannot export controlPoint["+ controlPoint + "]: " + e); }										
									}
									
								}
							}
							else
							{
								log.info(MSG_PREFIX + " controlPoint["+ controlPoint + "] already exported!!!!");
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				log.info(MSG_PREFIX + " Exception: " + e.getMessage() );
				e.printStackTrace();
			}
			finally
			{
				// When the run was not cancelled, the worker calls its own doCancel. Because the
				// in-progress flag is still set at that moment, this also sets the shared cancel
				// flag, which exportControlPoints clears before the next run.
				if(!getExportBacnetPointsCancelled())
				{
					try
					{
						worker.doCancel();
					}
					catch (Exception e) {}
				}
				// The flag is cleared whether the run finished, failed or was cancelled; notify
				// wakes any thread waiting on the lock.
				synchronized (mutexExportToBacnetInProgress)
				{
					exportToBacnetInProgress = false;
					mutexExportToBacnetInProgress.notify();
				}

				// Points the view back at the loaded component, as doExport expects on its next
				// call.
				currentComponent=thisComponent;
			}
		}

		/**
		 * Clears shouldRun once, under its lock, then asks the view to cancel the running export;
		 * errors are only logged.
		 */
		public void doCancel() throws Exception
		{
			final String MSG_PREFIX = OasBacnetHelper.getMsgPrefix(null, "BOasBacnetExporter.ProgressDialogWorker", "doCancel");
			log.fine(MSG_PREFIX);
			try
			{
				synchronized( mutexShouldRun)		{
					if( shouldRun)
					{
						shouldRun = false;
						mutexShouldRun.notify();
					}
				}

				doCancelExportBacnetPoints();
			}
			catch( Exception e )	{
				log.info(MSG_PREFIX + " exception " + e);
			}
		}

		public void doIncrement() {getDialog().getProgressBar().setValue(getDialog().getProgressBar().getValue() + 1);}
		BOasBacnetExporter exporter = null;
		private final Object mutexShouldRun = new Object();
		private boolean shouldRun = false;
		private int max = 0;
	}
	
	
			
	// Export source path, relative to the station. It is kept in step with srcExportOrd by
	// setDefaultValues, doSelectButton and edits of that field.
	private String ordString="station:|slot:/";
		
	// Replaced for each run by exportControlPoints; exportParametersPoint and doRun advance the
	// progress bar through it.
	private ProgressDialogWorker worker = null;
	// Rules keyed BooleanPoint, BooleanWritable, EnumPoint, EnumWritable, NumericPoint,
	// NumericWritable and CBusParameterPoint. The map is replaced from the table in
	// createFieldsRulesTable and changed in place by doSave.
	private HashMap<String, BOasBacnetUtilitiesRule> oasBacnetExportRules = new HashMap<String, BOasBacnetUtilitiesRule>();
	// Static, so only one export runs at a time across every view of this class in the process.
	// The cancel flag is shared in the same way.
	private static final Object mutexExportToBacnetInProgress = new Object();
	private static volatile boolean exportToBacnetInProgress = false;
	private static volatile boolean cancelExportBacnetPoint = false;
	private BWritableSlotsEditor booleanPointWritableEditor;
	private BTextEditor booleanPointSourceTypeEditor;
	private BWbFieldEditor booleanPointDestinationTypeEditor;
	private BTextEditor booleanPointPrefixEditor;


	private BWritableSlotsEditor booleanWritableWritableEditor;
	private BTextEditor booleanWritableSourceTypeEditor;
	private BWbFieldEditor booleanWritableDestinationTypeEditor;
	private BTextEditor booleanWritablePrefixEditor;


	private BWritableSlotsEditor enumPointWritableEditor;
	private BTextEditor enumPointSourceTypeEditor;
	private BWbFieldEditor enumPointDestinationTypeEditor;
	private BTextEditor enumPointPrefixEditor;

	private BWritableSlotsEditor enumWritableWritableEditor;
	private BTextEditor enumWritableSourceTypeEditor;
	private BWbFieldEditor enumWritableDestinationTypeEditor;
	private BTextEditor enumWritablePrefixEditor;

	private BWritableSlotsEditor numericPointWritableEditor;
	private BTextEditor numericPointSourceTypeEditor;
	private BWbFieldEditor numericPointDestinationTypeEditor;
	private BTextEditor numericPointPrefixEditor;


	private BWritableSlotsEditor numericWritableWritableEditor;
	private BTextEditor numericWritableSourceTypeEditor;
	private BWbFieldEditor numericWritableDestinationTypeEditor;
	private BTextEditor numericWritablePrefixEditor;

	private BWritableSlotsEditor cBusParameterWritableEditor;
	private BTextEditor cBusParameterSourceTypeEditor;
	private BWbFieldEditor cBusParameterDestinationTypeEditor;
	private BTextEditor cBusParameterPrefixEditor;

	private BRadioButton radioButtonController;

	private BRadioButton radioButtonExportFolder;

	private BWbFieldEditor bacnetExportFolderEditor;
	
	private BCheckBox bacnetExportFolderCheckBox;

	private BCheckBox overrideExistingCheckBox;

	private BCheckBox addDescriptionCheckBox;
	
	private BCheckBox allTypesCheckBox;

	private BCheckBox numericPointTypeCheckBox;
	private BCheckBox numericWritableTypeCheckBox;
	private BCheckBox booleanPointTypeCheckBox;
	private BCheckBox booleanWritableTypeCheckBox;
	private BCheckBox enumPointTypeCheckBox;
	private BCheckBox enumWritableTypeCheckBox;
	private BCheckBox cBusPointTypeCheckBox;

	private BWbFieldEditor descriptionExportPathEditor;
	private BTextField srcExportOrd;
	// Relative ord edited under the description label; doSave stores its text in the settings, and
	// setDefaultValues loads a saved non-empty one.
	BOrdFE descriptionPathEditor;
	private static final String CLASS_NAME="BOasBacnetExporter";
	public static final Logger log = Logger.getLogger("oasBacnetUtilities.ui");

	//here only a BBacnetExportTable type
	BBacnetExportTable  exports;
	// Where createBacnetExportFolder and the export loops add slots. doExport moves it into
	// folders, and the worker moves it back to thisComponent.
	public BComponent currentComponent=null;
	public BComponent thisComponent=null;
	// Read from the table in createFieldsRulesTable and again in setDefaultValues, and written by
	// doSave. doSave, doRun and exportControlPoints expect it to be non-null.
	private BOasBacnetUtilitiesExportSettings exportSettings=null;
	private BOasBacnetUtilitiesService bacnetService=null;
	BWritableSlotsEditor writableSlotsEditor;
	// Set by doSave when the folder choice is invalid or an exception occurs; doExport exports
	// nothing while it is true.
	boolean inErrorState=false;
}
