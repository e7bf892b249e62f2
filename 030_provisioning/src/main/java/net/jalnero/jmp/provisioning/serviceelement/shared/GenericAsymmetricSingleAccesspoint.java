/*
 * Asymmetric single-VLAN contract holding one VLAN id, tied to ASYMMETRICSINGLE through TYPE_ENUM.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface GenericAsymmetricSingleAccesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE> {
    EthernetAccesspointTypeEnum TYPE_ENUM = EthernetAccesspointTypeEnum.ASYMMETRICSINGLE;

    INT_TYPE getVlanId();

    void setVlanId(INT_TYPE vlanId);


}
