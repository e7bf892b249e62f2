// Stands in for the TACACS+ client library's authentication packet (com.theorem.tacacs).
package com.theorem.tacacs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import com.theorem.tacacs.util.Util;

/** Authentication REPLY: status (1 pass, 2 fail, 3-6 more input wanted, 7 error), flags, message, data. */
public class AuthenticationPacket extends Packet {

    AuthenticationPacket(byte[] body) {
        super(body);
    }

    /** START data of a CHAP login: PPP id, a random 16-byte challenge and MD5(id, password, challenge). */
    public static byte[] createChap(String password) throws NoSuchAlgorithmException {
        byte[] data = new byte[33];
        new SecureRandom().nextBytes(data);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(data[0]);
        md5.update(Util.toASCII(password));
        md5.update(data, 1, 16);
        System.arraycopy(md5.digest(), 0, data, 17, 16);
        return data;
    }
}
