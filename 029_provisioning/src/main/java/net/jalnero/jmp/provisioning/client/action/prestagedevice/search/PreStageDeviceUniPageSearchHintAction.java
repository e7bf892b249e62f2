package net.jalnero.jmp.provisioning.client.action.prestagedevice.search;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.provisioning.client.action.shared.search.ProvisioningLandingPageSearchHintAction;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.networkinventory.InterfaceRoleAssignment;

/**
 * Offers UNI names of the pre-stage device chosen in the web cache as search hints.
 */
public class PreStageDeviceUniPageSearchHintAction extends ProvisioningLandingPageSearchHintAction
{
    @Override
    public String getLabelName() {
        return "PreStageDeviceUniPage";
    }

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected ArrayList<String> getKeywordSearchResult(PagingContext apictx)
    {
        try {
        	// The device comes from "tmpPreStageDeviceSelection" in the web cache, and it is
        	// passed to the service even when null.
        	String deviceSelected = (String)
        			JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSelection");
        	
            Method method = IServiceAccessProxy.class.getMethod("getPreStageDeviceUNIs",
            		PagingContext.class, String.class);
            Object page = method.invoke(ServiceAccessProxyImpl.createServiceProxy(),  apictx, deviceSelected);

            List list = new ArrayList();
            // Each element must be an InterfaceRoleAssignment. A result that is not a List gives
            // an empty hint list.
            if (page instanceof List) {
                for (Object obj : (List) page) {
                    list.add(((InterfaceRoleAssignment) obj).getName());
                }
            }
            return (ArrayList<String>) list;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return new ArrayList<String>();
    }
}
