package net.jalnero.jmp.cems.configManager.configWizard;

import java.io.Serializable;
import java.util.List;

/**
 * A data bean for capturing user context for a configuration edit session
 *
 */
public class CEInitConfigData implements Serializable {

	/**
	 * Changing this id breaks deserialization of instances serialized under the old value.
	 */
	private static final long		serialVersionUID	= 1L;
	Integer							deviceId;
	String							sessionAndBrowserId;	
	String							userName;
	String							applicationName;
	/**
	 * The list is stored by reference, so later changes by the caller are visible through the
	 * getter.
	 */
	List<String>					perspectiveNameList;
	String							defaultPerspectiveName;
	
	public Integer getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}
	public String getSessionAndBrowserId() {
		return sessionAndBrowserId;
	}
	/**
	 * At times the sessionId already carries the browser session info.
	 * So when setting the sessionID, the ":server" separator is normalized to "server" before storing it.
	 * @param sessionId
	 */
	public void setSessionAndBrowserId(String sessionId) {
		// Only the first ":server" substring is not special; every occurrence is replaced, e.g.
		// "abc:server1" becomes "abcserver1".
		if(sessionId != null && sessionId.contains(":server")){
			sessionId = sessionId.replace(":server","server");
		}
		// Null is stored as null.
		this.sessionAndBrowserId = sessionId;
	}
	public String getUserName() {
		return userName;
	}
	/**
	 * Logged-in user name
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public List<String> getPerspectiveNameList() {
		return perspectiveNameList;
	}
	public void setPerspectiveNameList(List<String> perspectiveNameList) {
		this.perspectiveNameList = perspectiveNameList;
	}
	public String getDefaultPerspectiveName() {
		return defaultPerspectiveName;
	}
	public void setDefaultPerspectiveName(String defaultPerspectiveName) {
		this.defaultPerspectiveName = defaultPerspectiveName;
	}
	
}
