/*
 * Builds a multi-step wizard for creating a QoS profile and handles the data it loads and submits.
 * constructUIModel lays out a step panel with General, Classify, Police and Schedule steps, links
 * combo boxes to server-side combo actions and marks which steps depend on which. loadData seeds
 * the classify and police steps and returns the bound beans as JSON. saveData parses the submitted
 * JSON back into beans. On "stepsubmit" it caches the bandwidth chart and classify list in the web
 * cache, and on "finish" it validates them and builds and creates a QoSProfile through the
 * persistence manager. cleanUp clears the web-cache keys that these steps and the related combo
 * and grid actions share.
 */
package net.jalnero.jmp.client.action.profiles.create;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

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
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.qos.DOT1PType;
import net.jalnero.jmp.cems.qos.DSCPType;
import net.jalnero.jmp.cems.qos.EXPType;
import net.jalnero.jmp.cems.qos.IPPrecedenceType;
import net.jalnero.jmp.client.model.profiles.GeneralInfoBeanInterface;
import net.jalnero.jmp.client.model.profiles.IngressClassifyBeanInterface;
import net.jalnero.jmp.client.model.profiles.IngressPolicerBeanInterface;
import net.jalnero.jmp.client.model.profiles.QoSPrifileScheduleBeanInterface;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWAllocationChartAssociationBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileBWChartBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileClassifySerializableBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileIngressClassifyBean;
import net.jalnero.jmp.client.model.profiles.QoSProfileIngressPoliceGridBeanInterface;
import net.jalnero.jmp.client.model.profiles.QoSProfileStepPanelInterface;
import net.jalnero.jmp.client.model.profiles.QoSProfileStepsInterface;
import net.jalnero.jmp.client.utils.QoSUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.qos.common.BAClass;
import net.jalnero.jmp.qos.common.BAClassification;
import net.jalnero.jmp.qos.common.BooleanAttributeModel;
import net.jalnero.jmp.qos.common.ClassOfService;
import net.jalnero.jmp.qos.common.CoSRewriteRule;
import net.jalnero.jmp.qos.common.CoSRewriteRuleSet;
import net.jalnero.jmp.qos.common.CodePointType;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.IntegerAttributeModel;
import net.jalnero.jmp.qos.common.PLPActionType;
import net.jalnero.jmp.qos.common.PLPInClass;
import net.jalnero.jmp.qos.common.Policer;
import net.jalnero.jmp.qos.common.PolicerSet;
import net.jalnero.jmp.qos.common.PolicerType;
import net.jalnero.jmp.qos.common.QoSArchitectException;
import net.jalnero.jmp.qos.common.QoSProfile;
import net.jalnero.jmp.qos.common.QoSProfileType;
import net.jalnero.jmp.qos.common.SchedulerProfile;
import net.jalnero.jmp.qos.common.constant.QoSMessageCode;
import net.jalnero.jmp.qos.common.constant.auditlog.QoSAuditLogMessageCode;
import net.jalnero.jmp.qos.ejb.QoSArchitectPersistenceManager;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/**
 * Several UI-building methods store the combos they create in fields so that later builders in the
 * same pass can associate hidden fields or dependent combos with them.
 */
public class QoSProfileAddBuilderAction extends JxStepUIBuilderAction
{
    public static final String stepParentDef = "QoSProfileAddBuilderAction_Steps_IngressClassifyBean";
    /**
     * Name of the classify step's inner container; saveData looks up the same "InnerPanelBean"
     * child to hang the classify grid definition under it.
     */
    public static final String innerPanelDef = "InnerPanelBean";
    private static final int FIELD_WIDTH = 300;
    /**
     * Shared width of the General Settings and Bandwidth Settings field sets.
     */
    public static final int FIELD_SET_WIDTH = 750;

    /**
     * Field names double as binding names, so each must match a property of the bound step bean
     * interface.
     */
    private static final String NAME = "Name";
    private static final String COMMENTS = "Comments";
    private static final String PROFILETYPE = "ProfileType";
    private static final String DOMAIN = "Domain";
    /**
     * DomainID receives the domain combo's code and becomes the Identifier in persistsData, while
     * Domain receives only the selected text.
     */
    private static final String DOMAINID = "DomainID";

    /**
     * Bandwidth field names; setBWSetting reads the same values back through the general bean's BW
     * getters.
     */
    private static final String BW_DEFAULT = "BWDef";
    private static final String BW_MIN = "BWMin";
    private static final String BW_MAX = "BWMax";
    private static final String BW_INC = "BWInc";

    private static final String CODE_POINT_TYPE = "CodePointType";
    private static final String CODE_POINT_TYPE_LABEL = "Code Point Type";
    private static final String SCHEDULER = "Scheduler";
    private static final String SCHEDULER_TYPE = "SchedulerType";
    /**
     * SchedulerID carries the combo's code, which getSchedulerProfile copies into the
     * SchedulerProfile ID.
     */
    private static final String SCHEDULERID = "SchedulerID";
    
    /**
     * Set by createDomainListCombo; createHiddenDomainField links to it only if it is already set.
     */
    protected JxComboBoxUIModel domainCombo;
    /**
     * Must be assigned before createSchedulerListCombo runs, because the scheduler list combo
     * attaches its reload association to it.
     */
    protected JxComboBoxUIModel typeCombo;
    /**
     * Set by createSchedulerListCombo and read by createHiddenSchedulerField.
     */
    protected JxComboBoxUIModel schdlrCombo;
    
