/*
 * Builds the form for modifying an existing VPLS service and processes what the user submits from
 * it. On the first build, constructUIModel turns the cached NetworkService into two request beans
 * through constructSrBeanFromSvc. One becomes the editable bean cached through
 * SOGeneralPageBuilder. The other is stored unchanged in the web cache under ORIGINAL_SO_CACHE.
 * VLAN, bandwidth, QoS and MTU limits come from the first endpoint definition of the service
 * definition. On submit, persistsData copies definition-derived and read-only values from that
 * snapshot onto the submitted bean, merges UNI dynamic attributes, checks that something changed,
 * restores auto-picked VLAN IDs and validates, and cancelData drops the cached objects.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.action.grid.JxFormBuilderAction;
import net.jalnero.common.client.model.JxButtonBarUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.model.form.JxButtonUIModel;
import net.jalnero.common.client.model.form.JxFieldSetUIModel;
import net.jalnero.common.client.model.form.JxFormPanelUIModel;
import net.jalnero.common.client.model.form.JxTextAreaUIModel;
import net.jalnero.common.client.model.form.JxTextFieldUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.common.client.uiModelDef.JxUIModelDef;
import net.jalnero.common.client.uiModelDef.JxUIModelProperty;
import net.jalnero.jmp.cems.mashup.ServiceDataLocator;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceLookupContext;
import net.jalnero.jmp.cmp.systemService.mashup.ServiceRegistryClient;
import net.jalnero.jmp.delivery.GenericIdentifier;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.action.ProvisioningActionProxyInterface;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceModificationActionProxy;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOGeneralPageBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOUNIFormBuilder;
import net.jalnero.jmp.provisioning.client.model.multihoming.BackUpPeDetail;
import net.jalnero.jmp.provisioning.client.model.servicedefinition.AbstractAttributeBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.common.ServiceExtension;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.service.ELanVPLSService;
import net.jalnero.jmp.provisioning.servicedefinition.ELanVPLSServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.DataSourceType;
import net.jalnero.jmp.provisioning.servicedefinition.shared.GeneralAccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

/**
 * Serves its UI model two ways: as a form builder action, and through
 * ProvisioningActionProxyInterface, whose methods delegate to the same builder methods.
 */
