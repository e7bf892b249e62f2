/*
 * Local variant of ConfigTemplateManager that declares no extra methods.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

public interface ConfigTemplateManagerLocal extends ConfigTemplateManager {

}
