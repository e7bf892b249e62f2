/*
 * Local view of ApplicationManager; declares no methods of its own.
 */
package net.jalnero.jmp.cmp.systemService.application;

public interface ApplicationManagerLocal extends ApplicationManager {

}
