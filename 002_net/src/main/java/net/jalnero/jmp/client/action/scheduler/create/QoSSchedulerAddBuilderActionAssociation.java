/*
 * Builds the UI definition and the save path for the form that creates an egress scheduler.
 * constructUIModel assembles a panel tree with a name field, a domain combo with a hidden domain
 * field, a two-level or three-level radio choice with a three-level options panel, an editable
 * queues grid and a button bar. Grid rows come from SchedulerGridLoader through loadPartialData.
 * saveData binds the posted JSON to an EgressSchedulerBeanInterface bean, and persistsData
 * validates it, maps it to a SchedulerProfile, creates that profile through the profile manager
 * EJB and writes an audit record. The steps share state through web-cache attributes keyed by the
 * constants below, and cleanUp removes them.
 */
package net.jalnero.jmp.client.action.scheduler.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.RadioCardBean;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxRadioGroupUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGridUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelDefJSONExternalizer;
import net.jalnero.common.client.uiModelDef.JxUIModelProperties;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.common.client.utils.JxUtils;
import net.jalnero.jmp.client.action.profiles.create.DomainComboBoxAction;
import net.jalnero.jmp.client.action.scheduler.utils.SchedulerUtils;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDropProfileBean;
import net.jalnero.jmp.client.model.profiles.SchedulerOptionBeanInterface;
import net.jalnero.jmp.client.model.profiles.ThreeLevelSchedulerBeanInterface;
import net.jalnero.jmp.client.model.profiles.TwoLevelSchedulerBeanInterface;
import net.jalnero.jmp.client.model.scheduler.EgressSchedulerBeanInterface;
import net.jalnero.jmp.client.model.scheduler.QueuesBeanInterface;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.QoSArchitectException;
import net.jalnero.jmp.qos.common.SchedulerLevelType;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.common.constant.auditlog.QoSAuditLogMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.qos.ejb.QoSProfileManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/**
 * Builds the UI definition for the create scheduler form panel
 */
