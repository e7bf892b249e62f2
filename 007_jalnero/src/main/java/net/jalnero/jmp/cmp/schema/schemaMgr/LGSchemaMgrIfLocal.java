/*
 * Local view of LGSchemaMgrIf that declares no extra methods.
 */
package net.jalnero.jmp.cmp.schema.schemaMgr;

public interface LGSchemaMgrIfLocal extends LGSchemaMgrIf {
}
