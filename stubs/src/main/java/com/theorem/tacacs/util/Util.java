// Stands in for the TACACS+ client library's helpers (com.theorem.tacacs.util): the one that is called.
package com.theorem.tacacs.util;

import java.nio.charset.StandardCharsets;

public class Util {

    /** The text as US-ASCII bytes, the encoding TACACS+ uses for names and PAP passwords. */
    public static byte[] toASCII(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
