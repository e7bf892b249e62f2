/*
 * JPA mapping of the VNetworkEvent table, with one row per received event.
 */
package net.jalnero.jmp.jive.event;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Stored row of one event received from a virtual network.
 */
@Entity
@Table(name = "VNetworkEvent")
public class VNetworkEventEntity
{
    @Id @GeneratedValue public int id;
    public String vnetworkHostname;
    /**
     * The event purge compares against this time; a null time never matches its < test, so such a
     * row is never purged.
     */
    @Temporal(TemporalType.TIMESTAMP) public Date eventTime;
    public String message;
}
