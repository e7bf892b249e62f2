/*
 * Carries the list of groups to delete as untyped objects; the setter keeps the caller's list
 * itself.
 */
package net.jalnero.jmp.provisioning.client.model.multihoming;

import java.util.List;

public class DeleteMHGBean {

	List<java.lang.Object> mhgs;

	public List<java.lang.Object> getMHGList() {
		return mhgs;
	}

	public void setMHGList(List<Object> list) {
		this.mhgs = list;
	}
}
