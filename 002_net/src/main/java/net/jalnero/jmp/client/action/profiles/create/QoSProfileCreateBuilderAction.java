/*
 * Builds the multi-step QoS profile creation wizard, fills it from session state, and turns the
 * submitted steps into a QoSProfile that is stored in a diff-serv domain. constructUIModel builds
 * the panel tree once and caches it in the web cache, and loadData serializes a bean tree into
 * that tree as JSON. saveData parses the JSON back into beans; on "stepsubmit" it caches the
 * current choices, and on "finish" it validates, persists and clears the cache. Wizard state is
 * shared through string keys in the web cache such as "ProfileBean", "SelectedDomain",
 * "ClassifyBABean" and "WriteBean", which instance methods and the public static helpers all read.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.JxStepUIBuilderAction;
import net.jalnero.common.client.dataStore.JxDataStore;
import net.jalnero.common.client.dataStore.JxDataStoreJSONExternalizer;
import net.jalnero.common.client.dataStore.JxReflectionBasedDataStoreBinder;
import net.jalnero.common.client.model.JxCompositeUIModel;
import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxPanelUIModel;
import net.jalnero.common.client.model.JxStepPanelUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxComboBoxUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.model.layout.JxTableFormLayout;
import net.jalnero.common.client.model.steppanel.JxDynamicStepPanelUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.qos.DOT1PType;
import net.jalnero.jmp.cems.qos.DSCPType;
import net.jalnero.jmp.cems.qos.EXPType;
import net.jalnero.jmp.cems.qos.IPPrecedenceType;
import net.jalnero.jmp.client.action.scheduler.utils.SchedulerUtils;
import net.jalnero.jmp.client.model.prestaging.details.QoSDomainDropProfileBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWAllocationChartAssociationBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWChartBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileBandwidthPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileBuildingBlockBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileClassifyBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileClassifyPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfilePolicerGridBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfilePolicerPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileQueuesBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileSchedulerDetailBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileSchedulerPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileStepPanelBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileStepsBean;
import net.jalnero.jmp.client.model.profiles.create.QoSProfileTypePanelBean;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.BAClass;
import net.jalnero.jmp.qos.common.BAClassification;
import net.jalnero.jmp.qos.common.CoSRewriteRule;
import net.jalnero.jmp.qos.common.CoSRewriteRuleSet;
import net.jalnero.jmp.qos.common.CodePointType;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.DropProfile;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.IntegerAttributeModel;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.PLPInClass;
import net.jalnero.jmp.qos.common.PLPInMarking;
import net.jalnero.jmp.qos.common.PLPInPolicer;
import net.jalnero.jmp.qos.common.Policer;
import net.jalnero.jmp.qos.common.PolicerSet;
import net.jalnero.jmp.qos.common.PolicerType;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.QoSProfileType;
import net.jalnero.jmp.qos.common.SchedulerDetail;
import net.jalnero.jmp.qos.common.SchedulerDetailMap;
import net.jalnero.jmp.qos.common.SchedulerPLP;
import net.jalnero.jmp.qos.common.SchedulerPriorityType;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.common.TxRateType;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.common.constant.auditlog.QoSAuditLogMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;

/**
 * Extends the step UI builder with a UI tree, load and save handling, and the mapping from wizard
 * beans to QoS domain objects; the protected construct, setup and conversion methods are the
 * points a subclass can override.
 */
public class QoSProfileCreateBuilderAction extends JxStepUIBuilderAction {
    private static final int FIELD_WIDTH = 300;
    public static final int FIELD_SET_WIDTH = 700;
	/**
	 * Public web-cache keys for scheduler and egress policer state that other wizard actions write
	 * and read; cleanUp removes every one of them when the wizard finishes.
	 */
	public static final String CACHED_SCHEDULER_NAME = "CachedScheduler";
	public static final String CACHED_SCHEDULER_DETAIL_BEAN = "CachedSchedulerDetailBean";
	public static final String CACHED_SCHEDULER_NEW_ROW = "CachedSchedulerNewRow";
	public static final String CURRENT_EGRESS_POLICER_GRID = "CurrentEgressPolicerGrid";
	public static final String SELECTED_EGRESS_POLICER_ROW = "SelectedEgressPolicerRow";
	public static final String NEW_EGRESS_POLICER_ROW = "NewEgressPolicerRow";
	public static final String SELECTED_EGRESS_POLICER_COS = "SeletedEgressPolicerCos";
	public static final String SELECTED_HELP_COS = "SelectedHelpCos";
	/**
	 * Marker key whose presence tells saveData that the nested model definitions have already been
	 * grafted into this wizard's definition tree.
	 */
	public static final String ALREADY_SETUP = "AlreadySetup";
	
    /**
     * Display titles of the three section labels and the wizard tabs; EGRESS_POLICING_TAB_NAME is
     * also sent to the client as the step panel's "conditiontab" property.
     */
    public static final String GENERAL_PARENT_NAME = "General";
    public static final String INGRESS_PARENT_NAME = "UNI Ingress";
    public static final String EGRESS_PARENT_NAME = "UNI Egress";   
    public static final String PROFILE_TYPE_TAB_NAME = "Profile Type";
    public static final String BANDWIDTH_TAB_NAME = "Bandwidth";
    public static final String CLASSIFY_TAB_NAME = "Classify";
    public static final String INGRESS_POLICING_TAB_NAME = "Ingress Policing";
    public static final String EGRESS_POLICING_TAB_NAME = "Egress Policing";
    public static final String REWRITE_TAB_NAME = "Rewrite";
    public static final String SCHEDULING_TAB_NAME = "Scheduling";
    /**
     * Model names of the egress scheduler combo and of its hidden text companion: the combo binds
     * the scheduler ID and the hidden field its display text.
     */
    public static final String SCHDULER = "Scheduler";
    public static final String SCHDULERID = "SchedulerID";

    /**
     * Form field names; they are the property names the reflection binder matches against the
     * bound bean classes.
     */
    private static final String NAME = "Name";
    private static final String DOMAINID = "DomainID";
    private static final String DOMAIN = "Domain";
    private static final String BW_DEFAULT = "BWDef";
    private static final String BW_MIN = "BWMin";
    private static final String BW_MAX = "BWMax";
    private static final String BW_INC = "BWInc";
    private static final String COMMENTS = "Comments";
    
    private static final String PROFILETYPE = "ProfileType";    
    private static final String CODE_POINT_TYPE = "CodePointType";
    private static final String CODE_POINT_TYPE_LABEL = "Code Point Type";
    /**
     * Wording placed in the "no scheduler" error message, chosen by isLevelThreeScheduler.
     */
    private static final String LEVEL_TWO = "level two";
    private static final String LEVEL_THREE = "level three";
    
 
    /**
     * Model definition names of the step container and of the classify grid root that
     * setupClassifyBAPanel and setupRewritePanel attach.
     */
    private static final String STEPS = "Steps";
    private static final String CLASSIFY_LIST = "ClassifyList";
    public static final String SCHEDULER_DETAIL_BEAN = "SchedulerDetailBean";

    /**
     * Model definition names of the tab panels and their inner containers; the setup methods use
     * them to locate the nodes where dynamically built definitions are attached.
     */
    public static final String GENERAL_PARENT_DEF = "GeneralInfoBean";
    public static final String PROFILE_TYPE_PANEL_DEF = "ProfileTypePanelBean";
    public static final String BANDWIDTH_PANEL_DEF = "BandwidthPanelBean";

    public static final String INGRESS_PARENT_DEF = "UniIngress";
    public static final String CLASSIFY_BA_PANEL_DEF = "ClassifyByBAPanelBean";
    public static final String INGRESS_POLICER_PANEL_DEF = "IngressPolicerPanelBean";

    public static final String EGRESS_PARENT_DEF = "UniEgress";
    public static final String EGRESS_POLICER_PANEL_DEF = "EgressPolicerPanelBean";
    public static final String EGRESS_REWRITE_PANEL_DEF = "EgressRewritePanelBean";
    public static final String EGRESS_SCHEDULER_PANEL_DEF = "EgressSchedulerPanelBean";
    public static final String SCHEDULER_BEAN_DEF = "SchedulerBean";

    public static final String STEP_PARENT_DEF = "QoSProfileCreateBuilderAction_Steps";
    public static final String BUILDING_BLOCK_PANEL_DEF = "BuildingBlockPanelBean";
    public static final String PROFILE_TYPE_INNER_PANEL_DEF = "ProfileTypeInnerPanelBean";
    public static final String BUILDING_BLOCK_BACKGROUND_PANEL_DEF = "BackgroundPanelBean";
    public static final String BANDWIDTH_INNER_PANEL_DEF = "BandwidthInnerPanel";
    public static final String CLASSIFY_BA_INNER_PANEL_DEF = "ClassifyByBAInnerPanelBean";
    public static final String EGRESS_REWRITE_INNER_PANEL_DEF = "EgressRewriteInnerPanelBean";
    public static final String EGRESS_SCHEDULER_INNER_PANEL_DEF = "EgressSchedulerInnerPanelBean";

    /**
     * Path strings for getChildFromPath, built by joining the definition names of each nesting
     * level with "_". For example BANDWIDTH_INNER__FULL_PATH_DEF is
     * "QoSProfileCreateBuilderAction_Steps" + "_BandwidthPanelBean" + "_BandwidthInnerPanel". Each
     * path must match the order in which the construct methods nest the panels.
     */
    public static final String BUILDING_BLOCK_FULL_PATH_DEF = 
        STEP_PARENT_DEF + "_" + PROFILE_TYPE_PANEL_DEF + "_" + BUILDING_BLOCK_PANEL_DEF + "_" + BUILDING_BLOCK_BACKGROUND_PANEL_DEF + "_" + PROFILE_TYPE_INNER_PANEL_DEF;
    public static final String BANDWIDTH_INNER__FULL_PATH_DEF = 
        STEP_PARENT_DEF + "_" + BANDWIDTH_PANEL_DEF + "_" + BANDWIDTH_INNER_PANEL_DEF;
    public static final String INGRESS_POLICER_FULL_PATH_DEF = 
        STEP_PARENT_DEF + "_" + INGRESS_POLICER_PANEL_DEF;
    public static final String EGRESS_POLICER_FULL_PATH_DEF = 
        STEP_PARENT_DEF + "_" + EGRESS_POLICER_PANEL_DEF;
    public static final String BW_CHART_ASSOCIATION_BEAN = "QoSProfileBWAllocationChartAssociationBean";

    public QoSProfileCreateBuilderAction() {
    }

