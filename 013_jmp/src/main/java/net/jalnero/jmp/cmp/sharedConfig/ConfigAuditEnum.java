/*
 * Two-valued configuration status: either in sync or out of sync.
 */
package net.jalnero.jmp.cmp.sharedConfig;

public enum ConfigAuditEnum {
	IN_SYNC,OUT_OF_SYNC;
}
