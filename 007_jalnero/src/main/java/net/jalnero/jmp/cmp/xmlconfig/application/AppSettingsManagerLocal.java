/*
 * Local variant of AppSettingsManager that declares no extra methods.
 */
package net.jalnero.jmp.cmp.xmlconfig.application;

public interface AppSettingsManagerLocal extends AppSettingsManager {
    
}
