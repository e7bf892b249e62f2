/*
 * A transport client that runs three key-exchange steps under the one class-wide lock on
 * CustomizedSshMsgKexInit: making the local init message, storing it, and picking agreed
 * algorithms. CustomizedSshClient installs it as its transport.
 */
package net.jalnero.jmp.utils.sshclient;

import com.sshtools.j2ssh.transport.AlgorithmNotAgreedException;
import com.sshtools.j2ssh.transport.HostKeyVerification;
import com.sshtools.j2ssh.transport.SshMsgKexInit;
import com.sshtools.j2ssh.transport.TransportProtocolClient;
import com.sshtools.j2ssh.transport.TransportProtocolException;

import java.io.IOException;
import java.util.List;

public class CustomizedTransportProtocolClient extends TransportProtocolClient {

    public CustomizedTransportProtocolClient(
            HostKeyVerification hostKeyVerification)
            throws TransportProtocolException {

        super(hostKeyVerification);

    }

    /**
     * Returns the customized message, so its byte encoding also runs under the shared lock.
     */
    protected SshMsgKexInit createLocalKexInit() throws IOException {
        synchronized (CustomizedSshMsgKexInit.class) {
            return new CustomizedSshMsgKexInit(properties);
        }
    }

    @Override
    protected void setLocalKexInit(SshMsgKexInit msg) {
        // Storing the local init message is held under the same lock as its creation and encoding.
        synchronized (CustomizedSshMsgKexInit.class) {
            super.setLocalKexInit(msg);
        }
    }

    @Override
    protected String determineAlgorithm(List clientAlgorithms,List serverAlgorithms) throws AlgorithmNotAgreedException {
        String ret;
        // The lock is held only for the agreement call. The agreed name is returned after the lock
        // is released.
        synchronized (CustomizedSshMsgKexInit.class) {
            ret = super.determineAlgorithm(clientAlgorithms, serverAlgorithms);
        }
        
        return ret;
    }
}
