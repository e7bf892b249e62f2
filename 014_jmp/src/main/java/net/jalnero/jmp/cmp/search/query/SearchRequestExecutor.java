/*
 * Runs a global search against an embedded Solr index as a chain of handler classes. Each handler
 * gets the previous handler's Solr response and writes into one shared SearchResponse. The
 * owner-facet and uuid-facet passes collect matching object ids, grouped by object type, into a
 * map kept in the query's props under PROPERTIES_VALID_UUID_MAP. The highlight pass then pages
 * through that map, fetches that page's documents with highlighting, and renders each description
 * through the type's Velocity template. getFacetCount runs only the two id-collecting passes and
 * turns the map into per-type counts plus an "All" total.
 */
package net.jalnero.jmp.cmp.search.query;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalnero.jmp.cmp.search.SearchConstant;
import net.jalnero.jmp.cmp.search.global.FacetResult;
import net.jalnero.jmp.cmp.search.global.SearchEngine;
import net.jalnero.jmp.cmp.search.global.SearchQuery;
import net.jalnero.jmp.cmp.search.global.SearchResponse;
import net.jalnero.jmp.cmp.search.global.SearchResult;
import net.jalnero.jmp.cmp.search.indexer.global.SearchDocumentInfo;
import net.jalnero.jmp.cmp.search.indexer.global.SearchField;
import net.jalnero.jmp.cmp.search.indexer.global.SearchIndexSpec;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import net.jalnero.jmp.cmp.systemService.tagging.PermissionLabelManager;
import net.jalnero.jmp.cmp.systemService.utilities.ACLUtilities;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.embedded.EmbeddedSolrServer;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * Class to perform Global Search Query on the SOLR Server
 * 
 * 
 */
public class SearchRequestExecutor {

    private static Logger logger = Logger.getLogger(SearchRequestExecutor.class);

    /**
     * Accepts a document type only when two checks pass. The query's RBAC check must pass for the
     * type itself. The facet check must pass for the type or, when checkOwner is set, for one of
     * its owner types that also passes the RBAC check. Example: a type not selected as a facet,
     * whose owner type is selected and allowed, is accepted with checkOwner true and rejected with
     * false.
     */
    static boolean validObjectType(SearchQuery searchQuery,  SearchDocumentInfo doc, boolean checkOwner) {
        boolean validFacet = searchQuery.checkFacetObjectType(doc.getObjType());
        if (!validFacet && checkOwner) {
            for (String ownnertype : doc.getOwnnerType()) {
                validFacet = searchQuery.checkFacetObjectType(ownnertype) && searchQuery.checkRbacObjectType(ownnertype);  
                if (validFacet) break;
            }
        }
        return searchQuery.checkRbacObjectType(doc.getObjType()) && validFacet;
    }

    /**
     * Builds a Solr filter string from the index spec's documents that pass validObjectType:
     * either those returned by getDocsBy(true, null) or all parsed ones. Types in
     * READ_UP_SUPPORT_LIST get the domain filter from getDomainFilter(true) and the rest get
     * getDomainFilter(false). Each group is wrapped in its own parentheses, and the two groups are
     * joined only by spaces. Returns an empty string when no type passes.
     */
    private static String createCommonFilterQuery(SearchQuery query, boolean onlyHasOwnner, boolean checkOwner) {
        Set<String> readUpObjectTypeSet = new HashSet<String>();
        Set<String> normalObjectTypeSet = new HashSet<String>();

        SearchEngine se = query.getSearchEngine();

        for (SearchDocumentInfo doc : onlyHasOwnner ? se.getSearchIndexSpec().getDocsBy(true, null) : se.getSearchIndexSpec().getParsedDoc().values()) {
            if (validObjectType(query, doc, checkOwner)) {
                if (SearchConstant.READ_UP_SUPPORT_LIST.contains(doc.getObjType())) {
                    readUpObjectTypeSet.add(doc.getObjType());
                } else {
                    normalObjectTypeSet.add(doc.getObjType());
                }
            }
        }

        String readUpQueryString = generateQueryString(readUpObjectTypeSet, query);
        String normalQueryString = generateQueryString(normalObjectTypeSet, query);
        String domainQueryString = "";

        if (!readUpQueryString.isEmpty()) {
            // for readup objec type set
            domainQueryString = query.getDomainFilter(true);
            if (!domainQueryString.isEmpty()) {
                // Example: read-up set {A} with domain filter D gives " ((objectType:( A )) AND D)
                // "; with no domain filter it gives " (objectType:( A )) ".
                readUpQueryString = "(" + readUpQueryString + ")";
                readUpQueryString += " AND " + domainQueryString;
            }
            readUpQueryString = " (" + readUpQueryString + ") ";
        }

        if (!normalQueryString.isEmpty()) {
            // for normal type set
            domainQueryString = query.getDomainFilter(false);
            if (!domainQueryString.isEmpty()) {
                normalQueryString = "(" + normalQueryString + ")";
                normalQueryString += " AND " + domainQueryString;
            }
            // The normal clause is appended to readUpQueryString, so the result is the read-up
            // clause (possibly empty) followed by the normal clause.
            readUpQueryString += " (" + normalQueryString + ") ";
        }

        return readUpQueryString;
    }

