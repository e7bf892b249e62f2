/*
 * Holds the settings of a connection profile whose type is fixed to "PPPoA": authentication
 * protocol, user and access-profile credentials, two Integer values vpi and vci, and an
 * encapsulation type, added to what ConnectionProfileBaseMOREST carries. Each accessor passes its
 * value through with no checks, and toString gives a printable view with both passwords masked.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

public class ConnectionProfilePppoaREST extends ConnectionProfileBaseMOREST {

	/**
	 * The type is set once here, and setType has an empty body, so no call to it can change what
	 * getType returns from this class, including a call made while binding incoming data.
	 */
	private String type = "PPPoA";

	private String authProtocolType;

	private String userName;

	private String password;

	private String accessProfileUserName;

	private String accessProfilePassword;

	/**
	 * vpi and vci are Integer rather than int, so an absent value stays null instead of turning
	 * into 0.
	 */
	private Integer vpi;

	private Integer vci;

	private String encapsulationType;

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

	public Integer getVpi() {
		return vpi;
	}

	public void setVpi(Integer vpi) {
		this.vpi = vpi;
	}

	public Integer getVci() {
		return vci;
	}

	public void setVci(Integer vci) {
		this.vci = vci;
	}

	public String getEncapsulationType() {
		return encapsulationType;
	}

	public void setEncapsulationType(String encapsulationType) {
		this.encapsulationType = encapsulationType;
	}

	@Override
	public String toString() {
		// Each password prints as null when unset and as **** otherwise, whatever its length:
		// password "abc" shows as password=****, while user names print as stored.
		return "ConnectionProfilePppoaREST [type=" + type + ", authProtocolType=" + authProtocolType + ", userName="
				+ userName + ", password=" + (password == null ? null : "****") + ", accessProfileUserName=" + accessProfileUserName
				+ ", accessProfilePassword=" + (accessProfilePassword == null ? null : "****") + ", vpi=" + vpi + ", vci=" + vci
				+ ", encapsulationType=" + encapsulationType + "]";
	}
}
