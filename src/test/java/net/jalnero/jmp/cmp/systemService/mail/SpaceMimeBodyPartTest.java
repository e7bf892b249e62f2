/*
 * Round-trips a SpaceMimeBodyPart through Java object serialization in memory and compares the
 * copy's file name, content type and text with the original. saveChanges runs before writing, so
 * the headers set by setText and setFileName are in place to be compared.
 */
package net.jalnero.jmp.cmp.systemService.mail;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/** A body part written out and read back as an object still holds its headers and content. */
public class SpaceMimeBodyPartTest {

    @Test
    public void serializedBodyPartKeepsItsHeadersAndContent() throws Exception {
        SpaceMimeBodyPart part = new SpaceMimeBodyPart();
        part.setText("device,status\n127.0.0.220,up");
        part.setFileName("report.csv");
        part.saveChanges();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(part);
        out.close();
        // Reading from the same byte array gives a separate instance; the cast holds only if the
        // stream yields a SpaceMimeBodyPart.
        SpaceMimeBodyPart read = (SpaceMimeBodyPart) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("report.csv", read.getFileName());
        assertEquals(part.getContentType(), read.getContentType());
        assertEquals("device,status\n127.0.0.220,up", read.getContent());
    }
}
