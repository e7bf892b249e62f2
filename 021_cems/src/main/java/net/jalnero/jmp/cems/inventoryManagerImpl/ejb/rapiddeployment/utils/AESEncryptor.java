/*
 * Encrypts and decrypts strings with AES in two independent ways. The encryptAndBase64Encode and
 * base64DecodeAndDecrypt pair runs the openssl command line tool with AES-128-CBC and base64 text,
 * handing the key to openssl as a passphrase. The encrypt and decrypt pair works in process
 * through the JCE. Each static call there checks for a 16-character key and builds a fresh
 * instance whose constructor initialises one encrypting and one decrypting cipher from the key
 * bytes, then streams the data through them in 1024-byte chunks. The two pairs produce different
 * formats: base64 text from openssl, raw cipher bytes in process.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.rapiddeployment.utils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

public class AESEncryptor {

	    /**
	     * Initialised for encryption in the constructor with the same key spec as dcipher, and
	     * used by the instance encrypt method.
	     */
	    Cipher ecipher;

	    /**
	     * Decrypting counterpart of ecipher, used by the instance decrypt method.
	     */
	    Cipher dcipher;
	    private static final Logger LOGGER = Logger.getLogger(AESEncryptor.class.getName());
	    public static final String ENCRYPTION_ALGO = "AES";
	    /**
	     * Message of the InvalidKeyException thrown by both static encrypt and decrypt when the
	     * key is null or not 16 characters long.
	     */
	    public static final String ERROR_IN_KEY_LENGTH = "AES key length has to be 16";

	    public static final String openSSLEncryptCmd = "openssl enc -e -aes-128-cbc -a -pass pass:";
	    public static final String openSSLDecryptCmd = "openssl enc -d -aes-128-cbc -a -pass pass:";


        // Writes the plain text and the key to temporary files in the working directory,
        // encrypts with openssl and returns its base64 output.
        public static byte[] encryptAndBase64Encode(String plainText, String key) throws Exception {
            StringBuffer output = new StringBuffer();
            Process p = null;
            FileOutputStream filewriter = null, keyFileWriter = null;
            String inputFileName = null, keyFileName = null;
            try {
                // Both file names come from the current time in milliseconds, so the two files may
                // share the same number, and they are created relative to the process working
                // directory.
                inputFileName = "input" + System.currentTimeMillis() + ".txt";
                filewriter = new FileOutputStream(inputFileName);
                filewriter.write(plainText.getBytes());
                filewriter.flush();

                keyFileName = "key" + System.currentTimeMillis() + ".txt";
                keyFileWriter = new FileOutputStream(keyFileName);
                keyFileWriter.write(key.getBytes());
                keyFileWriter.flush();

                // -e encrypts, -a base64-encodes the output, and -pass file: makes openssl read
                // the passphrase from the key file, so the key never appears on the command line.
                p = Runtime.getRuntime().exec("openssl enc -e -aes-128-cbc -a -in " + inputFileName + " -pass file:" + keyFileName);

                // Stdout is drained before waitFor so the child cannot block on a full pipe, and
                // each line is re-joined with a newline, so the base64 text ends with one.
                BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    output.append(line);
                    output.append("\n");
                }
                p.waitFor();
                int exitValue = p.exitValue();

                File f = new File(inputFileName);
                f.delete();

                File keyFile = new File(keyFileName);
                keyFile.delete();

                // The temp files are removed before the exit check so a failed run does not leave
                // them behind; a non-zero exit becomes an exception, which the catch logs and
                // rethrows.
                if (exitValue != 0) {
                    throw new Exception("Failed to encrypt using openssl");
                }
                return output.toString().getBytes();
            } catch(Exception e) {
                LOGGER.error("\n\nencryptAndBase64Encode: " + e, e);
                throw e;
            }
            finally {
                try {
                    if(filewriter != null)
                        filewriter.close();
                } catch (IOException e) {
                    LOGGER.error("encryptAndBase64Encode: " + e);
                }
                try {
                    if(keyFileWriter != null)
                        keyFileWriter.close();
                } catch (IOException e) {
                    LOGGER.error("encryptAndBase64Encode: " + e);
                }
                // Deleting again here covers paths where an exception skipped the deletes in the
                // try block; deleting a file that is already gone just returns false.
                if (inputFileName != null)
                    new File(inputFileName).delete();
                if (keyFileName != null)
                    new File(keyFileName).delete();
            }

        }


        /**
         * Reverse of encryptAndBase64Encode: pipes the base64 text into openssl's stdin and
         * returns its stdout, with the key passed in the AES_KEY environment variable of the child
         * process rather than on the command line or in a file.
         */
        public static byte[] base64DecodeAndDecrypt(byte[] encryptedBytes, String key) throws Exception {
            StringBuffer output = new StringBuffer();
            Process p = null;

            p = Runtime.getRuntime().exec("openssl enc -d -aes-128-cbc -a -pass env:AES_KEY", new String[] {"AES_KEY=" + key});
            BufferedOutputStream writer = new BufferedOutputStream(p.getOutputStream());
            writer.write(encryptedBytes);
            // The trailing newline ends the last base64 line, and closing the stream sends end of
            // input so openssl can finish.
            writer.write("\n".getBytes());
            writer.flush();
            writer.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;
            // Lines are joined with a newline, so a non-empty result always ends with one:
            // plaintext "abc" comes back as "abc\n".
            while ((line = reader.readLine()) != null) {
                output.append(line);
                output.append("\n");
            }
            p.waitFor();
            int exitValue = p.exitValue();

            // Only a zero exit code counts as success; otherwise the collected output is
            // discarded.
            if (exitValue == 0) {
                return output.toString().getBytes();
            }

            throw new Exception("Failed to decrypt using openssl");

        }

        /**
	     * Encrypts the given text with the given key.
	     *
	     * @param plainText - text that needs to be encrypted
	     * @param key - key with which to encrypt string
	     * @throws InvalidKeyException - Key length is not proper
	     * @return Encrypted text in bytes
	     */
	    public static byte[] encrypt(String plainText, String key) throws InvalidKeyException {
	        // length() counts chars, while the key spec uses getBytes() in the default charset, so
	        // 16 ASCII characters give the 16-byte key of AES-128.
	        if(key == null || key.length() != 16) {
	            throw new InvalidKeyException(ERROR_IN_KEY_LENGTH);
	        }
	        AESEncryptor encryptor = new AESEncryptor(key);
	        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	        // The instance encrypt closes the output stream, and that close makes
	        // CipherOutputStream emit the final padded block before toByteArray reads it.
	        encryptor.encrypt(new ByteArrayInputStream(plainText.getBytes()), outputStream);
	        return outputStream.toByteArray();
	    }


	    /**
	     * Inverse of encrypt: expects the raw cipher bytes it produced and the same 16-character
	     * key, and returns the plaintext bytes.
	     */
	    public static byte[] decrypt(byte[] encryptedTextBytes, String key) throws InvalidKeyException {
	        if(key == null || key.length() != 16) {
	            throw new InvalidKeyException(ERROR_IN_KEY_LENGTH);
	        }

	        AESEncryptor encryptor = new AESEncryptor(key);
	        ByteArrayOutputStream decryptedStream = new ByteArrayOutputStream();
	        encryptor.decrypt(new ByteArrayInputStream(encryptedTextBytes), decryptedStream);
	        return decryptedStream.toByteArray();
	    }

	    public AESEncryptor(String key) throws InvalidKeyException {
	        try {
	            // Plain "AES" with no mode or padding takes the provider's default transformation
	            // for both ciphers.
	            ecipher = Cipher.getInstance(ENCRYPTION_ALGO);
	            dcipher = Cipher.getInstance(ENCRYPTION_ALGO);

	            // Create a key spec from the key bytes
	            SecretKeySpec spec = new SecretKeySpec(key.getBytes(), ENCRYPTION_ALGO);
	            ecipher.init(Cipher.ENCRYPT_MODE, spec);
	            dcipher.init(Cipher.DECRYPT_MODE, spec);
	        } catch (Exception e) {
	            // Any failure is only printed, so the constructor returns without throwing.
	            e.printStackTrace();
	        }
	    }

	    /**
	     * Scratch buffer shared by the instance encrypt and decrypt methods, so one instance
	     * should not run both at once on different threads.
	     */
	    byte[] buf = new byte[1024];

	    /**
	     * Streams all of in through ecipher into out; the caller's out is wrapped and closed at
	     * the end, and I/O errors end the method without an exception.
	     */
	    public void encrypt(InputStream in, OutputStream out) {
	        try {
	            // Bytes written to out will be encrypted
	            out = new CipherOutputStream(out, ecipher);
	            // Read in the cleartext bytes and write to out to encrypt
	            int numRead = 0;
	            while ((numRead = in.read(buf)) >= 0) {
	                out.write(buf, 0, numRead);
	            }
	            // Closing the CipherOutputStream finishes the cipher and writes the final padded
	            // block, then closes the wrapped stream.
	            out.close();
	        } catch (java.io.IOException e) {
	        }
	    }

	    /**
	     * Reads in through dcipher until end of stream and writes the plaintext to out, which is
	     * closed afterwards.
	     */
	    public void decrypt(InputStream in, OutputStream out) {
	        try {
	            // Bytes read from in will be decrypted
	            in = new CipherInputStream(in, dcipher);

	            // Read in the decrypted bytes and write the cleartext to out
	            int numRead = 0;
	            while ((numRead = in.read(buf)) >= 0) {
	                out.write(buf, 0, numRead);
	            }
	            out.close();
	        } catch (java.io.IOException e) {
	            // I/O errors while decrypting surface as an unchecked IllegalStateException that
	            // keeps the cause.
	            throw new IllegalStateException("Decryption failed", e);
	        }
	    }


	}
