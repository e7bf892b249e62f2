package net.jalnero.jmp.cmp.search.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Define search index information for a Java Bean. This information is used 
 * when generating Solr documents, so that search results can be displayed
 * correctly. 
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SearchIndexInfo {

	/**
	 * The objectType is used for populating search object column in the search
	 * results and is also used to determine whether the search result object
	 * passes the filter specified.
	 */
	public String objectType();
	
	/**
	 * The dispayName will be displayed in the result filter and jump to
	 * specified help topic when clicked displayName will be used as a key to
	 * get the real name/topic id from expertProperties.xml. If the real
	 * name/topic id isn't found, displayName will be used instead. In that case
	 * _BASE should be used. If not, the help topic will mismatch the display
	 * name's context.
	 */
	public String displayName();

	/**
	 * Class name of a data handler to be invoked after the search object is 
	 * re-hydrated.
	 * @return
	 */
	public String dataHandler() default "";

	/**
	 * The class name of the managed objects that associated with this search
	 * object type. The managed objects should be of the same type, or the first
	 * class managed object in the search document creation routine.
	 */
	public String moClass();

	/**
	 * The entity class name associated with this search object type. The
	 * entities should be of the same type, or the first class entity in the
	 * search document creation routine.
	 */
	public String entityClass();

	/**
	 * Jump-to information
	 * 
	 * @return
	 */
	public JumpInfo jumpInfo();

	/**
	 * Determine the general ownner type of this search object for RBAC and 
	 * owner based filtering.
	 */
	public boolean hasOwnner() default true;

	/**
	 * The RBAC ownner type column information. This is needed for solr
	 * filtering.
	 */
	public String[] ownnerType() default {};

	/**
	 * Indicate if the search object has child objects. By default, this is set 
	 * to false.
	 */
	public boolean hasChild() default false;

	/**
	 * Indicate if the search object is taggable. By default, this is set to 
	 * false.
	 */
	public boolean tagging() default false;

	/**
	 * Indicate if the parent managed object is sturctured to be RBAC enabled. By 
	 * default, this is set to false.
	 */
	public boolean rbac() default false;

	/**
	 * A parent table name. This is needed to query DB for tag information.
	 */
	public String taggableTable() default "";
	
	/**
	 * Specify search object's sources of change. Tracked changes will be used
	 * to trigger re-hydration of the search object.
	 * @return
	 */
	public DbChangeListener[] onDbChange();

	/**
	 * These are fixed value fields put into Solr documents to be indexed..
	 */
	public String[] fixedFields() default {};

	/**
	 * These are field names that are excluded from search result page.
	 * This only affects search result page. These hidden fields can still 
	 * be searched.
	 */
	public String[] hiddenFields() default {};

	/**
	 * A vtl template for converting a managed object to a solr document.
	 */
	public String vtl();
}
