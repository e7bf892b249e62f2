/*
 * Enumerates service topologies, each bound through its constructor to an SDEServiceTypes value;
 * full mesh and hub-and-spoke both map to VPLS.
 */
package net.jalnero.jmp.provisioning.shared;

import net.jalnero.jmp.provisioning.service.activation.shared.SDEServiceTypes;

public enum ServiceTopology {
	POINTTOPOINT(SDEServiceTypes.ELINEMARTINI) {
	},
	FULLMESH(SDEServiceTypes.VPLS) {
	},
	HUBANDSPOKE(SDEServiceTypes.VPLS) {
	},
	L3VPNFULLMESH(SDEServiceTypes.L3VPN) {
	},
	UNKNOWN(SDEServiceTypes.UNKNOWN) {
	};

	private SDEServiceTypes _serviceType;

	private ServiceTopology(SDEServiceTypes serviceType) {
		this._serviceType = serviceType;
	}

}
