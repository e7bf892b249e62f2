/*
 * Runs facet queries against an embedded Solr server to find which documents match without
 * fetching the documents themselves. queryEntityId turns the matching uuid values of one object
 * type into integer ids. getChildUuid finds the uuids of documents owned by one database row,
 * using the inherited SearchIndexSpec to learn which object types that row's table maps to. Both
 * methods log query failures and return what they have collected so far instead of throwing.
 */
package net.jalnero.jmp.cmp.search.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.jalnero.jmp.cmp.search.dbtracker.TableInfo;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.embedded.EmbeddedSolrServer;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.jboss.logging.Logger;

public class SolrSearchEngine extends AbstractSearchEngine<EmbeddedSolrServer, SolrQuery, QueryResponse> {

    private static final Logger logger = Logger.getLogger(SolrSearchEngine.class);
    private EmbeddedSolrServer engineServer;

    public SolrSearchEngine(EmbeddedSolrServer engineServer) {
        this.engineServer = engineServer;
    }

    @Override
    public EmbeddedSolrServer getEngineServer() {
        return engineServer;
    }

    @Override
    public void setEngineServer(EmbeddedSolrServer engineServer) {
        this.engineServer = engineServer;

    }

    @Override
    public QueryResponse query(SolrQuery request) {

        return null;
    }

    /**
     * Returns one id for each distinct uuid among documents that match filterStr and objType, in
     * facet order. On any failure the error is logged and an empty or partial list is returned.
     */
    public Collection<Integer> queryEntityId(String filterStr, String objType) {
        long ts = System.currentTimeMillis();
        SolrQuery q = new SolrQuery();
        List<Integer> ret = new ArrayList<Integer>();
        q.setQuery(filterStr);
        q.setFacet(true);
        q.setFacetMinCount(1);
        q.addFacetField(new String[] { "uuid" });
        // Asking for zero rows, with a uuid facet of minimum count 1 and unlimited size, yields
        // every distinct matching uuid and no documents, so results are not cut off at Solr's
        // default facet limit.
        q.setRows(0);
        q.setFacetLimit(Integer.MAX_VALUE);
        q.setFilterQueries(new String[] { " objectType:" +objType +" ","" });
        try {
            QueryResponse response = this.getEngineServer().query(q);
            List<FacetField> facetResult = response.getFacetFields();
            if (facetResult != null && !facetResult.isEmpty()) {
                for (FacetField facet : facetResult) {
                    List<FacetField.Count> values = facet.getValues();
                    if (values != null) {
                        for (FacetField.Count count : values) {
                            ret.add(ACLUtilities.toId(count.getName()));
                        }
                    }
                }
            }
        } catch (Exception e) {
        	logger.error("queryEntityId() Failed", e);
        }
        logger.debug("queryEntityId(): " + (System.currentTimeMillis() - ts) + " msec");
        return ret;
    }

    @Override
    public Collection<String> getChildUuid(TableInfo tableInfo, final String entityRowId) {
        Collection<String> ret = new ArrayList<String>();
        SolrQuery q = new SolrQuery();
        // The spec's dbtable map gives the object types tied to this table name. Each type is
        // combined with entityRowId by createUuid, and the result is searched for in the owners
        // field.
        Set<String> childList = this.getSearchIndexSpec().getDbtable().get(tableInfo.getTableName());
        for (String objType : childList) {
            String uuid = AbstractSolrDocument.createUuid(objType, entityRowId);
            // Each colon is escaped to \: because an unescaped colon in Solr query syntax
            // separates a field name from its value.
            q.setQuery("owners:(" + uuid.replaceAll(":", "\\\\:") + ")");
            q.setFacet(true);
            q.setFacetMinCount(1);
            q.addFacetField(new String[] { "uuid" });
            q.setRows(0);
            q.setFacetLimit(Integer.MAX_VALUE);
            try {
                QueryResponse response = this.getEngineServer().query(q);
                List<FacetField> facetResult = response.getFacetFields();
                if (facetResult != null && !facetResult.isEmpty()) {
                    for (FacetField facet : facetResult) {
                        List<FacetField.Count> values = facet.getValues();
                        if (values != null) {
                            for (FacetField.Count count : values) {
                                ret.add(count.getName());
                            }
                        }
                    }
                }
            } catch (Exception e) {
            	// A failure for one object type is logged and the loop moves on to the next type.
            	logger.error("getChildUuid() failed", e);
            }
        }
        return ret;
    }
}
