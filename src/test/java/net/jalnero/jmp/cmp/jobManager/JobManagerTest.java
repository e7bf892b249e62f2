/*
 * Runs the job manager inside a StandInHost started once for the class, and checks scheduling,
 * running, cancelling and reporting of jobs through the JobManager found by the service locator.
 * startHost picks a free HTTP port, copies DB_URL into standin.db.url when that property is unset,
 * takes snapshots of system properties and MBeans, and then starts the devices and the host. stop
 * undoes what the host added, so that a later host can start in the same JVM. submit builds the
 * schedule context and job as the interceptor does, and awaitDone polls until a job is DONE. One
 * test restarts the host and replaces the shared host and jm fields.
 */
package net.jalnero.jmp.cmp.jobManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.http.HttpServletRequest;

import net.jalnero.common.client.action.JxActionEvent;
import net.jalnero.common.client.action.JxActionRequest;
import net.jalnero.common.client.server.JxAbstractServlet;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.inventoryManager.util.JobProgressBarLoadAction;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryManager;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRule;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRuleByIp;
import net.jalnero.jmp.cems.systemDiscovery.DeviceSnmpDetail;
import net.jalnero.jmp.cems.systemDiscovery.DeviceSshCredential;
import net.jalnero.jmp.cems.systemDiscovery.DeviceTarget;
import net.jalnero.jmp.cems.systemDiscovery.DeviceTargetFingerprint;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import com.sshtools.publickey.SshKeyPairGenerator;
import com.sshtools.publickey.SshPrivateKeyFileFactory;

import org.jboss.standin.StandInHost;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.standin.device.StandInDevices;

/**
 * The job manager on the stand-in host (MariaDB at standin.db.url or DB_URL): the QoS domain
 * discovery job submitted as ScheduleInterceptor submits it, run through its JobWorker; a device discovery profile's
 * job (stand-in device 127.0.0.41), which ends once its children's callback has added the device; a scheduled run kept
 * over a restart of the host; the next run of the repeating configuration audit; a scheduled job's progress bar.
 */
public class JobManagerTest {
    /**
     * BEAN and METHOD name the bean and method the submitted job runs, and the same pair finds the
     * latest job by operation.
     */
    private static final String BEAN = "QoSPrestagingJobManagerEJB";
    private static final String METHOD = "executeQoSDomainDiscovery";
    /**
     * These fields are shared by all tests, and the restart test reassigns host and jm, so tests
     * that run after it use the new ones.
     */
    private static StandInHost host;
    private static StandInDevices devices;
    private static JobManager jm;
    /** the system properties and MBeans before the host added its own, given back after it (another test starts a host) */
    private static Properties before;
    private static Set<ObjectName> mbeans;

