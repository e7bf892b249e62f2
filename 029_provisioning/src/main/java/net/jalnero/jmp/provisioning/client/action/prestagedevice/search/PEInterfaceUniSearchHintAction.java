package net.jalnero.jmp.provisioning.client.action.prestagedevice.search;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.provisioning.client.action.shared.search.ProvisioningLandingPageSearchHintAction;
import net.jalnero.jmp.provisioning.client.model.prestagedevice.PEInterfaceBean;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;

/**
 * Gives the same getPEUNIs hints as the PE interface page, under the label "PEInterfaceUniPage".
 */
public class PEInterfaceUniSearchHintAction extends ProvisioningLandingPageSearchHintAction
{
    @Override
    public String getLabelName() {
        return "PEInterfaceUniPage";
    }

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected ArrayList<String> getKeywordSearchResult(PagingContext apictx)
    {
        try {
        	// The device scope comes from "tmpPreStageDeviceSelection" in the current web cache,
        	// so the hints depend on the user's earlier device choice.
        	String deviceSelected = (String)
        			JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSelection");
        	
            Method method = IServiceAccessProxy.class.getMethod("getPEUNIs", PagingContext.class, String.class);
            Object page = method.invoke(ServiceAccessProxyImpl.createServiceProxy(),  apictx, deviceSelected);

            List list = new ArrayList();
            // Elements must be PEInterfaceBean. Any result that is not a List gives no hints.
            if (page instanceof List) {
                for (Object obj : (List) page) {
                    list.add(((PEInterfaceBean) obj).getName());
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
