/*
 * A separate type for the proxy server operations that adds no methods of its own.
 */
package net.jalnero.jmp.cmp.systemService.proxyServer;

public interface ProxyServerManagerLocal extends ProxyServerManager {}
