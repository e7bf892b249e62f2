/*
 * Runs the export job's closing step, postExportInventoryWithGUIDetailProcess, on a server
 * environment assembled inside the test, then reads the zip file it leaves and checks the job
 * status it reports. host() installs the pieces as services in a fresh MSC container made current,
 * keeps an Infinispan cache manager and an in-memory naming store in static fields, and jndi()
 * maps each lookup key to a JNDI name in the "jndi" cache. Beans are bound in the naming store and
 * then registered with jndi(), and each test must call host() first and stop the caches and shut
 * down the container at its end, because the next test rebuilds them in the same static fields.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.naming.CompositeName;
import javax.persistence.EntityManager;

import net.jalnero.jmp.cems.inventory.InventoryExportResult;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.inventory.InventoryExportJobResultEntity;
import net.jalnero.jmp.cmp.jobManager.InternalScheduleContext;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.jpa.OptimisticJobResultEntity;
import net.jalnero.jmp.metadata.OptimisticEntity;

import org.hibernate.ejb.Ejb3Configuration;
import org.infinispan.manager.DefaultCacheManager;
import org.jboss.as.controller.RunningMode;
import org.jboss.as.naming.InMemoryNamingStore;
import org.jboss.as.naming.NamingContext;
import org.jboss.as.network.NetworkInterfaceBinding;
import org.jboss.as.network.SocketBinding;
import org.jboss.as.server.CurrentServiceContainer;
import org.jboss.as.server.ServerEnvironment;
import org.jboss.as.server.ServerEnvironmentService;
import org.jboss.msc.service.ServiceContainer;
import org.jboss.msc.service.ServiceController;
import org.jboss.msc.service.ServiceName;
import org.jboss.msc.service.ValueService;
import org.jboss.msc.value.ImmediateValue;
import org.junit.Test;

/**
 * The inventory export job's last step: the device rows stored for the job (in an in-memory database) are written
 * under the CSV header into /var/cache/jboss/exportInventory/<job id>, zipped as DeviceInventory_<time>.csv; the
 * stored rows are then dropped and the job is marked successful.
 */
public class InventoryExportFileTest {
    /**
     * Set by host() and shut down at the end of each test; shared through statics because host(),
     * value() and jndi() all use them.
     */
    private static ServiceContainer container;
    private static InMemoryNamingStore names;
    private static DefaultCacheManager caches;

