package net.jalnero.jmp.cmp.deviceManager.partition;

/**
 * Enum used to define Inventory Type.
 * 
 */
public enum DeviceInventoryEnum {

	/**
	 * Inventory type as physical interface.
	 */
	PHYSICAL_INTERFACE,
	/**
	 * Inventory type as logical interface.
	 */
	LOGICAL_INTERFACE,
	/**
	 * Inventory type as physical inventory.
	 */
	PHYSICAL_INVENTORY

}
