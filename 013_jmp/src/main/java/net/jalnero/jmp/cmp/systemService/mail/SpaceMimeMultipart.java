package net.jalnero.jmp.cmp.systemService.mail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Adds Serializable to MimeMultipart and keeps the constructors of the superclass. MimeMultipart
 * itself is not serializable, so its parts are written as their MIME text with the content type
 * and parsed back from it when read.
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

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            writeTo(content);
        } catch (MessagingException e) {
            throw new IOException(e);
        }
        out.writeObject(contentType);
        out.writeObject(content.toByteArray());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // As with the DataSource constructor, the parts are parsed from the text when first asked for.
        contentType = (String) in.readObject();
        ds = new ByteArrayDataSource((byte[]) in.readObject(), contentType);
        parsed = false;
    }
}
