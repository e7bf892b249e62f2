/*
 * Turns a persistence EntityExistsException into a JMPException, pulling out the key text when the
 * nested cause mentions a duplicate.
 */
package net.jalnero.jmp.exception;

import java.io.Serializable;

import javax.persistence.EntityExistsException;

public class DuplicateKeyException extends JMPException implements Serializable {
    public DuplicateKeyException() {
        super();
    }

    public DuplicateKeyException(String msg) {
        super(msg);
    }

    public JMPException parseDuplicateException(EntityExistsException e) {
        JMPException retJMPException = null;

        // Expects a cause nested two levels deep; a shallower chain leaves cause null.
        String cause = (e.getCause() != null && e.getCause().getCause() != null)
                ? e.getCause().getCause().toString() : null;

        if(null != cause && cause.contains("Duplicate")) {
            // Splitting on "key" keeps the text after its first occurrence, so a cause ending
            // "Duplicate entry 'a' for key 'uk_name'" gives the message "Duplicate entry for $
            // 'uk_name'".
            String[] list  = cause.split("key");
            retJMPException = new JMPException("Duplicate entry for $" + list[1], e);
        } else {
            retJMPException = new JMPException(e);
        }
        return retJMPException;
    }
}
