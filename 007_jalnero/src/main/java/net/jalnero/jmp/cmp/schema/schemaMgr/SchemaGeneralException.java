/*
 * JMPException subtype that adds only a no-argument constructor and a message constructor, each
 * passing straight to the parent.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

import java.io.Serializable;

import net.jalnero.jmp.exception.JMPException;

public class SchemaGeneralException extends JMPException implements Serializable {

    public SchemaGeneralException() {
        super();
    }

    public SchemaGeneralException(String message) {
        super(message);
    }
}
