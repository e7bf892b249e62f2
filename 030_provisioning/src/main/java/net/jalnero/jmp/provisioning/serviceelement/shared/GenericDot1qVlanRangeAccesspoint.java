/*
 * Dot1q range contract tied to DOT1QRANGE through TYPE_ENUM, holding the start and end VLAN ids of
 * a range as INT_TYPE.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface GenericDot1qVlanRangeAccesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE> {
    EthernetAccesspointTypeEnum TYPE_ENUM = EthernetAccesspointTypeEnum.DOT1QRANGE;

    INT_TYPE getVlanIdRangeStart();

    void setVlanIdRangeStart(INT_TYPE startVlanId);

    INT_TYPE getVlanIdRangeEnd();

    void setVlanIdRangeEnd(INT_TYPE endVlanId);
}