    /**
     * Turns a set of object types into Solr clauses. Plain types are gathered into one
     * objectType:(...) list. Tag gets its own clause, narrowed by permission labels when the query
     * has a label filter. Types in VIEWOBJECT_SUPPORT_LIST get a clause restricted to the user's
     * id, unless the query allows viewing all objects or the user id is -1. Special clauses follow
     * the plain list; a null or empty set gives an empty string.
     */
    private static String generateQueryString(Set<String> objectTypeSet, SearchQuery query) {
        if (objectTypeSet == null || objectTypeSet.isEmpty()) {
            return "";
        }
        String specialQueryString = "";
        String queryString = "";

        for (String objType : objectTypeSet) {
            if ("Tag".equals(objType)) {
                StringBuffer tagfq = new StringBuffer();
                tagfq.append(" (");
                tagfq.append("objectType:")
                        .append("Tag");
                String permissionLabelFilter = query.getPermissionLabelFilter();
                // An empty label filter leaves the Tag clause as a bare type match.
                if (!permissionLabelFilter.isEmpty()) {
                    tagfq.append(" AND permissionLabels:(").append(permissionLabelFilter).append(")");
                }

                tagfq.append(") ");
                specialQueryString += tagfq.toString();
            } else if (SearchConstant.VIEWOBJECT_SUPPORT_LIST.contains(objType) && !query.isViewAllObject() && query.getUserid() != -1) {
                StringBuffer vbfq = new StringBuffer();
                vbfq.append(" (");
                vbfq.append("objectType:").append(objType);
                vbfq.append(" AND user:(").append(query.getUserid()).append(")");

                vbfq.append(") ");
                specialQueryString += vbfq.toString();
            } else {
                // Each plain type is padded with spaces, so two types read " Host  Vm " inside the
                // parentheses; the order follows the set's iteration.
                queryString += " " + objType + " ";
            }
        }

        if (!queryString.isEmpty()) {
            queryString = "objectType:(" + queryString + ")";
        }

        if (!specialQueryString.isEmpty()) {
            // Example: {Tag, Host} with no label filter yields "objectType:( Host )
            // (objectType:Tag) ".
            queryString += " " + specialQueryString;
        }

        return queryString;
    }

    /**
     * Initializes the Velocity runtime used to render document descriptions. A failure is only
     * logged, so construction still succeeds; later template errors are caught where the templates
     * are evaluated.
     */
    public SearchRequestExecutor() {
        try {
            Velocity.init();
        } catch (Exception e) {
            logger.error("Init Velocity failed", e);
        }
    }

    /**
     * Handler classes run in insertion order by handleRequest and handleFacetCountRequest.
     * executeQuery and getFacetCount append to this list, and each class is instantiated afresh
     * for every run.
     */
    private List<Class> handlerList = new ArrayList<Class>();

    private void addHandlers(Class handlerClass) {
        handlerList.add(handlerClass);
    }

    /**
     * Entry point for a result page. A null or empty raw query returns an empty SearchResponse
     * without touching Solr. Otherwise the query is parsed before any handler runs. An exception
     * from the chain is logged, and the empty response created above is returned.
     */
    public SearchResponse executeQuery(SearchQuery searchQuery) {
        SearchResponse response = new SearchResponse();

        String query = searchQuery.getRawQueryString();
        if (query == null || query.length() <= 0) {
            return response;
        }

        searchQuery.parseAndConstructQueryStr();

        // Order matters. The owner pass and the uuid pass fill PROPERTIES_VALID_UUID_MAP, which
        // the highlight pass reads and pages through. The uuid pass also creates the map when the
        // owner pass recorded nothing.
        addHandlers(SearchOwnnerHandler.class);
        addHandlers(SearchOwnnerHandlerPhase2.class);
        addHandlers(SearchAndHighLightHandler.class);

        try {
            response = handleRequest(searchQuery);
            if (response.getTotalRows() == 0) {
            }
        } catch (Exception ex) {
            logger.error("Failed on query: " + searchQuery.toString(), ex);
        }
        return response;
    }

    /**
     * Creates each handler class through its no-argument constructor and hands its executeRequest
     * the Solr response from the previous handler (null for the first). Each handler then writes
     * into the single SearchResponse created here. Timings are measured only when debug logging is
     * on, but they are written at warn level.
     */
    private SearchResponse handleRequest(SearchQuery query) throws Exception {
        SearchResponse response = new SearchResponse();
        QueryResponse queryResponse = null;
        if (handlerList != null && handlerList.size() > 0) {
            for (Class handler : handlerList) {
                SearchTaskHandler searchSubTask = (SearchTaskHandler) handler.newInstance();
                long start = 0;
                if (logger.isDebugEnabled()) {
                    logger.warn("Running " + handler.getName());
                    start = System.currentTimeMillis();
                }
                queryResponse = searchSubTask.executeRequest(query, queryResponse);
                searchSubTask.updateResults(query, queryResponse, response);
                if (logger.isDebugEnabled()) {
                    long end = System.currentTimeMillis();
                    logger.warn("Time take " + (end - start) + " ms");
                }
            }
        }
        return response;
    }

    /**
     * Narrows the chain query by owner and permission label for each accepted object type.
     * executeRequest passes the previous response through unchanged. All the work happens in
     * updateResults, which rewrites the query's next chain query.
     */
    static class SearchPermissionLabelHandler implements SearchTaskHandler {
        /**
         * Maps each accepted object type to a space-separated list of escaped type-and-id values
         * tagged with the query's permission labels, or to "" when none apply. It is instance
         * state, so each fresh instance starts empty.
         */
        private Map<String, String> ObjTypeWithPLMap = new HashMap<String, String>();

        @Override
        public QueryResponse executeRequest(SearchQuery searchQuery, QueryResponse lastQueryResponse) throws Exception {
            return lastQueryResponse;
        }

