/*
 * Abstract SAX handler that keeps its output writer buffered and holds two comment element names
 * for subclasses.
 */
package net.jalnero.jmp.utils;

import java.io.BufferedWriter;
import java.io.Writer;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

abstract class BaseHandler extends DefaultHandler
{
    protected static final String JUNOS_COMMENT = "junos:comment";
    protected static final String SPACE_COMMENT = "comment";
    protected BufferedWriter output = null;

    /**
     * An existing BufferedWriter is reused as is; any other writer is wrapped.
     */
    public BaseHandler(Writer os) {
        if (os instanceof BufferedWriter)
            output = (BufferedWriter)os;
        else
            output = new BufferedWriter(os);
    }

    @Override
    public void processingInstruction(String target, String data) 
        throws SAXException {
        // Emits only a blank line to standard output and ignores the target and data.
        System.out.println();
    }

}
