/*
 * Holds a list of UNI beans behind getUni and setUni. The list starts as null, and setUni stores
 * the given reference directly.
 */
package net.jalnero.jmp.provisioning.client.action.servicerequest.formbasedview.create;

import java.util.List;

import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;

public class SOUNIFormBuilderBean {
    
    private List<ServiceRequestUNIBeanInterface> unibeans;

    /**
     * @return the unibeans
     */
    public List<ServiceRequestUNIBeanInterface> getUni() {
        return unibeans;
    }

    /**
     * @param unibeans the unibeans to set
     */
    public void setUni(List<ServiceRequestUNIBeanInterface> unibeans) {
        this.unibeans = unibeans;
    }
}
