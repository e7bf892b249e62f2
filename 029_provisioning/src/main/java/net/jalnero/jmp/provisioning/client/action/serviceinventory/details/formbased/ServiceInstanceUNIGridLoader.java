/*
 * Builds the grouping grid that lists a service instance's UNI endpoints on its details form, and
 * serves that grid's rows. constructUIModel(parent) reads the service inventory bean stored under
 * "siBean" in the current web cache, builds the row schema with createCollectionRootSchema, and
 * then appends columns chosen by the bean's QoS flag, ethernet option, topology and multihoming
 * flag. fetchObjectList returns the endpoints of that same cached bean. If no bean is cached, it
 * loads the service by the cached "instance_id" and stores the result under "siBean" for later
 * calls. Advanced-parameter links depend on the service definition named by the bean's policy,
 * which is looked up through ServiceDefinitionManager.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details.formbased;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxGridBuilderAction;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.grid.JxGridColumnConfig;
import net.jalnero.common.client.model.grid.JxGroupingGridPanelUIModel;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOUNIRowExpandContentGridBuilder;
import net.jalnero.jmp.provisioning.client.model.multihoming.BackUpPeDetail;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.UNIBean;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.BooleanAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

public class ServiceInstanceUNIGridLoader extends JxGridBuilderAction 
{
	/**
	 * Column header labels; SVLANID and VLANID are both "VLAN ID", so the header reads the same
	 * whether the column maps OuterVlan or VlanId.
	 */
	public static final String DEVICE   = "Device";
	public static final String DEVICEID   = "DeviceId";
	
	public static final String UNIINTERFACE   = "UNI Interface";
	public static final String MTU  = "MTU (Bytes)";
	public static final String BANDWIDTH   = "Bandwidth (Mbps)";
	public static final String AUTO_PICK_VLANID   = "AutoPick VLAN ID";
	public static final String SVLANID  = "VLAN ID";
	public static final String VLANID  = "VLAN ID";
	public static final String CVLANID  = "Inner VLAN ID";
	public static final String CVLAN_START  = "C-VLAN Start";
	public static final String CVLAN_END  = "C-VLAN End";
	public static final String CIR  = "CIR (Mbps)";
	public static final String PIR  = "PIR (Mbps)";
	public static final String TAGHEIGHT = "TagHeight";
	
	/**
	 * Becomes true only inside constructUIModel when the cached bean reports multihoming; nothing
	 * in this class sets it back to false.
	 */
	public boolean isMultihoming = false;
	/**
	 * Holds the hidden MultihomedGroup column built in the multihoming branch; it stays null for
	 * non-multihomed services.
	 */
	JxGridColumnConfig expandColumn = null;
	public static final String MULTIHOME_GROUP_LABEL = "Multihome Group";
	
    /**
     * Only the overload that takes a parent form builds the grid; this one always throws.
     */
    protected JxUIModel constructUIModel() {
    	throw new IllegalArgumentException("This method should not be used.");

	}
    
    /**
     * Collects two values from the cached bean first, then attaches the grid to the parent, builds
     * its schema, and appends columns in a fixed order: device, hidden device id, optional tag
     * height, interface, bandwidth or CIR/PIR, VLAN columns, MTU, and then hidden hub/spoke and
     * multihoming columns.
     */
    protected JxUIModel constructUIModel(JxFormPanelUIModel parentAttr) {

    	int bandwidth = 0;
    	ServiceInventoryBean siBean = getSIBeanCache();
    	// The bean's own ethernet option wins; the first endpoint's option is used only when the
    	// bean has none.
    	String ethernetOption = (siBean != null) ? siBean.getEthernetOption() : null;
    	if ((siBean != null) && (siBean.getEndPoints()!= null)){
    	// Takes the first endpoint as representative, so an empty endpoint list throws
    	// IndexOutOfBoundsException here.
    	UNIBean uni = siBean.getEndPoints().get(0);
    	if(null == ethernetOption)
    	{
    		ethernetOption = uni.getEthernetOption();
    	}
    	// Bandwidth text such as "100" gives 100 and lets the bandwidth column appear later; null
    	// or empty text leaves 0 and hides it, while non-numeric text throws
    	// NumberFormatException.
    	if(uni.getBandwidth() != null && !uni.getBandwidth().isEmpty())
    	{
    	 bandwidth = Integer.parseInt(uni.getBandwidth());
    	}
    	}
    	
    	JxGroupingGridPanelUIModel uiModel = new JxGroupingGridPanelUIModel(getTableFormFieldName(),"");
    	uiModel.putNumberProperty("height", 450);
    	
    	parentAttr.addChild(uiModel);
        uiModel.putBooleanProperty("checkBoxSelection", false);
        uiModel.putBooleanProperty("disablePagingBar", true);
        uiModel.setXType("jxEditorGroupingGridPanel");
        uiModel.putStringProperty("groupItemLabel","Interface");
    	// The schema has to exist before any column, because every getSchemaPath call below
    	// resolves a field under its collection child node.
    	JxUIModelDef rootDataSchema = createCollectionRootSchema(uiModel, siBean);
    	
        JxUIModelDef collectionNode = rootDataSchema.getChild(JxUIModelDef.getCollectionChildMarker());
        // Points the grid's data proxy back at this action class, so the grid's data requests
        // return here.
        uiModel.setHttpProxyUrl(JxServlet.constructActionURL(this.getClass()));
        uiModel.appendIDColumn(getSchemaPath(collectionNode, "Id"));
        uiModel.appendColumn(new JxGridColumnConfig(DEVICE, getSchemaPath(collectionNode, "DeviceName")));
        JxGridColumnConfig deviceidColumn = new JxGridColumnConfig(DEVICEID, getSchemaPath(collectionNode, "DeviceId"));
        deviceidColumn.setAttribute("hidden","true");
        uiModel.appendColumn(deviceidColumn);
        
        //Adding Tag Height Column for Asymmetric case
        if(siBean != null && siBean.getEndPoints()!= null && siBean.getEthernetOption() != null && siBean.getEthernetOption().contains("ASYMMETRIC")) {
        		JxGridColumnConfig tagHtColumn =  new JxGridColumnConfig("Ethernet Option", getSchemaPath(collectionNode, "TagHeight"));
        		uiModel.appendColumn(tagHtColumn);
        		}
        JxGridColumnConfig uniColumn = new JxGridColumnConfig(UNIINTERFACE, getSchemaPath(collectionNode, "Name"));
        uiModel.appendColumn(uniColumn);
        
        
       
        // With QoS disabled, the bandwidth column is added only when the first endpoint's
        // bandwidth is positive. With QoS enabled, or with no cached bean, CIR and PIR are shown
        // instead, which mirrors the fields created in createCollectionRootSchema.
        if (siBean != null && !siBean.getQosEnabled())
        {
        	 JxGridColumnConfig bwColumn = new JxGridColumnConfig(BANDWIDTH, getSchemaPath(collectionNode, "Bandwidth"));
             if(bandwidth > 0){
            	 bwColumn.setAttribute("groupable", "false");
             uiModel.appendColumn(bwColumn);
             }
        }
        
        else
        {	
        	JxGridColumnConfig cirColumn = new JxGridColumnConfig(CIR, getSchemaPath(collectionNode, "CIR"));
        	uiModel.appendColumn(cirColumn);
        	JxGridColumnConfig pirColumn = new JxGridColumnConfig(PIR, getSchemaPath(collectionNode, "PIR"));
	        uiModel.appendColumn(pirColumn);
        }
        
        // Traced cases: "QINQRANGE" shows outer VLAN and C-VLAN start/end, "DOT1QRANGE" shows only
        // start/end, and both "QINQNORANGE" (it contains RANGE) and "ASYMMETRICALL" show only the
        // outer VLAN.
        if(ethernetOption.contains("RANGE") || ethernetOption.equals("ASYMMETRICALL")){
        	if(!ethernetOption.equals("DOT1QRANGE"))
             {
        		JxGridColumnConfig svlanIdColumn = new JxGridColumnConfig(SVLANID, getSchemaPath(collectionNode, "OuterVlan"));
        		uiModel.appendColumn(svlanIdColumn);
             }
        	if(!ethernetOption.equals("QINQNORANGE")&& !ethernetOption.equals("ASYMMETRICALL"))
        	{
              	JxGridColumnConfig vlanIdRangeStartColumn = new JxGridColumnConfig(CVLAN_START, getSchemaPath(collectionNode, "InnerVlanRangeStart"));
                uiModel.appendColumn(vlanIdRangeStartColumn);
                JxGridColumnConfig vlanIdRangeEndColumn = new JxGridColumnConfig(CVLAN_END, getSchemaPath(collectionNode, "InnerVlanRangeEnd"));
                uiModel.appendColumn(vlanIdRangeEndColumn);
         	}
        }
        
        // Any option containing SINGLE, such as "DOT1QSINGLE", gets the VlanId column; only
        // QINQSINGLE and ASYMMETRICSINGLE also get the inner VLAN column.
        if(ethernetOption.contains("SINGLE")){
        	JxGridColumnConfig vlanIdColumn = new JxGridColumnConfig(VLANID, getSchemaPath(collectionNode, "VlanId"));
            uiModel.appendColumn(vlanIdColumn);
            
            if(ethernetOption.equals("QINQSINGLE") || ethernetOption.equals("ASYMMETRICSINGLE")){
            	JxGridColumnConfig cvlanIdColumn = new JxGridColumnConfig(CVLANID, getSchemaPath(collectionNode, "InnerVlan"));
                uiModel.appendColumn(cvlanIdColumn);
            }
        }
        // The initial sort of device name ascending is put on the model definition as a sortInfo
        // map property, not on any column.
        Map<String,JxUIModelProperty> sortMap = new HashMap<String,JxUIModelProperty>();
        sortMap.put("field",JxUIModelProperty.createStringProperty("field", getSchemaPath(collectionNode, "DeviceName"), null, false));
        sortMap.put("direction",JxUIModelProperty.createStringProperty("direction", "ASC", null, false));
        JxUIModelProperty sortMapProperty = JxUIModelProperty.createMapProperty("sortInfo", sortMap, null, false);
        uiModel.getUIModelDef().putProperty(sortMapProperty);
        uiModel.appendColumn(new JxGridColumnConfig(MTU, getSchemaPath(collectionNode, "Mtu")));   
        
        // When advanced parameters exist, the grid gets the SIAdvancedDetailsBuilder URL and shows
        // only the advanced link; otherwise it gets an empty tplGroup property instead.
        if (isAdvancedParams())
        {
        	 String url = JxServlet.constructActionURL(SIAdvancedDetailsBuilder.class);
             uiModel.putStringProperty("DynamicAttrURL", url);
             uiModel.putBooleanProperty("showAdvancedLinkOnly", true);
        }else
        {
        	// empty placeholder property
        	JxUIModelProperty grpActionProperty = JxUIModelProperty.createStringProperty("tplGroup", "", null, false);
            uiModel.getUIModelDef().putProperty(grpActionProperty);
        }
        
        // Hub and spoke flags are loaded as hidden columns so that each row carries them; their
        // schema paths are also published as hubField/spokeField during schema creation.
        if (siBean != null && siBean.getTopology() == VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE)
		{
        	JxGridColumnConfig hubColumn = new JxGridColumnConfig("DeviceisHub", getSchemaPath(collectionNode, "DeviceisHub"));
        	hubColumn.setAttribute("hidden", "true");
        	uiModel.appendColumn(hubColumn);
			
        	JxGridColumnConfig spokeColumn = new JxGridColumnConfig("DeviceisSpoke", getSchemaPath(collectionNode, "DeviceisSpoke"));
        	spokeColumn.setAttribute("hidden", "true");
        	uiModel.appendColumn(spokeColumn);
			
		}
        // Multihomed services get expandable rows: the expand URL targets
        // SOUNIRowExpandContentGridBuilder with ParentSrc=Details. The hidden, non-hideable group,
        // alias and backup-PE columns give the expanded content its data.
        if(siBean != null && siBean.getMultiHoming()){
        	isMultihoming = true;
        	
        	uiModel.putBooleanProperty("isMultihoming",siBean.getMultiHoming());
        	uiModel.putStringProperty("multihomeGrpLabel", MULTIHOME_GROUP_LABEL);
        	HashMap<String, String> paramsMap = new HashMap<String, String>();
        	
        	paramsMap.put("ParentSrc", "Details");
        	// isAdvancedParams is evaluated again here, which repeats the service definition
        	// lookup; the advanced URL is passed as the isAdvanced parameter.
        	if(isAdvancedParams()){
        		String url = JxServlet.constructActionURL(SIAdvancedDetailsBuilder.class);
                paramsMap.put("isAdvanced", url);
        	}
        	String expandFormURL = JxServlet.constructActionURL(SOUNIRowExpandContentGridBuilder.class.getCanonicalName(), paramsMap);
			uiModel.putStringProperty("expandFormURL", expandFormURL);
			
        	String expandColumnMapping=getSchemaPath(collectionNode, "MultihomedGroup");
        	expandColumn = new JxGridColumnConfig("MultihomedGroup",expandColumnMapping);
        	expandColumn.setAttribute("hidden","true");
        	expandColumn.setAttribute("hideable","false");
        	uiModel.appendColumn(expandColumn);
        	uiModel.putStringProperty("expandColumnMapping", expandColumnMapping);	
     	   
        	JxGridColumnConfig deviceAliasColumn = new JxGridColumnConfig("Device",getSchemaPath(collectionNode, "DeviceAlias"));
        	deviceAliasColumn.setAttribute("hidden","true");
        	deviceAliasColumn.setAttribute("hideable","false");
        	uiModel.appendColumn(deviceAliasColumn);
     	   
        	JxGridColumnConfig backupDeviceListColumn = new JxGridColumnConfig("BackupPeDetailList",getSchemaPath(collectionNode, "BackupPeDetailList"));
        	backupDeviceListColumn.setAttribute("hidden","true");
        	backupDeviceListColumn.setAttribute("hideable","false");
        	uiModel.appendColumn(backupDeviceListColumn);
        	
        	// Multihomed rows are grouped by device alias; all other services are grouped by
        	// device name.
        	uiModel.putStringProperty("groupField", getSchemaPath(collectionNode, "DeviceAlias"));
        }
        else{
        	uiModel.putStringProperty("groupField", getSchemaPath(collectionNode, "DeviceName"));
        }
        return uiModel;
    }
    
   
    protected String getUIModelDefRootName() {
        return "ViewSIFormDetails";
    }
    
    /**
     * Returns false when no service definition matches the policy name. Otherwise it returns true
     * if any MAC setting is editable or any dynamic connectivity attribute exists. Because the MAC
     * check runs first, a null attribute set still yields true when a MAC setting is editable.
     */
    private boolean isAdvancedParams()
    {
    	ServiceInventoryBean siBean = getSIBeanCache();
    	ServiceDefinition sd = findServiceDefinition(siBean.getPolicy());
    	if(sd == null)
    		return false;
    	Set<Map.Entry<String, Object>> attrSet = sd.getConnectivityDefinition().findAllDynamicAttribute();
    	if(isMacSettingEditable())
    		return true;
    	if(attrSet == null)
    		return false;
    	return (!attrSet.isEmpty());
    }
    
    /**
     * Returns false only when all four MAC attribute models are non-editable. The casts assume the
     * map holds BooleanAttributeModel or IntegerAttributeModel values under exactly these keys.
     */
    private boolean isMacSettingEditable(){
    	HashMap macSetting = getServiceDefinitionMacSetting();
    	if(!((BooleanAttributeModel)macSetting.get("NoMacLearning")).isEditable() && !((IntegerAttributeModel)macSetting.get("IntfMacLimit")).isEditable()
    			&& !((BooleanAttributeModel)macSetting.get("MacStatistics")).isEditable() && !((IntegerAttributeModel)macSetting.get("MacTableSize")).isEditable()){
    		return false;
    	}
    	return true;
    }
    
    /**
     * Gathers the four MAC attribute models from the service definition's connectivity definition.
     * The cast requires a VPLS connectivity definition and throws ClassCastException for any other
     * kind; the method returns null when no bean is cached.
     */
    private HashMap getServiceDefinitionMacSetting(){
    	HashMap macSet = new HashMap();
    	ServiceInventoryBean siBean = getSIBeanCache();
    	if(siBean == null )
    		return null;
    	ServiceDefinition sd = findServiceDefinition(siBean.getPolicy());
    	VPLSServiceConnectivityDefinition conn = (VPLSServiceConnectivityDefinition)sd.getConnectivityDefinition();
    	macSet.put("NoMacLearning", conn.getNoMacLearning()); 
    	macSet.put("MacStatistics", conn.getMacStatistics());
    	macSet.put("MacTableSize", conn.getMacTableSize());
    	macSet.put("IntfMacLimit", conn.getIntfMacLimit());
    	return macSet;
    }
    
    /**
     * Turns a JMPException from the lookup into a JxException carrying ERR_SD_MANAGER_FIND and the
     * requested name. A normal lookup may still return null, which isAdvancedParams checks.
     */
    private ServiceDefinition findServiceDefinition(String name){
    	ServiceDefinitionManager sdMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
    	ServiceDefinition sd =null;
    	try {
    		sd = sdMgr.findServiceDefinitionByName(name);
    	} catch (JMPException e) {
    		throw new JxException(ProvMessageCode.ERR_SD_MANAGER_FIND, new Object[]{name});
    	}
    	return sd;
    }
    
    private void setSIBeanCache(ServiceInventoryBean siBean)
    {
    	JxServlet.getCurrentJxWebCache().setAttribute("siBean", siBean);
    }
    
    /**
     * The cached "siBean" attribute is shared with fetchObjectList, which fills it when it is
     * absent.
     */
    private ServiceInventoryBean getSIBeanCache()
    {
    	return (ServiceInventoryBean)JxServlet.getCurrentJxWebCache().getAttribute("siBean");
    }
    
    /**
     * Builds the row schema as a transient collection child bound to UNIBean, keyed by an unquoted
     * numeric Id. Each field name here has to match a name passed to getSchemaPath in
     * constructUIModel, or that column has no data path. VLAN fields are always defined, even when
     * no VLAN column shows them.
     */
    private JxUIModelDef createCollectionRootSchema (JxGroupingGridPanelUIModel uiModel, ServiceInventoryBean siBean)
    {

        JxUIModelDef objectDataDef = uiModel.getUIModelDef();
        
        JxUIModelDef objectDataGridStarDef = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(),
                false, objectDataDef);
        objectDataGridStarDef.putBindingProperty(UNIBean.class);
        objectDataGridStarDef.setTransient(true);

        JxUIModelDef idDef = JxUIModelDef.createChild("Id", false, objectDataGridStarDef);
        objectDataGridStarDef.setKeyAttr(idDef);
        idDef.setQuotesNeededForData(false);
        
        JxUIModelDef.createChild("DeviceName", false, objectDataGridStarDef);
        JxUIModelDef.createChild("DeviceId", false, objectDataGridStarDef);
        JxUIModelDef.createChild("Name", false, objectDataGridStarDef);
        // Same QoS test as the column choice, so the Bandwidth field or the CIR/PIR fields exist
        // exactly when their columns do.
        if (siBean != null && !siBean.getQosEnabled())
        {	JxUIModelDef.createChild("Bandwidth", false, objectDataGridStarDef);
        }
        else
        {	
        	JxUIModelDef.createChild("CIR", false, objectDataGridStarDef);
        	    JxUIModelDef.createChild("PIR", false, objectDataGridStarDef);
        }
        JxUIModelDef.createChild("OuterVlan", false, objectDataGridStarDef);
        JxUIModelDef.createChild("InnerVlan", false, objectDataGridStarDef);
        JxUIModelDef.createChild("VlanId", false, objectDataGridStarDef);
        JxUIModelDef.createChild("InnerVlanRangeStart", false, objectDataGridStarDef);
        JxUIModelDef.createChild("InnerVlanRangeEnd", false, objectDataGridStarDef);
        JxUIModelDef.createChild("Mtu", false, objectDataGridStarDef);
        JxUIModelDef.createChild("TagHeight", false, objectDataGridStarDef);
        
        if (siBean != null && siBean.getTopology() == VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE)
		{
			JxUIModelDef hub = JxUIModelDef.createChild("DeviceisHub", false, objectDataGridStarDef);
			hub.setQuotesNeededForData(false);
			// Publishes the schema path string of the hub field so the grid can find the flag by
			// name.
			uiModel.putStringProperty("hubField",hub.toString());

			JxUIModelDef spoke = JxUIModelDef.createChild("DeviceisSpoke", false, objectDataGridStarDef);
			spoke.setQuotesNeededForData(false);
			uiModel.putStringProperty("spokeField",spoke.toString());
		}
        
        if(siBean != null && siBean.getMultiHoming()){
        	JxUIModelDef.createChild("MultihomedGroup", false, objectDataGridStarDef);
        	JxUIModelDef.createChild("DeviceAlias", false, objectDataGridStarDef);
 	        // Unlike the other children this one is created with true, and it gets its own
 	        // collection child bound to BackUpPeDetail, giving each row a nested list of backup PE
 	        // entries.
 	        JxUIModelDef backUpDevice = JxUIModelDef.createChild("BackupPeDetailList", true, objectDataGridStarDef);
 	        JxUIModelDef peIntf = JxUIModelDef.createChild(JxUIModelDef.getCollectionChildMarker(), false, backUpDevice);
 	        peIntf.putBindingProperty(BackUpPeDetail.class);
 	        JxUIModelDef.createChild("PeDevice", false, peIntf);
 	        JxUIModelDef.createChild("PhysicalInterface", false, peIntf);
 	        JxUIModelDef.createChild("Action", false, peIntf);
 	        JxUIModelDef.createChild("PeDeviceID", false, peIntf);

        }
         
        return objectDataDef;
    }
    
    @Override
    protected JxUIModelDef getStoreUIModelDef(String subEventId)
    {
        // Resolves the sub-event's schema from a new ServiceInstanceDetailsBuilder's model
        // definition, using the last key of the sub-event path.
        return new ServiceInstanceDetailsBuilder().getUIModelDef().getChildFromLastKeyOfPath(subEventId);
    }

    
    /**
     * Ignores the paging context and returns the whole endpoint list, matching the grid's disabled
     * paging bar.
     */
    protected List fetchObjectList(PagingContext apictx) {
    	ServiceInventoryBean siBean = (ServiceInventoryBean)JxServlet.getCurrentJxWebCache().getAttribute("siBean");
		List<UNIBean> uniBeanList = null;
		if(siBean != null)
		{
			uniBeanList = siBean.getEndPoints();
		}
		else
		{
			Object cachedId = JxServlet.getCurrentJxWebCache().getAttribute("instance_id");
			// An Integer id is wrapped in brackets, for example 42 becomes "[42]", so both cached
			// forms go through the same parse below.
			String eventData = cachedId instanceof Integer ? "[" + cachedId + "]" : (String) cachedId;
			if(eventData != null)
			{
				// The cached instance id is an Integer or in a bracketed form; the characters after
				// the first one up to the last ']' are parsed as the numeric service id, so "[42]"
				// yields 42.
				int svcId = Integer.parseInt(eventData.substring(1, eventData.lastIndexOf(']')));
				
				 try {
					 // Any failure during lookup, load or conversion is only printed, leaving the
					 // list null. On success the bean is cached, so later calls and
					 // constructUIModel read it without another lookup.
					 ServiceInventoryManager sinv = (ServiceInventoryManager) JxServiceLocator.lookup("ServiceInventoryManagerEJB");
					 NetworkService si = sinv.getNetworkServiceDetailsById(new Identifier(svcId));
					 siBean = ServiceInventoryUtil.transformDOtoBean(si);
					 JxServlet.getCurrentJxWebCache().setAttribute("siBean", siBean);
					 if(siBean != null)
					 {
						 uniBeanList = siBean.getEndPoints();
					 }
				 } catch (Exception exp) {
					 exp.printStackTrace();
				   }
			}
			
		}
		
    	// Null when neither a bean nor an instance id is cached, or when loading failed.
    	return uniBeanList;
    }
    
    protected String getTableFormFieldName()
    {
        // Also used as the grid's name when the grid is created in constructUIModel.
        return "EndPoints";
    }
}
