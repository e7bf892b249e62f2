/*
 * Carries the connection data for a modeled device on top of what DeviceConnDO holds: three
 * boolean validation flags, configlet payloads as raw byte arrays, and an action type string.
 * Every accessor plainly reads or writes its field, and no member checks or converts values.
 */
package net.jalnero.jmp.cmp.deviceManager;

/**
 * Connection data of a modeled device, with its validation flags and configlets.
 */
public class ModeledDeviceConnDO extends DeviceConnDO {

	/**
	 * Modeled device action type i.e Modeled, Activate.
	 */
	public enum ModeledDeviceActionType {
		MODELED, ACTIVATED, MANAGED

	}

	/**
	 * The three validation flags are false until a setter is called.
	 */
	private boolean serialNumberValidation;

	private boolean hostNameValidation;

	private boolean imageUpgradeValidation;

	/**
	 * Configlet arrays are stored and returned by reference, so changes a caller makes to an array
	 * after setting it show up through the getter.
	 */
	private byte[] xmlConfigletData;

	private byte[] curlyBracesConfiglet;
	

	private byte[] cliConfigletData;

	/**
	 * Held as a plain String rather than ModeledDeviceActionType, so nothing in this class limits
	 * it to the enum's names.
	 */
	private String modledDeviceActionType;

	public ModeledDeviceConnDO() {

	}

	/**
	 * Hands the action type to the DeviceConnDO constructor; the no-arg form leaves whatever the
	 * superclass sets by default.
	 */
	public ModeledDeviceConnDO(ActionType actionType) {
		super(actionType);
	}

	public boolean isSerialNumberValidation() {
		return serialNumberValidation;
	}

	public void setSerialNumberValidation(boolean serialNumberValidation) {
		this.serialNumberValidation = serialNumberValidation;
	}

	public boolean isHostNameValidation() {
		return hostNameValidation;
	}

	public void setHostNameValidation(boolean hostNameValidation) {
		this.hostNameValidation = hostNameValidation;
	}

	public boolean isImageUpgradeValidation() {
		return imageUpgradeValidation;
	}

	public void setImageUpgradeValidation(boolean imageUpgradeValidation) {
		this.imageUpgradeValidation = imageUpgradeValidation;
	}

	public byte[] getXmlConfigletData() {
		return xmlConfigletData;
	}

	public void setXmlConfigletData(byte[] xmlConfigletData) {
		this.xmlConfigletData = xmlConfigletData;
	}

	public byte[] getCurlyBracesConfiglet() {
		return curlyBracesConfiglet;
	}

	public void setCurlyBracesConfiglet(byte[] curlyBracesConfiglet) {
		this.curlyBracesConfiglet = curlyBracesConfiglet;
	}

	public byte[] getCliConfigletData() {
		return cliConfigletData;
	}

	public void setCliConfigletData(byte[] cliConfigletData) {
		this.cliConfigletData = cliConfigletData;
	}

	public String getModledDeviceActionType() {
		return modledDeviceActionType;
	}

	public void setModledDeviceActionType(String modledDeviceActionType) {
		this.modledDeviceActionType = modledDeviceActionType;
	}

	/**
	 * Both overrides only delegate to DeviceConnDO and add no behaviour.
	 */
	@Override
	public String getConfigurationUpdateType() {
		return super.getConfigurationUpdateType();
	}

	@Override
	public void setConfigurationUpdateType(String configurationUpdateType) {
		super.setConfigurationUpdateType(configurationUpdateType);
	}
}
