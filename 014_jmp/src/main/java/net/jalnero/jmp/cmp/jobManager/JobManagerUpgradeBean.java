/*
 * Registers the job methods declared by one application's deployed beans, and lets applications
 * run their own SQL on the job manager database. Registration walks the server's shared "jndi"
 * cache and looks up each view of the application's beans. For every bean that implements
 * JobManagerCallerInterface3, it takes the bean's JobMethodData and creates or updates one
 * JobMethod row per bean and method name. Both public methods write through the injected entity
 * manager inside the container transaction the call runs in.
 */
package net.jalnero.jmp.cmp.jobManager;

import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.cmp.jobManager.jpa.JobMethod;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;
import org.infinispan.Cache;
import org.infinispan.manager.EmbeddedCacheManager;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;

/**
 * Upgrade steps of the job manager: registers the job methods (JobData and @Schedulable) of an
 * application's beans, and runs the applications' own upgrade statements on the job tables.
 */
@Stateless(name = "cmp.JobManagerUpgradeEJB")
@Remote(JobManagerUpgradeIntf.class)
@Local(JobManagerUpgradeIntfLocal.class)
public class JobManagerUpgradeBean implements JobManagerUpgradeIntf, JobManagerUpgradeIntfLocal {
    private static final Logger logger = Logger.getLogger(JobManagerUpgradeBean.class);

    @PersistenceContext(unitName = "JobManagerDBUnit")
    private EntityManager em;

    /**
     * Records each job method of the application's beans that run jobs (JobManagerCallerInterface3),
     * as the bean names and applications stand in the "jndi" cache of the deployed beans.
     */
    public void registerOrUpgradeJobMethodForApp(String appName) {
        // The cache manager is the value of the JBoss service jboss.infinispan.singleton in the
        // server's current service container, cast to EmbeddedCacheManager.
        ServiceController<?> container = CurrentServiceContainer.getServiceContainer().getService(ServiceName.JBOSS.append("infinispan", "singleton"));
        // Maps each bean view key to a property map; only APP_NAME and JNDI_NAME are read here.
        Cache<String, Map<String, String>> jndi = ((EmbeddedCacheManager) container.getValue()).getCache("jndi");
        int count = 0;
        for (Map.Entry<String, Map<String, String>> entry : jndi.entrySet()) {
            String key = entry.getKey();
            // Drops the last dot-separated part: key "app.JobBean.remote" gives bean name
            // "app.JobBean", the name stored on the JobMethod.
            String beanName = key.substring(0, key.lastIndexOf('.'));
            // The whole key must end in .remote, .local or .caller, so a bean with several views
            // passes once per view; an entry without APP_NAME is skipped.
            if (!appName.equals(entry.getValue().get("APP_NAME")) || !key.matches(".*\\.(remote|local|caller)")) {
                continue;
            }
            Object bean = JxServiceLocator.doLookup(entry.getValue().get("JNDI_NAME"));
            // A null lookup result fails instanceof like a bean that runs no jobs, and is skipped.
            if (bean instanceof JobManagerCallerInterface3) {
                for (JobMethodData data : ((JobManagerCallerInterface3) bean).getMethodData()) {
                    register(appName, beanName, data);
                    // The count goes up per method and per view: a bean with two job methods and
                    // views remote and local logs 4 and registers each method twice.
                    count++;
                }
            }
        }
        logger.info("Registered " + count + " job method views of " + appName);
    }

    /**
     * Overwrites every descriptive field from data, appName included, so a method found under
     * another application's name moves to this one.
     */
    private void register(String appName, String beanName, JobMethodData data) {
        List<?> found = em.createNamedQuery("JobMethod.byBeanAndMethod").setParameter("beanName", beanName)
                .setParameter("methodName", data.methodName).getResultList();
        // When several rows match, only the first is updated; the others stay as they were.
        JobMethod method = found.isEmpty() ? new JobMethod() : (JobMethod) found.get(0);
        method.setAppName(appName);
        method.setBeanName(beanName);
        method.setMethodName(data.methodName);
        method.setGuiName(data.name);
        method.setIconFileName(data.iconFileName);
        method.setNodePolicy(data.nodePolicy);
        method.setDetailsActionURL(data.detailsActionURL);
        method.setDetailsActionType(data.detailsActionType);
        method.setOneTimeOnly(data.oneTimeOnly);
        // Only a new entity needs persist; a found one is managed, so the setters above reach the
        // database at flush.
        if (found.isEmpty()) {
            em.persist(method);
        }
    }

    /** Runs an application's own upgrade statement (given SQL) on the database. */
    public void executiveNativeQuery(String stmt) {
        // Runs the statement as given, with no parameters, in the current transaction; the
        // changed-row count is discarded and a database error comes out of executeUpdate as a
        // persistence exception.
        em.createNativeQuery(stmt).executeUpdate();
    }

    // ---------------------------------------------------------------- members nothing in the tree calls

    public void markJobDetailsAsRemovedById(int id) {
        throw new UnsupportedOperationException();
    }

    public void markJobDetailsAsRemovedByAppName(String className, ApiContext context) {
        throw new UnsupportedOperationException();
    }

    public void setJobEnumsDBOrder() {
        throw new UnsupportedOperationException();
    }

    public void changeJobMethodName(String appName, String oldMethodName, String newMethodName, String oldInterfaceName, String newInterfaceName, String methodSignature) {
        throw new UnsupportedOperationException();
    }

    public void deduplicateJobMethods() {
        throw new UnsupportedOperationException();
    }

    public void createJobInstanceScheduleEntitiesFromJobInstance() {
        throw new UnsupportedOperationException();
    }

    public void moveJobGadgetAssociation() {
        throw new UnsupportedOperationException();
    }

    public void resetEstimatedMemoryScaleFactor(String appName, String methodName) {
        throw new UnsupportedOperationException();
    }
}
