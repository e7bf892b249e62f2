/*
 * Local variant of AppSettingsMigrationInterface that declares no extra methods.
 */
package net.jalnero.jmp.cmp.xmlconfig.application;

public interface AppSettingsMigrationInterfaceLocal extends AppSettingsMigrationInterface {
    
}
