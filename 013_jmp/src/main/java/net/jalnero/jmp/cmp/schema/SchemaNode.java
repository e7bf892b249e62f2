package net.jalnero.jmp.cmp.schema;

/*
 * A schema node should capture the information about a particular node in the schema tree. 
 * It should be returned by the schemaService. 
 * 
 * Every node could have some child nodes which can be retrived over the child interface of the service 
 * 
 * Every node should store general info about the node such as description, format, readonly etc. 
 * 
 * 
 */

public interface SchemaNode {

}
