/*
 * Describes the L3 service-order details view as a container that loads its content from the
 * SOL3DetailsGridFormBuilder action, and keeps an L3 service request bean in the current web cache
 * between requests. setSRBeanCache and getSRBeanCache share one cache key, and cleanObjCache
 * removes that key together with the instance id key.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.details;

import net.jalnero.common.client.model.JxContainerUIModel;
import net.jalnero.common.client.model.JxUIModel;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.common.client.server.JxServlet;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;

public class L3SODetailsFormBuilderWrapper extends SODetailsFormBuilderWrapper {

    /**
     * Both constants are attribute keys in the current web cache; cleanObjCache clears both of
     * them.
     */
    public static final String L3_INSTANCE_ID = "l3_instance_id";
    public static final String L3_SRBEAN_CACHE = "l3_srBean";

    @Override
    protected String getUIModelDefRootName() {
        return "ViewL3SODetailsFormBuilderWrapper";
    }

    @Override
    public JxUIModel constructUIModel() {
        // Returns a container with no children, set to build itself, whose URL is the L3 grid form
        // builder's action URL with a jsFilename parameter added.
        JxContainerUIModel step = new JxContainerUIModel("Step");
        step.putStringProperty("xtype", "jxDynamicUIContainer");
        step.putBooleanProperty("autoConstruct", true);

        step.putStringProperty("associatedURL", JxServlet.constructActionURL(SOL3DetailsGridFormBuilder.class) + "&jsFilename=EndpointSettingsForm.js");
        return step;
    }

    public static ServiceRequestBeanInterface getSRBeanCache() {
        // The cast means any value under this key that is not a ServiceRequestBeanInterface throws
        // ClassCastException here.
        return (ServiceRequestBeanInterface) JxAbstractServlet.getCurrentJxWebCache()
                .getAttribute(L3_SRBEAN_CACHE);
    }
    
    public static void setSRBeanCache(ServiceRequestBeanInterface srBean) {
        JxAbstractServlet.getCurrentJxWebCache()
                .setAttribute(L3_SRBEAN_CACHE, srBean);
    }    
    
    public static void cleanObjCache() {
        JxAbstractServlet.getCurrentJxWebCache()
                .removeAttribute(L3_INSTANCE_ID);
        
        JxAbstractServlet.getCurrentJxWebCache()
                .removeAttribute(L3_SRBEAN_CACHE);
    }
}
