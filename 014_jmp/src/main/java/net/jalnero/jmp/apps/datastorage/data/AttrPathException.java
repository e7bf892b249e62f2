/*
 * Unchecked exception that carries, along with its message, the attribute path that caused it.
 */
package net.jalnero.jmp.apps.datastorage.data;

import net.jalnero.jmp.apps.datastorage.attr.AttrPath;

public class AttrPathException extends RuntimeException
{
    private AttrPath source;

    public AttrPathException(String message, AttrPath source)
    {
        super(message);
        this.source = source;
    }

    public AttrPath getSource()
    {
        return this.source;
    }
}