    /**
     * Steps are added to the step panel in this order: general, the UNI Ingress label, classify,
     * police, the UNI Egress label and schedule. Each step also gets a binding interface and a
     * dependency list that points at an earlier step's schema path.
     */
    protected JxUIModel constructUIModel()
    {
        // The root name comes from getUIModelDefRootName, so every schema path here starts with
        // "QoSProfileAddBuilderAction"; the path string that saveData looks up depends on this.
        JxStepPanelUIModel stepPanel = new JxStepPanelUIModel(getUIModelDefRootName(), "QoSProfileAddBuilderAction");
        stepPanel.putBindingProperty(QoSProfileStepPanelInterface.class);
        // These binding interfaces let JxReflectionBasedDataStoreBinder map the root and its Steps
        // child to the proxy beans used in loadData and saveData.
        stepPanel.getStepsUIModelDef().putBindingProperty(QoSProfileStepsInterface.class);

        JxFormPanelUIModel generalPanel = new JxFormPanelUIModel("GeneralInfoBean","General");
        generalPanel.putStringProperty("xtype", "jxCompositeFormPanel");        
        generalPanel.putStringProperty("layout", "form");
        stepPanel.addChild(generalPanel);

        // The general panel is filled after it is added to the step panel, so its children get
        // schema paths under it.
        constructGeneralPanel(generalPanel);

        JxLabelUIModel prNode = new JxLabelUIModel("UNIIngress", "UNI Ingress");
        prNode.getUIModelDef().setDecoration( true );
        stepPanel.addChild(prNode);        
        
        JxPanelUIModel ingressClassifyPanel = constructIngressClassifyPanel(stepPanel);
        JxPanelUIModel ingressPolicePanel = constructIngressPolicePanel(stepPanel);
        
        // Both ingress steps record the UNI Ingress label's schema path as their parent path; the
        // schedule step does the same with the UNI Egress label below.
        ingressClassifyPanel.putStringProperty("parentPath", prNode.getUIModelDef().getSchemaPath());
        ingressPolicePanel.putStringProperty("parentPath", prNode.getUIModelDef().getSchemaPath());
        
        JxLabelUIModel egress = new JxLabelUIModel("UNIEgress", "UNI Egress");
        egress.getUIModelDef().setDecoration( true );
        stepPanel.addChild(egress);
        JxFormPanelUIModel egressSchedulerPanel = new JxFormPanelUIModel("QoSPrifileScheduleBean","Schedule");
        constructSchedulerPanel(egressSchedulerPanel);
        stepPanel.addChild(egressSchedulerPanel);
        egressSchedulerPanel.putStringProperty("parentPath", egress.getUIModelDef().getSchemaPath());
        
        // Each step's binding interface must match the getter on QoSProfileStepsInterface that
        // saveData, validateData and persistsData call for that step.
        generalPanel.getUIModelDef().putBindingProperty(GeneralInfoBeanInterface.class);
        ingressClassifyPanel.getUIModelDef().putBindingProperty(IngressClassifyBeanInterface.class);
        ingressPolicePanel.getUIModelDef().putBindingProperty(IngressPolicerBeanInterface.class);
        egressSchedulerPanel.getUIModelDef().putBindingProperty(QoSPrifileScheduleBeanInterface.class);

        // The classify and police steps both receive the same dependency property object, and it
        // names only the general panel's path.
        Collection<JxUIModelProperty> dependencies = new ArrayList<JxUIModelProperty>();
        dependencies.add(JxUIModelProperty.createStringProperty("generalPanel", generalPanel.getUIModelDef().getSchemaPath(),null,false));
        JxUIModelProperty depProp = JxUIModelProperty.createCollectionProperty("dependencies",dependencies, null, false);
        ingressClassifyPanel.putProperty(depProp);
        ingressPolicePanel.putProperty(depProp);

        // The schedule step depends on the classify step instead of the general step.
        Collection<JxUIModelProperty> dependencies1 = new ArrayList<JxUIModelProperty>();
        dependencies1.add(JxUIModelProperty.createStringProperty("ingressClassifyPanel", ingressClassifyPanel.getUIModelDef().getSchemaPath(),null,false));
        JxUIModelProperty depProp1 = JxUIModelProperty.createCollectionProperty("dependencies",dependencies1, null, false);
        egressSchedulerPanel.putProperty(depProp1);

        return stepPanel;
    }
    
    
    /**
     * Fills the given schedule form with an egress icon, the scheduler type combo, the scheduler
     * list combo and the hidden scheduler text field, and returns the same form.
     */
    protected JxFormPanelUIModel constructSchedulerPanel(JxFormPanelUIModel uiModel)
    {
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(),"");
        panelUIModel.putNumberProperty("labelWidth", 180);
        
        JxButtonUIModel egressIconBtn = new JxButtonUIModel("button", "", "");
        egressIconBtn.setStyleButton("icon", "jx-qos-profile-egress");
        uiModel.addChild(egressIconBtn);

        JxLabelUIModel label = new JxLabelUIModel("Label", "Specify scheduler for this profile");
        label.getUIModelDef().setDecoration( true );
        panelUIModel.addChild(label);

        typeCombo = new JxComboBoxUIModel(SCHEDULER_TYPE, "Scheduler type", "text", "code");
        // The type choices are fetched over HTTP from SchedulerTypeComboBoxAction rather than
        // listed here.
        typeCombo.setHttpProxyUrl(JxServlet.constructActionURL(SchedulerTypeComboBoxAction.class));        
        uiModel.addChild(typeCombo);

        // Order matters: createSchedulerListCombo sets schdlrCombo, and createHiddenSchedulerField
        // links to it only when it is not null.
        uiModel.addChild(createSchedulerListCombo());
        uiModel.addChild(createHiddenSchedulerField());
        
