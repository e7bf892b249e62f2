/*
 * Keeps a running count for each caller and task name in the SecurityDBUnit. Each call reads the
 * caller's TaskCounterEntity row for the task, creates it on the first call, and raises its
 * counter within the call's container transaction.
 */
package net.jalnero.jmp.cmp.systemService.paradigm;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Resource;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless bean that counts, per user (the caller), how often each paradigm task was opened.
 */
@Stateless(name = "cmp.sm.PersistentUserSessionManagerEJB")
@Remote({ PersistentUserSessionManager.class })
public class PersistentUserSessionManagerBean implements PersistentUserSessionManager
{
    @PersistenceContext(unitName = "SecurityDBUnit")
    private EntityManager em;

    @Resource
    private SessionContext context;
    public Integer incrementTaskCounter(Task task)
    {
        // The user name is null when the context gives no principal.
        String user = context.getCallerPrincipal() == null ? null : context.getCallerPrincipal().getName();
        List<TaskCounterEntity> l = em.createQuery("select e from TaskCounterEntity e where e.userName = ?1 and e.taskName = ?2",
                TaskCounterEntity.class).setParameter(1, user).setParameter(2, task.getName()).getResultList();
        // The entity is persisted before the increment, so the new row and its count are written
        // together at flush.
        TaskCounterEntity c = l.isEmpty() ? new TaskCounterEntity() : l.get(0);
        if (l.isEmpty())
        {
            c.userName = user;
            c.taskName = task.getName();
            em.persist(c);
        }
        // A managed entity needs no explicit merge; e.g. a stored counter of 4 becomes 5 and 5 is
        // returned, and a new row returns 1.
        c.counter++;
        return c.counter;
    }

    public ArrayList<Task> getMostFrequentlyUsedTasks(int count)
    {
        throw new UnsupportedOperationException();
    }
}
