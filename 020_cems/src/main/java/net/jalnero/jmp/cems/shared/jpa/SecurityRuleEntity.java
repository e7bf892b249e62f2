/*
 * Persists one security rule of a device's security policy, keyed by rule name, policy name and
 * device name. The source address, destination address and application lists are kept as
 * compressed bytes: each setter encodes its text as UTF-8 and zips it, and each getter unzips the
 * bytes back into a String. When a rule is read in under a SecurityPolicyEntity parent,
 * beforeUnmarshal links it to that policy and copies the device and policy names into the key
 * columns that the device, policy and rule-name query then matches.
 */
package net.jalnero.jmp.cems.shared.jpa;

import java.io.UnsupportedEncodingException;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.cems.shared.utils.ZipUtils;
import net.jalnero.jmp.metadata.JaxbCustomParms;

@Entity
@Table(name = "SecurityRule", uniqueConstraints = @UniqueConstraint(columnNames = {
		"name", "policyName", "deviceName" }))
@NamedQueries({
		// Matches all three columns of the unique constraint, so it returns at most one rule;
		// :deviceName, :policyName and :name must all be bound.
		@NamedQuery(name = SecurityRuleEntity.QUERY_FIND_DEVICE_POLICY_RULE_NAME, query = " select s from "
				+ " SecurityRuleEntity s where s.deviceName = :deviceName and s.policyName =:policyName and s.name =:name"),
		@NamedQuery(name = SecurityRuleEntity.QUERY_FIND_BY_ID, query = " select s from "
				+ " SecurityRuleEntity s where s.id = :id") })

public class SecurityRuleEntity extends CommonResourceInfoEntity {
	// Query names are prefixed with the fully qualified class name, which keeps them distinct from
	// named queries of other entities in the same persistence unit.
	public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.SecurityRuleEntity";
	public static final String QUERY_FIND_DEVICE_POLICY_RULE_NAME = CLASSNAME
			+ ".findByDevicePolicyRuleName";
	public static final String QUERY_FIND_BY_ID = CLASSNAME + ".findById";

	// Excluded from XML binding and part of the unique key; beforeUnmarshal fills it from the
	// custom parameters.
	@XmlTransient
	@Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
	private String deviceName;

	// Excluded from XML binding; beforeUnmarshal sets it from the parent policy's name.
	@XmlTransient
	@Column(columnDefinition = "VARCHAR(255) COLLATE utf8_general_ci")
	private String policyName;

	// Holds zipped UTF-8 bytes, not text; the 10240 length equals the 10 * 1024 the accessors pass
	// to ZipUtils, so read and write it only through getSrcAddress and setSrcAddress.
	@Lob
	@Column(length = 10240)
	private byte[] srcAddress;

	// Same zipped encoding as srcAddress.
	@Lob
	@Column(length = 10240)
	private byte[] dstAddress;

	// Same zipped encoding as srcAddress.
	@Lob
	@Column(length = 10240)
	private byte[] applications;

	private String action;

	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	private SecurityPolicyEntity policy;

	/**
	 * @return the deviceName
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * @param deviceName
	 *            the deviceName to set
	 */
	public void setDeviceName(final String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @return the policyName
	 */
	public String getPolicyName() {
		return policyName;
	}

	/**
	 * @param policyName
	 *            the policyName to set
	 */
	public void setPolicyName(final String policyName) {
		this.policyName = policyName;
	}

	/**
	 * @return the srcAddress
	 */
	public String getSrcAddress() {
		// Null bytes mean no value was ever set; otherwise the stored bytes are unzipped and
		// turned back into a String.
		if (this.srcAddress != null) {
			return new String(ZipUtils.unzip(this.srcAddress, 10 * 1024));
		}else {
		return null;
		}
	}

	/**
	 * @param srcAddress
	 *            the srcAddress to set
	 */
	public void setSrcAddress(final String srcAddress) {
		// A null or empty argument is ignored and the bytes already stored stay as they are, so an
		// empty string never reaches ZipUtils.
		if (srcAddress != null && srcAddress.length() != 0) {
			try {
				this.srcAddress = ZipUtils.zip(
						srcAddress.getBytes("UTF-8"), 10 * 1024);
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this handler is not reached in
				// practice.
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return the dstAddress
	 */
	public String getDstAddress() {
		if (this.dstAddress != null) {
			return new String(ZipUtils.unzip(this.dstAddress, 10 * 1024));
		}else {
		return null;
		}
	}

	/**
	 * @param dstAddress
	 *            the dstAddress to set
	 */
	public void setDstAddress(final String dstAddress) {
		// Same null and empty rule as setSrcAddress.
		if (dstAddress != null && dstAddress.length() != 0) {
			try {
				this.dstAddress = ZipUtils.zip(
						dstAddress.getBytes("UTF-8"), 10 * 1024);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return the applications
	 */
	public String getApplications() {
		if (this.applications != null) {
			return new String(ZipUtils.unzip(this.applications, 10 * 1024));
		}else {
		return null;
		}
		
	}

	/**
	 * @param applications
	 *            the applications to set
	 */
	public void setApplications(final String applications) {
		// Same null and empty rule as setSrcAddress.
		if (applications != null && applications.length() != 0) {
			try {
				this.applications = ZipUtils.zip(
						applications.getBytes("UTF-8"), 10 * 1024);
			} catch (UnsupportedEncodingException e) {
			      e.printStackTrace();
			}
		}
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(final String action) {
		this.action = action;
	}

	/**
	 * @return the policy
	 */
	public SecurityPolicyEntity getPolicy() {
		return policy;
	}

	/**
	 * @param policy
	 *            the policy to set
	 */
	public void setPolicy(final SecurityPolicyEntity policy) {
		this.policy = policy;
	}

	// parent must be a SecurityPolicyEntity and custom must be non-null, or the casts and calls
	// throw; sets the policy link and both key columns that XML binding skips.
	@Override
	public void beforeUnmarshal(final Object parent,
			final JaxbCustomParms custom) {
		setPolicy((SecurityPolicyEntity) parent);
		this.setDeviceName(custom.getDeviceName());
		this.setPolicyName(((SecurityPolicyEntity) parent).getName());

	}
}