    @Test
    public void writesTheZippedCsvOfTheStoredRows() throws Exception {
        // The JobManager handler below compares against this same number as a literal, so the two
        // must be changed together.
        int jobId = 918273;
        Properties db = new Properties();
        db.put("hibernate.connection.driver_class", "org.h2.Driver");
        // A named in-memory H2 database in MySQL compatibility mode, so SQL written for MySQL runs
        // against it.
        db.put("hibernate.connection.url", "jdbc:h2:mem:invexport;MODE=MySQL");
        db.put("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        // The schema is created from the annotated classes when the factory is built, so the test
        // needs no prepared database.
        db.put("hibernate.hbm2ddl.auto", "create");
        db.put("javax.persistence.validation.mode", "none");
        EntityManager em = new Ejb3Configuration().addProperties(db).addAnnotatedClass(OptimisticEntity.class)
                .addAnnotatedClass(OptimisticJobResultEntity.class).addAnnotatedClass(InventoryExportJobResultEntity.class)
                .buildEntityManagerFactory().createEntityManager();
        InventoryExportJobResultManagerBean results = new InventoryExportJobResultManagerBean();
        // There is no container to inject the entity manager, so the private em field is set by
        // reflection instead.
        Field f = InventoryExportJobResultManagerBean.class.getDeclaredField("em");
        f.setAccessible(true);
        f.set(results, em);

        host();
        // The bean is bound under the name without ".local"; jndi() strips that suffix from the
        // key, so "InventoryExportJobResultManagerEJB.local" resolves to exactly this binding.
        names.bind(new CompositeName("InventoryExportJobResultManagerEJB"), results);
        jndi("InventoryExportJobResultManagerEJB.local");
        // A one-element array lets the anonymous handler hand the reported status back to the
        // test.
        final JobStatus[] status = new JobStatus[1];
        names.bind(new CompositeName("cmp.JobManagerEJB.remote"), Proxy.newProxyInstance(JobManager.class.getClassLoader(),
                new Class<?>[] {JobManager.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        // Only setJobInstanceResult for this job id is recorded, taking its third
                        // argument as the status; every other call returns null.
                        if (m.getName().equals("setJobInstanceResult") && (Integer) a[0] == 918273) status[0] = (JobStatus) a[2];
                        return null;
                    }
                }));
        // This key has no ".local", so its JNDI name is the key itself, matching the binding
        // above.
        jndi("cmp.JobManagerEJB.remote");

        new File("/var/cache/jboss").mkdirs();
        File out = new File("/var/cache/jboss/exportInventory/" + jobId);
        // Removes a file left by an earlier run, so the isFile check below can only pass on this
        // run's output.
        out.delete();
        // The entity manager is resource-local, so a transaction is opened by hand around the save
        // and the export and is committed only after the checks.
        em.getTransaction().begin();
        // Each row's data starts and ends with a newline; the third row has no data at all and
        // adds no line to the expected output.
        results.saveJobResults(Arrays.asList(row("1", "\nedge1, Chassis, , , , , MX480, , 750-001, , , REV 01, S1, , Chassis\n"),
                row("2", "\nedge2, Chassis, FPC 0, , , , MPC, , 750-002, , , REV 02, S2, , Line card\n"), row("3", null)), jobId);
        new InventoryManagerBean().postExportInventoryWithGUIDetailProcess(InternalScheduleContext.getSchedule(jobId));

        assertTrue(out.isFile());
        // The "_combined" file must not remain once the zip has been written.
        assertFalse(new File("/var/cache/jboss/exportInventory/" + jobId + "_combined").exists());
        ZipInputStream zip = new ZipInputStream(new FileInputStream(out));
        ZipEntry entry = zip.getNextEntry();
        assertTrue(entry.getName(), entry.getName().matches("DeviceInventory_[0-9]+\\.csv"));
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the entry, which ends the copy.
        for (int n; (n = zip.read(buf)) > 0;) csv.write(buf, 0, n);
        // The zip must hold exactly one entry.
        assertNull(zip.getNextEntry());
        zip.close();
        // The -1 limit keeps trailing empty strings, so the blank lines after the rows are checked
        // too.
        String[] lines = csv.toString("UTF-8").split("\n", -1);
        // The first line is the creation time, quoted, as a three-letter day name, then
        // day-month-year and the time of day.
        assertTrue(lines[0], lines[0].matches("#Created time:,\"\\w{3}, \\d{2}-\\w{3}-\\d{4} \\d{2}:\\d{2}:\\d{2}\""));
        assertEquals("#Serial Number             - The serial number of the equipment", lines[16]);
        // Index 20 is the column header; the device rows start at index 21.
        assertEquals("#Device Name, Chassis, Module, Sub-Module, Sub-Sub-Module, Sub-Sub-Sub-Module, Model Number, Model, Part Number,"
                + " Vendor Part Number, Vendor Material Number, Revision, Serial Number, Status , Description", lines[20]);
        // Trace: the header's last line ends without a newline, and row one's leading newline
        // closes it, which puts row one at index 21. Row one's trailing newline and row two's
        // leading newline leave an empty line between the rows, and row two's trailing newline
        // leaves the final "".
        assertEquals(Arrays.asList("edge1, Chassis, , , , , MX480, , 750-001, , , REV 01, S1, , Chassis",
                "", "edge2, Chassis, FPC 0, , , , MPC, , 750-002, , , REV 02, S2, , Line card", ""),
                Arrays.asList(lines).subList(21, lines.length));
        // The stored rows for the job are dropped once the file is written.
        assertTrue(results.getJobResults(jobId).isEmpty());
        assertEquals(JobStatus.SUCCESS, status[0]);
        em.getTransaction().commit();
        out.delete();
        // Teardown, so the next test's host() can build a new container and cache manager.
        caches.stop();
        container.shutdown();
    }

