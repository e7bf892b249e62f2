/*
 * Contract for registering schemas by identifier and fetching them, optionally through a given
 * builder.
 */
package net.jalnero.jmp.apps.datastorage.attr;

public interface SchemaRepositoryInterface {
	void registerSchema (String identifier, AttrSchema attrSchema);
	AttrSchema getSchemaR (String identifier);
	AttrSchema getSchemaR (String identifier, AttrSchemaBuilder attrSchemaBuilder);
}
