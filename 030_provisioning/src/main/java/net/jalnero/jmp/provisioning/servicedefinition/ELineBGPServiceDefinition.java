package net.jalnero.jmp.provisioning.servicedefinition;

import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elinebgp.ELineBGPServiceElementValue;
import net.jalnero.jmp.provisioning.shared.TopoTypeEnum;

/**
 * Service definition for ELineBGP service will serve as the entry point for
 * this service to return it many connectivity parts and also the service
 * elements will be returned from this. e.g ELINEKompella Service
 */

public class ELineBGPServiceDefinition extends ServiceDefinition {

    /**
     * Changing this value breaks deserialization of instances serialized earlier.
     */
    private static final long   serialVersionUID = -7720240813695870764L;

    public static final String   SERVICETYPE = "ELINEKompella";

    public ELineBGPServiceDefinition() {
        super();

    }

    /**
     * Casts the inherited seData. Throws ClassCastException if the stored value is not an
     * ELineBGPServiceElementValue.
     */
    @Override
    public ELineBGPServiceElementValue getSeData() {
        return (ELineBGPServiceElementValue) super.seData;
    }

    /**
     * @param seData
     *            the seData to set
     */
    public void setSeData(ELineBGPServiceElementValue seData) {
        super.seData = seData;
    }

    @Override
    public String getServiceDefinitionType() {
        return SERVICETYPE;
    }

    /**
     * Always returns null, so callers must not rely on a topology type for this service.
     */
    @Override
    public TopoTypeEnum getTopoType() {
        return null;
    }

}
