/*
 * VLAN access point contract that adds interface details to the base accessors. These are a native
 * VLAN id, an interface name, an MTU, an encapsulation code and string, and the start and end of a
 * VLAN pool range.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface GenericVlanAccesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE>
        extends GenericAccesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE> {
    INT_TYPE getNativeVlanId();

    void setNativeVlanId(INT_TYPE nativeVlanId);
    
    STRING_TYPE getIfName();
    
    void setIfName(STRING_TYPE ifName);

    /**
     * The interface MTU uses LONG_TYPE, while the base mtu uses INT_TYPE.
     */
    LONG_TYPE getIfMtu();
    
    void setIfMtu(LONG_TYPE ifMtu);

    SHORT_TYPE getIfEncapsulation();
    
    void setIfEncapsulation(SHORT_TYPE ifEncapsulation);

    STRING_TYPE getIfEncapString();

    void setIfEncapString(STRING_TYPE encapString);

    void setVlanPoolRangeStart(INT_TYPE vlanPoolStart);

    INT_TYPE getVlanPoolRangeStart();

    void setVlanPoolRangeEnd(INT_TYPE vlanPoolEnd);

    INT_TYPE getVlanPoolRangeEnd();
}
