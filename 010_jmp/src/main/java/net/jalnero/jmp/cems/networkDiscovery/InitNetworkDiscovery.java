package net.jalnero.jmp.cems.networkDiscovery;

import net.jalnero.jmp.cmp.systemService.security.InitManager;

/**
 * The interface for Network Discovery initialization
 * 
 */
public interface InitNetworkDiscovery extends InitManager {

}
