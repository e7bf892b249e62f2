/*
 * Loads a page of objects for a pre-staged device view by calling a service proxy method that
 * configuration names. The key is Inventory.<label>.AccessMethod, so subclasses switch pages only
 * by overriding getLabelName. The call gets the paging context and the device selection that the
 * web cache holds under tmpPreStageDeviceSelection.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.loading;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.provisioning.client.action.shared.load.ProvisioningLandingPageLoadAction;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

public class PreStageDeviceUniLoadAction extends ProvisioningLandingPageLoadAction {
    @Override
    public String getLabelName() {
        return "PreStageDeviceUniPage";
    }

    @Override
    protected List fetchObjectList(PagingContext apictx) {
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), apictx);
        
        // Specially filter PEInterface list by PE device
        String deviceSelected = (String)JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSelection");
        
        // For this class the key is Inventory.PreStageDeviceUniPage.AccessMethod; for
        // PEInterfaceUniLoadAction it is Inventory.PEInterfaceUniPage.AccessMethod.
        String methodName = ServiceUIConfiguration.getInstance().getProperty("Inventory." +
        		getLabelName() + ".AccessMethod");
        try {
            // The target method must take exactly (PagingContext, String); any other signature
            // raises NoSuchMethodException and ends in the empty list.
            Method method = IServiceAccessProxy.class.getMethod(methodName, new Class[]{PagingContext.class, String.class});
            Object page = method.invoke(ServiceAccessProxyImpl.createServiceProxy(), new Object[]{apictx, deviceSelected});
            List list = new ArrayList();
            // A PagingResult also carries the total record count, which is copied into apictx for
            // paging; a plain List leaves the total as it was, and any other return value gives an
            // empty list.
            if(page instanceof PagingResult) {
                list.addAll((PagingResult)page);
                apictx.setTotalRecords(((PagingResult)page).getPagingContext().getTotalRecords());
            } else if(page instanceof List) {
                list.addAll((List)page);
            }
            return list;
        }catch(NoSuchMethodException nsme) {
            // Nothing to do here, return empty list
        }catch(IllegalAccessException iae) {
            iae.printStackTrace();
        }catch(InvocationTargetException ite) {
            // a failure of the service call itself goes to the user instead of an empty grid
            Throwable cause = ite.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
        // A missing or inaccessible method ends here, so callers get an empty list.
        return Collections.EMPTY_LIST;
    }
}
