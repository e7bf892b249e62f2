package net.jalnero.jmp.cmp.resourceDistributionManager.softwareManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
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

    @PersistenceContext(unitName = "AppVersionInfoDBUnit")
    private EntityManager em;

    private AppVersionInfoEntity find(String field, Object value)
    {
        TypedQuery<AppVersionInfoEntity> q = em.createQuery("select e from AppVersionInfoEntity e where e." + field
                + " = ?1", AppVersionInfoEntity.class);
        List<AppVersionInfoEntity> l = q.setParameter(1, value).getResultList();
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

    /** Version and release of the installed package, null when the package is not installed. */
    @Override
    public AppVersionInfoTO getAppNewVersion(String path) throws JMPException
    {
        try
        {
            Process p = new ProcessBuilder("rpm", "-q", "--queryformat", "%{VERSION}\\n%{RELEASE}\\n", path)
                    .redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            String version = in.readLine();
            String release = in.readLine();
            in.close();
            if (p.waitFor() != 0 || version == null)
            {
                logger.warn("Package " + path + " is not installed: " + version);
                return null;
            }
            AppVersionInfoTO to = new AppVersionInfoTO();
            to.setRpmName(path);
            to.setAppVersion(version);
            to.setAppSubVersion(release);
            return to;
        }
        catch (IOException e)
        {
            logger.warn("Could not query package " + path, e);
            return null;
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            throw new JMPException(e);
        }
    }

    @Override
    public void setAppCurrentVersion(AppVersionInfoTO app, ApiContext ctx)
    {
        saveAppVersion(app);
    }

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
            to = new AppVersionInfoTO();
            to.setAppName(path);
            to.setRpmName(path);
        }
        return to;
    }
}