    /** A stored row set that cannot be written into the file fails the job instead of reporting it done. */
    @Test
    public void aFileThatCannotBeWrittenFailsTheJob() throws Exception {
        host();
        // The results manager here is a proxy whose getJobResultsToFile throws, which makes the
        // file write fail; every other call returns null.
        names.bind(new CompositeName("InventoryExportJobResultManagerEJB"), Proxy.newProxyInstance(InventoryExportJobResultManager.class
                .getClassLoader(), new Class<?>[] {InventoryExportJobResultManager.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        if (m.getName().equals("getJobResultsToFile")) throw new RuntimeException("No space left on device");
                        return null;
                    }
                }));
        jndi("InventoryExportJobResultManagerEJB.local");
        final JobStatus[] status = new JobStatus[1];
        names.bind(new CompositeName("cmp.JobManagerEJB.remote"), Proxy.newProxyInstance(JobManager.class.getClassLoader(),
                new Class<?>[] {JobManager.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        // Job 918274 must match the schedule passed in below.
                        if (m.getName().equals("setJobInstanceResult") && (Integer) a[0] == 918274) status[0] = (JobStatus) a[2];
                        return null;
                    }
                }));
        jndi("cmp.JobManagerEJB.remote");
        new File("/var/cache/jboss").mkdirs();
        // The finally block releases the file, caches and container even when the assertion fails.
        try {
            new InventoryManagerBean().postExportInventoryWithGUIDetailProcess(InternalScheduleContext.getSchedule(918274));
            assertEquals(JobStatus.FAILURE, status[0]);
        } finally {
            new File("/var/cache/jboss/exportInventory/918274").delete();
            caches.stop();
            container.shutdown();
        }
    }

    /**
     * A null csv leaves the row with null data.
     */
    private static InventoryExportResult row(String deviceId, String csv) throws Exception {
        InventoryExportResult r = new InventoryExportResult();
        r.setDeviceId(deviceId);
        r.setData(csv == null ? null : csv.getBytes("UTF-8"));
        return r;
    }

    /** The host services JxServiceLocator reads: the "jndi" cache names each bean's JNDI name, looked up in JNDI. */
    private static void host() throws Exception {
        // A new container on every call; the previous one must already be shut down by the test
        // that used it.
        container = ServiceContainer.Factory.create("inventory-export-test");
        // setServiceContainer is not accessible from here, so it is called by reflection to make
        // this container the current one.
        Method set = CurrentServiceContainer.class.getDeclaredMethod("setServiceContainer", ServiceContainer.class);
        set.setAccessible(true);
        set.invoke(null, container);
        // jboss.-prefixed properties are left out, so jboss.home.dir set below is the only one
        // that shapes the server paths.
        Properties props = new Properties();
        for (String key : System.getProperties().stringPropertyNames())
            if (!key.startsWith("jboss.")) props.setProperty(key, System.getProperty(key));
        // A home under the temp directory, with its standalone/configuration directory created
        // before ServerEnvironment is built from these properties.
        File home = new File(System.getProperty("java.io.tmpdir"), "inventory-export-test-home");
        new File(home, "standalone/configuration").mkdirs();
        props.setProperty("jboss.home.dir", home.getPath());
        value(ServerEnvironmentService.SERVICE_NAME, new ServerEnvironment(null, props, System.getenv(), null, null,
                ServerEnvironment.LaunchType.EMBEDDED, RunningMode.NORMAL, null));
        // The remoting binding on port 4447 at the loopback address, the same port jndi() records
        // as REMOTING_PORT.
        value(ServiceName.JBOSS.append("binding", "remoting"), new SocketBinding("remoting", 4447, true, null, 0,
                new NetworkInterfaceBinding(Collections.<NetworkInterface>emptySet(), InetAddress.getLoopbackAddress()), null, null));
        // The same cache manager is served as the infinispan singleton and written by jndi(), so
        // lookups read the entries this test puts.
        caches = new DefaultCacheManager();
        value(ServiceName.JBOSS.append("infinispan", "singleton"), caches);
        // The store is made active, so NamingContext lookups resolve to the bindings made in the
        // tests.
        names = new InMemoryNamingStore();
        NamingContext.setActiveNamingStore(names);
    }

    /**
     * Installs the value as a service and polls every 10 ms until it is UP, so a later read finds
     * it started.
     */
    private static <T> void value(ServiceName name, T value) throws InterruptedException {
        ServiceController<T> c = container.addService(name, new ValueService<T>(new ImmediateValue<T>(value))).install();
        while (c.getState() != ServiceController.State.UP) {
            Thread.sleep(10);
        }
    }

    /**
     * Maps a lookup key to its JNDI name, with every ".local" removed, and to the remoting port;
     * for example "cmp.JobManagerEJB.remote" maps to itself.
     */
    private static void jndi(String key) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("JNDI_NAME", key.replace(".local", ""));
        info.put("REMOTING_PORT", "4447");
        caches.<String, Map<String, String>>getCache("jndi").put(key, info);
    }
}
