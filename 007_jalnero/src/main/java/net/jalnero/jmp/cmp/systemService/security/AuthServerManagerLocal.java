/*
 * A separate type for remote authentication server management that adds no methods of its own.
 */
package net.jalnero.jmp.cmp.systemService.security;

public interface AuthServerManagerLocal extends AuthServerManager {}
