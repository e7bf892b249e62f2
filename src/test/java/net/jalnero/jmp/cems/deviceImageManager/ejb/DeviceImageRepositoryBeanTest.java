/*
 * Exercises DeviceImageRepositoryBean in two ways. The first test backs the bean with an
 * EntityManager proxy whose queries always return the same two platform rows, then checks that an
 * image name matching neither stored identifier yields the m-series platform of type MorMXorT,
 * while a name containing srxsme still resolves to the srxsme row. The second gives handlers for
 * the job manager and two deploy job beans, makes every job manager call throw, and requires
 * getDeployJobDetails to report that very exception as the cause of an EJBException rather than
 * failing with a NullPointerException.
 */
package net.jalnero.jmp.cems.deviceImageManager.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ejb.EJBException;
import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.jalnero.jmp.cems.deviceImageManager.DevPlatformType;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImagePlatformMO;
import net.jalnero.jmp.cems.deviceImageManager.jpa.DeviceImagePlatformEntity;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.rest.RestServiceTestSupport;

import org.junit.Test;

/** The platform of an image is found from its file name among the stored platform rows. */
public class DeviceImageRepositoryBeanTest extends RestServiceTestSupport {

    /**
     * Supported platforms and series are the upper-cased identifier, so srxsme gives SRXSME for
     * both; only the identifier and device type are asserted on.
     */
    private static DeviceImagePlatformEntity row(String identifier, DevPlatformType type) {
        DeviceImagePlatformEntity row = new DeviceImagePlatformEntity();
        row.setPlatformIdentifierInFile(identifier);
        row.setSupportedPlatforms(identifier.toUpperCase());
        row.setSupportedSeries(identifier.toUpperCase());
        row.setBelongsToDeviceType(type);
        return row;
    }

    @Test
    public void fileMatchingNoRowGetsTheFallbackPlatformWhenTheJinstallRowComesLast() throws Exception {
        // The jinstall row is placed after srxsme, the order the test name describes.
        final List<DeviceImagePlatformEntity> rows = Arrays.asList(row("srxsme", DevPlatformType.SRXSME),
                row("jinstall", DevPlatformType.MorMXorTorPTX));
        // Answers getResultList with the two rows and every other Query method with null, whatever
        // parameters were set on it.
        final Query query = (Query) Proxy.newProxyInstance(Query.class.getClassLoader(), new Class<?>[] {Query.class},
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        return m.getName().equals("getResultList") ? rows : null;
                    }
                });
        // createQuery returns the same query for any query string; every other EntityManager call
        // returns null.
        EntityManager em = (EntityManager) Proxy.newProxyInstance(EntityManager.class.getClassLoader(),
                new Class<?>[] {EntityManager.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        return m.getName().equals("createQuery") ? query : null;
                    }
                });
        DeviceImageRepositoryBean bean = new DeviceImageRepositoryBean();
        bean.setEntityManager(em);

        // mx104 contains neither srxsme nor jinstall, so the expected answer is the m-series
        // fallback rather than either stored row.
        DeviceImagePlatformMO platform = bean.getPlatformDetailFromImageFile("junos-mx104-14.1R1.10-domestic.tgz");
        assertEquals("m-series", platform.getPlatformIdentifierInFile());
        assertEquals(DevPlatformType.MorMXorT, platform.getBelongsToDeviceType());
        // a name holding a stored identifier still gets that row
        assertEquals("srxsme", bean.getPlatformDetailFromImageFile("junos-srxsme-12.1X46-D10.2-domestic.tgz")
                .getPlatformIdentifierInFile());
    }

    @Test
    public void failedJobLookupReachesTheDetailsCallerInsteadOfANullPointer() throws Exception {
        // start comes from RestServiceTestSupport and is called before any bean handler is given.
        start();
        final Exception lookupFailure = new Exception("no job 99");
        bean("cmp.JobManagerEJB.remote", JobManager.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Exception {
                // Every JobManager call throws this one instance, so assertSame can tell it from
                // any exception created elsewhere.
                throw lookupFailure;
            }
        });
        InvocationHandler noResults = new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                // Boolean methods get false because a proxy returning null for a primitive return
                // type throws NullPointerException; every other method gets an empty list.
                return m.getReturnType() == boolean.class ? Boolean.FALSE : new ArrayList<Object>();
            }
        };
        bean("DeviceImageDeployJobResultManagerEJB.remote", DeviceImageDeployJobResultMgr.class, noResults);
        bean("DeployImageScriptBundleJobManagerEJB", DeployImageScriptBundleJobMgr.class, noResults);
        try {
            // Reaching the next line means the lookup failure was swallowed; an exception other
            // than EJBException, such as a NullPointerException, propagates and fails the test.
            new DeviceImageRepositoryBean().getDeployJobDetails(99);
            throw new AssertionError("details returned for a job that could not be read");
        } catch (EJBException e) {
            // getCausedByException must return the original exception object itself, not a copy or
            // a new wrapper.
            assertSame(lookupFailure, e.getCausedByException());
        }
    }
}
