/*
 * Builds SolrJ clients in three ways: an HTTP client for a given URL or a fixed default one, a new
 * embedded server over a freshly initialized CoreContainer on each call, or an embedded server
 * kept per application key in a shared concurrent map. Each creation failure is logged and turned
 * into a null return instead of an exception, so callers must check the result. The per-key path
 * builds under the map's lock, so concurrent callers with one key get one instance.
 */
package net.jalnero.jmp.cmp.textsearch.solr;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.embedded.EmbeddedSolrServer;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.apache.solr.core.CoreContainer;
import org.xml.sax.SAXException;

public class SolrServerFactory {

    private final static Logger logger =
            Logger.getLogger(SolrServerFactory.class);

    private final static String DEFAULT_SOLR_URL =
            "http://localhost:8080/search";

    /**
     * Filled only by reuseEmbeddedSolrServer, one server per appKey; this class never removes
     * entries.
     */
    private static final ConcurrentHashMap<String, SolrServer> cachedServers =
            new ConcurrentHashMap<String, SolrServer>();

    public static SolrServer createHttpSolrServer(String solrServerUrl) {
        CommonsHttpSolrServer server = null;

        try {
            server = new CommonsHttpSolrServer(solrServerUrl);
        } catch (MalformedURLException e) {
            logger.fatal("Could not acquire HTTP Solr Server instance", e);
        }

        // Null when the constructor rejected the URL as malformed; that exception is logged at
        // fatal level, not thrown.
        return server;
    }

    public static SolrServer createHttpSolrServer() {
        return createHttpSolrServer(DEFAULT_SOLR_URL);
    }

    public static SolrServer createEmbeddedSolrServer() {
        EmbeddedSolrServer server = null;

        CoreContainer.Initializer initializer = new CoreContainer.Initializer();
        CoreContainer coreContainer = null;
        try {
            coreContainer = initializer.initialize();
        } catch (IOException e) {
            logger.error("Could not acquire embedded Solr Server instance", e);
        } catch (ParserConfigurationException e) {
            logger.error("Could not acquire embedded Solr Server instance", e);
        } catch (SAXException e) {
            logger.error("Could not acquire embedded Solr Server instance", e);
        }

        // Any of the three checked failures from initialize() leaves coreContainer null, and then
        // null is returned without building a server.
        if (coreContainer != null) {
            server = new EmbeddedSolrServer(coreContainer, "");
        }

        return server;
    }

    public static SolrServer reuseEmbeddedSolrServer(String appKey) {

        // avoid synchronization when already added
        SolrServer o = cachedServers.get(appKey);
        if (o == null) {
            // Else, check again and add under synchronization if it's still not
            // there. Synchronize only the 'slow path'
            synchronized (cachedServers) {
                // Re-read under the lock because another thread may have stored a server after the
                // unlocked get; skipping this would build two servers for one key.
                o = cachedServers.get(appKey);
                if (o == null) {

                    CoreContainer.Initializer initializer = new CoreContainer.Initializer();
                    CoreContainer coreContainer = null;
                    try {
                        coreContainer = initializer.initialize();
                    } catch (IOException e) {
                        logger.error(
                                "Could not acquire embedded Solr Server instance",
                                e);
                    } catch (ParserConfigurationException e) {
                        logger.error(
                                "Could not acquire embedded Solr Server instance",
                                e);
                    } catch (SAXException e) {
                        logger.error(
                                "Could not acquire embedded Solr Server instance",
                                e);
                    }

                    if (coreContainer != null) {
                        o = new EmbeddedSolrServer(coreContainer, "");
                        // Cached only on success, so after a failed initialization the method
                        // returns null and the next call for this key tries again.
                        cachedServers.put(appKey, o);
                    }
                }
            }
        }

        return o;
    }
}
