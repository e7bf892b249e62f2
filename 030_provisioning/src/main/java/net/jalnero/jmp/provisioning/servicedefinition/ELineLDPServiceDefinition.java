package net.jalnero.jmp.provisioning.servicedefinition;

import net.jalnero.jmp.provisioning.common.ServiceDefinition;
import net.jalnero.jmp.provisioning.servicedefinition.dto.elineldp.ELineLDPServiceElementValue;
import net.jalnero.jmp.provisioning.shared.TopoTypeEnum;

/**
 * Service definition for ELineLDP service will serve as the entry point
 * for this service to return it many connectivity parts and also the
 * service elements will be returned from this. e.g ELINEMartini Service
 */

public class ELineLDPServiceDefinition extends ServiceDefinition {

    /**
     * Changing this value breaks deserialization of instances serialized earlier.
     */
    private static final long   serialVersionUID = -3106855233096046929L;

    public static final String   SERVICETYPE = "ELINEMartini";

    public ELineLDPServiceDefinition() {
        super();

    }

    /**
     * Casts the inherited seData. Throws ClassCastException if the stored value is not an
     * ELineLDPServiceElementValue.
     */
    @Override
    public ELineLDPServiceElementValue getSeData() {
        return (ELineLDPServiceElementValue) super.seData;
    }

    /**
     * @param seData
     *            the seData to set
     */
    public void setSeData(ELineLDPServiceElementValue seData) {
        super.seData = seData;
    }

    @Override
    public String getServiceDefinitionType() {
        return SERVICETYPE;
    }

    /**
     * Always point-to-point, regardless of the connectivity definition.
     */
    @Override
    public TopoTypeEnum getTopoType() {
        return TopoTypeEnum.POINT2POINT;
    }

    /**
     * Only delegates to the superclass; behaviour is unchanged.
     */
    @Override
    public String getName() {
        return super.getName();
    }

}