    @BeforeClass
    public static void startHost() throws Exception {
        // Port 0 lets the operating system pick a free port, and the socket is closed again before
        // the host starts so the host can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("standin.http.port", String.valueOf(free.getLocalPort()));
        }
        // An explicit standin.db.url property takes precedence over the DB_URL environment
        // variable.
        if (System.getenv("DB_URL") != null && System.getProperty("standin.db.url") == null) {
            System.setProperty("standin.db.url", System.getenv("DB_URL"));
        }
        // The snapshot is taken after the port and database properties are set, so stop() restores
        // those properties as well.
        before = (Properties) System.getProperties().clone();
        mbeans = ManagementFactory.getPlatformMBeanServer().queryNames(null, null);
        // The devices start before the host, from the job-devices.txt listing on the test class
        // path.
        devices = StandInDevices.start(JobManagerTest.class.getResource("/org/standin/device/job-devices.txt").getPath());
        host = new StandInHost().start();
        // The job manager is looked up only once the host has started.
        jm = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
    }

    @AfterClass
    public static void stopHost() throws Exception {
        // Stops the host before the devices, the reverse of the startup order.
        stop();
        devices.stop();
    }

    /** Stops the host and gives back the system properties and MBeans as they were before it (a host may start after it). */
    private static void stop() throws Exception {
        host.stop();
        // Restores a copy, so the snapshot stays intact for the second stop() in the restart test.
        System.setProperties((Properties) before.clone());
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        // Unregisters each MBean that was not present when the snapshot was taken, and leaves
        // those that existed before.
        for (ObjectName name : server.queryNames(null, null)) {
            if (!mbeans.contains(name)) {
                server.unregisterMBean(name);
            }
        }
    }

    /** As ScheduleInterceptor does for a call of the @Schedulable method with a schedule. */
    private static JobInfoTO submit(ScheduleTO schedule) throws Exception {
        // The context is serialized as the job's only argument and also passed to scheduleJob
        // along with the schedule; a null schedule gives a job that runs without waiting for a
        // time.
        InternalScheduleContext ctx = new InternalScheduleContext();
        ctx.setGuiName("Discover QoS Domains");
        ctx.setXactType("REQUIRES_NEW");
        ctx.setSchedule(schedule);
        JobInfoTO info = jm.scheduleJob(new JobTO(BEAN, JobUtils.serializeObjects(new Object[] {ctx}, 0), METHOD), schedule, ctx);
        // When scheduleJob returns a JobStartData that holds a message, that message is
        // dispatched; otherwise the job info is returned as it is.
        if (info instanceof JobStartData && ((JobStartData) info).msg != null) {
            jm.sendJobInstanceMessage(info.getId(), (JobDispatchMessage) ((JobStartData) info).msg);
        }
        return info;
    }

    private static JobInfoTO awaitDone(int id) throws InterruptedException {
        // Polls up to 120 times at 500 ms, about a minute, and then returns the last state read
        // even if it is not DONE, so the caller's assertions report the failure.
        for (int i = 0; i < 120; i++) {
            JobInfoTO info = jm.getJobInstance(id);
            if (info.getJobState() == JobState.DONE) {
                return info;
            }
            Thread.sleep(500);
        }
        return jm.getJobInstance(id);
    }

    @Test
    public void scheduledJobRunsAtItsTimeAndACancelledOneNever() throws Exception {
        // Both jobs are due four seconds ahead, which leaves time to cancel one of them before
        // that moment.
        Date at = new Date(System.currentTimeMillis() + 4000);
        JobInfoTO later = submit(ScheduleTO.makeOneTimeSchedule(at));
        JobInfoTO cancelled = submit(ScheduleTO.makeOneTimeSchedule(at));
        assertEquals(JobState.SCHEDULED, later.getJobState());
        jm.cancelJobInstance(cancelled.getId(), null);

        JobInfoTO ran = awaitDone(later.getId());
        assertEquals(JobStatus.SUCCESS, ran.getJobStatus());
        // Allows one second of slack, so the job may start up to 1000 ms before its scheduled
        // time.
        assertFalse(ran.getStartTime().getTime() + 1000 < at.getTime());
        JobInfoTO never = jm.getJobInstance(cancelled.getId());
        // A cancelled job still ends in DONE, and only its status shows that it was cancelled.
        assertEquals(JobState.DONE, never.getJobState());
        assertEquals(JobStatus.CANCELLED, never.getJobStatus());
    }

    /**
     * The host keeps a scheduled run's timer as JBoss did: a run that falls due while the host is stopped runs nothing
     * then, and runs once the host has started again.
     */
    @Test
    public void scheduledJobRunsAfterARestart() throws Exception {
        JobInfoTO scheduled = submit(ScheduleTO.makeOneTimeSchedule(new Date(System.currentTimeMillis() + 5000)));
        // stop() also restores the properties and MBeans, so the second host starts from the same
        // state as the first.
        stop();
        // Sleeps until three seconds past the scheduled start, or not at all if that time has
        // already passed, so the run falls due while the host is down.
        Thread.sleep(Math.max(0, scheduled.getScheduledStartTime().getTime() + 3000 - System.currentTimeMillis()));
        // This read still goes through the first host's jm and must show the job SCHEDULED, not
        // yet run.
        assertEquals(JobState.SCHEDULED, jm.getJobInstance(scheduled.getId()).getJobState());
        Date restart = new Date();
        host = new StandInHost().start();
        // jm is looked up again because the old reference belongs to the stopped host.
        jm = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        JobInfoTO ran = awaitDone(scheduled.getId());
        assertEquals(JobStatus.SUCCESS, ran.getJobStatus());
        // The run must start no earlier than one second before the restart, that is, not while the
        // host was down.
        assertTrue(ran.getStartTime().getTime() + 1000 > restart.getTime());
    }

    /** The hourly configuration audit, which the virtual-control singleton submits without a start time, records its next run. */
    @Test
    public void configurationAuditRecordsItsNextRun() throws Exception {
        JobInfoTO next = null;
        // Polls for up to two minutes in 500 ms steps and stops as soon as a SCHEDULED instance
        // has been found.
        for (long end = System.currentTimeMillis() + 120000; next == null && System.currentTimeMillis() < end; Thread.sleep(500)) {
            for (Object o : jm.getScheduledOrRunningJobInstanceByService("jmp.virtualControl.ConfigAuditManagerBean", "scheduleConfigAudit")) {
                // Keeps the last SCHEDULED instance in the list, and instances in any other state
                // leave next unchanged.
                next = ((JobInfoTO) o).getJobState() == JobState.SCHEDULED ? (JobInfoTO) o : next;
            }
        }
        assertNotNull(next);
        // The recorded next run lies after the moment of this check.
        assertTrue(next.getScheduledStartTime().after(new Date()));
    }

    /** The progress bar of the job link dialog: a job that has not run yet shows its whole bar as the part remaining. */
    @Test
    public void progressBarOfAJobNotYetRunDrawsTheRemainingPart() throws Exception {
        // The job is scheduled an hour ahead, so it stays unrun for the whole test.
        final JobInfoTO scheduled = submit(ScheduleTO.makeOneTimeSchedule(new Date(System.currentTimeMillis() + 3600000)));
        // Installs a per-thread request proxy whose getParameter returns the job ID for jobId,
        // while every other call returns null.
        JxAbstractServlet.getPerTheadLocal().set((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, (p, m, a) -> m.getName().equals("getParameter") && "jobId".equals(a[0])
                        ? String.valueOf(scheduled.getId()) : null));
        try {
            String bar = new JobProgressBarLoadAction().performAction(new JxActionRequest(JobProgressBarLoadAction.class.getName(),
                    new JxActionEvent("load", null))).getJSONData();
            // The point for this job has y 100, the full bar, in White, and the assertion message
            // shows the whole JSON if it fails.
            assertTrue(bar, bar.contains("{ id: \"2\", name: \"JobProgressBar\", type: \"Cylinder\", point: [{ name: \""
                    + scheduled.getId() + "\", y: \"100\", color: \"White\" }] }"));
        } finally {
            // Clears the request and cancels the job even when the assertion fails, so neither
            // carries over into other tests.
            JxAbstractServlet.getPerTheadLocal().set(null);
            jm.cancelJobInstance(scheduled.getId(), null);
        }
    }

    @Test
    public void jobWorkerRunRecordsItsResult() throws Exception {
        // A null schedule submits the job for an immediate run.
        JobInfoTO info = submit(null);
        JobInfoTO done = awaitDone(info.getId());
        assertEquals(JobState.DONE, done.getJobState());
        assertEquals(JobStatus.SUCCESS, done.getJobStatus());
        // The delta is 0, so percent complete must be exactly 100.0.
        assertEquals(100.0, done.getPercentComplete(), 0);
        assertNotNull(done.getEndTime());
        assertEquals(info.getId(), jm.getLatestJobInstanceByOperation(BEAN, METHOD).getId());
        boolean listed = false;
        for (MonitorableTaskInstanceManagedObject mo : jm.getAllJobInstances(new PagingContext())) {
            // With a default PagingContext, the job must appear among the listed instances with a
            // SUCCESS status.
            listed |= mo.getId() == info.getId() && mo.getJobStatus() == JobStatus.SUCCESS;
        }
        assertTrue(listed);
    }

    @Test
    public void discoveryProfileJobEndsWhenItsDeviceIsAdded() throws Exception {
        DeviceDiscoveryRuleByIp rule = new DeviceDiscoveryRuleByIp();
        // The time suffix gives a profile name that no earlier run has used.
        rule.setDiscoveryProfileName("job-test-" + System.currentTimeMillis());
        DeviceSshCredential login = new DeviceSshCredential();
        login.setUsername("admin");
        login.setPassword("lab123");
        login.setCredentialType(DeviceSshCredential.CredentialTypeEnum.CREDENTIAL_BASED);
        DeviceTarget target = new DeviceTarget();
        // The target address is one of the devices started from job-devices.txt.
        target.setIpAddress("127.0.0.41");
        target.setDeviceSshCredentials(new ArrayList<DeviceSshCredential>(Collections.singletonList(login)));
        target.setDeviceFingerprints(new ArrayList<DeviceTargetFingerprint>());
        rule.setDeviceTargets(new ArrayList<DeviceTarget>(Collections.singletonList(target)));
        // SNMP v1/v2c discovery is turned on alongside the credential-based SSH login.
        rule.setUseSnmp(true);
        rule.setDeviceSnmpVersion(DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV1V2C);
        DeviceSnmpDetail snmp = new DeviceSnmpDetail();
        snmp.setSnmpv1v2cCommunity("public");
        rule.setDeviceSnmpDetails(snmp);
        DeviceDiscoveryManager discovery = (DeviceDiscoveryManager) JxServiceLocator.lookup("DeviceDiscoveryManagerEJB");
        // Adding the rule returns the profile's job, which is then polled until DONE.
        JobInfoTO done = awaitDone(discovery.addDeviceDiscoveryRuleByIP(rule, new ScheduleContext()).getId());
        assertEquals(JobStatus.SUCCESS, done.getJobStatus());
        assertEquals(100.0, done.getPercentComplete(), 0);
        // The details must report one managed device, and String.valueOf turns null details into
        // the text "null" instead of throwing.
        assertTrue(done.getDetails(), String.valueOf(done.getDetails()).contains("Number of Device Managed: 1"));
        assertNotNull(jm.getJobResult(done.getId()));
    }

    @Test
    public void discoveryProfileIsReadWithItsPrivateKeyMaskedAndKeepsItWhenSentBack() throws Exception {
        // Generates a 1024-bit RSA key pair and formats its private key as OpenSSH text, which
        // becomes the login's key.
        String key = new String(SshPrivateKeyFileFactory.create(SshKeyPairGenerator.generateKeyPair(SshKeyPairGenerator.SSH2_RSA, 1024),
                null, "job-test", SshPrivateKeyFileFactory.OPENSSH_FORMAT).getFormattedKey());
        DeviceDiscoveryRuleByIp rule = new DeviceDiscoveryRuleByIp();
        rule.setDiscoveryProfileName("key-test-" + System.currentTimeMillis());
        DeviceSshCredential login = new DeviceSshCredential();
        login.setUsername("admin");
        // A custom key-based login makes the profile store a private key and passphrase instead of
        // a password.
        login.setCredentialType(DeviceSshCredential.CredentialTypeEnum.CUSTOM_KEY_BASED);
        login.setPrivateKey(key);
        login.setPassPhrase("lab123");
        DeviceTarget target = new DeviceTarget();
        target.setIpAddress("127.0.14.1");
        target.setDeviceSshCredentials(new ArrayList<DeviceSshCredential>(Collections.singletonList(login)));
        target.setDeviceFingerprints(new ArrayList<DeviceTargetFingerprint>());
        rule.setDeviceTargets(new ArrayList<DeviceTarget>(Collections.singletonList(target)));
        rule.setDeviceSnmpVersion(DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV1V2C);
        rule.setDeviceSnmpDetails(new DeviceSnmpDetail());
        DeviceDiscoveryManager discovery = (DeviceDiscoveryManager) JxServiceLocator.lookup("DeviceDiscoveryManagerEJB");
        discovery.addDeviceDiscoveryRuleByIP(rule, new ScheduleContext());
        // The profile's ID is read back by name, because adding the rule returns a job rather than
        // the profile.
        int id = discovery.findProfileInstance(rule.getDiscoveryProfileName()).getId();

        DeviceDiscoveryRule read = discovery.getDeviceDiscoveryRule(id, null);
        DeviceSshCredential readLogin = read.getDeviceTargets().iterator().next().getDeviceSshCredentials().iterator().next();
        // Reading the profile masks both secrets: the key text no longer holds its PRIVATE KEY
        // marker, and the passphrase differs from the one stored.
        assertFalse(readLogin.getPrivateKey().contains("PRIVATE KEY"));
        assertFalse("lab123".equals(readLogin.getPassPhrase()));

        // Sends the masked values back unchanged, and the stored key and passphrase must survive
        // instead of being replaced by the masks.
        discovery.updateDeviceDiscoveryRule(id, read, new ScheduleContext());
        DeviceSshCredential kept = discovery.findProfileInstance(rule.getDiscoveryProfileName()).getDeviceTargets().iterator().next()
                .getDeviceSshCredentials().iterator().next();
        // findProfileInstance returns the stored values, which must still equal the generated key
        // and the passphrase that was set.
        assertEquals(key, kept.getPrivateKey());
        assertEquals("lab123", kept.getPassPhrase());
    }
}
