/*
 * Loads interface rows for the selected pre-staged device by reflection. fetchObject returns null
 * unless tmpPreStageDeviceSelection holds a non-empty device. It reads the IServiceAccessProxy
 * method name from "Inventory.PreStageDeviceUniSummary.AccessMethod", invokes it with the device
 * and the bracket-stripped id, and on any reflection failure prints the trace and returns null.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.detail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.provisioning.client.action.shared.detail.ProvisioningEditBuilder;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

public class PreStageDeviceUniBuilder extends ProvisioningEditBuilder {

    @Override
    public String getLabelName() {
        return "PreStageDeviceUniSummary";
    }

    @Override
    protected Object fetchObject(String event_parameters) {


        // name of the IServiceAccessProxy method is read from the UI configuration
        String methodName = "Inventory." + getLabelName() + ".AccessMethod";
        String deviceSelected = (String) JxAbstractServlet.getCurrentJxWebCache().getAttribute("tmpPreStageDeviceSelection");
        if (deviceSelected == null || deviceSelected.isEmpty()) {
            return null;
        }

        try {
            // "[7]" becomes "7"; the configured method must take two String parameters, or
            // getMethod fails and null is returned.
            String id = event_parameters.substring(1, event_parameters.length() -1);
            Method method = IServiceAccessProxy.class.getMethod(ServiceUIConfiguration.getInstance().getProperty(methodName), String.class, String.class);
            return method.invoke(ServiceAccessProxyImpl.createServiceProxy(), deviceSelected, id);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }


}
