package net.jalnero.jmp.cems.configManager.ejb;

/**
 * Remote view of {@link ConfigEditorServiceItf}; see that interface for docs.
 */
public interface ConfigEditorServiceItfRemote extends ConfigEditorServiceItf {
    // No new methods
}
