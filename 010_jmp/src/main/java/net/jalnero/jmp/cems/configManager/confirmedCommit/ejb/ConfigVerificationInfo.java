package net.jalnero.jmp.cems.configManager.confirmedCommit.ejb;

import java.io.Serializable;
import java.util.List;

import net.jalnero.jmp.cems.configManager.ejb.CommitTag;

/**
 * Input for verifying a confirmed commit; serializable so it can cross the remote EJB boundary.
 */
public class ConfigVerificationInfo implements Serializable{

	/**
	 *  Required for proper serialization
	 */
	private static final long serialVersionUID = -8635576366088530548L;
	CommitTag commitTag;
	/**
	 * Defaults to 10 unless a caller sets it; the unit is not fixed here, so keep callers
	 * consistent.
	 */
	Long timeout  = 10L;
	/**
	 * Raw byte payloads carried through unchanged; the list is stored and returned by reference,
	 * not copied.
	 */
	List<byte[]> opaqueData;
	String configToBePushed;
	/**
	 * @return the commitTag
	 */
	public CommitTag getCommitTag() {
		return commitTag;
	}
	/**
	 * @param commitTag the commitTag to set
	 */
	public void setCommitTag(CommitTag commitTag) {
		this.commitTag = commitTag;
	}
	/**
	 * @return the timeout
	 */
	public Long getTimeout() {
		return timeout;
	}
	/**
	 * @param timeout the timeout to set
	 */
	public void setTimeout(Long timeout) {
		this.timeout = timeout;
	}
	/**
	 * @return the opaqueData
	 */
	public List<byte[]> getOpaqueData() {
		return opaqueData;
	}
	/**
	 * @param opaqueData the opaqueData to set
	 */
	public void setOpaqueData(List<byte[]> opaqueData) {
		this.opaqueData = opaqueData;
	}

	public String getConfigToBePushed() {
		return configToBePushed;
	}
	public void setConfigToBePushed(String configToBePushed) {
		this.configToBePushed = configToBePushed;
	}

}
