package net.jalnero.jmp.utils.sshclient;

import com.sshtools.ssh.HostKeyVerification;
import com.sshtools.ssh.SshConnector;
import com.sshtools.ssh.SshException;
import com.sshtools.ssh.components.SshPublicKey;
import com.sshtools.ssh2.Ssh2Context;

/**
 * SSH2 contexts for the device sessions the platform opens itself.
 */
public final class DevIOContextFactory {

    private DevIOContextFactory() {
    }

    /**
     * The connector's SSH2 context for a synchronous session. The host key is taken as offered:
     * device fingerprints are checked by the device manager, not during the handshake.
     */
    public static Ssh2Context getSyncSshContext(SshConnector connector) throws SshException {
        Ssh2Context context = connector.getContext();
        context.setHostKeyVerification(new HostKeyVerification() {
            public boolean verifyHost(String host, SshPublicKey key) {
                return true;
            }
        });
        return context;
    }
}
