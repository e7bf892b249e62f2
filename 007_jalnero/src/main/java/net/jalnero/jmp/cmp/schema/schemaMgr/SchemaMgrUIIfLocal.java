/*
 * Local view of SchemaMgrUIIf that declares nothing more.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

public interface SchemaMgrUIIfLocal extends SchemaMgrUIIf {
	
}
