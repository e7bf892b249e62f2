/*
 * Binds a VPLS service definition to its typed value object and topology. The seData inherited
 * from ServiceDefinition is narrowed to ELanVPLSServiceValue, and getTopoType derives the topology
 * from the connectivity definition, which must be a VPLSServiceConnectivityDefinition.
 */
package net.jalnero.jmp.provisioning.servicedefinition;

import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elan.ELanVPLSServiceValue;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.elan.VPLSServiceConnectivityTypeEnum;
import net.jalnero.jmp.provisioning.shared.TopoTypeEnum;

/**
 * Service definition for VPLS service. includes the Connectivity elements and the service elements needed
 */

public class ELanVPLSServiceDefinition extends ServiceDefinition {

    private static final long   serialVersionUID = -5753437925678299826L;

    /**
     * Returned by getServiceDefinitionType to identify this kind of definition.
     */
    public static final String   SERVICETYPE = "VPLS";

    public ELanVPLSServiceDefinition() {
        super();

    }

    @Override
    public ELanVPLSServiceValue getSeData() {
        // The cast throws ClassCastException if seData was assigned another type through the
        // superclass.
        return (ELanVPLSServiceValue) super.seData;
    }

    /**
     * @param seData
     *            the seData to set
     */
    public void setSeData(ELanVPLSServiceValue seData) {
        super.seData = seData;
    }

    @Override
    public String getServiceDefinitionType() {
        return SERVICETYPE;
    }

    @Override
    public TopoTypeEnum getTopoType() {
        // Compares code() values. BGP_FULL_MESH maps to MULTIPOINT2MULTIPOINT and BGP_HUB_SPOKE
        // maps to POINT2MULTIPOINT, with getServiceTopoloy called again for each branch.
        if (this.getServiceTopoloy().code() == VPLSServiceConnectivityTypeEnum.BGP_FULL_MESH.code()) {
            return TopoTypeEnum.MULTIPOINT2MULTIPOINT;

        }
        else if (this.getServiceTopoloy().code() == VPLSServiceConnectivityTypeEnum.BGP_HUB_SPOKE.code()) {
            return TopoTypeEnum.POINT2MULTIPOINT;
        }
        // Any other connectivity type yields null, so callers must allow for a missing topology.
        return null;
    }

    public VPLSServiceConnectivityTypeEnum getServiceTopoloy() {
        // Another kind of connectivity definition throws ClassCastException here, and a null one
        // fails with NullPointerException at getTypeEnum.
        VPLSServiceConnectivityDefinition def = (VPLSServiceConnectivityDefinition) getConnectivityDefinition();
        return def.getTypeEnum();
    }

    public void setNormalizedVlan() {
    }

}
