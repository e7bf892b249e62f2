/*
 * Wraps a byte array as the single "config.xml" entry of an in-memory zip archive, and unwraps
 * such an archive back to its first entry's bytes. Both methods return the input unchanged on
 * IOException.
 */
package net.jalnero.jmp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class CompressUtils {
    private static final Logger logger = Logger.getLogger(CompressUtils.class);

    public static byte[] unzip(byte[] xml) {
        // Input of two bytes or fewer, or whose first two bytes differ from the values checked, is
        // treated as not compressed and returned as is.
        if (xml == null || xml.length <= 2 || xml[0] != 80 || xml[1] != 75) {
            return xml;
        }
        final ByteArrayInputStream is = new ByteArrayInputStream(xml);
        final ZipInputStream zis = new ZipInputStream(is);
        final ByteArrayOutputStream out = new ByteArrayOutputStream(100 * 1024);

        try {
            // Only the first entry is read; any further entries are ignored.
            zis.getNextEntry();
            TransferStream(out, zis);
        } catch (IOException e) {
            logger.error("Failed to unzip xml", e);
            return xml;
        }
        return out.toByteArray();
    }
    
    private static void TransferStream(ByteArrayOutputStream out, InputStream in) 
        	throws IOException {
    	byte[] buf = new byte[1024*4];
    	int bytesRead;
    	while ((bytesRead = in.read(buf)) != -1) {
    		out.write(buf, 0, bytesRead);
    	}
    }

    public static byte[] zip(byte[] xml) {
        if (xml == null) return null;

        final ByteArrayOutputStream out = new ByteArrayOutputStream(32 * 1024);
        final ZipOutputStream outZipStream = new ZipOutputStream(out);
        try {
            outZipStream.putNextEntry(new ZipEntry("config.xml"));
            outZipStream.write(xml, 0, xml.length);
            // Closing the zip stream before toByteArray writes the entry and the archive trailer
            // into out.
            outZipStream.close();
        } catch (IOException ex) {
            logger.error("Failed to zip xml, return it unzipped", ex);
            return xml;
        }
        return out.toByteArray();
    }

}
