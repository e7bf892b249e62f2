/*
 * Holds the edited device image as an untyped object so the form's nested field set can bind to
 * it.
 */
package net.jalnero.jmp.cems.deviceImageManagerUI.action;

public class DeviceImageFieldSettingMO {


	Object deviceImageSettings;

	public Object getDeviceImageSettings()
	{
		return deviceImageSettings;
	}

	public void setDeviceImageSettings(Object deviceImageSettings)
	{
		this.deviceImageSettings = deviceImageSettings;
	}



}
