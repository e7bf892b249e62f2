package net.jalnero.jmp.apps.utils.basex;

import org.basex.core.Context;

/**
 * One opened BaseX database: its name and the BaseX context it is open in, until closed.
 */
public class BaseXDBSession {
    private final String databaseName;
    /**
     * Not final because markClosed clears it; null is the closed state that isClosed and
     * BaseXManager test.
     */
    private Context context;

    public BaseXDBSession(String databaseName, Context context) {
        this.databaseName = databaseName;
        this.context = context;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    /** The context, or null once the session is closed. */
    public Context getContext() {
        return context;
    }

    public boolean isClosed() {
        return context == null;
    }

    /**
     * Package-private, so only this package, through BaseXManager.closeDB, can close a session.
     */
    void markClosed() {
        context = null;
    }
}
