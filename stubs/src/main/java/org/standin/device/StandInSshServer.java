/*
 * Plain stand-in for a managed network device: its SSH server (Apache MINA SSHD), password login against the
 * device record and a "netconf" subsystem that hands each message to StandInNetconf. The key exchanges, ciphers
 * and MACs include the older ones the platform's SSH client library offers.
 */
package org.standin.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.subsystem.SubsystemFactory;

public class StandInSshServer {

    private static final AtomicInteger SESSION_IDS = new AtomicInteger(1);
    static {
        // the platform's class path holds an old BouncyCastle that lacks the curves MINA SSHD registers with it
        if (System.getProperty("org.apache.sshd.security.provider.BC.enabled") == null) {
            System.setProperty("org.apache.sshd.security.provider.BC.enabled", "false");
        }
    }
    private final SshServer server;

    public StandInSshServer(final StandInDevice device, int port, final long rebootMillis) {
        server = SshServer.setUpDefaultServer();
        server.setHost(device.address);
        server.setPort(port);
        // With no key path set, the generated RSA key stays in memory only, so each new server
        // instance presents a different host key, unlike a device whose key persists.
        SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider();
        keys.setAlgorithm("RSA");
        keys.setKeySize(2048);
        server.setKeyPairProvider(keys);
        server.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(true,
                Arrays.asList(BuiltinDHFactories.dhg14_256, BuiltinDHFactories.dhgex256, BuiltinDHFactories.dhg14,
                        BuiltinDHFactories.dhgex, BuiltinDHFactories.dhg1),
                ServerBuilder.DH2KEX));
        server.setSignatureFactories(new ArrayList<>(
                Arrays.asList(BuiltinSignatures.rsaSHA256, BuiltinSignatures.rsaSHA512, BuiltinSignatures.rsa)));
        server.setCipherFactories(new ArrayList<>(Arrays.asList(BuiltinCiphers.aes128ctr, BuiltinCiphers.aes256ctr,
                BuiltinCiphers.aes128cbc, BuiltinCiphers.aes256cbc, BuiltinCiphers.tripledescbc,
                BuiltinCiphers.blowfishcbc)));
        server.setMacFactories(new ArrayList<>(Arrays.asList(BuiltinMacs.hmacsha256, BuiltinMacs.hmacsha1,
                BuiltinMacs.hmacmd5)));
        // While the device is down the listener stays open and only the login fails, whereas a
        // device that is down takes no connections at all.
        server.setPasswordAuthenticator((user, password, session) -> !device.isDown() && device.user.equals(user)
                && device.password.equals(password));
        server.setSubsystemFactories(Collections.singletonList(new SubsystemFactory() {
            public String getName() {
                return "netconf";
            }

            public Command createSubsystem(ChannelSession channel) {
                return new NetconfSubsystem(new StandInNetconf(device, rebootMillis), device);
            }
        }));
    }

    public void start() throws IOException {
        server.start();
    }

    public void stop() throws IOException {
        server.stop(true);
    }

    /** One NETCONF session: hello, then one reply per <rpc>; a reboot ends the session. */
    static class NetconfSubsystem implements Command, Runnable {
        private final StandInNetconf netconf;
        private final StandInDevice device;
        private InputStream in;
        private OutputStream out;
        private ExitCallback exit;
        private ChannelSession channel;

        NetconfSubsystem(StandInNetconf netconf, StandInDevice device) {
            this.netconf = netconf;
            this.device = device;
        }

        public void setInputStream(InputStream in) {
            this.in = in;
        }

        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        public void setErrorStream(OutputStream err) {
        }

        public void setExitCallback(ExitCallback exit) {
            this.exit = exit;
        }

        public void start(ChannelSession channel, Environment env) {
            this.channel = channel;
            Thread t = new Thread(this, "netconf-" + device.address);
            t.setDaemon(true);
            t.start();
        }

        public void destroy(ChannelSession channel) {
        }

        public void run() {
            StringBuilder buffer = new StringBuilder();
            byte[] chunk = new byte[8192];
            try {
                send(netconf.hello(SESSION_IDS.getAndIncrement()));
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.append(new String(chunk, 0, n, StandardCharsets.UTF_8));
                    List<String> messages = new ArrayList<String>();
                    StandInNetconf.takeMessages(buffer, messages);
                    for (String message : messages) {
                        String reply = netconf.answer(message);
                        if (reply != null) {
                            send(reply);
                        }
                        if (device.isDown() || message.contains("<close-session")) {
                            exit.onExit(0);
                            channel.getSession().close(false);
                            return;
                        }
                    }
                }
                exit.onExit(0);
            } catch (IOException e) {
                exit.onExit(1, e.getMessage());
            }
        }

        private void send(String text) throws IOException {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }
}
