package net.jalnero.jmp.cmp.systemService.mail;

import java.io.IOException;

/**
 * Interface which provides APIs to write OpenNMS settings.
 */
public interface OpenNMSSettingsWriter {
	String getOpenNMSClientConfig();

	/**
	 * Overwrites the OpenNMS client configuration file with the given text and throws IOException
	 * if the write fails.
	 */
	void writeToOpenNMSConfigFile(String toWrite) throws IOException;

	void toggleMTM(boolean activate) throws IOException;
}
