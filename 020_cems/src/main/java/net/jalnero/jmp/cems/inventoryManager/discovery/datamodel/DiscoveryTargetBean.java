package net.jalnero.jmp.cems.inventoryManager.discovery.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * The targets step of the discovery wizard: the targets entered so far and whether the list
 * changed since it was last stored.
 */
public class DiscoveryTargetBean implements Serializable {

	/**
	 * Until set, targets is null and updated is false, so a fresh bean counts as unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Public field, so serializers see it alongside the bean properties.
	 */
	public String selectedId;
	private List<TargetBean> targets;
	private boolean updated;

	public List<TargetBean> getTargets() {
		return targets;
	}

	public void setTargets(List<TargetBean> targets) {
		this.targets = targets;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}
}
