package net.jalnero.jmp.cmp.log;

import static org.junit.Assert.assertEquals;

import javax.persistence.EntityManager;

import net.jalnero.jmp.cmp.log.DebugLogCategorySettingMO.LogLevelEnum;
import net.jalnero.jmp.cmp.system.appinit.H2Beans;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * A category's level is set: its logger takes it and the listing reads it back; a logger the log4j configuration
 * gives a level is listed, and a stored level is applied again when its logger lost it (as after a restart).
 */
public class DebugLogManagerBeanTest {

    /**
     * Gives the listed level of the category, or null when the listing does not contain it.
     */
    private static LogLevelEnum listed(DebugLogManagerBean manager, String category) throws Exception {
        for (DebugLogCategorySettingMO mo : manager.getDebugLogCategorySettings(null)) {
            if (mo.getCategoryName().equals(category)) {
                return mo.getPriority();
            }
        }
        return null;
    }

    @Test
    public void setsACategoryLevelOnItsLoggerAndListsIt() throws Exception {
        DebugLogManagerBean manager = new DebugLogManagerBean();
        // The transaction this leaves open is committed at the end of the test.
        EntityManager em = H2Beans.inject(manager, "debuglog", DebugLogCategorySettingEntity.class);
        // Set directly on log4j and never stored through the manager. The listing must still
        // report it.
        Logger.getLogger("net.jalnero.test.configured").setLevel(Level.WARN);

        DebugLogCategorySettingMO mo = new DebugLogCategorySettingMO();
        mo.setCategoryName("net.jalnero.test.debug");
        mo.setPriority(LogLevelEnum.TRACE);
        manager.changeDebugLogCategorySetting(mo, null);
        assertEquals(Level.TRACE, Logger.getLogger("net.jalnero.test.debug").getLevel());
        assertEquals(LogLevelEnum.TRACE, listed(manager, "net.jalnero.test.debug"));
        assertEquals(LogLevelEnum.WARN, listed(manager, "net.jalnero.test.configured"));

        // Clearing the level stands in for a restart. Reading the listing alone must put the
        // stored TRACE back on the logger.
        Logger.getLogger("net.jalnero.test.debug").setLevel(null);
        assertEquals(LogLevelEnum.TRACE, listed(manager, "net.jalnero.test.debug"));
        assertEquals(Level.TRACE, Logger.getLogger("net.jalnero.test.debug").getLevel());
        em.getTransaction().commit();
    }
}
