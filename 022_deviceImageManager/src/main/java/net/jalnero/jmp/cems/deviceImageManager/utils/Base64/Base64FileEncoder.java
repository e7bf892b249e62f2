/*
 * Streams a file through the JDK MIME Base64 encoder or decoder into another file in 8 KiB chunks.
 * Both methods use try-with-resources, so both files are closed even when a read or write fails.
 */
package net.jalnero.jmp.cems.deviceImageManager.utils.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Encodes a file to Base64 text (76-character lines) and back, file to file, so an image never
 * has to be held in memory whole.
 */
public class Base64FileEncoder {

    private static final byte[] LINE_END = { '\n' };

    public static void encodeFile(String inputFileName, String outputFileName) throws IOException {
        // Output wraps every 76 characters with a lone newline rather than the MIME default CRLF;
        // closing the wrapping stream writes the last partial group and its padding.
        try (InputStream in = new BufferedInputStream(new FileInputStream(inputFileName));
                OutputStream out = Base64.getMimeEncoder(76, LINE_END).wrap(
                        new BufferedOutputStream(new FileOutputStream(outputFileName)))) {
            copy(in, out);
        }
    }

    public static void decodeFile(String inputFileName, String outputFileName) throws IOException {
        // The MIME decoder skips line breaks and any other characters outside the Base64 alphabet,
        // so it reads what encodeFile writes.
        try (InputStream in = Base64.getMimeDecoder().wrap(new BufferedInputStream(new FileInputStream(inputFileName)));
                OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFileName))) {
            copy(in, out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
