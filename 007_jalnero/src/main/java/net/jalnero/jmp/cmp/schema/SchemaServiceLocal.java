/*
 * Adds no methods to SchemaService; it gives the same operations a second interface type.
 */
package net.jalnero.jmp.cmp.schema;

public interface SchemaServiceLocal
    extends SchemaService
{
}
