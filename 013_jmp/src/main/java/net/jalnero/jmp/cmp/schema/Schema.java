package net.jalnero.jmp.cmp.schema;

/*
 * A schema should capture the information about a particular version and device family
 * Its parent node is the schema node, there could be more than 1 schema node attached to a particular schema. 
 * 
 * It should be returned by the schemaService which contains the interface to get schemaNode 
 * 
 * Every schema should store general information to uniquely identify the schema such as device family and schema version.  
 *  
 * 
 */

public interface Schema {

}
