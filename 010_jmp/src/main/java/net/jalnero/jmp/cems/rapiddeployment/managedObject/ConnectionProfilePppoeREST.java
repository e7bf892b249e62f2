/*
 * Carries a PPPoE connection profile: authentication protocol, two pairs of credentials,
 * concentrator and service names, and two Integer timing values, added to the fields of
 * ConnectionProfileBaseMOREST. Values pass through the accessors unchanged, and toString masks
 * both password fields so the object can be printed.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

public class ConnectionProfilePppoeREST extends ConnectionProfileBaseMOREST {

	/**
	 * The type is fixed to "PPPoE" when the object is created, and setType discards its argument,
	 * so the value reported by getType cannot be overwritten through the setter.
	 */
	private String type = "PPPoE";

	private String authProtocolType;

	private String userName;

	private String password;

	private String accessProfileUserName;

	private String accessProfilePassword;

	private String concentratorName;

	private String serviceName;

	/**
	 * timeInterval and idlePeriod are boxed, so null marks a value that was never supplied;
	 * nothing here checks their range or units.
	 */
	private Integer timeInterval;

	private Integer idlePeriod;

	public String getType() {
		return type;
	}

	public void setType(String type) {
	}

	public String getAuthProtocolType() {
		return authProtocolType;
	}

	public void setAuthProtocolType(String authProtocolType) {
		this.authProtocolType = authProtocolType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccessProfileUserName() {
		return accessProfileUserName;
	}

	public void setAccessProfileUserName(String accessProfileUserName) {
		this.accessProfileUserName = accessProfileUserName;
	}

	public String getAccessProfilePassword() {
		return accessProfilePassword;
	}

	public void setAccessProfilePassword(String accessProfilePassword) {
		this.accessProfilePassword = accessProfilePassword;
	}

	public String getConcentratorName() {
		return concentratorName;
	}

	public void setConcentratorName(String concentratorName) {
		this.concentratorName = concentratorName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public Integer getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(Integer timeInterval) {
		this.timeInterval = timeInterval;
	}

	public Integer getIdlePeriod() {
		return idlePeriod;
	}

	public void setIdlePeriod(Integer idlePeriod) {
		this.idlePeriod = idlePeriod;
	}

	@Override
	public String toString() {
		// A non-null password becomes **** and a null one prints as null, so a log line still
		// shows whether a password was supplied without revealing it; all other fields print
		// verbatim.
		return "ConnectionProfilePppoeREST [type=" + type + ", authProtocolType=" + authProtocolType + ", userName="
				+ userName + ", password=" + (password == null ? null : "****") + ", accessProfileUserName=" + accessProfileUserName
				+ ", accessProfilePassword=" + (accessProfilePassword == null ? null : "****") + ", concentratorName=" + concentratorName
				+ ", serviceName=" + serviceName + ", timeInterval=" + timeInterval + ", idlePeriod=" + idlePeriod
				+ "]";
	}

}
