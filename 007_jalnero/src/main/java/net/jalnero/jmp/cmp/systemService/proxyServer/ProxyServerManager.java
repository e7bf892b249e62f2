/*
 * Proxy settings are added, edited and deleted with an ApiContext, read back as a single
 * ProxyServerTO, and checked for reachability by a ping that returns a boolean or throws.
 */
package net.jalnero.jmp.cmp.systemService.proxyServer;

import net.jalnero.jmp.ApiContext;

/**
 * ProxyServerManager (PSM) is used for managing the proxy server settings.
 *
 */
public interface ProxyServerManager {

	void addProxyServer(ProxyServerTO proxyServerTO, ApiContext ctx);
	void editProxyServer(ProxyServerTO proxyServerTO, ApiContext ctx);
	void deleteProxyServer(ProxyServerTO proxyServerTO, ApiContext ctx);
	/**
	 * Unlike the other removal call, this one takes no transfer object and no ApiContext.
	 */
	void deleteAllProxyServer();
	ProxyServerTO getProxyServer();
	boolean pingProxyServer(ProxyServerTO proxyServerTO) throws Exception;
}
