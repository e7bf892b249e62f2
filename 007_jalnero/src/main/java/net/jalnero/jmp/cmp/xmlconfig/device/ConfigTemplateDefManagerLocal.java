/*
 * Local variant of ConfigTemplateDefManager that declares no extra methods.
 */
package net.jalnero.jmp.cmp.xmlconfig.device;

public interface ConfigTemplateDefManagerLocal extends ConfigTemplateDefManager {

}