public class VPLSServiceModifyFormBuilder  extends JxFormBuilderAction  
    implements ProvisioningActionProxyInterface 
{

    /**
     * Prefix of the panel title; constructUIModel appends the service name, for example "Modify
     * Service - vpls1".
     */
    protected final static String GENERAL_PANEL_TITLE = "Modify Service - ";
    protected final static String SO_NAME = "Service Order Name";
    protected final static String SVC_DN = "Service definition";
    /**
     * Web cache key for the unmodified snapshot bean; cleanupSessionCache removes the same key as
     * a string literal, so the two must stay equal.
     */
    public static final String ORIGINAL_SO_CACHE = "OriginalSOCache";    
    @Override
    protected JxUIModel constructUIModel() throws JxException {
        NetworkService svc = ServiceModificationActionProxy.getCachedService();
        ServiceRequestBeanInterface srBean = SOGeneralPageBuilder.getServletCachedBean();
        
        // build the cached beans from the service when they are not cached yet
        if (svc != null && (srBean == null || srBean.getName() == null)) {
            initCachedSRObj(svc);
            // Re-read after initialisation, because initCachedSRObj stores a new bean in
            // SOGeneralPageBuilder's cache while the local variable still holds the old value.
            srBean = SOGeneralPageBuilder.getServletCachedBean();
        }
        // With no cached service the title ends right after the prefix, as "Modify Service - ".
        String svcName = (null == svc)? "" : svc.getName();
            
        JxFormPanelUIModel panelUIModel = new JxFormPanelUIModel(getUIModelDefRootName(), GENERAL_PANEL_TITLE + svcName);
        
        panelUIModel.putProperty(JxUIModelProperty.createPluginsProperty("JxObjLocator.getIdSetter()", false));
        panelUIModel.putBooleanProperty("autoScroll", true);
        // Binds the form to ServiceRequestBeanInterface, the type that persistsData casts the
        // submitted bean to.
        panelUIModel.putBindingProperty(ServiceRequestBeanInterface.class);
        
        if (null != svc){     
            // The general settings fieldset needs the service's customer, name and definition, so
            // it is added only when a service is cached.
            JxUIModel menu_item = createGeneralInformation(svc);
            
            panelUIModel.addChild(menu_item);
            
        }
        
        //add the grid model
        addGridUIModel(panelUIModel);
        panelUIModel.putStringProperty("region", "center");
        
        addDefaultButtons(panelUIModel);
        
        // set into the web cache
        if (srBean.getMultiHoming()){
            // Only a multi-homed service stores the panel's UI model definition under this key;
            // for other services the attribute is left as it was.
            JxAbstractServlet.getCurrentJxWebCache().setAttribute("VPLSServiceModifyFormUIModelDef", panelUIModel.getUIModelDef());
        }        
        return panelUIModel;
    }
    
    /**
     * Resolves the bean for the first selected item and returns getData's result for it.
     * fetchObject ignores the item string and returns the cached request bean, so the result is ""
     * only when no bean is cached.
     */
    public String loadData() {
        ArrayList selectedDataList = convertToDataArray(getRequest());
        String actionID = "";
        // A missing or empty selection list yields an empty item string.
        String data = (selectedDataList != null && !selectedDataList.isEmpty()) ? String.valueOf(selectedDataList.get(0)) : "";
        if (data.length() < 0) {
            return actionID;
        }
        Object bean = fetchObject(data);
        if (null == bean) {
            actionID = "";
        } else {
            actionID = getData(bean);
        }
        return actionID;
    }
    
    
    protected JxButtonBarUIModel createDefaultButtons(){
        // The Modify button targets the VPLSServiceModifyDeploymentDialogBuilder action URL; the
        // Cancel button is given an empty URL.
        JxButtonUIModel create = new JxButtonUIModel("callout", "Modify", JxServlet.constructActionURL(VPLSServiceModifyDeploymentDialogBuilder.class));
        create.putStringProperty("xtype", "jxCalloutButton");
        create.putBooleanProperty("submitCaller", true);
        create.setStyleButton("blue");
        
        JxButtonUIModel cancel = new JxButtonUIModel("cancel", "Cancel", "");
        cancel.setStyleButton("cancel");
        
        create.putBooleanProperty("formBind", true);
                
        JxButtonBarUIModel bbar = new JxButtonBarUIModel(new JxButtonUIModel[]{create, cancel});
        return bbar;
    }
   
    
    /**
     * Calls constructSrBeanFromSvc twice. The first result becomes the bean the form edits; the
     * second is the snapshot that persistsData and validatenewSRBeanb4Submission compare against.
     * Each call also resets SOUNIFormBuilder's primary/backup cache, so the map from the second
     * call is the one left in place.
     */
    private void initCachedSRObj(NetworkService svc){
        
        ServiceRequestBeanInterface srBean = constructSrBeanFromSvc(svc);
        ServiceRequestBeanInterface originalSrBean = constructSrBeanFromSvc(svc);
        
        SOGeneralPageBuilder.setServletCachedBean(srBean);
        
        //cache the original bean in the web cache
        setOriginalSOCache(originalSrBean);
        
    }

    /**
     * Stores the snapshot in the current request's web cache, replacing any earlier snapshot.
     */
    public static void setOriginalSOCache(ServiceRequestBeanInterface bean){
        JxAbstractServlet.getCurrentJxWebCache().setAttribute(ORIGINAL_SO_CACHE, bean);   
    }
    
    public static ServiceRequestBeanInterface getOriginalSOCache(){
        // The cast assumes only ServiceRequestBeanInterface values are stored under
        // ORIGINAL_SO_CACHE.
        return (ServiceRequestBeanInterface)JxAbstractServlet.getCurrentJxWebCache().getAttribute(ORIGINAL_SO_CACHE);        
    }
    
    /**
     * Returns true as soon as one extension is named exactly "QOS", case sensitive. A null or
     * empty extension list gives false, which turns QoS off in the request bean.
     */
    private static boolean checkServiceExtensions(ServiceDefinition sd){
        List<ServiceExtension> extensions = sd.getServiceExtensions();
        if (extensions != null && extensions.size() > 0){
            for(ServiceExtension ext : extensions){
                if (ext.getName().equals("QOS")){
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Copies the service's identity fields onto a new proxy bean, then fills VLAN pool settings
     * from the first endpoint definition and VPLS-specific tags. It gathers the UNIs of every PE
     * device, folds backup multi-homed UNIs under their primaries, copies encapsulation and VLAN
     * range from the first UNI, and finally fills bandwidth or QoS, auto-pick and MTU settings
     * from the service definition.
     */
    private ServiceRequestBeanInterface constructSrBeanFromSvc(NetworkService service){
        ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface)JxDynamicProxy.getProxy(ServiceRequestBeanInterface.class);
        // Keyed by device alias; holds the non-primary (backup) UNIs of multi-homed groups, which
        // are kept out of the bean's own UNI list.
        HashMap<String, List<ServiceRequestUNIBeanInterface>> mhgMap = new HashMap<String, List<ServiceRequestUNIBeanInterface>>();        
        Timestamp time = new Timestamp(new Date().getTime());

        // The order name is the service name, "_modify_" and Timestamp.toString's yyyy-mm-dd
        // hh:mm:ss.fffffffff text, so each build gets a distinct name.
        srBean.setName(service.getName()+"_modify_"+time.toString());
        srBean.setCustomer(service.getCustomerName());
        srBean.setComments(service.getDescription());
        srBean.setServiceName(service.getName()); 
        srBean.setServiceId(service.getID());
        srBean.setServiceType(service.getServiceType());
        srBean.setPolicy(service.getServiceDefinitionName());
        
        if(service instanceof ELanVPLSService){
            // Only ELanVPLSService carries a multi-homing flag; for other services the bean keeps
            // its default.
            srBean.setMultiHoming(((ELanVPLSService)service).getMultiHoming());
        }
        // A definition lookup failure becomes a JxException; a null result skips every
        // definition-based field below.
        ServiceDefinition sd = findServiceDefinition(service.getServiceDefinitionName());
        if (sd != null){
            srBean.setQosEnabled(checkServiceExtensions(sd));
            srBean.setQosProfile(service.getQoSProfile());
            // Only the first endpoint definition is consulted, so the definition must contain at
            // least one.
            GeneralAccesspointDefinition epd = sd.getAllEndpointDefinitions().iterator().next();

            if (epd.getIngressCIR() != null && epd.getIngressCIR().getDefaultValue() != null){
                // Integer division truncates: a default of 10,500,000 gives "10".
                String bw = Integer.toString(epd.getIngressCIR().getDefaultValue().intValue()/1000000);
                srBean.setBW(bw);
            }
            // The VLAN source is chosen in order: a plain VLAN ID definition, else the outer
            // (S-VLAN) tag, else the VLAN ID range start. Pool bounds are set only when positive.
            if (epd.getVlanId() != null){
                if (epd.getVlanId().getDataSourceType() == DataSourceType.RESOURCE_POOL)
                {
                    // A resource-pool data source means the VLAN is auto-picked; the editable flag
                    // is only set in that case and is never set to false here.
                    srBean.setAutoPickVlanID(true);
                    if (epd.getVlanId().isEditable()){
                        srBean.setVlanIDEditable(true);
                    }
                }

                // A null or non-positive maximum leaves VlanPoolEnd unset; the minimum below
                // follows the same rule.
                if (epd.getVlanId().getMax() != null &&
                        epd.getVlanId().getMax().intValue() > 0){
                    srBean.setVlanPoolEnd(epd.getVlanId().getMax());
                }

                if (epd.getVlanId().getMin() != null &&
                        epd.getVlanId().getMin().intValue() > 0){
                    srBean.setVlanPoolStart(epd.getVlanId().getMin());
                }
            }
            else if (epd.getOuter() != null){
            	// Mirrors the plain VLAN branch for the outer tag. It sets the S-VLAN auto-pick
            	// flag but shares the VlanIDEditable and pool fields.
            	if (epd.getOuter().getDataSourceType() == DataSourceType.RESOURCE_POOL)
                {
                    srBean.setAutoPickSVlanID(true);
                    if (epd.getOuter().isEditable()){
                        srBean.setVlanIDEditable(true);
                    }
                }

                if (epd.getOuter().getMax() != null &&
                        epd.getOuter().getMax().intValue() > 0){
                    srBean.setVlanPoolEnd(epd.getOuter().getMax());
                }

                if (epd.getOuter().getMin() != null &&
                        epd.getOuter().getMin().intValue() > 0){
                    srBean.setVlanPoolStart(epd.getOuter().getMin());
                }
            }
            else{
                // Only the maximum is checked; the range-start minimum is copied as it is, even
                // when null or zero.
                if (epd.getVlanIdRangeStart() != null &&
                        epd.getVlanIdRangeStart().getMax() != null &&
                        epd.getVlanIdRangeStart().getMax().intValue() > 0){
                    srBean.setVlanPoolEnd(epd.getVlanIdRangeStart().getMax());                    
                    srBean.setVlanPoolStart(epd.getVlanIdRangeStart().getMin());
                }
            }
        }
        
        if(service instanceof ELanVPLSService){
        	srBean.setVRFRT(((ELanVPLSService)service).getRT());
        	srBean.setTopology(((ELanVPLSService)service).getServiceConnectivityType());
        	// The normalized VLAN type must be non-null here, because its code is read directly.
        	srBean.setNormalizedVlanTypeCode(((ELanVPLSService)service).getNormalizedVlanType().code());               
        	srBean.setDot1qTag(((ELanVPLSService)service).getDot1qTag());
            srBean.setQinQInnerTag(((ELanVPLSService)service).getQinqInnerTag());  
            srBean.setQinQOuterTag(((ELanVPLSService)service).getQinqOuterTag());  
        }
               
        List<ServiceRequestUNIBeanInterface> uniList = new ArrayList<ServiceRequestUNIBeanInterface>();
        // UNI beans are appended device by device in the collection's iteration order, so the
        // first UNI in uniList comes from the first device.
        Collection<PEDevice> devices = service.getAllPEDevices();
        for(Iterator it = devices.iterator(); it.hasNext();){
            PEDevice device = (PEDevice)it.next();
            String devid = device.getID();
            String devName = device.getName();
            
            List<ServiceRequestUNIBeanInterface> uniBeans = ServiceInventoryUtil.transformDOtoBeanDetails(service, devid, devName);
            
            uniList.addAll(uniBeans);           
        }
        List<ServiceRequestUNIBeanInterface> newuniList = new ArrayList<ServiceRequestUNIBeanInterface>();
               
        final int size = uniList.size();
        List<ServiceRequestUNIBeanInterface> backupPEs = new ArrayList<ServiceRequestUNIBeanInterface>();
        
        // Every UNI is labelled "Delete UNI Interface". Primaries and UNIs outside a multi-homed
        // group stay in the main list; backups go to mhgMap by alias. For example, primary P1 and
        // backup B1 sharing alias G give newuniList [P1] and mhgMap {G: [B1]}.
        for (int i = 0; i < size; i++) {
            ServiceRequestUNIBeanInterface uniBean = uniList.get(i);
            uniBean.setAction("Delete UNI Interface");
            if (uniBean.getMultihomedGroup()){
                if(!uniBean.getPrimary()){                   
                    backupPEs = mhgMap.get(uniBean.getDeviceAlias());
                    if (backupPEs == null){
                        backupPEs = new ArrayList<ServiceRequestUNIBeanInterface>();                        
                        mhgMap.put(uniBean.getDeviceAlias(), backupPEs);
                    }
                    backupPEs.add(uniBean);                   
                }
                else{
                    newuniList.add(uniBean);                    
                }
            }
            else{
              newuniList.add(uniBean);                 
            }
        }
        
        //now populate the primary with the backup detail
        Iterator iter1 = newuniList.iterator();
        // Keyed by the primary's PE device name, not by alias, holding that primary's backup UNI
        // beans.
        HashMap primaryBkupMap = new HashMap<String, List<ServiceRequestUNIBeanInterface>>();
        while (iter1.hasNext()){
            ServiceRequestUNIBeanInterface uniBean = (ServiceRequestUNIBeanInterface)iter1.next();
            // Backups are found through the primary's device alias; a primary with no backups is
            // left without backup details.
            if (uniBean.getPrimary()){
                List backupDetails = new ArrayList<BackUpPeDetail>();
                backupPEs = mhgMap.get(uniBean.getDeviceAlias());
                if (backupPEs != null){
                    Iterator iter = backupPEs.iterator();
                    while (iter.hasNext()){
                        ServiceRequestUNIBeanInterface backupUNI = (ServiceRequestUNIBeanInterface)iter.next();
                        BackUpPeDetail bkPe = new BackUpPeDetail();
                        // Each backup is summarised as a BackUpPeDetail carrying its id as a
                        // string, PE device, interface and device id, with the action "Advanced".
                        bkPe.setId(Integer.toString(backupUNI.getId()));
                        bkPe.setPeDevice(backupUNI.getPeDevice());
                        bkPe.setPhysicalInterface(backupUNI.getPhysicalInterface());
                        bkPe.setPeDeviceID(backupUNI.getPeDeviceID());
                        bkPe.setAction("Advanced");
                        backupDetails.add(bkPe);
                    }
                    // The primary keeps both the summary list and the full backup beans.
                    uniBean.setBackupPeDetailList(backupDetails);
                    uniBean.setBackupPEDevices(backupPEs);
                    primaryBkupMap.put(uniBean.getPeDevice(), backupPEs);
                }
             }
        }
        // Published to SOUNIFormBuilder's static cache, which replaces any earlier map.
        SOUNIFormBuilder.setPrimaryBkupCache(primaryBkupMap);
        
        // The bean's UNI list holds primaries and non-multi-homed UNIs only; backups are reachable
        // only through their primary.
        srBean.setUni(newuniList);
        // The first collected UNI, which may be a backup, supplies the ethernet option, traffic
        // type, VLAN range and encapsulations; the service must yield at least one UNI.
        ServiceRequestUNIBeanInterface oneUni = uniList.get(0);
        // When the service has a definition type, its enum name becomes the ethernet option and
        // the UNI's traffic type is copied; otherwise the option comes from the UNI itself.
        if (null != service.getDefnType()) {
            srBean.setEthernetOption(service.getDefnType().name());
            srBean.setTrafficType(oneUni.getCustomerTrafficType()); 
        }else{
            String ethernetOption = oneUni.getEthernetOption();
            srBean.setEthernetOption(ethernetOption);
        }
        srBean.setVlanRangeStart(oneUni.getVlanRangeStart());
        srBean.setVlanRangeEnd(oneUni.getVlanRangeEnd());
        final String phyEncap = oneUni.getPhyIfEncap();
        final String logEncap = oneUni.getLogEncap();      
        srBean.setPhysicalEncap(phyEncap);
        srBean.setLogicalEncap(logEncap);
        
        // A QoS service gets CIR/PIR ranges from the QoS data service; otherwise the bandwidth
        // range comes from the definition. buildAutoPick runs afterwards and can override the
        // auto-pick flags set earlier.
        if (srBean.getQosEnabled()){
            buildCirPirRange(srBean);
        }
        else{
            buildBWRange(srBean);            
        }
        buildAutoPick(srBean);
        buildMtuBw(srBean);
        // When the VLAN is auto-picked and not editable, each UNI in the bean's list is forced to
        // auto-pick; backup UNIs, which are outside that list, are not changed here.
        if (srBean.getAutoPickVlanID() && !srBean.getVlanIDEditable()){
            for(Iterator it=srBean.getUni().iterator();it.hasNext();){
                ServiceRequestUNIBeanInterface uni = (ServiceRequestUNIBeanInterface)it.next();
                uni.setAutoPickVlanID(true);
            }
        }
        
        if (srBean.getAutoPickSVlanID() && !srBean.getVlanIDEditable()){
            for(Iterator it=srBean.getUni().iterator();it.hasNext();){
                ServiceRequestUNIBeanInterface uni = (ServiceRequestUNIBeanInterface)it.next();
                uni.setAutoPickSVlanID(true);
            }
        }
        return srBean;
    }
    
    /**
     * Finds the registered ServiceDataLocator with capability "QoSServiceData" and scans its
     * profiles for the one whose QoSProfile identifier name equals the bean's profile. If no match
     * is found, or if the match has no Bandwidth map, a JxException with ERR_PROV_SERVICE_MOD_QOS
     * is thrown.
     */
    private void buildCirPirRange(ServiceRequestBeanInterface srBean){
        	String selectedProfileName = srBean.getQosProfile();
        	ServiceLookupContext ctx = new ServiceLookupContext();
        	Properties svcProps = new Properties();
        	svcProps.setProperty("capability", "QoSServiceData");
        	ctx.setServiceProperties(svcProps);
        	Collection<ServiceDataLocator> slocs = ServiceRegistryClient.getServiceInterfaces(
        	                                                                                  ServiceDataLocator.class, ctx);
        	Map<String, Object> chosenProfileData = null;
        	// Profiles are read only when exactly one locator is registered; zero or several leave
        	// chosenProfileData null, which leads to the exception below.
        	if (slocs.size() == 1) {
        	    ServiceDataLocator sd = slocs.iterator().next();
        	    Collection<Map<String, Object>> colls = sd.deliverService(null);
        	    try {
        	        for (Map coll : colls) {
        	            // A null profile name, or a profile without a QoSProfile entry, throws
        	            // inside the try; the trace is printed and the search ends without a
        	            // match.
        	            if (selectedProfileName.equals(((GenericIdentifier)coll.get("QoSProfile")).getName())) {
        	                chosenProfileData = coll;
        	                break;
        	            }
        	        }
        	    } catch (Exception e) {
        	        e.printStackTrace();
        	    }                   
        	}

            if (null == chosenProfileData) {
                throw new JxException(ProvMessageCode.ERR_PROV_SERVICE_MOD_QOS);
            }
        	Map<String, Object> qosMashupBWObj = (Map<String, Object>)chosenProfileData.get("Bandwidth");
        	if (null == qosMashupBWObj) {
                throw new JxException(ProvMessageCode.ERR_PROV_SERVICE_MOD_QOS);
        	}
        	IntegerAttributeModel integerAttributeModel = new IntegerAttributeModel();
        	// The Bandwidth map must hold an isComplexRange Boolean; a complex range also needs
        	// Long CIRMin and CIRMax and an Integer CIRIncr.
        	if ((Boolean)qosMashupBWObj.get("isComplexRange")) {
        	    integerAttributeModel.setComplexRange((Long)qosMashupBWObj.get("CIRMin"), (Long)qosMashupBWObj.get("CIRMax"),
        	                                          (Integer)qosMashupBWObj.get("CIRIncr"));
        	    integerAttributeModel.setDefaultValue((Integer)qosMashupBWObj.get("CIRDefault"));
        	} else {
        	    integerAttributeModel.setDefaultValue((Integer) qosMashupBWObj.get("CIRDefault"));
        	}
        	// With a complex range, the CIR range list and default are built first. The PIR values
        	// come from the same bandwidth model, so both ranges and defaults match.
        	if (integerAttributeModel.hasComplexRange())
        	{
        	    long cirMin = integerAttributeModel.getComplexRangeMin();
        	    long cirMax = integerAttributeModel.getComplexRangeMax();
        	    int cirInc = integerAttributeModel.getComplexRangeIncrement();
        	    Integer cirDefault = integerAttributeModel.getDefaultValue();
        	           
        	    srBean.setCIRRange(constructBWRangeList(cirMin, cirMax, cirInc));

        	    srBean.setCIREditable(integerAttributeModel.isEditable());
        	    srBean.setCIR(cirDefault.toString());

        	    long pirMin = integerAttributeModel.getComplexRangeMin();
        	    long pirMax = integerAttributeModel.getComplexRangeMax();
        	    int pirInc = integerAttributeModel.getComplexRangeIncrement();
        	    Integer pirDefault = integerAttributeModel.getDefaultValue();
        	    srBean.setPIRRange(constructBWRangeList(pirMin, pirMax, pirInc));
        	    srBean.setPIREditable(integerAttributeModel.isEditable());
        	    srBean.setPIR(pirDefault.toString());
        	}
        	else
        	{
        	    // Without a complex range, only the default is stored, as a number, and it serves
        	    // as both CIR and PIR.
        	    Integer cirDefault = integerAttributeModel.getDefaultValue();
        	    srBean.setCIRNumber(cirDefault);
        	    srBean.setPIRNumber(cirDefault);
        	    srBean.setCIREditable(integerAttributeModel.isEditable());
        	    srBean.setPIREditable(integerAttributeModel.isEditable());
        	    
        	}   	
    }
    
    /**
     * Starts with the minimum, adds steps strictly below the maximum, then adds the maximum. For
     * example, 10 to 100 by 30 gives 10, 40, 70, 100, and 10 to 95 by 30 gives 10, 40, 70, 95.
     * Equal bounds give the value twice.
     */
    public static ArrayList constructBWRangeList(long bwMin, long bwMax, int bwInc){
          ArrayList bwRanges = new ArrayList();
        
          bwRanges.add(Long.toString(bwMin));

          for (long i = bwMin + bwInc; i < bwMax; i+= bwInc){
              bwRanges.add(Long.toString(i));        
          }
        
          bwRanges.add(Long.toString(bwMax));
        
          return bwRanges;
    }
    
    /**
     * Reads the definition named by the bean's policy and casts it to the
     * ELanVPLSServiceDefinition type. Rate limiting is enabled and the bandwidth fields are filled
     * only when the first endpoint defines an ingress CIR.
     */
    private void buildBWRange(ServiceRequestBeanInterface srBean){
        ServiceDefinition sd = ServiceAccessProxyImpl.createServiceProxy().getServiceDefinitionByName(srBean.getPolicy());

        ELanVPLSServiceDefinition vplsSD = (ELanVPLSServiceDefinition)sd;

        Collection<GeneralAccesspointDefinition> apDefs = vplsSD.getAllEndpointDefinitions();
        GeneralAccesspointDefinition generalAccessPointDef = apDefs.iterator().next();
        if (generalAccessPointDef.getIngressCIR() != null){
            srBean.setRateLimiting("Enabled");
            // The ingress CIR default must be non-null, because it is unboxed for the division.
            int defBw = generalAccessPointDef.getIngressCIR().getDefaultValue()/1000000;

            //default bw
            srBean.setBW(Integer.toString(defBw));

            if (generalAccessPointDef.getIngressCIR().hasComplexRange()){
               // Each bound is divided by 1,000,000 as a long and then parsed into an int, so
               // 1,000,000,000 becomes 1000.
               int minBw = Integer.parseInt(Long.toString(generalAccessPointDef.getIngressCIR().getComplexRangeMin()/1000000));                
               int maxBw = Integer.parseInt(Long.toString(generalAccessPointDef.getIngressCIR().getComplexRangeMax()/1000000));
               int incBw = Integer.parseInt(Long.toString(generalAccessPointDef.getIngressCIR().getComplexRangeIncrement()/1000000));
                           
                ArrayList bwRanges = new ArrayList();
                bwRanges.add(Integer.toString(minBw));
                // Same scheme as constructBWRangeList, in units of 1,000,000. For example, 10 to
                // 100 by 30 gives 10, 40, 70, 100. An increment below 1,000,000 becomes 0 after
                // division and gives just the minimum and maximum.
                for (int i = minBw + incBw; incBw > 0 && i < maxBw; i+= incBw){
                    bwRanges.add(Integer.toString(i));
                }
                bwRanges.add(Integer.toString(maxBw));
                srBean.setBWRange(bwRanges);
            }
        }
    }
    /**
     * Re-reads the definition by policy name and decides auto-pick from the first endpoint's type.
     * The QINQNORANGE and QINQRANGE types take S-VLAN auto-pick and editability from the outer
     * tag, DOT1QSINGLE takes them from the VLAN ID, and any other type keeps the flags set
     * earlier.
     */
    private void buildAutoPick(ServiceRequestBeanInterface srBean){
        String ethernetOption = null;
        ServiceDefinition sd = ServiceAccessProxyImpl.createServiceProxy().getServiceDefinitionByName(srBean.getPolicy());

        Collection<GeneralAccesspointDefinition> apDefs = sd.getAllEndpointDefinitions();
   
        GeneralAccesspointDefinition generalAccessPointDef = apDefs.iterator().next();
        ethernetOption = generalAccessPointDef.getTypeEnum().toString();

        if (ethernetOption.equals("QINQNORANGE") || ethernetOption.equals("QINQRANGE")){
            // Get forceAutopick QINQ
            boolean autopickSVLANID = generalAccessPointDef.getOuter().isResourcePool();
            // VlanIDEditable is assigned here in both directions, unlike the earlier code, which
            // only ever set it to true.
            boolean editableSVLANID = generalAccessPointDef.getOuter().isEditable();
            srBean.setAutoPickSVlanID(autopickSVLANID);
            srBean.setVlanIDEditable(editableSVLANID);
        } else if (ethernetOption.equals("DOT1QSINGLE")){
            // Get forceAutopick DOT1Q
            boolean autopickVLANID = generalAccessPointDef.getVlanId().isResourcePool();
            srBean.setAutoPickVlanID(autopickVLANID);
            boolean editableVLANID = generalAccessPointDef.getVlanId().isEditable();
            srBean.setVlanIDEditable(editableVLANID);
        }
    }
    
    /**
     * Copies MTU bounds and editability from the first endpoint definition; the MTU definition and
     * its min and max must be non-null, because they are unboxed into ints.
     */
    public void buildMtuBw(ServiceRequestBeanInterface srBean){
        ServiceDefinition sd = ServiceAccessProxyImpl.createServiceProxy().getServiceDefinitionByName(srBean.getPolicy());
        Collection<GeneralAccesspointDefinition> apDefs = sd.getAllEndpointDefinitions();
        GeneralAccesspointDefinition generalAccessPointDef = apDefs.iterator().next();
     
        boolean mtuEditable = generalAccessPointDef.getMtu().isEditable();
        // Without an ingress CIR, the bean's BW editable flag is left unchanged.
        if (generalAccessPointDef.getIngressCIR() != null){                     
            boolean bwEditable = generalAccessPointDef.getIngressCIR().isEditable();
                        
            srBean.setBWEditable(bwEditable);
        }
        int minMtu = generalAccessPointDef.getMtu().getMin();            
        int maxMtu = generalAccessPointDef.getMtu().getMax();
        srBean.setMtuEditable(mtuEditable);
        srBean.setMtuMin(minMtu);
        srBean.setMtuMax(maxMtu);
    }

    @Override
    protected String getUIModelDefRootName() {
        return "VPLSServiceModifyForm";
    }
    
    @Override
    public JxUIModel getProxyImplUIModel(){
        // The proxy entry points delegate to constructUIModel and the same root name, so both
        // paths produce the same form.
        return constructUIModel();
    }
    
    @Override
    public String getProxyImplUIModelDefRootName(){
        return getUIModelDefRootName();
    }
    
    @Override
    protected JxUIModelDef getUIModelDef(){
        return getUIModelDef(getUIModelDefRootName(), true, false);
    }
    
    /**
     * Builds the read-mostly "General Settings" fieldset in the order name, customer, service
     * name, definition and comments. Its field ids match the bean's property names Name, Customer,
     * ServiceName, Policy and Comments.
     */
    protected JxUIModel createGeneralInformation(NetworkService svc){
        
        String sdName = svc.getServiceDefinitionName();
        JxFieldSetUIModel generalInfo = new JxFieldSetUIModel("GeneralInfo", "General Settings");
        generalInfo.putNumberProperty("labelWidth", 180);
        generalInfo.putBooleanProperty("collapsible", false);
        generalInfo.getUIModelDef().setDecoration(true);
        generalInfo.putStringProperty("anchor", "70%");
        JxTextFieldUIModel customer = new JxTextFieldUIModel("Customer", "Customer", svc.getCustomerName());
        customer.putBooleanProperty("readOnly", true);
        customer.putBooleanProperty("allowBlank",false);
        customer.putStringProperty("cls", "jx-textbox-transparent-normal");
        
        // The default order name is the service name plus "_modify", without the timestamp that
        // constructSrBeanFromSvc puts into the bean's name. It is the only validated field,
        // limited to 75 characters.
        JxTextFieldUIModel name = new JxTextFieldUIModel("Name", "Service order name", svc.getName()+"_modify");
        name.putBooleanProperty("allowBlank",false);
        name.putNumberProperty("maxLength", 75);
        name.putNumberProperty("width", 390);
        name.setValidate(true);
        // Customer, service definition and comments are marked read-only; the service name field
        // has no readOnly flag and is only styled as transparent.
        JxTextFieldUIModel svcDefn = new JxTextFieldUIModel("Policy", SVC_DN, sdName);
        svcDefn.putBooleanProperty("readOnly", true);
    	svcDefn.putBooleanProperty("allowBlank",false);
        svcDefn.putStringProperty("cls", "jx-textbox-transparent-normal");
        svcDefn.putNumberProperty("width", 300); 
        
        JxTextFieldUIModel svcname = new JxTextFieldUIModel("ServiceName", "Service name", svc.getName());
        svcname.putBooleanProperty("allowBlank",false);
        svcname.putNumberProperty("width", 390);
        svcname.putStringProperty("cls", "jx-textbox-transparent-normal");
        
        JxTextAreaUIModel comments = new JxTextAreaUIModel("Comments", "Comments");
        comments.putNumberProperty("maxLength", 200);
        comments.putNumberProperty("width", 390);
        comments.putBooleanProperty("readOnly", true);
        comments.putStringProperty("cls", "jx-textbox-transparent");
        comments.putBooleanProperty("spellcheck", false);
        
        //add name input
        generalInfo.addChild(name);
        
        //add customer input
        generalInfo.addChild(customer);
        
        //add service name text field
        generalInfo.addChild(svcname);
        
        //add service definition
        generalInfo.addChild(svcDefn);
        
        //add Comment area
        generalInfo.addChild(comments);
        
        return generalInfo;
    }
   
    
    protected void addGridUIModel(JxFormPanelUIModel parentUIModel){
        
        // The grid builder adds the UNI grid directly to the given panel.
        VPLSServiceModifyUNIGridBuiler gridBuilder = new VPLSServiceModifyUNIGridBuiler();
        gridBuilder.constructUIModel(parentUIModel);
       
    }
    
    protected Object fetchObject(String data){
        // The data string is not used; the result is the request bean cached through
        // SOGeneralPageBuilder, or null if none is cached.
        return SOGeneralPageBuilder.getServletCachedBean();
    }
    
    @Override
    protected Object persistsData(Object bean){        
        boolean validated = true;
        ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface)bean;
        // The snapshot must exist, which initCachedSRObj ensures on the first build; values
        // derived from the service definition are taken from it rather than from the submission.
        ServiceRequestBeanInterface originalSrBean = getOriginalSOCache();
        
        //set some of the original srBean values to the submitted srBean
        srBean.setEthernetOption(originalSrBean.getEthernetOption());
        srBean.setBWEditable(originalSrBean.getBWEditable());
        srBean.setRateLimiting(originalSrBean.getRateLimiting());
        srBean.setMtuEditable(originalSrBean.getMtuEditable());
        srBean.setMtuMin(originalSrBean.getMtuMin());
        srBean.setMtuMax(originalSrBean.getMtuMax());
        srBean.setVlanIDEditable(originalSrBean.getVlanIDEditable());
        srBean.setAutoPickSVlanID(originalSrBean.getAutoPickSVlanID());
        srBean.setAutoPickVlanID(originalSrBean.getAutoPickVlanID());
        srBean.setVlanRangeStart(originalSrBean.getVlanRangeStart());
        srBean.setVlanRangeEnd(originalSrBean.getVlanRangeEnd());
        srBean.setVlanPoolStart(originalSrBean.getVlanPoolStart());
        srBean.setVlanPoolEnd(originalSrBean.getVlanPoolEnd());
        srBean.setBWRange(originalSrBean.getBWRange());
        
        //restore the read-only fields from the original SR Bean
        srBean.setTopology(originalSrBean.getTopology());
        srBean.setNormalizedVlanTypeCode(originalSrBean.getNormalizedVlanTypeCode());
        
        // QoS values are carried over only when the original service had QoS enabled.
        if (originalSrBean.getQosEnabled()){
            srBean.setQosEnabled(originalSrBean.getQosEnabled());
            srBean.setQosProfile(originalSrBean.getQosProfile());
            if (originalSrBean.getCIRRange() != null){
                srBean.setCIRRange(originalSrBean.getCIRRange());
            }
            if (originalSrBean.getPIRRange() != null){
                srBean.setPIRRange(originalSrBean.getPIRRange());
            }
            
            // A positive CIR number marks the simple-range case from buildCirPirRange; otherwise
            // the CIR string is parsed, must be numeric, and is copied only when positive, so "0"
            // is not copied. PIR follows the same rule.
            if (originalSrBean.getCIRNumber() > 0){
                srBean.setCIRNumber(originalSrBean.getCIRNumber());
            }
            else{
                if (Integer.parseInt(originalSrBean.getCIR()) > 0){
                  srBean.setCIR(originalSrBean.getCIR());                    
                }
            }
            
            if (originalSrBean.getPIRNumber() > 0){
                srBean.setPIRNumber(originalSrBean.getPIRNumber());
            }
            else{
                if (Integer.parseInt(originalSrBean.getPIR()) > 0){
                  srBean.setPIR(originalSrBean.getPIR());                    
                }
            }
            
            srBean.setCIREditable(originalSrBean.getCIREditable());
            srBean.setPIREditable(originalSrBean.getPIREditable());
        }
        // The submitted bandwidth is replaced whenever the original has one.
        if (null != originalSrBean.getBW()){
            srBean.setBW(originalSrBean.getBW());
        }
        
        ServiceDefinition sd = findServiceDefinition(srBean.getPolicy());
        // The cast requires the policy to name a definition whose connectivity is a
        // VPLSServiceConnectivityDefinition.
        VPLSServiceConnectivityDefinition conn = (VPLSServiceConnectivityDefinition)sd.getConnectivityDefinition();
                
        //set the dynamic Attribute

       copyOriginalSrBeanUniDynamicAttributes(srBean, originalSrBean);

        
        // The dynamic attribute bean map may be absent; it is removed from the web cache before
        // returning, but not when one of the checks below throws.
        HashMap<String, AbstractAttributeBeanInterface> beanMap = (HashMap)JxAbstractServlet.getCurrentJxWebCache().getAttribute("SOBeanMap");
        
        conn.findAllDynamicAttribute();
        List<ServiceRequestUNIBeanInterface> uniList = srBean.getUni();
        List<ServiceRequestUNIBeanInterface> oriUniList = originalSrBean.getUni();
        
        // Dynamic attributes are filled when the bean map exists or when UNIs were added; for
        // example, 3 original and 4 submitted UNIs trigger it even without a map.
        if (beanMap != null || (uniList != null && oriUniList != null && uniList.size() > originalSrBean.getUni().size())){
            SOUNIFormBuilder.populateDynamicAttrbutes(beanMap, conn, srBean.getUni(), true);
        }
      
        
        //carry over the multihoming status
        if (originalSrBean.getMultiHoming()){
            // Multi-homing can only be switched on here, never cleared, so a multi-homed service
            // stays multi-homed.
            srBean.setMultiHoming(true);        	
        }
             
        // cache the bean into the web cache
        SOGeneralPageBuilder.setServletCachedBean(srBean);
        
        //don't validate yet for the UNI sub event
		if (!getRequest().getEvent().getSubEventId().equals("$VPLSServiceModifyForm_Uni")){
			
			// validatenewSRBeanb4Submission reads the cached bean replaced just above, so the bean
			// must be cached before this call. That call also writes the name, comments and MODIFY
			// request type onto the original snapshot. An unchanged order is rejected with an
			// exception titled "Information".
			boolean changed = validatenewSRBeanb4Submission();
			
			if (!changed){
				JxException exc =  new JxException(ProvMessageCode.ERR_PROV_VPLS_MODIFY_NOCHANGE);
				exc.setTitle("Information");
				throw exc;
			}
					
			//append the correct autogen vlanid
			reinsertVlanId(originalSrBean, srBean);
			
			// A false result makes persistsData return null instead of the bean.
			validated = SOUNIFormBuilder.validateSubmittedInfo(srBean, srBean.getUni());
		}
        
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("SOBeanMap");
        
        if (validated){
            return srBean;           
        }		
        return null;
    }
    
    /**
     * Matches each original UNI to a submitted one by PE device and physical interface. Unmatched
     * originals are skipped; matched ones receive the original's dynamic attributes and MAC
     * learning, statistics, table size and limit settings.
     */
    private void copyOriginalSrBeanUniDynamicAttributes(ServiceRequestBeanInterface srBean,
            ServiceRequestBeanInterface originalSrBean) {
        List<ServiceRequestUNIBeanInterface> uniList = srBean.getUni();
        for (ServiceRequestUNIBeanInterface oriUni : originalSrBean.getUni()) {
            ServiceRequestUNIBeanInterface uni = findUNIBeanByUNI(uniList, oriUni.getPeDevice(),
                    oriUni.getPhysicalInterface());
            if (uni == null) {
                continue;
            }
         // add dynamic attributes
            for(Map.Entry<String, Object> attr : oriUni.getDynamicAttributeBean()) {
                uni.addDynamicAttribute(attr.getKey(), attr.getValue());
            }
            // set macStatistics macLearning
            uni.setMacLearning(oriUni.getMacLearning());
            uni.setMacStatistics(oriUni.getMacStatistics());
            uni.setMacTableSize(oriUni.getMacTableSize());
            uni.setIntfMacLimit(oriUni.getIntfMacLimit());
        }        
    }
    
    /**
     * Returns the first UNI whose PE device and physical interface both equal the given values; a
     * null list or no match gives null.
     */
    private static ServiceRequestUNIBeanInterface findUNIBeanByUNI(List<ServiceRequestUNIBeanInterface> uniList,
            String PEDevice, String uniInterface) {
        if (uniList == null)  return null;
        for(Iterator it = uniList.iterator(); it.hasNext();) {
            ServiceRequestUNIBeanInterface uni = (ServiceRequestUNIBeanInterface)it.next();
            if(uni.getPeDevice().equals(PEDevice) && uni.getPhysicalInterface().equals(uniInterface))
                return uni;
        }
        return null;
    }
    
    /**
     * Looks the definition up through the ServiceDefinitionManager EJB; a JMPException becomes a
     * JxException with ERR_SD_MANAGER_FIND and the definition name.
     */
    private ServiceDefinition findServiceDefinition(String name){
       ServiceDefinitionManager sdMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
       ServiceDefinition sd = null;
       try {
            sd = sdMgr.findServiceDefinitionByName(name);
        } catch (JMPException e) {
            throw new JxException(ProvMessageCode.ERR_SD_MANAGER_FIND, name);
        }
       return sd;
    }
    
    /**
     * Compares every original UNI with every submitted UNI. A pair with the same positive id gets
     * the original's S-VLAN, or else its VLAN, when the submitted UNI is auto-pick and the
     * original value is positive; for example, id 7 with cached VLAN 120 gets 120 back. Ids of 0
     * or below never match.
     */
    private void reinsertVlanId(ServiceRequestBeanInterface originalSrBean, ServiceRequestBeanInterface modifiedSrBean){
        List<ServiceRequestUNIBeanInterface> originalUni = originalSrBean.getUni();
        List<ServiceRequestUNIBeanInterface> modifiedUni = modifiedSrBean.getUni();
       
        for (Iterator iter = originalUni.iterator(); iter.hasNext();){
            ServiceRequestUNIBeanInterface uniCached = (ServiceRequestUNIBeanInterface)iter.next();
           
            for (ServiceRequestUNIBeanInterface uni : modifiedUni) {                
                int uniID = uni.getId();
                
                if ( uniID == uniCached.getId() && uniID > 0){                                   
                    if (uni.getAutoPickSVlanID() && uniCached.getSVlanID() > 0){
                        uni.setSVlanID(uniCached.getSVlanID());
                    }
                    else if (uni.getAutoPickVlanID() && uniCached.getVlanID() > 0){
                        uni.setVlanID(uniCached.getVlanID());
                    }
                }           
                
                //for MHG
                if(uniCached.getMultihomedGroup()){
                    String mhgName = uni.getDeviceAlias();                   
                    if (mhgName.equals(uniCached.getDeviceAlias())){
                    // auto pick the vlan for this uni if it's autopick
                        if (uni.getAutoPickSVlanID()){
                            if (uniCached.getSVlanID() > 0){
                                uni.setSVlanID(uniCached.getSVlanID());
                            }
                        }
                        else if (uni.getAutoPickVlanID() && uniCached.getVlanID() > 0){
                            uni.setVlanID(uniCached.getVlanID());
                        }
                        // make sure the vlan range is intact
                        //default single vlanid will not contain the vlanrange start and end
                        if (originalSrBean.getEthernetOption().contains("RANGE")){
                            uni.setVlanRangeStart(originalSrBean.getVlanRangeStart());
                            uni.setVlanRangeEnd(originalSrBean.getVlanRangeEnd());                  	
                        }                 	
                    }
                }
           }       	      
        }
     }  

    /**
     * Writes the submitted name, comments and MODIFY request type onto the original snapshot, then
     * reports whether the UNIs changed. Fewer than two submitted UNIs throws
     * ERR_PROV_NO_UNIS_IN_ORDER. A different count counts as changed. With equal counts, an
     * original UNI whose positive id is missing from the submission, or a matching UNI with its
     * dirty flag set, counts as changed; for example, original ids 3 and 5 against submitted 3 and
     * 9 is a change.
     */
    protected boolean validatenewSRBeanb4Submission()
    { 
    	ServiceRequestBeanInterface srBeanSubmit = getOriginalSOCache();
        ServiceRequestBeanInterface srBean = SOGeneralPageBuilder.getServletCachedBean();
        
        boolean changed = false;
       
        srBeanSubmit.setName(srBean.getName());
        srBeanSubmit.setComments(srBean.getComments());
        srBeanSubmit.setRequestType(ServiceRequestOperationTypes.MODIFY.name());
        
        List<ServiceRequestUNIBeanInterface> unisCached = srBeanSubmit.getUni();
              
        //at least 2 UNIs including backup UNI(s)
        if (srBean.getUni() == null || srBean.getUni().size() < 2){
            throw new JxException(ProvMessageCode.ERR_PROV_NO_UNIS_IN_ORDER, srBean.getName());
        }
      
        if (srBean.getUni().size() != srBeanSubmit.getUni().size()){
            return true;
        }
        
        for (Iterator iter = unisCached.iterator(); iter.hasNext();){
            ServiceRequestUNIBeanInterface uniCached = (ServiceRequestUNIBeanInterface)iter.next();
            boolean found = false;
            for (ServiceRequestUNIBeanInterface uni : srBean.getUni()) {                
                int uniID = uni.getId();
                
                if ( uniID == uniCached.getId() && uniID > 0){  
                	found = true;
                	if (uni.getDirtyFlag()){
                		changed = true;
                		break;
                	}
                }           
           }
            if (!found){
            	changed = true;
            	break;
            }
         }
       
        return changed;
    }
    
    public void cancelData(){
        
        // Cancelling discards every cached modify-session object so that the next open rebuilds
        // the beans from the service.
        cleanupSessionCache();
    }
    
    /**
     * Removes the cached request bean, the dynamic attribute bean map, the original snapshot and
     * the cached service, so the next constructUIModel call finds no bean and rebuilds both from
     * the service.
     */
    public static void cleanupSessionCache(){
        // clear the web objects in the web cache
        SOGeneralPageBuilder.removeServletCachedBean();
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("SOBeanMap");
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute("OriginalSOCache");
        
        ServiceModificationActionProxy.removeCachedService();
    	
    }
 
}
