/*
 * Lists device roles; each constant overrides toString with the label that PEDevice.setRole
 * stores, so NPE is stored as "N_PE".
 */
package net.jalnero.jmp.provisioning.networkinventory;

/**
 * Represents network device roles as a enumeration
 *
 */
public enum DeviceRoleEnumeration 
{
	NPE {
		public String toString() { return "N_PE";}
	},

	UPE {
		public String toString() { return "U_PE";}
	},

	AGG {
		public String toString() { return "AGGREGATION";}
	},

	ASBR {
		public String toString() { return "ASBR";}
	},

	CE {
		public String toString() { return "CE";}
	},

}
