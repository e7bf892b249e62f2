/*
 * Builds SolrJ clients of two kinds. HTTP clients point at a given URL or at a fixed local
 * default. Embedded servers load a CoreContainer from the directory in the solr.solr.home system
 * property and open the core named schema.core. Embedded servers are either made fresh on each
 * call or shared per application key through a static concurrent map. Nothing here removes entries
 * from that map, so a cached server stays in it for the life of the class.
 */
package net.jalnero.jmp.cems.shared.textsearch.solr;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrClient;
import org.apache.solr.client.solrj.embedded.EmbeddedSolrServer;
import org.apache.solr.client.solrj.impl.HttpSolrClient;
import org.apache.solr.core.CoreContainer;
import org.xml.sax.SAXException;

public class SolrServerFactory {

  private static final Logger logger = Logger.getLogger(SolrServerFactory.class);
  private static final String DEFAULT_SOLR_URL = "http://localhost:8080/search";

  /**
   * Maps an application key to its shared embedded server; written only inside the synchronized
   * block below.
   */
  private static final ConcurrentHashMap<String, SolrClient> cachedServers = new ConcurrentHashMap<String, SolrClient>();

  public static SolrClient createHttpSolrServer(String solrServerUrl) throws MalformedURLException {
    SolrClient solrServer = null;
    solrServer = new HttpSolrClient(solrServerUrl);
    return solrServer;
  }

  public static SolrClient createHttpSolrServer() throws MalformedURLException {
    return createHttpSolrServer(DEFAULT_SOLR_URL);
  }

  public static SolrClient createEmbeddedSolrServer() throws SAXException, IOException, ParserConfigurationException {
    EmbeddedSolrServer server = null;
    // The home directory is read from the system property on each call, so every call loads its
    // own container.
    CoreContainer coreContainer = new CoreContainer(System.getProperty("solr.solr.home"));
    coreContainer.load();
    if (coreContainer != null) {
      server = new EmbeddedSolrServer(coreContainer, "schema.core");
    }
    return server;
  }

  // Double-checked lookup so each app key shares one embedded server.
  public static SolrClient reuseEmbeddedSolrServer(String appKey) throws IOException, ParserConfigurationException,
      SAXException {
    // This first read takes no lock, so once a key is cached, later calls return its server
    // without synchronizing.
    SolrClient o = (SolrClient) cachedServers.get(appKey);

    if (o == null) {
      synchronized (cachedServers) {
        // Reads again under the lock, because another thread may have stored a server for this key
        // after the first read; without it a second container would be loaded.
        o = (SolrClient) cachedServers.get(appKey);
        if (o == null) {
          CoreContainer coreContainer = new CoreContainer(System.getProperty("solr.solr.home"));
          coreContainer.load();
          if (coreContainer != null) {
            o = new EmbeddedSolrServer(coreContainer, "schema.core");
            // Stored only after load returns; if load throws, nothing is cached and the next call
            // for the key tries again.
            cachedServers.put(appKey, o);
          }
        }
      }
    }
    return o;
  }

}