    /**
     * Returns the step panel cached under "PlofileSteppanel" when one exists, so every request in
     * a wizard session uses the same model instance. cleanUp removes that entry, and only then is
     * a fresh tree built.
     */
    protected JxUIModel constructUIModel() {
    	 JxDynamicStepPanelUIModel cachedStepPanel = (JxDynamicStepPanelUIModel)JxServlet.getCurrentJxWebCache().getAttribute("PlofileSteppanel");
    	 if (cachedStepPanel != null)
    		 return cachedStepPanel;
    	 
        JxDynamicStepPanelUIModel stepPanel =
            new JxDynamicStepPanelUIModel(getUIModelDefRootName(), "QoSStepPanel");
         // The new panel is cached before its children are added. The cache holds the panel object
         // itself, so the children added below are part of the cached tree as well.
         JxServlet.getCurrentJxWebCache().setAttribute("PlofileSteppanel", stepPanel);
        
        // Binds the outer panel and its steps definition to the bean classes that loadData fills
        // and saveData reads back through the reflection binder.
        stepPanel.putBindingProperty(QoSProfileStepPanelBean.class);
        stepPanel.getStepsUIModelDef().putBindingProperty(QoSProfileStepsBean.class);
                
        // Sends the client the Egress Policing tab name and the two three-level profile type
        // strings as condition properties of the step panel.
        stepPanel.putStringProperty("conditiontab", EGRESS_POLICING_TAB_NAME);
        stepPanel.putStringProperty("uncheckcondition1", QoSProfileType.BA_X_THREE_LEVEL.toString());
        stepPanel.putStringProperty("uncheckcondition2", QoSProfileType.MF_X_THREE_LEVEL.toString());

        // A decorative section label is added before each group of panels. Every construct method
        // adds its panel to stepPanel itself, so the order of the calls below sets the order of
        // the steps.
        JxLabelUIModel genParent = new JxLabelUIModel(GENERAL_PARENT_DEF, GENERAL_PARENT_NAME);
        genParent.getUIModelDef().setDecoration(true);
        stepPanel.addChild(genParent);
        
        JxFormPanelUIModel profileTypePanel = constructProfileTypePanel(stepPanel);
        JxPanelUIModel bandwidthPanel = constructBandwidthPanel(stepPanel);        
        
        // Each panel records the schema path of its section label as "parentPath", linking the tab
        // to its General, UNI Ingress or UNI Egress heading.
        profileTypePanel.putStringProperty("parentPath",
                genParent.getUIModelDef().getSchemaPath());
        bandwidthPanel.putStringProperty("parentPath",
                genParent.getUIModelDef().getSchemaPath());
        
        JxLabelUIModel ingressParent = new JxLabelUIModel(INGRESS_PARENT_DEF, INGRESS_PARENT_NAME);
        ingressParent.getUIModelDef().setDecoration(true);
        stepPanel.addChild(ingressParent);
        
        JxPanelUIModel ingressClsBAPanel = constructClassifyBAPanel(stepPanel);
        JxPanelUIModel ingressPolicingPanel = constructIngressPolicingPanel(stepPanel);

        ingressClsBAPanel.putStringProperty("parentPath",
                ingressParent.getUIModelDef().getSchemaPath());
        ingressPolicingPanel.putStringProperty("parentPath",
                ingressParent.getUIModelDef().getSchemaPath());

        JxLabelUIModel egressParent = new JxLabelUIModel(EGRESS_PARENT_DEF, EGRESS_PARENT_NAME);
        egressParent.getUIModelDef().setDecoration(true);
        stepPanel.addChild(egressParent);
        
        JxPanelUIModel egressPolicingPanel = constructEgressPolicingPanel(stepPanel);  
        JxPanelUIModel egressRewriterewritePanel = constructEgressRewritePanel(stepPanel);  
        JxPanelUIModel egressSchedulerPanel = constructEgressSchedulerPanel(stepPanel);

        egressPolicingPanel.putStringProperty("parentPath",
                egressParent.getUIModelDef().getSchemaPath());
        egressRewriterewritePanel.putStringProperty("parentPath",
                egressParent.getUIModelDef().getSchemaPath());
        egressSchedulerPanel.putStringProperty("parentPath",
                egressParent.getUIModelDef().getSchemaPath());

        // The classify, ingress policing and scheduler panels get a "dependencies" property that
        // names the bandwidth panel by its schema path.
        Collection<JxUIModelProperty> dependencies = new ArrayList<JxUIModelProperty>();
        
        dependencies.add(
            JxUIModelProperty.createStringProperty("bandwidthPanel", bandwidthPanel.getUIModelDef().getSchemaPath(), null,
                                               false));
        JxUIModelProperty depProp = JxUIModelProperty.createCollectionProperty("dependencies", dependencies, null, false);
        ingressClsBAPanel.putProperty(depProp);
        ingressPolicingPanel.putProperty(depProp);
        egressSchedulerPanel.putProperty(depProp);
        
        // A second dependency list names the classify panel; it is put on the ingress policing and
        // rewrite panels.
        Collection<JxUIModelProperty> dependencies1 = new ArrayList<JxUIModelProperty>();
        dependencies1.add(
            JxUIModelProperty.createStringProperty("ingressClsBAPanel", ingressClsBAPanel.getUIModelDef().getSchemaPath(), null,
                                               false));
        JxUIModelProperty depProp1 = JxUIModelProperty.createCollectionProperty("dependencies", dependencies1, null, false);
        ingressPolicingPanel.putProperty(depProp1);
        egressRewriterewritePanel.putProperty(depProp1);

        Collection<JxUIModelProperty> dependencies2 = new ArrayList<JxUIModelProperty>();
        // Further entries go into the first list, so depProp3 is built after it also names the
        // ingress policing panel, and depProp4 after it also names the egress policing panel.
        dependencies.add(
            JxUIModelProperty.createStringProperty("ingressPolicingPanel", ingressPolicingPanel.getUIModelDef().getSchemaPath(), null,
                                               false));
        JxUIModelProperty depProp3 = JxUIModelProperty.createCollectionProperty("dependencies", dependencies, null, false);
        egressPolicingPanel.putProperty(depProp3);
        
        Collection<JxUIModelProperty> dependencies3 = new ArrayList<JxUIModelProperty>();
        dependencies.add(
            JxUIModelProperty.createStringProperty("egressPolicingPanel", egressPolicingPanel.getUIModelDef().getSchemaPath(), null,
                                               false));
        JxUIModelProperty depProp4 = JxUIModelProperty.createCollectionProperty("dependencies", dependencies, null, false);
        egressSchedulerPanel.putProperty(depProp4);
        
        return stepPanel;
    }
    
    /**
     * Builds the Scheduling tab: a header row holding an egress icon, the scheduler combo and a
     * hidden field, followed by an inner panel. That inner panel is filled through an AJAX
     * construct-UI call whenever a scheduler is selected.
     */
    protected JxPanelUIModel constructEgressSchedulerPanel(JxStepPanelUIModel stepPanel) {
    	JxPanelUIModel egressSchedulerPanel =
            new JxPanelUIModel(EGRESS_SCHEDULER_PANEL_DEF, SCHEDULING_TAB_NAME);
    	egressSchedulerPanel.putBindingProperty(QoSProfileSchedulerPanelBean.class);
        stepPanel.addChild(egressSchedulerPanel);
        egressSchedulerPanel.putStringProperty("xtype", "jxCompositeFormPanel");
        egressSchedulerPanel.putStringProperty("layout", "form");
        egressSchedulerPanel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
        egressSchedulerPanel.putNumberProperty("height", 500);
        
        JxPanelUIModel panel = new JxPanelUIModel("");
        panel.getUIModelDef().setDecoration(true);
        egressSchedulerPanel.addChild(panel);
        // Two-column table layout, with 30 percent for the icon and 70 percent for the combo.
        QoSUtils.setTableLayout(panel, "0.3", "0.7");

        JxButtonUIModel ingressIconBtn =  new JxButtonUIModel("button", "", "");
        ingressIconBtn.setStyleButton("icon", "jx-qos-profile-egress");
        panel.addChild(ingressIconBtn);
        JxComboBoxUIModel schedulerComboBox = createSchedulerListCombo();
        panel.addChild(schedulerComboBox);
      
        panel.addChild(createHiddenSchedulerField(schedulerComboBox));
        panel.putNumberProperty("labelWidth", 120);
    	
    	 // The combo replaces this inner panel's content with what
    	 // QoSProfileEgressSchedulerDetailBuilderNativeJsAction returns. setupSchedulerPanel
    	 // attaches the matching definition under the same name so that submitted detail data
    	 // binds.
    	 JxPanelUIModel innerPanelUIModel = new JxPanelUIModel(EGRESS_SCHEDULER_INNER_PANEL_DEF);
         innerPanelUIModel.getUIModelDef().setDecoration(true);
         egressSchedulerPanel.addChild(innerPanelUIModel);
         innerPanelUIModel.putStringProperty("layout", "fit");
         schedulerComboBox.putStringProperty("associatedEventId", "jxajaxconstructui");
         schedulerComboBox.putStringProperty("associatedPath", innerPanelUIModel.getUIModelDef().getSchemaPath());
         schedulerComboBox.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");
         
         String egressSchedulerUrl =
             JxServlet.constructActionURL(QoSProfileEgressSchedulerDetailBuilderNativeJsAction.class);
         schedulerComboBox.putStringProperty("associatedURL",
             egressSchedulerUrl);

         innerPanelUIModel.getUIModelDef().setDecoration(true);
         
         return egressSchedulerPanel;
    }
    
    /**
     * Returns a hidden, unlabelled text field named "Scheduler". When the combo fires "select",
     * the field's setValue receives the combo's getLastSelectionText. The panel bean therefore
     * carries the display name alongside the numeric ID, and getThreeLevelScheduler and
     * getSchedulerProfile use that name. With a null combo the field is returned without the link.
     */
    protected JxTextFieldUIModel createHiddenSchedulerField(JxComboBoxUIModel schedulerComboBox) {
        JxTextFieldUIModel id = new JxTextFieldUIModel(SCHDULER, SCHDULER);
        id.putBooleanProperty("hidden", true);
        id.putBooleanProperty("hideLabel", true);
        
        if (schedulerComboBox != null)
        	id.setAssociation(schedulerComboBox, "select", "setValue", "passthrough", 
        			 new Object[] { new JxUIModelProperty[]
        			      {JxUIModelProperty.createStringProperty(
        			          "method", "getLastSelectionText", null, false)} });
        return id;
    }
    
    /**
     * The combo binds to SchedulerID and loads its options through
     * QoSProfileSchedulerComboBoxAction; validateScheduler reads that action's static list. The
     * combo is required and cannot be typed into.
     */
    protected JxComboBoxUIModel createSchedulerListCombo() {
    	JxComboBoxUIModel schedulerComboBox = new JxComboBoxUIModel(SCHDULERID, SCHDULER, "text", "code");
             	
    	schedulerComboBox.setHttpProxyUrl(
    	    JxServlet.constructActionURL(QoSProfileSchedulerComboBoxAction.class));
    	schedulerComboBox.putBooleanProperty("allowBlank", false);
    	schedulerComboBox.putBooleanProperty("editable", false);
    	return schedulerComboBox;
    }


    /**
     * Builds the Profile Type tab with two field sets: General Settings (name, profile type,
     * comments) and Building Blocks. The Building Blocks content is loaded from the server
     * whenever a profile type is chosen.
     */
    protected JxFormPanelUIModel constructProfileTypePanel(JxDynamicStepPanelUIModel stepPanel) {
        JxFormPanelUIModel profileTypePanel =
            new JxFormPanelUIModel(PROFILE_TYPE_PANEL_DEF, PROFILE_TYPE_TAB_NAME);
        profileTypePanel.putBindingProperty(QoSProfileTypePanelBean.class);
        profileTypePanel.putStringProperty("xtype", "jxCompositeFormPanel");
       
        profileTypePanel.putBooleanProperty("autoScroll", true);
        profileTypePanel.putStringProperty("layout", "form");
        stepPanel.addChild(profileTypePanel);
        
        JxFieldSetUIModel generalSettings =
            new JxFieldSetUIModel("General", "General Settings");
        generalSettings.getUIModelDef().setDecoration(true);    
        generalSettings.putStringProperty("cls", "jx-fieldset");
        generalSettings.putNumberProperty("width", FIELD_SET_WIDTH);
        QoSUtils.setTableLayout(generalSettings, "0.45", "0.55");
        
        
        JxTextFieldUIModel name =
            new JxTextFieldUIModel(NAME, NAME);
        // The 32-character limit and the alphaName vtype are enforced on the client; no
        // server-side check of the name is made before persistence.
        name.putNumberProperty("maxLength", 32);
        name.putStringProperty("maxLengthText", "The name exceeds the maximum length 32");
        name.setValidate(true);
        name.setVType("alphaName");
        name.putStringProperty("anchor", "95%");
        name.putBooleanProperty("allowBlank", false);

        // All profile types except the last one, without the customizable type
        ArrayList choices = new ArrayList();
        // For a type list of N values the loop copies the first N-1. The remove call is by string,
        // so it only changes the list when CUSTOMIZABLE is not the last value.
        int len = QoSProfileType.values().length - 1;
        QoSProfileType[] allTypes = QoSProfileType.values();
        for (int i = 0; i < len; i++)
        	choices.add(allTypes[i].toString());
        choices.remove(QoSProfileType.CUSTOMIZABLE.toString());
        JxComboBoxUIModel profileType = new JxComboBoxUIModel(PROFILETYPE, choices, "Profile type", "text");
        // Selecting a type calls the step panel's resetTabStatus with the combo's getData result.
        stepPanel.setAssociation(profileType, "select", "resetTabStatus", "passthrough", 
            		 new Object[] { new JxUIModelProperty[]
            		      {JxUIModelProperty.createStringProperty(
            		          "method", "getData", null, false)} });
    	profileType.setEditable(false);
    	profileType.putBooleanProperty("allowBlank", false);
    	profileType.putStringProperty("anchor", "100%");
    	
        JxTextAreaUIModel comments =
            new JxTextAreaUIModel(COMMENTS, COMMENTS);
        comments.putStringProperty("anchor", "95%");
    	
        generalSettings.addChild(name);
        generalSettings.addChild(profileType);
        generalSettings.addChild(comments);
        profileTypePanel.addChild(generalSettings);
        
        JxFieldSetUIModel buildingBlockPanel = new JxFieldSetUIModel(BUILDING_BLOCK_PANEL_DEF, "Building Blocks");
        buildingBlockPanel.getUIModelDef().setDecoration(true);    
        profileTypePanel.addChild(buildingBlockPanel);
        buildingBlockPanel.putNumberProperty("width", FIELD_SET_WIDTH);
        
        JxLabelUIModel label =
            new JxLabelUIModel("Label", "Select building blocks for profile");
        label.putStringProperty("style", "margin-left:10px;");

        buildingBlockPanel.addChild(label);
       
        JxPanelUIModel background = new JxPanelUIModel(BUILDING_BLOCK_BACKGROUND_PANEL_DEF,"");
        background.getUIModelDef().setDecoration(true);    
        buildingBlockPanel.addChild(background);
        // Background panel 690 pixels wide (FIELD_SET_WIDTH minus 10) and 280 high, which holds
        // the building block container.
        background.putStringProperty("style", "margin-left:5px;margin-right:5px;margin-top:15px;background:transparent;background-color:white");
        background.putNumberProperty("width", FIELD_SET_WIDTH - 10);
        background.putNumberProperty("height", 280);       
        
        // Its nesting (profile type panel, building block field set, background, inner container)
        // is exactly what BUILDING_BLOCK_FULL_PATH_DEF spells out, so setupProfileTypePanel can
        // find it. Adding another level here would break that lookup.
        JxContainerUIModel innerPanelUIModel = new JxContainerUIModel(PROFILE_TYPE_INNER_PANEL_DEF);
        background.addChild(innerPanelUIModel);
        innerPanelUIModel.getUIModelDef().setDecoration(true);
        profileType.putStringProperty("associatedEventId", "jxajaxconstructui");
        profileType.putStringProperty("associatedPath", innerPanelUIModel.getUIModelDef().getSchemaPath());
        profileType.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");
        
        String buildingBlockUrl =
            JxServlet.constructActionURL(QoSProfileBuildingBlockAssociationNativeJsAction.class);
        profileType.putStringProperty("associatedURL",
            buildingBlockUrl);
        
    	return profileTypePanel;
    }
    
    
    /**
     * The Classify and Rewrite tabs share one layout. They differ only in definition name, tab
     * title, icon class and the action that builds the grid for the chosen code point type.
     */
    protected JxPanelUIModel constructClassifyBAPanel(JxStepPanelUIModel stepPanel) {
        return constructClassifyPanel(stepPanel, CLASSIFY_BA_PANEL_DEF, CLASSIFY_TAB_NAME, 
            "jx-qos-profile-ingress", QoSProfileClassifyByBAGridBuilderNativeJsAction.class);
    }
    
