/*
 * Matches an SDEDevice whose integer device id equals the id string given at construction; a null
 * id matches nothing.
 */
package net.jalnero.jmp.provisioning.service.activation.shared.criteria;

import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;
import net.jalnero.jmp.provisioning.util.IFilterCriteria;

public class DeviceIdFilterCriteria implements IFilterCriteria {
	String _deviceId = null;

	public DeviceIdFilterCriteria(String id) {
		_deviceId = id;
	}

	@Override
	public boolean isMeetingCriteria(Object obj) {

		// parseInt runs only when obj is an SDEDevice, and a non-numeric id string throws
		// NumberFormatException.
		return (_deviceId != null) && (obj instanceof SDEDevice 
				&& (((SDEDevice) obj).getDeviceId() == Integer.parseInt(_deviceId))) ;

	}
}
