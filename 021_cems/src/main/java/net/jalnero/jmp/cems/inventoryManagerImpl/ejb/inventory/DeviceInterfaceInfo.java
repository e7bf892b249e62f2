/*
 * JAXB root element that wraps a collection of DeviceInterfaceStatusDO entries as
 * physicalInterface, read and written through the public getter and setter pair.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.cems.inventory.DeviceInterfaceStatusDO;

@XmlRootElement
public class DeviceInterfaceInfo {

    Collection<DeviceInterfaceStatusDO> physicalInterface;

    public Collection<DeviceInterfaceStatusDO> getPhysicalInterface() {
        return physicalInterface;
    }

    public void setPhysicalInterface(
            Collection<DeviceInterfaceStatusDO> physicalInterface) {
        this.physicalInterface = physicalInterface;
    }

}
