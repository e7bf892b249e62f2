/*
 * Port-based contract that adds no accessors to the base set and ties the type to PORT_TO_PORT
 * through TYPE_ENUM.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface GenericPortBasedAccesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE>
        extends GenericAccesspoint<STRING_TYPE, SHORT_TYPE, INT_TYPE, LONG_TYPE> {
    EthernetAccesspointTypeEnum TYPE_ENUM = EthernetAccesspointTypeEnum.PORT_TO_PORT;

}
