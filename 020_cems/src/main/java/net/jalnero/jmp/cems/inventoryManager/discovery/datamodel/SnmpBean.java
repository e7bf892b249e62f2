/*
 * Describes one SNMP credential set, either v1/v2c with a community string or v3 with a username
 * plus privacy and authentication types and passwords. The type field drives the display image,
 * title and subtitle, and validate checks the v3 password rules. The factories createSnmpv1 and
 * createSnmpv3 fill the fields for one type and assign ids from a class-wide counter.
 */
package net.jalnero.jmp.cems.inventoryManager.discovery.datamodel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cmp.validation.ValidationExceptions;

public class SnmpBean implements Serializable {

	/**
	 * Defaults to SNMPV1V2, so a bean built with the no-argument constructor behaves as v1/v2c.
	 */
	private int type = SNMPV1V2;

	public final static int SNMPV1V2 = 0;
	public final static int SNMPV3 = 1;

	/**
	 * Separate from the CredentialBean counter, so an SNMP entry and a credential can carry the
	 * same id string.
	 */
	private static int seqId = 0;

	private String id;
	private String imageId;
	private String title;
	private String title2;
	private String community;
	private String username;
	private String privacyType;

	private String privacyPassword;
	private String authenType;
	private String authenPassword;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@XmlTransient
	public String getImageId() {
		// Any type other than SNMPV3 falls back to the v1/v2c image, as getTitle does.
		switch (type) {
		case SNMPV1V2:
			return "/mainui/images/SNMP-V1V2_38x38.png";
		case SNMPV3:
			return "/mainui/images/SNMP-V3_38x38.png";
		default:
			return "/mainui/images/SNMP-V1V2_38x38.png";
		}

	}

	public void setImageId(String imageId) {
	}

	@XmlTransient
	public String getTitle2() {
		// The subtitle is the community for v1/v2c and the username for v3; an unknown type yields
		// an empty string.
		switch (type) {
		case SNMPV1V2:
			return community;
		case SNMPV3:
			return username;
		default:
			return "";
		}

	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	@XmlTransient
	public String getTitle() {
		switch (type) {
		case SNMPV1V2:
			return "snmp v1/v2c";
		case SNMPV3:
			return "snmp v3";
		default:
			return "snmp v1/v2c";
		}
	}

	public void setTitle(String title) {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPrivacyType() {
		return privacyType;
	}

	public void setPrivacyType(String privacyType) {
		this.privacyType = privacyType;
	}

	public String getPrivacyPassword() {
		return privacyPassword;
	}

	public void setPrivacyPassword(String privacyPassword) {
		this.privacyPassword = privacyPassword;
	}

	public String getAuthenType() {
		return authenType;
	}

	public void setAuthenType(String authenType) {
		this.authenType = authenType;
	}

	public String getAuthenPassword() {
		return authenPassword;
	}

	public void setAuthenPassword(String authenPassword) {
		this.authenPassword = authenPassword;
	}

	public static SnmpBean createSnmpv1(String community) {
		SnmpBean result = new SnmpBean();
		result.setId("" + getNewId());
		result.setCommunity(community);
		result.setType(SNMPV1V2);
		return result;

	}

	public static int getNewId() {

		return seqId++;
	}

	public static SnmpBean createSnmpv3(String username, String privacyType,
			String privacyPassword, String authenType, String authenPassword) {
		SnmpBean result = new SnmpBean();
		result.setId("" + getNewId());
		result.setUsername(username);
		result.setPrivacyType(privacyType);
		result.setPrivacyPassword(privacyPassword);
		result.setAuthenType(authenType);
		result.setAuthenPassword(authenPassword);
		result.setType(SNMPV3);
		return result;

	}

	public void validate() {

		ValidationExceptions valExceptions = new ValidationExceptions();
		switch (type) {
		case SNMPV1V2:
			break;
		case SNMPV3:
			// A null privacyType does not equal "None" and so also demands a password, and only
			// null counts as missing, so an empty password passes. For example, privacyType "AES"
			// with no password adds a failure carrying "AES".
			if (!"None".equals(privacyType) && null == privacyPassword) {
				valExceptions
						.addFailure(
								"{ERR_CEMS_DISCOVERY_PRIVACY_PASSWORD_REQUIRED}",
								new Object[] { privacyType });
			}

			if (!"None".equals(authenType) && null == authenPassword) {
				valExceptions
						.addFailure(
								"{ERR_CEMS_DISCOVERY_AUTH_PASSWORD_REQUIRED}",
								new Object[] { authenType });
			}
			break;
		}

		// Both v3 failures are gathered before throwing, so one call reports both; v1/v2c never
		// fails.
		if (valExceptions.hasFailures()) {
			throw valExceptions;
		}
	}

}
