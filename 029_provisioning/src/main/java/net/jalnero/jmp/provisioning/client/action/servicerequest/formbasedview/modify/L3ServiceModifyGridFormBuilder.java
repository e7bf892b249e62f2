/*
 * Builds the client-side settings for the L3VPN modify-service form and handles what the form
 * submits. addToContainerConfig reads the cached network service. If no named request bean is
 * cached yet, it builds two beans from that service, one to hold the edits and one to keep as the
 * original, and caches both. It then returns a config string of action URLs, VLAN attributes and
 * general info. persistsData takes the submitted bean and copies the fixed service-level fields
 * onto it from the original. Unless the event is the UNI sub-event, it then rejects unchanged
 * requests, restores auto-picked VLAN IDs and validates. The servlet-cached bean in
 * SOGeneralPageBuilder and the original cache in VPLSServiceModifyFormBuilder are the state shared
 * across calls.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.jalnero.common.client.JxException;
import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.action.servicerequest.ServiceModificationActionProxy;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.DeviceUniIfComboBoxAction;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.SOGeneralPageBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn.AddL3MHGEndpointBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create.l3vpn.SOL3UNIGridFormBuilder;
import net.jalnero.jmp.provisioning.client.model.servicerequest.L3VPNUNIBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.utils.WebUtilities;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.constant.ProvMessageCode;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.service.L3VPNService;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.jmp.provisioning.servicedefinition.shared.DataSourceType;
import net.jalnero.jmp.provisioning.servicedefinition.shared.IntegerAttributeModel;
import net.jalnero.jmp.provisioning.servicedefinition.shared.L3AccesspointDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.shared.StringAttributeModel;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3VPNTypeEnum;
import net.jalnero.jmp.provisioning.serviceelement.l3vpn.L3VPNAccesspointConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

import org.jboss.logging.Logger;

/**
 * this builder produces the L3VPN form under modify service UI
 */
public class L3ServiceModifyGridFormBuilder extends JxNativeJsAction {

    private static Logger logger = Logger.getLogger(L3ServiceModifyGridFormBuilder.class);
    /**
     * Refreshed from the servlet cache in addToContainerConfig and fetchObject;
     * getDeviceChooserURL reads it, so it must be set before getClassURLs runs.
     */
    ServiceRequestBeanInterface  soBean = null;


    public void setUiDefName() {
        uiDefName = "L3ServiceModifyGridFormBuilder";
    }

    protected String getEntryFunc() {
        return "Jx.Provisioning.ServiceRequest.UNISettingsForm.showEndPointSettingsScreen";
    }

    @Override
    protected String addToContainerConfig() {

        NetworkService svc = ServiceModificationActionProxy.getCachedService();
        soBean = SOGeneralPageBuilder.getServletCachedBean();

        // brand new call, neither original nor cached SR bean is existing yet.
        if (svc != null && (soBean == null || soBean.getName() == null)) {
            initCachedSRObj(svc);
        }

        // Read again because initCachedSRObj may just have put a new bean in the cache.
        soBean = SOGeneralPageBuilder.getServletCachedBean();
        if (soBean != null) {
            // The result is an object body without braces, e.g. title:'Modify
            // Service',mode:'SI_MODIFY',returnURL:'...',...,GeneralInfo:{serviceName:'...',...}.
            return "title:'Modify Service',mode:'SI_MODIFY'" + getClassURLs(soBean) + getGeneralData(svc);
        } else {
            return "No Data";
        }
    }

    public String getGeneralData(NetworkService svc){
        Timestamp time = new Timestamp((new Date()).getTime());
        // The proposed request name is the service name, "_modify_" and the current Timestamp
        // text, so each page load suggests a fresh name; a null description is sent as an empty
        // string rather than "null".
        String data = "serviceName:'" + escapeJs(svc.getName()) + "'" + ",name:'" + escapeJs(svc.getName() + "_modify_" +
                      time.toString()) + "'" + ",customer:'" + escapeJs(svc.getCustomerName()) + "'"
                      +  ",serviceDef:'" + escapeJs(svc.getServiceDefinitionName()) + "'"
                      + ",comments:'" + escapeJs(svc.getDescription() == null ? "" :svc.getDescription()) + "'";
        return ",GeneralInfo:{"+data+ "}";

    }

