/*
 * Same contract as InventoryManager under another type name, adding no methods.
 */
package net.jalnero.jmp.cems.inventory;

public interface InventoryManagerLocal extends InventoryManager{
}
