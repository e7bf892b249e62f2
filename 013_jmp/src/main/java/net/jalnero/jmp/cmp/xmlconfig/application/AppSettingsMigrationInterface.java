/*
 * Declares one no-argument migration step, migratePre20, with no result.
 */
package net.jalnero.jmp.cmp.xmlconfig.application;

public interface AppSettingsMigrationInterface {
	
	public void migratePre20();

}
