package net.jalnero.jmp.qos.ejb;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.Remote;
import javax.ejb.Stateless;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.mashup.DeviceDataDelegate;
import net.jalnero.jmp.cems.mashup.FilterCriteria;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.delivery.GenericLogicalDevice;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.qos.common.DiffServDomain;
import net.jalnero.jmp.qos.common.Identifier;
import net.jalnero.jmp.qos.common.LogicalDevice;
import net.jalnero.jmp.qos.common.QoSArchitectException;

/**
 * QoS's side of the device data exchange (capability QoSDeviceData): a device that provisioning no longer
 * treats as a PE is taken out of QoS's domains.
 */
@Stateless(name = "QoSDeviceDataDelegateEJB")
@Remote(DeviceDataDelegate.class)
public class QoSDeviceDataDelegateManagerEJB implements DeviceDataDelegate {

    @Override
    public List<GenericLogicalDevice> getAllDeviceDataForProcessing(FilterCriteria filterCriteria) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getApplicationInfo() {
        throw new UnsupportedOperationException();
    }

    /**
     * Removes the devices with these ids, and their place in every domain, from QoS's stored devices.
     */
    @Override
    public void removeDeviceDataFromApp(List<UniqueExternalID> externalIdList) {
        QoSArchitectPersistenceManager qosMgr = (QoSArchitectPersistenceManager) JxServiceLocator
                .lookup("QoSArchitectPersistenceManagerEJB");
        try {
            // a device in several domains is listed once per domain, and removed once
            Map<Integer, LogicalDevice> devices = new LinkedHashMap<Integer, LogicalDevice>();
            for (DiffServDomain domain : qosMgr.getAllDomainSummary(new PagingContext())) {
                for (LogicalDevice device : qosMgr.getAllDeviceByDomain(new PagingContext(), new Identifier(domain.getId()))) {
                    for (UniqueExternalID id : externalIdList) {
                        if (device.getCmpLogicalDeviceUUID() != null
                                && device.getCmpLogicalDeviceUUID().getRowId() == id.getRowId()) {
                            devices.put(device.getId(), device);
                        }
                    }
                }
            }
            for (LogicalDevice device : devices.values()) {
                qosMgr.removeDeviceFromAllDomains(device, false);
            }
        } catch (QoSArchitectException e) {
            throw new EJBException(e);
        }
    }

    @Override
    public void addDeviceDataToApp(List<Object> entityDataList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateDeviceDataInApp(List<Object> entityDataList) {
        throw new UnsupportedOperationException();
    }

}
