/*
 * Checks that syncWithDbObject, given an entity whose key values are already stored, leaves the
 * entity holding the stored row's id. H2Beans injects the EntityManager into this test instance.
 */
package net.jalnero.jmp.metadata;

import static org.junit.Assert.assertEquals;

import javax.persistence.EntityManager;

import net.jalnero.jmp.cmp.system.appinit.H2Beans;
import net.jalnero.jmp.cmp.systemService.notification.RESTNotificationEntity;

import org.junit.Test;

/** Syncing an entity whose unique key is already stored takes the stored row's id. */
public class PessimisticEntitySyncTest {

    /**
     * Set by H2Beans.inject at the start of the test.
     */
    private EntityManager em;

    private static RESTNotificationEntity entity() {
        RESTNotificationEntity e = new RESTNotificationEntity();
        e.setQueueUrl("http://127.0.0.1/queue");
        e.setJobId(7);
        return e;
    }

    @Test
    public void syncOfAStoredKeyTakesItsId() throws Exception {
        H2Beans.inject(this, "pessimisticsync", PessimisticEntity.class, RESTNotificationEntity.class);
        RESTNotificationEntity first = entity();
        first.syncWithDbObject(em);
        // The flush writes the first row to the database before the second sync looks it up.
        em.flush();

        RESTNotificationEntity second = entity();
        second.syncWithDbObject(em);

        assertEquals(first.getId(), second.getId());
        // Rolling back leaves no rows behind for other tests.
        em.getTransaction().rollback();
    }
}
