package net.jalnero.jmp.provisioning.service.activation.deliveryengine.fragment;

import net.jalnero.jmp.provisioning.service.activation.shared.SDEDevice;

/**
 * What a PE platform can configure. Platforms named "MX..." take a normalized VLAN in the routing
 * instance; every other platform (the ones that also get the "_m" templates) can only rewrite VLANs
 * with input and output VLAN maps on the UNI.
 */
public enum CapabilityMatrixEnum {
	/**
	 * False: an MX platform is not limited to VLAN maps.
	 */
	MX_SERIES(false),
	OTHER_SERIES(true);

	private final boolean onlyVlanMaps;

	CapabilityMatrixEnum(boolean onlyVlanMaps) {
		this.onlyVlanMaps = onlyVlanMaps;
	}

	public boolean supportsOnlyVlanMaps() {
		return onlyVlanMaps;
	}

	/**
	 * MX_SERIES for a platform name starting with "MX" (any case), OTHER_SERIES otherwise,
	 * including an unknown platform.
	 */
	public static CapabilityMatrixEnum getCapability(SDEDevice dev) {
		String platform = dev.getPlatform();
		// A null platform falls through to OTHER_SERIES, so that device is configured with VLAN
		// maps only.
		if (platform != null && platform.toUpperCase().startsWith("MX")) {
			return MX_SERIES;
		}
		return OTHER_SERIES;
	}
}
