package net.jalnero.jmp.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import net.jalnero.jmp.exception.JMPRuntimeException;

/**
 * Reads a stream to its end and closes it; toString gives the content decoded with the given
 * charset (UTF-8 when none is given).
 */
public class InputStreamUtil {

    private static final String DEFAULT_CHARSET = "UTF-8";

    private final byte[] data;
    private final String charset;

    public InputStreamUtil(InputStream in) {
        this(in, DEFAULT_CHARSET);
    }

    public InputStreamUtil(InputStream in, String charset) {
        // The stream is read to its end and closed here, so toString never touches it again.
        this.data = toBytes(in);
        this.charset = charset;
    }

    /**
     * Reads all bytes of the stream and closes it; a read error is rethrown unchecked.
     */
    public static byte[] toBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            try {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                // The stream is closed even when a read fails. A failing close is rethrown
                // unchecked, like a failing read.
                in.close();
            }
        } catch (IOException e) {
            throw new JMPRuntimeException("Failed to read stream", e);
        }
        return out.toByteArray();
    }

    @Override
    public String toString() {
        // The charset name is resolved only here, so a null or unknown name fails on toString, not
        // in the constructor.
        return new String(data, Charset.forName(charset));
    }
}
