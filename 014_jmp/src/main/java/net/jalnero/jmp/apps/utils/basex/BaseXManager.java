/*
 * Each open gives its session a BaseX Context of its own, with the database opened in it.
 * executeQuery runs XQuery in that context. closeDB empties the session before it closes the
 * context, so a later query fails with SessionClosedException and never reaches BaseX. Creating
 * and removing databases pass straight to BaseXDatabaseManager.
 */
package net.jalnero.jmp.apps.utils.basex;

import java.io.IOException;

import net.jalnero.jmp.apps.utils.BaseXDatabaseManager;
import net.jalnero.jmp.exception.JMPException;

import org.basex.core.BaseXException;
import org.basex.core.Context;
import org.basex.core.cmd.Close;
import org.basex.core.cmd.Open;
import org.basex.core.cmd.XQuery;

/**
 * Sessions on the BaseX databases that BaseXDatabaseManager stores: open one, run XQuery on it,
 * close it.
 */
public final class BaseXManager {

    private BaseXManager() {
    }

    /** Opens the database; JMPException when it does not exist or cannot be opened. */
    public static BaseXDBSession openDB(String databaseName) throws IOException, JMPException {
        // Checked before any Context is made, so a missing name leaves nothing to close.
        if (databaseName == null || databaseName.isEmpty())
            throw new JMPException("No BaseX database named");
        Context ctx = new Context();
        try {
            new Open(databaseName).execute(ctx);
        } catch (BaseXException e) {
            // A failed open closes the context it made, since no session will hold it.
            ctx.close();
            throw new JMPException("Could not open BaseX database " + databaseName, e);
        }
        return new BaseXDBSession(databaseName, ctx);
    }

    public static boolean createOrUpdateDB(String databaseName, String xml) {
        return BaseXDatabaseManager.createOrUpdateDB(databaseName, xml);
    }

    public static boolean removeDB(String databaseName) {
        return BaseXDatabaseManager.removeDB(databaseName);
    }

    /** Closes the session; closing it again does nothing. */
    public static void closeDB(BaseXDBSession session) throws BaseXException {
        Context ctx = session.getContext();
        if (ctx == null)
            return;
        // The session is marked closed first, so it counts as closed even when Close throws, and
        // the finally still releases the context. A second closeDB stops at the null check.
        session.markClosed();
        try {
            new Close().execute(ctx);
        } finally {
            ctx.close();
        }
    }

    /** The query's result as text. */
    public static String executeQuery(BaseXDBSession session, String query) throws BaseXQueryException, SessionClosedException {
        Context ctx = session.getContext();
        if (ctx == null)
            throw new SessionClosedException("BaseX session on " + session.getDatabaseName() + " is closed");
        try {
            return new XQuery(query).execute(ctx);
        } catch (BaseXException e) {
            // The BaseX message is kept, and the BaseX error is attached as the cause.
            throw new BaseXQueryException(e.getMessage(), e);
        }
    }
}
