/*
 * Holds SNMPv3 user-based settings (a user name, authentication and privacy algorithms, and their
 * two passwords) bound field by field to the snmpV3Setting element. SystemDiscoveryRule lists this
 * class among its SNMP setting element references, so an snmpV3Setting element inside a rule
 * unmarshals into this type. toString builds a one-line summary with both passwords replaced by a
 * fixed mask, and the two nested enums give each algorithm a display label through toString.
 */
package net.jalnero.jmp.cems.devicemanager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="snmpV3Setting")
@XmlAccessorType(XmlAccessType.FIELD)
public class SnmpV3Setting extends SnmpSetting { 
	
	@XmlElement(name="userName",required=true)
	private String userName;
	
	@XmlElement(name="authenticationType")
	private SnmpUSMAuthenticationTypeEnum authenticationType;
	
	@XmlElement(name="privacyType")
	private SnmpUSMPrivacyTypeEnum privacyType;
	
	@XmlElement(name="authenticationPassword",required=true)
	private String authenticationPassword;
	
	@XmlElement(name="privacyPassword")
	private String privacyPassword;
	
	public SnmpV3Setting()
	{
	}
	
	public String getUserName()
	{
		return this.userName;
	}
	
	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public SnmpUSMAuthenticationTypeEnum getAuthenticationType()
	{
		return this.authenticationType;
	}
	
	public void setAuthenticationType(SnmpUSMAuthenticationTypeEnum authenticationType)
	{
		this.authenticationType = authenticationType;
	}
	
	
	public SnmpUSMPrivacyTypeEnum getPrivacyType()
	{
		return this.privacyType;
	}
	
	public void setPrivacyType(SnmpUSMPrivacyTypeEnum privacyType)
	{
		this.privacyType = privacyType;
	}
	
	public String getAuthenticationPassword()
	{
		return this.authenticationPassword;
	}
	
	public void setAuthenticationPassword(String authenticationPassword)
	{
		this.authenticationPassword = authenticationPassword;
	}
	
	public String getPrivacyPassword()
	{
		return this.privacyPassword;
	}
	
	public void setPrivacyPassword(String privacyPassword)
	{
		this.privacyPassword = privacyPassword;
	}

	/**
	 * Builds space-separated '(label : value)' groups; enums print via name(), not their display
	 * label, so SHA1 shows as 'SHA1' rather than 'SHA', and a null enum or user name prints
	 * 'null'.
	 */
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("SnmpV3Setting information : ");
		builder.append("(").append("user name : ").append(this.userName).append(")");
		builder.append(" ").append("(").append("authentication type : ").append(this.authenticationType == null ? null : this.authenticationType.name()).append(")");
		builder.append(" ").append("(").append("privacy type : ").append(this.privacyType == null ? null : this.privacyType.name()).append(")");
		builder.append(" ").append("(").append("authentication password : ").append(mask(this.authenticationPassword)).append(")");
		builder.append(" ").append("(").append("privacy password : ").append(mask(this.privacyPassword)).append(")");
		return builder.toString();
	}

	/**
	 * Null stays null so a missing password still reads 'null'; any other value, whatever its
	 * length, becomes the same eight asterisks, so neither content nor length appears in the
	 * summary.
	 */
	private static String mask(String value)
	{
		return value == null ? null : "********";
	}

	/**
	 * Authentication algorithms; toString returns the display label, e.g. SHA1 gives 'SHA' and
	 * NONE gives 'None', while name() still returns the constant name.
	 */
	public enum SnmpUSMAuthenticationTypeEnum
	{
	    MD5("MD5"),
	    SHA1("SHA"),
	    NONE("None");
		
		private final String name;
		private SnmpUSMAuthenticationTypeEnum(String name)
		{
			this.name = name;
		}
		
		public String toString()
		{
			return this.name;
		}
	}
	
	/**
	 * Privacy algorithms labelled the same way; here AES128 and DES keep labels equal to their
	 * constant names and only NONE differs, reading 'None'.
	 */
	public enum SnmpUSMPrivacyTypeEnum
	{
	    AES128("AES128"),
	    DES("DES"),
	    NONE("None");
		
		private final String name;
		private SnmpUSMPrivacyTypeEnum(String name)
		{
			this.name = name;
		}
		
		public String toString()
		{
			return this.name;
		}
	}
}
