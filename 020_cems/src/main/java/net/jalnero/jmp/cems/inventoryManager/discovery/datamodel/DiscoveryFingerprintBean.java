package net.jalnero.jmp.cems.inventoryManager.discovery.datamodel;

import java.util.List;

/**
 * Holds the fingerprint list used by a discovery task; the list is null until set and is not
 * serializable.
 */
public class DiscoveryFingerprintBean {

	private List<DeviceFingerprint> fingerprintObj = null;

	public List<DeviceFingerprint> getFingerprintObj() {
		return fingerprintObj;
	}

	public void setFingerprintObj(List<DeviceFingerprint> fingerprintObj) {
		this.fingerprintObj = fingerprintObj;
	}

}
