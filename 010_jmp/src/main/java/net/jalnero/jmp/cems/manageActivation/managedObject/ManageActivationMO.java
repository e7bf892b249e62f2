/*
 * Serializable base object for managed-device activation requests, holding the device id, SSH
 * login settings, optional serial-number validation, the configuration update type and a NAT flag.
 * SpaceInitManageActivationMO and DeviceInitManageActivationMO extend it with their own inputs.
 */
package net.jalnero.jmp.cems.manageActivation.managedObject;

import java.io.Serializable;

import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf;

public class ManageActivationMO implements Serializable
{
	/**
	 * Primitive int, so it reads 0 rather than null when never set.
	 */
	private int deviceId;
	private String sshUserName;  // device ssh user
	private boolean sshKeyBased = false;  // authentication type, isSKB (true key based auth), else is Password based
	private String sshPassword;  // password for ssh when key based is not in use.
	/**
	 * Primitive, so an unset value means false; serialNumber is a separate nullable string.
	 */
	private boolean validateBySerialNumber;
	private String serialNumber;
	/**
	 * Null until set; the enum type is nested in ModeledInstanceStateInf.
	 */
	private ModeledInstanceStateInf.ConfigurationUpdateType configUpdateType;


	public int getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(int deviceId)
	{
		this.deviceId = deviceId;
	}

	public String getSshUserName()
	{
		return sshUserName;
	}

	public void setSshUserName(String sshUserName)
	{
		this.sshUserName = sshUserName;
	}

	public boolean isSshKeyBased()
	{
		return sshKeyBased;
	}

	public void setSshKeyBased(boolean sshKeyBased)
	{
		this.sshKeyBased = sshKeyBased;
	}

	public String getSshPassword()
	{
		return sshPassword;
	}

	public void setSshPassword(String sshPassword)
	{
		this.sshPassword = sshPassword;
	}

	public boolean isValidateBySerialNumber()
	{
		return validateBySerialNumber;
	}

	public void setValidateBySerialNumber(boolean validateBySerialNumber)
	{
		this.validateBySerialNumber = validateBySerialNumber;
	}

	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	public ModeledInstanceStateInf.ConfigurationUpdateType getConfigUpdateType()
	{
		return configUpdateType;
	}

	public void setConfigUpdateType(ModeledInstanceStateInf.ConfigurationUpdateType configUpdateType)
	{
		this.configUpdateType = configUpdateType;
	}

	@Override
	public String toString()
	{
		// Covers every field except useNAT, which is declared after this method.
		return "ManageActivationMO [deviceId="
				+ deviceId
				+ ", sshUserName=" + sshUserName
				+ ", sshKeyBased=" + sshKeyBased
				+ ", sshPassword=" + sshPassword
				+ ", validateBySerialNumber=" + validateBySerialNumber
				+ ", serialNumber=" + serialNumber
				+ ", configUpdateType=" + configUpdateType
				+ "]";
	}

    /**
     * Defaults to false and is serialized with the other fields, since the class implements
     * Serializable and the field is not transient.
     */
    private boolean useNAT;
    public boolean isUseNAT() { return useNAT; }
    public void setUseNAT(boolean useNAT) { this.useNAT = useNAT; }
}
