/*
 * JAXB uses this @XmlRegistry class to build the chassis inventory tree when it unmarshals chassis
 * XML. Each create method returns a new, empty instance of one of the five types, from the
 * ChassisInventory root down to ChassisSubSubModule.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery.deviceAdapters.jaxb.chassis.inventory;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the chassis inventory elements of this package.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB instantiates the registry reflectively, so it needs a public no-argument constructor.
     */
    public ObjectFactory() {
    }

    public ChassisInventory createChassisInventory() {
        return new ChassisInventory();
    }

    public Chassis createChassis() {
        return new Chassis();
    }

    public ChassisModule createChassisModule() {
        return new ChassisModule();
    }

    public ChassisSubModule createChassisSubModule() {
        return new ChassisSubModule();
    }

    public ChassisSubSubModule createChassisSubSubModule() {
        return new ChassisSubSubModule();
    }
}
