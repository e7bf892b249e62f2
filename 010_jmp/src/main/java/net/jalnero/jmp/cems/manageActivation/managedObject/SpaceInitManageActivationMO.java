/*
 * Carries the extra inputs for space-initiated activation: the target's address or host name, a
 * flag saying whether one is present, and optional separate device-side credentials, either key
 * based or password. Inherited fields cover the main SSH login and serial-number checks.
 */
package net.jalnero.jmp.cems.manageActivation.managedObject;

public class SpaceInitManageActivationMO extends ManageActivationMO
{
	private String ipAddressHostName;
	/**
	 * Primitive flag, false by default; userOnDevice, keyBasedOnDevice and passwordOnDevice are
	 * kept apart from the inherited SSH user settings.
	 */
	private boolean authAsDifferentUser;
	private String userOnDevice;
	private boolean keyBasedOnDevice;
	private String passwordOnDevice;
	private boolean ipAddressPresent;

	public String getIpAddressHostName()
	{
		return ipAddressHostName;
	}

	public void setIpAddressHostName(String ipAddressHostName)
	{
		this.ipAddressHostName = ipAddressHostName;
	}

	public boolean isAuthAsDifferentUser()
	{
		return authAsDifferentUser;
	}

	public void setAuthAsDifferentUser(boolean authAsDifferentUser)
	{
		this.authAsDifferentUser = authAsDifferentUser;
	}

	public String getUserOnDevice()
	{
		return userOnDevice;
	}

	public void setUserOnDevice(String userOnDevice)
	{
		this.userOnDevice = userOnDevice;
	}

	public boolean isKeyBasedOnDevice()
	{
		return keyBasedOnDevice;
	}

	public void setKeyBasedOnDevice(boolean keyBasedOnDevice)
	{
		this.keyBasedOnDevice = keyBasedOnDevice;
	}

	public String getPasswordOnDevice()
	{
		return passwordOnDevice;
	}

	public void setPasswordOnDevice(String passwordOnDevice)
	{
		this.passwordOnDevice = passwordOnDevice;
	}

	public boolean isIpAddressPresent()
	{
		return ipAddressPresent;
	}

	public void setIpAddressPresent(boolean ipAddressPresent)
	{
		this.ipAddressPresent = ipAddressPresent;
	}

	@Override
	public String toString()
	{
		// Prints only this class's fields, leaving out inherited ones such as deviceId and
		// sshUserName.
		return "SpaceInitManageActivationMO [ipAddressHostName="
				+ ipAddressHostName
				+ ", authAsDifferentUser=" + authAsDifferentUser
				+ ", userOnDevice=" + userOnDevice
				+ ", keyBasedOnDevice=" + keyBasedOnDevice
				+ ", passwordOnDevice=" + passwordOnDevice
				+ ", ipAddressPresent=" + ipAddressPresent
				+ "]";
	}
}
