/*
 * Holds one login credential for device discovery: a username, a key-based flag and a password
 * with its confirmation. The factory createCredential assigns ids from a class-wide counter.
 * encodePassword and decodePassword convert both password fields in place through CryptUtil, and
 * validate checks that the two passwords match.
 */
package net.jalnero.jmp.cems.inventoryManager.discovery.datamodel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.crypt.CryptUtil;

public class CredentialBean implements Serializable {

	/**
	 * Shared by all instances and, being static, not serialized, so ids start again at 0 whenever
	 * the class is loaded in a new JVM.
	 */
	private static int seqId = 0;

	private String id;
	private String imageId;
	private String title;
	private String title2;

	private String username;
	private boolean keyBased;
	private String password;
	private String confirmPassword;
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@XmlTransient
	public String getImageId() {
		return "/mainui/images/credential_38x38.png";
	}

	public void setImageId(String imageId) {
	}

	@XmlTransient
	public String getTitle2() {
		return "";
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	/**
	 * The displayed title is the username, not the title field.
	 */
	@XmlTransient
	public String getTitle() {
		return username;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public boolean isKeyBased() {
		return keyBased;
	}

	public void setKeyBased(boolean keyBased) {
		this.keyBased = keyBased;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	/**
	 * Nothing records whether the fields are already encoded, so each call runs the current values
	 * through encodePwd again; null fields stay null.
	 */
	public void encodePassword() {
		if (confirmPassword != null) {
			confirmPassword = encode(confirmPassword);
		}
		if (password != null) {
			password = encode(password);
		}
	}

	public void decodePassword() {
		if (confirmPassword != null) {
			confirmPassword = decode(confirmPassword);
		}
		if (password != null) {
			password = decode(password);
		}
	}

	private String encode(String text) {
		return CryptUtil.encodePwd(text);
	}
	
	private String decode(String cipherText) {
		return CryptUtil.decodePwd(cipherText);
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public static CredentialBean createCredential(String username,
			String password) {
		CredentialBean result = new CredentialBean();
		result.setUsername(username);
		result.setPassword(password);
		// The id is the counter's decimal string: the first credential gets "0" and the next gets
		// "1".
		result.setId("" + getNewId());
		return result;

	}

	public static int getNewId() {
		return seqId++;
	}

	public void validate() {
		ValidationExceptions valExceptions = new ValidationExceptions();
		// A null or empty password is never checked; otherwise any difference fails, for example
		// password "a" with a null confirmation.
		if(password !=null && !password.equalsIgnoreCase("") && password.equals(confirmPassword) == false)
		{
			valExceptions
			.addFailure(
					"{ERR_CEMS_DISCOVERY_PASSWORD_MISMATCH}",
					new Object[] {});
		}

		if (valExceptions.hasFailures()) {
			throw valExceptions;
		}
	}

}
