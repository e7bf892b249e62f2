package net.jalnero.jmp.cmp.remoteEJB;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import net.jalnero.jmp.cmp.jboss.subsystem.service.JmpTopologyChangeHandler;
import net.jalnero.jmp.cmp.jboss.subsystem.service.JmpTopologyChangeService;
import net.jalnero.jmp.cmp.resourceDistributionManager.JmpIPAddress;
import net.jalnero.jmp.exception.JMPRuntimeException;

import org.apache.log4j.Logger;
import org.jboss.as.clustering.ClusterNode;
import org.jboss.as.network.NetworkUtils;
import org.jboss.as.remoting.RemotingMessages;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.ejb.client.remoting.IoFutureHelper;
import org.jboss.msc.inject.Injector;
import org.jboss.msc.service.Service;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.StartContext;
import org.jboss.msc.service.StartException;
import org.jboss.msc.service.StopContext;
import org.jboss.msc.value.InjectedValue;
import org.jboss.remoting3.Connection;
import org.jboss.remoting3.Endpoint;
import org.xnio.IoFuture;
import org.xnio.OptionMap;
import org.xnio.Options;
import org.xnio.Sequence;

/**
 * Management service for org.jboss.ejb-client
 */
@Deprecated
public class RemoteEjbClientContextService implements
        Service<RemoteEjbClientContextService> {
    private static final Logger logger = Logger.getLogger(RemoteEjbClientContextService.class);

    /**
     * The base service name for the default ejb client context
     */
    public static final ServiceName BASE_SERVICE_NAME = ServiceName.JBOSS.append("ejb3", "ejbClientContext", "remote");

    /**
     * The service name for the default remote ejb client context
     */
    public static final ServiceName DEFAULT_SERVICE_NAME = BASE_SERVICE_NAME.append("default");

    /**
     * Prefix for connection URIs; createConnection appends the formatted address, a colon and the
     * port.
     */
    private static final String REMOTE_URI_SCHEME = "remote://";

    /**
     * SASL mechanism name that createConnection puts on the disallowed list.
     */
    private static final String JBOSS_LOCAL_USER = "JBOSS-LOCAL-USER";

    /**
     * Connection wait, read as milliseconds by createConnection, so 5000 means five seconds.
     */
    private static final long DEFAULT_CONNECTION_TIMEOUT = 5000;

    private static final int RECEIVER_INTERCEPTOR = 0x30000;

    /**
     * Set by the container through getEndpointInjector; createConnection reads it, so the endpoint
     * must be injected before a connection is made.
     */
    protected final InjectedValue<Endpoint> endpointInjectedValue = new InjectedValue<Endpoint>();

    /**
     * Both start and stop call getValue on this, so the topology service must be injected before
     * the service starts.
     */
    protected final InjectedValue<JmpTopologyChangeService> topolgyChangeService = new InjectedValue<JmpTopologyChangeService>();

    /**
     * One callback object per service, so stop hands unregisterHandler the same instance that
     * start registered.
     */
    JmpTopologyChangeCB cb = new JmpTopologyChangeCB();

    /**
     * Synchronized like stop, so registering and unregistering the callback cannot run at the same
     * time on one instance.
     */
    @Override
    public synchronized void start(StartContext context)
            throws StartException {
        logger.warn("Starting service RemoteEJBClient");
        (topolgyChangeService.getValue()).registerHandler(cb);
    }

    public InjectedValue<JmpTopologyChangeService> getTopologyChangeServiceInjector() {
        return topolgyChangeService;
    }

    /**
     * Looks up the topology service by its MY_NAME in the current container instead of reading the
     * injected value.
     */
    @Deprecated
    public List<JmpIPAddress> getNodeList() {
        return ((JmpTopologyChangeService)CurrentServiceContainer.getServiceContainer().getService(JmpTopologyChangeService.MY_NAME).getValue()).getNodeList();
    }

    @Override
    public synchronized void stop(StopContext context) {
        (topolgyChangeService.getValue()).unregisterHandler(cb);
    }

    /**
     * The service's value is the service itself, so dependents receive this object.
     */
    @Override
    public RemoteEjbClientContextService getValue() throws IllegalStateException, IllegalArgumentException {
        return this;
    }

    public Injector<Endpoint> getEndpointInjector() {
        return endpointInjectedValue;
    }

    /**
     * Builds the options, forms the URI, then blocks until the endpoint connects or the timeout
     * passes; an IOException or URISyntaxException becomes an unchecked JMPRuntimeException.
     */
    private Connection createConnection(String ipAddress, int port) {
        Endpoint endpoint = endpointInjectedValue.getValue();

        CallbackHandler callbackHandler = new AnonymousCallbackHandler();
        SSLContext sslContext = null;

        // Allows anonymous and plaintext SASL mechanisms, excludes the local-user mechanism, and
        // turns SSL off while setting STARTTLS.
        OptionMap.Builder builder = OptionMap.builder();
        builder.set(Options.SASL_POLICY_NOANONYMOUS, false);
        builder.set(Options.SASL_POLICY_NOPLAINTEXT, false);
        builder.set(Options.SASL_DISALLOWED_MECHANISMS, Sequence.of(RemoteEjbClientContextService.JBOSS_LOCAL_USER));
        builder.set(Options.SSL_ENABLED, false);
        builder.set(Options.SSL_STARTTLS, true);

        try {
            URI uri = new URI(REMOTE_URI_SCHEME +  NetworkUtils.formatPossibleIpv6Address(ipAddress) + ":" + port);
            final IoFuture<Connection> futureConnection = endpoint.connect(uri, builder.getMap(), callbackHandler, sslContext);
            return IoFutureHelper.get(futureConnection, DEFAULT_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (IOException e) {
            throw new JMPRuntimeException(e);
        } catch (URISyntaxException e) {
            throw new JMPRuntimeException(e);
        }
    }

    /**
     * Static, so it holds no reference to the enclosing service; both handlers only log.
     */
    private static class JmpTopologyChangeCB implements JmpTopologyChangeHandler {

        @Override
        public void handleRemove(ClusterNode ip) {
            logger.debug("JmpClusterInfo remove called in remote EJB Client");
        }

        @Override
        public void handleAdd(ClusterNode ip) {
            logger.debug("JmpClusterInfo add called in remote EJB Client");
        }

    }

    /**
     * Gives every NameCallback the name anonymous and throws the remoting unsupported-callback
     * error for any other type; names already set before that throw stay set.
     */
    private class AnonymousCallbackHandler implements CallbackHandler {

        @Override
        public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
            for (Callback current : callbacks) {
                if (current instanceof NameCallback) {
                    NameCallback ncb = (NameCallback) current;
                    ncb.setName("anonymous");
                } else {
                    throw RemotingMessages.MESSAGES.unsupportedCallback(current);
                }
            }
        }

    }
}
