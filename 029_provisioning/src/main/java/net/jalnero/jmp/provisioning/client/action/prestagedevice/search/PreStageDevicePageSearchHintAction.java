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
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;

/**
 * Offers pre-stage device names as keyword search hints.
 */
public class PreStageDevicePageSearchHintAction extends ProvisioningLandingPageSearchHintAction
{
    @Override
    public String getLabelName() {
        return "PreStageDevicePage";
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected ArrayList<String> getKeywordSearchResult(PagingContext apictx)
    {
        try {
            Method method = IServiceAccessProxy.class.getMethod("getPreStageDevices", PagingContext.class);
            Object page = method.invoke(ServiceAccessProxyImpl.createServiceProxy(),  apictx);

            List list = new ArrayList();
            // Only a PagingResult is read, and each element must be a PreStageDevice.
            if (page instanceof PagingResult) {
                for (Object obj : (PagingResult) page) {
                    list.add(((PreStageDevice) obj).getDeviceName());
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

    @Override
    protected String getKeywordPrefix() {
        // The prefix is looked up under "Inventory.<label>.KeywordPrefix". For this class that key
        // is "Inventory.PreStageDevicePage.KeywordPrefix".
        return ServiceUIConfiguration.getInstance().getProperty("Inventory." + getLabelName() + ".KeywordPrefix");
    }
}
