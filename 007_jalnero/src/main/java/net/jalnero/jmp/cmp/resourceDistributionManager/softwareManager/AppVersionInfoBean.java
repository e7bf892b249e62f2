/*
 * Records application versions in the AppVersionInfoEntity table and answers version lookups by
 * application name, module or id. Most lookups go through find, which queries on one named entity
 * field and takes the first match, and get, which turns that row into a transfer object.
 * saveAppVersion inserts or updates by appName, the column the entity declares unique and
 * non-null. getAppNewVersion asks rpm, then dpkg, then a properties resource bundled next to this
 * class, and splits the version text it gets at its last dash.
 */
package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Stateless bean for the recorded application versions, kept in the AppVersionInfoDBUnit table; the new version of
 * an application is the version of its installed package.
 */
@Stateless(name = "AppVersionInfoEJB")
@Local({ AppVersionInfoInterfaceLocal.class })
@Remote({ AppVersionInfoInterface.class })
public class AppVersionInfoBean implements AppVersionInfoInterfaceLocal
{
    private static final Logger logger = Logger.getLogger(AppVersionInfoBean.class);
    /** package name -> version of that application in this build */
    private static final String BUILD_VERSIONS = "app-versions.properties";

    // Container-injected; saveAppVersion relies on the entity returned by find being managed by
    // this context, so changing it with set is written without a merge or persist call.
    @PersistenceContext(unitName = "AppVersionInfoDBUnit")
    private EntityManager em;

    // The field name is pasted into the query text, so callers pass entity attribute names such as
    // appName or paradigmModule; only value is bound, as positional parameter 1.
    private AppVersionInfoEntity find(String field, Object value)
    {
        TypedQuery<AppVersionInfoEntity> q = em.createQuery("select e from AppVersionInfoEntity e where e." + field
                + " = ?1", AppVersionInfoEntity.class);
        List<AppVersionInfoEntity> l = q.setParameter(1, value).getResultList();
        // Several matches are possible for non-unique fields such as paradigmModule; the first in
        // the order the database returns is used, and no match gives null instead of an exception.
        return l.isEmpty() ? null : l.get(0);
    }

    private AppVersionInfoTO get(String field, Object value)
    {
        AppVersionInfoEntity e = find(field, value);
        return e == null ? null : e.toAppVersionInfo();
    }

    @Override
    public AppVersionInfoTO getAppCurrentVersion(String name) throws JMPException
    {
        return get("appName", name);
    }

    /**
     * Version and release of the installed package as the package manager (rpm, else dpkg) knows it; where none knows
     * the package, the version this build records for it; null when neither does.
     */
    @Override
    public AppVersionInfoTO getAppNewVersion(String path) throws JMPException
    {
        // The query format prints version and release joined by a dash, for example "2.4.1-3".
        String version = query(path, "rpm", "-q", "--queryformat", "%{VERSION}-%{RELEASE}", path);
        if (version == null)
        {
            // Tried only when rpm is missing or does not know the package; dpkg prints its full
            // version string, which may itself contain a dash.
            version = query(path, "dpkg-query", "-W", "-f=${Version}", path);
        }
        if (version == null)
        {
            version = buildVersion(path);
        }
        if (version == null)
        {
            logger.warn("No version known for package " + path);
            return null;
        }
        AppVersionInfoTO to = new AppVersionInfoTO();
        to.setRpmName(path);
        // Splits at the last dash: "2.4.1-3" gives version "2.4.1" and sub-version "3"; a build
        // version "2.4" with no dash gives version "2.4" and a null sub-version. Only rpmName is
        // set, not appName, so callers fill the name themselves.
        int dash = version.lastIndexOf('-');
        to.setAppVersion(dash < 0 ? version : version.substring(0, dash));
        to.setAppSubVersion(dash < 0 ? null : version.substring(dash + 1));
        return to;
    }

