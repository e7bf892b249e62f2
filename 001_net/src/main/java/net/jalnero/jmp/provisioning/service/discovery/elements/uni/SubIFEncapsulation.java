/*
 * Lists the sub-interface encapsulation choices, and each one prints its keyword through toString;
 * e.g. VLAN_CCC prints "vlan-ccc". Every constant returns false from isRequiredForVlanPorts. Only
 * VLAN_VPLS returns true from isSreviceSpecific and defines serviceType, which gives "VPLS". These
 * methods live in the constant bodies, not on the enum type.
 */
package net.jalnero.jmp.provisioning.service.discovery.elements.uni;

public enum SubIFEncapsulation {
		
	VLAN_VPLS { @Override public String toString() { return "vlan-vpls"; }
		public boolean isRequiredForVlanPorts() { return false; }
		public boolean isSreviceSpecific() { return true; }
		public String serviceType() { return "VPLS"; }},
	VLAN_BRIDGE { @Override public String toString() { return "vlan-bridge"; } 
		public boolean isRequiredForVlanPorts() { return false; }
		public boolean isSreviceSpecific() { return false; }},
	VLAN_CCC { @Override public String toString() { return "vlan-ccc"; }
		public boolean isRequiredForVlanPorts() { return false; }
		public boolean isSreviceSpecific() { return false; }},
	VLAN_TCC { @Override public String toString() { return "vlan-tcc"; }
		public boolean isRequiredForVlanPorts() { return false; } 		
		public boolean isSreviceSpecific() { return false; }};
}
