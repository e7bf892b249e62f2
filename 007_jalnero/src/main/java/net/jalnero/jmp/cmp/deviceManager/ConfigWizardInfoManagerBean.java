/*
 * Stores and serves the configuration-wizard categories that each application registers, one row
 * per category and device family in ConfigWizardDBUnit. Loading an application's categories
 * deletes all its earlier rows first and then persists one row per given entry, so repeated loads
 * replace, never accumulate. The read methods are not implemented and throw
 * UnsupportedOperationException.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.util.List;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;

/**
 * The configuration wizards of the applications (cmp.deviceManager.ConfigWizardInfoManagerEJB): the categories each
 * application's /config-editor/&lt;app&gt;-config-wizard-info.xml names, one row per device family, in
 * ConfigWizardDBUnit.
 */
@Stateless(name = "cmp.deviceManager.ConfigWizardInfoManagerEJB")
@Local({ ConfigWizardInfoManager.class })
public class ConfigWizardInfoManagerBean implements ConfigWizardInfoManager
{
    private static final Logger logger = Logger.getLogger(ConfigWizardInfoManagerBean.class);

    @PersistenceContext(unitName = "ConfigWizardDBUnit")
    private EntityManager em;

    /** Replaces the wizard categories of application appName with the given ones. */
    @Override
    public void setConfigWizardInfoXml(List<ConfigEditorMetaData> categories, String appName)
    {
        // Bulk delete scoped to appName only, so other applications' rows stay; a category that
        // vanished from the new list disappears here rather than lingering.
        em.createQuery("delete from ConfigWizardInfoEntity e where e.appName = ?1").setParameter(1, appName)
                .executeUpdate();
        // Each entry becomes its own row; an empty list leaves the application with no rows at
        // all.
        for (ConfigEditorMetaData d : categories)
        {
            ConfigWizardInfoEntity e = new ConfigWizardInfoEntity();
            e.appName = appName;
            e.name = d.getName();
            e.displayName = d.getDisplayName();
            e.description = d.getDescription();
            e.jsClassName = d.getJsClassName();
            e.jsPath = d.getJsPath();
            e.ejbName = d.getEjbName();
            e.deviceFamily = d.getDeviceFamily();
            em.persist(e);
        }
        // Logs the number of entries given, which equals the rows persisted when no persist fails.
        logger.info(categories.size() + " configuration wizard entries of " + appName + " saved");
    }

    @Override
    public List<ConfigEditorMetaData> getWizardMetaData(String categoryName, String appName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ConfigEditorMetaData> getAllWizardMetaData(String appName)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<String> getEjbNames()
    {
        throw new UnsupportedOperationException();
    }
}
