/*
 * Stores the key text in a single file and reads it back. readKey returns null when the file is
 * missing, and otherwise the file's UTF-8 text with surrounding whitespace trimmed. saveKey
 * creates the parent directories and overwrites the file. An I/O failure in either method is
 * logged and then raised as an unchecked IllegalStateException.
 */
package net.jalnero.jmp.crypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * Keeps a key in a file (aes.key in the server's data directory, or in the temporary directory
 * outside a server).
 */
public class FilePersister implements CryptographKeyPersister {

    private static final Logger logger = Logger.getLogger(FilePersister.class);

    private final File file;

    public FilePersister() {
        // The jboss.server.data.dir system property is used when it is set; otherwise
        // java.io.tmpdir is used.
        this(new File(System.getProperty("jboss.server.data.dir", System.getProperty("java.io.tmpdir")), "aes.key"));
    }

    public FilePersister(File file) {
        this.file = file;
    }

    /** The stored key, or null when there is none. */
    @Override
    public String readKey() {
        // A file that does not exist, or a path that is a directory, gives null, which means no
        // key is stored.
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                // The buffer is sized from the reported file length. The loop stops when the
                // buffer is full or read returns nothing more, and off counts the bytes actually
                // read, so a shorter file decodes only those bytes.
                byte[] buf = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                    off += n;
                }
                // Trimming drops a trailing newline that a hand-edited file may carry.
                return new String(buf, 0, off, "UTF-8").trim();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            logger.error("Cannot read the key file " + file + ": " + e.getMessage());
            throw new IllegalStateException("Cannot read the key file " + file, e);
        }
    }

    @Override
    public void saveKey(String key) {
        try {
            // Creating the directories lets the first save into a new data directory succeed. A
            // failure here shows up as an IOException when the stream is opened.
            file.getParentFile().mkdirs();
            // Opening the stream truncates any existing file, so the new key replaces the old one
            // completely.
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(key.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            logger.error("Cannot write the key file " + file + ": " + e.getMessage());
            throw new IllegalStateException("Cannot write the key file " + file, e);
        }
    }
}
