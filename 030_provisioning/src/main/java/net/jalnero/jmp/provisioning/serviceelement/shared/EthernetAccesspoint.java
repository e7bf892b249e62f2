/*
 * Access point that reports which Ethernet access point kind it is.
 */
package net.jalnero.jmp.provisioning.serviceelement.shared;

public interface EthernetAccesspoint extends Accesspoint {
    EthernetAccesspointTypeEnum getTypeEnum();
}
