/*
 * Builds functional-audit device records for one service and keeps the XML documents produced
 * while reading their functional attributes. getFunctionalAuditData maps each service element to a
 * device id, element id and topology. getLogicalDevices resolves those through the network
 * inventory and device manager beans, looked up by name, then attaches attributes from
 * getFunctionalAuditVariables and drops any device for which that throws. Each successful
 * attribute read records a document in _funcMap, so dumpFunctionalAuditData saves nothing until
 * getLogicalDevices has run on this instance.
 */
package net.jalnero.jmp.provisioning.service.functional.audit.entity;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.xpath.XPathExpressionException;

import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.engine.log.SDEInteractionLogger;
import net.jalnero.jmp.provisioning.service.activation.deliveryengine.entities.SDEServiceElementHandler;
import net.jalnero.jmp.provisioning.service.activation.shared.DeployableEnumeration;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEFunctionalAuditDevice;
import net.jalnero.jmp.provisioning.service.activation.shared.SDEServiceTypes;
import net.jalnero.jmp.provisioning.service.dto.Service;
import net.jalnero.jmp.provisioning.servicerequest.dto.ServiceElementType;
import net.jalnero.jmp.provisioning.shared.DeviceTopology;

import org.w3c.dom.Document;

public class SDEFunctionalAuditEntityInterfaceImpl
implements IFunctionalAuditEntityInterface {
	
	private Service _service;
	private SDEServiceTypes _serviceType;
	/**
	 * The key is host name, device id, a dash and element id joined together; for example, host
	 * pe1, id 7 and element 3 give "pe17-3". A repeated key overwrites the earlier document.
	 */
	private Map<String, Document> _funcMap = new HashMap<String, Document>();
	
	/**
	 * Per-element snapshot; the topology is whatever the service type chooses for that element.
	 */
	public static class SDEFunctionAuditDeviceData {
		String _deviceId;
		String _serviceElementId;
		DeviceTopology _deviceTopology;
		
		public SDEFunctionAuditDeviceData(SDEServiceTypes serviceType,
		 	ServiceElementType elementType) {
			_deviceId = elementType.getDeviceID();
			_serviceElementId = elementType.getEntityId();
			_deviceTopology = serviceType.getTopology(elementType);
		}
		
		public String getDeviceId() {
			return _deviceId;
		}
		
		public String getServiceElementId() {
			return _serviceElementId;
		}
		
		public DeviceTopology getDeviceTopology() {
			return _deviceTopology;
		}
	}
	
	/**
	 * Returns one entry per service element, in list order; a service with no elements gives an
	 * empty list.
	 */
	public List<SDEFunctionAuditDeviceData> getFunctionalAuditData() {
		List<SDEFunctionAuditDeviceData> devices =
			new ArrayList<SDEFunctionAuditDeviceData>();
		
		List<ServiceElementType> sElementList =
			_service.getServiceElementList();
		for (ServiceElementType el : sElementList) {
			devices.add(new SDEFunctionAuditDeviceData(_serviceType, el));
		}
		
		return devices;
	}
	
	@Override
	public String getNameOfService() {
		return _service.getName();
	}
	
	/**
	 * The service type is derived once here and reused by getServiceName, getFunctionalAuditData
	 * and the attribute lookup.
	 */
	public SDEFunctionalAuditEntityInterfaceImpl(Service service) {
		_service = service;
		_serviceType = SDEServiceTypes.getServiceRequestType(_service);
	}
	
	@Override
	public BigInteger getServiceIdentifier() {
		return _service.getID();
	}
	
	@Override
	public String getServiceName() {
		return _serviceType.toString();
	}
	
	@Override
	public Collection<SDEFunctionalAuditDevice> getLogicalDevices() {
		Collection<SDEFunctionalAuditDevice> sdeDevices =
			new ArrayList<SDEFunctionalAuditDevice>();
		
		NetworkInventoryManager niv =
			(NetworkInventoryManager) JxServiceLocator.lookup(
				"NetworkInventoryManagerEJB");
		DeviceManagerItf deviceMgr = (DeviceManagerItf) JxServiceLocator.lookup(
			"DeviceManagerEJB");
		
		for (SDEFunctionAuditDeviceData entry : getFunctionalAuditData()) {
			
			// A non-numeric id throws NumberFormatException out of the whole method, because only
			// the later loop catches exceptions.
			int devId = Integer.parseInt(entry.getDeviceId());
			PEDevice peDevice = niv.findPeDeviceById(devId);
			
			// Platform and software release come from the device manager record found through the
			// PE device's logical device row id; name and loopback address come from the PE
			// device.
			DeviceDO ddo = deviceMgr.getADeviceById(
				peDevice.getCmpLogicalDeviceUUID().getRowId());
			
			SDEFunctionalAuditDevice sdeDevice = SDEFunctionalAuditDevice.
			createFunctionalAuditDevice(
				devId,
				entry.getServiceElementId(),
				peDevice.getName(),
				peDevice.getLoopbackAddress(),
				ddo.getPlatform(),
				ddo.getSoftwareRelease(),
				DeployableEnumeration.FUNCTIONALAUDIT);
			
			/*
			 * Topology taken from the service element of the device
			 */
			sdeDevice.setDeviceTopology(entry.getDeviceTopology());
			
			sdeDevices.add(sdeDevice);
		}
		
		/*
		 * Attach the functional audit variables to each device, removing any
		 * device for which they cannot be retrieved
		 */
		Iterator<SDEFunctionalAuditDevice> it = sdeDevices.iterator();
		
		// The iterator's own remove is used so devices can be dropped during the loop without a
		// ConcurrentModificationException.
		while (it.hasNext()) {
			try {
				SDEFunctionalAuditDevice sdev = it.next();
				
				// When no element matches, the null result is set as it is; only a thrown
				// exception removes the device.
				sdev.setFunctionalAuditVariables(
					getFunctionalAuditVariables(sdev));
				
			} catch(Exception e) {
				// - remove devices whose variables could not be retrieved
				it.remove();
			}
		}
		
		return sdeDevices;
	}
	
	/**
	 * Returns the attributes of the first element whose parsed device id and entity id match the
	 * device, and stores that handler's document in _funcMap along the way; returns null if no
	 * element matches.
	 */
	private Map<String, String> getFunctionalAuditVariables(SDEDevice device)
	throws JAXBException, XPathExpressionException {
		
		for (ServiceElementType selement :
			_service.getServiceElementList()) {
			
			if (Integer.parseInt(selement.getDeviceID())
				== device.getDeviceId()
			 && selement.getEntityId().equals(device.getServiceElementId())) {
				
				SDEServiceElementHandler elementHandler =
					SDEServiceElementHandler.create(selement);
				
				Map<String, String> retValue =
					elementHandler.getFunctionalAttributes(_serviceType);
				
				_funcMap.put(
					device.getHostName() + device.getDeviceId() + "-"
				  + device.getServiceElementId(),
				elementHandler.getStoredDocument());
				
				return retValue;
			}
		}
		
		return null;
	}
	
	@Override
	public void dumpFunctionalAuditData(String directoryName) {
		// Each document is saved under its _funcMap key as the name.
		for (Map.Entry<String, Document> mentry : _funcMap.entrySet()) {
			SDEInteractionLogger.saveDocument(mentry.getValue(), directoryName,
				mentry.getKey());
		}
	}
}
