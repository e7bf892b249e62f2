/*
 * Groups the options carried as activeNowDetails in DeployInstanceBaseMOREST: login user and
 * password, whether login is key based, two validation switches, a connection profile and a
 * configuration update type. Every field is a reference type with no default, so each starts as
 * null and stays null unless its setter is called.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import java.io.Serializable;

public class DeployInstanceActiveNowMOREST implements Serializable {

	private String userName;

	/**
	 * keyBased and the two validation flags are Boolean rather than boolean, so each can be true,
	 * false, or null when no value was given.
	 */
	private Boolean keyBased;

	private String password;

	private Boolean serialNumberValidation;

	private Boolean hostNameValiadtion;

	private ConnectionProfileMOREST connectionProfileMO;

	private ModeledInstanceStateInf.ConfigurationUpdateType configurationUpdateType;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Boolean getKeyBased() {
		return keyBased;
	}

	public void setKeyBased(Boolean keyBased) {
		this.keyBased = keyBased;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Boolean getSerialNumberValidation() {
		return serialNumberValidation;
	}

	public void setSerialNumberValidation(Boolean serialNumberValidation) {
		this.serialNumberValidation = serialNumberValidation;
	}

	public Boolean getHostNameValiadtion() {
		return hostNameValiadtion;
	}

	public void setHostNameValiadtion(Boolean hostNameValiadtion) {
		this.hostNameValiadtion = hostNameValiadtion;
	}

	public ConnectionProfileMOREST getConnectionProfileMO() {
		return connectionProfileMO;
	}

	public void setConnectionProfileMO(ConnectionProfileMOREST connectionProfileMO) {
		this.connectionProfileMO = connectionProfileMO;
	}

	public ModeledInstanceStateInf.ConfigurationUpdateType getConfigurationUpdateType() {
		return configurationUpdateType;
	}

	public void setConfigurationUpdateType(ModeledInstanceStateInf.ConfigurationUpdateType configurationUpdateType) {
		this.configurationUpdateType = configurationUpdateType;
	}

}
