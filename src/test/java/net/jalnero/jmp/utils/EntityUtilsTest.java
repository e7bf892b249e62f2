/*
 * Checks two helpers of EntityUtils against a database that H2Beans.inject sets up for Row; inject
 * is also what gives the em field its value. getObjectsByIds gets a named query with two
 * positional id slots and a named kind parameter, a batch size of 2 and the ids to fetch, and each
 * test counts the rows it returns. getColumnGetterMethod is asked for a property whose @Column
 * carries no name.
 */
package net.jalnero.jmp.utils;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.NamedQuery;

import net.jalnero.jmp.cmp.system.appinit.H2Beans;

import org.junit.Test;

public class EntityUtilsTest {

    /**
     * Not assigned in this class; each test must call H2Beans.inject before using it.
     */
    private EntityManager em;

    @Entity
    @NamedQuery(name = "EntityUtilsTest.Row.byIdsOfKind", query = "SELECT r FROM EntityUtilsTest$Row r where r.id in (?1, ?2) and r.kind = :kind")
    public static class Row {
        @Id
        public int id;
        public String kind;
    }

    private static Row row(int id, String kind) {
        Row r = new Row();
        r.id = id;
        r.kind = kind;
        return r;
    }

    @Test
    public void extraParametersHoldForEveryBatch() throws Exception {
        // Each test uses a unit name of its own, which keeps its rows apart from the other test's
        // rows.
        H2Beans.inject(this, "entityutils", Row.class);
        em.persist(row(1, "a"));
        em.persist(row(2, "a"));
        em.persist(row(3, "b"));
        em.flush();
        // Ids 1, 2 and 3 in batches of 2 leave id 3 alone in a second batch; kind "a" must still
        // apply there, so row 3 (kind "b") is left out and the count is 2.
        assertEquals(2, EntityUtils.getObjectsByIds("EntityUtilsTest.Row.byIdsOfKind", 2, new int[] {1, 2, 3},
                Collections.<String, Object>singletonMap("kind", "a"), em).size());
    }

    @Test
    public void idsFillingWholeBatchesGiveEachRowOnce() throws Exception {
        H2Beans.inject(this, "entityutilsbatches", Row.class);
        em.persist(row(1, "a"));
        em.persist(row(2, "a"));
        em.flush();
        // Two ids with batch size 2 fill exactly one batch, and the count of 2 shows that no row
        // is returned twice.
        assertEquals(2, EntityUtils.getObjectsByIds("EntityUtilsTest.Row.byIdsOfKind", 2, new int[] {1, 2},
                Collections.<String, Object>singletonMap("kind", "a"), em).size());
    }

    public static class Device {
        @Column
        public String getHostName() {
            return "r1";
        }
    }

    @Test
    public void columnWithoutNameIsFoundByItsGetterName() throws Exception {
        // The property hostName is matched to getHostName through the getter's name, since the
        // @Column on it gives no name.
        assertEquals("getHostName", EntityUtils.getColumnGetterMethod(Device.class, "hostName").getName());
    }
}
