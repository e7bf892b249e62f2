package net.jalnero.jmp.cmp.xmlconfig.device;

import java.io.Serializable;

/**
 * Contains information necessary for committing a device configuration to
 * managed devices or do go through approval process in case the system is
 * configured for DTO (Deploy to Offline)
 * 
 */
public class WizardCommitInfo implements Serializable {

	/**
	 * The explicit serialVersionUID keeps serialized forms compatible across changes to this
	 * class; change it only when a deliberate break is wanted.
	 */
	private static final long serialVersionUID = 543730286415000849L;

	/**
	 * The fields are package-private, so code in this package can set them without the setters.
	 */
	CommitInfo.CommitType commitType;

	String uniqueCommitSourceName;

	// this name is the name of the ejb that will be used by the approver
	// to verify that the source in fact exists.
	String verificationEjbName;

	// the UOR handler should put anything it wants into here. This will
	// be surfaced to the handler for future retrieval of information at
	// approval/verification time.
	byte[] opaqueData;

	/**
	 * @return the verificationEjbName
	 */
	public String getVerificationEjbName() {
		return verificationEjbName;
	}

	/**
	 * @param verificationEjbName
	 *            the verificationEjbName to set
	 */
	public void setVerificationEjbName(String verificationEjbName) {
		this.verificationEjbName = verificationEjbName;
	}

	/**
	 * @return the opaqueData
	 */
	public byte[] getOpaqueData() {
		// The array is returned and stored by reference, so changes made by the caller show up in
		// this object.
		return opaqueData;
	}

	/**
	 * @param opaqueData
	 *            the opaqueData to set
	 */
	public void setOpaqueData(byte[] opaqueData) {
		this.opaqueData = opaqueData;
	}

	public String getUniqueCommitSourceName() {
		return uniqueCommitSourceName;
	}

	public void setUniqueCommitSourceName(String uniqueCommitSourceName) {
		this.uniqueCommitSourceName = uniqueCommitSourceName;
	}

	public CommitInfo.CommitType getCommitType() {
		return commitType;
	}

	public void setCommitType(CommitInfo.CommitType commitType) {
		this.commitType = commitType;
	}
};
