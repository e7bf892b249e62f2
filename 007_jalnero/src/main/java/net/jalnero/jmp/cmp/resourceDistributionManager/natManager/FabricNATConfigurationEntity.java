/*
 * JPA entity mapped to the FabricNATConfiguration table; each row pairs a node name and a service
 * with translated IPv4 and IPv6 addresses and ports, all kept as strings, and toMO copies a row
 * into the detail object that NatManagerBean returns.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.natManager;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNATConfigurationDetailMO;
import net.jalnero.jmp.cmp.resourceDistributionManager.FabricNATServiceEnum;

/**
 * Stored NAT setting of one fabric node for one service: the translated IPv4 and IPv6 addresses and ports.
 */
@Entity
@Table(name = "FabricNATConfiguration")
public class FabricNATConfigurationEntity
{
    /**
     * Generated surrogate key; toMO does not copy it, so holders of the detail object see only
     * node name and service.
     */
    @Id @GeneratedValue int id;
    /**
     * Package-private so NatManagerBean can key its map by nodeName directly; two rows with the
     * same node and service end up as whichever was put last.
     */
    String nodeName;
    /**
     * Stored as the constant's name, so renaming a FabricNATServiceEnum constant leaves existing
     * rows holding a name that no longer matches.
     */
    @Enumerated(EnumType.STRING) FabricNATServiceEnum service;
    String natIPV4;
    String natPortV4;
    String natIPV6;
    String natPortV6;

    FabricNATConfigurationDetailMO toMO()
    {
        FabricNATConfigurationDetailMO mo = new FabricNATConfigurationDetailMO();
        mo.setNodeName(nodeName);
        mo.setService(service);
        mo.setNatIPV4(natIPV4);
        mo.setNatPortV4(natPortV4);
        mo.setNatIPV6(natIPV6);
        mo.setNatPortV6(natPortV6);
        return mo;
    }
}
