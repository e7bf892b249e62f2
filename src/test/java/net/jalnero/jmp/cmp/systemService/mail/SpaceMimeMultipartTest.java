/*
 * Builds a SpaceMimeMultipart with two parts, sends it through Java object serialization in
 * memory, and compares part count, content type, file name and content with what was put in.
 */
package net.jalnero.jmp.cmp.systemService.mail;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.mail.internet.MimeBodyPart;

import org.junit.Test;

/**
 * A multipart with a text part and an attachment part, written out and read back as an object,
 * still holds both parts and their content.
 */
public class SpaceMimeMultipartTest {

    @Test
    public void serializedMultipartKeepsItsParts() throws Exception {
        // "alternative" is the multipart subtype, so the content type compared after the round
        // trip carries it.
        SpaceMimeMultipart multipart = new SpaceMimeMultipart("alternative");
        MimeBodyPart text = new MimeBodyPart();
        text.setText("Job 42 finished");
        multipart.addBodyPart(text);
        MimeBodyPart report = new MimeBodyPart();
        // Charset us-ascii and subtype csv make this a text/csv part; the embedded newline checks
        // that content survives unchanged.
        report.setText("device,status\n127.0.0.215,up", "us-ascii", "csv");
        report.setFileName("report.csv");
        multipart.addBodyPart(report);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(multipart);
        // Closing flushes the object stream so the byte array holds the whole object before it is
        // read back.
        out.close();
        SpaceMimeMultipart read = (SpaceMimeMultipart) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(2, read.getCount());
        assertEquals(multipart.getContentType(), read.getContentType());
        // A text part's getContent gives a String here, so equality with the literal works.
        assertEquals("Job 42 finished", read.getBodyPart(0).getContent());
        assertEquals("report.csv", read.getBodyPart(1).getFileName());
        assertEquals("device,status\n127.0.0.215,up", read.getBodyPart(1).getContent());
    }
}
