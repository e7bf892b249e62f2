/*
 * Lists the interface tagging choices, and each one prints its keyword through toString; e.g.
 * VLAN_TAGGING prints "vlan-tagging". Only FLEXIBLE_VLAN_TAGGING returns true from
 * isRequiredForVlanPorts, which is declared in each constant's body and not on the enum type.
 */
package net.jalnero.jmp.provisioning.service.discovery.elements.uni;

public enum HWTaggingOptions {
	
	FLEXIBLE_VLAN_TAGGING { 
		@Override public String toString() { return "flexible-vlan-tagging"; }
		public boolean isRequiredForVlanPorts() { return true;} 
		},
	VLAN_TAGGING { 
		@Override public String toString() { return "vlan-tagging"; }
		public boolean isRequiredForVlanPorts() { return false;} 
	},
	STATCKED_VLAN_TAGGING { 
		@Override public String toString() { return "stacked-vlan-tagging"; }
		public boolean isRequiredForVlanPorts() { return false;} 
	},
	VLAN_VCI_TAGGING { 
		@Override public String toString() { return "vlan-vci-tagging"; }
		public boolean isRequiredForVlanPorts() { return false;} 
	};
 
}
