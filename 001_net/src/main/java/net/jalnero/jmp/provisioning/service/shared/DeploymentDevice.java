/*
 * Holds a device's deployment details: numeric id, host name, platform and OS version. Only the
 * host name has a setter, and the configuration file can only be read here.
 */
package net.jalnero.jmp.provisioning.service.shared;

public class DeploymentDevice {
	protected int _deviceId;
	protected String _hostName;
	protected String _platform;
	protected String _osVersion;
	protected String _configurationFile;
	
	public int getDeviceId() {
		return _deviceId;
	}
	
	public String getHostName() {
		return _hostName;
	}
	
	public void setHostName(final String hostName) {
		_hostName = hostName;
	}
	
	public String getPlatform() {
		return _platform;
	}
	
	public String getOSVersion() {
		return _osVersion;
	}
	
	public String getConfigurationFile() {
		return _configurationFile;
	}
	
	/**
	 * Leaves every field null or zero for subclasses to fill.
	 */
	protected DeploymentDevice(){
		
	}
	
	public DeploymentDevice(int deviceId, String hostName,
		String platform, String osVersion) {
		_deviceId = deviceId;
		_hostName = hostName;
		_platform = platform;
		_osVersion = osVersion;
	}
}
