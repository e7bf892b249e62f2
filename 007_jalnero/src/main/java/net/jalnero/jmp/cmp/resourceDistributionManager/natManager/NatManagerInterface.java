package net.jalnero.jmp.cmp.resourceDistributionManager.natManager;

import java.util.Map;

import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNATConfigurationDetailMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNATServiceEnum;

/**
 * The NAT configuration of the fabric nodes (bean "cmp.NatManagerEJB").
 */
public interface NatManagerInterface {
    /** The NAT details of each fabric node for the service, keyed by node name. */
    public Map<String, FabricNATConfigurationDetailMO> getNattedMap(FabricNATServiceEnum service);
}
