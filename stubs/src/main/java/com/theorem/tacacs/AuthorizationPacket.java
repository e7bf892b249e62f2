// Stands in for the TACACS+ client library's authorization packet (com.theorem.tacacs).
package com.theorem.tacacs;

import java.nio.charset.StandardCharsets;

/** Authorization REPLY: status, arg_cnt, server_msg_len, data_len, the argument lengths, message, data, arguments. */
public class AuthorizationPacket extends Packet {

    AuthorizationPacket(byte[] body) {
        super(body);
    }

    /** The arguments the server returned. */
    public AttributeList getResponseAttributes() {
        int count = body[1] & 0xff;
        int at = 6 + count + u16(2) + u16(4);
        AttributeList list = new AttributeList();
        for (int i = 0; i < count; i++) {
            int len = body[6 + i] & 0xff;
            list.add(new String(body, at, len, StandardCharsets.US_ASCII));
            at += len;
        }
        return list;
    }
}