        @Override
        public void updateResults(SearchQuery searchQuery, QueryResponse response, SearchResponse results) {
        		String queryString = searchQuery.getNextChainQuery();
            SearchEngine se = searchQuery.getSearchEngine();
            if (queryString == null || se == null) {
                return;
            }
            // Nothing is rewritten when the query carries no RBAC permission label.
            if (searchQuery.getRbacPermissionLabel() == null || searchQuery.getRbacPermissionLabel().isEmpty()) {
               return;
            }
            for (SearchDocumentInfo docinfo : se.getSearchIndexSpec().getParsedDoc().values()) {
              if (SearchRequestExecutor.validObjectType(searchQuery, docinfo, true)) {
              		// Every accepted type gets an entry, even one with no ids, so the second
              		// loop's get finds a value for each type that passes validObjectType.
              		if (!ObjTypeWithPLMap.containsKey(docinfo.getObjType())) {
              			ObjTypeWithPLMap.put(docinfo.getObjType(), "");
              		}
              		if (docinfo.isHasRBAC() && docinfo.getMoClass() != null && !docinfo.getMoClass().isEmpty()) {
              			// The permission label service is looked up for each RBAC type that has an
              			// MO class. A null or empty id list leaves the entry at "" and adds no
              			// label condition.
              			PermissionLabelManager plm = (PermissionLabelManager) JxServiceLocator.lookup("cmp.systemService.PermissionLabelEJB");
              			List<Integer> ids = plm.getMOEntityRowIdsTaggedWithPermissionLabelList(searchQuery.getRbacPermissionLabel(), docinfo.getMoClass(), true);
              			if (ids == null || ids.isEmpty()) continue;
              			for (Integer id : ids) {
              				String uuidStr = ObjTypeWithPLMap.get(docinfo.getObjType());
              				// Example: type Host with ids 3 and 7 ends with two space-separated
              				// Host entries, each made of the type, an escaped colon and the id.
              				uuidStr += " "+ docinfo.getObjType() + "\\\\:" + id;
              				ObjTypeWithPLMap.put(docinfo.getObjType(), uuidStr);
              			}
              		}
              }
            }
            
          	StringBuffer sb = new StringBuffer();
        		sb.append("(");
            for (SearchDocumentInfo docinfo : se.getSearchIndexSpec().getParsedDoc().values()) {
              if (SearchRequestExecutor.validObjectType(searchQuery, docinfo, true)) {
              	// The owner clause is added only when the type has owners and the props carry
              	// PROPERTIES_OWNER_UUID.
              	boolean hasOwnner = docinfo.isHasOwnner() && searchQuery.getProps().get("PROPERTIES_OWNER_UUID")!= null;
            		String cond = " objectType:"+ docinfo.getObjType() +" "; 

            		if (hasOwnner) {
              			cond += " AND ( -owners:[\"\" TO *] owners:(" + searchQuery.getProps().get("PROPERTIES_OWNER_UUID") + ")) ";
            		}
            		if (!ObjTypeWithPLMap.get(docinfo.getObjType()).isEmpty()) {
              		cond += " AND permissionLabels:(" + ObjTypeWithPLMap.get(docinfo.getObjType()) + ") ";
            		}
                sb.append(" (").append(cond).append(") ");
              }
            }
            sb.append(")");
          	// The buffer is "()" (length 2) when no type was accepted, and then the chain query is
          	// left as it is. Otherwise it becomes "(original) AND ( (cond) ... )".
          	if (sb.length() > 2) {
          		searchQuery.setNextChainQuery("(" + queryString + ") AND " + sb.toString());
          	}
        }
    }
    
    /**
     * Second collection pass. It facets on uuid over the chain query, filtered to every document
     * type that passes validObjectType without owner fallback. Each returned id is added to
     * PROPERTIES_VALID_UUID_MAP alongside the owners gathered by SearchOwnnerHandler. The previous
     * handler's response is passed through unchanged.
     */
    static class SearchOwnnerHandlerPhase2 implements SearchTaskHandler {
    	
    		private static int MAX_QUERY_COUNT = 100;

        @Override
        public QueryResponse executeRequest(SearchQuery query, QueryResponse lastQueryResponse) throws Exception {
            return lastQueryResponse;
        }

        @Override
        public void updateResults(SearchQuery query, QueryResponse response, SearchResponse results) {
        	String queryStr = query.getNextChainQuery();
        	SolrQuery q = new SolrQuery();

        	SearchEngine se = query.getSearchEngine();
        	q.setQuery(queryStr);			
			// The uuid map is created first so that later handlers always find it. The query runs
			// when the index spec has any parsed document, and the filter is built over all of them.
			if (!query.getProps().containsKey("PROPERTIES_VALID_UUID_MAP"))
				query.getProps().put("PROPERTIES_VALID_UUID_MAP", new HashMap<String, Set<Integer>>());
			if (!se.getSearchIndexSpec().getParsedDoc().isEmpty()) {
				// onlyHasOwnner false takes all parsed documents, and checkOwner false admits a
				// type only through its own facet selection.
				String filterquery = createCommonFilterQuery(query, false, false);
				if (filterquery != null && !filterquery.isEmpty()) {
					q.setFilterQueries(filterquery);
					q.setFacet(true);
					q.setFacetMinCount(1);
					// Rows are 0, so only facet counts come back. Min count 1 drops uuids without
					// a hit, and the unlimited facet limit returns every matching uuid rather than
					// a capped number.
					q.addFacetField("uuid"); 
					q.setRows(0);
					q.setFacetLimit(Integer.MAX_VALUE);
					logger.debug("Query: " + q.getQuery());
	                try {
	                	// Only SolrServerException is caught here; other exceptions propagate out
	                	// of handleRequest to executeQuery's catch.
	                	QueryResponse queryResponse = ((EmbeddedSolrServer) se.getEngineServer()).query(q); 
						if (queryResponse != null) {
							List<FacetField> facetResult = queryResponse.getFacetFields(); 
				            if (!query.getProps().containsKey("PROPERTIES_VALID_UUID_MAP"))
				                query.getProps().put("PROPERTIES_VALID_UUID_MAP", new HashMap<String, Set<Integer>>());

				            Map<String, Set<Integer>> handled = (Map<String, Set<Integer>>) query.getProps().get("PROPERTIES_VALID_UUID_MAP");
	
				            if (facetResult != null && facetResult.size() > 0) {
								for (FacetField facet : facetResult) {
									List<FacetField.Count> values = facet.getValues();
									if (values != null) {
										for (FacetField.Count count : values) {
											// ACLUtilities.toCategory gives the map key for each
											// uuid value and toId gives the integer added to its
											// set. An id already added by the owner pass is stored
											// once.
											String objectType =ACLUtilities.toCategory(count.getName());
					
											if (!handled.containsKey(objectType))
									            handled.put(objectType, new HashSet<Integer>());
									        
											Set<Integer> uuids = handled.get(objectType);
											uuids.add(ACLUtilities.toId(count.getName()));
										}
									}
								}
							}
						}		
	                } catch (SolrServerException e) {
	                	logger.error("updateResults() failed", e);
	                }
				}
			} 
		}
    }

