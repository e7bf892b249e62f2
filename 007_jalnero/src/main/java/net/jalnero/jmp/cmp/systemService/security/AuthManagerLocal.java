/*
 * A separate type for the authorization contract that adds no methods of its own.
 */
package net.jalnero.jmp.cmp.systemService.security;

public interface AuthManagerLocal extends AuthManager {

}
