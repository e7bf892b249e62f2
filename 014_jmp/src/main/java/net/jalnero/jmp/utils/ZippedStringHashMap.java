/*
 * String-to-string map that stores each value compressed with CompressUtils.zip and
 * Base64-encoded, and reverses both steps on get; a missing key gives null.
 */
package net.jalnero.jmp.utils;

import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;

public class ZippedStringHashMap<K, V> extends HashMap<String, String> {
    private static final long serialVersionUID = -9856338305095655L;

    public String get(String key) {
        String vStr = null;
        String temp = super.get(key);
        if (temp != null) {
            // Byte and string conversions here and in put use the platform default charset.
            byte[] encodedBytes = temp.getBytes();
            byte[] vBytes = Base64.decodeBase64(encodedBytes);
            vStr = new String(CompressUtils.unzip(vBytes));
        } else {
            vStr = temp;
        }
        return vStr;
    }

    @Override
    public String get(Object key) {

        return this.get(key.toString());
    }

    /**
     * value must not be null; the return is the previous value in its stored encoded form.
     */
    @Override
    public String put(String key, String value) {
        byte[] vBytes = value.getBytes();
        String vStr = null;
        vStr = new String(Base64.encodeBase64(CompressUtils.zip(vBytes)));
        return super.put(key, vStr);
    }

}