    /**
     * First collection pass. It facets the owners field of documents matching the chain query,
     * filtered to the documents from getDocsBy(true, null) with owner fallback allowed. Each owner
     * of a hit is then recorded as a result in PROPERTIES_VALID_UUID_MAP.
     */
    static class SearchOwnnerHandler implements SearchTaskHandler {
        @Override
        public QueryResponse executeRequest(SearchQuery searchQuery, QueryResponse lastQueryResponse) throws Exception {
            String queryString = searchQuery.getNextChainQuery();
            SearchEngine se = searchQuery.getSearchEngine();
            // Returning null means updateResults records nothing. That happens when there is no
            // chain query or engine, no such documents, or an empty filter.
            if (queryString == null || se == null) {
                return null;
            }

            SolrQuery q = new SolrQuery();
            q.setQuery(queryString);
			if (!se.getSearchIndexSpec().getDocsBy(true, null).isEmpty()) {
				String filterquery = createCommonFilterQuery(searchQuery, true, true);

				if (filterquery != null && !filterquery.isEmpty()) {
					q.setFilterQueries(filterquery);
					q.setFacet(true);
					q.setFacetMinCount(1);
					q.addFacetField("owners"); 
					// Only facet counts are needed, so no documents are returned.
					q.setRows(0);
					q.setFacetLimit(Integer.MAX_VALUE);
					logger.debug("Query: " + q.getQuery());
					
					return ((EmbeddedSolrServer) se.getEngineServer()).query(q);
				}
			} 

            return null;
		}

        @Override
        public void updateResults(SearchQuery query, QueryResponse response, SearchResponse results) {
            // A null response leaves the props untouched; SearchOwnnerHandlerPhase2 creates the
            // map in that case.
            if (response == null) return;
            List<FacetField> facetResult = response.getFacetFields(); 
            if (!query.getProps().containsKey("PROPERTIES_VALID_UUID_MAP"))
                query.getProps().put("PROPERTIES_VALID_UUID_MAP", new HashMap<String, Set<Integer>>());

            Map<String, Set<Integer>> handled = (Map<String, Set<Integer>>) query.getProps().get("PROPERTIES_VALID_UUID_MAP");

            if (facetResult != null && facetResult.size() > 0) {
				for (FacetField facet : facetResult) {
					List<FacetField.Count> values = facet.getValues();
					if (values != null) {
						for (FacetField.Count count : values) {
							String objectType =ACLUtilities.toCategory(count.getName());
							// Owner values whose type the query's facet check rejects are skipped.
							if (!query.checkFacetObjectType(objectType)) continue;
	
							if (!handled.containsKey(objectType))
					            handled.put(objectType, new HashSet<Integer>());
					        
							Set<Integer> uuids = handled.get(objectType);
							uuids.add(ACLUtilities.toId(count.getName()));
						}
					}
				}
				
            }
        }

    }

    /**
     * Final pass. It turns one page of the collected ids into a Solr query with highlighting, and
     * builds the SearchResult list and descriptions from the response.
     */
    static class SearchAndHighLightHandler implements SearchTaskHandler {

        private boolean isFacetFilter = false;

        @Override
        public QueryResponse executeRequest(SearchQuery searchQuery, QueryResponse lastQueryResponse) throws Exception {

            // Reads the map filled by the earlier passes; SearchOwnnerHandlerPhase2 creates it
            // when absent, so that pass must run before this one.
            Map<String, Set<Integer>> handled = (Map<String, Set<Integer>>) searchQuery.getProps().get("PROPERTIES_VALID_UUID_MAP");
            
            int count = 0;
            for (Set<Integer> uuids : handled.values()) {
                count += uuids.size();
            }
            // A start at or beyond the total id count falls back to the first page; 12 ids with
            // start 20 restart at 0.
            int start = searchQuery.getStart() >= count ? 0 : searchQuery.getStart();
            int limit = searchQuery.getLimit();
            

            StringBuffer sb = new StringBuffer();
            int pointer = 0;
            int collected = 0;
            boolean findStart = false;
            boolean completed = false;
            // Pages across the map in its iteration order as if all sets were one list. pointer is
            // the position of the current set's first id in that list, delta skips ids before
            // start in the first matching set, and later sets are read from their beginning.
            // Example: sets A{1,2,3} then B{4,5}, start 4, limit 10. A covers positions 0 to 2 and
            // is skipped; B starts at 3, so delta is 1 and only B's second id is taken.
            for (String objType : handled.keySet()) {
            	Set<Integer> idset = handled.get(objType);
            	if ((start < pointer + idset.size() && start >= pointer) || findStart) {
            		int delta = pointer > start ? 0 : start - pointer;
            		findStart = true;
            		int idx = 0;
            		for (Integer id : idset) {
            			if (idx >= delta) {
            				// completed stops the outer loop once limit ids are gathered. A limit
            				// of 0 gathers nothing, so the method returns null.
            				if (collected >= limit) {
            					completed = true;
            					break;
            				}
            				// Each id is written as type, escaped colon and id, the same type:id
            				// form that toCategory and toId read back, so the list fits inside
            				// uuid:(...).
            				sb.append(objType + "\\:" + id).append(" ");
            				collected++;
            			}
            			idx++;
            		}
            	}
            	pointer += idset.size();
            	if (completed) break;
            }

            String queryString = searchQuery.getNextChainQuery();
            SearchEngine se = searchQuery.getSearchEngine();

            // With no chain query, engine or collected ids, nothing is queried. updateResults then
            // receives null and the SearchResponse stays empty.
            if (queryString == null || se == null || (sb.toString().isEmpty())) {
                return null;
            }

            SolrQuery q = new SolrQuery();
            // The filter limits hits to the page's ids. The chain query in the main query supplies
            // the terms that highlighting marks, and the uuid part lets page ids match even where
            // those terms do not.
            q.setQuery("(" + queryString + ") or uuid:(" + sb.toString() + ")");
            q.setFilterQueries("uuid:(" + sb.toString() + ")");

            q.setHighlight(true);
            q.set("hl.fl", new String[]{"*"});
            q.setHighlightSnippets(100);
            q.setHighlightSimplePre("<B><font color=\"black\">");
            q.setHighlightSimplePost("</font></B>");
            // Fragment size 0 returns whole field values as snippets instead of fragments, with up
            // to 100 snippets per field.
            q.setHighlightFragsize(0);

            q.setFields(new String[]{"name", "uuid", "objectType", "owners", "domainid"});
            if (!se.getSearchIndexSpec().getFixedFields().isEmpty()) {
                for (String f : se.getSearchIndexSpec().getFixedFields()) {
                    q.addField(f);
                }
            }
            // Paging is already done through the id list, so Solr starts at 0 and returns at most
            // limit rows.
            q.setRows(searchQuery.getLimit());
            q.setStart(0);
            logger.debug("Query: " + q.getQuery());

            return ((EmbeddedSolrServer) se.getEngineServer()).query(q);
        }

