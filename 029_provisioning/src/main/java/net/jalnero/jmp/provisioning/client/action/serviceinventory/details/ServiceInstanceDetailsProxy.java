/*
 * Chooses the details view for one service instance according to its type. The event source holds
 * the instance ID inside brackets; the ID is parsed and the instance is fetched through the
 * ServiceInventoryManagerEJB lookup. Its type string then picks the ELINEMARTINI, VPLS or L3VPN
 * implementation. The raw event string is stored in the web cache under INSTANCE_ID before that
 * choice, so whichever implementation is picked can read it.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.ProvisioningActionProxy;
import net.jalnero.jmp.provisioning.client.action.ProvisioningActionProxyInterface;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.details.formbased.L3ServiceInstanceDetailsWrapper;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.details.formbased.ServiceInstanceDetailsWrapper;
import net.jalnero.jmp.provisioning.client.action.serviceinventory.details.visual.ServiceInventoryDetailViewBuilder;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryGenericProperties;
import net.jalnero.jmp.provisioning.serviceinventory.session.ServiceInventoryManager;
import net.jalnero.jmp.provisioning.shared.ServiceTypes;

public class ServiceInstanceDetailsProxy extends ProvisioningActionProxy {
    public static final String INSTANCE_ID = "instance_id";

    @Override
    protected ProvisioningActionProxyInterface getImplObject() {
        String eventData = (String) getRequest().getEvent().getSource();
        // Takes the text between the first character and the last ']', so "[42]" yields 42; a
        // non-numeric inner part throws NumberFormatException.
        int svcId=Integer.parseInt(eventData.substring(1,eventData.lastIndexOf(']')));
        ServiceInventoryManager siMgr = (ServiceInventoryManager)JxServiceLocator.lookup("ServiceInventoryManagerEJB");
        ServiceInventoryGenericProperties svc = siMgr.getServiceByIdentifier(
                new Identifier(svcId)
        );
        String svcType = svc.getType();
        JxAbstractServlet.getCurrentJxWebCache().setAttribute(
                INSTANCE_ID, eventData);
        if (svcType.equals(ServiceTypes.ELINEMARTINI.toString())) {
            return new ServiceInventoryDetailViewBuilder();
        } else if (svcType.equals(ServiceTypes.VPLS.toString())) {
            return new ServiceInstanceDetailsWrapper();
        } else if (svcType.equals(ServiceTypes.L3VPN.toString())) {
            return new L3ServiceInstanceDetailsWrapper();
        } else {
            // Any other service type gets no implementation.
            return null;
        }
    }
}
