/*
 * Checked exception for failures in reaching the schema repository; its constructors pass the
 * message and the cause on to Exception.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

public class DmiSchemaRepositoryAccessException extends Exception {

    private static final long serialVersionUID = -617046987787165549L;

    public DmiSchemaRepositoryAccessException() {
    }
    
    public DmiSchemaRepositoryAccessException (String msg, Throwable t) {
        super (msg, t);
    }
    
    public DmiSchemaRepositoryAccessException (String msg) {
        super (msg);
    }
}