        /**
         * Separator in rendered descriptions, used both to split the Velocity output into lines
         * and to rejoin them.
         */
        private static String splitString = "<br/>";

        /**
         * Builds the result page from the highlight query. totalRows counts all collected ids, not
         * the rows returned. Documents become SearchResults keyed by uuid. Each highlighted uuid
         * then gets its matched fields, first owner, children and a description rendered from its
         * type's template. The list is sorted by SearchResult's natural order before being stored.
         */
        @Override
        public void updateResults(SearchQuery query, QueryResponse queryResponse, SearchResponse results) {

        	if (queryResponse == null) { 
                return;
            }
            Map<String, Set<Integer>> handled = (Map<String, Set<Integer>>) query.getProps().get("PROPERTIES_VALID_UUID_MAP");
            
            int count = 0;
            for (Set<Integer> uuids : handled.values()) {
                count += uuids.size();
            }
            
            // Example: a map {Host:{1,2}, Vm:{5}} gives 3 total rows even when the page shows
            // fewer.
            results.setTotalRows(count);

            SearchIndexSpec spec = query.getSearchEngine().getSearchIndexSpec();
            List<SearchResult> searchResultsList = new ArrayList<SearchResult>();
            Map<String, SearchResult> resultsMap = new HashMap<String, SearchResult>();
            SolrDocumentList documentList = queryResponse.getResults();

            Iterator<SolrDocument> iter = documentList.iterator();
            Map<String, List> owneruuidmap = new HashMap<String, List>();
            while (iter.hasNext()) {
                SolrDocument doc = iter.next();
                String name = "";
                String domainName = "";
                String uuid = (String) doc.getFieldValue("uuid");
                String objecttype = "";
                List ownerlist = null;
                String description = "";
                        
                // resultsMap lets later steps find a result by uuid, including owners that also
                // appear on this page.
                SearchResult res = resultsMap.get(uuid);
                if (res == null) {
                    res = new SearchResult();
                    
                    Map<String, Collection<Object>> fieldValueMap = doc.getFieldValuesMap();
                    objecttype = (String) doc.getFieldValue("objectType");
                    SearchDocumentInfo docinfo = spec.getParsedDoc().get(objecttype);
  
                    if (fieldValueMap != null && !fieldValueMap.isEmpty()) {
                        for (String key : fieldValueMap.keySet()) {
                            if (key.equals("name")) {
                                name = (String) ((List) fieldValueMap.get(key)).get(0);
                            } else if (key.equals("uuid")) {
                                uuid = (String) ((List) fieldValueMap.get(key)).get(0);
                            } else if (key.equals("objectType")) {
                                objecttype = (String) ((List) fieldValueMap.get(key)).get(0);
                            } else if (key.equals("owners")) {
                                ownerlist = (List) fieldValueMap.get(key);
                            } else if (key.equals("domainid")) {
                            	// domainid is stored as a string, parsed to an int and resolved to
                            	// a domain name through DomainCache.
                            	domainName = DomainCache.getName(Integer.parseInt((String) ((List) fieldValueMap.get(key)).get(0))); 
                            }
                        }
                        // get all registered fixed fields for this doc
                        if (docinfo.getFixedFields().size() > 0) {
                            // Fixed fields are shown as matches even without a highlight.
                            // Single-valued fields take their first value; multi-valued ones take
                            // their first five joined by commas.
                            for (String key : docinfo.getFixedFields()) {
                                SearchField fieldinfo = docinfo.getSearchFields().get(key);
                                if (fieldinfo != null && fieldValueMap.containsKey(key)) {
                                    if (!fieldinfo.isMultiValued()) {
                                        res.setMatched(generateMatchedDisplayName(key, fieldinfo), (String) ((List) fieldValueMap.get(key)).get(0));
                                    } else {
                                        res.setMatched(generateMatchedDisplayName(key, fieldinfo), generateMultiValue((List) fieldValueMap.get(key)));
                                    }
                                }
                            }

                        }
                    }
                }
               
                
                // objecttype must be a type parsed into the index spec, because every step below
                // dereferences its document info.
                SearchDocumentInfo docinfo = spec.getParsedDoc().get(objecttype);
                res.setObjectType(objecttype);
                res.setObjectName(name);
                // The domain name is withheld when the type lists domainName among its hidden
                // fields.
                if (!docinfo.getHiddenFields().contains("domainName")) {
                	res.setDomainName(domainName);
                }
                // Owner lists are kept by uuid for the highlight step, which picks each result's
                // owner.
                owneruuidmap.put(uuid, ownerlist);
                // The MO id combines the type's entity class with the numeric id that
                // ACLUtilities.toId takes from the uuid.
                res.setObjectMOID(docinfo.getEntityClass() + ":" + ACLUtilities.toId(uuid));
                String objDomainId = (String) doc.getFieldValue("domainid");
                DomainCache.getName(Integer.valueOf(objDomainId));  
                if (docinfo.getJumpInfo() != null) {
                    // Jump details are copied only for types with jump info; availability depends
                    // on the object's domain and the user's RBAC scope, as decided in
                    // isJumpAvailable.
                    res.setJumpAvailable(isJumpAvailable(docinfo, objDomainId, query));
                    res.setTaskId(docinfo.getJumpInfo().getTaskId());
                    res.setFilterKey(docinfo.getJumpInfo().getFilterkey());
                    res.setEventId(docinfo.getJumpInfo().getEventId());
                    res.setSubEventId(docinfo.getJumpInfo().getSubEventId());
                }
                res.setDisplayName(docinfo.getDisplayName());
                resultsMap.put(uuid, res);
                searchResultsList.add(res);
            }

            Map<String, Map<String, List<String>>> highlights = queryResponse.getHighlighting();

            if (highlights != null && highlights.size() > 0) {
                // Only uuids that Solr returned highlighting for get matched fields and a
                // description; other results keep none.
                for (String uuid : highlights.keySet()) {
                    SearchResult res = resultsMap.get(uuid);
                    SearchDocumentInfo doc = spec.getParsedDoc().get(res.getObjectType());
                    Map<String, List<String>> level = highlights.get(uuid);
              		// Internal fields are dropped so they never appear as matched fields.
              		level.remove("owners");
              		level.remove("uuid");
              		level.remove("domainid");
                    for (String matchedKey : level.keySet()) {
                        if (doc.getHiddenFields().contains(matchedKey)) continue;
                        SearchField fieldinfo = doc.getSearchFields().get(matchedKey);
                        // A field with no SearchField falls into the multi-value branch, so its
                        // snippets are joined like a list.
                        if (fieldinfo != null && !fieldinfo.isMultiValued()) {
                            res.setMatched(generateMatchedDisplayName(matchedKey,fieldinfo), level.get(matchedKey).get(0));
                        } else {
                            res.setMatched(generateMatchedDisplayName(matchedKey,fieldinfo), generateMultiValue(level.get(matchedKey)));
                        }
                    }
                    StringBuffer desc = new StringBuffer();

                    VelocityContext ctx = new VelocityContext();
                    ctx.put("obj", res);
                    if (doc.isHasOwnner()) {
                        List ownneruuids = owneruuidmap.get(uuid);
                        if (ownneruuids != null && !ownneruuids.isEmpty()) {
                            // Only the first owner is used: the loop breaks after it whether or
                            // not its result could be built. The owner is taken from this page
                            // when present, otherwise fetched from Solr.
                            for (Iterator iterator = ownneruuids.iterator(); iterator.hasNext();) {
                                Object ownnerid = iterator.next();
                                String ownner = (String) ownnerid;
                                SearchResult ownnersr = resultsMap.get(ownner);
                                if (ownnersr == null) {
                                		ownnersr = generateSearchResult(ownner, query);
                                }
                                if (ownnersr != null) {
                                    ctx.put("ownner", ownnersr);
                                	res.setOwnnerMOID(ownnersr.getObjectMOID());
                                	SearchDocumentInfo owndocinfo = spec.getParsedDoc().get(ownnersr.getObjectType());
                                	res.setOwnnerMOcls(owndocinfo.getMoClass());
                                }
                                break;
                            }
                        }
                    }
                    
                    // Children come from a separate query on owners and reach the template as
                    // child, at most five of them.
                    if (doc.isHasChild()) {
                        List<SearchResult> srlist = generateChildUuid(uuid, query);
                        if (srlist != null && !srlist.isEmpty()) {
                            ctx.put("child", srlist);
                        }
                    }
                    
                    StringReader vtl = new StringReader(doc.getVtl());
                    StringWriter details = new StringWriter();
                    String description = "";
                    try {
                        // A false result from evaluate is turned into an exception, so both
                        // failure kinds are logged the same way and the description stays empty.
                        if (!Velocity.evaluate(ctx, details, "Search Doc Parser", vtl)) {
                            throw new Exception("Failed to generate doc details");
                        }
                        description = details.toString();
                    } catch (Exception e) {
                        logger.error("Failed on velocity.evaluate()", e);
                    }
                    // Blank lines are skipped. The first five non-blank lines form the short
                    // description and the rest form the long one, and numOFHighLights counts all
                    // non-blank lines. Example: 7 lines give 5 short, 2 long, hasMore true and a
                    // count of 7.
                    String[] lines = description.split(splitString);
                    StringBuffer longDesc = new StringBuffer();
                    StringBuffer shortDesc = new StringBuffer(); 
                    int idx = 0;
                    for (String line : lines) {
                    	if (line == null || line.trim().length() <= 0) continue;
                    	if (idx < 5) {
                    		shortDesc.append(line + splitString);
                    	} else {
                    		longDesc.append(line + splitString);
                    	}
                    	idx++;
                    }
                    res.setNumOFHighLights(idx);
                    res.setObjectDescription(shortDesc.toString());
                    if (longDesc.length() > 0) {
                    	res.setLongDescription(longDesc.toString());
                    	res.setHasMore(true);
                    }
                }
            }
            
            // Sorting uses SearchResult's natural ordering, so the final order need not follow
            // Solr's.
            Collections.sort(searchResultsList);
            results.setSearchResults(searchResultsList);
        }
 
