package net.jalnero.jmp.provisioning.servicedefinition;

import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.l3vpn.L3VPNServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.serviceelement.shared.L3VPNTypeEnum;
import net.jalnero.jmp.provisioning.shared.TopoTypeEnum;

/**
 * Service definition for L3VPN service will serve as the entry point
 * for this service to return it many connectivity parts and also the
 * service elements will be returned from this. e.g L3VPNService
 */

public class L3VPNServiceDefinition extends ServiceDefinition {

    /**
     * Changing this value breaks deserialization of instances serialized earlier.
     */
    private static final long   serialVersionUID = -1246274113265765130L;

    public static final String   SERVICETYPE = "L3VPN";

    public L3VPNServiceDefinition() {
        super();
    }

    @Override
    public String getServiceDefinitionType() {
        return SERVICETYPE;
    }

    /**
     * Compares enum codes rather than identity. Full mesh and the one- and two-interface hub-spoke
     * variants each map to their own topology type. Any other type returns null.
     */
    @Override
    public TopoTypeEnum getTopoType() {
        if (this.getServiceTopoloy().code() == L3VPNTypeEnum.FULL_MESH.code()) {
            return TopoTypeEnum.FULLMESH;

        }
        else if (this.getServiceTopoloy().code() == L3VPNTypeEnum.HUB_SPOKE_1_INTERFACE.code()) {
            return TopoTypeEnum.HUBSPOKE1INTF;
        }
        else if (this.getServiceTopoloy().code() == L3VPNTypeEnum.HUB_SPOKE_2_INTERFACE.code()) {
            return TopoTypeEnum.HUBSPOKE2INTF;
        }
        return null;
    }

    /**
     * Assumes the connectivity definition is an L3VPNServiceConnectivityDefinition. Any other type
     * throws ClassCastException, and a null definition throws NullPointerException.
     */
    public L3VPNTypeEnum getServiceTopoloy() {
        L3VPNServiceConnectivityDefinition def = (L3VPNServiceConnectivityDefinition) getConnectivityDefinition();
        return def.getTypeEnum();
    }

}
