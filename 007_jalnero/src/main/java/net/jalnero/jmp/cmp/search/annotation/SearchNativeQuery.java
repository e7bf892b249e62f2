package net.jalnero.jmp.cmp.search.annotation;

/**
 * Use this annotation to customize the search index query
 */
public @interface SearchNativeQuery {

	/**
	 * the query name for lookup in SQL transformation.
	 */
	String name();
	
	/**
	 * The table name list to build solr relations if any.
	 */
	String[] table();

	/**
	 * The SQL to be parsed for looking up field information to build
	 * a solr document
	 */
	String sql();
}