        /**
         * Returns the field's configured display name. Otherwise it puts a space before each
         * capital of the key and capitalises the first char. Example: ipAddress gives "Ip
         * Address", while a key starting with a capital, such as Name, gives " Name" with a
         * leading space. An empty key throws in substring.
         */
        private String generateMatchedDisplayName(String matchedKey, SearchField fieldinfo) {
            if (fieldinfo != null && (fieldinfo.getDisplayName() != null && !fieldinfo.getDisplayName().isEmpty())) {
                return fieldinfo.getDisplayName();
            }
            StringBuffer sb = new StringBuffer();
            for (char c : matchedKey.toCharArray()) {
                if (Character.isUpperCase(c)) {
                    sb.append(" ");
                }
                sb.append(c);
            }
            String var = sb.toString();
            var = var.substring(0, 1).toUpperCase() + var.substring(1);

            return var;
        }

        /**
         * Fetches up to five documents that match the raw query and list uuid as an owner, under
         * the query's RBAC filter, as SearchResults that point back at the parent. Returns null
         * when none match or the query fails, so the template gets no child entry.
         */
        private List<SearchResult> generateChildUuid(String uuid, SearchQuery query) {
            try {
                List<SearchResult> retlist = new ArrayList<SearchResult>();

                SolrQuery q = new SolrQuery();
                // The replacement literal puts one backslash before each colon for Solr syntax, so
                // Host:12 becomes Host\:12.
                q.setQuery("(" + query.getRawQueryString() + ") AND owners:(" + uuid.replaceAll(":", "\\\\:") + ")");
                q.setFields(new String[]{"name", "uuid", "objectType", "domainid"});
                q.setFilterQueries(query.getRbacFilter());
                q.setRows(5);
                q.setStart(0);
                QueryResponse queryResponse = ((EmbeddedSolrServer) query.getSearchEngine().getEngineServer()).query(
                        q);
                SolrDocumentList documentList = queryResponse.getResults();

                Iterator<SolrDocument> iter = documentList.iterator();
                while (iter.hasNext()) {
                    SolrDocument doc = iter.next();
                    SearchResult ret = new SearchResult();
                    ret.setObjectType((String) doc.getFieldValue("objectType"));
                    SearchIndexSpec spec = query.getSearchEngine().getSearchIndexSpec();
                    SearchDocumentInfo docinfo = spec.getParsedDoc().get(ret.getObjectType());

                    ret.setObjectName((String) doc.getFieldValue("name"));
                    ret.setObjectMOID(docinfo.getEntityClass() + ":" +ACLUtilities.toId((String)doc.getFieldValue("uuid")));

                    if (docinfo.getJumpInfo() != null) {
                        String objDomainId = (String) doc.getFieldValue("domainid");
                        ret.setJumpAvailable(isJumpAvailable(docinfo, objDomainId, query));
                        ret.setTaskId(docinfo.getJumpInfo().getTaskId());
                        ret.setEventId(docinfo.getJumpInfo().getEventId());
                        ret.setSubEventId(docinfo.getJumpInfo().getSubEventId());
                        // Owner fields are set only for types with jump info; the owner's MO class
                        // comes from the parent uuid's category.
                        ret.setOwnnerMOID(uuid);
                        String ownerObjectType = ACLUtilities.toCategory(uuid);
                        SearchDocumentInfo ownerdocinfo = spec.getParsedDoc().get(ownerObjectType);
                        ret.setOwnnerMOcls(ownerdocinfo.getMoClass());
                        ret.setFilterKey(docinfo.getJumpInfo().getFilterkey());
                    }
                    ret.setDisplayName(docinfo.getDisplayName());
                    retlist.add(ret);
                }
                if (retlist.isEmpty()) return null;
                return retlist;
            } catch (Exception e) {
                logger.warn("Global Search get ownner failed", e);
                return null;
            }
        }

