/*
 * Declares the schema operations. These are node and child lookup by schema identifier and path,
 * and persisting schemas from an object, a path or a plugin id, with a separate synchronous
 * variant. The contract also covers in-progress and readiness checks, and paging of nodes for
 * indexing by level and start index. Callers reach an implementation through SchemaServiceLocator.
 */
package net.jalnero.jmp.cmp.schema;

import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.SchemaPluginInfo;

public interface SchemaService
{
    SchemaNode getSchemaNode(
            SchemaIdentifier id
            , String path
    );

    SchemaNode[] getChildren(
        SchemaIdentifier id
        , String path
    );

    Schema getSchema(String name);

    void persistSchema(Schema sa);
    void persistSchema(String path, boolean schemaCheck);
    void persistPluginSchema(String schemaId, boolean forceUpdate);
    void persistPluginSchemaSync(String schemaId);

    public boolean isSchemaInProgress();

    public boolean checkSchema(SchemaIdentifier id, SchemaPluginInfo info);
    public boolean isSchemaReady(SchemaIdentifier id, SchemaPluginInfo info);

    public void startWeakifyTimer(String anOptionalAdmSchemaPathRoot);
    List<SchemaIdentifier> getDeviceSchemas();
  
    List<SchemaNodeForIndexerInfo> getSchemaNodesForIndexerInfo(SchemaIdentifier id, int level, int startIndx);
    boolean persistSchemaEntryOnly(String schemaName, SchemaPluginInfo info);
    public void cleanFinderMap(String finderMapKey);
	public boolean isSchemaIndexedAlready(String anOptFileName);


}
