/*
 * Purges the events of all virtual networks as one job. A single cut-off time is derived from
 * purgeValue and byCount, and every event strictly older than it is deleted in one bulk statement.
 * The count is then logged and, under the job manager, stored as the job result.
 */
package net.jalnero.jmp.jive.event;

import java.util.Date;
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
import net.jalnero.jmp.cmp.systemService.security.NotFoundException;

import org.apache.log4j.Logger;

/**
 * The purge of the virtual networks' events (VirtualControlDBUnit): by count it keeps the newest purgeValue events,
 * otherwise those of the last purgeValue days.
 */
@Stateless(name = "jmp.virtualcontrol.EventManagerBean")
@Remote({ EventManager.class, JobManagerCallerInterface3.class })
public class EventManagerBean extends JobWorker implements EventManager {
    private static final Logger logger = Logger.getLogger(EventManagerBean.class);
    // A day in milliseconds, as a long so that purgeValue * DAY is computed in long.
    private static final long DAY = 24L * 60 * 60 * 1000;

    @PersistenceContext(unitName = "VirtualControlDBUnit")
    private EntityManager em;

    @Override
    @JobData(name = "Purge Virtual Network Events", iconFileName = "")
    @Schedulable
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public JobInfoTO purgeEventLogs(int purgeValue, boolean byCount, String clientId, ScheduleContext sctx) throws NotFoundException {
        Date before;
        if (!byCount) {
            // By days: purgeValue 30 keeps the events of the last 30 days, while 0 puts the
            // cut-off at now.
            before = new Date(System.currentTimeMillis() - purgeValue * DAY);
        } else if (purgeValue <= 0) {
            // By count with nothing to keep: a cut-off later than any stored time deletes every
            // event.
            before = new Date(Long.MAX_VALUE);
        } else {
            // This is the purgeValue-th newest event time over all networks; 100 skips 99 rows, so
            // at least 100 events stay, ties included. Fewer events give an empty list and the
            // epoch as cut-off, so nothing is deleted.
            List<Date> last = em.createQuery("select e.eventTime from VNetworkEventEntity e order by e.eventTime desc",
                    Date.class).setFirstResult(purgeValue - 1).setMaxResults(1).getResultList();
            before = last.isEmpty() ? new Date(0) : last.get(0);
        }
        int n = em.createQuery("delete from VNetworkEventEntity e where e.eventTime < ?1").setParameter(1, before)
                .executeUpdate();
        String summary = "Purged " + n + " virtual network events";
        logger.info(summary);
        if (sctx instanceof InternalScheduleContext) {
            try {
                setResult(((InternalScheduleContext) sctx).getJobInstanceId(), summary, JobStatus.SUCCESS);
            } catch (Exception ex) {
                logger.error("Could not record the event purge result", ex);
            }
        }
        return null;
    }
}
