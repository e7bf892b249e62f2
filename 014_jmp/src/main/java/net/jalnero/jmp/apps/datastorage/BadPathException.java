/*
 * Unchecked exception that carries the attribute path that could not be resolved.
 */
package net.jalnero.jmp.apps.datastorage;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;

public class BadPathException
        extends RuntimeException {
    private AttrPath m_badPath = null;

    public BadPathException( AttrPath aaPath,
                             String aMsg ) {
        super( aMsg );
        m_badPath = aaPath;
    }

    public AttrPath getPath() {
        return m_badPath;
    }

    @Override
    public String toString() {
        // Frames the path, or the word null when it is absent, and then the message between
        // separator lines.
        return "=====================\nBadPathException:\n"
                + "For path:" + ( null == getPath() ? "null" : getPath().toString() ) + "\n"
                + getMessage() + "=================\n";
    }
}