    protected JxPanelUIModel constructEgressRewritePanel(JxStepPanelUIModel stepPanel) {
        return constructClassifyPanel(stepPanel, EGRESS_REWRITE_PANEL_DEF, REWRITE_TAB_NAME, 
            "jx-qos-profile-egress", QoSProfileRewriteGridBuilderNativeJsAction.class);
    }
    
    /**
     * Builds a tab with a required code point type combo (DSCP, DOT1P or IP precedence). Choosing
     * a type reloads the inner panel from actionCls. Both tabs name the inner panel
     * CLASSIFY_BA_INNER_PANEL_DEF, and the setup methods tell them apart by the parent panel name.
     */
    protected JxPanelUIModel constructClassifyPanel(JxStepPanelUIModel stepPanel, 
        String modelDefName, String tabName, String iconCls, Class actionCls) {      
        JxPanelUIModel uiModel = new JxPanelUIModel(modelDefName, tabName);
        ArrayList choices = new ArrayList();      
        choices.add(CodePointType.DSCP.toString());       
        choices.add(CodePointType.DOT1P.toString());        
        choices.add(CodePointType.IPPrecedence.toString());
        JxComboBoxUIModel cpTypeComboBox = new JxComboBoxUIModel(CODE_POINT_TYPE, choices, CODE_POINT_TYPE_LABEL, "text");
        cpTypeComboBox.setEditable(false);
        cpTypeComboBox.putBooleanProperty("allowBlank", false);
        
        uiModel.putBindingProperty(QoSProfileClassifyPanelBean.class);
        stepPanel.addChild(uiModel);
        uiModel.putStringProperty("xtype", "jxCompositeFormPanel");
        uiModel.putStringProperty("layout", "form");
        uiModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
        uiModel.putNumberProperty("height", 500);
        
        
        JxPanelUIModel panel = new JxPanelUIModel("");
        panel.getUIModelDef().setDecoration(true);
        uiModel.addChild(panel);
        QoSUtils.setTableLayout(panel, "0.2", "0.8");

        JxButtonUIModel ingressIconBtn =  new JxButtonUIModel("button", "", "");
        ingressIconBtn.setStyleButton("icon", iconCls);
        panel.addChild(ingressIconBtn);
        panel.addChild(cpTypeComboBox);
        panel.putNumberProperty("labelWidth", 120);
   
        JxPanelUIModel innerPanelUIModel = new JxPanelUIModel(CLASSIFY_BA_INNER_PANEL_DEF);
        innerPanelUIModel.getUIModelDef().setDecoration(true);
        uiModel.addChild(innerPanelUIModel);
        innerPanelUIModel.putStringProperty("layout", "fit");
        cpTypeComboBox.putStringProperty("associatedEventId", "jxajaxconstructui");
        cpTypeComboBox.putStringProperty("associatedPath", innerPanelUIModel.getUIModelDef().getSchemaPath());
        cpTypeComboBox.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");
     
        String classifyBAUrl =
            JxServlet.constructActionURL(actionCls);
        cpTypeComboBox.putStringProperty("associatedURL", classifyBAUrl);
        
        return uiModel;
    }
    
    /**
     * Builds the ingress policing frame and then lets QoSProfileIngressPolicerGridAction add its
     * grid to that same model.
     */
    protected JxPanelUIModel constructIngressPolicingPanel(JxStepPanelUIModel stepPanel) {
        JxPanelUIModel ingressPolicerModel = constructPolicingPanel(stepPanel, 
            INGRESS_POLICER_PANEL_DEF, "jx-qos-profile-ingress", INGRESS_POLICING_TAB_NAME);  
        QoSProfileIngressPolicerGridAction policeGridAction = new QoSProfileIngressPolicerGridAction();
        policeGridAction.constructUIModel(ingressPolicerModel);
        return ingressPolicerModel;        
    }
    
    protected JxPanelUIModel constructEgressPolicingPanel(JxStepPanelUIModel stepPanel) {
        JxPanelUIModel egressPolicerModel = constructPolicingPanel(stepPanel, 
            EGRESS_POLICER_PANEL_DEF, "jx-qos-profile-egress", EGRESS_POLICING_TAB_NAME);   
        QoSProfileEgressPolicerGridAction policeGridAction = new QoSProfileEgressPolicerGridAction();
        policeGridAction.constructUIModel(egressPolicerModel);
        return egressPolicerModel;        
    }

    
    /**
     * Builds a 500-pixel-wide form panel, bound to QoSProfilePolicerPanelBean through its
     * definition, with a header row holding the direction icon and an instruction label. Callers
     * add the grid afterwards.
     */
    protected JxPanelUIModel constructPolicingPanel(JxStepPanelUIModel stepPanel, 
        String modelDefName, String iconCls, String tabName) {
        JxPanelUIModel policeUIModel = new JxPanelUIModel(modelDefName, tabName);      
        policeUIModel.getUIModelDef().putBindingProperty(QoSProfilePolicerPanelBean.class);
        policeUIModel.putNumberProperty("width", 500); 
        policeUIModel.putStringProperty("layout", "form");
        stepPanel.addChild(policeUIModel);
        
        JxPanelUIModel panel = new JxPanelUIModel("");
        panel.getUIModelDef().setDecoration(true);
        policeUIModel.addChild(panel);
        QoSUtils.setTableLayout(panel, "0.2", "0.8");

        JxButtonUIModel ingressIconBtn =  new JxButtonUIModel("button", "", "");
        ingressIconBtn.setStyleButton("icon", iconCls);
        ingressIconBtn.putStringProperty("style", "margin-top:10px; margin-bottom:10px;");
        panel.addChild(ingressIconBtn);
        JxLabelUIModel label =
            new JxLabelUIModel("Label", "Select the policer settings for each class of service");
         label.putStringProperty("cls", "jxBoldWhiteLabel");
         label.getUIModelDef().setDecoration(true);
        panel.addChild(label);
        
        return policeUIModel;
    
    }
    
    /**
     * Builds the Bandwidth tab: a required domain combo, a hidden field holding the domain's
     * display text, an inner container that QoSProfileBandwidthChartAssociationNativeJsAction
     * fills with the allocation chart, and the bandwidth settings field set.
     */
    protected JxPanelUIModel constructBandwidthPanel(JxStepPanelUIModel stepPanel) {
        JxPanelUIModel bandwidthPanel =
            new JxPanelUIModel(BANDWIDTH_PANEL_DEF, BANDWIDTH_TAB_NAME);
        bandwidthPanel.putBindingProperty(QoSProfileBandwidthPanelBean.class);
        bandwidthPanel.putStringProperty("xtype", "jxCompositeFormPanel");
        
        bandwidthPanel.putBooleanProperty("autoScroll", true);
        bandwidthPanel.putStringProperty("layout", "form");
        stepPanel.addChild(bandwidthPanel);
      
        JxComboBoxUIModel domainCombo = createDomainListCombo();     
        bandwidthPanel.addChild(domainCombo);
        bandwidthPanel.addChild(createHiddenDomainField(domainCombo));
        
        // setupBandwidthPanel finds this container through BANDWIDTH_INNER__FULL_PATH_DEF, so its
        // name and its place directly under the bandwidth panel must stay in step with that path.
        JxContainerUIModel innerPanelUIModel = new JxContainerUIModel(BANDWIDTH_INNER_PANEL_DEF);
        bandwidthPanel.addChild(innerPanelUIModel);
        innerPanelUIModel.getUIModelDef().setDecoration(true);
        innerPanelUIModel.putStringProperty("layout", "fit");
        domainCombo.putStringProperty("associatedPath", innerPanelUIModel.getUIModelDef().getSchemaPath());
        domainCombo.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");
        
        String bwChartAssociationUrl =
            JxServlet.constructActionURL(QoSProfileBandwidthChartAssociationNativeJsAction.class);
        domainCombo.putStringProperty("associatedURL",
            bwChartAssociationUrl);
        
        JxFieldSetUIModel bwSettings = new JxFieldSetUIModel("Bandwidth", "Bandwidth Settings");
        bwSettings.getUIModelDef().setDecoration(true);
        
        bwSettings.putNumberProperty("width", FIELD_SET_WIDTH);
        bwSettings.putStringProperty("style", "margin-left:5px");
        bwSettings.putNumberProperty("labelWidth", 180);
        bandwidthPanel.addChild(bwSettings);
        populateBwSettings(bwSettings);
    
        return bandwidthPanel;
    }
    
    /**
     * Lays out three columns (42, 6 and 42 percent). Default bandwidth spans two columns, so the
     * rows come out as: default plus "Editable" checkbox; minimum, dash, maximum; then increment
     * alone.
     */
    private void populateBwSettings(JxCompositeUIModel panel) {
        QoSUtils.setTableLayout(panel, "0.42", "0.06", "0.42");
        
        JxNumberFieldUIModel bwdef = new JxNumberFieldUIModel(BW_DEFAULT, "Default bandwidth (Mbps)", "1", "1", "1000");
        bwdef.setValidate(true);
        bwdef.putBooleanProperty("allowBlank", false);
        JxCheckboxUIModel bwEditable = new JxCheckboxUIModel("BWDefEditable", "");
        bwEditable.putStringProperty("boxLabel", "Editable in Service order");
        bwEditable.putStringProperty("labelSeparator", "");
        bwEditable.putBooleanProperty("hideLabel", true);
        
        
        JxNumberFieldUIModel bwmin = new JxNumberFieldUIModel(BW_MIN, "Bandwidth range (Mbps)", "1", "1", "1000");
        JxNumberFieldUIModel bwmax = new JxNumberFieldUIModel(BW_MAX, "", "10", "10", "1000");
        JxNumberFieldUIModel bwinc = new JxNumberFieldUIModel(BW_INC, "Increment (Mbps)", "1", "1", "1000");

        bwmax.putBooleanProperty("hideLabel", true);
        bwmax.putNumberProperty("labelWidth", 0);
        bwmin.setValidate(true);
        bwmax.setValidate(true);
        bwinc.setValidate(true);
        
        JxLabelUIModel dash = new JxLabelUIModel("dash", "--");
        dash.putStringProperty("cls", "jx-label-in-table-layout");
 
        // Range fields stay disabled until the default bandwidth is marked editable
        bwmin.setDisabled(true);
        bwmax.setDisabled(true);
        bwinc.setDisabled(true);
        bwmin.setDisabledCondition(bwEditable, "check", "eq",
                JxUIModel.createConditionValueProperty(Boolean.FALSE));
        bwmax.setDisabledCondition(bwEditable, "check", "eq",
                JxUIModel.createConditionValueProperty(Boolean.FALSE));
        bwinc.setDisabledCondition(bwEditable, "check", "eq",
                JxUIModel.createConditionValueProperty(Boolean.FALSE));
 
        bwdef.putNumberProperty("colspan", 2);
        
        panel.addChild(bwdef);
        panel.addChild(bwEditable);

        panel.addChild(bwmin);
        panel.addChild(dash);
        panel.addChild(bwmax);
        panel.addChild(bwinc);
    }
    

