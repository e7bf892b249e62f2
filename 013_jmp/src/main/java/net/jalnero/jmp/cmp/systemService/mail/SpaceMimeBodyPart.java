package net.jalnero.jmp.cmp.systemService.mail;

import java.io.InputStream;
import java.io.Serializable;

import javax.mail.MessagingException;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;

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
}
