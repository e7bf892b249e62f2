/*
 * Builds an SSH session over the custom socket provider and transport client. connect opens the
 * socket, optionally bound to localip, and starts the transport. It then requests the
 * authentication service and sets up the customized connection protocol, plus a forwarding client
 * when default forwarding is on. Authentication itself is left to the caller after connect
 * returns.
 */
package net.jalnero.jmp.utils.sshclient;

import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolClient;
import com.sshtools.j2ssh.configuration.SshConnectionProperties;
import com.sshtools.j2ssh.forwarding.ForwardingClient;
import com.sshtools.j2ssh.net.TransportProvider;
import com.sshtools.j2ssh.transport.HostKeyVerification;

import java.io.IOException;
import java.net.UnknownHostException;

public class CustomizedSshClient extends SshClient {

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * Connect timeout in milliseconds, 20000 by default. It is only read when connect builds the
     * provider, so it must be set before connect.
     */
    int connectionTimeout = 20000;

    public void connect(SshConnectionProperties properties,
                        HostKeyVerification hostVerification, String localip) throws UnknownHostException, IOException {
        // socketTimeout and connectionTimeout are passed through to the socket's read timeout and
        // connect timeout.
        TransportProvider provider = new CustomizedSocketTransportProvider(properties.getHost(), properties.getPort(), socketTimeout, connectionTimeout, localip);
        transport = new CustomizedTransportProtocolClient(hostVerification);
        transport.addEventHandler(eventHandler);
        // The transport is started on the connected provider before any service is requested over
        // it.
        transport.startTransportProtocol(provider, properties);

        // authenticate
        authentication = new AuthenticationProtocolClient();
        authentication.addEventListener(eventHandler);

        // request the authentication service
        transport.requestService(authentication);

        // create the connection service
        connection = new CustomizedConnectionProtocol();

        // assign a default forwarding client
        if (useDefaultForwarding) {
            // The forwarding client is built on the connection protocol created just above.
            forwarding = new ForwardingClient(connection);
        }


    }
}
