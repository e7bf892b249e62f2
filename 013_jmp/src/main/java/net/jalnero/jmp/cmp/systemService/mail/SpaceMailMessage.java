/*
 * Holds a mail header and a list of MIME body parts that can be swapped for byte arrays and back.
 * saveChanges updates each part's headers, turns it into bytes through serialize and drops the
 * part list. getBodies rebuilds the parts from those bytes through deserialize on first use and
 * caches them, and getBody returns the first one.
 */
package net.jalnero.jmp.cmp.systemService.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Part;

import org.apache.log4j.Logger;

public class SpaceMailMessage implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(SpaceMailMessage.class);
    /**
     * Filled only by saveChanges, and kept after getBodies restores the parts.
     */
    private ArrayList<byte[]> simpleMessageData;
    private SpaceMailHeader header;
    /**
     * Null between saveChanges and the next successful getBodies.
     */
    private ArrayList<Part> simpleMessage;

    public SpaceMailMessage(SpaceMailHeader header, Part simpleMessage) {
        super();
        this.header = header;
        this.simpleMessage = new ArrayList<Part>();
        this.simpleMessage.add(simpleMessage);
    }

    /**
     * The given parts go into a new list, so later changes to the caller's list do not show here.
     */
    public SpaceMailMessage(SpaceMailHeader header, List<Part> multipartMessage) {
        super();
        this.header = header;
        this.simpleMessage = new ArrayList<Part>();
        this.simpleMessage.addAll(multipartMessage);
    }

    /**
     * Needs the part list present: after saveChanges, call getBodies first or this throws
     * NullPointerException.
     */
    public void addPart(Part simpleMessage) {
        this.simpleMessage.add(simpleMessage);
    }

    /**
     * Writes the part's MIME text through an object stream; a null part yields only the stream
     * header.
     */
    private byte[] serialize(Part part) throws IOException, MessagingException{
        ObjectOutputStream objectOStr = null;
        ByteArrayOutputStream byteOStr = null;
        try {
            byteOStr = new ByteArrayOutputStream();
            objectOStr = new ObjectOutputStream(byteOStr);
            if(part != null) {
                part.writeTo(objectOStr);
            }
            
        } catch (IOException e) {
            throw e;
        } catch (MessagingException me) {
            throw me;
        } finally {
            try {
                if (objectOStr != null) {
                    objectOStr.close();
                }
            } catch (IOException e2) {
            }
        }
        return byteOStr.toByteArray();
    }

    private Part deserialize(byte[] byteResult) throws Exception {
        ObjectInputStream oIstream = null;
        ByteArrayInputStream bIstream = null;
        try {
            bIstream = new ByteArrayInputStream(byteResult);
            // The object stream reads and checks the header that serialize wrote, then
            // SpaceMimeBodyPart parses headers and content from the rest.
            oIstream = new ObjectInputStream(bIstream);
            if (byteResult == null) {
                return null;
            } else {
                return (Part) new SpaceMimeBodyPart(oIstream);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (bIstream != null) {
                try {
                    bIstream.close();
                } catch (IOException e) {
                }
            }
            if (oIstream != null) {
                try {
                    oIstream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void saveChanges() throws Exception {
        // Replaces the parts with their serialized bytes; getBodies() restores them.
        if(simpleMessage ==  null) {
            // A second call finds the list gone and keeps the bytes from the first call.
            return;
        }
        simpleMessageData = new ArrayList<byte[]>();
        // Every part must be a SpaceMimeBodyPart or the cast throws ClassCastException.
        for (Part p : simpleMessage) {
            ((SpaceMimeBodyPart) p).saveChanges();
            simpleMessageData.add(serialize(p));
        }
        simpleMessage = null;
    }

    public SpaceMailHeader getHeader() {
        return header;
    }

    public Part getBody() {
        List<Part> p = getBodies();

        // Null covers both a message with no parts and a failed restore in getBodies.
        if(p == null || p.size() == 0) {
            return null;
        } else {
            return p.get(0);
        }


    }

    public List<Part> getBodies() {
        try {
            if (simpleMessage == null) {
                if (simpleMessageData == null) {
                    return null;
                }
                ArrayList<Part> restored = new ArrayList<Part>();
                for (byte[] b : simpleMessageData) {
                    restored.add(deserialize(b));
                }
                // Cached, so later calls return the same part objects without parsing again.
                simpleMessage = restored;
            }
        } catch (Exception e) {
            // A failure while deserializing is logged and not thrown, so the caller gets null and
            // the stored bytes are kept.
            logger.error(e);
        }

        return simpleMessage;
    }

}
