package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.io.Serializable;

/**
 * A fabric node as the device rebalancing service reports it.
 */
public class DeviceFabricNodeDO implements Serializable {

    /**
     * Fixed at 1L. Keep it when fields are added so earlier serialized instances still load.
     */
    private static final long serialVersionUID = 1L;
}
