/*
 * Picks the builder action for modifying an existing service. getImplObject parses a numeric
 * service ID from the event source and loads the NetworkService through the looked-up
 * ServiceInventoryManagerEJB. It then stores the service in the web cache under CACHED_SERVICE and
 * returns a builder chosen by service type. getCachedService and removeCachedService let other
 * code read and clear that stored service.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.ProvisioningActionProxy;
import net.jalnero.jmp.provisioning.client.action.ProvisioningActionProxyInterface;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify.L3ServiceModifyFormBuilderWrapper;
import net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.modify.VPLSServiceModifyFormBuilder;
import net.jalnero.jmp.provisioning.client.action.servicerequest.modify.ServiceOrderModifyBuilder;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.NetworkService;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.shared.ServiceTypes;

/**
 * Proxy that picks the service modification builder for the selected service.
 * 
 */
public class ServiceModificationActionProxy extends ProvisioningActionProxy {
    
    public static final String CACHED_SERVICE = "CachedSvc";  

   
    
    /**
     * Return the action instance for the type of the selected service,
     * caching the service details for the builder.
     * 
     */
    @Override
    protected ProvisioningActionProxyInterface getImplObject() {
        String eventData = (String)getRequest().getEvent().getSource();
        // The ID is taken from between the first character and the last ']', so "[42]" yields 42.
        // A non-numeric part makes parseInt throw NumberFormatException.
        int svcId = Integer.parseInt(eventData.substring(1, eventData.lastIndexOf(']')));
        ServiceInventoryManager siMgr = (ServiceInventoryManager)JxServiceLocator.lookup("ServiceInventoryManagerEJB");
        NetworkService svc = null;
        try {
            // A lookup exception is printed, and svc stays null for the caching step below.
            svc = siMgr.getNetworkServiceDetailsById(new Identifier(svcId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // The service is cached before a builder is chosen, so the returned builder can read it
        // through getCachedService.
        JxAbstractServlet.getCurrentJxWebCache().setAttribute(CACHED_SERVICE, svc);
        String svcType = svc.getServiceType();
        // Types are compared by exact string equality with the enum's toString. ELINEMARTINI and
        // any unmatched type both get ServiceOrderModifyBuilder.
        if(svcType.equals(ServiceTypes.ELINEMARTINI.toString())){
        	return new ServiceOrderModifyBuilder();
        }else if(svcType.equals(ServiceTypes.VPLS.toString())){
        	return new VPLSServiceModifyFormBuilder();
        }else if(svcType.equals(ServiceTypes.L3VPN.toString())){
        	return new L3ServiceModifyFormBuilderWrapper();
        }else
        	return new ServiceOrderModifyBuilder();
    }
    
    public static NetworkService getCachedService() {
        return (NetworkService)JxAbstractServlet.getCurrentJxWebCache().getAttribute(CACHED_SERVICE);
    }
    
    /**
     * Clears the service that getImplObject stored in the web cache.
     */
    public static void removeCachedService() {
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute(CACHED_SERVICE);
    }
}
