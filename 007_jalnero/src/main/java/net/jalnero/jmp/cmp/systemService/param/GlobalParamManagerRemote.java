/*
 * Extends GlobalParamManager without adding methods, so it offers exactly the same get and set
 * operations.
 */
package net.jalnero.jmp.cmp.systemService.param;

public interface GlobalParamManagerRemote extends GlobalParamManager {}
