package net.jalnero.jmp.provisioning.service.dto;

import javax.xml.bind.annotation.XmlRegistry;

import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;

/**
 * JAXB registry for this package. Each factory method returns a fresh instance with no state of
 * its own, so callers can use it at any time.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: net.jalnero.jmp.provisioning.service.dto
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ServiceElementType }
     */
    public ServiceElementType createServiceElementType() {
        // The returned type is declared in the servicerequest package, not in this one.
        return new ServiceElementType();
    }

    /** Create an instance of {@link Service } */
    public Service createService() {
        return new Service();
    }

    /** Create an instance of {@link Service.Customer } */
    public Service.Customer createServiceCustomer() {
        return new Service.Customer();
    }

    /** Create an instance of {@link Service.Policy } */
    public Service.Policy createServicePolicy() {
        return new Service.Policy();
    }
}