        /**
         * Tag objects can be opened only from the global domain. Other objects can be opened in
         * four cases: they live in the current domain, live in the system domain, sit in an RBAC
         * base domain while full access mode is on, or sit in an RBAC container domain. Domain ids
         * are compared as strings.
         */
        private boolean isJumpAvailable(SearchDocumentInfo docinfo, String objDomainId, SearchQuery query) {
            boolean b = false;
            if ("Tag".equals(docinfo.getObjType())) {
                return String.valueOf(DomainCache.getGlobalDomainId()).equals(query.getCurrDomain());
            }

            String systemDomainId =  String.valueOf(DomainCache.getSystemDomainId());
            if (query.getCurrDomain().equals(objDomainId) 
                    || systemDomainId.equals(objDomainId)) {
                b = true;
            } else if (query.isFullAccessMode() && query.getRbacBaseDomain().contains(objDomainId)) {
                b = true;
            } else if (query.getRbacContainerDomain() != null && query.getRbacContainerDomain().contains(objDomainId)) {
                b = true;
            }

            return b;

        }

        /**
         * Joins at most the first five values with commas and no spaces; ["a","b"] gives "a,b" and
         * an empty list gives an empty string.
         */
        private String generateMultiValue(List<String> list) {
            StringBuffer ret = new StringBuffer();

            int count = list.size() > 5 ? 5 : list.size();

            for (int i = 0; i < count; i++) {
                if (i == count - 1) {
                    ret.append(list.get(i));
                } else {
                    ret.append(list.get(i)).append(
                            ",");
                }
            }

            return ret.toString();
        }

