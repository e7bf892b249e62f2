/*
 * Declares the operations on schemas. Nodes and their children are looked up by a SchemaIdentifier
 * plus a path, and schemas are persisted from an object, a name or a plugin. Other operations
 * check whether a schema is present or ready for a plugin, list device schemas, and gather node
 * information for indexing between a root depth and a maximum depth.
 */
package net.jalnero.jmp.cmp.schema;

import java.util.List;

import net.jalnero.jmp.apps.datastorage.attr.SchemaPluginInfo;

public interface SchemaService {

    SchemaNode getSchemaNode(SchemaIdentifier schemaIdentifier, String path);

    SchemaNode[] getChildren(SchemaIdentifier schemaIdentifier, String path);

    Schema getSchema(String name);

    void persistSchema(Schema schema);

    /**
     * Overloads persistSchema with a String argument in place of a Schema object.
     */
    void persistSchema(String dmiSchemaInfoByName);

    void persistPluginSchema(String pluginName, boolean force);

    boolean isSchemaInProgress();

    boolean checkSchema(SchemaIdentifier aSchemaIdentifier, SchemaPluginInfo aPluginInfo);
    
    boolean isSchemaReady(SchemaIdentifier aSchemaIdentifier, SchemaPluginInfo aPluginInfo);
    /*
     * Start weakify timer for schema for a unique name or identifier. Can be plugin name or schema path for example
     */
    void startWeakifyTimer(String uniqName);
    
    List<SchemaIdentifier> getDeviceSchemas();
    
    List<SchemaNodeForIndexerInfo> getSchemaNodesForIndexerInfo (SchemaIdentifier schemaIdentifier, int rootDepth, int maxDepth);
    
    boolean persistSchemaEntryOnly (String pluginName, SchemaPluginInfo aPluginInfo);
    
    void cleanFinderMap(String key);

}
