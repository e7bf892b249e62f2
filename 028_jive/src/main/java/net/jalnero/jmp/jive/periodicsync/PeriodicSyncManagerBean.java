/*
 * Resynchronizes every stored virtual network as a scheduled job on the node that runs it. The
 * listener map is read once from NotificationManagerBean. A network whose host name has no
 * listener row is passed to startNotificationForVNetwork, which makes this node its listener.
 * Every network's lastSync is set to now, and a summary with both counts and this node's IP is
 * logged and, under the job manager, stored as the job result.
 */
package net.jalnero.jmp.jive.periodicsync;

import java.util.Date;
import java.util.HashMap;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.scheduler.JobData;
import net.jalnero.jmp.annotation.scheduler.Schedulable;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManagerCallerInterface3;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.JobWorker;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.jive.inventory.VNetworkEntity;
import net.jalnero.jmp.jive.inventory.VNetworkMO;
import net.jalnero.jmp.jive.notification.NotificationManager;

import org.apache.log4j.Logger;

/**
 * The periodic synchronization of the virtual networks: each network gets a listener again where none listens to
 * it, and its synchronization time is stamped.
 */
@Stateless(name = "jmp.virtualControl.PeriodicSyncManagerBean")
@Remote({ PeriodicSyncManagerInterface.class, JobManagerCallerInterface3.class })
public class PeriodicSyncManagerBean extends JobWorker implements PeriodicSyncManagerInterface {
    private static final Logger logger = Logger.getLogger(PeriodicSyncManagerBean.class);

    @PersistenceContext(unitName = "VirtualControlDBUnit")
    private EntityManager em;

    @Override
    @JobData(name = "Synchronize Virtual Networks", iconFileName = "")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public JobInfoTO scheduleVNetworkSynchronization(String clientId, ScheduleContext sctx) {
        NotificationManager notifications = (NotificationManager) JxServiceLocator
                .lookup("jmp.virtualcontrol.NotificationManagerBean");
        // The map is read once before the loop, so listeners started during this run are not seen
        // in it.
        HashMap<String, String> listeners = notifications.getAllNodeNetworkMap();
        int restarted = 0;
        int synced = 0;
        for (VNetworkEntity e : em.createQuery("select n from VNetworkEntity n", VNetworkEntity.class).getResultList()) {
            // Only a missing row starts a listener; a network with a row for any node is left as
            // it is.
            if (!listeners.containsKey(e.hostname)) {
                VNetworkMO mo = new VNetworkMO();
                mo.setId(e.id);
                mo.setHostname(e.hostname);
                notifications.startNotificationForVNetwork(mo);
                restarted++;
            }
            // The entity is managed, so the new time is written when the job's transaction
            // commits, without a merge.
            e.lastSync = new Date();
            synced++;
        }
        // synced counts every network, while restarted counts only the networks given a new
        // listener.
        String summary = "Synchronized " + synced + " virtual networks on " + ServerInfo.getHostIP() + ", "
                + restarted + " listeners started";
        logger.info(summary);
        if (sctx instanceof InternalScheduleContext) {
            try {
                setResult(((InternalScheduleContext) sctx).getJobInstanceId(), summary, JobStatus.SUCCESS);
            } catch (Exception ex) {
                logger.error("Could not record the synchronization result", ex);
            }
        }
        return null;
    }
}