    /** The output of a package manager's query, null when the package manager is missing or does not know the package. */
    private static String query(String path, String... cmd) throws JMPException
    {
        try
        {
            // Merging stderr into stdout means an error message can be the first line; the exit
            // status, not the text, decides whether it counts.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            String version = in.readLine();
            // Reading to the end before waitFor keeps the process from blocking on a full output
            // pipe.
            while (in.readLine() != null)
            {
                // drain the rest
            }
            in.close();
            if (p.waitFor() != 0 || version == null || version.trim().isEmpty())
            {
                logger.info(cmd[0] + ": package " + path + " is not installed");
                return null;
            }
            return version.trim();
        }
        catch (IOException e)
        {
            // Starting a command that is not installed throws IOException; returning null lets the
            // caller try the next source.
            logger.info("No " + cmd[0] + " to query package " + path + ": " + e.getMessage());
            return null;
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag before wrapping, so code further up can still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new JMPException(e);
        }
    }

    /** The version that the build records for package path (app-versions.properties, written by the Maven build). */
    private static String buildVersion(String path) throws JMPException
    {
        // A relative resource name, so it is looked up in this class's package.
        InputStream is = AppVersionInfoBean.class.getResourceAsStream(BUILD_VERSIONS);
        if (is == null)
        {
            return null;
        }
        try
        {
            Properties p = new Properties();
            p.load(is);
            is.close();
            // Null when the build recorded no version under this package name.
            return p.getProperty(path);
        }
        catch (IOException e)
        {
            throw new JMPException(e);
        }
    }

    @Override
    public void setAppCurrentVersion(AppVersionInfoTO app, ApiContext ctx)
    {
        saveAppVersion(app);
    }

    // paradigmModule is not declared unique, so with several records the first returned wins.
    @Override
    public AppVersionInfoTO getAppVersionByModule(String name)
    {
        return get("paradigmModule", name);
    }

    @Override
    public AppVersionInfoTO getAppVersionByAppName(String name)
    {
        return get("appName", name);
    }

    @Override
    public AppVersionInfoTO getAppVersionById(int appId)
    {
        // Looks up by primary key; null when no row has that id.
        AppVersionInfoEntity e = em.find(AppVersionInfoEntity.class, appId);
        return e == null ? null : e.toAppVersionInfo();
    }

    @Override
    public List<AppVersionInfoTO> getAppDeployed() throws JMPException
    {
        List<AppVersionInfoTO> r = new ArrayList<AppVersionInfoTO>();
        for (AppVersionInfoEntity e : em.createQuery("select e from AppVersionInfoEntity e",
                AppVersionInfoEntity.class).getResultList())
        {
            r.add(e.toAppVersionInfo());
        }
        return r;
    }

    @Override
    public Map<String, AppVersionInfoTO> getAppVersions(List<String> appNames)
    {
        // Names with no record are left out of the map rather than mapped to null; repeated names
        // collapse into one key.
        Map<String, AppVersionInfoTO> r = new HashMap<String, AppVersionInfoTO>();
        for (String name : appNames)
        {
            AppVersionInfoTO to = get("appName", name);
            if (to != null)
            {
                r.put(name, to);
            }
        }
        return r;
    }

    @Override
    public void saveAppVersion(AppVersionInfoTO avit)
    {
        // Upsert by appName: a new row is persisted, while an existing managed row is overwritten
        // field by field, nulls included, and keeps its id.
        AppVersionInfoEntity e = find("appName", avit.getAppName());
        if (e == null)
        {
            e = new AppVersionInfoEntity();
            e.set(avit);
            em.persist(e);
        }
        else
        {
            e.set(avit);
        }
    }

    @Override
    public void deleteApp(String name)
    {
        // An unknown name is silently ignored.
        AppVersionInfoEntity e = find("appName", name);
        if (e != null)
        {
            em.remove(e);
        }
    }

    /** The recorded information of an application installed before app-info.xml existed, found by its name. */
    @Override
    public AppVersionInfoTO getAppFakeAppInfo(String path)
    {
        AppVersionInfoTO to = get("appName", path);
        if (to == null)
        {
            // The stub is not persisted and carries only the name, used as both appName and
            // rpmName.
            to = new AppVersionInfoTO();
            to.setAppName(path);
            to.setRpmName(path);
        }
        return to;
    }
}
