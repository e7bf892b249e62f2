package net.jalnero.jmp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * CompressUtils has methods for compress/decompress (zip/unzip) and encode/decode (base64)
 */
public class CompressUtils {

    /**
     *  Logger
     */
    private static final Logger logger = Logger.getLogger(CompressUtils.class);

    /**
     *  This function performs the unzip action
     * @param xml byte array that contains zipped data
     * @return byte array that contains unzipped data
     */
    public static byte[] unzip(byte[] xml) {
        // 80 and 75 are the ASCII "PK" that begins zip data; anything else, null, or two bytes or
        // fewer is returned unchanged.
        if (xml == null || xml.length <= 2 || !(xml[0] == 80 && xml[1] == 75)) {
            // It is not zipped data - do nothing
            return xml;
        }

        ByteArrayInputStream is = new ByteArrayInputStream(xml);
        ZipInputStream zis = new ZipInputStream(is);
        ByteArrayOutputStream out = new ByteArrayOutputStream(100*1024);

        try {
            // Only the first entry is read, matching zip, which writes a single config.xml entry.
            zis.getNextEntry();
            TransferStream(out, zis);
        } catch (IOException e) {
            logger.error("Failed to unzip xml", e);
            // On failure the caller gets the input back, so it cannot tell failed data from data
            // that was never zipped.
            return xml; // For failure - return original xml
        }

        byte[] result = out.toByteArray();
        logger.debug(String.format("Unzip effect: before: %d,  after: %d)", xml.length, result.length));
        return result;
    }

    /** Utility method
     * @param out output stream
     * @param in input stream
     * @throws IOException in case of failure
     */
    private static void TransferStream(ByteArrayOutputStream out, InputStream in) throws IOException {
        byte[] buf = new byte[8192];
        int bytesRead;

        while ((bytesRead = in.read(buf, 0, buf.length)) != -1) {
            out.write(buf, 0, bytesRead);
        }
    }

    /**
     * This function performs the zip action
     * @param xml byte array that contains uncompressed (original) data
     * @return byte array that contains zip of data
     */
    public static byte[] zip(byte[] xml) {
        // Null passes through; on an IOException the original bytes are returned uncompressed.
        if ( xml == null )
            return null;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream outZipStream = new ZipOutputStream(out);

        try {
            outZipStream.putNextEntry( new ZipEntry("config.xml") );
            outZipStream.write(xml, 0, xml.length);
            // The stream is closed before toByteArray so the entry and central directory are
            // written out in full.
            outZipStream.close();
            byte[] result = out.toByteArray();
            logger.debug(String.format("Zip effect: before: %d,  after: %d)", xml.length, result.length));
            return result;
        } catch (IOException ex) {
            logger.error("Failed to zip xml, return it unzipped", ex);
        }

        return xml;
    }

    /**
     * @param value uncompressed (original) string
     * @return zipped and encoded string
     */
    public static String zipAndEncode(String value) {
        // Uses the platform default charset, as does decodeAndUnzip, so both ends must run with
        // the same default.
        byte[] vBytes = value.getBytes();
        return new String(Base64.encodeBase64(zip(vBytes)));
    }

    /**
     * @param value string to decode by base64 and zip (unzip)
     * @return unzipped and decoded string
     */
    public static String decodeAndUnzip(String value) {
        // Decode and unzip if value starts with "UEs" at the beginning
        if (!value.startsWith("UEs")) {
            // Base64 of "PK" always starts with "UEs", which marks values produced by
            // zipAndEncode.
            return value; // value is not an encoded-zipped
        }
        // This is encoded zip
        byte[] vBytes = Base64.decodeBase64(value.getBytes());
        return new String(unzip(vBytes));
    }
}
