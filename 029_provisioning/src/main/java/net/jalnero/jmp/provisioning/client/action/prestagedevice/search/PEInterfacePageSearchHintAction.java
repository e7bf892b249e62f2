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
 * Offers interface names of the PE device currently chosen in the web cache as search hints.
 */
public class PEInterfacePageSearchHintAction extends ProvisioningLandingPageSearchHintAction
{
    @Override
    public String getLabelName() {
        return "PEInterfaceLandingPage";
    }

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected ArrayList<String> getKeywordSearchResult(PagingContext apictx)
    {
        try {
        	// The selected device is read from the session web cache entry
        	// "tmpPreStageDeviceSelection". It may be null if no device has been chosen.
        	String deviceSelected = (String)
        			JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSelection");
        	
            Method method = IServiceAccessProxy.class.getMethod("getPEUNIs", PagingContext.class, String.class);
            Object page = method.invoke(ServiceAccessProxyImpl.createServiceProxy(),  apictx, deviceSelected);

            List list = new ArrayList();
            // Only a List result is read. Each element is assumed to be a PEInterfaceBean, and any
            // other type throws ClassCastException.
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
