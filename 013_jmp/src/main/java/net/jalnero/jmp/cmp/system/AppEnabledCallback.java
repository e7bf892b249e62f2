/*
 * Callback run with the application init context; it may throw any Exception.
 */
package net.jalnero.jmp.cmp.system;

public interface AppEnabledCallback {
	public void execute(AppInitBasicContext initContext) throws Exception;
}
