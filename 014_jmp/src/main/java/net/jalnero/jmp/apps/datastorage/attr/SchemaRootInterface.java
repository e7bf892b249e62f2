/*
 * Methods a schema root exposes: its name, schema, path, node separator, related attributes and
 * category high-level loading info.
 */
package net.jalnero.jmp.apps.datastorage.attr;

public interface SchemaRootInterface {
	String getNodeSeparator();
	void setCategoryHighLevelLoadingInfo(
			CategoryHighLevelLoadingInfo info);
	String getName ();
	AttrSchema getSchema ();
	AttrPath getPath ();
	Attribute getRelatedAttribute (String relSchemaName, boolean fromKeyAttr);
	CategoryHighLevelLoadingInfo getCategoryHighLevelLoadingInfo();
    
}
