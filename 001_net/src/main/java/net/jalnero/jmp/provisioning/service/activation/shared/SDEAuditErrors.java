/*
 * Holds one audit mismatch: the expected service configuration and, optionally, the configuration
 * found on the device.
 */
package net.jalnero.jmp.provisioning.service.activation.shared;

public class SDEAuditErrors {
	
	private String _deviceConfig;
	
	
	private String _serviceConfig;
	
	/**
	 * The second argument becomes the service configuration that toString reports as expected.
	 */
	public SDEAuditErrors (String deviceConfig, String auditConfig) {
		_deviceConfig = deviceConfig;
		_serviceConfig = auditConfig;
	}
	
	/**
	 * The device config stays null, so toString reports this entry as missing.
	 */
	public SDEAuditErrors(String auditConfig) {
		_serviceConfig = auditConfig;
	}
	
	public String getDeviceConfig() {
		return _deviceConfig;
	}
	
	public String get_serviceConfig() {
		return _serviceConfig;
	}
	
	@Override
	public String toString() {
		if (_deviceConfig != null) {
			return "Expecting <" + _serviceConfig + "> Present <" + _deviceConfig + ">";
		}
		return "Missing <" + _serviceConfig + " >";
	}

}
