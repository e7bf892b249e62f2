/*
 * Local variant of OpenNMSSettingsWriter, adding no methods.
 */
package net.jalnero.jmp.cmp.systemService.mail;

public interface OpenNMSSettingsWriterLocal extends OpenNMSSettingsWriter {

}
