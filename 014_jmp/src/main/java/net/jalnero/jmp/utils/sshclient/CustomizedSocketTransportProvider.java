/*
 * A socket that serves as a J2SSH transport. The constructor sets no-delay and the read timeout,
 * binds to a given local address if one is passed, and then connects with a connect timeout. The
 * object is therefore already connected when construction returns.
 */
package net.jalnero.jmp.utils.sshclient;

import com.sshtools.j2ssh.net.TransportProvider;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class CustomizedSocketTransportProvider extends Socket implements
        TransportProvider {


    public CustomizedSocketTransportProvider(String host, int port, int socketTimeout, int connectionTimeout, String localip)
            throws IOException {

        SocketAddress endpoint, localpoint;

        setTcpNoDelay(true);

        setSoTimeout(socketTimeout);

        if (host == null) {
            // A null host gives an address with the wildcard IP and the given port.
            endpoint = new InetSocketAddress(port);
        } else {
            endpoint = new InetSocketAddress(host, port);
        }

        if (localip != null) {
            //bind local ip
            localpoint = new InetSocketAddress(localip, 0);
            // Binding must come before connect. Port 0 lets the system pick a free local port.
            super.bind(localpoint);
        }

        connect(endpoint, connectionTimeout);



    }

    public String getProviderDetail() {
        return ("JNAP Socket Provider");
    }
}