    /**
     * Hidden companion of the domain combo, named "Domain". It receives the combo's last selection
     * text on "select", which is the domain name saveData passes to validateScheduler, while
     * DomainID carries the numeric code.
     */
    protected JxTextFieldUIModel createHiddenDomainField(JxComboBoxUIModel domainCombo) {
        JxTextFieldUIModel id = new JxTextFieldUIModel(DOMAIN, DOMAIN);
        id.putBooleanProperty("hidden", true);
        id.putBooleanProperty("hideLabel", true);
        if (null != domainCombo)
        	id.setAssociation(domainCombo, "select", "setValue", "passthrough", 
        			 new Object[] { new JxUIModelProperty[]
        			      {JxUIModelProperty.createStringProperty(
        			          "method", "getLastSelectionText", null, false)} });
        return id;
    }
    
    /**
     * Gives the model a single full-width column and centred alignment.
     */
    protected void setTableLayout(JxUIModel model) {
        JxTableFormLayout layout = new JxTableFormLayout(model);
        model.putStringProperty("align", "center");
        ArrayList colWidths = new ArrayList();
        colWidths.add("1");
        layout.setColumnNWidth(model, 1, colWidths);
    }
    
    protected String getUIModelDefRootName() {
        return "QoSProfileCreateBuilderAction";
    }
    
    /**
     * Serializes the initial wizard data to JSON. Code point types, the profile type bean and the
     * scheduler selection are taken from the cache so that revisiting a step keeps earlier
     * choices. The classify and rewrite beans are new instances, so only their code point type
     * carries over, not their rows.
     */
    public String loadData(){
         QoSProfileStepPanelBean stepPanelBean = new QoSProfileStepPanelBean();
         QoSProfileStepsBean stepsBean = new QoSProfileStepsBean();
         
         QoSProfileTypePanelBean profileTypePanelBean = null;
         QoSProfileTypePanelBean profileTypeCacheBean = 
             (QoSProfileTypePanelBean)JxServlet.getCurrentJxWebCache().getAttribute("ProfileBean");
         // With nothing cached yet, the profile type defaults to BA_X_TWO_LEVEL.
         if (profileTypeCacheBean == null) {
        	  profileTypePanelBean = new QoSProfileTypePanelBean();
        	  profileTypePanelBean.setProfileType(QoSProfileType.BA_X_TWO_LEVEL.toString());
         } else {
        	 profileTypePanelBean = profileTypeCacheBean;
         }
         
         QoSProfileClassifyPanelBean cachedBAClassifyBean = 
             (QoSProfileClassifyPanelBean)JxServlet.getCurrentJxWebCache().getAttribute("ClassifyBABean");
         // The classify code point type defaults to DOT1P unless a classify bean was cached on an
         // earlier step submit.
         String cpType = CodePointType.DOT1P.toString();
         if (cachedBAClassifyBean != null)
             cpType = cachedBAClassifyBean.getCodePointType();
         QoSProfileClassifyPanelBean classifyBABean = new  QoSProfileClassifyPanelBean();
         classifyBABean.setCodePointType(cpType);
         
         QoSProfilePolicerPanelBean ingressPolicerBean = new QoSProfilePolicerPanelBean();
         // The policer rows come from the static data methods of the ingress and egress grid
         // actions, not from the cache.
         ingressPolicerBean.setPolicerList(QoSProfileIngressPolicerGridAction.getData());
         
         QoSProfilePolicerPanelBean egressPolicerBean = new QoSProfilePolicerPanelBean();
         egressPolicerBean.setPolicerList(QoSProfileEgressPolicerGridAction.getEgreePolicerData());
         
         QoSProfileSchedulerPanelBean schedulerPanelBean = getSchedulerPanelBean();
         
 		 QoSProfileClassifyPanelBean cachedRewriteBean = 
             (QoSProfileClassifyPanelBean)JxServlet.getCurrentJxWebCache().getAttribute("WriteBean");
         if (cachedRewriteBean != null)
             cpType = cachedRewriteBean.getCodePointType();
   		 else if (cachedBAClassifyBean != null)
   			 cpType = cachedBAClassifyBean.getCodePointType();
         QoSProfileClassifyPanelBean rewriteBean = new  QoSProfileClassifyPanelBean();
         rewriteBean.setCodePointType(cpType);
         
         stepsBean.setProfileTypePanelBean(profileTypePanelBean);
         stepsBean.setClassifyByBAPanelBean(classifyBABean);
         stepsBean.setIngressPolicerPanelBean(ingressPolicerBean);
         stepsBean.setEgressPolicerPanelBean(egressPolicerBean);
         stepsBean.setEgressRewritePanelBean(rewriteBean);
         // The scheduler bean is set only when getSchedulerPanelBean found all three cache
         // entries; otherwise the step has no bound scheduler data.
         if (schedulerPanelBean!= null)
        	 stepsBean.setEgressSchedulerPanelBean(schedulerPanelBean);
         stepPanelBean.setSteps(stepsBean);
         
        // The reflection binder maps the bean tree onto this action's definition tree, and the
        // externalizer writes the resulting store as JSON.
        JxUIModelDef uiModelDef = this.getUIModelDef();
        JxDataStore dataStore =
        new JxReflectionBasedDataStoreBinder().createStore(stepPanelBean, uiModelDef,
                                                               null); 
         return new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
    }
    
    /**
     * Rebuilds the scheduler step from cache. It returns null unless the scheduler name, the
     * edited queue row and the detail bean are all cached.
     */
    protected QoSProfileSchedulerPanelBean getSchedulerPanelBean() {
    	QoSProfileSchedulerPanelBean schedulerPanelBean = new QoSProfileSchedulerPanelBean();
    	String schedulerName = (String)JxServlet.getCurrentJxWebCache().getAttribute(CACHED_SCHEDULER_NAME);
        
        QoSProfileQueuesBean cachedNewRow = 
            (QoSProfileQueuesBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute(CACHED_SCHEDULER_NEW_ROW); 
        QoSProfileSchedulerDetailBean detailBean =
            (QoSProfileSchedulerDetailBean)JxServlet.getCurrentJxWebCache().getAttribute(CACHED_SCHEDULER_DETAIL_BEAN);
        if (schedulerName == null || cachedNewRow == null || detailBean == null)
        	return null;
        
        List<QoSProfileQueuesBean> queues = detailBean.getQueues();
        String cos = cachedNewRow.getCos();
        // Merges the cached edited row into the first queue with the same class of service through
        // replace, and stops there. If no queue matches, the queues stay as they were.
        for (QoSProfileQueuesBean q : queues) {
        	if (cos.equals(q.getCos())) {
        		q.replace(cachedNewRow);
        		break;
        	}
        	
        }
        
        // The value cached as CACHED_SCHEDULER_NAME is parsed as the numeric scheduler ID, for
        // example "12" gives ID 12; a non-numeric value makes parseInt throw.
        schedulerPanelBean.setSchedulerID(Integer.parseInt(schedulerName));
        schedulerPanelBean.setSchedulerDetailBean(detailBean);
    	return schedulerPanelBean;
    }

    
    /**
     * Domain combo binding DomainID, with options from DomainComboBoxAction; required and not
     * editable.
     */
    protected JxComboBoxUIModel createDomainListCombo() {
    	JxComboBoxUIModel domainCombo = new JxComboBoxUIModel(DOMAINID, DOMAIN, "text", "code");
    	       	
    	domainCombo.setHttpProxyUrl(
            JxServlet.constructActionURL(DomainComboBoxAction.class));
    	domainCombo.putBooleanProperty("allowBlank", false);
    	domainCombo.putBooleanProperty("editable", false);

    	return domainCombo;
    }

    /**
     * Handles a submit. The nested definitions are grafted first, the JSON is parsed against the
     * enlarged tree and bound into beans, and the event ID decides what follows: "finish"
     * validates, persists and clears the cache, "stepsubmit" caches the step state and may check
     * that schedulers exist. For any other event the data is bound and nothing else happens.
     */
    public void saveData(String dataString) {
        JxUIModelDef parentUIModelDef = this.getUIModelDef();
        
        String alreadySetup = (String)
            JxAbstractServlet.getCurrentJxWebCache().getAttribute(ALREADY_SETUP);
        // The four fixed sub-definitions are attached once per wizard session; the ALREADY_SETUP
        // marker keeps later submits from adding them a second time.
        if (alreadySetup == null) {
            setupProfileTypePanel(parentUIModelDef);
            setupBandwidthPanel(parentUIModelDef);
            setupClassifyBAPanel(parentUIModelDef);           
            setupRewritePanel(parentUIModelDef);
            JxAbstractServlet.getCurrentJxWebCache().setAttribute(ALREADY_SETUP, ALREADY_SETUP);
        }
        QoSProfileTypePanelBean profileTypeBean = 
            (QoSProfileTypePanelBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("ProfileBean"); 
        // The scheduler detail definition is attached only once a profile type bean is cached,
        // which first happens on a step submit. This call has no once-only marker and runs on
        // every later submit.
        if (profileTypeBean != null)           
            setupSchedulerPanel(parentUIModelDef);
    	JxUIModelDef uiModelDef = parentUIModelDef;
        JxDataStore store =
            new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        
        QoSProfileStepPanelBean bean =
            (QoSProfileStepPanelBean)new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(),
                                                                              store);
        String evenID = this.getRequest().getEvent().getEventId();
        QoSProfileStepsBean stepsBean = (QoSProfileStepsBean)bean.getSteps();
        
        if (evenID.equals("finish")) {
            validateData(stepsBean);
            persistsData(stepsBean); 
            cleanUp(null);
        }
        else if (evenID.equals("stepsubmit")) {
            // shouldValidateScheduler compares the submitted domain and profile type against the
            // values cached by the previous submit, so it must run before setWebCache overwrites
            // them; afterwards they would always match.
            boolean validate = shouldValidateScheduler(stepsBean);
            setWebCache(stepsBean);
        	if (validate)
        		validateScheduler(stepsBean.getBandwidthPanelBean().getDomain());
        }
    }
    
    /**
     * Returns true when the scheduler list needs rechecking: nothing cached yet, a different
     * domain, or a change of scheduler level. For example, with "5" cached, staying on domain 5
     * and moving from BA_X_TWO_LEVEL to MF_X_TWO_LEVEL returns false, while moving to
     * BA_X_THREE_LEVEL returns true. It returns false when either submitted bean is missing.
     */
    protected boolean shouldValidateScheduler(QoSProfileStepsBean stepsBean) {
    	 QoSProfileBandwidthPanelBean bwBean = stepsBean.getBandwidthPanelBean();
    	 QoSProfileTypePanelBean profileTypeBean = stepsBean.getProfileTypePanelBean();
    	 if (bwBean == null || profileTypeBean == null) {
    		 return false;
    	 }
    	 int domain = bwBean.getDomainID();
    	 
         String selectedDomain = (String)
         JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
         
         QoSProfileTypePanelBean cachedPtBean = 
             (QoSProfileTypePanelBean)JxServlet.getCurrentJxWebCache().getAttribute("ProfileBean");
         if (selectedDomain == null || cachedPtBean == null ||
        	!selectedDomain.equals(String.valueOf(domain)) ||
        	!isSameSchedulerType(profileTypeBean.getProfileType(), cachedPtBean.getProfileType()))
         		return true;
         return false;
    }
    
    /**
     * Throws ERR_QOS_PROFILE_NO_SCHEDULER, filled with "level two" or "level three" and the domain
     * text, when the scheduler combo action's list is null or empty.
     */
    protected void validateScheduler(String domain) {
    	List schedulerList = QoSProfileSchedulerComboBoxAction.getSchedulerList();
    	String levelMsg = LEVEL_TWO;
    	if (isLevelThreeScheduler())
    		levelMsg = LEVEL_THREE;
    	if (schedulerList == null || schedulerList.size() == 0)
    		throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_NO_SCHEDULER,
    				new Object[]{levelMsg, domain});
    }
    
