package net.jalnero.jmp.jive.notification;

import java.util.HashMap;

import net.jalnero.jmp.jive.inventory.VNetworkMO;

/**
 * The event listeners on the virtual networks, each run by one cluster node.
 */
public interface NotificationManager {

    /** Virtual network host name to the cluster node whose listener receives its events. */
    HashMap<String, String> getAllNodeNetworkMap();

    void startNotificationForVNetwork(VNetworkMO vnetwork);

    /**
     * Removes every listener row of that node, so the next periodic synchronization starts
     * listeners for those networks on the node it runs on.
     */
    void deleteAllListenersForClusterNode(String nodeIp);
}
