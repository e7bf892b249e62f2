package net.jalnero.jmp.cmp.search.datahandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;

/**
 * Base for handlers that build Solr documents: it runs the fixed default steps and then the
 * subclass plugins in the order they were added.
 */
public abstract class CoreSearchDataHandler implements DataHandler {

	List<DataHandlePlugin> dataHandlePlugins = new ArrayList<DataHandlePlugin>();

	/**
	 * Called from the constructor, before any subclass fields are set; the implementation must not
	 * rely on them.
	 */
	protected abstract void appendDataHandlePlugins();

	public CoreSearchDataHandler() {
		appendDataHandlePlugins();
	}

	/**
	 * Add given data handle plug in to current plugin list.
	 * <p>
	 * Implementation should call this method to build customized plugin chain.
	 */
	protected void addDataHandlePlugin(DataHandlePlugin plugin) {
		getPlugins().add(plugin);
	}

	/**
	 * Get all plugins
	 * 
	 */
	private List<DataHandlePlugin> getPlugins() {
		return dataHandlePlugins;
	}

	/**
	 * Create Solr documents: run the default handlers, then the registered
	 * plugins in order.
	 * 
	 */
	@Override
	public Collection<AbstractSolrDocument> createSearchDocument(SearchUnit su) {
		if (su == null) {
			return null;
		}
		Collection<AbstractSolrDocument> solrDocs = runDefaultHandler(null, su);
		// With no documents the plugins are skipped, and null or empty is returned as is.
		if (solrDocs != null && !solrDocs.isEmpty()) {
			for (DataHandlePlugin plugin : getPlugins()) {
				solrDocs = plugin.handleSolrDocuments(solrDocs, su);
			}
		}
		return solrDocs;
	}

	/**
	 * Order matters: the base plugin creates the docs, tags come next, and the permission-label
	 * step runs last.
	 */
	private Collection<AbstractSolrDocument> runDefaultHandler(Collection<AbstractSolrDocument> solrDocs, SearchUnit su) {
		// generate solr document with base handler
		solrDocs = new BaseDataHandlePlugin().handleSolrDocuments(solrDocs, su);

		// handle tags
		if (su.getDoc().isHasRBAC() || su.getDoc().isHasTagging()) {
			if (solrDocs != null && !solrDocs.isEmpty()) {
				solrDocs = new TagDataHandlePlugin().handleSolrDocuments(solrDocs, su);
			}
		}
		
		// handle inherited permission label
		if (solrDocs != null) {
			solrDocs = new InheritedPermissionLabelDataHandlerPlugin().handleSolrDocuments(solrDocs, su);
		}

		return solrDocs;
	}
}
