/*
 * Renders the form-based details screen for an L3VPN service instance through a native JavaScript
 * entry function. addToContainerConfig reads the instance ID that L3ServiceInstanceDetailsWrapper
 * left in the web cache and loads the network service details. It converts them to a
 * ServiceInventoryBean, caches that bean, and appends the return URL, the UNI bean class and the
 * escaped general fields to the container config. fetchObject later reads the cached bean back to
 * supply the L3 endpoints, so it relies on addToContainerConfig having run against the same web
 * cache. cleanUp removes both cache entries.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details.formbased;

import net.jalnero.common.client.nativejs.JxNativeJsAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.ServiceInventoryUtil;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;
import net.jalnero.jmp.provisioning.client.model.servicerequest.L3VPNUNIBean;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;

public class L3ServiceInstanceDetailsBuilder extends JxNativeJsAction {
    /**
     * Most recently loaded or cached bean; reassigned by addToContainerConfig and by fetchObject.
     */
    ServiceInventoryBean siBean = null;
    @Override
    public void setUiDefName() {
        uiDefName = "L3ServiceInstanceDetailsBuilder";
    }

    @Override
    protected String getEntryFunc() {
        return "Jx.Provisioning.ServiceRequest.UNISettingsForm.showEndPointSettingsScreen";
    }

    @Override
    public String constructUI(String filename) {
        return super.constructUI(filename);
    }

    @Override
    protected String addToContainerConfig() {
        siBean = getServiceProperties();
        // The config is a fragment of a JavaScript object literal: the fixed title and mode come
        // first, then the URL entries and the GeneralInfo object, each starting with a comma so
        // the pieces join directly.
        return "title:'Service Details',mode:'SI_DETAILS'"+getClassURLs()+getGeneralData(siBean);
    }

    private ServiceInventoryBean getServiceProperties() {
        String eventData = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute(
                L3ServiceInstanceDetailsWrapper.L3_INSTANCE_ID);
        if (eventData != null) {
            // The cached value is parsed as a plain decimal ID, unlike the bracketed form that the
            // proxy parses.
            int svcId = Integer.parseInt(eventData);
            try{
                ServiceInventoryManager siMgr = (ServiceInventoryManager)JxServiceLocator.lookup(
                        "ServiceInventoryManagerEJB");
                NetworkService si = siMgr.getNetworkServiceDetailsById(
                        new Identifier(svcId));
                ServiceInventoryBean siBean = ServiceInventoryUtil.transformDOtoBean(si);
                // Caching the bean lets fetchObject return its endpoints on a later call without
                // another lookup.
                L3ServiceInstanceDetailsWrapper.setSIBeanCache(siBean);
                return siBean;
            }catch (Exception exp){
                exp.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void cleanUp() {
        L3ServiceInstanceDetailsWrapper.cleanObjCache();
    }

    /**
     * Each value goes through escapeJs and is wrapped in single quotes; a null field becomes the
     * text null because escapeJs uses String.valueOf.
     */
    public String getGeneralData(ServiceInventoryBean v){
        String handle = "name:'"+escapeJs(v.getName())+"'"+
                ",serviceType:'"+ escapeJs(v.getType())+"'"+
                ",customer:'"+  escapeJs(v.getCustomer())+"'"+
                ",serviceDef:'"+ escapeJs(v.getPolicy())+"'"+
                ",state:'"+ escapeJs(v.getState())+"'"+
                ",status:'"+ escapeJs(v.getStatus())+"'"+
                ",lastModDt:'"+ escapeJs(v.getLastModifiedDate())+"'"+
                ",comments:'"+  escapeJs(v.getDescription())+"'"+
                ",routeTarget:'"+  escapeJs(v.getVrfRT())+"'"+
                ",routeDistinguisher:'"+  escapeJs(v.getRouteDistinguisher())+"'"+
                ",activationDt:'"+  escapeJs(v.getActivationDate())+"'"
                ;
        return ",GeneralInfo:{"+handle +"}";
    }

    private static String escapeJs(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                // Single quotes are escaped because every value sits in a single-quoted literal;
                // O'Neil becomes O\'Neil.
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '&'
                            || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Get the return URL of this class and the UNI bean class name.
     */
    public String getClassURLs(){
        return
            ",returnURL:'"+            JxServlet.constructActionURL(this.getClass())+"'"+
            ",UNIBeanClass:'"+         L3VPNUNIBean.class.getCanonicalName()+"'"+
            getAdvancedURL();
    }

    /**
     * Get url path specific to this class; to be extended by subclass.
     * @return URLs
     */
     public  String getAdvancedURL(){
         return "";
     }

    /**
     *  Returns the L3 endpoints of the cached service inventory bean.
     */
    public Object fetchObject() {
        // Reads the bean that getServiceProperties cached during addToContainerConfig instead of
        // querying the inventory again.
        siBean = L3ServiceInstanceDetailsWrapper.getSIBeanCache();
        return siBean.getL3EndPoints();
    }
}
