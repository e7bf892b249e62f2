/*
 * A key-exchange init message that builds its bytes while holding the CustomizedSshMsgKexInit
 * class lock. The customized transport client takes the same lock to create and store its local
 * init message and to choose algorithms. As a result, none of these steps run at the same time
 * across threads and connections.
 */
package net.jalnero.jmp.utils.sshclient;

import com.sshtools.j2ssh.configuration.SshConnectionProperties;
import com.sshtools.j2ssh.io.ByteArrayWriter;
import com.sshtools.j2ssh.transport.InvalidMessageException;
import com.sshtools.j2ssh.transport.SshMsgKexInit;

public class CustomizedSshMsgKexInit extends SshMsgKexInit {


    public CustomizedSshMsgKexInit(SshConnectionProperties props) {
        super(props);
    }

    /* (non-Javadoc)
      * @see com.sshtools.j2ssh.transport.SshMessage#constructByteArray(com.sshtools.j2ssh.io.ByteArrayWriter)
      */
    @Override
    protected void constructByteArray(ByteArrayWriter baw)
            throws InvalidMessageException {

        synchronized (CustomizedSshMsgKexInit.class) {
            super.constructByteArray(baw);
        }
    }
}
