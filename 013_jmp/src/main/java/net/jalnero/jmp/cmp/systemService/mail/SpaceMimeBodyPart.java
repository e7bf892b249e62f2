package net.jalnero.jmp.cmp.systemService.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.mail.MessagingException;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;

/**
 * MimeBodyPart itself is not serializable, so the part is written as its MIME text and its
 * headers and content are parsed back from it when read.
 */
public class SpaceMimeBodyPart extends MimeBodyPart implements Serializable {

    private static final long serialVersionUID = 1L;

    public SpaceMimeBodyPart() {
        super();
    }

    public SpaceMimeBodyPart(InputStream inputStream) throws MessagingException {
        super(inputStream);
    }

    public SpaceMimeBodyPart(InternetHeaders internetHeaders, byte[] bytes) throws MessagingException {
        super(internetHeaders, bytes);
    }

    public void saveChanges() throws MessagingException {
        // Exposes the protected updateHeaders() so headers such as Content-Type are brought in
        // line with the content before the part is written.
        updateHeaders();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            writeTo(text);
        } catch (MessagingException e) {
            throw new IOException(e);
        }
        out.writeObject(text.toByteArray());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // As with the InputStream constructor, the headers come first and the rest is the content.
        ByteArrayInputStream text = new ByteArrayInputStream((byte[]) in.readObject());
        try {
            headers = new InternetHeaders(text);
        } catch (MessagingException e) {
            throw new IOException(e);
        }
        content = new byte[text.available()];
        text.read(content);
    }
}