        return uiModel;
    }
    
    /**
     * Builds the required, non-editable scheduler combo whose items come from
     * SchedulerComboBoxAction, with "text" shown and "code" bound to SchedulerID.
     */
    protected JxComboBoxUIModel createSchedulerListCombo()
    {
        schdlrCombo = new JxComboBoxUIModel(SCHEDULERID, SCHEDULER, "text", "code");
        schdlrCombo.setHttpProxyUrl(JxServlet.constructActionURL(SchedulerComboBoxAction.class));
        schdlrCombo.putBooleanProperty("allowBlank", false);
        schdlrCombo.putBooleanProperty("editable", false);
        // When a scheduler type is selected, this combo reloads its store with a filter, passing
        // getCompositeFilter as the method property; typeCombo must therefore not be null here.
        schdlrCombo.setAssociation(typeCombo, "select", "reloadStoreDataWithFilter", "passthrough",new Object[]{
                new JxUIModelProperty[]{
                JxUIModelProperty.createStringProperty("method", "getCompositeFilter", null, false)
                }});
        return schdlrCombo;
    }
    
    /**
     * Builds the hidden Scheduler field that receives the scheduler combo's last selected text on
     * each select. If schdlrCombo is still null, the field is returned with no link.
     */
    protected JxTextFieldUIModel createHiddenSchedulerField()
    {
        JxTextFieldUIModel id = new JxTextFieldUIModel(SCHEDULER, SCHEDULER);
        id.putBooleanProperty("hidden", true);
        id.putBooleanProperty("hideLabel", true);

        if (null != schdlrCombo)
        {
            id.setAssociation(schdlrCombo, "select", "setValue", "passthrough", new Object[]{
                    new JxUIModelProperty[]{
                    JxUIModelProperty.createStringProperty("method", "getLastSelectionText", null, false)
                    }});
        }
        return id;
    }
    
    /**
     * Adds the classify step to the step panel itself and returns it, so the caller can set its
     * parent path, binding and dependencies.
     */
    protected JxPanelUIModel constructIngressClassifyPanel(JxStepPanelUIModel stepPanel)
    {
        JxPanelUIModel ingressClassifyPanel = new JxPanelUIModel("IngressClassifyBean","Classify");
        
        stepPanel.addChild(ingressClassifyPanel);
        ingressClassifyPanel.putStringProperty("xtype", "jxCompositeFormPanel");
        ingressClassifyPanel.putStringProperty("layout","form");
        ingressClassifyPanel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
        ingressClassifyPanel.putNumberProperty("height", 500);
        
        JxPanelUIModel panel = new JxPanelUIModel("");
        panel.getUIModelDef().setDecoration(true);
        ingressClassifyPanel.addChild(panel);
        // A two-column layout places the ingress icon in the narrow column and the code point type
        // combo in the wide one.
        setIconPanelLayout(panel);

        JxButtonUIModel ingressIconBtn = new JxButtonUIModel("button", "", "");
        ingressIconBtn.setStyleButton("icon", "jx-qos-profile-ingress");
        panel.addChild(ingressIconBtn);
        
        // The combo's values are the CodePointType toString texts, which getCodeTypeCodePoints
        // later compares against the same texts.
        ArrayList choices = new ArrayList();
        choices.add(CodePointType.DSCP.toString());
        choices.add(CodePointType.DOT1P.toString());
        choices.add(CodePointType.IPPrecedence.toString());
        JxComboBoxUIModel cpTypeComboBox = new JxComboBoxUIModel(CODE_POINT_TYPE, choices, CODE_POINT_TYPE_LABEL, "text");
        cpTypeComboBox.setEditable(false);
        cpTypeComboBox.putBooleanProperty("allowBlank", false);
        panel.addChild(cpTypeComboBox);
        panel.putNumberProperty("labelWidth", 120);
       
        // The inner panel starts empty; the code point type combo below carries its schema path,
        // the event id jxajaxconstructui and the URL of
        // QoSProfileRowEditGridBuilderNativeJsAction.
        JxPanelUIModel innerPanelUIModel = new JxPanelUIModel(innerPanelDef);
        ingressClassifyPanel.addChild(innerPanelUIModel);
        innerPanelUIModel.putStringProperty("layout", "fit");
        
        // No classify grid is built in this method; saveData adds the "ClassifyList" grid
        // definition under InnerPanelBean before it parses the submitted data.
        cpTypeComboBox.putStringProperty("associatedEventId", "jxajaxconstructui");        
        cpTypeComboBox.putStringProperty("associatedPath", innerPanelUIModel.getUIModelDef().getSchemaPath());
        cpTypeComboBox.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");
        cpTypeComboBox.putStringProperty("associatedURL",  JxServlet.constructActionURL(QoSProfileRowEditGridBuilderNativeJsAction.class));
        innerPanelUIModel.getUIModelDef().setDecoration(true);

        return ingressClassifyPanel;
    }

    /**
     * Two-column table layout with widths 0.2 and 0.8, used by both ingress steps to put an icon
     * beside a combo or label.
     */
    private void setIconPanelLayout(JxPanelUIModel containerUIModel)
    {
        JxTableFormLayout layout = new JxTableFormLayout(containerUIModel);
        ArrayList colWidths = new ArrayList();
        colWidths.add("0.2");        
        colWidths.add("0.8");
        layout.setColumnNWidth(containerUIModel, 2, colWidths);
    }     
    
    /**
     * Adds the police step to the step panel and embeds the grid built by
     * QoSProfileIngressPoliceGridAction; loadData fills that grid from the same action's static
     * getData.
     */
    protected JxPanelUIModel constructIngressPolicePanel(JxStepPanelUIModel stepPanel)
    {
        JxPanelUIModel ingressPoliceUIModel = new JxPanelUIModel("IngressPolicerBean", "Police");
        ingressPoliceUIModel.putNumberProperty("width", 500);
        ingressPoliceUIModel.putStringProperty("layout", "form");
        stepPanel.addChild(ingressPoliceUIModel);

        JxPanelUIModel panel = new JxPanelUIModel("");
        panel.getUIModelDef().setDecoration(true);
        ingressPoliceUIModel.addChild(panel);
        setIconPanelLayout(panel);
                
        JxButtonUIModel ingressIconBtn = new JxButtonUIModel("button", "", "");
        ingressIconBtn.setStyleButton("icon", "jx-qos-profile-ingress");
        ingressIconBtn.putStringProperty("style", "margin-top:10px; margin-bottom:10px;");
        panel.addChild(ingressIconBtn);

        JxLabelUIModel label = new JxLabelUIModel("Label", "Select the policer settings for each class of service");
        label.putStringProperty("cls", "jxBoldWhiteLabel");
        label.getUIModelDef().setDecoration(true);
        panel.addChild(label);
        
        QoSProfileIngressPoliceGridAction policeGridAction = new QoSProfileIngressPoliceGridAction();
        JxUIModel policeGrid = policeGridAction.constructUIModel(ingressPoliceUIModel);
        ingressPoliceUIModel.addChild(policeGrid);
        
        ingressPoliceUIModel.getUIModelDef().putBindingProperty(IngressPolicerBeanInterface.class);
        return ingressPoliceUIModel;
    }

    /**
     * Builds the proxy beans for the step panel, its steps, classify and police, fills them, binds
     * them against this builder's model definition and returns the store as JSON. Only the
     * classify and police steps receive values here.
     */
    public String loadData()
    {
        QoSProfileStepPanelInterface stepPanelBean =(QoSProfileStepPanelInterface) JxDynamicProxy.getProxy(QoSProfileStepPanelInterface.class);
        QoSProfileStepsInterface stepsBean = (QoSProfileStepsInterface) JxDynamicProxy.getProxy(QoSProfileStepsInterface.class);
        
        QoSProfileClassifySerializableBean cachedClassifyBean = (QoSProfileClassifySerializableBean)
                                            JxServlet.getCurrentJxWebCache().getAttribute("ClassifyBean");
        
        // Defaults to DOT1P. After a stepsubmit that carried a classify list, saveData has cached
        // a ClassifyBean, and its code point type replaces the default, so returning to the wizard
        // keeps the earlier choice until cleanUp removes it.
        String cpType = CodePointType.DOT1P.toString();
        if(cachedClassifyBean != null)
        {
            IngressClassifyBeanInterface cachedClassify = cachedClassifyBean.getClassifyBean();
            cpType = cachedClassify.getCodePointType();
        }

        IngressClassifyBeanInterface classifyBean = (IngressClassifyBeanInterface) JxDynamicProxy.getProxy(IngressClassifyBeanInterface.class);
        
        classifyBean.setCodePointType(cpType);
        
        IngressPolicerBeanInterface policerBean = (IngressPolicerBeanInterface) JxDynamicProxy.getProxy(IngressPolicerBeanInterface.class);
        // The police grid rows come from QoSProfileIngressPoliceGridAction.getData, not from any
        // cached state.
        policerBean.setPoliceBean(QoSProfileIngressPoliceGridAction.getData());

        stepsBean.setIngressClassifyBean(classifyBean);
        stepsBean.setIngressPolicerBean(policerBean);
        stepPanelBean.setSteps(stepsBean);
        JxUIModelDef uiModelDef = getUIModelDef();

        // The store is built against getUIModelDef(), so bean properties only appear in the JSON
        // where the model definition has matching nodes.
        JxDataStore dataStore = new JxReflectionBasedDataStoreBinder().createStore(stepPanelBean, uiModelDef, null);

        return new JxDataStoreJSONExternalizer(uiModelDef).toString(dataStore);
    }

    /**
     * Returns null for any selection.
     */
    protected Object fetchObject(ArrayList selectedDataList)
    {
        return null;
    } 
    
    /**
     * Strips the first and last characters and splits the rest on commas, for example "[a,b,c]"
     * gives a, b and c. Tokens are not trimmed, so "[a, b]" gives "a" and " b". Input of two
     * characters or fewer, such as "[]", gives an empty list, and data must not be null.
     */
    protected ArrayList convertToDataArray(String data)
    {
        ArrayList dataArray = new ArrayList();
        
        if(data.length() > 2)
        {
            // drop the enclosing first and last characters, then split on commas
            char[] strNew = new char[data.length() - 2];
            data.getChars(1, data.length() - 1, strNew, 0);        
            
            data = String.valueOf(strNew); 
    
            String[] tokens = data.split(",");
            Collections.addAll(dataArray, tokens);            
        }

        return dataArray;
    } 

    /**
     * The model definition must contain nodes for the parts built on demand before parsing: the
     * bandwidth chart under the general step's EmptyPanel and the classify grid under the classify
     * step's InnerPanelBean. Otherwise the externalizer has no nodes to map those values to.
     */
    public void saveData(String dataString)
    {
        QoSProfileBWAllocationChartAssociation  chartBuilder = new QoSProfileBWAllocationChartAssociation();
        // The chart's root name matches the QoSProfileBWAllocationChartAssociationBean type that
        // the general bean returns, which lets its posted values bind to that bean.
        chartBuilder.setUIModelDefRootName("QoSProfileBWAllocationChartAssociationBean");
        
        JxUIModelDef chartUIModelDef = chartBuilder.getUIModelDef();
        JxUIModelDef parentUIModelDef = getUIModelDef();

        // The path joins the root, Steps, GeneralInfoBean and EmptyPanel with underscores,
        // matching the EmptyPanel container that constructGeneralPanel adds; if no such node is
        // found, the chart definition is not attached.
        JxUIModelDef emptyPanelUIModelDef = parentUIModelDef.getChildFromPath(
        		"QoSProfileAddBuilderAction_Steps_GeneralInfoBean_EmptyPanel");
        
        if(emptyPanelUIModelDef != null)
        {
            emptyPanelUIModelDef.addChild(chartUIModelDef);
            chartUIModelDef.setParentAttr(emptyPanelUIModelDef);
        }

        QoSprofileClassfyGridViewAction gridBuilder = new QoSprofileClassfyGridViewAction();
        gridBuilder.setUIModelDefRootName("ClassifyList");
   
        // This chain of getChild calls assumes the Steps, IngressClassifyBean and InnerPanelBean
        // nodes all exist, because the result is used without a null check.
        JxUIModelDef innerPanelUIModelDef = parentUIModelDef.getChild("Steps").getChild("IngressClassifyBean")
                                                                               .getChild("InnerPanelBean");

        JxUIModelDef gridBuilderDef = gridBuilder.getUIModelDef();
        innerPanelUIModelDef.addChild(gridBuilderDef);
        gridBuilderDef.setParentAttr(innerPanelUIModelDef);

        JxUIModelDef uiModelDef = parentUIModelDef;

        // The JSON is parsed against the whole root definition, and the reflection binder builds
        // the step panel bean using this class's class loader.
        JxDataStore store = new JxDataStoreJSONExternalizer(uiModelDef).fromString(dataString);
        QoSProfileStepPanelInterface bean=(QoSProfileStepPanelInterface) 
              (new JxReflectionBasedDataStoreBinder().createBean(this.getClass().getClassLoader(), store));

        // The event id picks the work to do. "finish" validates and then persists, so a validation
        // exception stops the request before anything is created. "stepsubmit" only caches, and
        // any other event parses the data and returns.
        String evenID = this.getRequest().getEvent().getEventId();
        QoSProfileStepsInterface stepsBean =(QoSProfileStepsInterface) bean.getSteps();
        
        if(evenID.equals("finish"))
        {
            validateData(stepsBean);
            persistsData(stepsBean);
        }
        else if(evenID.equals("stepsubmit"))
        {
            GeneralInfoBeanInterface generalInfoBean =stepsBean.getGeneralInfoBean();
            // The cache key must stay the same as the one cleanUp removes; the value is the chart
            // association bean holding the selected classes of service.
            JxServlet.getCurrentJxWebCache().setAttribute("GenealBean", generalInfoBean.getQoSProfileBWAllocationChartAssociationBean());

            IngressClassifyBeanInterface classifyBean =stepsBean.getIngressClassifyBean();
            // A ClassifyBean is cached only when the submitted classify list is not null, so a
            // stepsubmit that carries no classify list leaves any earlier cached value in place.
            if(classifyBean.getClassifyList() != null)
            {
                QoSProfileClassifySerializableBean clBean = new QoSProfileClassifySerializableBean(classifyBean);
                JxServlet.getCurrentJxWebCache().setAttribute("ClassifyBean", clBean);                
            }
        }
    }

    /**
     * Throws a JxException on the first classify row whose code points are null, empty or the
     * "Please select ..." placeholder, and on the first police row with no policer type. A null
     * classify list ends the check before the police rows are looked at, and a null police list
     * passes.
     */
    protected void validateData(QoSProfileStepsInterface stepsBean)
    {
        IngressClassifyBeanInterface classifyBean =stepsBean.getIngressClassifyBean();
        List<Object> classifyList = classifyBean.getClassifyList();
        
        if(classifyList == null)
        {
            return;
        }

        QoSProfileIngressClassifyBean cBean = null;
        String codePoints = null;

        for(Object obj : classifyList)
        {
            cBean = (QoSProfileIngressClassifyBean)obj;
            codePoints = cBean.getCodePoints();

            if((codePoints == null)||(codePoints.length() == 0)||(codePoints.equals("Please select ...")))
            {
                throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_NO_CODE_POINTS);
            }
        }

        IngressPolicerBeanInterface policerBean =stepsBean.getIngressPolicerBean();
        List<Object> policeList = policerBean.getPoliceBean();
        
        if(policeList == null)
        {
            return;
        }

        String policerType = null;
        QoSProfileIngressPoliceGridBeanInterface pBean = null;        
        
        for(Object obj : policeList)
        {
            pBean = (QoSProfileIngressPoliceGridBeanInterface)obj;
            policerType = pBean.getPolicerType();

            if((policerType == null)||(policerType.length() == 0))
            {
                throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_NO_POLICER);
            }
        }
    }

    /**
     * Assembles a QoSProfile from all steps and creates it in the domain identified by the general
     * step's DomainID. An audit record is written on success and on failure; a failure is
     * reported as a JxException.
     */
    protected void persistsData(QoSProfileStepsInterface stepsBean)
    {
        // The persistence manager is looked up by its JNDI-style name on each call.
        QoSArchitectPersistenceManager diffServDomainMgr = 
            (QoSArchitectPersistenceManager)JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");

        QoSProfile qosProfile = new QoSProfile();
        
        GeneralInfoBeanInterface generalInfoBean =stepsBean.getGeneralInfoBean();
        // The bandwidth attribute is set before the name, type and per-class settings.
        setBWSetting(qosProfile, generalInfoBean);

        IngressClassifyBeanInterface classifyBean =stepsBean.getIngressClassifyBean();
        QoSPrifileScheduleBeanInterface scheduleBean =stepsBean.getQoSPrifileScheduleBean();
    
        qosProfile.setName(generalInfoBean.getName());
        qosProfile.setDescription(generalInfoBean.getComments());
        // The profile type text comes from the choices in getProfileTypeChoices and is turned back
        // into a QoSProfileType here.
        qosProfile.setQoSProfileType(QoSProfileType.getQoSProfileTypeByString(generalInfoBean.getProfileType()));
        

        // The policer set and the BA classification are both built from the selected classes of
        // service in the general step's chart bean, one entry per class. The code point type then
        // applies to the whole classification.
        PolicerSet soList = getServiceOfferingList(stepsBean);
        
        BAClassification baClassList = getBAClassificationList(stepsBean);
        baClassList.setCodePointType(CodePointType.getCodePointType(classifyBean.getCodePointType()));
        qosProfile.setInBAClassification(baClassList);
        qosProfile.setInPolicerSet(soList);
        
        SchedulerProfile schedulerProfile = getSchedulerProfile(scheduleBean);
        qosProfile.setEgressSchedulerProfile(schedulerProfile);
        
        Identifier domainID = Identifier.getIdentifier(generalInfoBean.getDomainID());
        QoSProfile profile = null;
    	try 
    	{
            // If creation succeeds, the audit record uses the profile returned by the manager; the
            // catch block below instead records the profile assembled locally.
            profile = diffServDomainMgr.createQoSProfileInDomain(qosProfile, domainID, null);
            String description = QoSAuditLogMessageCode.getMessage(QoSAuditLogMessageCode.AUDIT_LOG_DESC_PROFILECREATION_SUCCESS,
                    new Object[] {profile.getName()});
            setAuditLogRecord(profile,description, true);
		} 
    	catch (Exception e) 
    	{
    		// Any exception in the try block writes a failure audit record with the entered name
    		// and is rethrown as a JxException that carries the original message.
    		e.printStackTrace();
            String description = QoSAuditLogMessageCode.getMessage(QoSAuditLogMessageCode.AUDIT_LOG_DESC_PROFILECREATION_FAILURE,
            new Object[] {generalInfoBean.getName()});
            setAuditLogRecord(qosProfile, description, false);
			throw new JxException( QoSMessageCode.ERR_QOS_PROFILE_CREATION, new Object[] {
			    		e.getMessage()});
		}  
    }
    
    /**
     * The default bandwidth is always set. The min, max and increment range is added only when
     * BWDefEditable is checked, which matches the UI, where the range fields are disabled unless
     * that box is checked. For example, default 10 with the box checked and range 1, 100, 5 gives
     * default 10 with that range; with the box unchecked, only 10 is stored.
     */
    protected void setBWSetting(QoSProfile qosProfile,  GeneralInfoBeanInterface generalInfoBean)
    {
        IntegerAttributeModel attribut = new IntegerAttributeModel();

        attribut.setDefaultValue(new Integer(generalInfoBean.getBWDef()));
        
        if(generalInfoBean.getBWDefEditable()) 
        {
            attribut.setComplexRange(generalInfoBean.getBWMin(), generalInfoBean.getBWMax(), generalInfoBean.getBWInc());
        }

        qosProfile.setBWAttribute(attribut);
    }
    
    
    /**
     * Builds one Policer per selected class of service, in the order of the chart bean's selected
     * list; an empty selection gives an empty set. The domain's rewrite rules come from QoSUtils
     * using the "SelectedDomain" web-cache value, which cleanUp removes.
     */
    protected PolicerSet getServiceOfferingList(QoSProfileStepsInterface stepsBean)
    {
        GeneralInfoBeanInterface generalInfoBean =stepsBean.getGeneralInfoBean();
        IngressClassifyBeanInterface classifyBean = stepsBean.getIngressClassifyBean();
        IngressPolicerBeanInterface policerBean = stepsBean.getIngressPolicerBean();
        QoSPrifileScheduleBeanInterface scheduleBean = stepsBean.getQoSPrifileScheduleBean();
        List<Object> policerList = policerBean.getPoliceBean();

        QoSProfileBWAllocationChartAssociationBean bwAlloc = generalInfoBean.getQoSProfileBWAllocationChartAssociationBean();
        
        List<QoSProfileBWChartBean> selectedCos = bwAlloc.getSelectedCos();
        
        PolicerSet soList = new PolicerSet();
        String selectedDomain = (String)JxServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
        CoSRewriteRuleSet clsServices = QoSUtils.getDomainCos(QoSMessageCode.ERR_QOS_PROFILE_CREATION, selectedDomain);

        for (QoSProfileBWChartBean selected : selectedCos)
        {
            Policer trafficPipe = buildServiceOffering(selected, clsServices, classifyBean, scheduleBean,
                    policerList);
            soList.addPolicer(trafficPipe);
        }
        
        return soList;
        
    }

    /**
     * Mirrors getServiceOfferingList but builds one BAClass per selected class of service, using
     * the same selected list and the same domain rule lookup.
     */
    protected BAClassification getBAClassificationList(QoSProfileStepsInterface stepsBean)
    {
        GeneralInfoBeanInterface generalInfoBean =stepsBean.getGeneralInfoBean();
        IngressClassifyBeanInterface classifyBean = stepsBean.getIngressClassifyBean();
        IngressPolicerBeanInterface policerBean = stepsBean.getIngressPolicerBean();
        QoSPrifileScheduleBeanInterface scheduleBean = stepsBean.getQoSPrifileScheduleBean();
        List<Object> policerList = policerBean.getPoliceBean();

        QoSProfileBWAllocationChartAssociationBean bwAlloc = generalInfoBean.getQoSProfileBWAllocationChartAssociationBean();
        
        List<QoSProfileBWChartBean> selectedCos = bwAlloc.getSelectedCos();
        
        BAClassification soList = new BAClassification();
        String selectedDomain = (String)JxServlet.getCurrentJxWebCache().getAttribute("SelectedDomain");
        CoSRewriteRuleSet clsServices = QoSUtils.getDomainCos(QoSMessageCode.ERR_QOS_PROFILE_CREATION, selectedDomain);

        for (QoSProfileBWChartBean selected : selectedCos)
        {
            BAClass trafficPipe = buildBAClassification(selected, clsServices, classifyBean, scheduleBean, policerList);
        
            soList.addBAClass(trafficPipe);
        }
        
        return soList;
    }
    
    /**
     * Every selected class needs a row with the same cos name in policerList, because
     * getCosPolicer returns null otherwise and the color lookups below would fail. A color's PLP
     * action is set only when its text is not empty. Yellow is also skipped for "N/A", so a row
     * with yellow "N/A" and an empty red sets only the green action.
     */
    protected Policer buildServiceOffering(QoSProfileBWChartBean selected, CoSRewriteRuleSet clsServices, 
            IngressClassifyBeanInterface classifyBean, QoSPrifileScheduleBeanInterface scheduleBean, 
            List<Object> policerList)
    {
            String cos = selected.getCos();
            
            CoSRewriteRule cosService = new CoSRewriteRule();
            cosService.setName(cos);         
            cosService.setID(getCosID(cos, clsServices));
            cosService.setForwardingClassName(getForwardingClass(cos, clsServices));

            Policer trafficPipe = new Policer();
            trafficPipe.setBWAllocation(selected.getBwAlloc());
            // The forwarding class name is the class-of-service name itself, not the value found
            // by getForwardingClass.
            trafficPipe.setForwardingClassName(cos);
            
            QoSProfileIngressPoliceGridBeanInterface policer = getCosPolicer(cos, policerList);
            
            String value = policer.getGreen();
            if ((value != null) && (value.length() != 0))
            {
                trafficPipe.setGreenPLP(PLPActionType.getPLPActionType(value));
            }
            value = policer.getYellow();
            if ((value != null) && (value.length() != 0) && !value.equals("N/A"))
            {
                trafficPipe.setYellowPLP(PLPActionType.getPLPActionType(value));
            }
            value = policer.getRed();
            if ((value != null) && (value.length() != 0))
            {
                trafficPipe.setRedPLP(PLPActionType.getPLPActionType(value));
            }
            
            trafficPipe.setPolicerType(PolicerType.getPolicerType(policer.getPolicerType()));
        
            return trafficPipe;
    }
    
    /**
     * Builds a BAClass named after the class of service, with one empty PLPInClass. Code points
     * are set only when getCodePoints finds a non-empty classify row for that class, so a class
     * with no row keeps no code points.
     */
    protected BAClass buildBAClassification(QoSProfileBWChartBean selected, CoSRewriteRuleSet clsServices, 
            IngressClassifyBeanInterface classifyBean, QoSPrifileScheduleBeanInterface scheduleBean, 
            List<Object> policerList)
    {
            String cos = selected.getCos();
            
            ClassOfService cosService = new ClassOfService();
            cosService.setName(cos);         
            cosService.setID(getCosID(cos, clsServices));
            cosService.setForwardingClassName(getForwardingClass(cos, clsServices));

            BAClass trafficPipe = new BAClass();
            trafficPipe.setForwardingClassName(cos);
            trafficPipe.setName(cos);
            PLPInClass plp = new PLPInClass();
            trafficPipe.addPLP(plp);
            
            byte[] codePoints = getCodePoints(cos, classifyBean);
            
            if(codePoints != null)
            {
                trafficPipe.setCodePoints(codePoints);
            }

            QoSProfileIngressPoliceGridBeanInterface policer = getCosPolicer(cos, policerList);
            
            return trafficPipe;
    }

    

    /**
     * Returns null when there is no classify list, no row for the class or an empty code point
     * string. Otherwise the first matching row's comma-separated list is converted token by token
     * with the step's code point type, so three tokens give a three-byte array in the same order.
     * Tokens are not trimmed before conversion.
     */
    protected byte[] getCodePoints(String cos, IngressClassifyBeanInterface classifyBean)
    {
        List<Object> classifyList = classifyBean.getClassifyList();
        String codeType = classifyBean.getCodePointType();

        if (classifyList == null)
        {
            return null;
        }

        for (Object classify : classifyList)
        {
            QoSProfileIngressClassifyBean cl = (QoSProfileIngressClassifyBean)classify;
            
            if (cos.equals(cl.getCos()))
            {
                String cp = cl.getCodePoints();

                if((cp == null)||(cp.equals("")))
                {
                    return null;
                }
                
                String[] tokens = cp.split(",");
                byte[] codePoints = new byte[tokens.length];
                for (int i = 0; i < codePoints.length; i++)
                { 
                    codePoints[i] = getCodeTypeCodePoints(codeType, tokens[i]);                    
                }
                return codePoints;
            }
        }
        return null;
    }

    /**
     * Compares the type text with each CodePointType's toString and uses that type's lookup to get
     * the byte code. Any other text gives 0, and codeType must not be null.
     */
    protected byte getCodeTypeCodePoints(String codeType, String codePoint)
    {
        if(codeType.equals(CodePointType.DSCP.toString()))
        {
            return DSCPType.getDSCPTypeByString(codePoint).getCode();
        }

        if(codeType.equals(CodePointType.DOT1P.toString()))
        {
            return DOT1PType.getDOT1PType(codePoint).getCode();
        }

        if(codeType.equals(CodePointType.EXP.toString()))
        {
            return EXPType.getEXPType(codePoint).getCode();
        }

        if(codeType.equals(CodePointType.IPPrecedence.toString()))
        {
            return IPPrecedenceType.getIPPrecedenceType(codePoint).getCode();
        }
        
        return 0;
    }
    
    /**
     * Returns the ID of the first rule whose name equals cos and falls back to cos itself when
     * none matches, unlike getForwardingClass, which returns null in that case.
     */
    protected String  getCosID(String cos, CoSRewriteRuleSet clsServices)
    {
        for (CoSRewriteRule clsService : clsServices.getRewriteRules())
        {
            if (cos.equals(clsService.getName()))
            {
                return clsService.getID();
            }
        }
        
        return cos;
    }
    
    protected String  getForwardingClass(String cos, CoSRewriteRuleSet clsServices)
    {
        for (CoSRewriteRule clsService : clsServices.getRewriteRules())
        {
            if (cos.equals(clsService.getName()))
            {
                return clsService.getForwardingClassName();
            }
        }
        
        return null;
    }
    
    
    /**
     * Returns the first police row whose cos equals the given name, or null; policerList must not
     * be null.
     */
    protected QoSProfileIngressPoliceGridBeanInterface getCosPolicer(String cos, List<Object> policerList)
    {
        for (Object policer : policerList)
        {
            QoSProfileIngressPoliceGridBeanInterface pl = (QoSProfileIngressPoliceGridBeanInterface) policer;
            if (cos.equals(pl.getCos()))
            {
                return pl;
            }
        }

        return null;
    }
    
    
    /**
     * Only the ID is filled in, taken from the SchedulerID value bound to the scheduler combo's
     * code.
     */
    protected SchedulerProfile getSchedulerProfile(QoSPrifileScheduleBeanInterface scheduleBean)
    {
        SchedulerProfile schedulerProfile = new SchedulerProfile();
        schedulerProfile.setID(scheduleBean.getSchedulerID());
        
        return schedulerProfile;
    }
    
    /**
     * This root name begins every schema path, including the EmptyPanel path string used in
     * saveData.
     */
    protected String getUIModelDefRootName()
    {
        return "QoSProfileAddBuilderAction";
    }
    
    protected boolean isDynamicView()
    {
        return true;
    }

    /**
     * Builds the General Settings field set, then an EmptyPanel container, then the Bandwidth
     * Settings field set, all inside the general step. The domain combo carries the EmptyPanel
     * path and the URL of QoSProfileBWAllocChartAssociationNativeJsAction, and saveData attaches
     * the chart definition under that same EmptyPanel.
     */
    protected JxFormPanelUIModel constructGeneralPanel(JxFormPanelUIModel generalPanel)
    {
        JxFieldSetUIModel generalSettings = new JxFieldSetUIModel("General", "General Settings");
        generalSettings.getUIModelDef().setDecoration(true);
        generalSettings.putStringProperty("cls", "jx-fieldset");
        generalSettings.putNumberProperty("width", FIELD_SET_WIDTH);
        setTableLayout(generalSettings, 2);

        JxTextFieldUIModel name = new JxTextFieldUIModel(NAME, "Name");
        // The name is required, at most 50 characters long and checked with the alphaName vtype.
        name.putNumberProperty("maxLength", 50);
        name.setValidate(true);
        name.setVType("alphaName");
        name.putBooleanProperty("allowBlank", false);
        
        ArrayList<String> profileTypeChoices = getProfileTypeChoices();
        JxComboBoxUIModel type = new JxComboBoxUIModel(PROFILETYPE, profileTypeChoices, "Profile type", "text");
        type.setEditable(false);
        type.putBooleanProperty("allowBlank", false);
        
        JxTextAreaUIModel comments = new JxTextAreaUIModel(COMMENTS, "Comments");
        
        generalSettings.addChild(name);
        generalSettings.addChild(type);        
        generalSettings.addChild(comments);
        
        // The domain combo must be created before createHiddenDomainField so that the hidden field
        // can link to domainCombo.
        JxComboBoxUIModel domainID = createDomainListCombo();
        
        generalSettings.addChild(domainID);
        generalSettings.addChild(createHiddenDomainField());
        generalPanel.addChild(generalSettings);

        JxContainerUIModel innerPanelUIModel = new JxContainerUIModel("EmptyPanel");
        generalPanel.addChild(innerPanelUIModel);
        innerPanelUIModel.getUIModelDef().setDecoration( true );
        innerPanelUIModel.putStringProperty("layout", "fit");

        domainID.putStringProperty("associatedPath", innerPanelUIModel.getUIModelDef().getSchemaPath());
        domainID.putStringProperty("associatedHanderXType", "jxCompositeFormPanel");
        domainID.putStringProperty("associatedURL", 
                JxServlet.constructActionURL(QoSProfileBWAllocChartAssociationNativeJsAction.class));


        JxFieldSetUIModel bwSettings = new JxFieldSetUIModel("Bandwidth", "Bandwidth Settings");
        bwSettings.getUIModelDef().setDecoration(true);
        bwSettings.putNumberProperty("width", FIELD_SET_WIDTH);
        bwSettings.putStringProperty("style","margin-left:5px");
        bwSettings.putNumberProperty("labelWidth",180);
        generalPanel.addChild(bwSettings);
        populateBwSettings(bwSettings);

        return generalPanel;
    }
    /**
     * Three columns with widths 0.42, 0.06 and 0.42, so a min field, the dash label and a max
     * field share one row.
     */
    protected void setBwSettingTableLayout(JxUIModel uiModel)
    {
        JxTableFormLayout layout = new JxTableFormLayout(uiModel);
        ArrayList colWidths = new ArrayList();
        
        colWidths.add("0.42");  
        colWidths.add("0.06");        
        colWidths.add("0.42");

        layout.setColumnNWidth(uiModel, 3, colWidths);
    }    
    
    /**
     * Five profile types; their toString texts are what the combo submits and what persistsData
     * converts back with getQoSProfileTypeByString.
     */
    protected ArrayList<String> getProfileTypeChoices()
    {
        ArrayList choices = new ArrayList();
        
        choices.add(QoSProfileType.MF_X_THREE_LEVEL.toString());        
        choices.add(QoSProfileType.MF_X_TWO_LEVEL.toString());        
        choices.add(QoSProfileType.BA_X_THREE_LEVEL.toString());
        choices.add(QoSProfileType.BA_X_TWO_LEVEL.toString());
        choices.add(QoSProfileType.CUSTOMIZABLE.toString());
       
        return choices; 
    }    
  
    /**
     * Required, non-editable combo whose items come from DomainComboBoxAction, with the code bound
     * to DomainID.
     */
    protected JxComboBoxUIModel createDomainListCombo()
    {
        domainCombo = new JxComboBoxUIModel(DOMAINID, "Domain", "text", "code");
        domainCombo.setHttpProxyUrl(JxServlet.constructActionURL(DomainComboBoxAction.class));
        domainCombo.putBooleanProperty("allowBlank", false);
        domainCombo.putBooleanProperty("editable", false);
        
        return domainCombo;
    }

    /**
     * Builds the hidden Domain field that receives the domain combo's last selected text on each
     * select; it is left unlinked if domainCombo has not been created yet.
     */
    protected JxTextFieldUIModel createHiddenDomainField()
    {
        JxTextFieldUIModel id = new JxTextFieldUIModel(DOMAIN, "Domain");
        id.putBooleanProperty("hidden", true);
        id.putBooleanProperty("hideLabel", true);

        if (null != domainCombo)
        {
            id.setAssociation(domainCombo, "select", "setValue", "passthrough", new Object[]{
                new JxUIModelProperty[]{
                JxUIModelProperty.createStringProperty("method", "getLastSelectionText", null, false)
                }});
        }
        return id;
    }       


    /**
     * Uses the first domain from the summary list and the first rule set in it, and adds one
     * number field named "Bw" plus the rule name for each rule. If any exception occurs, no more
     * fields are added and the panel is returned as it stands.
     */
    private JxCompositeUIModel populateBwAllocationSettings1( JxCompositeUIModel panel )
    {
        QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
        ArrayList cosList = new ArrayList();
        try 
        {
            PagingResult<DiffServDomain> domainList = mgr.getAllDomainSummary( null );
            CoSRewriteRuleSet cos = mgr.getClassOfServicesInDomain(new Identifier(domainList.get(0).getId())).iterator().next();

            for (CoSRewriteRule c : cos.getRewriteRules())
            {
                String name = c.getName();
                cosList.add(name);
                JxNumberFieldUIModel bw = new JxNumberFieldUIModel("Bw"+name, name);
                panel.addChild(bw);
            }
        }
        catch(Exception e)
        {
        };
        
        return panel;
    }

    /**
     * Creates a checkbox that starts checked and shows the given name as its box label, with an
     * empty label separator and validation off.
     */
    private JxCheckboxUIModel createCheckboxUIModel(String name, String label, BooleanAttributeModel attr )
    {
        JxCheckboxUIModel uiModel = new JxCheckboxUIModel(name, "", new Boolean(true) );
        uiModel.putStringProperty("boxLabel", name);
        uiModel.putStringProperty("labelSeparator", "");
        uiModel.setValidate(false);
        return uiModel;
    }
    
    /**
     * For each rule in the first domain's first rule set, adds a checkbox and a "Bandwidth %"
     * field that stays disabled while that checkbox is unchecked. If an exception occurs, the
     * fields added so far are kept.
     */
    private JxCompositeUIModel populateBwAllocationSettings( JxCompositeUIModel panel )
    {
        QoSArchitectPersistenceManager mgr = (QoSArchitectPersistenceManager) JxServiceLocator.lookup("QoSArchitectPersistenceManagerEJB");
        try 
        {
            PagingResult<DiffServDomain> domainList = mgr.getAllDomainSummary( null );
            CoSRewriteRuleSet cos = mgr.getClassOfServicesInDomain(new Identifier(domainList.get(0).getId())).iterator().next();

            for (CoSRewriteRule c : cos.getRewriteRules())
            {
                String name = c.getName();
                JxCheckboxUIModel bw = createCheckboxUIModel(name,name,new BooleanAttributeModel());
                JxNumberFieldUIModel bwValue = new JxNumberFieldUIModel("Bw"+name, "Bandwidth %" );
                bwValue.setDisabled( true );
                bwValue.setDisabledCondition(bw, "check", "eq", JxUIModel.createConditionValueProperty( new Boolean( false )));
                
                panel.addChild(bw);
                panel.addChild(bwValue);
            }
        }
        catch(Exception e)
        {
        };
        
        return panel;
    }
    
    /**
     * Lays out the bandwidth fields in the three-column table. bwdef spans two columns and
     * BWDefEditable fills the third; the next row holds bwmin, the dash and bwmax; bwinc starts
     * the row after that.
     */
    private void populateBwSettings( JxCompositeUIModel panel )
    {
       setBwSettingTableLayout(panel);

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
        bwmax.putNumberProperty("labelWidth",0);
        

        
        bwmin.setValidate(true);
        bwmax.setValidate(true);
        bwinc.setValidate(true);

        JxLabelUIModel dash = new JxLabelUIModel("dash", "--");
        dash.putStringProperty("cls", "jx-label-in-table-layout");
        
        // The range fields start disabled and stay disabled while BWDefEditable is unchecked,
        // which matches setBWSetting using the range only when that flag is set.
        bwmin.setDisabled( true );
        bwmax.setDisabled( true );
        bwinc.setDisabled( true );
        bwmin.setDisabledCondition(bwEditable, "check", "eq", JxUIModel.createConditionValueProperty( new Boolean( false )));
        bwmax.setDisabledCondition(bwEditable, "check", "eq", JxUIModel.createConditionValueProperty( new Boolean( false )));
        bwinc.setDisabledCondition(bwEditable, "check", "eq", JxUIModel.createConditionValueProperty( new Boolean( false )));

        bwdef.putNumberProperty("colspan",2);
        
        panel.addChild(bwdef);
        panel.addChild(bwEditable);       
        panel.addChild(bwmin);
        panel.addChild(dash);            
        panel.addChild(bwmax);
        panel.addChild(bwinc);
        
    }
    
    /**
     * Applies a table layout with the given column count and two column widths of 0.43 each;
     * constructGeneralPanel calls it with 2 columns.
     */
    protected void setTableLayout(JxUIModel model, int columns)
    {
        JxTableFormLayout layout = new JxTableFormLayout(model);
        ArrayList colWidths = new ArrayList();

        colWidths.add("0.43");  
        colWidths.add("0.43");

        layout.setColumnNWidth(model, columns, colWidths);
    } 
   
    /**
     * Removes every web-cache key the wizard and its helper actions share. After this, loadData
     * falls back to DOT1P and no cached general or classify state carries over to the next
     * profile.
     */
    protected void cleanUp(String eventData)
    {
        JxServlet.getCurrentJxWebCache().removeAttribute("GenealBean");
        JxServlet.getCurrentJxWebCache().removeAttribute("SelectedDomain");
        JxServlet.getCurrentJxWebCache().removeAttribute("SelectedRow");
        JxServlet.getCurrentJxWebCache().removeAttribute("SelectedCOS");
        JxServlet.getCurrentJxWebCache().removeAttribute("CurrentGrid");
        JxServlet.getCurrentJxWebCache().removeAttribute("ClassifyBean");     
    }
    

    /**
     * Returns the chart bean's selected classes of service and throws a JxException asking for a
     * bandwidth allocation when none is selected; a null bean or list is not handled.
     */
    public static List<QoSProfileBWChartBean> getSelectedCos(
                                              QoSProfileBWAllocationChartAssociationBean cachedBean)
    {
     
        List<QoSProfileBWChartBean> selectedCos = cachedBean.getSelectedCos();
        
        if (selectedCos.size() == 0 )
        {
            throw new JxException(QoSMessageCode.ERR_QOS_PROFILE_ALLOCATE_BANDWIDTH);
        }
        
        return selectedCos;
    }
}
