package net.jalnero.jmp.cmp.schema.schemaMgr;

/**
 * A repository that device schemas are read from; each kind of source adds its own operations.
 */
public interface SchemaSource {
}
