/*
 * Loads rows for a device's interface summary by reflection. fetchObject reads the selected device
 * from the web cache attribute tmpPreStageDeviceSelection and returns null if that is absent or
 * empty. It looks up the IServiceAccessProxy method named by the configuration key
 * "Inventory.<label>.AccessMethod", calls it with the device and the stripped id, and returns null
 * after printing the trace on any reflection failure.
 */
package net.jalnero.jmp.provisioning.client.action.prestagedevice.detail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.provisioning.client.action.shared.detail.ProvisioningEditBuilder;
import net.jalnero.jmp.provisioning.client.utils.IServiceAccessProxy;
import net.jalnero.jmp.provisioning.client.utils.ServiceAccessProxyImpl;
import net.jalnero.jmp.provisioning.client.utils.configuration.ServiceUIConfiguration;

public class PEDeviceUniBuilder extends ProvisioningEditBuilder {

    @Override
    public String getLabelName() {
        return "PEInterfaceLandingSummary";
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
            // Strips the first and last characters, so "[7]" is passed on as "7".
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
