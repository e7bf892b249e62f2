package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * SSH login to the systems found: a user name and its password.
 */
@XmlRootElement(name = "sshCredential")
@XmlAccessorType (XmlAccessType.FIELD)
public class SshCredential extends Credential {

	@XmlElement(name="userName", required=true)
	private String userName;

	// Marshalling this class writes the password as plain element text.
	@XmlElement(name="password", required=true)
	private String password;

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

	// The password is masked; null stays null so the text still shows whether one was given.
	public String toString() {
		// Only the password is masked; the user name is printed in clear.
		return "SshCredential information : (user name : " + userName + ") (password : "
				+ (password == null ? null : "********") + ")";
	}
}
