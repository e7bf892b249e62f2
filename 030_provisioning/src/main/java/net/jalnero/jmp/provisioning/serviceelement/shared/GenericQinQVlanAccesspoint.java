/*
 * Single QinQ contract tied to QINQSINGLE through TYPE_ENUM, holding an outer and an inner VLAN
 * id.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface GenericQinQVlanAccesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE> {
    EthernetAccesspointTypeEnum TYPE_ENUM = EthernetAccesspointTypeEnum.QINQSINGLE;

    INT_TYPE getOuter();

    void setOuter(INT_TYPE outerVlanId);

    void setInner(INT_TYPE innerVlanId);

    INT_TYPE getInner();
}
