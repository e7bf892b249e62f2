/*
 * Declares a single no-argument, no-result migration operation for implementations to supply.
 */
package net.jalnero.jmp.cmp.deviceChange;

public interface DeviceChangeRegistMigration {
    public void migrateDeviceChangeRegistData();
}
