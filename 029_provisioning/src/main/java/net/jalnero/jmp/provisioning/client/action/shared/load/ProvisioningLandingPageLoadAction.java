/*
 * Loads the rows for a landing-page grid by calling, through reflection, the IServiceAccessProxy
 * method named under "Inventory.<label>.AccessMethod", passing the grid's PagingContext. A
 * PagingResult also writes its total record count back into that context. A plain List is copied
 * as it is. Lookup failures give an empty list, and failures inside the service are rethrown
 * unchecked.
 */
package net.jalnero.jmp.provisioning.client.action.shared.load;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalnero.common.client.action.JxUIModelDefBuilderAction;
import net.jalnero.common.client.action.ilp.JxLandingPageGridLoadAction;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

/**
 * the common landing page grid data load action class
 * mainly used to get grid data from background service
 *
 */
public abstract class ProvisioningLandingPageLoadAction extends JxLandingPageGridLoadAction  {

    public abstract String getLabelName();

    protected String getUIModelDefRootName() {
       // The grid model name comes from the label's ModelName key.
       return ServiceUIConfiguration.getInstance().getProperty("Inventory." + getLabelName() + ".ModelName");
    }
    /**
     *
     * @param apictx
     * @return fetched object list based on the paging context and search condition.
     */
    protected List fetchObjectList(PagingContext apictx) {
        JxUIModelDefBuilderAction.enableClientNotificationForReturnedObjectCategory(getUIModelDef(), apictx);
        String methodName = ServiceUIConfiguration.getInstance().getProperty("Inventory." + getLabelName() + ".AccessMethod");
         Method method;
        try {
            // The configured method must take exactly one PagingContext argument.
            method = IServiceAccessProxy.class.getMethod(methodName, PagingContext.class);
            Object ret = method.invoke(ServiceAccessProxyImpl.createServiceProxy(), apictx);

            List list = new ArrayList();
            // A PagingResult also sets apictx's total from the result's own context. A plain List
            // leaves the total unchanged. Null or any other type gives an empty list.
            if(ret instanceof PagingResult) {
                list.addAll((PagingResult) ret);
                apictx.setTotalRecords(((PagingResult)ret).getPagingContext().getTotalRecords());
            } else if(ret instanceof java.util.List) {
                list.addAll((List) ret);
            } 
            return list;
        } catch (NoSuchMethodException e) {
            // A missing or inaccessible method quietly gives an empty grid.
            return Collections.emptyList();
        } catch (IllegalAccessException e) {
            return Collections.emptyList();
        } catch (InvocationTargetException e) {
            // The wrapper is removed: runtime exceptions and errors are rethrown unchanged, and a
            // checked cause is wrapped in a RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