    private static String escapeJs(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                // All escaped characters lie below U+FFFF, so four lower-case hex digits are
                // always enough.
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public String getClassURLs(ServiceRequestBeanInterface soBean) {
        // Each URL comes from JxServlet.constructActionURL for an action class; class names are
        // inserted unescaped, and only the routing protocol goes through escapeJs.
        return
            ",returnURL:'" +  JxServlet.constructActionURL(this.getClass()) + "'" +
            ",UNIBeanClass:'" + L3VPNUNIBean.class.getCanonicalName() + "'" +
            ",SOBeanClass:'" + ServiceRequestBeanInterface.class.getCanonicalName() + "'" +
            ",deviceChooserURL:'" + this.getDeviceChooserURL() + "'" +
            ",nextURL:'" + JxServlet.constructActionURL(L3ServiceModifyDeploymentDialogBuilder.class) + "'"   +
            ",uniComboProxyUrl:'" + JxServlet.constructActionURL(DeviceUniIfComboBoxAction.class) + "'"
            + ",routingProtoVal:'" + escapeJs(soBean.getRoutingProtocol()) + "'"
            + SOL3UNIGridFormBuilder.getVlanAttributes(soBean) + getAdvancedURL();
    }

    protected String getDeviceChooserURL(){
        // Multi-homed requests pick endpoints through the MHG endpoint builder, and all other
        // requests use the modify device chooser.
        if(soBean.getMultiHoming()){
            return JxServlet.constructActionURL(AddL3MHGEndpointBuilder.class);
        }else{
            return JxServlet.constructActionURL(L3ServiceModifyDeviceChooserBuilder.class);
        }
    }

    public void cleanUp() {
        // clean cached bean at the end of a request
        VPLSServiceModifyFormBuilder.cleanupSessionCache();
    }

    public String getAdvancedURL() {
        // Returns no extra fragment here, so getClassURLs ends with the VLAN attributes.
        return "";
    }

    public Object fetchObject() {
        // Needs a bean already in the servlet cache; the form data is that bean's L3 UNI list.
        soBean = SOGeneralPageBuilder.getServletCachedBean();
        return soBean.getL3Uni();
    }

    private ServiceDefinition findServiceDefinition(String name) {
        ServiceDefinitionManager sdMgr = WebUtilities.getEJB(ServiceDefinitionManager.class);
        ServiceDefinition sd = null;
        try {
            sd = sdMgr.findServiceDefinitionByName(name);
        } catch (JMPException e) {
            // A lookup failure is rethrown as JxException with the definition name as message
            // argument; a null result is returned as is.
            throw new JxException(ProvMessageCode.ERR_SD_MANAGER_FIND,  new Object[]{name});
        }

        return sd;
    }

    public Object persistsData(ArrayList bean) {

        // The first list element is the bean built from the client's submitted data.
        ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface) bean.get(0);
        boolean validated = true;
        ServiceRequestBeanInterface originalSrBean = VPLSServiceModifyFormBuilder.getOriginalSOCache();

        // copy all the data from original cache to new cache from submitted JSON string
        srBean.setCustomer(originalSrBean.getCustomer());
        srBean.setComments(originalSrBean.getComments());
        srBean.setServiceName(originalSrBean.getServiceName());
        srBean.setAutoPickVlanID(originalSrBean.getAutoPickVlanID());
        srBean.setTopology(originalSrBean.getL3Topology());
        srBean.setRoutingProtocol(originalSrBean.getRoutingProtocol());
        srBean.setServiceType(originalSrBean.getServiceType());
        srBean.setStatic(originalSrBean.getStatic());
        srBean.setVlanPoolEnd(originalSrBean.getVlanPoolEnd());
        srBean.setVRFRT(originalSrBean.getVRFRT());
        srBean.setVlanPoolStart(originalSrBean.getVlanPoolStart());
        srBean.setAutoPickVlanID(originalSrBean.getAutoPickVlanID());
        srBean.setPolicy(originalSrBean.getPolicy());
        srBean.setVlanIDEditable(originalSrBean.getVlanIDEditable());
        srBean.setServiceId(originalSrBean.getServiceId());

        srBean.setASOverride(originalSrBean.getASOverride());
        srBean.setDomainId(originalSrBean.getDomainId());
        srBean.setMaxPrefixes(originalSrBean.getMaxPrefixes());
        // Either the explicit route distinguisher or, when the original has none, its auto-pick
        // flag is carried over.
        if(originalSrBean.getRouteDistinguisher() != null) {
            srBean.setRouteDistinguisher(originalSrBean.getRouteDistinguisher());
        } else {
            srBean.setAutoPickRouteDistinguisher(originalSrBean.getAutoPickRouteDistinguisher());
        }

        // QoS settings are copied only when the original has QoS enabled; otherwise the submitted
        // bean keeps its own.
        if (originalSrBean.getQosEnabled()) {
            srBean.setQosEnabled(originalSrBean.getQosEnabled());
            srBean.setQosProfile(originalSrBean.getQosProfile());
            if(originalSrBean.getCIRRange() != null) {
                srBean.setCIRRange(originalSrBean.getCIRRange());
            }
            if(originalSrBean.getPIRRange() != null) {
                srBean.setPIRRange(originalSrBean.getPIRRange());
            }
            // The numeric CIR is preferred; with CIRNumber 0 and CIR "100", setCIR("100") runs.
            // parseInt throws NumberFormatException when the CIR text is null or not numeric, and
            // the PIR branch below works the same way.
            if(originalSrBean.getCIRNumber() > 0) {
                srBean.setCIRNumber(originalSrBean.getCIRNumber());
            } else if(Integer.parseInt(originalSrBean.getCIR()) > 0){
                srBean.setCIR(originalSrBean.getCIR());
            }
            if(originalSrBean.getPIRNumber() > 0) {
                srBean.setPIRNumber(originalSrBean.getPIRNumber());
            } else if (Integer.parseInt(originalSrBean.getPIR()) > 0) {
                srBean.setPIR(originalSrBean.getPIR());
            }
            srBean.setCIREditable(originalSrBean.getCIREditable());
            srBean.setPIREditable(originalSrBean.getPIREditable());
         }

        // Cached before validation because validatenewSRBeanb4Submission reads the submitted bean
        // back from this cache.
        SOGeneralPageBuilder.setServletCachedBean(srBean);
        boolean changed;
        // The UNI sub-event skips the change check and validation and reports success straight
        // away.
        if (!getRequest().getEvent().getSubEventId().equals("$SOUNIFormBuilder_Uni")) {
            //validate submitted data
            changed = validatenewSRBeanb4Submission();
            if (!changed) {
                // An unchanged request is raised as an exception titled "Information" rather than
                // returned as a failure.
                JxException exc = new JxException(ProvMessageCode.ERR_PROV_VPLS_MODIFY_NOCHANGE);
                exc.setTitle("Information");
                throw exc;
            }

            // Auto-picked VLAN IDs are restored before validation, so validation sees the original
            // IDs.
            reinsertVlanId(originalSrBean,srBean);
            validated = SOL3UNIGridFormBuilder.validateSubmittedInfo(srBean,srBean.getL3Uni());
        }
        if (validated) {
            return "Message:Data Persisted";
        } else {
            // Null tells the caller that validation failed.
            return null;
        }
    }

