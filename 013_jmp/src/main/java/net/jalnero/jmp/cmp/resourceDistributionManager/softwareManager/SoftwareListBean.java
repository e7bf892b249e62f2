/*
 * Carries an untyped list of software entries through one property, stored and returned as given
 * without copying.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import java.util.List;

public class SoftwareListBean {
	List<Object>swLists;

	public List<Object> getSwLists() {
		return swLists;
	}

	public void setSwLists(List<Object> swLists) {
		this.swLists = swLists;
	}
}
