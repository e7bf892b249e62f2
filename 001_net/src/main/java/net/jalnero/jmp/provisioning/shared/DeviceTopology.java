/*
 * Enumerates device roles in a provisioning topology, each mapped to the ServiceTopology it
 * belongs to, with an audit-skip hook that only the spoke role overrides.
 */
package net.jalnero.jmp.provisioning.shared;

public enum DeviceTopology {

	VPLSHUB {
		@Override
		public ServiceTopology getServiceTopology() {
			return ServiceTopology.HUBANDSPOKE;
		}
	},
	VPLSSPOKE {
		@Override
		public ServiceTopology getServiceTopology() {
			return ServiceTopology.HUBANDSPOKE;
		}

		@Override
		public boolean ignoreAudit(DeviceTopology deviceTopology) {
			// A spoke skips the audit only when checked against another spoke. Every other role
			// pair, and every other constant, gets the base method's false.
			if(deviceTopology.equals(DeviceTopology.VPLSSPOKE)){
				return true;
			}
			return false;
		}
	},
	VPLSFULLMESH {
		@Override
		public ServiceTopology getServiceTopology() {
			return ServiceTopology.FULLMESH;
		}
	},
	POINT2POINT {
		@Override
		public ServiceTopology getServiceTopology() {
			return ServiceTopology.POINTTOPOINT;
		}
	},
	L3VPNFULLMESH {
		@Override
		public ServiceTopology getServiceTopology() {
			return ServiceTopology.L3VPNFULLMESH;
		}
	},
	UNKNOWN {
		@Override
		public ServiceTopology getServiceTopology() {
			return ServiceTopology.UNKNOWN;
		}
	};

	public abstract ServiceTopology getServiceTopology();

	public boolean ignoreAudit(DeviceTopology deviceTopology) {
		return false;
	}

	public static String getTopology(String topology) {
		// Matches on the constant name, so "VPLSSPOKE" gives "HUBANDSPOKE". A null or unmatched
		// name returns an empty string.
		for (DeviceTopology de : DeviceTopology.values()) {
			if (de.toString().equals(topology)) {
				return de.getServiceTopology().toString();
			}
		}
		return "";
	}
}
