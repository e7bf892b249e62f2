/*
 * Replaces the parent details wrapper's UI with a single dynamic container that loads
 * L3ServiceInstanceDetailsBuilder with the EndpointSettingsForm.js script. Instead of returning an
 * object, fetchObject stores the instance ID in the web cache under L3_INSTANCE_ID, where the
 * builder reads it. The static helpers share the loaded ServiceInventoryBean under
 * L3_SIBEAN_CACHE.
 */
package net.jalnero.jmp.provisioning.client.action.serviceinventory.details.formbased;

import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.model.serviceinventory.ServiceInventoryBean;

public class L3ServiceInstanceDetailsWrapper extends
        ServiceInstanceDetailsWrapper {

    public static final String L3_INSTANCE_ID = "l3_instance_id";
    public static final String L3_SIBEAN_CACHE = "l3_siBean";

    @Override
    protected String getUIModelDefRootName() {
        return "ViewL3SIDetailsPanel";
    }

    @Override
    protected JxUIModel constructUIModel() {
        JxContainerUIModel step = new JxContainerUIModel("Step");
        step.putStringProperty("xtype", "jxDynamicUIContainer");
        // autoConstruct and associatedURL let the client container build its content from the
        // builder's action URL.
        step.putBooleanProperty("autoConstruct", true);
        step.putStringProperty("associatedURL",
                JxServlet.constructActionURL(L3ServiceInstanceDetailsBuilder.class)+"&jsFilename=EndpointSettingsForm.js");
        return step;
    }

    @Override
    protected Object fetchObject(String id) {
        JxAbstractServlet.getCurrentJxWebCache().setAttribute(
                L3_INSTANCE_ID, id);
        // Returns null because the builder loads the data itself from the cached ID.
        return null;
    }

    public static ServiceInventoryBean getSIBeanCache() {
        return (ServiceInventoryBean)
        JxAbstractServlet.getCurrentJxWebCache().getAttribute(
                L3_SIBEAN_CACHE);
    }

    public static void setSIBeanCache(ServiceInventoryBean siBean) {
        JxAbstractServlet.getCurrentJxWebCache().setAttribute(
                L3_SIBEAN_CACHE, siBean);
    }

    /**
     * Removes both keys so a later view does not pick up this instance's ID or bean.
     */
    public static void cleanObjCache() {
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute(
                L3_INSTANCE_ID);
        JxAbstractServlet.getCurrentJxWebCache().removeAttribute(
                L3_SIBEAN_CACHE);
    }
}
