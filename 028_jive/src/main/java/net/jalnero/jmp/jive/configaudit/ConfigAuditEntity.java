package net.jalnero.jmp.jive.configaudit;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Stored row of one configuration audit of a virtual network: when it ran and the node whose listener served the network (null for none).
 */
@Entity
@Table(name = "ConfigAudit")
public class ConfigAuditEntity
{
    @Id @GeneratedValue public int id;
    public String vnetworkHostname;
    @Temporal(TemporalType.TIMESTAMP) public Date auditTime;
    /**
     * This is null when the listener map had no entry for the network at audit time.
     */
    public String listenerNode;
}
