// Stands in for a TACACS+ server (the remote-login server that 025's TacacsRemoteAuthorizationClient reaches through
// com.theorem.tacacs): TACACS+ over TCP, authentication START/REPLY for PAP and CHAP logins and authorization
// REQUEST/RESPONSE, bodies obfuscated with the protocol's MD5 pseudo-pad, checked against the users and the shared
// secret it is given at start. Written from the protocol and the client's calls; JDK only, so that it can be compiled
// and started on its own.
//   java org.standin.tacacs.StandInTacacsServer <port> <secret> <user>:<password>[:<profile>] ...
// A user's profile is returned as the authorization argument network-management-profiles=<profile>.
package org.standin.tacacs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class StandInTacacsServer {
    private static final Logger log = Logger.getLogger(StandInTacacsServer.class.getName());
    private static final int AUTHEN = 1, AUTHOR = 2;
    private static final int UNENCRYPTED = 0x01;
    private static final int PAP = 2, CHAP = 3;
    private static final int AUTHEN_PASS = 1, AUTHEN_FAIL = 2, AUTHEN_ERROR = 7;
    private static final int AUTHOR_PASS_ADD = 1, AUTHOR_FAIL = 0x10;
    private static final String PROFILE = "network-management-profiles";

    private final byte[] key;
    /** user -> {password, profile or null} */
    private final Map<String, String[]> users = new HashMap<String, String[]>();
    private final ServerSocket listener;

    public StandInTacacsServer(int port, String secret, String... users) throws IOException {
        this.key = secret.getBytes(StandardCharsets.US_ASCII);
        for (String user : users) {
            String[] u = user.split(":", 3);
            this.users.put(u[0], new String[] {u[1], u.length > 2 ? u[2] : null});
        }
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws Exception {
        StandInTacacsServer server = new StandInTacacsServer(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
        log.info("TACACS+ server on 127.0.0.1:" + args[0] + " for " + server.users.keySet());
        server.serve();
    }

    /** Answers each connection on its own thread until the listener is closed. */
    public void serve() throws IOException {
        while (!listener.isClosed()) {
            final Socket s = listener.accept();
            new Thread(new Runnable() {
                public void run() {
                    answer(s);
                }
            }, "tacacs").start();
        }
    }

    private void answer(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte[] header = new byte[12];
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    return;
                }
                byte[] body = new byte[getInt(header, 8)];
                in.readFully(body);
                body = crypt(header, body);
                // Packets other than authentication and authorization, such as accounting, get a
                // six-byte error body in the authentication reply layout. A real TACACS+ server
                // answers accounting with an accounting reply.
                byte[] reply = header[1] == AUTHEN ? authenticate(body) : header[1] == AUTHOR ? authorize(body)
                        : new byte[] {AUTHEN_ERROR, 0, 0, 0, 0, 0};
                byte[] replyHeader = header.clone();
                replyHeader[2] = (byte) (header[2] + 1);
                replyHeader[3] = (byte) (header[3] & UNENCRYPTED);
                putInt(replyHeader, 8, reply.length);
                out.write(replyHeader);
                out.write(crypt(replyHeader, reply));
                out.flush();
            }
        } catch (IOException e) {
            log.warning("TACACS+ connection ended: " + e);
        }
    }

    /** START: action, priv_lvl, authen_type, service, user_len, port_len, rem_addr_len, data_len, then the fields. */
    private byte[] authenticate(byte[] start) throws IOException {
        int type = start[2] & 0xff;
        int userLen = start[4] & 0xff, portLen = start[5] & 0xff, remLen = start[6] & 0xff, dataLen = start[7] & 0xff;
        String user = new String(start, 8, userLen, StandardCharsets.US_ASCII);
        byte[] data = Arrays.copyOfRange(start, 8 + userLen + portLen + remLen, 8 + userLen + portLen + remLen + dataLen);
        String[] known = users.get(user);
        boolean pass;
        if (type == PAP) {
            pass = known != null && known[0].equals(new String(data, StandardCharsets.US_ASCII));
        } else if (type == CHAP && data.length > 17) {
            // PPP id, challenge, and the 16-byte MD5(id, password, challenge)
            MessageDigest md5 = md5();
            md5.update(data[0]);
            md5.update(known == null ? new byte[0] : known[0].getBytes(StandardCharsets.US_ASCII));
            md5.update(data, 1, data.length - 17);
            pass = known != null && MessageDigest.isEqual(md5.digest(), Arrays.copyOfRange(data, data.length - 16, data.length));
        } else {
            // ASCII logins end at once with ERROR in this stub, unlike a real server, which goes
            // on with GETUSER and GETPASS replies and CONTINUE packets.
            return reply(AUTHEN_ERROR, "authentication type " + type + " not supported");
        }
        log.info("TACACS+ " + (type == PAP ? "PAP" : "CHAP") + " login of " + user + ": " + (pass ? "pass" : "fail"));
        return reply(pass ? AUTHEN_PASS : AUTHEN_FAIL, "");
    }

    /** REPLY: status, flags, server_msg_len, data_len, server_msg. */
    private static byte[] reply(int status, String message) {
        byte[] msg = message.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(status);
        b.write(0);
        b.write(msg.length >> 8);
        b.write(msg.length);
        b.write(0);
        b.write(0);
        b.write(msg, 0, msg.length);
        return b.toByteArray();
    }

    /**
     * REQUEST: authen_method, priv_lvl, authen_type, service, user_len, port_len, rem_addr_len, arg_cnt, the argument
     * lengths, then user, port, rem_addr and the arguments. A known user passes, with his profile as an argument.
     */
    private byte[] authorize(byte[] request) {
        int userLen = request[4] & 0xff;
        String user = new String(request, 8 + (request[7] & 0xff), userLen, StandardCharsets.US_ASCII);
        String[] known = users.get(user);
        byte[] arg = known != null && known[1] != null ? (PROFILE + "=" + known[1]).getBytes(StandardCharsets.US_ASCII) : null;
        log.info("TACACS+ authorization of " + user + ": " + (known != null ? "pass" : "fail"));
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(known != null ? AUTHOR_PASS_ADD : AUTHOR_FAIL);
        b.write(arg == null ? 0 : 1);
        b.write(new byte[4], 0, 4);
        if (arg != null) {
            b.write(arg.length);
            b.write(arg, 0, arg.length);
        }
        return b.toByteArray();
    }

    /** The body XORed with the pseudo-pad MD5(session_id, key, version, seq_no), MD5(..., previous block), ... */
    private byte[] crypt(byte[] header, byte[] body) throws IOException {
        if ((header[3] & UNENCRYPTED) != 0) {
            return body;
        }
        MessageDigest md5 = md5();
        ByteArrayOutputStream pad = new ByteArrayOutputStream();
        byte[] block = new byte[0];
        while (pad.size() < body.length) {
            md5.update(header, 4, 4);
            md5.update(key);
            md5.update(new byte[] {header[0], header[2]});
            md5.update(block);
            block = md5.digest();
            pad.write(block, 0, block.length);
        }
        byte[] xored = pad.toByteArray();
        for (int i = 0; i < body.length; i++) {
            xored[i] ^= body[i];
        }
        return Arrays.copyOf(xored, body.length);
    }

    private static MessageDigest md5() throws IOException {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >>> (24 - 8 * i));
        }
    }

    private static int getInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }
}
