/*
 * QinQ all-traffic contract holding an outer VLAN id, tied to QINQNORANGE through TYPE_ENUM.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface GenericQinQAllAccesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE> {
    EthernetAccesspointTypeEnum TYPE_ENUM = EthernetAccesspointTypeEnum.QINQNORANGE;

    INT_TYPE getOuter();

    void setOuter(INT_TYPE outerVlanId);

}