    /**
     * re-insert the original auto pick vlan id
     *
     * @param originalSrBean
     * @param modifiedSrBean
     */
    private void reinsertVlanId(ServiceRequestBeanInterface originalSrBean, ServiceRequestBeanInterface modifiedSrBean) {
        // Matches UNIs by a positive uniId, so new UNIs with id 0 or below are never touched.
        // Example: original uniId 7 with VLAN 120, submitted uniId 7 with auto-pick set, gets VLAN
        // 120 back. If the original VLAN is 0 or below, the submitted value stays.
        List<L3VPNUNIBean> originalUni = originalSrBean.getL3Uni();
        List<L3VPNUNIBean> modifiedUni = modifiedSrBean.getL3Uni();
        Iterator iter = originalUni.iterator();
        while (iter.hasNext()) {
            L3VPNUNIBean uniCached = (L3VPNUNIBean) iter.next();
            for (L3VPNUNIBean uni : modifiedUni) {
                int uniID = uni.getUniId();
                if (uniID == uniCached.getUniId() && uniID > 0) {
                    if (uni.getAutoPickVlan() && uniCached.getVlanID()>0) {
                        uni.setVlanID(uniCached.getVlanID());
                    }
                }
            }
        }
    }

    /**
     * The validation process before post data is to check if there is any UNI dirty property that we need to
     * update, the flag is from data submitted from the client host.
     */
    protected boolean validatenewSRBeanb4Submission() {
        // This mutates the original cache, giving it the submitted name and the MODIFY request
        // type.
        ServiceRequestBeanInterface srBeanSubmit = VPLSServiceModifyFormBuilder.getOriginalSOCache();
        ServiceRequestBeanInterface srBean = SOGeneralPageBuilder.getServletCachedBean();

        boolean changed = false;

        srBeanSubmit.setName(srBean.getName());
        srBeanSubmit.setRequestType(ServiceRequestOperationTypes.MODIFY.name());

        List<L3VPNUNIBean> unisCached = srBeanSubmit.getL3Uni();
        // Fewer than two UNIs is an error, not a "no change" result.
        if (srBean.getL3Uni() == null || srBean.getL3Uni().size() < 2) {
           throw new JxException(ProvMessageCode.ERR_PROV_NO_UNIS_IN_ORDER, new Object[]{srBean.getName()});
        }

        // A different UNI count counts as a change without comparing entries.
        if (srBean.getL3Uni().size() != srBeanSubmit.getL3Uni().size()) {
            return true;
        }
        Iterator iter = unisCached.iterator();

        // w/ the same number of UNIs, we need to make sure it's not swapping the original UNIs
        while (iter.hasNext()) {
            L3VPNUNIBean uniCached = (L3VPNUNIBean)iter.next();
            boolean found = false;
            for (L3VPNUNIBean uni : srBean.getL3Uni()) {
                int uniID = uni.getUniId();
                // Only positive IDs can match, so a submitted UNI with id 0 never stands in for an
                // original.
                if (uniID == uniCached.getUniId() && uniID > 0) {
                    found = true;

                    if (uni.getDirtyFlag()) {
                        changed = true;
                        // This break leaves only the inner loop; the outer loop goes on, but the
                        // result stays true.
                        break;
                    }
                }
            }
            // An original UNI missing from the submission means it was removed or swapped:
            // originals {3,5} against submitted {3,9} give true.
            if (!found) {
                changed = true;
                break;
            }
        }

        return changed;
    }


