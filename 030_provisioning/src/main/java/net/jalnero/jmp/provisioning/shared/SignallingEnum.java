/*
 * Two signalling choices, each with a toString that returns the constant's own name.
 */
package net.jalnero.jmp.provisioning.shared;

public enum SignallingEnum {
	LDP {
			public String toString() {
				return "LDP";
			}
	},
	BGP {
			public String toString() {
				return "BGP";
			}
	};        
}
