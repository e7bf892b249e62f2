/*
 * Asymmetric range contract tied to ASYMMETRICRANGE through TYPE_ENUM. It holds an outer VLAN id
 * plus the start and end of an inner VLAN range, each as INT_TYPE.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface GenericAsymmetricRangeAccesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE> {
    EthernetAccesspointTypeEnum TYPE_ENUM = EthernetAccesspointTypeEnum.ASYMMETRICRANGE;

    INT_TYPE getOuter();

    void setOuter(INT_TYPE outerVlanId);

    INT_TYPE getInnerRangeStart();

    void setInnerRangeStart(INT_TYPE startVlanId);

    INT_TYPE getInnerRangeEnd();

    void setInnerRangeEnd(INT_TYPE endVlanId);

}
