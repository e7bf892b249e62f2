/*
 * Lists the hardware encapsulation choices, and each one prints its configuration keyword through
 * toString; e.g. ETHER_VPLS prints "ethernet-vpls". Each constant defines isRequiredForVlanPorts
 * in its own body. All constants but ETHER_VLAN_CCC define isSreviceSpecific. Only ETHER_VPLS and
 * ETHER_VLAN_VPLS add serviceType, which returns "VPLS". The enum type itself declares none of
 * these three methods, so in Java they belong only to each constant's anonymous body and cannot be
 * called through a HWEncapsulation reference.
 */
package net.jalnero.jmp.provisioning.service.discovery.elements.uni;

public enum HWEncapsulation {
	
	ETHER_BRIDGE { @Override public String toString() { return "ethernet-bridge"; }
		public boolean isRequiredForVlanPorts() { return false; } 
		public boolean isSreviceSpecific() { return false; }}, 
	ETHER_CCC { @Override public String toString() { return "ethernet-ccc"; }
		public boolean isRequiredForVlanPorts() { return false; }
		public boolean isSreviceSpecific() { return false; }},
	ETHER_TCC { @Override public String toString() { return "ethernet-tcc"; }
		public boolean isRequiredForVlanPorts() { return false; }
		public boolean isSreviceSpecific() { return false; }},
	ETHER_VLAN_BRIDGE { @Override public String toString() { return "ethernet-vlan-bridge"; }
		public boolean isRequiredForVlanPorts() { return false; } 
		public boolean isSreviceSpecific() { return false; }},
	/**
	 * The only constant with no isSreviceSpecific method.
	 */
	ETHER_VLAN_CCC { @Override public String toString() { return "ethernet-vlan-ccc"; }
		public boolean isRequiredForVlanPorts() { return false; }},
	ETHER_VLAN_TCC { @Override public String toString() { return "ethernet-vlan-tcc"; }
		public boolean isRequiredForVlanPorts() { return false; } 			
		public boolean isSreviceSpecific() { return false; }},
	/**
	 * One of the two constants whose isSreviceSpecific returns true.
	 */
	ETHER_VPLS { @Override public String toString() { return "ethernet-vpls"; }
		public boolean isRequiredForVlanPorts() { return false; } 
		public boolean isSreviceSpecific() { return true; }
		public String serviceType() { return "VPLS"; }},
	/**
	 * The only constant whose isRequiredForVlanPorts returns true.
	 */
	FLEXIBLE_ETHER_SERVICES { @Override public String toString() { return "flexible-ethernet-services"; }
		public boolean isRequiredForVlanPorts() { return true; } 
		public boolean isSreviceSpecific() { return false; }},
	VLAN_CCC { @Override public String toString() { return "vlan-ccc"; }
		public boolean isRequiredForVlanPorts() { return false; } 		
		public boolean isSreviceSpecific() { return false; }},
	ETHER_VLAN_VPLS { @Override public String toString() { return "ethernet-vlan-vpls"; }
	public boolean isRequiredForVlanPorts() { return false; } 
	public boolean isSreviceSpecific() { return true; }
	public String serviceType() { return "VPLS"; }};
}
