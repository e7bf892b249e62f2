package net.jalnero.jmp.provisioning.client.action.servicedefinition.landingpage;

import java.util.List;

/**
 * Wrapper bean holding the list of service definition beans shown in a confirmation dialog.
 */
public class ServiceDefinitionBeanContainer {

    /**
     * Kept as a plain untyped list so the reflection binder can fill it when rebuilding the bean
     * in saveData; it stays null until set.
     */
    List<Object> serviceDefinitionList;

    public List<Object> getServiceDefinitionList() {
        return serviceDefinitionList;
    }

    public void setServiceDefinitionList(List<Object> servicedefList) {
        this.serviceDefinitionList = servicedefList;
    }

}
