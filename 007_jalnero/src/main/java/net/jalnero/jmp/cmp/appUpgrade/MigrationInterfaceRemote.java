/*
 * Adds nothing to MigrationInterface; it offers exactly the inherited methods.
 */
package net.jalnero.jmp.cmp.appUpgrade;

public interface MigrationInterfaceRemote extends MigrationInterface{
	
}
