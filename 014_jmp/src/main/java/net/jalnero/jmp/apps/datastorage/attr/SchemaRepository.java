/*
 * Process-wide schema registry. Its lookup maps are static synchronized maps shared by every
 * instance, and a lazily created singleton answers getSchema through getSchemaR from
 * SchemaRepositoryCommon. Registering a sub-category records the attribute by name and adds the
 * attribute's first child to its schema.
 */
package net.jalnero.jmp.apps.datastorage.attr;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Schema repository holding the loaded schemas, sub-categories and
 * include attribute paths.
 */
public class SchemaRepository extends SchemaRepositoryCommon implements SchemaRepositoryInterface {
	
    /**
     * Package-private so other classes in this package can reach it; getSchemaLookup hands it to
     * the common base.
     */
    static final Map schemaLookup =
        Collections.synchronizedMap (new HashMap ());
    private static final Map<String, Attribute> subcategoryLookup =
        Collections.synchronizedMap (new HashMap<String, Attribute> ());
    
    /**
     * key: Attribute, value: The path of root attribute of the schema to which key Attribute belongs.
     */
    private static final Map includeAttrPathLookup =
        Collections.synchronizedMap (new HashMap ());

    /**
     * volatile makes the double-checked creation in instance() publish a fully built object to
     * other threads.
     */
    protected static volatile SchemaRepository instance = null;

	@Override
	protected Map getSchemaLookup () {
		return schemaLookup;
	}
	
	protected Map getSubcategoryMap () {
		return subcategoryLookup;
	}

    public static SchemaRepository instance () {
    	SchemaRepository result = instance;
        if (result == null) {
          // The second read under the class lock stops two threads that both saw null from
          // creating two repositories.
          synchronized(SchemaRepository.class) {
            result = instance;
            if (result == null)
              result = instance = new SchemaRepository ();
          }
        }
    	return instance;
    }

    public static AttrSchema getSchema (String identifier) {
        return instance ().getSchemaR (identifier);
    }

    public static AttrSchema getSchema (String identifier, AttrSchemaBuilder attrSchemaBuilder) {
        return instance ().getSchemaR (identifier, attrSchemaBuilder);
    }
    
    /**
     * Registers a sub-category attribute and adds the sub-category to its schema.
     * @param subCategoryName
     * @param subCategoryAttribute
     */
    /*package*/ static void setSubCategoryMap (String subCategoryName, Attribute subCategoryAttribute)
    {
        // A repeated name replaces the earlier attribute in the lookup. The schema receives child
        // 0, so the attribute needs at least one child.
        subcategoryLookup.put(subCategoryName, subCategoryAttribute);   
        // put each sub-category
        subCategoryAttribute.getSchema().addSubcategory (subCategoryName, subCategoryAttribute.getChild(0));
    }
    
    /* get sub-category attribute directly */
    public static Attribute getSubCategoryAttribute (String subCategoryName) {
    	return subcategoryLookup != null ? subcategoryLookup.get(subCategoryName) : null;
    }
    
    public static AttrPath getSubCategoryPath (String subCategoryName) {
    	return getSubCategoryAttribute(subCategoryName) != null ? getSubCategoryAttribute(subCategoryName).getPath() : null;
    }
       
    public static void setIncludeAttrPathLookup (Attribute parentAttr, String rootAttrPathString) {
    	includeAttrPathLookup.put (parentAttr, rootAttrPathString);
    }
    
    /**
     * Returns the live synchronized map, so iterating it needs a synchronized block on the map
     * itself.
     */
    public static Map getIncludeAttrPathLookup () {
    	return includeAttrPathLookup;
    }

}
