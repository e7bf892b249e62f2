package net.jalnero.jmp.cmp.system;

/**
 * Hook run before an application is disabled; a thrown exception is passed on to the caller.
 */
public interface AppBeforeDisabledCallback {
    /**
     * The callback to be executed before the app is disabled.
     * @param AppBeforeDisabledBasicContext a basic context that contains some value might be needed in the callback.
     * @throws Exception It might throw exception.
     */
    public void execute(AppBeforeDisabledBasicContext AppBeforeDisabledBasicContext) throws Exception;
}
