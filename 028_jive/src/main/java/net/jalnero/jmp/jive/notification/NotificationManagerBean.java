/*
 * Keeps which cluster node listens to which virtual network, as VNetworkListenerEntity rows of
 * host name and node IP. A node claims a network by replacing that network's rows with one
 * carrying its own IP. The audit and sync jobs read the whole map, and all of a node's rows can be
 * removed at once by IP.
 */
package net.jalnero.jmp.jive.notification;

import java.util.HashMap;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.jive.inventory.VNetworkMO;

import org.apache.log4j.Logger;

/**
 * Stateless bean for the virtual networks' event listeners: which cluster node listens to which network, kept in
 * the VirtualControlDBUnit.
 */
@Stateless(name = "jmp.virtualcontrol.NotificationManagerBean")
@Local({ NotificationManager.class })
public class NotificationManagerBean implements NotificationManager {
    private static final Logger logger = Logger.getLogger(NotificationManagerBean.class);

    @PersistenceContext(unitName = "VirtualControlDBUnit")
    private EntityManager em;

    /** the network host names, each with the node that listens to it */
    @Override
    public HashMap<String, String> getAllNodeNetworkMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        for (VNetworkListenerEntity e : em.createQuery("select l from VNetworkListenerEntity l",
                VNetworkListenerEntity.class).getResultList()) {
            // The rows are unordered, so if one host name had two rows, the one read last would
            // win.
            map.put(e.vnetworkHostname, e.nodeIp);
        }
        return map;
    }

    /** makes this node the network's listener */
    @Override
    public void startNotificationForVNetwork(VNetworkMO vnetwork) {
        // Deleting first leaves this host name with only the row written below, whichever node
        // held it before.
        em.createQuery("delete from VNetworkListenerEntity l where l.vnetworkHostname = ?1")
                .setParameter(1, vnetwork.getHostname()).executeUpdate();
        VNetworkListenerEntity e = new VNetworkListenerEntity();
        e.vnetworkHostname = vnetwork.getHostname();
        e.nodeIp = ServerInfo.getHostIP();
        em.persist(e);
        logger.info("Listening to virtual network " + e.vnetworkHostname + " on " + e.nodeIp);
    }

    @Override
    public void deleteAllListenersForClusterNode(String nodeIp) {
        // Bulk delete that returns the number of rows removed, which is zero when the node had
        // none.
        int n = em.createQuery("delete from VNetworkListenerEntity l where l.nodeIp = ?1").setParameter(1, nodeIp)
                .executeUpdate();
        logger.info("Removed " + n + " virtual network listeners of " + nodeIp);
    }
}
