/*
 * Dot1q single-VLAN contract holding one VLAN id, tied to DOT1QSINGLE through TYPE_ENUM.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface GenericDot1qVlanAccesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE> {
    EthernetAccesspointTypeEnum TYPE_ENUM = EthernetAccesspointTypeEnum.DOT1QSINGLE;

    INT_TYPE getVlanId();

    void setVlanId(INT_TYPE vlanId);

}
