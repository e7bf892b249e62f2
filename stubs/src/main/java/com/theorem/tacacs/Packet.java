// Stands in for the TACACS+ client library's reply packet (com.theorem.tacacs).
package com.theorem.tacacs;

/** The clear body of a TACACS+ reply; every reply body begins with its status. */
public abstract class Packet {
    protected final byte[] body;

    Packet(byte[] body) {
        this.body = body;
    }

    public int getStatus() {
        return body[0] & 0xff;
    }

    int u16(int at) {
        return ((body[at] & 0xff) << 8) | (body[at + 1] & 0xff);
    }
}
