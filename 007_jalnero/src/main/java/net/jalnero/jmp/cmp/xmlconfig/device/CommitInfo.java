/*
 * Serializable carrier for a commit: a CommitType plus, per EJB name, a list of opaque byte arrays
 * that callers add and read back by that name. The map is built lazily, so getters may return null
 * until data is added or a map is set.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommitInfo implements Serializable {
	private static final long serialVersionUID = 3028277400320366315L;
	public static final String COMMIT_TYPE = "CommitType";
	public static final String COMMIT_TIMEOUT = "CommitTimeout";
	public static final String COMMIT_SOURCE = "CommitSource";

	public enum CommitType {
		DEFAULT_CONFIRMED_COMMIT, // regular confirmed commit
		VERIFIED_CONFIRMED_COMMIT;// CMP verified confirm commit via Junos device
									// verifier.
	}

	/**
	 * Null until the first addOpaqueData or setEjbNameToOpaqueDataMapping call; each key owns a
	 * growing list of payloads.
	 */
	Map<String, ArrayList<byte[]>> ejbNameToOpaqueDataMapping;

	CommitType commitType;

	public List<byte[]> getOpaqueData(String ejbName) {
		if (ejbNameToOpaqueDataMapping != null)
			return ejbNameToOpaqueDataMapping.get(ejbName);
		else
			return null;
	}

	/**
	 * A null name or null payload is ignored, though the map is still created; repeated calls for
	 * one name append, so adding twice under "a" gives a list of two.
	 */
	public void addOpaqueData(String ejbName, byte[] opaqueData) {
		if (ejbNameToOpaqueDataMapping == null)
			ejbNameToOpaqueDataMapping = new HashMap<String, ArrayList<byte[]>>();
		if (!ejbNameToOpaqueDataMapping.containsKey(ejbName)
				&& ejbName != null && opaqueData != null) {
			ArrayList<byte[]> opaqueDataList = new ArrayList<byte[]>();
			ejbNameToOpaqueDataMapping.put(ejbName, opaqueDataList);
		}
		if (ejbName != null && opaqueData != null)
			ejbNameToOpaqueDataMapping.get(ejbName).add(opaqueData);
	}

	public Map<String, ArrayList<byte[]>> getEjbNameToOpaqueDataMapping() {
		return ejbNameToOpaqueDataMapping;
	}

	/**
	 * Adopts the given map instance when none exists yet; otherwise merges it in, and a key
	 * already present gets the new list in place of the old one.
	 */
	public void setEjbNameToOpaqueDataMapping(
			Map<String, ArrayList<byte[]>> ejbNameToOpaqueDataMapping) {
		if (this.ejbNameToOpaqueDataMapping == null)
			this.ejbNameToOpaqueDataMapping = ejbNameToOpaqueDataMapping;
		else
			this.ejbNameToOpaqueDataMapping
					.putAll(ejbNameToOpaqueDataMapping);
	}

	public CommitType getCommitType() {
		return commitType;
	}

	public void setCommitType(CommitType commitType) {
		this.commitType = commitType;
	}

}