    /**
     * True only when both strings name two-level types (BA or MF) or both name three-level types.
     * Null and any other profile type give false, even when the two strings are equal.
     */
    protected boolean isSameSchedulerType(String first, String second) {
    	if (first == null || second == null)
    		return false;
    	
    	if ((first.equals(QoSProfileType.BA_X_TWO_LEVEL.toString()) || 
    		 first.equals(QoSProfileType.MF_X_TWO_LEVEL.toString())) &&
    		(second.equals(QoSProfileType.BA_X_TWO_LEVEL.toString()) || 
       		 second.equals(QoSProfileType.MF_X_TWO_LEVEL.toString())))
    		return true;
		
    	if ((first.equals(QoSProfileType.BA_X_THREE_LEVEL.toString()) || 
       		 first.equals(QoSProfileType.MF_X_THREE_LEVEL.toString())) &&
		   (second.equals(QoSProfileType.BA_X_THREE_LEVEL.toString()) || 
	       	second.equals(QoSProfileType.MF_X_THREE_LEVEL.toString())))
    	   return true;
        
        return false;
    }

    /**
     * Runs only on "finish" and stops at the first problem by throwing. Classification is required
     * when an ingress BA or MF block is ticked or the type is one of the four BA/MF types;
     * policers and rewrite are checked only when their building block checkbox is ticked.
     */
    protected void validateData(QoSProfileStepsBean stepsBean) {
        QoSProfileTypePanelBean profileTypeBean = stepsBean.getProfileTypePanelBean();
        String profileType = profileTypeBean.getProfileType();
        QoSProfileBuildingBlockBean buildingBlockBean = profileTypeBean.getBuildingBlockBean();
        if (buildingBlockBean.getIngressBACheckbox() || buildingBlockBean.getIngressMFCheckbox() ||
            profileType.equals(QoSProfileType.BA_X_TWO_LEVEL.toString()) ||
            profileType.equals(QoSProfileType.BA_X_THREE_LEVEL.toString()) ||
            profileType.equals(QoSProfileType.MF_X_TWO_LEVEL.toString()) ||
            profileType.equals(QoSProfileType.MF_X_THREE_LEVEL.toString())) { 
           QoSProfileClassifyPanelBean classifyBean = stepsBean.getClassifyByBAPanelBean();
           validateClassifier(classifyBean, QoSMessageCode.ERR_QOS_PROFILE_NO_CLASSIFY, 
                   QoSMessageCode.ERR_QOS_PROFILE_NO_CLASSIFY_LOSS_PRIORITY,
                   QoSMessageCode.ERR_QOS_PROFILE_NO_CLASSIFY_CODE_POINTS,
                   CLASSIFY_TAB_NAME);
        }  
        
        if (buildingBlockBean.getIngressProlicerCheckbox()) {
            QoSProfilePolicerPanelBean policerBean = stepsBean.getIngressPolicerPanelBean();
            validatePolicer(policerBean, QoSMessageCode.ERR_QOS_PROFILE_NO_INGRESS_POLICER);
        }
        
        if (buildingBlockBean.getEgressPolicerCheckbox()) {
            QoSProfilePolicerPanelBean policerBean = stepsBean.getEgressPolicerPanelBean();
            validatePolicer(policerBean, QoSMessageCode.ERR_QOS_PROFILE_NO_EGRESS_POLICER);
        }
        
        if (buildingBlockBean.getEgressRewriteCheckbox()) {
            QoSProfileClassifyPanelBean rewriteBean = stepsBean.getEgressRewritePanelBean();
            validateClassifier(rewriteBean, QoSMessageCode.ERR_QOS_PROFILE_NO_REWRITE, 
            	QoSMessageCode.ERR_QOS_PROFILE_NO_REWRITE_LOSS_PRIORITY,
            	QoSMessageCode.ERR_QOS_PROFILE_NO_REWRITE_CODE_POINTS,
            	REWRITE_TAB_NAME);
         }
    }
    
    /**
     * A null list fails with classifyMessageCode; an empty list passes the row checks. For each
     * row, "Please select ..." counts as missing. Both fields missing gives the general error;
     * otherwise a missing loss priority is reported before missing code points. After all rows
     * pass, no code point may appear in two rows.
     */
    protected void validateClassifier(QoSProfileClassifyPanelBean classifyBean, 
	    int classifyMessageCode, int plpMessageCode, int cpMessageCode,
		String pageName) {
	    List<Object> classifyList = classifyBean.getClassifyList();
	    if (classifyList == null)
			throw new JxException(classifyMessageCode);
		
		QoSProfileClassifyBean cBean = null;
		String codePoints = null;
		String lossPriority = null;
	    for (Object obj : classifyList) {
	    	cBean = (QoSProfileClassifyBean)obj;
	    	lossPriority = cBean.getLossPriority();
	    	codePoints = cBean.getCodePoints();
	    	if ((lossPriority == null || lossPriority.equals("Please select ...")) &&
	    		(codePoints == null || codePoints.length() == 0 || codePoints.equals("Please select ...")))
	    		throw new JxException(classifyMessageCode);
	    	if (lossPriority == null || lossPriority.equals("Please select ..."))
	    		throw new JxException(plpMessageCode);
	    	if (codePoints == null || codePoints.length() == 0 || codePoints.equals("Please select ..."))
	    		throw new JxException(cpMessageCode);
	    }
	    
	    validateCodePoints(classifyList, pageName);
    }
    
