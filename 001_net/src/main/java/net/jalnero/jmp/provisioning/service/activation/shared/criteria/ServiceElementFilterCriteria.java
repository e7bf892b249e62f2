/*
 * Narrows the device-id match so it also requires an equal service element id.
 */
package net.jalnero.jmp.provisioning.service.activation.shared.criteria;

import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;

public class ServiceElementFilterCriteria extends DeviceIdFilterCriteria {
	String _serviceElementId = null;

	public ServiceElementFilterCriteria(String selement, String deviceId) {
		super(deviceId);
		_serviceElementId = selement;
	}

	@Override
	public boolean isMeetingCriteria(Object obj) {

		// Both ids must be non-null, and the element ids must be equal before super parses and
		// compares the device id.
		return ( null!=_deviceId && null!=_serviceElementId )
				&& (obj instanceof SDEDevice 
					&& (((SDEDevice) obj).getServiceElementId().equals(_serviceElementId)) 
					&& super.isMeetingCriteria(obj));

	}
}