        /**
         * Loads a single document by uuid, using the text before the first colon as an objectType
         * filter. Returns its SearchResult with jump and first-owner details, or null when nothing
         * is found or the query fails. Example: Host:12 queries uuid:Host\:12 filtered to
         * objectType Host.
         */
        private SearchResult generateSearchResult(String uuid, SearchQuery query) {
        	SearchEngine searchEngine = query.getSearchEngine();
        	SolrQuery q = new SolrQuery();
	        try {
	        	String[] tmp = uuid.split(":");
	            q.setQuery("uuid:" + uuid.replaceAll(":", "\\\\:"));
	            q.setFilterQueries(" objectType: "+tmp[0]+" ");
	            q.setFields(new String[]{"name", "uuid", "objectType", "owners", "domainid"});
	            q.setRows(1);
	            q.setStart(0);
	            QueryResponse queryResponse = ((EmbeddedSolrServer) searchEngine.getEngineServer()).query(q);
	            SolrDocumentList documentList = queryResponse.getResults();
	
	            Iterator<SolrDocument> iter = documentList.iterator();
	            if (iter.hasNext()) {
                    SolrDocument doc = iter.next();
                    SearchResult ret = new SearchResult();
                    ret.setObjectType((String) doc.getFieldValue("objectType"));
                    ret.setObjectName((String) doc.getFieldValue("name"));
                    List ownerlist = (List) doc.getFieldValuesMap().get("owners");
                    SearchIndexSpec spec = searchEngine.getSearchIndexSpec();
                    SearchDocumentInfo docinfo = spec.getParsedDoc().get(ret.getObjectType());
                    ret.setObjectMOID(docinfo.getEntityClass() + ":" + ACLUtilities.toId(uuid));
                    if (docinfo.getJumpInfo() != null) {
                        String objDomainId = (String) doc.getFieldValue("domainid");
                        ret.setJumpAvailable(isJumpAvailable(docinfo, objDomainId, query));
                        ret.setTaskId(docinfo.getJumpInfo().getTaskId());
                        ret.setEventId(docinfo.getJumpInfo().getEventId());
                        ret.setSubEventId(docinfo.getJumpInfo().getSubEventId());
                        ret.setFilterKey(docinfo.getJumpInfo().getFilterkey());
                        
                            if (ownerlist != null && !ownerlist.isEmpty()) {
                                // Only the first owner is used; its type is the owner uuid's text
                                // before the first colon.
                                for (Iterator iterator = ownerlist.iterator(); iterator.hasNext();) {
                                    Object owner = iterator.next();
                                    String owneruuid = (String) owner;
                                    ret.setOwnnerMOID(owneruuid);
                                	String ownerObjType = owneruuid.substring(0, owneruuid.indexOf(":"));
                                	SearchDocumentInfo ownerdocinfo = spec.getParsedDoc().get(ownerObjType);
                                	ret.setOwnnerMOcls(ownerdocinfo.getMoClass());
                                    break;
                                }
                            }
                    }
                    ret.setDisplayName(docinfo.getDisplayName());
                    return ret;
	            } 
	        } catch (Exception e) {
	        	logger.warn("Failed on generateSearchResult() on query: " + q.getQuery(), e);
	            return null;
	        } 
        	
        	return null;
        }        
    }

    /**
     * Returns per-type hit counts instead of results. Null comes back for an empty raw query, for
     * a query not flagged facet-count-only, and on any failure. Only the two collection passes are
     * registered, so no highlight query runs.
     */
    public List<FacetResult> getFacetCount(SearchQuery searchQuery) {
        String query = searchQuery.getRawQueryString();
        if (query == null || query.length() <= 0) {
            return null;
        }

        searchQuery.parseAndConstructQueryStr();

        if (!searchQuery.isFacetCountOnly()) return null;
        
        addHandlers(SearchOwnnerHandler.class);
        addHandlers(SearchOwnnerHandlerPhase2.class);
		try {
			return handleFacetCountRequest(searchQuery);
		} catch (Exception ex) {
			logger.error("Failed on handleFacetCountRequest()", ex);
		}
		return null;
	}

    /**
     * Runs the registered handlers the same way handleRequest does, with a SearchResponse that is
     * then discarded, and reads PROPERTIES_VALID_UUID_MAP afterwards. Returns an empty list when
     * no handler is registered.
     */
    private List<FacetResult> handleFacetCountRequest(SearchQuery query) throws Exception {
        List<FacetResult> ret = new ArrayList<FacetResult>();
        QueryResponse queryResponse = null;
        SearchResponse response = new SearchResponse();
        if (handlerList != null && handlerList.size() > 0) {
            for (Class handler : handlerList) {
                SearchTaskHandler searchSubTask = (SearchTaskHandler) handler.newInstance();
                long start = 0;
                if (logger.isDebugEnabled()) {
                    logger.warn("Running " + handler.getName());
                    start = System.currentTimeMillis();
                }
                queryResponse = searchSubTask.executeRequest(query, queryResponse);
                searchSubTask.updateResults(query, queryResponse, response);
                if (logger.isDebugEnabled()) {
                    long end = System.currentTimeMillis();
                    logger.warn("Time take " + (end - start) + " ms");
                }
            }
   
            Map<String, Set<Integer>> handled = (Map<String, Set<Integer>>) query.getProps().get("PROPERTIES_VALID_UUID_MAP");
            
            int count = 0;
            SearchIndexSpec spec = query.getSearchEngine().getSearchIndexSpec();
            // One FacetResult per type, with its id count, labelled by the type's display name or
            // by the type itself when no display name is known. The order follows the map's
            // iteration.
            for (String key : handled.keySet()) {
            		Set<Integer> uuids = handled.get(key);
            		FacetResult result = new FacetResult(); 
            		result.setObjectType(key);
                    SearchDocumentInfo docinfo = spec.getParsedDoc().get(result.getObjectType());
                    if (docinfo != null && docinfo.getDisplayName() != null) {
                    	result.setDisplayName(docinfo.getDisplayName());
                    } else {
                    	result.setDisplayName(result.getObjectType());
                    }
                    result.setCount(uuids.size());
            		ret.add(result);
            		count += uuids.size();
            }
	            // An "All" entry closes the list with the sum; {Host:{1,2}, Vm:{5}} gives Host 2,
	            // Vm 1, All 3.
	            FacetResult result = new FacetResult(); 
	            result.setObjectType("All");
	            result.setDisplayName("All");
	            result.setCount(count);
	            ret.add(result);
        }
        return ret;
    }
}
