package net.jalnero.jmp.jive.inventory;

import java.util.Collection;

/**
 * The virtual networks under management.
 */
public interface VNetworkManagerIfc {

    /**
     * Returns every stored network in id order, or an empty collection when there are none.
     */
    Collection<VNetworkMO> getAvailableVNetworks();
}
