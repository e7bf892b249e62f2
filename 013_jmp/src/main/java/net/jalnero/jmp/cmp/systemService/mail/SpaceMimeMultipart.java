package net.jalnero.jmp.cmp.systemService.mail;

import java.io.Serializable;

import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;

/**
 * Adds Serializable to MimeMultipart and keeps the constructors of the superclass.
 */
public class SpaceMimeMultipart extends MimeMultipart implements Serializable {

    private static final long serialVersionUID = 1L;

    public SpaceMimeMultipart() {
        super();
    }

    public SpaceMimeMultipart(String subtype) {
        super(subtype);
    }

    public SpaceMimeMultipart(DataSource ds) throws MessagingException {
        super(ds);
    }
}
