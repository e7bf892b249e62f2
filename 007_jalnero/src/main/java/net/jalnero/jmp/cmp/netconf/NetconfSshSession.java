/*
 * Speaks NETCONF 1.0 framing over an SSH "netconf" subsystem channel. The constructor logs in with
 * a password, starts the subsystem, reads the device hello and answers with a base-1.0 hello.
 * After that, each rpc call sends one message and blocks until the next message ending in ]]>]]>
 * arrives. Bytes read past a message end stay in pending for the next read, so replies are taken
 * strictly in the order sent. Streamed RPCs split the sending over sendRpcStart, sendRaw and
 * endRpc, and message ids count up per session.
 */
package net.jalnero.jmp.cmp.netconf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.utils.sshclient.DevIOContextFactory;

import org.apache.log4j.Logger;

import com.sshtools.net.SocketTransport;
import com.sshtools.ssh.PasswordAuthentication;
import com.sshtools.ssh.SshAuthentication;
import com.sshtools.ssh.SshClient;
import com.sshtools.ssh.SshConnector;
import com.sshtools.ssh.SshException;
import com.sshtools.ssh.ChannelOpenException;
import com.sshtools.ssh.SshSession;
import com.sshtools.ssh2.Ssh2Session;

/**
 * One NETCONF 1.0 session with a device: SSH password login, the "netconf" subsystem, the hello exchange, then one
 * rpc-reply per rpc (messages end with "]]>]]>").
 */
public class NetconfSshSession {

    public static final String EOM = "]]>]]>";
    private static final Logger logger = Logger.getLogger(NetconfSshSession.class);
    /**
     * (?s) lets the body span lines, and the greedy .* runs to the last </rpc-reply> in the
     * message.
     */
    private static final Pattern REPLY_BODY = Pattern.compile("(?s)<rpc-reply[^>]*>(.*)</rpc-reply>");
    private static final String HELLO = "<hello xmlns=\"urn:ietf:params:xml:ns:netconf:base:1.0\"><capabilities>"
            + "<capability>urn:ietf:params:netconf:base:1.0</capability></capabilities></hello>" + EOM;

    private SshClient ssh;
    private SshSession session;
    private final InputStream in;
    private final OutputStream out;
    private final String deviceHello;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int messageId = 0;

    public NetconfSshSession(String host, int port, String user, String password) throws IOException {
        try {
            SshConnector connector = SshConnector.createInstance();
            DevIOContextFactory.getSyncSshContext(connector);
            ssh = connector.connect(new SocketTransport(host, port), user, true);
            PasswordAuthentication pwd = new PasswordAuthentication();
            pwd.setPassword(password);
            // Any result other than COMPLETE disconnects and fails the constructor.
            if (ssh.authenticate(pwd) != SshAuthentication.COMPLETE) {
                ssh.disconnect();
                throw new IOException("login refused by " + host + " for " + user);
            }
            session = ssh.openSessionChannel();
            if (!((Ssh2Session) session).startSubsystem("netconf")) {
                ssh.disconnect();
                throw new IOException("no netconf subsystem on " + host);
            }
        } catch (SshException e) {
            throw new IOException(e.getMessage(), e);
        } catch (ChannelOpenException e) {
            throw new IOException(e.getMessage(), e);
        }
        in = session.getInputStream();
        out = session.getOutputStream();
        // The order matters: the device's hello is read first, with ]]>]]> stripped, and only then
        // is our hello sent.
        deviceHello = readMessage();
        send(HELLO);
    }

    public String getDeviceHello() {
        return deviceHello;
    }

    /**
     * Sends one RPC (a bare operation is wrapped in <rpc>; a full <rpc> is sent as is) and returns the reply as
     * <rpc-reply>body</rpc-reply>, the wrapper without attributes.
     */
    public String rpc(String rpc) throws IOException {
        sendRpcStart(rpc);
        return readReply();
    }

    /** Sends the beginning of an RPC whose rest follows (streamed file contents). */
    public void sendRpcStart(String rpc) throws IOException {
        String body = rpc.trim();
        if (body.endsWith(EOM)) {
            send(body);
        } else if (body.startsWith("<rpc")) {
            send(body + EOM);
        } else {
            send("<rpc message-id=\"" + (++messageId) + "\">" + body + (body.endsWith(">") && isComplete(body)
                    ? "</rpc>" + EOM : ""));
        }
    }

    public void sendRaw(String data) throws IOException {
        send(data);
    }

    /** Ends a streamed RPC and reads its reply. */
    public String endRpc(String trailer) throws IOException {
        // The trailer must close the inner elements the start left open; this adds </rpc> and the
        // end marker, then waits for the reply.
        send(trailer + "</rpc>" + EOM);
        return readReply();
    }

    public void close() {
        try {
            // close-session is sent without reading a reply, and the SSH connection is dropped
            // even when the send fails.
            send("<rpc message-id=\"" + (++messageId) + "\"><close-session/></rpc>" + EOM);
        } catch (IOException e) {
            logger.debug("close-session not sent: " + e.getMessage());
        }
        ssh.disconnect();
    }

    public boolean isConnected() {
        return ssh.isConnected();
    }

    /** A reply is an error when it carries an rpc-error of severity error, or an xnm:error. */
    public static boolean isError(String reply) {
        // For example, a reply whose only rpc-error has severity warning is not an error, while
        // any reply containing <xnm:error is one.
        return reply.contains("<xnm:error") || (reply.contains("<rpc-error") && !reply.contains(
                "<error-severity>warning</error-severity>"));
    }

    private String readReply() throws IOException {
        String reply = readMessage();
        Matcher m = REPLY_BODY.matcher(reply);
        // If no rpc-reply wrapper is found, the whole message is wrapped. Either way the caller
        // gets a bare <rpc-reply> tag, without message-id or namespace attributes.
        return "<rpc-reply>" + (m.find() ? m.group(1) : reply) + "</rpc-reply>";
    }

    /* A streamed start (e.g. "<file-put>...<file-contents>") is not closed: its root has no end tag yet. */
    private static boolean isComplete(String body) {
        Matcher m = Pattern.compile("^<([A-Za-z0-9:_-]+)").matcher(body);
        return !m.find() || body.endsWith("/>") && body.indexOf('>') == body.length() - 1
                || body.contains("</" + m.group(1) + ">");
    }

    private void send(String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private String readMessage() throws IOException {
        byte[] chunk = new byte[8192];
        while (true) {
            // The buffer is decoded and searched for the end marker on each pass, and anything
            // after the marker goes back into pending. For example, pending "A]]>]]>B" returns "A"
            // and keeps "B" for the next message.
            String text = new String(pending.toByteArray(), StandardCharsets.UTF_8);
            int end = text.indexOf(EOM);
            if (end >= 0) {
                pending.reset();
                pending.write(text.substring(end + EOM.length()).getBytes(StandardCharsets.UTF_8));
                return text.substring(0, end);
            }
            int n = in.read(chunk);
            // If the stream ends before a marker arrives, an IOException is thrown and the partial
            // message stays in pending.
            if (n < 0) {
                throw new IOException("session closed by the device");
            }
            pending.write(chunk, 0, n);
        }
    }
}
