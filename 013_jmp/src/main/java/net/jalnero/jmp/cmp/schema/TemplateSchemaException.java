/*
 * Checked exception for template schema operations, carrying a message and, optionally, the cause.
 */
package net.jalnero.jmp.cmp.schema;

public class TemplateSchemaException extends Exception {
    
    public TemplateSchemaException(String message) {
        super(message);
    }
    
    public TemplateSchemaException(String message, Throwable cause) {
        super(message, cause);
    }
}
