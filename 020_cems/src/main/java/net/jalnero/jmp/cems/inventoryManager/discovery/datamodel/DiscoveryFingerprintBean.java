package net.jalnero.jmp.cems.inventoryManager.discovery.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the fingerprint list used by a discovery task; the list is null until set.
 */
public class DiscoveryFingerprintBean implements Serializable {

	private List<DeviceFingerprint> fingerprintObj = null;

	public List<DeviceFingerprint> getFingerprintObj() {
		return fingerprintObj;
	}

	public void setFingerprintObj(List<DeviceFingerprint> fingerprintObj) {
		this.fingerprintObj = fingerprintObj;
	}

}
