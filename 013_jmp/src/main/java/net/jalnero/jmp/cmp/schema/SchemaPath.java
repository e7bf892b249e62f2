package net.jalnero.jmp.cmp.schema;

/*
 * 
 * Interface to return the schema path.each node in this tree is also schema node.
 *
 */

public interface SchemaPath {

}
