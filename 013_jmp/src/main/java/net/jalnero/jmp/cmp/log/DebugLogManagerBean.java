/*
 * Lists and sets debug log levels by joining two sources: the live log4j logger tree and the rows
 * of the DebugLogCategorySetting table. Listing first collects every logger that has an explicit
 * level. It then overlays each stored row, applying that row's level to the logger again, and the
 * stored level wins for that name. Setting a category upserts its row through the entity manager
 * and applies the level to the logger at once, so the table and the live loggers agree afterwards.
 */
package net.jalnero.jmp.cmp.log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.log.DebugLogCategorySettingMO.LogLevelEnum;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Stateless bean for the debug log categories: a category names a log4j logger and the level it logs at. The
 * categories are the loggers the log4j configuration gives a level and those set here; a level set here is kept in
 * the DebugLogDBUnit table and applied to its logger, again at each listing, so it holds after a restart too.
 */
@Stateless(name = "DebugLogManagerEJB")
@Local({ DebugLogManagerLocal.class })
@Remote({ DebugLogManager.class })
public class DebugLogManagerBean implements DebugLogManagerLocal
{
    // Records each level change made through changeDebugLogCategorySetting.
    private static final Logger logger = Logger.getLogger(DebugLogManagerBean.class);

    // Container-injected context for the DebugLogDBUnit unit, which holds the
    // DebugLogCategorySettingEntity rows read and written below.
    @PersistenceContext(unitName = "DebugLogDBUnit")
    private EntityManager em;

    /** the logger a category names; the root logger under its own name */
    private static Logger loggerOf(String category)
    {
        // A log4j getLogger call with the root's name yields an ordinary logger of that name, not
        // the root. The name is therefore matched first, so a category named like the root sets
        // the real root logger.
        Logger root = Logger.getRootLogger();
        return root.getName().equals(category) ? root : Logger.getLogger(category);
    }

    private static DebugLogCategorySettingMO mo(String category, LogLevelEnum priority)
    {
        // Builds the transfer object for one category as listing returns it.
        DebugLogCategorySettingMO mo = new DebugLogCategorySettingMO();
        mo.setCategoryName(category);
        mo.setPriority(priority);
        return mo;
    }

    @Override
    public DebugLogSettingMO getDebugLogSettings(ApiContext apiContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DebugLogCategorySettingMO> getDebugLogCategorySettings(ApiContext apiContext) throws Exception
    {
        // Keyed by name so that a stored row replaces the live entry for the same logger. It is
        // sorted so the list comes back in name order.
        Map<String, DebugLogCategorySettingMO> byName = new TreeMap<String, DebugLogCategorySettingMO>();
        List<Logger> loggers = new ArrayList<Logger>();
        // getCurrentLoggers leaves out the root logger, so it is added by hand.
        loggers.add(Logger.getRootLogger());
        for (Enumeration<?> e = LogManager.getCurrentLoggers(); e.hasMoreElements();)
        {
            loggers.add((Logger) e.nextElement());
        }
        for (Logger l : loggers)
        {
            // Loggers without a level of their own inherit one and are not listed. For example, a
            // child of a logger set to DEBUG is skipped unless it has its own level.
            if (l.getLevel() != null)
            {
                // valueOf needs the log4j level name, such as "DEBUG", to match a LogLevelEnum
                // constant; a name with no matching constant throws IllegalArgumentException.
                byName.put(l.getName(), mo(l.getName(), LogLevelEnum.valueOf(l.getLevel().toString())));
            }
        }
        for (DebugLogCategorySettingEntity e : em.createQuery("select c from DebugLogCategorySettingEntity c",
                DebugLogCategorySettingEntity.class).getResultList())
        {
            // Applying the stored level while listing puts it back on the live logger, so a level
            // saved before a restart takes effect again on the first listing.
            loggerOf(e.categoryName).setLevel(Level.toLevel(e.priority));
            // This put comes after the live entries, so the stored priority replaces whatever the
            // logger had.
            byName.put(e.categoryName, mo(e.categoryName, LogLevelEnum.valueOf(e.priority)));
        }
        return new ArrayList<DebugLogCategorySettingMO>(byName.values());
    }

    @Override
    public void changeDebugLogSettings(DebugLogSettingMO debugLogSettingMO, ApiContext apiContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeDebugLogCategorySettings(List<DebugLogCategorySettingMO> debugLogCategorySettingMO,
            ApiContext apiContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeDebugLogCategorySetting(DebugLogCategorySettingMO categoryMo, ApiContext apiContext)
            throws Exception
    {
        // Both parts are required: the name is the primary key and the priority becomes the stored
        // level.
        if (categoryMo.getCategoryName() == null || categoryMo.getPriority() == null)
        {
            throw new IllegalArgumentException("A debug log category needs a name and a priority");
        }
        // Upsert: the row is found by primary key, and a new one is persisted only when none
        // exists. The priority set below reaches the database either way, through the managed
        // entity.
        DebugLogCategorySettingEntity e = em.find(DebugLogCategorySettingEntity.class, categoryMo.getCategoryName());
        if (e == null)
        {
            e = new DebugLogCategorySettingEntity();
            e.categoryName = categoryMo.getCategoryName();
            em.persist(e);
        }
        // Stored as the enum constant's name, which Level.toLevel reads back here and listing
        // turns into the enum with valueOf. Level.toLevel falls back to DEBUG for a name it does
        // not know.
        e.priority = categoryMo.getPriority().name();
        loggerOf(e.categoryName).setLevel(Level.toLevel(e.priority));
        logger.info("Debug log level of " + e.categoryName + " set to " + e.priority);
    }

    @Override
    public void createDebugLogSettingsFromRootIfNew(DebugLogSettingMO debugLogSettingMOFromFileAdapter,
            ApiContext apiContext) throws Exception
    {
        throw new UnsupportedOperationException();
    }
}
