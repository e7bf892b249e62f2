/*
 * Two-valued device association state, ASSIGNED or UNASSIGNED, carrying no other data.
 */
package net.jalnero.jmp.cmp.sharedConfig;

public enum DeviceAssociationEnum {
	ASSIGNED,UNASSIGNED;
}
