/*
 * Holds one system user for JAXB binding: an id, name, full name, uid, class, and the password in
 * two forms, text and encrypted. Every field except the id starts as an empty string.
 */
package net.jalnero.jmp.cems.configManager.configWizard;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SystemUserDataBean")
public class SystemUserDataBean implements Serializable{
	
	private String systemUserId;
	
	public String getSystemUserId() {
		return systemUserId;
	}
	public void setSystemUserId(String systemUserId) {
		this.systemUserId = systemUserId;
	}

	@XmlElement(name ="systemUserName")
	public String getSystemUserName() {
		return systemUserName;
	}
	
	public void setSystemUserName(String systemUserName) {
		this.systemUserName = systemUserName;
	}
	
	@XmlElement(name ="systemUserFullName")
	public String getSystemUserFullName() {
		return systemUserFullName;
	}
	
	public void setSystemUserFullName(String systemUserFullName) {
		this.systemUserFullName = systemUserFullName;
	}
	
	@XmlElement(name ="systemUid")
	public String getSystemUid() {
		return systemUid;
	}

	public void setSystemUid(String systemUid) {
		this.systemUid = systemUid;
	}
	
	@XmlElement(name ="systemUserClass")
	public String getSystemUserClass() {
		return systemUserClass;
	}
	
	public void setSystemUserClass(String systemUserClass) {
		this.systemUserClass = systemUserClass;
	}

	private String systemUid = "";
	private String systemUserName = "";
	private String systemUserFullName = "";
	private String systemUserClass="";
	/**
	 * The password is kept in two separate fields, and neither setter derives one from the other,
	 * so a caller must set whichever form the consumer reads.
	 */
	private String systemUserPwdText = "";	
	private String systemUserPwdEncr = "";
	
        @XmlElement(name ="systemUserPwdEncr")
	public String getSystemUserPwdEncr() {
		return systemUserPwdEncr;
	}
	public void setSystemUserPwdEncr(String systemUserPwd) {
		this.systemUserPwdEncr = systemUserPwd;
	}

        /**
         * Both password forms are exposed as XML elements, so a marshalled bean carries whatever
         * each field holds.
         */
        @XmlElement(name ="systemUserPwdText")
        public String getSystemUserPwdText() {
                return systemUserPwdText;
        }
        public void setSystemUserPwdText(String systemUserPwd) {
                this.systemUserPwdText = systemUserPwd;
        }

}
