/*
 * Adapts the provisioning PE device inventory to the DeviceDataDelegate contract. The add, update
 * and remove callbacks do nothing, and getApplicationInfo returns null, so data only flows out.
 * getAllDeviceDataForProcessing copies each PE device into a GenericLogicalDevice through the
 * converter. It then attaches the names of that device's interfaces, fetched from the network
 * inventory manager.
 */
package net.jalnero.jmp.provisioning.ejb;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.cems.mashup.DeviceDataDelegate;
import net.jalnero.jmp.cems.mashup.FilterCriteria;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.delivery.GenericLogicalDevice;
import net.jalnero.jmp.delivery.GenericLogicalInterface;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;

@Stateless(name = "ProvisioningDeviceDataDelegateEJB")
@Remote(DeviceDataDelegate.class)
public class ProvisioningDeviceDataDelegateManagerEJB implements DeviceDataDelegate {

    /**
     * The incoming device list is ignored; the provisioning inventory is not updated from it.
     */
    @Override
    public void addDeviceDataToApp(List<Object> deviceInfo) {
        return;
    }

    @Override
    public void updateDeviceDataInApp(List<Object> deviceInfo) {
        return;
    }

    @Override
    public void removeDeviceDataFromApp(List<UniqueExternalID> deviceIds) {
        return;
    }

    /**
     * The filter is never read, so every PE device is returned. The result is null when
     * findPeDevices returns null, and an empty list when it returns an empty list. One interface
     * lookup is made per device, so 10 devices cost 11 manager calls.
     */
    @SuppressWarnings("unused")
    @Override
    public List<GenericLogicalDevice> getAllDeviceDataForProcessing(FilterCriteria deviceFilter) {
        List<GenericLogicalDevice> gldList = null;

        NetworkInventoryManager nwInvMgr = (NetworkInventoryManager) JxServiceLocator
                .lookup("NetworkInventoryManagerEJB");

        List<PEDevice> peDevs = nwInvMgr.findPeDevices();

        if (peDevs != null) {
            gldList = new ArrayList<GenericLogicalDevice>();
            for (PEDevice pe : peDevs) {
                GenericLogicalDevice gld = convertPEDevice2GenericLogicalDevice(pe);
                if (gld != null) {
                    // The id passed here is the one the converter copied from pe.getId(), so
                    // interfaces are looked up by the PE's own id.
                    List<PEInterface> peIntfList = nwInvMgr.findInterfacesByPedeviceId(gld.getId());
                    if (peIntfList != null) {
                        ArrayList<GenericLogicalInterface> gliList = new ArrayList<GenericLogicalInterface>();
                        for (PEInterface peIntf : peIntfList) {
                            // Only the interface name is carried over; no other PEInterface field
                            // is copied.
                            GenericLogicalInterface gli = new GenericLogicalInterface();
                            gli.setName(peIntf.getName());
                            gliList.add(gli);
                        }
                        // setInterfaces is called only when at least one interface was found. A
                        // device with a null or empty interface list keeps whatever interfaces
                        // value a new GenericLogicalDevice has.
                        if (!gliList.isEmpty()) {
                            gld.setInterfaces(gliList);
                        }
                    }

                    gldList.add(gld);
                }
            }
        }

        return gldList;
    }

    @Override
    public Object getApplicationInfo() {
        return null;
    }

    /**
     * A null PE yields null, which the caller skips. Otherwise both id pairs (getMOID/getID and
     * getId) and the owner, parent, CMP UUID, name, description, ME id, management address and
     * tags are copied field by field.
     */
    private GenericLogicalDevice convertPEDevice2GenericLogicalDevice(PEDevice pe) {
        if (pe == null) {
            return null;
        }

        GenericLogicalDevice gld = new GenericLogicalDevice();

        gld.setMOID(pe.getMOID());
        gld.setID(pe.getID());

        gld.setId(pe.getId());
        gld.setOwenr(pe.getOwner());
        gld.setParent(pe.getParent());
        gld.setCmpLogicalDeviceUUID(pe.getCmpLogicalDeviceUUID());
        gld.setName(pe.getName());
        gld.setDescription(pe.getDescription());
        gld.setMeID(pe.getMeID());
        gld.setManagementAddress(pe.getManagementAddress());
        gld.setTags(pe.getTags());

        return gld;
    }

}