public class QoSSchedulerAddBuilderActionAssociation
      extends JxFormBuilderAction
{

   /**
    * Web-cache key checked by loadData: when a queues bean is cached, loadData returns grid
    * partial data instead of full bean data. cleanUp removes it.
    */
   public static final String SCHEDULER_CREATE_QUEUES_BEAN = "SchedulerCreateQueuesBean";
   /**
    * Web-cache key for drop profiles; it is only removed here, in cleanUp.
    */
   public static final String ALL_DROP_PROFILES = "AllDropProfiles";
   /**
    * Web-cache key for the queue bean list, removed in cleanUp.
    */
   public static final String QUEUE_BEAN_LIST = "queuesBeanList";
   private String modelDefRootName = null;

   // Scheduler constants
   public static final String formParentDef = "EgressScheduler";
   /**
    * Id of the fit-layout panel added to the root panel after the queues grid.
    */
   public static final String innerPanelDef = "InnerPanelBean";


   /**
    * Child ids of each queue row in the schema built by createCollectionRootSchema. createGrid
    * resolves its columns through getSchemaPath with these ids, so a column only binds if a child
    * with the same id was created.
    */
   public static final String COS = "Cos";
   public static final String TRANSMIT_RATE = "TransmitRate";
   public static final String Q_PRIORITY = "QPriority";
   public static final String BUFFER_SIZE = "BufferSize";
   public static final String BUFFER_TYPE = "BufferType";
   public static final String EXCESS_PRIORITY = "ExcessPriority";
   public static final String EXCESS_RATE = "ExcessRate";
   public static final String TRANSMIT_RATE_TYPE = "TransmitRateType";
   public static final String FWDG_CLASS = "ForwardingClassName";
   /**
    * Also used as a suffix for per-CoS web-cache keys of the form "<cos>_DropProfiles", which
    * persistsData removes after a successful create.
    */
   public static final String DROP_PROFILES = "DropProfiles";
   /**
    * Field ids inside the nested drop-profile collection of each queue row.
    */
   public static final String DP_DROP_PROFILE = "DropProfile";
   public static final String DP_LOSS_PRIORITY = "LossPriority";
   public static final String DP_FILL_LEVEL = "FillLevel";
   public static final String DP_DROP_PROBABILITY = "DropProbability";
   /**
    * Row-level flag bound to the Enable check column; its schema node is written without quotes in
    * data.
    */
   public static final String ENABLE = "RowSelected";
   public static final String DP_ENABLE = "DpEnable";
   /**
    * Column header labels for the queues grid.
    */
   public static final String COS_COLUMN_NAME = "Class of Service";
   public static final String FWDGCLASS_COLUMN_NAME = "Forwarding Class";
   public static final String TRANSMIT_RATE_COLUMN_NAME = "Tx Rate";
   public static final String Q_PRIORITY_COLUMN_NAME = "Q Priority";
   public static final String BUFFER_TYPE_COLUMN_NAME = "Buffer Type";
   public static final String BUFFER_SIZE_COLUMN_NAME = "Buffer Size";
   public static final String EXCESS_PRIORITY_COLUMN_NAME = "Ex Priority";
   public static final String EXCESS_RATE_COLUMN_NAME = "Excess Rate";
   public static final String TRANSMIT_RATETYPE_COLUMN_NAME = "Tx Rate Type";
   public static final String ROW_SELECTED_COLUMN_NAME = "Enable";
   /**
    * Type values for transmit rate and buffer size. ValidateData adds up only rows whose type
    * equals PERCENT.
    */
   public static final String PERCENT = "percent";
   public static final String REMAINDER = "remainder";
   public static final String TEMPORAL = "temporal";
   public static final String RATE = "rate";
   /**
    * Upper bound on the summed percentages: rows of 40, 35 and 30 percent total 105 and are
    * rejected.
    */
   public static final int MAXIMUM = 100;
	/**
	 * Maps an index to a buffer type name. bufferTypeMap holds the reverse mapping.
	 */
	public static final HashMap bufferreverseTypeMap=new HashMap(); 
	/**
	 * Maps a buffer type name to its index. The static block fills both maps with the same four
	 * pairs so each map inverts the other; a new type must be added to both.
	 */
	public static final HashMap bufferTypeMap=new HashMap(); 
	
	/**
	 * Fills the two buffer type maps once, when the class loads: index 0 is percent, 1 remainder,
	 * 2 temporal and 3 rate.
	 */
	static
	{
		bufferreverseTypeMap.put(0,PERCENT);
		bufferreverseTypeMap.put(1,REMAINDER);
		bufferreverseTypeMap.put(2,TEMPORAL);
		bufferreverseTypeMap.put(3,RATE);
		bufferTypeMap.put(PERCENT,0);
		bufferTypeMap.put(REMAINDER,1);
		bufferTypeMap.put(TEMPORAL,2);
		bufferTypeMap.put(RATE,3);
		
	}
   /**
    * Label text shown under the scheduler type fieldset while the three-level option is not
    * selected.
    */
   private static final String MESSAGE =
         "Specify the scheduler settings for each Class of Service in the selected domain.";
   /**
    * Assigned in constructUIModel before createHiddenDomainField runs, so the hidden field can be
    * linked to it. It also carries the queues grid's schema path.
    */
   JxComboBoxUIModel domainCombo;

   /**
    * Reports this form to the base builder as a dynamic view.
    */
   protected boolean isDynamicView()
   {
      return true;
   }

   /**
    * Answers a partial-UI event with the shape "{ config: <def>, partialData: <data> }". Because
    * constructPartialUIModel returns null here, config stays "{}" and partialData comes from
    * SchedulerGridLoader.
    */
   public String constructPartialUI(String eventData)
   {
      // The sub-event id is the schema path of the node that receives the partial model.
      String path = getRequest().getEvent().getSubEventId();
      // get the partial model based on the path.
      JxUIModel uiModel = constructPartialUIModel();

      String uiModelDefString = "{}";
      JxUIModelDef uiModelDef = null;
      // With a partial model, its def is grafted under the node found at path and given that node
      // as its parent before it is serialized.
      if (uiModel != null) {
         uiModelDef = uiModel.getUIModelDef();
         // merge the partial model def (data) with the uimodeldef tree and update the model def and make the mergedUIModel transient
         JxUIModelDef parentUIModelDef = getUIModelDef();

         // get the ui model that corresponds to the path specified.
         JxUIModelDef emptyPanelUIModelDef = parentUIModelDef.getChildFromPath(path);
         // add the partial model def to the target model def
         emptyPanelUIModelDef.addChild(uiModelDef);
         // set the parent reference of the target model def to the one of the emptymodeldef
         uiModelDef.setParentAttr(emptyPanelUIModelDef);
         // Transient defs are left out of the response, so config stays "{}" for them.
         if (uiModelDef != null && !uiModelDef.isTransient()) {
            uiModelDefString = new JxUIModelDefJSONExternalizer().toString(uiModelDef);
         }
      }

      // loadPartialData does not use its argument, so passing a null def here is harmless.
      String partialData = loadPartialData(uiModelDef);
      return "{ config: " + uiModelDefString + ", partialData: " + partialData + "}";
   }

   @Override
   protected JxUIModel constructUIModel() throws JxException
   {
      // Root composite panel named by getUIModelDefRootName. The binding to
      // EgressSchedulerBeanInterface lets saveData turn the submitted data into that bean type.
      JxPanelUIModel panelUIModel = new JxPanelUIModel(getUIModelDefRootName(), "Schedule");
      panelUIModel.putStringProperty("xtype", "jxCompositeFormPanel");
      panelUIModel.putStringProperty("layout", "form");

      panelUIModel.putStringProperty("showWindowTitle", "true");
      panelUIModel.putStringProperty("title", "Create Scheduler");
      panelUIModel.putBooleanProperty("autoScroll", true);

      // Installs the id-setter plugin on the root panel.
      panelUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));

      panelUIModel.putNumberProperty("height", 300);
      panelUIModel.putBindingProperty(EgressSchedulerBeanInterface.class);


      // Required name field, validated with the alphaName vtype; its error text cites a
      // 32-character limit.
      JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Name");
      name.putNumberProperty("maxLength", 50);
      name.putBooleanProperty("allowBlank", false);
      name.putNumberProperty("maxLength", 32);
      name.putStringProperty("maxLengthText", "The name exceeds the maximum length 32");
      name.setValidate(true);
      name.setVType("alphaName");
      panelUIModel.addChild(name);


      // Domain combo whose options load from DomainComboBoxAction, showing "text" and submitting
      // "code". It is required and not editable; its value becomes the profile's domain id in
      // persistsData.
      domainCombo = new JxComboBoxUIModel("DomainID", "Domain", "text", "code");
      domainCombo.setHttpProxyUrl(JxServlet.constructActionURL(DomainComboBoxAction.class));
      domainCombo.putBooleanProperty("allowBlank", false);
      domainCombo.putBooleanProperty("editable", false);
      panelUIModel.addChild(domainCombo);
      // Created after domainCombo is assigned, so the hidden field gets its association to the
      // combo.
      panelUIModel.addChild(createHiddenDomainField());

      JxFieldSetUIModel cont = new JxFieldSetUIModel("SchedulerType", "Scheduler Type");


      cont.putNumberProperty("width", 1200);
      cont.getUIModelDef().setDecoration(true);
      cont.putBooleanProperty("collapsible", false);

      // Option strings for the radio group. The twolevel entry carries the checked flag so it
      // starts selected, and the two values drive every visibility condition below and the branch
      // in persistsData.
      ArrayList options = new ArrayList();

      options.add("twolevel, Two Level Scheduler, checked");
      options.add("threelevel, Three Level Scheduler");
      // Radio group whose change event drives the visibility of the three-level panel, the message
      // label and the queues grid.
      JxRadioGroupUIModel logic = new JxRadioGroupUIModel("SchedulerOption", options, "");
      logic.putNumberProperty("columns", 2);
      cont.addChild(logic);

      // Three-level settings panel, hidden at first and shown only when the radio value equals
      // "threelevel". It binds to ThreeLevelSchedulerBeanInterface, whose checkbox and ratio
      // values persistsData reads.
      JxFormPanelUIModel panel2 = new JxFormPanelUIModel("ThreeLevelSchedulerBean", "Three level scheduler");
      panel2.putNumberProperty("labelWidth", 180);
      panel2.putStringProperty("hideMode", "offsets");
      panel2.putBooleanProperty("header", false);

      JxCheckboxUIModel pshaping1 = new JxCheckboxUIModel("ThreeLevelPortShaping", "");
      panel2.addChild(pshaping1);
      pshaping1.putStringProperty("boxLabel", "Port shaping");
      pshaping1.putStringProperty("labelSeparator", "");
      pshaping1.putBooleanProperty("hideLabel", true);

      // Whole number from 1 to 100, shown only while port shaping is checked. persistsData uses it
      // only when the checkbox is true and stores -1 otherwise.
      JxNumberFieldUIModel pratio1 = new JxNumberFieldUIModel("ThreeLevelPortShapingRatio", "Over subscription ratio", "1", "100");
      pratio1.putBooleanProperty("allowDecimals", false);
      pratio1.setValidate(true);
      pratio1.setVisibleCondition(pshaping1, "check", "eq", JxUIModel.createConditionValueProperty(true));
      pratio1.putBooleanProperty("hidden", true);
      panel2.addChild(pratio1);

      JxCheckboxUIModel svlanshaping = new JxCheckboxUIModel("SVlanShaping", "");

      svlanshaping.putStringProperty("boxLabel", "Interface shaping");
      svlanshaping.putStringProperty("labelSeparator", "");
      svlanshaping.putBooleanProperty("hideLabel", true);
      panel2.addChild(svlanshaping);


      // Interface-shaping ratio, required and a whole number from 1 to 100, shown only while its
      // checkbox is checked. persistsData stores -1 when the box is clear.
      JxNumberFieldUIModel sratio = new JxNumberFieldUIModel("SVlanShapingRatio", "Over subscription ratio", "1", "100");
      sratio.putNumberProperty("width", 180);
      sratio.setValidate(true);
      sratio.setVisibleCondition(svlanshaping, "check", "eq", JxUIModel.createConditionValueProperty(true));
      sratio.putBooleanProperty("allowBlank", false);
      sratio.putBooleanProperty("allowDecimals", false);
      sratio.putBooleanProperty("hidden", true);

      panel2.addChild(sratio);
      panel2.putBooleanProperty("hidden", true);
      panel2.getUIModelDef().putBindingProperty(ThreeLevelSchedulerBeanInterface.class);

      panel2.setVisibleCondition(logic, "change", "eq", JxUIModel.createConditionValueProperty("threelevel"));
      cont.addChild(panel2);

      panelUIModel.addChild(cont);


      // Uses the inverse of the three-level panel's condition, so either the label or that panel
      // is visible at any one time.
      JxLabelUIModel message = new JxLabelUIModel("Label", MESSAGE);
      message.setVisibleCondition(logic, "change", "ne", JxUIModel.createConditionValueProperty("threelevel"));
      panelUIModel.addChild(message);

      // The grid gets the root panel's def as its parent attribute inside createGrid before it is
      // added here.
      JxUIModel schdlrGrid = createGrid(panelUIModel);
      panelUIModel.addChild(schdlrGrid);


      // the queues grid is shown only while the selected option is not "threelevel"
      setAssociationMapProperty(schdlrGrid, logic, "change", "setVisible", "ne", new Object[]{new JxUIModelProperty[]{JxUIModelProperty.createStringProperty("method"
            , "getValue", null, false)}
            , JxUIModel.createConditionValueProperty("threelevel")});

      // Fit-layout inner panel placed after the queues grid.
      JxPanelUIModel innerPanelUIModel = new JxPanelUIModel(innerPanelDef);
      panelUIModel.addChild(innerPanelUIModel);
      innerPanelUIModel.getUIModelDef().setDecoration(true);
      innerPanelUIModel.putStringProperty("layout", "fit");
      innerPanelUIModel.getUIModelDef().setDecoration(true);

      // Gives the domain combo the grid's schema path and the root panel's xtype as its associated
      // target.
      domainCombo.putStringProperty("associatedPath",schdlrGrid.getUIModelDef().getSchemaPath());
      domainCombo.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");
      addButtons(panelUIModel);

      return panelUIModel;
   }

   /**
    * Builds the queues grid as a row-form edit grid. Each row opens an editor loaded from
    * SchedulerFormGridEditorBuilder, and grid data is fetched from this action's own URL. The row
    * schema has to exist before the columns are added, because every column path is looked up in
    * it.
    */
   private JxUIModel createGrid(JxPanelUIModel panelUIModel)
   {

      // Grid definition for the object editing.        
      JxGridUIModel uiModel = new JxGridUIModel("Queues", "Queues");
      uiModel.getUIModelDef().setParentAttr(panelUIModel.getUIModelDef());
      uiModel.setXType("JxRowFormEditGridPanel");
      uiModel.putStringProperty("subEventId", "text");
      uiModel.putStringProperty("style", "border: 1px #b5b8c8 solid; margin-top:10px");
      String expandFormURL = JxServlet.constructActionURL(SchedulerFormGridEditorBuilder.class);
      // put jxplugins
      Collection<JxUIModelProperty> plugins = new ArrayList<JxUIModelProperty>();
      // Two plugins: the row form editor, which embeds the editor URL, and the association plugin
      // that reads the "association" property set by setAssociationMapProperty.
      plugins.add(JxUIModelProperty.createJSProperty("jxplugins", "new Jx.form.JxRowFormEditor2({ layout: 'fit', editorURL: '" + expandFormURL + "'})", false));
      plugins.add(JxUIModelProperty.createJSProperty("jxplugins", "new Jx.JxAssociationPlugin()", false));
      uiModel.putProperty(JxUIModelProperty.createCollectionProperty("plugins", plugins, null, false));
      // No checkbox selection model; rows are enabled through the Enable check column instead.
      uiModel.putBooleanProperty("checkBoxSelection", false);
      // header set to false
      uiModel.putBooleanProperty("header", false);

      uiModel.putNumberProperty("width", 1200);
      uiModel.putNumberProperty("height", 480);

      // Schema def
      createCollectionRootSchema(uiModel);
      // createCollectionRootSchema has just added the collection-marker child, so this lookup
      // finds the row node.
      JxUIModelDef rootDataSchema = uiModel.getUIModelDef();
      JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());

      uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
      // The Id column binds to the row's key attribute.
      uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));

      // Check column bound to RowSelected. Mouse-down on it runs the client handler named in the
      // next property.
      JxGridColumnConfig enableColumn = JxGridColumnConfig.createCustomColumn(ROW_SELECTED_COLUMN_NAME, getSchemaPath(collectionNode, ENABLE)
            , "Jx.JxCheckColumn");
      uiModel.appendColumn(enableColumn);
      uiModel.putStringProperty("checkColumnMouseDownHandler", "handleChangeValueConditions");

      JxGridColumnConfig nameColumn = new JxGridColumnConfig(COS_COLUMN_NAME, getSchemaPath(collectionNode, COS));
      uiModel.appendColumn(nameColumn);

      JxGridColumnConfig txRateTypeColumn = new JxGridColumnConfig(TRANSMIT_RATETYPE_COLUMN_NAME, getSchemaPath(collectionNode, TRANSMIT_RATE_TYPE));
      uiModel.appendColumn(txRateTypeColumn);

      JxGridColumnConfig trRateColumn = new JxGridColumnConfig(TRANSMIT_RATE_COLUMN_NAME, getSchemaPath(collectionNode, TRANSMIT_RATE));
      uiModel.appendColumn(trRateColumn);

      JxGridColumnConfig priorityColumn = new JxGridColumnConfig(Q_PRIORITY_COLUMN_NAME, getSchemaPath(collectionNode, Q_PRIORITY));
      uiModel.appendColumn(priorityColumn);

      JxGridColumnConfig bufferTypeColumn = new JxGridColumnConfig(BUFFER_TYPE_COLUMN_NAME, getSchemaPath(collectionNode, BUFFER_TYPE));
      uiModel.appendColumn(bufferTypeColumn);

      JxGridColumnConfig bufferSizeColumn = new JxGridColumnConfig(BUFFER_SIZE_COLUMN_NAME, getSchemaPath(collectionNode, BUFFER_SIZE));
      uiModel.appendColumn(bufferSizeColumn);

      JxGridColumnConfig excessPriorityColumn = new JxGridColumnConfig(EXCESS_PRIORITY_COLUMN_NAME, getSchemaPath(collectionNode, EXCESS_PRIORITY));
      uiModel.appendColumn(excessPriorityColumn);

      JxGridColumnConfig excessRateColumn = new JxGridColumnConfig(EXCESS_RATE_COLUMN_NAME, getSchemaPath(collectionNode, EXCESS_RATE));
      uiModel.appendColumn(excessRateColumn);

      // The drop profile collection keeps a column in the grid but stays hidden and cannot be
      // shown by the user.
      JxGridColumnConfig detailsColumn = new JxGridColumnConfig(DROP_PROFILES, getSchemaPath(collectionNode, DROP_PROFILES));
      detailsColumn.setAttribute("hidden", "true");
      detailsColumn.setAttribute("hideable", "false");
      uiModel.appendColumn(detailsColumn);

      // The selection columns are the Cos and LossPriority paths; LossPriority is also created at
      // row level in the schema, so its path resolves here.
      JxUtils.setSchemaPaths(uiModel.getUIModelDef(), "selectionColumns", new String[]{getSchemaPath(collectionNode, COS), getSchemaPath(collectionNode, "LossPriority")});

      return uiModel;
   }

   protected String getUIModelDefRootName()
   {
      // Root name used for the panel tree and by SchedulerGridLoader.
      return formParentDef;
   }


   /**
    * Returns null, so constructPartialUI never grafts a partial model.
    */
   public JxUIModel constructPartialUIModel()
   {
      return null;
   }

   /**
    * Ignores uiModelDef and loads grid rows for the current request through SchedulerGridLoader.
    */
   public String loadPartialData(JxUIModelDef uiModelDef)
   {
      SchedulerGridLoader schdlrGridLoader = new SchedulerGridLoader(getUIModelDefRootName(), getRequest());
      return schdlrGridLoader.loadData();
   }

   /**
    * Hidden field that copies the combo's last selection text when a domain is selected. If
    * domainCombo is null, no link is set and the field stays empty.
    */
   protected JxTextFieldUIModel createHiddenDomainField()
   {
      JxTextFieldUIModel id = new JxTextFieldUIModel("Domain", "Domain ID");
      id.putBooleanProperty("hidden", true);
      id.putBooleanProperty("hideLabel", true);
      if (null != domainCombo) {
         id.setAssociation(domainCombo, "select", "setValue",
               "passthrough", new Object[]{new JxUIModelProperty[]{
               JxUIModelProperty.createStringProperty("method", "getLastSelectionText", null, false)}});
      }

      return id;
   }

   /**
    * Adds a centered bar with a Create submit button and a Cancel button, inside a panel 1200 wide
    * to match the fieldset and grid.
    */
   protected void addButtons(JxPanelUIModel panelUIModel)
   {
      JxButtonUIModel submit = new JxButtonUIModel("submit", "Create", "");
      JxButtonUIModel reset = new JxButtonUIModel("cancel", "Cancel", "");

      submit.putStringProperty("cls", "jx-blue-btn");
      reset.putStringProperty("cls", "jxCancelBtn");


      JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{submit, reset});
      JxPanelUIModel buttonPanel = new JxPanelUIModel("ButtonPanel");
      buttonPanel.putStringProperty("buttonAlign", "center");
      buttonPanel.putStringProperty("style", "padding-top:20px;");
      buttonPanel.putNumberProperty("width", 1200);
      panelUIModel.addChild(buttonPanel);
      buttonPanel.putProperty(bbar.createButtonBarProps());
   }

   /**
    * {@inheritDoc}
    */
   public String loadData()
   {
      // Takes the first entry of the request's converted data, or "" when there is none.
      ArrayList selectedDataList = convertToDataArray(getRequest());

      String data = selectedDataList != null && !selectedDataList.isEmpty() ? String.valueOf(selectedDataList.get(0))
            : "";

      if (data.length() < 0) {
         return "";
      } else {
         // fetchObject does not use data; it creates and caches a fresh proxy bean.
         Object bean = fetchObject(data);
         if (bean == null) {
            return "";
         } else {

            // With a cached queues bean the answer is grid data keyed by the sub-event id, for
            // example "{Queues:<loader output>}" for a sub-event named Queues. Without one, the
            // full bean is serialized.
            QueuesBeanInterface queuesBean = (QueuesBeanInterface)JxServlet.getCurrentJxWebCache().getAttribute(SCHEDULER_CREATE_QUEUES_BEAN);
            if (queuesBean != null) {
               String path = getRequest().getEvent().getSubEventId();
               return "{" + path + ":" + loadPartialData(null) + "}";
            } else {
               return getData(bean);
            }
         }
      }
   }

   protected Object fetchObject(String data)
   {
       
      // Dynamic proxy implementing the bean interface; this is the object cached and returned.
      EgressSchedulerBeanInterface bean = (EgressSchedulerBeanInterface) JxDynamicProxy.getProxy(EgressSchedulerBeanInterface.class);
       
      SchedulerOptionBeanInterface option = (SchedulerOptionBeanInterface)JxDynamicProxy.getProxy(SchedulerOptionBeanInterface.class);
      TwoLevelSchedulerBeanInterface twolevel = (TwoLevelSchedulerBeanInterface)JxDynamicProxy.getProxy(TwoLevelSchedulerBeanInterface.class);
      option.setTwoLevelSchedulerBean(twolevel);
      RadioCardBean radio = new RadioCardBean();
      radio.setSelectedChoice("twolevel");
   
      // Cached as "schedulerBean" for the rest of the create flow; cleanUp removes it.
      JxServlet.getCurrentJxWebCache().setAttribute("schedulerBean", bean);

      return bean;
   }

   /**
    * Parses the JSON against this form's UI model def, binds it by reflection to a bean and
    * persists it. An exception from persistsData propagates, and the "decisionData" entry is then
    * left in the cache.
    */
   public void saveData(String dataString)
   {

      JxDataStore store = new JxDataStoreJSONExternalizer(getUIModelDef()).fromString(dataString);
      // Map store to a bean object
      Object bean = new JxReflectionBasedDataStoreBinder().createBean(getClass().getClassLoader(), store);

      // Persist the bean.
      persistsData(bean);

      // clean up the cache.
      JxServlet.getCurrentJxWebCache().setAttribute("decisionData", null);
   }

   protected Object persistsData (Object bean)
   {
      // Both EJBs are looked up by name on every save.
      QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
      QoSProfileManager profileMgr = (QoSProfileManager) JxServiceLocator.lookup("QoSProfileManagerEJB");
      EgressSchedulerBeanInterface guiBean = (EgressSchedulerBeanInterface)bean;
      // Validation runs on the submitted queues before anything is built or sent to the EJB.
      List<QueuesBeanInterface> queueList = guiBean.getQueues();

      ValidateData(queueList);

      SchedulerProfile scheduler = new SchedulerProfile();
      //assign the variables for the scheduler
      scheduler.setName(guiBean.getName());

      DiffServDomain domain = new DiffServDomain();
      domain.setID(guiBean.getDomainID());
      scheduler.setDomain(domain);
      // "twolevel" maps to port level with both ratios set to -1. "threelevel" maps to three-level
      // hierarchical, with each ratio taken from the bean only when its checkbox is true and -1
      // otherwise. Any other value leaves the level and ratios unset.
      String selectedType = guiBean.getSchedulerOption();
      if (selectedType.equals("twolevel")) {
         scheduler.setSchedulerLevel(SchedulerLevelType.PORT);
         scheduler.setPortShapingOverSubRatio(-1);
         scheduler.setIntfShapingOverSubRatio(-1);
      }
      else if (selectedType.equals("threelevel")) {
         scheduler.setSchedulerLevel(SchedulerLevelType.THREE_LEVEL_HIERARCHICAL);
         if (guiBean.getThreeLevelSchedulerBean().getThreeLevelPortShaping()) {
            scheduler.setPortShapingOverSubRatio(guiBean.getThreeLevelSchedulerBean().getThreeLevelPortShapingRatio());
         } else {
            scheduler.setPortShapingOverSubRatio(-1);

         }
         if (guiBean.getThreeLevelSchedulerBean().getSVlanShaping()) {
            scheduler.setIntfShapingOverSubRatio(guiBean.getThreeLevelSchedulerBean().getSVlanShapingRatio());
         } else {
            scheduler.setIntfShapingOverSubRatio(-1);
         }
      }


      // Queues are required only for two-level schedulers. An empty or null list fails with a
      // saving error before the EJB is called; three-level profiles get no scheduler details.
      if (selectedType.equals("twolevel")) {
         if (queueList != null && queueList.size() > 0) {
            scheduler.setSchedulerDetails(SchedulerUtils.convertQueuesBeantoDO(queueList));
         } else {
            // No queues are configured.
            throw new JxException(QoSMessageCode.ERR_QOS_SAVING_SCHEDULER, new Object[]{scheduler.getName()});
         }
      }

      SchedulerProfile schedlr = null;
      try {
         // Creates the profile and records a success audit entry; a throw here or from the audit
         // call goes to the catch below.
         schedlr = profileMgr.createSchedulerProfileInDomain(scheduler, null);
         //Save to Audit Log
         String description = QoSAuditLogMessageCode.getMessage(QoSAuditLogMessageCode.AUDIT_LOG_DESC_SCHEDULERCREATION_SUCCESS
               , new Object[]{scheduler.getName()});
         setAuditLogRecord(scheduler, description, true);

      } catch (Exception e)
      {
         //Save to Audit Log
         String description = QoSAuditLogMessageCode.getMessage(QoSAuditLogMessageCode.AUDIT_LOG_DESC_SCHEDULERCREATION_FAILURE
               , new Object[]{scheduler.getName()});
         // Every failure is audited first. A QoSArchitectException is reported as a duplicate
         // scheduler; anything else becomes a generic saving error, both naming the scheduler.
         setAuditLogRecord(scheduler, description, false);
         if (e instanceof QoSArchitectException)
         {
            throw new JxException(QoSMessageCode.ERR_QOS_DUPLICATE_SCHEDULER, new Object[]{scheduler.getName()});
         } else {
            throw new JxException(QoSMessageCode.ERR_QOS_SAVING_SCHEDULER, new Object[]{scheduler.getName()});
         }
      }

      //Remove Drop Profiles from cache.
      List<QueuesBeanInterface> queues = guiBean.getQueues();
      if (queues != null) {
         for (QueuesBeanInterface q : queues) {
            String CosName = q.getCos();
            JxServlet.getCurrentJxWebCache().removeAttribute(CosName + "_" + DROP_PROFILES);
         }
      }
      return schedlr;

   }

   /**
    * Adds up transmit rates and buffer sizes only for rows typed PERCENT, skipping blank values,
    * and throws if either sum passes 100. With transmit rows (percent, 60), (remainder, 20) and
    * (percent, 50), the total is 110, so it throws the transmit error. A null list passes. When
    * both sums are over, only the transmit error is reported, because it is checked first.
    * Non-numeric text throws NumberFormatException from parseInt.
    */
   protected void ValidateData(List<QueuesBeanInterface> queueList)
   {
      String txType = null;
      String transmitRate = null;
      String bufferType = null;
      String bufferSize = null;
      int totalTxRate = 0;
      int totalBufferSize = 0;

      if (queueList != null) {
         Iterator queueListIterator = queueList.iterator();
         while (queueListIterator.hasNext()) {
            QueuesBeanInterface queue = (QueuesBeanInterface)queueListIterator.next();
            txType = queue.getTransmitRateType();
            if (txType.equals(PERCENT)) {
               transmitRate = queue.getTransmitRate();
               if (transmitRate != null && transmitRate.length() != 0) {
                  totalTxRate = totalTxRate + Integer.parseInt(transmitRate);
               }
            }

            bufferType = queue.getBufferType();
            if (bufferType.equals(PERCENT)) {
               bufferSize = queue.getBufferSize();
               if ((bufferSize != null) && (bufferSize.length() != 0)) {
                  totalBufferSize = totalBufferSize + Integer.parseInt(bufferSize);
               }
            }

         }
      }
      if (totalTxRate > MAXIMUM) {
         throw new JxException(QoSMessageCode.ERR_SCHEDULER_TRANSMIT_RATE);
      }
      if (totalBufferSize > MAXIMUM) {
         throw new JxException(QoSMessageCode.ERR_SCHEDULER_BUFFER_SIZE);
      }
   }


   /**
    * Adds the per-row collection node under the grid def, marked transient and bound to
    * QueuesBeanInterface, then its field children. Id is the row key. Id and RowSelected are
    * written without quotes in data. DropProfiles is a transient child holding its own collection
    * bound to QoSDomainDropProfileBean. Returns the grid's own def, not the row node.
    */
   public static JxUIModelDef createCollectionRootSchema(JxGridUIModel uiModel)
   {

      JxUIModelDef objectDataDef = uiModel.getUIModelDef();
      JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false,
            objectDataDef);

      // Rules for the flag
      //  * Rules for the transient flag in the new node
      //  1. Node happens to be leaf node, is non-transient
      //  2. Node.getSchemaPath() is within the parentAttr Schema Path, the node is transient flag equals parent node transient flag
      //  3. Node.getSchemaPath() is not within the parentAttr Schema Path, the transient flag is set to false
      //  *--
      objectDataGridStarDef.setTransient(true);
      objectDataGridStarDef.putBindingProperty(QueuesBeanInterface.class);


      JxUIModelDef idDef = JxUIModelDef.createChild("Id", /* transient */false, objectDataGridStarDef);
      objectDataGridStarDef.setKeyAttr(idDef);
      idDef.setQuotesNeededForData(false);

      JxUIModelDef enable = JxUIModelDef.createChild(ENABLE, false, objectDataGridStarDef);
      enable.setQuotesNeededForData(false);

      JxUIModelDef.createChild(COS, false, objectDataGridStarDef);
      JxUIModelDef.createChild(TRANSMIT_RATE, false, objectDataGridStarDef);
      JxUIModelDef.createChild(TRANSMIT_RATE_TYPE, false, objectDataGridStarDef);
      JxUIModelDef.createChild(Q_PRIORITY, false, objectDataGridStarDef);
      JxUIModelDef.createChild(BUFFER_TYPE, false, objectDataGridStarDef);
      JxUIModelDef.createChild(BUFFER_SIZE, false, objectDataGridStarDef);
      JxUIModelDef.createChild(EXCESS_PRIORITY, false, objectDataGridStarDef);
      JxUIModelDef.createChild(EXCESS_RATE, false, objectDataGridStarDef);
      JxUIModelDef.createChild("LossPriority", false, objectDataGridStarDef);

      JxUIModelDef codePointDef = JxUIModelDef.createChild(DROP_PROFILES, true, objectDataGridStarDef);
      JxUIModelDef detailStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, codePointDef);
      detailStarDef.putBindingProperty(QoSDomainDropProfileBean.class);
      JxUIModelDef.createChild("LossPriority", /* transient */false, detailStarDef);
      JxUIModelDef.createChild(DP_DROP_PROFILE, /* transient */false, detailStarDef);
      JxUIModelDef.createChild(DP_FILL_LEVEL, /* transient */false, detailStarDef);
      JxUIModelDef.createChild(DP_DROP_PROBABILITY, /* transient */false, detailStarDef);
      JxUIModelDef.createChild(DP_ENABLE, /* transient */false, detailStarDef);

      return objectDataDef;
   }

   /**
    * Returns the schema path of the named child of parentNode; the child must already exist in the
    * schema built above.
    */
   protected String getSchemaPath(JxUIModelDef parentNode, String strChildId)
   {
      JxUIModelDef child = parentNode.getChild(strChildId);
      return child.getSchemaPath();
   }

   /**
    * Runs the base cleanup first, then drops the five web-cache entries this create flow uses.
    */
   @Override
   protected void cleanUp(String eventData)
   {
      super.cleanUp(eventData);
      JxServlet.getCurrentJxWebCache().removeAttribute(SCHEDULER_CREATE_QUEUES_BEAN);
      JxServlet.getCurrentJxWebCache().removeAttribute(QUEUE_BEAN_LIST);
      JxServlet.getCurrentJxWebCache().removeAttribute("selectedDomain");
      JxServlet.getCurrentJxWebCache().removeAttribute("schedulerBean");
      JxServlet.getCurrentJxWebCache().removeAttribute(ALL_DROP_PROFILES);
   }

   /**
    * Removes square brackets, backslashes and double quotes, so the text ["a","b"] becomes a,b.
    */
   private String parseResponseData(String response)
   {

      response = response.replace("[", "");
      response = response.replace("]", "");
      response = response.replace("\\", "");
      response = response.replace("\"", "");
      return response;

   }

   /**
    * Stores an "association" map on grid: the path and xtype of the source field, the event to
    * listen for, the callback to run, and an optional condition with its arguments. In
    * constructUIModel this calls setVisible on the grid when the radio changes and its getValue
    * result is not "threelevel".
    */
   private void setAssociationMapProperty(JxUIModel grid, JxUIModel associatedField, String event, String callback,
                                          String jxcondition, Object[] conditionArgs)
   {
      Map<String, JxUIModelProperty> map = new HashMap<String, JxUIModelProperty>();

      map.put("path", JxUIModelProperty.createUIModelDefProperty("path", associatedField.getUIModelDef(), null, false));
      map.put("associatedXtype", JxUIModelProperty.createStringProperty("associatedXtype", associatedField.getXType(), null, false));
      map.put("event", JxUIModelProperty.createStringProperty("event", event, null, false));
      map.put("callback", JxUIModelProperty.createStringProperty("callback", callback, null, false));
      if (jxcondition != null) {
         //setup the condition
         map.put("condition", JxUIModelProperty.createStringProperty("condition", jxcondition, null, false));
         if (conditionArgs != null) {
            Collection<JxUIModelProperty> collection = new ArrayList<JxUIModelProperty>();
            for (Object conditionArg : conditionArgs) {
               // A JxUIModelProperty array is wrapped into a single map property, a lone property
               // is added as it is, and arguments of any other type are dropped.
               if (conditionArg instanceof JxUIModelProperty[]) {
                  collection.add(JxUIModelProperty.createMapProperty("conditionArgs", new JxUIModelProperties((JxUIModelProperty[])conditionArg), null, false));
               } else if (conditionArg instanceof JxUIModelProperty) {
                  collection.add((JxUIModelProperty)conditionArg);
               }
            }
            map.put("conditionArgs", JxUIModelProperty.createCollectionProperty("conditionArgs", collection, null, false));
         }
      }

      // Set as one map property named "association", which the grid's association plugin reads on
      // the client.
      grid.putProperty(JxUIModelProperty.createMapProperty("association", map, null, false));
   }


}
