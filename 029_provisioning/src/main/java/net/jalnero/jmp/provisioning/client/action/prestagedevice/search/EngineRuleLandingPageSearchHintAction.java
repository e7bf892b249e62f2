package net.jalnero.jmp.provisioning.client.action.prestagedevice.search;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.provisioning.client.action.shared.search.ProvisioningLandingPageSearchHintAction;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.utils.RuleProcessor.EngineRule;

/**
 * Offers engine rule names as keyword search hints.
 */
public class EngineRuleLandingPageSearchHintAction  extends ProvisioningLandingPageSearchHintAction
{
    @Override
    public String getLabelName() {
        return "EngineRuleLandingPage";
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected ArrayList<String> getKeywordSearchResult(PagingContext apictx)
    {
        try {
            // The service method is called through reflection on the access proxy. Reflection
            // failures are printed, and the method then returns an empty list.
            Method method = IServiceAccessProxy.class.getMethod("getEngineRules", PagingContext.class);
            Object page = method.invoke(ServiceAccessProxyImpl.createServiceProxy(),  apictx);

            List list = new ArrayList();

            // Names are lowercased, and the filter is matched as a case-insensitive prefix. A null
            // filter returns every name.
            String filter = apictx.getFilter() != null ? apictx.getFilter().toLowerCase() : null;
            // A result of any type other than PagingResult yields an empty list.
            if (page instanceof PagingResult) {
                for (Object obj : (PagingResult) page) {
                    String name = ((EngineRule) obj).getName().toLowerCase();
                    if (filter != null)
                    {
                    	if (name.startsWith(filter))
                    	{
                    		list.add(name);
                    	}
                    } else
                    	list.add(name);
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
