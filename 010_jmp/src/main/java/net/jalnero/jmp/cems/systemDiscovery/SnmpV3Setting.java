/*
 * SNMPv3 user-based security settings for discovery: user name, authentication and privacy types,
 * and their passwords. toString gives a log-friendly form with the passwords masked. copyto turns
 * a setting of this type into the snmp4j utility setting, with the version fixed to SNMPv3 and the
 * enum types passed by constant name.
 */
package net.jalnero.jmp.cems.systemDiscovery;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * With no name given, the root element takes the default name snmpV3Setting.
 */
@XmlRootElement
public class SnmpV3Setting extends SnmpSetting {
	/**
	 * Each constant's display text equals its constant name except NONE, which displays as None.
	 */
	public enum SnmpUSMPrivacyTypeEnum {
		AES128("AES128"), AES192("AES192"), AES256("AES256"), DES("DES"), NONE("None");

		private final String name;

		private SnmpUSMPrivacyTypeEnum(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			// Returns the display text, so NONE prints as None here while name() gives NONE.
			return name;
		}
	}
	/**
	 * Same scheme as the privacy enum: only NONE has display text that differs from its name.
	 */
	public enum SnmpUSMAuthenticationTypeEnum {
		MD5("MD5"), SHA1("SHA1"), NONE("None");

		private final String name;

		private SnmpUSMAuthenticationTypeEnum(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
    /**
     * The fields start null, and toString and copyto both pass a null type or password through as
     * null.
     */
    private String userName;
    private SnmpUSMAuthenticationTypeEnum authenticationType;
    private SnmpUSMPrivacyTypeEnum privacyType;
    private String authenticationPassword;
    private String privacyPassword;

 
    public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public SnmpUSMAuthenticationTypeEnum getAuthenticationType() {
		return authenticationType;
	}
	public void setAuthenticationType(SnmpUSMAuthenticationTypeEnum authenticationType) {
		this.authenticationType = authenticationType;
	}
	public SnmpUSMPrivacyTypeEnum getPrivacyType() {
		return privacyType;
	}
	public void setPrivacyType(SnmpUSMPrivacyTypeEnum privacyType) {
		this.privacyType = privacyType;
	}
	public String getAuthenticationPassword() {
		return authenticationPassword;
	}
	public void setAuthenticationPassword(String authenticationPassword) {
		this.authenticationPassword = authenticationPassword;
	}
	public String getPrivacyPassword() {
		return privacyPassword;
	}
	public void setPrivacyPassword(String privacyPassword) {
		this.privacyPassword = privacyPassword;
	}

	@Override
    public String toString() {
        // With user ops, MD5, AES128 and both passwords set, the result is "SnmpV3Setting
        // information : (user name : ops) (authentication type : MD5) (privacy type : AES128)
        // (authentication password : ******) (privacy password : ******)".
        StringBuilder sb = new StringBuilder();
        sb.append("SnmpV3Setting information : ");
        sb.append("(user name : ").append(userName).append(")");
        // name() is only called when authenticationType or privacyType is set; an unset
        // type is shown as null.
        sb.append(" (authentication type : ").append(authenticationType == null ? null : authenticationType.name()).append(")");
        sb.append(" (privacy type : ").append(privacyType == null ? null : privacyType.name()).append(")");
        // passwords are masked so they never end up in log output
        sb.append(" (authentication password : ").append(authenticationPassword == null ? null : "******").append(")");
        sb.append(" (privacy password : ").append(privacyPassword == null ? null : "******").append(")");
        return sb.toString();

    }

	/**
	 * Reads every value from the argument, not from this object. The argument must be an
	 * SnmpV3Setting, or the cast throws ClassCastException.
	 */
	@Override
	public net.jalnero.jmp.utils.snmp.util.SnmpSetting copyto(SnmpSetting snmpSetting) {
		SnmpV3Setting v3 = (SnmpV3Setting) snmpSetting;
		net.jalnero.jmp.utils.snmp.util.SnmpSetting setting = new net.jalnero.jmp.utils.snmp.util.SnmpSetting();
		// The version is always SNMPv3, whatever the fields hold.
		setting.setVersion(org.snmp4j.mp.SnmpConstants.version3);
		setting.setUserName(v3.getUserName());
		// Passes name(), not the display text, so NONE arrives as NONE rather than None.
		setting.setAuthenticationType(v3.getAuthenticationType() == null ? null : v3.getAuthenticationType().name());
		setting.setAuthenticationPassword(v3.getAuthenticationPassword());
		setting.setPrivacyType(v3.getPrivacyType() == null ? null : v3.getPrivacyType().name());
		setting.setPrivacyPassword(v3.getPrivacyPassword());
		return setting;
	}
}
