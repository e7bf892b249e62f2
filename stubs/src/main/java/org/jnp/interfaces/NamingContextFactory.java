// Stands in for org.jnp.interfaces.NamingContextFactory, the JBoss 5 JNP naming client (jnp-client 5.x, not served
// by any registry; the JBoss 4 jar that is served needs a JNP server, which the stand-in host does not run).
package org.jnp.interfaces;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Hashtable;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * The initial context of the callers that name this factory: a {@link NamingContext} on this VM's naming. A
 * provider URL ("localhost", "host:1100", "jnp://host:1099") must name this machine.
 */
public class NamingContextFactory implements InitialContextFactory {

    @SuppressWarnings("unchecked")
    public Context getInitialContext(Hashtable<?, ?> env) throws NamingException {
        Object url = env.get(Context.PROVIDER_URL);
        if (url != null && !isThisMachine(url.toString())) {
            throw new CommunicationException("No JNP server at " + url + ": only this VM's names are answered");
        }
        return new NamingContext((Hashtable<String, Object>) env);
    }

    private static boolean isThisMachine(String url) {
        // Any port is accepted here, and no JNP server at that port is reached.
        String host = url.trim().replaceFirst("^jnp://", "").replaceFirst("[:/].*$", "");
        try {
            InetAddress address = InetAddress.getByName(host);
            return address.isLoopbackAddress() || address.isAnyLocalAddress() || NetworkInterface.getByInetAddress(address) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
