/*
 * Contract for storing CSV text under a file name with a calling context, and reading it back by
 * name, optionally also by user.
 */
package net.jalnero.jmp.cems.inventoryManager.systemDiscovery;

import net.jalnero.jmp.ApiContextInterface;

public interface SystemDiscoveryCSVFileManager {

	public void saveCSVFile(String fileName, String content, ApiContextInterface context);

	public String getCSVFileContentByName(String fileName);

	public String getCSVFileContentByNameAndUser(String fileName, String user);

}