    /**
     * Compares every pair of rows i < j once. With zero or one row the outer loop does not run, so
     * there is no error. For rows "1,2" and "2,5" the shared token "2" raises
     * ERR_QOS_PROFILE_SAME_CODE_POINTS with the page name.
     */
    protected void validateCodePoints(List<Object> classifyList, String errMsg) {
    	QoSProfileClassifyBean classifyBean = null;
    	int total = classifyList.size();
    	String codePoints1 = null;
    	String codePoints2 = null;
    	int checkSize = total - 1;
    	
    	for (int i = 0; i < checkSize; i++) {
    		classifyBean = (QoSProfileClassifyBean)classifyList.get(i);
    		codePoints1 = classifyBean.getCodePoints();
    		for (int j = i + 1; j < total; j++) {
    			classifyBean = (QoSProfileClassifyBean)classifyList.get(j);
        		codePoints2 = classifyBean.getCodePoints();
        		if (isSameCodePoint(codePoints1, codePoints2)) {
        			throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_SAME_CODE_POINTS,
        					new Object[]{errMsg});
        			
        		}
    		}
   		}
    }
    
    /**
     * Splits both lists on commas and reports true on the first token present in both. Tokens are
     * compared exactly, with no trimming, so " 2" and "2" count as different.
     */
    protected boolean isSameCodePoint(String codePoint1, String codePoint2) {
    	String[] tokens1 = codePoint1.split(",");
    	String[] tokens2 = codePoint2.split(",");
    	
    	if (tokens1.length <= 0 || tokens2.length <= 0)
    		return false;
    	
    	for (int i = 0;i < tokens1.length; i++)
    		for (int j = 0;j < tokens2.length; j++)
    			if (tokens1[i].equals(tokens2[j]))
    				return true;
    	
    	return false;
    }

    /**
     * A null list passes. Otherwise every row needs a non-empty green action; the other colours
     * are not checked here.
     */
    protected void validatePolicer(QoSProfilePolicerPanelBean policerBean, int messageCode) {
        List<Object> policeList = policerBean.getPolicerList();
        if (policeList == null)
        	return;
        
        String green = null;
        QoSProfilePolicerGridBean pBean = null;
    	for (Object obj : policeList) {
    		pBean = (QoSProfilePolicerGridBean)obj;
    		green = pBean.getGreen();
    		if (green == null || green.length() == 0) 
    			throw new JxException(messageCode);
    	 }
    }

    /**
     * Saves the current step state for the next request. The profile type bean is always stored.
     * The bandwidth bean and its domain ID as a string are stored when present. The classify and
     * rewrite beans are stored only when they have rows, so an empty submit keeps the previously
     * cached bean.
     */
    protected void setWebCache(QoSProfileStepsBean stepsBean) {
    	JxServlet.getCurrentJxWebCache().setAttribute("ProfileBean", stepsBean.getProfileTypePanelBean());
    	
    	QoSProfileBandwidthPanelBean bwBean = stepsBean.getBandwidthPanelBean();
    	if (bwBean != null) {
    		JxServlet.getCurrentJxWebCache().setAttribute("BandwidthBean", bwBean);
    		JxAbstractServlet.getCurrentJxWebCache().setAttribute("SelectedDomain", String.valueOf(bwBean.getDomainID()));
    	}
    	
    	QoSProfileClassifyPanelBean classifyPanelBean = stepsBean.getClassifyByBAPanelBean();
    	List<Object> classifyList = classifyPanelBean.getClassifyList();
    	if (classifyList != null && classifyList.size() != 0)
    		JxServlet.getCurrentJxWebCache().setAttribute("ClassifyBABean", classifyPanelBean);
    	
    	QoSProfileClassifyPanelBean rewritePanelBean = stepsBean.getEgressRewritePanelBean();
    	List<Object> rewritelassifyList = rewritePanelBean.getClassifyList();
    	if (rewritelassifyList != null && rewritelassifyList.size() != 0)
    		JxServlet.getCurrentJxWebCache().setAttribute("WriteBean", rewritePanelBean);
    	
    }


    /**
     * Each setup method follows the same pattern: build the sub-builder, give it a root name, take
     * its definition, and add it under the inner panel found in the parent tree while pointing it
     * back at that parent. If the final lookup returns null, nothing is attached.
     */
    protected void setupProfileTypePanel(JxUIModelDef parentUIModelDef) {
    	QoSProfileBuildingBlockAssociation buildingBlockBuilder = new QoSProfileBuildingBlockAssociation();
    	buildingBlockBuilder.setUIModelDefRootName("BuildingBlockBean");
    	JxUIModelDef buildingBlockUIModelDef = buildingBlockBuilder.getUIModelDef();
    	JxUIModelDef pfTypeInnerPanelUIModelDef = 
            parentUIModelDef.getChildFromPath(BUILDING_BLOCK_FULL_PATH_DEF);
    	if (pfTypeInnerPanelUIModelDef != null) {
    		pfTypeInnerPanelUIModelDef.addChild(buildingBlockUIModelDef);
    		buildingBlockUIModelDef.setParentAttr(pfTypeInnerPanelUIModelDef);
    	}
    }
    
    protected void setupBandwidthPanel(JxUIModelDef parentUIModelDef) {
    	QoSProfileBWAllocationChartAssociation chartBuilder = new QoSProfileBWAllocationChartAssociation();
    	chartBuilder.setUIModelDefRootName("QoSProfileBWAllocationChartAssociationBean");
    	JxUIModelDef chartUIModelDef = chartBuilder.getUIModelDef();
    	JxUIModelDef bwInnerPanelUIModelDef = 
            parentUIModelDef.getChildFromPath(BANDWIDTH_INNER__FULL_PATH_DEF);
    	if (bwInnerPanelUIModelDef != null) {
    		bwInnerPanelUIModelDef.addChild(chartUIModelDef);
    		chartUIModelDef.setParentAttr(bwInnerPanelUIModelDef);
    	}
    }
   
    /**
     * The classify and rewrite grids both use CLASSIFY_LIST as their root name; they are kept
     * apart only by the step panel under which each is attached.
     */
    protected void setupClassifyBAPanel(JxUIModelDef parentUIModelDef) {
    	QoSProfileClassifyByBAGridViewAction classifyUiBuilder = new QoSProfileClassifyByBAGridViewAction();
    	classifyUiBuilder.setUIModelDefRootName(CLASSIFY_LIST);
    	JxUIModelDef innerPanelUIModelDef = 
    		parentUIModelDef.getChild(STEPS).getChild(CLASSIFY_BA_PANEL_DEF).getChild(CLASSIFY_BA_INNER_PANEL_DEF);
    	JxUIModelDef classifyBuilderDef = classifyUiBuilder.getUIModelDef();
    	if (innerPanelUIModelDef != null) {
    		innerPanelUIModelDef.addChild(classifyBuilderDef);
    		classifyBuilderDef.setParentAttr(innerPanelUIModelDef);
    	}
    }
   
    protected void setupRewritePanel(JxUIModelDef parentUIModelDef) {
    	QoSProfileClassifyByBAGridViewAction rewriteUiBuilder = new QoSProfileClassifyByBAGridViewAction();
    	rewriteUiBuilder.setUIModelDefRootName(CLASSIFY_LIST);
    	JxUIModelDef innerPanelUIModelDef = 
    		parentUIModelDef.getChild(STEPS).getChild(EGRESS_REWRITE_PANEL_DEF).getChild(CLASSIFY_BA_INNER_PANEL_DEF);
    	JxUIModelDef rewriteBuilderDef = rewriteUiBuilder.getUIModelDef();
    	if (innerPanelUIModelDef != null) {
    		innerPanelUIModelDef.addChild(rewriteBuilderDef);
    		rewriteBuilderDef.setParentAttr(innerPanelUIModelDef);
    	}
    }
    
    /**
     * Attaches the scheduler detail definition under SCHEDULER_DETAIL_BEAN, which binds the
     * scheduler tab's detail data on later submits.
     */
    protected void setupSchedulerPanel(JxUIModelDef parentUIModelDef) {
    	QoSProfileSchedulerDetailsBuilder schedulerDetail = new QoSProfileSchedulerDetailsBuilder();
    	schedulerDetail.setUIModelDefRootName(SCHEDULER_DETAIL_BEAN);
    	JxUIModelDef innerPanelUIModelDef = 
        	parentUIModelDef.getChild(STEPS).getChild(EGRESS_SCHEDULER_PANEL_DEF).getChild(EGRESS_SCHEDULER_INNER_PANEL_DEF);
    	JxUIModelDef schedulerDetailDef = schedulerDetail.getUIModelDef();
    	if (innerPanelUIModelDef != null) {
    		innerPanelUIModelDef.addChild(schedulerDetailDef);
        	schedulerDetailDef.setParentAttr(innerPanelUIModelDef);
    	}
    }
    
    protected String getSchemaPath(JxUIModelDef parentNode, String strChildId) {
        return parentNode.getChild(strChildId).getSchemaPath();
    }
    
    /**
     * Marks this view as dynamic.
     */
    public boolean isDynamicView() {
        return true;
    }
    
    /**
     * Converts the validated steps into a QoSProfile and creates it in the chosen domain through
     * the QoSArchitectPersistenceManagerEJB service. Errors raised before the create call, such as
     * a missing bandwidth selection, are thrown without an audit record; a failing create is
     * audited and then rethrown as ERR_QOS_PROFILE_CREATION carrying the cause's message.
     */
    protected void persistsData(QoSProfileStepsBean stepsBean) {       
        QoSArchitectPersistenceManager diffServDomainMgr = 
            (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
        
        QoSProfile qosProfile = new QoSProfile();
        QoSProfileTypePanelBean profileTypeBean = stepsBean.getProfileTypePanelBean();
        setProfileTypePanel(qosProfile, profileTypeBean);
        
        QoSProfileBandwidthPanelBean bwChartPanel = stepsBean.getBandwidthPanelBean();
    	setBWSetting(qosProfile, bwChartPanel);  
        
        QoSProfileBuildingBlockBean buildingBlockBean = profileTypeBean.getBuildingBlockBean();
        QoSProfileBWAllocationChartAssociationBean chartAssociationBean = 
        	bwChartPanel.getQoSProfileBWAllocationChartAssociationBean();
        // The selected classes of service from the bandwidth chart drive the rewrite rules and the
        // policer bandwidth. A null selection stops creation here with
        // ERR_QOS_PROFILE_ALLOCATE_BANDWIDTH.
        List<QoSProfileBWChartBean> selectedBWChart = chartAssociationBean.getSelectedCos();
        if (selectedBWChart == null)
        	throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_ALLOCATE_BANDWIDTH);
        String profileType = profileTypeBean.getProfileType();
        
        // The BA branch and the MF branch both build the classification from the classify tab with
        // the same call; the MF branch is reached only when none of the BA conditions hold.
        if (buildingBlockBean.getIngressBACheckbox() || profileType.equals(QoSProfileType.BA_X_TWO_LEVEL.toString()) ||
        	profileType.equals(QoSProfileType.BA_X_THREE_LEVEL.toString())) {
           	BAClassification baClassList = getBAClassificationList(stepsBean, selectedBWChart);
            qosProfile.setInBAClassification(baClassList);
         } else if (buildingBlockBean.getIngressMFCheckbox() || profileType.equals(QoSProfileType.MF_X_TWO_LEVEL.toString()) ||
          	 profileType.equals(QoSProfileType.MF_X_THREE_LEVEL.toString())) {
                BAClassification baClassList = getBAClassificationList(stepsBean, selectedBWChart);
                qosProfile.setInBAClassification(baClassList);
        } 
        
        if (buildingBlockBean.getIngressProlicerCheckbox()) {
            QoSProfilePolicerPanelBean policerBean = stepsBean.getIngressPolicerPanelBean();
            PolicerSet policerSet = getServiceOfferingList(policerBean, selectedBWChart, 
            	QoSMessageCode.ERR_QOS_PROFILE_NO_INGRESS_POLICER);
            qosProfile.setInPolicerSet(policerSet);
        }
        
        if (buildingBlockBean.getEgressPolicerCheckbox()) {
            QoSProfilePolicerPanelBean policerBean = stepsBean.getEgressPolicerPanelBean();
            PolicerSet policerSet = getServiceOfferingList(policerBean, selectedBWChart, 
                QoSMessageCode.ERR_QOS_PROFILE_NO_EGRESS_POLICER);
            qosProfile.setOutPolicerSet(policerSet);
        }
        
        if (buildingBlockBean.getEgressRewriteCheckbox()) {
            CoSRewriteRuleSet rewriteRuleSet = getRewriteRuleSet(stepsBean, selectedBWChart);
            qosProfile.setRewriteRules(rewriteRuleSet);
        }
        
   
        // The scheduler profile (ID and display name) is always set. The per-queue detail map is
        // added only for three-level profiles, whether chosen by checkbox or by profile type.
        QoSProfileSchedulerPanelBean scheduleBean = stepsBean.getEgressSchedulerPanelBean();
        SchedulerProfile schedulerProfile = getSchedulerProfile(scheduleBean);
        qosProfile.setEgressSchedulerProfile(schedulerProfile);
        
        if (buildingBlockBean.getEgressThreeLevelCheckbox() || 
            profileType.equals(QoSProfileType.BA_X_THREE_LEVEL.toString()) ||
            profileType.equals(QoSProfileType.MF_X_THREE_LEVEL.toString())) {
        	
        	qosProfile.setEgressSchedulerDetailMap(getThreeLevelScheduler(scheduleBean));
        }
        
        // The domain comes from the submitted bandwidth bean, while the helper lookups above read
        // the "SelectedDomain" cache entry that setWebCache stored from the same bean.
        Identifier domainID = Identifier.getIdentifier(bwChartPanel.getDomainID());
        
        QoSProfile profile = null;
        try {
        	// On success the audit text uses the name of the returned profile; on failure it uses
        	// the name typed in the wizard and records the unsaved profile object.
        	profile = diffServDomainMgr.createQoSProfileInDomain(qosProfile, domainID, null);
        	String description = 
        		 QoSAuditLogMessageCode.getMessage(QoSAuditLogMessageCode.AUDIT_LOG_DESC_PROFILECREATION_SUCCESS,
                     new Object[] { profile.getName() });
        	 setAuditLogRecord(profile, description, true);
        } catch (Exception e) {
        	e.printStackTrace();
        	String failureAuditLogString = 
        		 QoSAuditLogMessageCode.getMessage(QoSAuditLogMessageCode.AUDIT_LOG_DESC_PROFILECREATION_FAILURE,
                     new Object[] { profileTypeBean.getName() });
        	setAuditLogRecord(qosProfile, failureAuditLogString, false);
            throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_CREATION, 
            	new Object[] {e.getMessage()});
        }
        
    }
    
    /**
     * Names the map after the scheduler's display text and converts each queue of the detail bean
     * into a SchedulerDetail.
     */
    protected SchedulerDetailMap getThreeLevelScheduler(QoSProfileSchedulerPanelBean scheduleBean){
    	SchedulerDetailMap egressSchedulerDetailMap = new SchedulerDetailMap();
    	egressSchedulerDetailMap.setName(scheduleBean.getScheduler());
    	QoSProfileSchedulerDetailBean detailBean = scheduleBean.getSchedulerDetailBean();
    	egressSchedulerDetailMap.setSchedulerDetails(getSchedulerDetail(detailBean.getQueues()));
        
    	return egressSchedulerDetailMap;
    }
    
    /**
     * Each queue's class of service becomes the detail's name, forwarding class name and scheduler
     * name. Optional fields are set only when their text is non-empty; priority and buffer type
     * are translated through the SchedulerUtils maps before use.
     */
    protected Collection<SchedulerDetail> getSchedulerDetail(Collection<QoSProfileQueuesBean> queueList) {
        List<SchedulerDetail> detailList = new ArrayList<SchedulerDetail>();    
        for (QoSProfileQueuesBean q : queueList) {
            SchedulerDetail schedulerDetail = new SchedulerDetail();
            
            schedulerDetail.setName(q.getCos());
            schedulerDetail.setForwardingClassName(q.getCos());
         	schedulerDetail.setSchedulerName(q.getCos());
            if ((null != q.getQPriority()) && !q.getQPriority().isEmpty()){
            	schedulerDetail.setPriority((SchedulerPriorityType)SchedulerUtils.QPriorityMap.get(q.getQPriority()));    
            }
            
            if ((null != q.getBufferType()) && !q.getBufferType().isEmpty()){
            	// The buffer type text is mapped through reversebufferTypeMap, and the mapped
            	// value's string form is parsed as the integer code.
            	schedulerDetail.setBufferSizeType(Integer.parseInt(SchedulerUtils.reversebufferTypeMap.get(q.getBufferType()).toString()));
            }
            
            if ((null != q.getTransmitRateType()) && !q.getTransmitRateType().isEmpty()){
            	schedulerDetail.setTransmitRateType(TxRateType.getTxRateIntValue(q.getTransmitRateType()));
            }
            
            if ((null != q.getBufferSize()) && !q.getBufferSize().isEmpty()){
            	schedulerDetail.setBufferSize(Integer.parseInt(q.getBufferSize()));
            }
            
            String excessPriority = q.getExcessPriority();
            if ((null != excessPriority) && (excessPriority.length()!=0)){
            	schedulerDetail.setExcessPriority(SchedulerPriorityType.getSchedulerPriorityTypeByString(excessPriority));
            }
            
            // Any parse failure, including a null or empty string, sets the excess rate to -1:
            // "20" gives 20, while "" or "abc" gives -1.
            try {
                schedulerDetail.setExcessRate(Integer.parseInt(q.getExcessRate()));
            } catch (Exception e) {
               schedulerDetail.setExcessRate(-1);
            }
            
            if ((null != q.getTransmitRate()) && !q.getTransmitRate().isEmpty()){
            	// Transmit rate is parsed as a long, unlike the int fields above.
            	schedulerDetail.setTransmitRateValue(Long.parseLong(q.getTransmitRate()));
            }
            
            schedulerDetail.setPLPs(getDropProfiles(q));

            detailList.add(schedulerDetail);
        }
        
        return detailList;
    }
    
    /**
     * Returns an empty collection when the queue has no drop profile rows. Rows still set to
     * "Please select ..." or null are skipped. Each remaining row becomes a SchedulerPLP whose
     * shared drop profile is referenced by name only.
     */
    protected Collection<SchedulerPLP> getDropProfiles(QoSProfileQueuesBean q) {
    	List<Object> dpList = q.getDropProfiles();
    	Collection<SchedulerPLP> plps = new ArrayList<SchedulerPLP>();
    	if (q.getDropProfiles() == null || q.getDropProfiles().isEmpty()) {
    		return plps;
    	}
    	
    	for (Object obj : dpList) {
    		QoSDomainDropProfileBean dp = (QoSDomainDropProfileBean)obj;
    		String dpName = dp.getDropProfile();
    		if (dpName == null || dpName.equals("Please select ..."))
    			continue;
    		SchedulerPLP plp = new SchedulerPLP();
    		String lossPriority = dp.getLossPriority();
    		plp.setPLP(PLPActionType.getPLPActionType(lossPriority));
    		DropProfile dropProfile = new DropProfile();
    		dropProfile.setName(dp.getDropProfile());
    		plp.setSharedDropProfile(dropProfile);
    		plps.add(plp);
    	}
    	return plps;
    }
    
    /**
     * Builds rewrite rules in the order of the selected bandwidth chart. Every rewrite row whose
     * class of service matches a selected one adds a rule, so a class with two rows gives two
     * rules, and rows for unselected classes are left out.
     */
    protected CoSRewriteRuleSet getRewriteRuleSet(QoSProfileStepsBean stepsBean,
    		 List<QoSProfileBWChartBean> bwChartBean) {
        QoSProfileClassifyPanelBean rewritePanelBean = 
        	stepsBean.getEgressRewritePanelBean();
        
        CoSRewriteRuleSet rewriteRuleSet = new CoSRewriteRuleSet();
        rewriteRuleSet.setCodePointType(
            CodePointType.getCodePointType(rewritePanelBean.getCodePointType()));
        
        String selectedDomain = (String)
            JxServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
        
        // Fetches the domain's classes of service once for the forwarding class lookups in the
        // loop.
        CoSRewriteRuleSet clsServices = QoSUtils.getDomainCos(QoSMessageCode.ERR_QOS_PROFILE_CREATION, 
        		selectedDomain);
        
        List<Object> rewriteList = rewritePanelBean.getClassifyList();
        if (rewriteList == null)
        	throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_NO_REWRITE);
        String cos = null;
        String c = null;
        QoSProfileClassifyBean rewriteBean = null;
        for (QoSProfileBWChartBean bwChart : bwChartBean) {
        	 cos = bwChart.getCos();
        	 for (Object rewrite : rewriteList) {
        		 rewriteBean = (QoSProfileClassifyBean)rewrite;
        		 c = rewriteBean.getCos();
        		 if (c.equals(cos)) {
        			 CoSRewriteRule rewriteRule = buildRewriteRule(cos, rewriteBean, clsServices, rewritePanelBean);       		
                     rewriteRuleSet.addRewriteRule(rewriteRule);
        		 }
        	 }
        }
       
        return rewriteRuleSet;
    }

    /**
     * Each rule holds one marking PLP. The loss priority is set unless it is null or the
     * placeholder, and only the first converted code point is used, so "3,5" marks with the byte
     * for "3".
     */
    protected CoSRewriteRule buildRewriteRule(String cos, 
    	QoSProfileClassifyBean rewrite, CoSRewriteRuleSet clsServices, 
    		QoSProfileClassifyPanelBean rewritePanelBean) {
        CoSRewriteRule rewriteRule = new CoSRewriteRule();
        rewriteRule.setName(cos);
        rewriteRule.setForwardingClassName(getForwardingClass(cos, clsServices));
        
        PLPInMarking plp = new PLPInMarking();
        String lossPriority = rewrite.getLossPriority();
        if (lossPriority != null && !lossPriority.equals("Please select ...")) 
        	plp.setPLP(PLPActionType.getPLPActionType(lossPriority));
        
        byte[] codePoints = getCodePoints(rewrite);
        if (codePoints != null)
        	plp.setCodePoint(codePoints[0]);
        
        rewriteRule.addPLP(plp);
        
        return rewriteRule;
    }
    
    /**
     * Copies the name, uses the comments as the description, and resolves the profile type from
     * its display string.
     */
    protected void setProfileTypePanel(QoSProfile qosProfile, 
        QoSProfileTypePanelBean profileTypeBean) {
        qosProfile.setName(profileTypeBean.getName());
        qosProfile.setDescription(profileTypeBean.getComments());
        qosProfile.setQoSProfileType(QoSProfileType.getQoSProfileTypeByString(
            profileTypeBean.getProfileType()));
    }   
    
    protected SchedulerProfile getSchedulerProfile(QoSProfileSchedulerPanelBean scheduleBean) {
    	SchedulerProfile schedulerProfile = new SchedulerProfile();
    	schedulerProfile.setId(scheduleBean.getSchedulerID());
    	schedulerProfile.setName(scheduleBean.getScheduler());
    	return schedulerProfile;
    }
    
    /**
     * Groups classify rows by class of service into BAClass entries, in first-appearance order;
     * each row adds one PLP to its class. For rows (Gold, low, "1"), (Gold, high, "2"), (Silver,
     * low, "3") the result is Gold with two PLPs and Silver with one. All classify rows are
     * included whatever the bandwidth chart selection.
     */
    protected BAClassification getBAClassificationList(QoSProfileStepsBean stepsBean,
    	 List<QoSProfileBWChartBean> bwChartBean) {
        QoSProfileClassifyPanelBean classifyPanelBean = 
        	stepsBean.getClassifyByBAPanelBean();
        
        BAClassification baList = new BAClassification();
        baList.setCodePointType(
            CodePointType.getCodePointType(
                classifyPanelBean.getCodePointType()));
        
        String selectedDomain = (String)
            JxServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
        
        CoSRewriteRuleSet clsServices = QoSUtils.getDomainCos(QoSMessageCode.ERR_QOS_PROFILE_CREATION, 
        	selectedDomain);
        
        List<Object> classifyList = classifyPanelBean.getClassifyList();
        
        if (classifyList == null)
        	throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_NO_CLASSIFY);
        
        QoSProfileClassifyBean classifyBean = null;
        String cos = null;
        BAClass baClass = null;
        boolean addFlag = false;
        for (Object classify : classifyList) {
        	classifyBean = (QoSProfileClassifyBean)classify;
        	cos = classifyBean.getCos();
            baClass = findClassify(cos, baList);
            if (baClass == null) {
            	baClass = new BAClass();
            	baClass.setName(cos);
            	// A new class takes its ID and forwarding class from the domain's classes of
            	// service; getCosID falls back to the class name itself, while getForwardingClass
            	// gives null for an unknown class.
            	baClass.setID(getCosID(cos, clsServices));
            	baClass.setForwardingClassName(getForwardingClass(cos, clsServices));
            	addFlag = true;
            } else
        		addFlag = false;
            
        	buildBAClassification(baClass, classifyBean);
          
           	if (addFlag)
        		baList.addBAClass(baClass);
        }

        return baList;
    }
    
    /**
     * Linear search by class name; null when the classification has no classes yet or none
     * matches.
     */
    protected BAClass findClassify(String cos, BAClassification baList) {
    	Collection<BAClass> baClasses = baList.getBAClasses();
    	if (baClasses == null)
    		return null;
    	for (BAClass baClass : baClasses) {
    		if (cos.equals(baClass.getName()))
    			return baClass;
    	}
    	return null;
    	
    }
    
    /**
     * Adds one PLP for the row. A single space is treated as unset, as are null and the
     * placeholder; the code points are attached only when getCodePoints returns an array.
     */
    protected void buildBAClassification(BAClass baClass, 
    	QoSProfileClassifyBean classifyBean) {
        PLPInClass plp = new PLPInClass();
        String lossPriority = classifyBean.getLossPriority();
        if ((lossPriority != null) && !lossPriority.equals(" ") && !lossPriority.equals("Please select ...")) 
            plp.setPLP(PLPActionType.getPLPActionType(lossPriority));
        byte[] codePoints = getCodePoints(classifyBean);
        if (codePoints != null)
        	plp.setCodePoints(codePoints);
        baClass.addPLP(plp);
    }
    
    /**
     * Converts a comma-separated code point string into bytes for the row's own code point type.
     * An empty, null or placeholder string gives null. A token is left at 0 when the type is unset
     * or the token is the placeholder, so the array always has one entry per token.
     */
    protected byte[] getCodePoints(QoSProfileClassifyBean classify) {
       String codeType = classify.getCodePointType();
       String cp = classify.getCodePoints();
       if (cp == null || cp.equals("") || cp.equals("Please select ..."))
    	   return null;
       String[] tokens = cp.split(",");
       if (tokens.length <= 0)
    	   return null;
       byte[] codePoints = new byte[tokens.length];
       for (int i = 0; i < codePoints.length; i++) {
    	   if (codeType != null && !codeType.equals("Please select ...") &&
    		   tokens[i] != null && !tokens[i].equals("Please select ..."))
    		   codePoints[i] = getCodeTypeCodePoints(codeType, tokens[i]);
       }
        
       return codePoints;
    }
    
    /**
     * Maps a code point name to its byte through the enum of the given type; an unrecognised type
     * gives 0.
     */
    protected byte getCodeTypeCodePoints(String codeType, String codePoint) {
        if (codeType.equals(CodePointType.DSCP.toString()))
            return DSCPType.getDSCPTypeByString(codePoint).getCode();
        if (codeType.equals(CodePointType.DOT1P.toString()))
            return DOT1PType.getDOT1PType(codePoint).getCode();
        if (codeType.equals(CodePointType.EXP.toString()))
            return EXPType.getEXPType(codePoint).getCode();
        if (codeType.equals(CodePointType.IPPrecedence.toString()))
            return IPPrecedenceType.getIPPrecedenceType(codePoint).getCode();
        return 0;
    }
    
    /**
     * The default bandwidth is always stored; minimum, maximum and increment are added as a range
     * only when the default is marked editable, matching the fields the form enables.
     */
    protected void setBWSetting(QoSProfile qosProfile, 
    	QoSProfileBandwidthPanelBean bwChartBean) {
    	IntegerAttributeModel attribut = new IntegerAttributeModel();
    	attribut.setDefaultValue(new Integer(bwChartBean.getBWDef()));
    	if (bwChartBean.getBWDefEditable())
    		attribut.setComplexRange(bwChartBean.getBWMin(), bwChartBean.getBWMax(), bwChartBean.getBWInc());
    	qosProfile.setBWAttribute(attribut);
    }

    /**
     * Builds one Policer per forwarding class, not per class-of-service name, because findPolicer
     * matches on forwarding class. Policer type and bandwidth allocation come from the first row
     * of each group, and every row adds a PLP. A null grid list fails with the caller's message
     * code.
     */
    protected PolicerSet getServiceOfferingList(QoSProfilePolicerPanelBean policerBean,
    		List<QoSProfileBWChartBean> selectedBWChart, int messageCode) {
   	   List<Object> policerList = policerBean.getPolicerList();
   	   if (policerList == null)
   		   throw new JxException(messageCode);
        
        PolicerSet policerSet = new PolicerSet();
        
        String selectedDomain = (String)
            JxServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
        
        CoSRewriteRuleSet clsServices = QoSUtils.getDomainCos(QoSMessageCode.ERR_QOS_PROFILE_CREATION, 
        	selectedDomain);
              
        Policer trafficPipe = null;
        String cos = null;
        boolean addFlag = false;
        for (Object policer : policerList) {
        	QoSProfilePolicerGridBean policerGridBean = (QoSProfilePolicerGridBean)policer;
        	cos = policerGridBean.getCos();
            trafficPipe = findPolicer(cos, policerSet, clsServices);
            if (trafficPipe == null) {
            	trafficPipe = new Policer();
            	trafficPipe.setForwardingClassName(getForwardingClass(cos, clsServices));
            	setBWAllocation(trafficPipe, cos, selectedBWChart);
                trafficPipe.setPolicerType(PolicerType.getPolicerType(policerGridBean.getPolicerType()));
                addFlag = true;
            } else
        		addFlag = false;
           	buildServiceOffering(policerGridBean, trafficPipe);

           	if (addFlag)
        		policerSet.addPolicer(trafficPipe);
        }
        return policerSet;
    }
    
    /**
     * Looks up the forwarding class of the given class of service and returns the existing policer
     * carrying it, or null.
     */
    protected Policer findPolicer(String cos, PolicerSet policerSet,CoSRewriteRuleSet clsServices) {
    	String fcNmae = getForwardingClass(cos, clsServices);
    	Collection<Policer> policers = policerSet.getPolicers();
    	if (policers == null)
    		return null;
    	for (Policer policer : policers) {
    		if (fcNmae.equals(policer.getForwardingClassName()))
    			return policer;
    	}
    	return null;
    }

    /**
     * Uses the bandwidth of the first selected chart entry with the same class of service; with no
     * match the policer's allocation is left unset.
     */
    protected void setBWAllocation(Policer trafficPipe, String cos, List<QoSProfileBWChartBean> selectedBWChart) {
    	for (QoSProfileBWChartBean selected : selectedBWChart) {
    		if (cos.equals(selected.getCos())) {
    			trafficPipe.setBWAllocation(selected.getBwAlloc());
    			break;
    		}
    	}
    }
    
    /**
     * Turns one grid row into a PLP entry. Each colour is set only when non-empty, and a yellow of
     * "N/A" is skipped like an empty one.
     */
    protected void buildServiceOffering(QoSProfilePolicerGridBean policer, Policer trafficPipe) {
    	PLPInPolicer plpInPolicer = new PLPInPolicer();
        String value = policer.getLossPriority();
        if (value != null && value.length() != 0)
        	plpInPolicer.setPLP(PLPActionType.getPLPActionType(value));
        value = policer.getGreen();
        if (value != null && value.length() != 0)
        	plpInPolicer.setGreenPLP(PLPActionType.getPLPActionType(value));
        value = policer.getYellow();
        if (value != null && value.length() != 0 &&
        	!value.equals("N/A"))
        	plpInPolicer.setYellowPLP(PLPActionType.getPLPActionType(value));
        value = policer.getRed();
        if (value != null && value.length() != 0)
        	plpInPolicer.setRedPLP(PLPActionType.getPLPActionType(value));   
        trafficPipe.addPLP(plpInPolicer);
    }
    
    /**
     * Domain ID of the named class of service, or the name itself when the domain does not list
     * it.
     */
    protected String getCosID(String cos, CoSRewriteRuleSet clsServices) {
        Collection<CoSRewriteRule> clsServicess = clsServices.getRewriteRules(); 
    	for (CoSRewriteRule clsService : clsServicess) {
    		if (cos.equals(clsService.getName()))
    			return clsService.getID();
    	}
    	
    	return cos;
    }

    /**
     * Forwarding class name of the named class of service, or null when the domain does not list
     * it.
     */
    protected String getForwardingClass(String cos, CoSRewriteRuleSet clsServices) {
        Collection<CoSRewriteRule> clsServicess = clsServices.getRewriteRules(); 
    	for (CoSRewriteRule clsService : clsServicess) {
    		if (cos.equals(clsService.getName()))
    			return clsService.getForwardingClassName();
    	}
    	
    	return null;
    }
    
    /**
     * First policer row with the given class of service, or null.
     */
    protected QoSProfilePolicerGridBean getCosPolicer(String cos, List<Object> policerList) {
    	for (Object policer : policerList) {
    		QoSProfilePolicerGridBean pl = (QoSProfilePolicerGridBean)policer;
    		if (cos.equals(pl.getCos()))
    			return pl;
    	}
    	return null;
    }
    
    /**
     * Returns null when no bandwidth bean or chart is given, throws
     * ERR_QOS_PROFILE_ALLOCATE_BANDWIDTH when the chart has no selected classes, and otherwise
     * returns the selection.
     */
    public static List<QoSProfileBWChartBean> getSelectedCos(QoSProfileBandwidthPanelBean cachedBean) {
        if (cachedBean == null)
            return null;
        QoSProfileBWAllocationChartAssociationBean bwChart = 
            cachedBean.getQoSProfileBWAllocationChartAssociationBean();
        if (bwChart == null)
            return null;
        List<QoSProfileBWChartBean> selectedCos = bwChart.getSelectedCos();
        if (selectedCos.size() == 0)
            throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_ALLOCATE_BANDWIDTH);
        
        return selectedCos;
    }
    
    /**
     * Collects the distinct PLP values that the rows of one class of service use across green,
     * yellow and red, leaving out empty, placeholder, "N/A" and DISCARD values. For example green
     * "low", yellow "low" and red DISCARD give the set {"low"}.
     */
    protected static Set<String> getPolicerPlps(String cos, List<Object> policeGridRows) {
        Set<String> plpSet = new HashSet<String>();
        String greenPlp = null;
        String yellowPlp = null;
        String redPlp = null;
        for (Object row : policeGridRows) {
            QoSProfilePolicerGridBean r = (QoSProfilePolicerGridBean)row;
            if (!cos.equals(r.getCos()))
                continue;
            greenPlp = r.getGreen();
            if (greenPlp != null && greenPlp.length() != 0 && 
            	!greenPlp.equals("Please select ...") &&
            	!greenPlp.equals("N/A") &&
            	!greenPlp.equals(PLPActionType.DISCARD.toString()))
                plpSet.add(greenPlp);
            yellowPlp = r.getYellow();
            if (yellowPlp != null && yellowPlp.length() != 0 && 
            	!yellowPlp.equals("Please select ...") &&
            	!yellowPlp.equals("N/A") && 
            	!yellowPlp.equals(PLPActionType.DISCARD.toString()))
               plpSet.add(yellowPlp);
            redPlp = r.getRed();
            if (redPlp != null && redPlp.length() != 0 && 
            	!redPlp.equals("Please select ...") &&
            	!redPlp.equals("N/A") &&
            	!redPlp.equals(PLPActionType.DISCARD.toString()))
               plpSet.add(redPlp);
        }
        
        return plpSet;
    }
    
    /**
     * Reads the cached profile bean; false when it, its building block bean or its profile type is
     * missing, otherwise the egress policer checkbox state.
     */
    public static boolean isEgressPolicerChecked() {
    	QoSProfileTypePanelBean profileTypeBean = 
        	(QoSProfileTypePanelBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("ProfileBean");
        if (profileTypeBean == null)
        	return false;
        
        QoSProfileBuildingBlockBean buildingBlock = profileTypeBean.getBuildingBlockBean();
        String profileType = profileTypeBean.getProfileType();
        if (buildingBlock == null || profileType == null)
        	return false;
        
        return buildingBlock.getEgressPolicerCheckbox();
    }
  
    /**
     * True when the cached profile has the egress three-level block ticked or is one of the two
     * three-level types; false with no cached profile or building block bean.
     */
    public static boolean isLevelThreeScheduler() {
    	QoSProfileTypePanelBean profileTypeBean = 
        	(QoSProfileTypePanelBean)JxAbstractServlet.getCurrentJxWebCache().getAttribute("ProfileBean");
        if (profileTypeBean == null)
        	return false;
        
        QoSProfileBuildingBlockBean buildingBlock = profileTypeBean.getBuildingBlockBean();
        if (buildingBlock == null)
        	return false;
        String profileType = profileTypeBean.getProfileType();
        if (!buildingBlock.getEgressThreeLevelCheckbox() && 
        	!profileType.equals(QoSProfileType.BA_X_THREE_LEVEL.toString()) &&
        	!profileType.equals(QoSProfileType.MF_X_THREE_LEVEL.toString()))
        	return false;
       
        return true;
    }
    
   
    /**
     * Returns the BA classes of the first inbound classifier of the cached "SelectedDomain". Any
     * failure while fetching is printed and rethrown as ERR_QOS_PROFILE_CREATION; a domain without
     * classifiers gives ERR_QOS_PROFILE_NO_UPLINKS_CLASSIFIER.
     */
    protected static Collection<BAClass> getDomainClassifier() {
    	 String selectedDomain = (String)
         JxAbstractServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
    	 
    	 Collection<BAClass> baClasses = null;
    	 try {
    		 DiffServDomain domain = QoSUtils.getDomainDOForSelectedDomain(Integer.parseInt(selectedDomain));
    		 Collection<BAClassification> classifiers = domain.getInClassifier();
    		 if (classifiers != null) {
    			 BAClassification classifier = classifiers.iterator().next();
    			 baClasses =  classifier.getBAClasses();
    		 }
    	 } catch (Exception e) {
           	e.printStackTrace();
             throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_CREATION, 
                	new Object[] {e.getMessage()});    		 
    	 }
    	 
    	 if (baClasses == null) {
    		 throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_NO_UPLINKS_CLASSIFIER);
    	 }
    	 return baClasses;
    }


    /**
     * Splits the list into runs of consecutive rows with the same class of service and hands each
     * run to addSortedList with a running ID. For Gold(high), Gold(low), Silver(low) the output is
     * Gold low id 1, Gold high id 2, Silver low id 3. Rows of one class that are not adjacent form
     * separate runs.
     */
    public static List sortPolicerList(List<Object> policerList) {
        List<Object> sortedList = new ArrayList<Object>();
        List<QoSProfilePolicerGridBean> sameCosList = new ArrayList<QoSProfilePolicerGridBean>();
        QoSProfilePolicerGridBean policer = null;
        QoSProfilePolicerGridBean sortedPolicer = null;
        String cos = null;
        int id = 1;

        for (Object obj : policerList) {
            policer = (QoSProfilePolicerGridBean)obj;
            if (cos == null || cos.equals(policer.getCos()))
            {
                sameCosList.add(policer);
                cos = policer.getCos();
                continue;
            }
            addSortedList(id, sortedList, sameCosList);
            id += sameCosList.size();
            // removeAll with the list itself empties it for the next run; the sorted list already
            // holds the beans.
            sameCosList.removeAll(sameCosList);
            sameCosList.add(policer);
            cos = policer.getCos();
        }

        // Flushes the last run. An empty input passes an empty run, which adds nothing.
        addSortedList(id, sortedList, sameCosList);

        return sortedList;
    }

    // Appends the rows of one class of service in loss-priority order, renumbering them from the given id
    public static void addSortedList(int id, List<Object> sortedList, List<QoSProfilePolicerGridBean> sameCosList) {
        // A row whose loss priority matches none of the four values keeps its current ID as its
        // rank.
        String plp = null;
        for (QoSProfilePolicerGridBean bean : sameCosList) {
            plp = bean.getLossPriority();
            if (plp.equals(PLPActionType.LOW.toString())) 
                bean.setId(1);
            else if (plp.equals(PLPActionType.MEDIUM_LOW.toString())) 
                bean.setId(2);
            else if (plp.equals(PLPActionType.MEDIUM_HIGH.toString())) 
                bean.setId(3);
            else if (plp.equals(PLPActionType.HIGH.toString())) 
                bean.setId(4);
            
        }

        // Picks rows in ascending rank order, renumbering each with the running id. Rows of equal
        // rank keep their input order. Example: a group of HIGH then LOW, starting at id 5, comes
        // out as LOW with id 5, then HIGH with id 6.
        List<QoSProfilePolicerGridBean> ranked = new ArrayList<QoSProfilePolicerGridBean>(sameCosList);
        Collections.sort(ranked, new Comparator<QoSProfilePolicerGridBean>() {
            public int compare(QoSProfilePolicerGridBean a, QoSProfilePolicerGridBean b) {
                return a.getId() < b.getId() ? -1 : (a.getId() > b.getId() ? 1 : 0);
            }
        });
        for (QoSProfilePolicerGridBean bean : ranked) {
            bean.setId(id++);
            sortedList.add(bean);
        }
    }
    
    
    /**
     * Removes every wizard key from the web cache, including the cached step panel and the
     * ALREADY_SETUP marker. The next wizard therefore builds a fresh panel tree, and its first
     * saveData grafts the nested definitions again.
     */
    protected void cleanUp(String eventData) {
    	JxServlet.getCurrentJxWebCache().removeAttribute("PlofileSteppanel");
    	JxServlet.getCurrentJxWebCache().removeAttribute("SelectedDomain");
    	JxServlet.getCurrentJxWebCache().removeAttribute("SelectedRow");
    	JxServlet.getCurrentJxWebCache().removeAttribute("SelectedCOS");
    	JxServlet.getCurrentJxWebCache().removeAttribute("CurrentGrid");
    	JxServlet.getCurrentJxWebCache().removeAttribute("ClassifyBean");
        JxServlet.getCurrentJxWebCache().removeAttribute("NewRow");
        JxServlet.getCurrentJxWebCache().removeAttribute("WriteBean");
    	JxServlet.getCurrentJxWebCache().removeAttribute("ProfileBean");
		JxServlet.getCurrentJxWebCache().removeAttribute("BandwidthBean");
		JxServlet.getCurrentJxWebCache().removeAttribute("ClassifyBABean");
		JxServlet.getCurrentJxWebCache().removeAttribute("WriteBean");
	   	JxServlet.getCurrentJxWebCache().removeAttribute("CachedScheduler");
		JxServlet.getCurrentJxWebCache().removeAttribute("CachedSchedulerDetailBean");
		JxServlet.getCurrentJxWebCache().removeAttribute("CachedSchedulerNewRow");
		JxServlet.getCurrentJxWebCache().removeAttribute("AlreadySetup");
		JxServlet.getCurrentJxWebCache().removeAttribute("CurrentEgressPolicerGrid");
		JxServlet.getCurrentJxWebCache().removeAttribute("SelectedEgressPolicerRow");
		JxServlet.getCurrentJxWebCache().removeAttribute("NewEgressPolicerRow");
		JxServlet.getCurrentJxWebCache().removeAttribute("SeletedEgressPolicerCos");
		JxServlet.getCurrentJxWebCache().removeAttribute("SelectedHelpCos");
    }
    
}
