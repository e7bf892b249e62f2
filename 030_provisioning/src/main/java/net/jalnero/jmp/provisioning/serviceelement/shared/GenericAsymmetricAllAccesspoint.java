/*
 * Asymmetric all-traffic contract holding an outer VLAN id, tied to ASYMMETRICALL through
 * TYPE_ENUM.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface GenericAsymmetricAllAccesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE> {
    EthernetAccesspointTypeEnum TYPE_ENUM = EthernetAccesspointTypeEnum.ASYMMETRICALL;

    INT_TYPE getOuter();

    void setOuter(INT_TYPE outerVlanId);

}