    /**
     * construct a service request bean instance from service inventory bean perspective
     */
    private ServiceRequestBeanInterface constructSrBeanFromSvc(NetworkService service) {
        // The bean is a dynamic proxy over the interface, not a concrete class.
        ServiceRequestBeanInterface srBean = (ServiceRequestBeanInterface) JxDynamicProxy.getProxy(ServiceRequestBeanInterface.class);

        Timestamp time = new Timestamp((new Date()).getTime());

        srBean.setName(service.getName() + "_modify_" + time.toString());
        srBean.setCustomer(service.getCustomerName());
        srBean.setComments(service.getDescription());
        srBean.setServiceName(service.getName());
        srBean.setServiceId(service.getID());
        srBean.setServiceType(service.getServiceType());
        srBean.setPolicy(service.getServiceDefinitionName());
        // Modify requests built here are always marked static.
        srBean.setStatic(true);

        ServiceDefinition sd = findServiceDefinition(service.getServiceDefinitionName());

        if(sd != null ) {
            // Only the first L3 endpoint definition is used; next() throws NoSuchElementException
            // if the definition has none.
            L3AccesspointDefinition epd = sd.getAllL3EndpointDefinitions().iterator().next();

            if (epd.getVlan() != null) {
                // The else pairs with the RESOURCE_POOL check, so an editable VLAN sets
                // vlanIDEditable in both cases; a pool source also turns on auto-pick.
                if(epd.getVlan().getDataSourceType() == DataSourceType.RESOURCE_POOL) {
                    srBean.setAutoPickVlanID(true);
                if(epd.getVlan().isEditable())
                    srBean.setVlanIDEditable(true);
            }else if(epd.getVlan().isEditable())
                        srBean.setVlanIDEditable(true);

            // Only positive pool bounds are copied; a null or 0 bound leaves the bean's value
            // unset.
            if(epd.getVlan().getMax()!= null && epd.getVlan().getMax()>0)
                    srBean.setVlanPoolEnd(epd.getVlan().getMax());
            if(epd.getVlan().getMin()!= null && epd.getVlan().getMin()>0)
                    srBean.setVlanPoolStart(epd.getVlan().getMin());
            }
            Collection rp = epd.getAllowedRoutingProtocols();
            // The routing protocol defaults to the default value of the first allowed protocol.
            srBean.setRoutingProtocol(((StringAttributeModel) rp.iterator().next()).getDefaultValue());
        }

        if (service instanceof L3VPNService) {
            L3VPNService l3Service = (L3VPNService) service;
            srBean.setVRFRT(l3Service.getRT());

            // Without a stored route distinguisher the request asks for one to be auto-picked.
            if(l3Service.getRouteDistinguisher() != null) {
                srBean.setRouteDistinguisher(l3Service.getRouteDistinguisher());
            } else {
                srBean.setAutoPickRouteDistinguisher(true);
            }

            // A null AS override becomes false and a null BGP max prefix becomes 0.
            srBean.setASOverride(l3Service.getAsOverride() != null ? l3Service.getAsOverride() : false);
            srBean.setDomainId(l3Service.getOSPFDomainId());
            srBean.setMaxPrefixes(l3Service.getBGPMaxPrefix() != null ? l3Service.getBGPMaxPrefix() : 0);


            L3VPNAccesspointConnectivityTypeEnum endpoint = l3Service.getServiceConnectivityType();
            srBean.setTopology(L3VPNTypeEnum.FULL_MESH); // hard coded
        }

        List<L3VPNUNIBean> uniList = new ArrayList<L3VPNUNIBean>();
        // UNI beans are collected device by device from the service inventory for every PE device
        // in the service.
        Collection<PEDevice> devices = service.getAllPEDevices();
        Iterator it = devices.iterator();
        while (it.hasNext()) {
            PEDevice device = (PEDevice) it.next();
            String devid = device.getID();
            String devName = device.getName();
            List<L3VPNUNIBean> uniBean = ServiceInventoryUtil.transformL3VPNDOtoBeanDetails(service,
                devid, devName);
             uniList.addAll(uniBean);
        }

        srBean.setL3Uni(uniList);
        // With auto-pick on, every UNI is flagged, which reinsertVlanId later relies on to restore
        // VLAN IDs.
        if(srBean.getAutoPickVlanID()) {
            for (L3VPNUNIBean uni : srBean.getL3Uni()) {
                uni.setAutoPickVlan(true);
            }
        }
        return srBean;
    }

    /**
     * if null, do the following two things:
     * 1. initialize the original service request from service inventory bean perspective.
     * 2. initialize the cached service request from service inventory bean perspective
     */
    private void initCachedSRObj(NetworkService svc) {
        ServiceRequestBeanInterface srBean, originalSrBean;

        // initialize the cached object for service request builder, which will hold all the modified data.
        srBean = constructSrBeanFromSvc(svc);

        // Built a second time, not shared, so edits to the cached bean do not reach the original's
        // bean and list objects.
        originalSrBean = constructSrBeanFromSvc(svc);

        // Both caches are set together; persistsData and validatenewSRBeanb4Submission expect the
        // original cache to be present.
        SOGeneralPageBuilder.setServletCachedBean(srBean); // hook it up
        VPLSServiceModifyFormBuilder.setOriginalSOCache(originalSrBean); // hook it up
    }
}
