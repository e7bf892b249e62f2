package net.jalnero.jmp.jive.notification;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stored row of one virtual network's event listener: the network's host name and the cluster node (IP) it runs on.
 */
@Entity
@Table(name = "VNetworkListener")
public class VNetworkListenerEntity
{
    @Id @GeneratedValue public int id;
    public String vnetworkHostname;
    /**
     * Compared as plain text with the node IP given to deleteAllListenersForClusterNode.
     */
    public String nodeIp;
}
