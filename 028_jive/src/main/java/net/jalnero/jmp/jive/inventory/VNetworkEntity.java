package net.jalnero.jmp.jive.inventory;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Stored row of one virtual network: its manager's host name and when it was last synchronized.
 */
@Entity
@Table(name = "VNetwork")
public class VNetworkEntity
{
    @Id @GeneratedValue public int id;
    /**
     * Audits, listeners and purge settings refer to the network by this host name, not by id.
     */
    public String hostname;
    @Temporal(TemporalType.TIMESTAMP) public Date lastSync;
}
