/*
 * Subclass adding no fields to CommonResourceInfo; it is the element type of VLAN's member
 * interface collection.
 */
package net.jalnero.jmp.cems.inventory;

public class VLANMemberInterface extends CommonResourceInfo  {
	
}
