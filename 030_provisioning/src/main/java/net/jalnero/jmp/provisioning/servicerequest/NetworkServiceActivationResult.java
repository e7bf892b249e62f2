/*
 * Serializable holder for one device's activation output: device name, generated configuration and
 * template configuration, each with its own setter and getter.
 */
package net.jalnero.jmp.provisioning.servicerequest;

import java.io.Serializable;

/**
 * Represents the result of service activation.
 * 
 */
public class NetworkServiceActivationResult implements Serializable {

	private static final long serialVersionUID = -307233978007410025L;
	private String _deviceName;
	private String _configuration;
	private String _templateConfig;
	
	/**
	 * The setter is named setDevice while the getter is getDeviceName; both use the same field.
	 */
	public void setDevice(String deviceName) {
		_deviceName = deviceName;
	}

	public void setDeviceConfiguration(String devConfig) {
		_configuration = devConfig;
	}
	
	public String getDeviceName()
	{
		return _deviceName;
	}
	
	public String getDeviceConfiguration()
	{
		return _configuration;
	}
	
	public void setTemplateConfiguration(String templateConfig){
		_templateConfig = templateConfig;	
	}
	
	public String getTemplateConfiguration(){
		return _templateConfig;	
	}
	
}
