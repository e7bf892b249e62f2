/*
 * Registers the JAXB-mapped service request classes so a JAXBContext can create them while
 * unmarshalling. Each factory method returns a new, empty instance of one top-level or nested
 * type, with no fields set.
 */
package net.jalnero.jmp.provisioning.servicerequest.dto;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    public ObjectFactory() {
    }

    public SchedulerType createSchedulerType() {
        return new SchedulerType();
    }

    public StartEndType createStartEndType() {
        return new StartEndType();
    }

    /**
     * The list holder starts with its list unset; its getter creates an empty list on the first
     * call, so callers add elements through that getter.
     */
    public ServiceRequest.ServiceElementList createServiceRequestServiceElementList() {
        return new ServiceRequest.ServiceElementList();
    }

    public ServiceRequest.Policy createServiceRequestPolicy() {
        return new ServiceRequest.Policy();
    }

    public SchedulerType.Recurrents createSchedulerTypeRecurrents() {
        return new SchedulerType.Recurrents();
    }

    public ServiceRequest.Customer createServiceRequestCustomer() {
        return new ServiceRequest.Customer();
    }

    public ServiceElementType createServiceElementType() {
        return new ServiceElementType();
    }

    public RecurrentType createRecurrentType() {
        return new RecurrentType();
    }

    public ServiceRequest createServiceRequest() {
        return new ServiceRequest();
    }

    public DynamicParameterType createDynamicParameterType() {
        return new DynamicParameterType();
    }

}
