/*
 * Local view of SchemaMgrIf that declares no extra methods.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

public interface SchemaMgrIfLocal extends SchemaMgrIf {
}
