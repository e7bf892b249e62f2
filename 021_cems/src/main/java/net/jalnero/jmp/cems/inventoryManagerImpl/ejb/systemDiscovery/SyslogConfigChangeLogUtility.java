/*
 * Declares an empty class with no fields or methods.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

public class SyslogConfigChangeLogUtility {

	
}
