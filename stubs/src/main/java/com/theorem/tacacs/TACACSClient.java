// Stands in for the TACACS+ client library's client (com.theorem.tacacs): speaks TACACS+ over TCP
// (authentication START/REPLY and authorization REQUEST/RESPONSE, bodies obfuscated with the MD5
// pseudo-pad of the protocol).
package com.theorem.tacacs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.logging.Logger;

import com.theorem.tacacs.util.Util;

public class TACACSClient {
    private static final Logger log = Logger.getLogger(TACACSClient.class.getName());
    private static final int AUTHEN = 1, AUTHOR = 2;
    private static final int UNENCRYPTED = 0x01, SINGLE_CONNECT = 0x04;

    private final InetAddress host;
    private final int port;
    private final byte[] key;
    private final int timeout;
    private final SecureRandom random = new SecureRandom();
    private boolean singleConnect;
    private boolean debug;
    private Socket socket;

    /** timeout in milliseconds, for connecting and for each reply. */
    public TACACSClient(InetAddress host, int port, String key, int timeout) {
        this.host = host;
        this.port = port;
        this.key = key == null ? new byte[0] : Util.toASCII(key);
        this.timeout = timeout;
    }

    /** Asks the server to keep one connection for several sessions (single-connect). */
    public void enableMultipleSessions(boolean on) {
        singleConnect = on;
    }

    public void setDebug(boolean on) {
        debug = on;
    }

    public TACACSSession createSession(String port) {
        return new TACACSSession(port);
    }

    /** Sends an authentication START (action 1 = login) with the session's settings and data; returns the REPLY. */
    public Packet authentication(int action, TACACSSession s, byte[] data) throws IOException {
        byte[][] fields = { Util.toASCII(s.name), Util.toASCII(s.port), new byte[0], data };
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(action);
        body.write(s.privLevel);
        body.write(s.authenType);
        body.write(s.service);
        for (byte[] f : fields) body.write(f.length);
        for (byte[] f : fields) body.write(f);
        // PAP, CHAP and MS-CHAP logins (type 2 and up) are sent with minor version 1, ASCII login with 0
        return new AuthenticationPacket(exchange(AUTHEN, s.authenType > 1 ? 0xc1 : 0xc0, body.toByteArray()));
    }

    /** Sends an authorization REQUEST with the session's arguments; authenMethod 6 = TACACS+. */
    public Packet authorization(int authenMethod, TACACSSession s) throws IOException {
        byte[][] fields = { Util.toASCII(s.name), Util.toASCII(s.port), new byte[0] };
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(authenMethod);
        body.write(s.privLevel);
        body.write(s.authenType);
        body.write(s.service);
        for (byte[] f : fields) body.write(f.length);
        body.write(s.requestAttributes.pairs.size());
        for (AVPair p : s.requestAttributes.pairs) body.write(p.toString().length());
        for (byte[] f : fields) body.write(f);
        for (AVPair p : s.requestAttributes.pairs) body.write(Util.toASCII(p.toString()));
        return new AuthorizationPacket(exchange(AUTHOR, 0xc0, body.toByteArray()));
    }

    /** Ends the connection in use, so that the next request starts on a new one. */
    public void reset() {
        close();
    }

    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already gone
            }
            socket = null;
        }
    }

    /** One session of one request and its reply: a new session id, sequence numbers 1 and 2. */
    private byte[] exchange(int type, int version, byte[] body) throws IOException {
        byte[] header = new byte[12];
        random.nextBytes(header); // bytes 4-7: the session id
        header[0] = (byte) version;
        header[1] = (byte) type;
        header[2] = 1;
        header[3] = (byte) ((singleConnect ? SINGLE_CONNECT : 0) | (key.length == 0 ? UNENCRYPTED : 0));
        putInt(header, 8, body.length);
        if (socket == null) {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), timeout);
            socket.setSoTimeout(timeout);
        }
        OutputStream out = socket.getOutputStream();
        out.write(header);
        out.write(crypt(header, body));
        out.flush();
        if (debug) log.info("TACACS+ sent type " + type + " to " + host + ":" + port + ", " + body.length + " bytes");

        byte[] replyHeader = new byte[12];
        byte[] reply;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            in.readFully(replyHeader);
            reply = new byte[getInt(replyHeader, 8)];
            in.readFully(reply);
        } catch (IOException e) {
            close();
            throw new ClientReceiveException("No TACACS+ reply from " + host + ":" + port, e);
        }
        if (replyHeader[1] != type || replyHeader[2] != 2 || getInt(replyHeader, 4) != getInt(header, 4)) {
            close();
            throw new ClientReceiveException("Not a reply to this TACACS+ request", null);
        }
        if (!singleConnect || (replyHeader[3] & SINGLE_CONNECT) == 0) {
            close();
        }
        reply = crypt(replyHeader, reply);
        if (debug) log.info("TACACS+ reply type " + type + ", status " + (reply.length > 0 ? reply[0] & 0xff : -1));
        return reply;
    }

    /** XORs the body with MD5(session_id, key, version, seq_no[, previous MD5]) blocks; the same call undoes it. */
    private byte[] crypt(byte[] header, byte[] body) throws IOException {
        if ((header[3] & UNENCRYPTED) != 0) return body;
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        byte[] result = body.clone();
        byte[] pad = null;
        for (int i = 0; i < result.length; i += 16) {
            md5.update(header, 4, 4);
            md5.update(key);
            md5.update(header[0]);
            md5.update(header[2]);
            if (pad != null) md5.update(pad);
            pad = md5.digest();
            for (int j = 0; j < 16 && i + j < result.length; j++) result[i + j] ^= pad[j];
        }
        return result;
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >>> (24 - 8 * i));
    }

    private static int getInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }
}
