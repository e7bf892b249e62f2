package net.jalnero.jmp.provisioning.client.model.serviceprovider;

import java.util.List;

/**
 * Holds the list of service providers chosen for deletion; the list is typed as Object, so callers
 * must cast each entry themselves.
 */
public class DeleteSPBean {
	List<Object> sps;

	/**
	 * @return the sps
	 */
	public List<Object> getSPList() {
		return sps;
	}

	/**
	 * @param splist
	 *            the sps to set
	 */
	public void setSPList(List<Object> splist) {
		// Stores the caller's list reference as given, so later changes to that list show through
		// getSPList.
		this.sps = splist;
	}

}
