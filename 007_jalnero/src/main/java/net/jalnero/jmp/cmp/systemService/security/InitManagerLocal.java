/*
 * Extends InitManager without adding methods; only the type itself is new.
 */
package net.jalnero.jmp.cmp.systemService.security;

public interface InitManagerLocal extends InitManager {}
