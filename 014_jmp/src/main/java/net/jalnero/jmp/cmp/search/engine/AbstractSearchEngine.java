/*
 * Base for search engines that holds the SearchIndexSpec; SolrSearchEngine reads it to map tracked
 * tables to object types.
 */
package net.jalnero.jmp.cmp.search.engine;

import net.jalnero.jmp.cmp.search.global.SearchEngine;
import net.jalnero.jmp.cmp.search.indexer.global.SearchIndexSpec;

public abstract class AbstractSearchEngine<ENGINE, INPUT, OUTPUT> implements SearchEngine<ENGINE, INPUT, OUTPUT> {
	private SearchIndexSpec spec;

	@Override
	public SearchIndexSpec getSearchIndexSpec() {
		return spec;
	}

	public void setSearchIndexSpec(SearchIndexSpec spec) {
		this.spec = spec;
	}

}
