/*
 * Keeps applications, their settings and a table-to-application registry in three entity types
 * behind one entity manager. Reads go through query, which builds JPQL from an entity's simple
 * name and a where clause with numbered parameters. Lists are then sliced in memory by page into a
 * PagingResult. Marking an application deployed finds or creates its row, fills it from the
 * version service and its paradigm module, and sets the flag; setUrlWhiteList later joins the
 * setting URLs of deployed rows into one setting. Uninstalling removes the row's registry entries
 * and asks the paradigm manager to delete the module before removing the row.
 */
package net.jalnero.jmp.cmp.systemService.application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoInterface;
import net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager.AppVersionInfoTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.systemService.paradigm.Module;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.security.FoundActiveSessionException;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Stateless bean for the installed applications, their settings and the table registry, kept in the
 * ApplicationDBUnit tables.
 */
@Stateless(name = "cmp.sm.ApplicationManagerEJB")
@Local({ ApplicationManagerLocal.class })
@Remote({ ApplicationManager.class })
public class ApplicationManagerBean implements ApplicationManagerLocal
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(ApplicationManagerBean.class);
    /** the setting that holds the URL white list, the setting URLs of the deployed applications */
    static final String URL_WHITE_LIST = "urlWhiteList";
    /** the setting that holds the MPLS setting */
    static final String MPLS_SETTING = "MPLS";

    @PersistenceContext(unitName = "ApplicationDBUnit")
    private EntityManager em;

    // Builds "select e from <SimpleName> e" and appends the where text as given. The text must use
    // ?1, ?2 and so on in the order of params, which are bound as positional parameters 1 to n.
    // Callers pass "1 = 1 order by e.id" to get ordering with no filter.
    private <T> List<T> query(Class<T> type, String where, Object... params)
    {
        TypedQuery<T> q = em.createQuery("select e from " + type.getSimpleName() + " e"
                + (where == null ? "" : " where " + where), type);
        for (int i = 0; i < params.length; i++)
        {
            q.setParameter(i + 1, params[i]);
        }
        return q.getResultList();
    }

    // First row with that name, or null. Because names are unique, there is at most one.
    private ApplicationEntity application(String name)
    {
        List<ApplicationEntity> l = query(ApplicationEntity.class, "e.name = ?1", name);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The page of all that paging asks for (all of it when paging is null); the context says when it is the last. */
    private static <T> PagingResult<T> page(List<T> all, PagingContext paging)
    {
        PagingContext ctx = paging == null ? new PagingContext() : paging;
        // Without paging, the page size is the whole list and at least 1, so the division below
        // never divides by zero. A caller page size of 0 makes it throw ArithmeticException.
        int size = paging == null ? Math.max(all.size(), 1) : paging.getPageSize();
        // Index of the last page: 25 items at 10 per page give (25 - 1) / 10 = 2. An empty list
        // gives 0.
        int last = all.isEmpty() ? 0 : (all.size() - 1) / size;
        // END resolves to the last page, so with 25 items and size 10 it returns items 20 to 24.
        int page = ctx.getPageNumber() == PagingContext.END ? last : ctx.getPageNumber();
        PagingResult<T> r = new PagingResult<T>();
        // Both bounds are clamped to the list size. Page 1 of 25 at size 10 gives items 10 to 19,
        // and a page past the end gives an empty slice rather than an exception.
        r.addAll(all.subList(Math.min(page * size, all.size()), Math.min(page * size + size, all.size())));
        // The caller's context is changed in place: it receives the total and, on the last page or
        // beyond, the END page number that tells the caller no more pages follow.
        ctx.setTotalRecords(all.size());
        if (page >= last)
        {
            ctx.setPageNumber(PagingContext.END);
        }
        r.setPagingContext(ctx);
        return r;
    }

    private static List<ApplicationTO> applications(List<ApplicationEntity> l)
    {
        List<ApplicationTO> r = new ArrayList<ApplicationTO>();
        for (ApplicationEntity e : l)
        {
            r.add(e.toApplication());
        }
        return r;
    }

    // Finds the setting by its name key, or persists an empty one. This lets the edit methods
    // assign fields without a separate insert, and their changes to the managed row are written
    // with the transaction.
    private ApplicationSettingEntity setting(String name)
    {
        ApplicationSettingEntity s = em.find(ApplicationSettingEntity.class, name);
        if (s == null)
        {
            s = new ApplicationSettingEntity();
            s.name = name;
            em.persist(s);
        }
        return s;
    }

    // Takes the id and name from the row and the type from the caller. The category is always the
    // Application category.
    private static ManagedObjectInfo info(ApplicationEntity e, String moType)
    {
        ManagedObjectInfo i = new ManagedObjectInfo();
        i.setId(e.id);
        i.setObjectName(e.name);
        i.setObjectType(moType);
        i.setEntityCategory(ApplicationEntity.CATEGORY);
        return i;
    }

    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType, PagingContext context)
    {
        List<ManagedObjectInfo> r = new ArrayList<ManagedObjectInfo>();
        // Every application, ordered by id, converted to infos and then paged.
        for (ApplicationEntity e : query(ApplicationEntity.class, "1 = 1 order by e.id"))
        {
            r.add(info(e, moType));
        }
        return page(r, context);
    }

    public List<ManagedObjectInfo> getManagedObjectInfos(String ownType, List<Integer> callerCelsOwnerRaIds)
    {
        List<ManagedObjectInfo> r = new ArrayList<ManagedObjectInfo>();
        // An empty id list returns an empty result without running a query. A null list throws
        // NullPointerException here.
        if (!callerCelsOwnerRaIds.isEmpty())
        {
            for (ApplicationEntity e : query(ApplicationEntity.class, "e.id in ?1", callerCelsOwnerRaIds))
            {
                r.add(info(e, ownType));
            }
        }
        return r;
    }

    public Boolean isMoTypeDisabled(String moType)
    {
        throw new UnsupportedOperationException();
    }

    public PagingResult<ApplicationTO> getAllApplications(PagingContext paging)
    {
        return page(applications(query(ApplicationEntity.class, "1 = 1 order by e.id")), paging);
    }

    public ApplicationTO getApplication(int id)
    {
        ApplicationEntity e = em.find(ApplicationEntity.class, id);
        return e == null ? null : e.toApplication();
    }

    public ApplicationTO getApplicationFromEarFile(String name)
    {
        // Accepts the name with or without ".ear". For "crm.ear" the parameters are "crm.ear",
        // "crm.ear" and "crm". For "crm" they are "crm", "crm.ear" and "crm", so an earName of
        // plain "crm" also matches. The first returned row wins.
        String app = name.endsWith(".ear") ? name.substring(0, name.length() - 4) : name;
        List<ApplicationEntity> l = query(ApplicationEntity.class, "e.earName = ?1 or e.earName = ?2 or e.name = ?3",
                name, app + ".ear", app);
        return l.isEmpty() ? null : l.get(0).toApplication();
    }

    public ApplicationSettingTO editApplicationSetting(ApplicationSettingTO appSetting, ApiContextInterface api)
            throws FoundActiveSessionException, JMPException
    {
        // Stores the whole transfer object in the setting row under its name, creating the row if
        // needed, and returns the same object.
        setting(appSetting.getName()).setting = appSetting;
        return appSetting;
    }

    public ApplicationSettingTO getApplicationSetting(String appName, ApiContextInterface api)
            throws FoundActiveSessionException, JMPException
    {
        ApplicationSettingEntity s = em.find(ApplicationSettingEntity.class, appName);
        // Only a stored ApplicationSettingTO is returned. A missing row, or a row whose stored
        // setting is of another type, falls through to a new object that carries only the name.
        if (s != null && s.setting instanceof ApplicationSettingTO)
        {
            return (ApplicationSettingTO) s.setting;
        }
        // not edited yet: the setting's defaults
        ApplicationSettingTO to = new ApplicationSettingTO();
        to.setName(appName);
        return to;
    }

    public void setApplicationSettingModule(String appName, String moduleName) throws FoundActiveSessionException, JMPException
    {
        // Sets only the module name and creates the row when it is missing. The stored setting
        // object is left as it is.
        setting(appName).moduleName = moduleName;
    }

    public MPLSSettingTO editApplicationSetting(MPLSSettingTO mplsSetting) throws FoundActiveSessionException, JMPException
    {
        // Kept under the fixed MPLS name in the same setting table as the application settings.
        setting(MPLS_SETTING).setting = mplsSetting;
        return mplsSetting;
    }

    /** The row of the application whose EAR (or, once named after its paradigm module, whose name) this is. */
    private ApplicationEntity deployed(String app)
    {
        // For "crm" this matches earName "crm.ear" or name "crm". The name branch still finds a
        // row after markAppAsDeployed has renamed it to its module's name, as long as that name
        // equals the short name.
        List<ApplicationEntity> l = query(ApplicationEntity.class, "e.earName = ?1 or e.name = ?2", app + ".ear", app);
        return l.isEmpty() ? null : l.get(0);
    }

    public void markAppAsUndeployed(ApplicationTO application)
    {
        ApplicationEntity e = deployed(application.getName());
        // Nothing happens when no row matches.
        if (e != null)
        {
            e.deployed = false;
        }
    }

    /**
     * The row of the application of that (short EAR) name, made when it is missing, is named after its paradigm module
     * (the name the job scheduler checks the module of) and takes the version and package the start recorded for it
     * (AppVersionInfoEJB) and its module's title and description; it is marked deployed.
     */
    public void markAppAsDeployed(ApplicationTO application)
    {
        String app = application.getName();
        ApplicationEntity e = deployed(app);
        // A new row starts from the transfer object's fields. An existing row keeps its fields
        // until the steps below overwrite them.
        if (e == null)
        {
            e = new ApplicationEntity();
            e.set(application);
            em.persist(e);
        }
        // The EAR name is always reset from the short name, so lookups by "<name>.ear" keep
        // finding this row even after it is renamed to its module.
        e.earName = app + ".ear";
        AppVersionInfoInterface versions = (AppVersionInfoInterface) JxServiceLocator.lookup("AppVersionInfoEJB");
        AppVersionInfoTO v = versions.getAppVersionByAppName(app);
        // When the version service has nothing for the name, the row keeps what it had and is
        // still marked deployed.
        if (v != null)
        {
            e.appVersion = v.getAppVersion();
            e.appSubVersion = v.getAppSubVersion();
            e.minPlatformVersion = v.getMinPlatformVersion();
            e.rpmName = v.getRpmName();
            e.releaseType = v.getReleaseType();
            e.workspace = v.getWorkspace();
            e.platform = v.isPlatform();
            e.appKey = v.getAppName();
            // The module is looked up only when the version names a paradigm module. If none is
            // found, the row keeps its name, title and description.
            Module m = v.getParadigmModule() == null ? null
                    : ((ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB")).getModule(v.getParadigmModule(), null);
            if (m != null)
            {
                // The module name must not be held by another row, because the name column is
                // unique.
                e.name = m.getName();
                e.title = m.gettitle();
                e.description = m.getdescription();
            }
        }
        e.deployed = true;
    }

    public void uninstallApp(ApplicationTO application) throws JMPException
    {
        // Returns nothing, so the EAR name that uninstallAppNew returns is dropped.
        uninstallAppNew(application);
    }

    public void registerTable(String tableName) throws JMPException
    {
        // Registers a table only once; a repeat call does nothing. A new entry has no owning
        // application until upgradeTableRegistry sets one.
        if (em.find(ApplicationTableEntity.class, tableName) == null)
        {
            ApplicationTableEntity t = new ApplicationTableEntity();
            t.tableName = tableName;
            em.persist(t);
        }
    }

    public void upgradeTableRegistry(HashMap<String, String> tableRegistry) throws JMPException
    {
        // each entry is a table and the application that owns it
        for (Map.Entry<String, String> entry : tableRegistry.entrySet())
        {
            // Existing entries get their owner overwritten, and missing ones are created. Tables
            // absent from the map are left untouched.
            ApplicationTableEntity t = em.find(ApplicationTableEntity.class, entry.getKey());
            if (t == null)
            {
                t = new ApplicationTableEntity();
                t.tableName = entry.getKey();
                em.persist(t);
            }
            t.appName = entry.getValue();
        }
    }

    public void setUrlWhiteList() throws JMPException
    {
        StringBuilder urls = new StringBuilder();
        // Joins the URLs with commas in id order: "a" and "b" give "a,b". With no deployed URLs,
        // the setting becomes the empty string rather than null.
        for (ApplicationEntity e : query(ApplicationEntity.class, "e.deployed = true and e.appSettingUrl is not null order by e.id"))
        {
            urls.append(urls.length() == 0 ? "" : ",").append(e.appSettingUrl);
        }
        setAppSettingValueByName(URL_WHITE_LIST, urls.toString());
        logger.info("URL white list: " + urls);
    }

    public PagingResult<ApplicationTO> getAllApplicationsAndAppInfo(PagingContext paging)
    {
        // Returns the same paged list as getAllApplications.
        return getAllApplications(paging);
    }

    public PagingResult<ApplicationTO> getAllApplicationsAndAppInfoWithoutPlatform(PagingContext paging)
    {
        // Leaves out platform rows. The rest are ordered and paged like getAllApplications.
        return page(applications(query(ApplicationEntity.class, "e.platform = false order by e.id")), paging);
    }

    public String getAppSettingValueByName(String name)
    {
        ApplicationSettingEntity s = em.find(ApplicationSettingEntity.class, name);
        // Null when the setting row is missing or has no value yet.
        return s == null ? null : s.value;
    }

    public void setAppSettingValueByName(String name, String value)
    {
        // Creates the setting row on first use and overwrites any earlier value.
        setting(name).value = value;
    }

    public String uninstallAppNew(ApplicationTO application) throws JMPException
    {
        // the application's row, its tables' registry entries and its paradigm modules; the EAR name it had
        ApplicationEntity e = application(application.getName());
        // When no row has the transfer object's name, it removes nothing and returns null.
        if (e == null)
        {
            return null;
        }
        // Registry entries are matched on the row's name, which is the owner name that
        // upgradeTableRegistry writes.
        for (ApplicationTableEntity t : query(ApplicationTableEntity.class, "e.appName = ?1", e.name))
        {
            em.remove(t);
        }
        ParadigmManager pm = (ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB");
        pm.deleteModule(application, null);
        em.remove(e);
        // The EAR name is read from the removed entity object, which still holds its fields after
        // em.remove.
        return e.earName;
    }

    public PagingResult<String> getAllModulesAndEarNames(PagingContext paging)
    {
        // "ear:title" per application, the ear without its ".ear"
        List<String> r = new ArrayList<String>();
        for (ApplicationEntity e : query(ApplicationEntity.class, "e.earName is not null order by e.id"))
        {
            // Strips a trailing ".ear": earName "crm.ear" with title "CRM" gives "crm:CRM". A row
            // with no title uses its name instead.
            String ear = e.earName.endsWith(".ear") ? e.earName.substring(0, e.earName.length() - 4) : e.earName;
            r.add(ear + ":" + (e.title == null ? e.name : e.title));
        }
        return page(r, paging);
    }
}
