/*
 * Local view of ConfigViewerManager that adds no methods of its own.
 */
package net.jalnero.jmp.cems.configManager.configviewer.ejb;

public interface ConfigViewerManagerLocal extends ConfigViewerManager {

}
