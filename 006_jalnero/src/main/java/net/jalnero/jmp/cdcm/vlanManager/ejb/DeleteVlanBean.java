/*
 * Holds a list of VLANMO objects, read and written through getVlans and setVlans.
 */
package net.jalnero.jmp.cdcm.vlanManager.ejb;

import java.util.List;

import net.jalnero.jmp.cdcm.vlanManager.VLANMO;

public class DeleteVlanBean {

	List<VLANMO> vlanMO;

	public List<VLANMO> getVlans() {
		return vlanMO;
	}

	public void setVlans(List<VLANMO> vlans) {
		this.vlanMO = vlans;
	}
}
