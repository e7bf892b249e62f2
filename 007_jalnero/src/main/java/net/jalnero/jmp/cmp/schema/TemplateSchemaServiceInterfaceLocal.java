/*
 * Adds no methods to TemplateSchemaServiceInterface; it gives the same operations a second
 * interface type.
 */
package net.jalnero.jmp.cmp.schema;

public interface TemplateSchemaServiceInterfaceLocal extends
		TemplateSchemaServiceInterface {

}
