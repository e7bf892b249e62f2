/*
 * Records and purges the configuration audits of the virtual networks. Each scheduled audit writes
 * one ConfigAuditEntity per VNetworkEntity, stamped now and tagged with the node that
 * NotificationManagerBean lists as the listener for that network. The purge reads every
 * AuditPurgeEntity and, for each network, deletes the audits older than a cut-off derived from
 * that network's setting. addPurgeSchedule and getpurgeDetailsForNw write and read that setting.
 * Both jobs run in their own transaction and report through done().
 */
package net.jalnero.jmp.jive.configaudit;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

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
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;
import net.jalnero.jmp.jive.inventory.AuditPurgeMO;
import net.jalnero.jmp.jive.inventory.VNetworkEntity;
import net.jalnero.jmp.jive.notification.NotificationManager;

import org.apache.log4j.Logger;

/**
 * The configuration audits of the virtual networks (VirtualControlDBUnit): an audit records, per network, the node
 * whose listener serves it; the purge keeps, per network, the audits of its last days or its newest ones, as its
 * purge setting says.
 */
@Stateless(name = "jmp.virtualControl.ConfigAuditManagerBean")
@Remote({ ConfigAuditManagerInterface.class, JobManagerCallerInterface3.class })
public class ConfigAuditManagerBean extends JobWorker implements ConfigAuditManagerInterface {
    private static final Logger logger = Logger.getLogger(ConfigAuditManagerBean.class);
    // Milliseconds in a day, as a long so that an int count of days times DAY is computed in long:
    // 30 days gives 2592000000.
    private static final long DAY = 24L * 60 * 60 * 1000;

    @PersistenceContext(unitName = "VirtualControlDBUnit")
    private EntityManager em;

    // Logs the summary. Only under the job manager (an InternalScheduleContext) does it store the
    // summary as the SUCCESS result of that job instance; a failure to store it is logged, not
    // thrown, so the job method still returns normally.
    private void done(ScheduleContext sctx, String summary) {
        logger.info(summary);
        if (sctx instanceof InternalScheduleContext) {
            try {
                setResult(((InternalScheduleContext) sctx).getJobInstanceId(), summary, JobStatus.SUCCESS);
            } catch (Exception ex) {
                logger.error("Could not record the result: " + summary, ex);
            }
        }
    }

    @Override
    @JobData(name = "Audit Virtual Network Configuration", iconFileName = "")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public JobInfoTO scheduleConfigAudit(String clientId, ScheduleContext sctx) {
        HashMap<String, String> listeners = ((NotificationManager) JxServiceLocator
                .lookup("jmp.virtualcontrol.NotificationManagerBean")).getAllNodeNetworkMap();
        int n = 0;
        for (VNetworkEntity network : em.createQuery("select n from VNetworkEntity n", VNetworkEntity.class).getResultList()) {
            ConfigAuditEntity audit = new ConfigAuditEntity();
            audit.vnetworkHostname = network.hostname;
            audit.auditTime = new Date();
            // Null when no listener row names this network.
            audit.listenerNode = listeners.get(network.hostname);
            em.persist(audit);
            n++;
        }
        done(sctx, "Audited the configuration of " + n + " virtual networks");
        return null;
    }

    @Override
    @JobData(name = "Purge Virtual Network Configuration Audits", iconFileName = "")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public JobInfoTO purgeConfigAudit(String clientId, ScheduleContext sctx) throws NotFoundException {
        int n = 0;
        for (AuditPurgeEntity purge : em.createQuery("select p from AuditPurgeEntity p", AuditPurgeEntity.class).getResultList()) {
            // A non-numeric setting throws NumberFormatException here, which stops the purge for
            // all remaining networks.
            int value = Integer.parseInt(purge.purgeDaysArg);
            Date before;
            if (purge.daysSelected) {
                // By days: the cut-off is now minus value days. For example, 7 gives a week ago,
                // so only the audits of the last week remain.
                before = new Date(System.currentTimeMillis() - value * DAY);
            } else {
                // By count: this picks the value-th newest audit time of the network. With value 3
                // and times t5 > t4 > ... > t1, it skips two rows and yields t3, so deleting the
                // times before t3 keeps t5, t4 and t3, plus any ties. A value of 0 or less reads
                // the newest time.
                List<Date> last = em.createQuery("select a.auditTime from ConfigAuditEntity a where a.vnetworkHostname = ?1"
                        + " order by a.auditTime desc", Date.class).setParameter(1, purge.vnetworkHostname)
                        .setFirstResult(Math.max(value - 1, 0)).setMaxResults(1).getResultList();
                // With fewer audits than value, the epoch becomes the cut-off and nothing is
                // deleted.
                before = last.isEmpty() ? new Date(0) : last.get(0);
            }
            // Only strictly earlier times are deleted, so the audit at the cut-off survives; n
            // adds up the deletions over all networks.
            n += em.createQuery("delete from ConfigAuditEntity a where a.vnetworkHostname = ?1 and a.auditTime < ?2")
                    .setParameter(1, purge.vnetworkHostname).setParameter(2, before).executeUpdate();
        }
        done(sctx, "Purged " + n + " virtual network configuration audits");
        return null;
    }

    /** the purge setting of the network of that id; null when it has none */
    @Override
    public AuditPurgeMO getpurgeDetailsForNw(int vnetworkId) {
        // The setting is found through the network's host name; when several rows exist for one
        // host, the first one returned is used.
        List<AuditPurgeEntity> l = em.createQuery("select p from AuditPurgeEntity p, VNetworkEntity n"
                + " where n.id = ?1 and p.vnetworkHostname = n.hostname", AuditPurgeEntity.class)
                .setParameter(1, vnetworkId).getResultList();
        if (l.isEmpty()) {
            return null;
        }
        AuditPurgeMO mo = new AuditPurgeMO();
        mo.setDaysSelected(l.get(0).daysSelected);
        mo.setPurgeDaysArg(l.get(0).purgeDaysArg);
        mo.setVnetworkHostname(l.get(0).vnetworkHostname);
        return mo;
    }

    @Override
    public void addPurgeSchedule(AuditPurgeMO purge) throws NotFoundException {
        // Rejects a setting for a host name that no VNetworkEntity has.
        if (em.createQuery("select n from VNetworkEntity n where n.hostname = ?1", VNetworkEntity.class)
                .setParameter(1, purge.getVnetworkHostname()).getResultList().isEmpty()) {
            throw new NotFoundException("No virtual network " + purge.getVnetworkHostname());
        }
        // The value is parsed only to reject a non-integer before anything is changed; the text is
        // stored as given.
        Integer.parseInt(purge.getPurgeDaysArg());
        List<AuditPurgeEntity> old = em.createQuery("select p from AuditPurgeEntity p where p.vnetworkHostname = ?1",
                AuditPurgeEntity.class).setParameter(1, purge.getVnetworkHostname()).getResultList();
        // Keeps one row per host name: every row after the first is removed, and the first is
        // overwritten below.
        for (int i = 1; i < old.size(); i++) {
            em.remove(old.get(i));
        }
        AuditPurgeEntity e = old.isEmpty() ? new AuditPurgeEntity() : old.get(0);
        e.vnetworkHostname = purge.getVnetworkHostname();
        e.daysSelected = purge.isDaysSelected();
        e.purgeDaysArg = purge.getPurgeDaysArg();
        // For a row already read in this persistence context, persist leaves it managed, and the
        // field changes are written at commit.
        em.persist(e);
    }
}
