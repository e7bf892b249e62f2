package net.jalnero.jmp.cmp.systemService.connection;

import java.io.IOException;
import java.util.Properties;

import javax.ejb.Local;
import javax.ejb.Stateless;

import org.apache.log4j.Logger;
import org.jboss.ejb.client.ContextSelector;
import org.jboss.ejb.client.EJBClientConfiguration;
import org.jboss.ejb.client.EJBClientContext;
import org.jboss.ejb.client.PropertiesBasedEJBClientConfiguration;
import org.jboss.ejb.client.remoting.ConfigBasedEJBClientContextSelector;

/**
 * Stateless bean that points the server's EJB client context at the given remoting address, so that
 * "ejb:" lookups of server to server invocations reach a server whose remoting port is not the default.
 */
@Stateless(name = "cmp.RemoteEJBConnectionCreaterBean")
@Local({ RemoteEJBConnectionCreaterInterface.class })
public class RemoteEJBConnectionCreaterBean implements RemoteEJBConnectionCreaterInterface
{
    private static final Logger logger = Logger.getLogger(RemoteEJBConnectionCreaterBean.class);

    /** The plugin passes the remoting IP and port of this server. */
    @Override
    public void createRemoteEJBConnection(String ip, String port) throws IOException
    {
        Properties props = new Properties();
        // This names one connection, "default"; the host and port keys below must use that same
        // name to be picked up.
        props.put("remote.connections", "default");
        props.put("remote.connection.default.host", ip);
        // The port string is passed through unchanged and is not checked here.
        props.put("remote.connection.default.port", port);
        props.put("remote.connection.default.connect.options.org.xnio.Options.SASL_POLICY_NOANONYMOUS", "false");
        props.put("remote.connectionprovider.create.options.org.xnio.Options.SSL_ENABLED", "false");
        EJBClientConfiguration config = new PropertiesBasedEJBClientConfiguration(props);
        ContextSelector<EJBClientContext> selector = new ConfigBasedEJBClientContextSelector(config);
        // The selector is static and JVM-wide, so every later "ejb:" lookup on this server uses
        // this address until another call replaces it.
        EJBClientContext.setSelector(selector);
        logger.info("Remote EJB connection created for " + ip + ":" + port);
    }
}
