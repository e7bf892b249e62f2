/*
 * Declares a single call that takes no arguments and returns nothing.
 */
package net.jalnero.jmp.cems.configManager.ejb;

public interface JunosCommentsMigrationItf {

    void migrateDeviceConfigs();

}
