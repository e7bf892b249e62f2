/*
 * Integration tests that run device jobs through the platform's service beans against the devices
 * started from a resource list, and check the results on those devices. `start` runs once before
 * any test and fills the shared static state in a fixed order: the devices, a free port, the
 * administrator properties, the host, then the service lookups and the two devices `a` and `b`.
 * Each test then starts a job or request, waits on it by polling once a second through `ended`,
 * `upAt` or `inSync`, and asserts on job status, device status or what a device saw. Timeouts come
 * from the poll counts, not from the platform.
 */
package net.jalnero.jmp.cmp.deviceManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.quickTemplate.QuickTemplateDeploy;
import net.jalnero.jmp.cems.inventory.DeviceLGRequest;
import net.jalnero.jmp.cems.inventory.RMADevicesManager;
import net.jalnero.jmp.cems.inventoryManager.RMADeviceGUIMO;
import net.jalnero.jmp.cems.manageActivation.ejb.ManageActivationManager;
import net.jalnero.jmp.cems.manageActivation.managedObject.SpaceInitManageActivationMO;
import net.jalnero.jmp.cems.rapiddeployment.ejb.RapidDeploymentManager;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployDeviceUnitMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.DeployInstanceMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf.ConfigurationUpdateType;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf.ConnectionProfileType;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf.InstanceType;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigEnum;
import net.jalnero.jmp.cmp.xmlconfig.device.ConfigTemplateManager;

import org.jboss.standin.StandInHost;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.standin.device.StandInDevices;

/**
 * Device jobs on stand-in devices: an image staged on two devices, verified and deployed (REST); a rapid deployment's
 * modeled device activated by the platform with its login (AUTOMATIC: it takes its templates; MANUAL: its configlet is
 * kept); a device put into RMA and reactivated (it comes back up, the job counts it, its configuration is imported);
 * the looking glass answering two devices' replies.
 */
public class DeviceJobsTest {
    /**
     * Base path of the package REST resource; `post` appends its path to it, for example "" for an
     * upload or "/<image>/exec-stage" for a job.
     */
    private static final String SW = "/api/space/software-management/packages";
    /**
     * Media type prefix; `imageJob` appends the action and "+xml;version=1;charset=UTF-8", giving
     * for example TYPE + "exec-verify+xml;version=1;charset=UTF-8".
     */
    private static final String TYPE = "application/vnd.net.juniper.space.software-management.";
    /**
     * Unique per run: "dj" followed by the nanosecond clock in base 36. It is used as both the
     * user name and the password, in the system properties and in the Basic header.
     */
    private static final String ADMIN = "dj" + Long.toString(System.nanoTime(), 36);
    private static StandInDevices devices;
    private static StandInHost host;
    private static int port;
    /**
     * Added and up before any test runs; the image job and looking glass tests use both, by id.
     */
    private static DeviceDO a, b;
    private static DeviceManagerItf deviceManager;
    private static JobManager jobs;

    /**
     * The properties are set before the host starts so they are already in place when it starts.
     * The lookups come after it, and `add` needs the host running.
     */
    @BeforeClass
    public static void start() throws Exception {
        devices = StandInDevices.start(DeviceJobsTest.class.getResource("/org/standin/device/devjobs-devices.txt").getPath());
        // Binding port 0 lets the system pick an unused port. The socket is closed at once so the
        // host can bind the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("standin.http.port", String.valueOf(port));
        System.setProperty("jmp.admin.user", ADMIN);
        System.setProperty("jmp.admin.password", ADMIN);
        host = new StandInHost().start();
        deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        jobs = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        // Each `add` returns only once its device is up, so tests can use `a` and `b` straight
        // away.
        a = add("127.0.0.80");
        b = add("127.0.0.81");
    }

    @AfterClass
    public static void stop() throws Exception {
        // The host is stopped before the devices it manages.
        host.stop();
        devices.stop();
    }

    /** The device at the address once it is up, after it was added with its login. */
    private static DeviceDO add(String ip) throws Exception {
        // An ADD request with the address, SSH port 22 and one login entry; the device's state is
        // then read back by polling, not from this call.
        DeviceConnDO conn = new DeviceConnDO(DeviceConnDO.ActionType.ADD);
        conn.setIp(ip);
        conn.setSSHPort(22);
        conn.addNewCredentialEntry("admin", "lab123");
        ((DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB.remote")).AddDeviceReachable(conn);
        return upAt(ip);
    }

    /**
     * Scans every device up to 60 times, one second apart, and returns the first whose IP matches
     * and whose status is "up". Comparing with "up".equals tolerates a null status. When nothing
     * comes up it throws `AssertionError`, so the test fails rather than errors.
     */
    private static DeviceDO upAt(String ip) throws Exception {
        for (int i = 0; i < 60; i++) {
            for (DeviceDO d : deviceManager.getAllDevices()) {
                if (ip.equals(d.getDeviceIP()) && "up".equals(d.getStatus())) {
                    return d;
                }
            }
            Thread.sleep(1000);
        }
        throw new AssertionError("no device up at " + ip);
    }

    /** The job's run once it ended with a final status (at most the seconds given). */
    private static JobInfoTO ended(int id, int seconds) throws Exception {
        // Keeps polling while the state is not DONE or the status is still INCOMPLETE, with at
        // most `seconds` sleeps. On timeout it returns the last run fetched, so the caller's
        // status assertion reports the failure. `ended(id, 120)` waits about two minutes at most.
        JobInfoTO run = jobs.getJobInstance(id);
        for (int i = 0; i < seconds && (run.getJobState() != JobState.DONE || run.getJobStatus() == JobStatus.INCOMPLETE); i++) {
            Thread.sleep(1000);
            run = jobs.getJobInstance(id);
        }
        return run;
    }

    /** Posts the body to the software-management service as the administrator; the answer's text. */
    private static String post(String path, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + SW + path).openConnection();
        c.setRequestMethod("POST");
        // Basic credentials are "ADMIN:ADMIN" encoded with the default charset.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((ADMIN + ":" + ADMIN).getBytes()));
        c.setRequestProperty("Content-Type", type);
        c.setDoOutput(true);
        c.getOutputStream().write(body);
        // Codes of 300 and above are read from the error stream so their body still reaches the
        // caller. The "\A" delimiter makes `Scanner` return the whole stream as one token, so the
        // result looks like "200 <body>". An empty body makes `next` throw.
        try (InputStream in = c.getResponseCode() < 300 ? c.getInputStream() : c.getErrorStream()) {
            return c.getResponseCode() + " " + new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Returns the first match's group 1 as an int; for example "packages/(\d+)" on
     * ".../packages/42" gives 42. When nothing matches, the assertion fails with the whole text as
     * its message.
     */
    private static int number(String pattern, String text) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        assertTrue(text, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** Runs the image job (exec-stage, exec-verify, exec-deploy) on both devices; it and each of its sub-jobs end in success. */
    private static void imageJob(int image, String exec) throws Exception {
        // Both devices are referenced by their ids, so one job covers `a` and `b`.
        String devs = "<devices><device href=\"/api/space/device-management/devices/" + a.getId()
                + "\"/><device href=\"/api/space/device-management/devices/" + b.getId() + "\"/></devices>";
        // For "exec-stage" this posts to "/<image>/exec-stage" with the body
        // "<exec-stage><devices>...</devices></exec-stage>". The job id is then read from the
        // first <id> in the answer.
        String task = post("/" + image + "/" + exec, TYPE + exec + "+xml;version=1;charset=UTF-8",
                ("<" + exec + ">" + devs + "</" + exec + ">").getBytes(StandardCharsets.UTF_8));
        JobInfoTO run = ended(number("<id>(\\d+)</id>", task), 120);
        assertEquals(exec + ": " + run.getDetails(), JobStatus.SUCCESS, run.getJobStatus());
        // The parent's SUCCESS is not enough; every immediate child run must have succeeded too.
        for (JobInfoTO sub : jobs.getImmediateChildrenJobInstances(run.getId())) {
            assertEquals(exec + " sub-job " + sub.getId(), JobStatus.SUCCESS, sub.getJobStatus());
        }
    }

    @Test
    public void imageIsStagedOnTwoDevicesVerifiedAndDeployed() throws Exception {
        // named afresh: the staging folder (/var/tmp/<name><job id>) of an earlier run is not removed
        String file = "jinstall-ex-4200-12.3R6.6-domestic-signed-" + Long.toString(System.nanoTime(), 36) + ".tgz";
        // The content is unique per run, so finding these exact bytes on a device proves they came
        // from this upload.
        byte[] bytes = ("image " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        // Multipart body with boundary XyZ and two parts, the file name and the file data. The
        // content is ASCII, so turning it into a String and back keeps the bytes unchanged.
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"fileName\"\r\n\r\n" + file + "\r\n--XyZ\r\n"
                + "Content-Disposition: form-data; name=\"fileData\"\r\nContent-Type: application/octet-stream\r\n\r\n"
                + new String(bytes, StandardCharsets.UTF_8) + "\r\n--XyZ--\r\n";
        // The new package id is taken from "packages/<n>" in the upload answer and used in every
        // job path.
        int image = number("packages/(\\d+)", post("", "multipart/form-data; boundary=XyZ", body.getBytes(StandardCharsets.UTF_8)));
        imageJob(image, "exec-stage");
        for (String ip : Arrays.asList("127.0.0.80", "127.0.0.81")) {
            assertArrayEquals(ip, bytes, devices.device(ip).files().get("/var/tmp/" + file));
        }
        imageJob(image, "exec-verify");
        imageJob(image, "exec-deploy");
        // Only the second device is checked for the package-add RPC.
        assertTrue(devices.device("127.0.0.81").rpcsSeen().contains("request-package-add"));
    }

    /** A configuration or quick template as stored (nothing in the program creates one); its MOID. */
    private static String storeTemplate(XmlConfigEnum type, String xml) throws Exception {
        // The database URL comes from the standin.db.url property, with a local default when it is
        // not set.
        try (Connection db = DriverManager.getConnection(System.getProperty("standin.db.url", "jdbc:mariadb://127.0.0.1:3306/jmp?user=jmp&password=jmp"));
                PreparedStatement insert = db.prepareStatement("insert into XmlConfigEntity (name, configType, deviceFamily,"
                        + " version, lastUpdatedBy, lastUpdateTime, configData) values (?, ?, 'junos', 1, 'super', 0, ?)",
                        Statement.RETURN_GENERATED_KEYS)) {
            insert.setString(1, "dj-" + System.nanoTime());
            // The type is stored as the enum's ordinal, so the stored number depends on the
            // declaration order of `XmlConfigEnum`.
            insert.setInt(2, type.ordinal());
            insert.setString(3, xml);
            insert.executeUpdate();
            try (ResultSet key = insert.getGeneratedKeys()) {
                // The returned MOID is the entity class name, a colon, and the generated key, for
                // example "...XmlConfigEntity:7".
                key.next();
                return "net.jalnero.jmp.cmp.xmlconfig.jpa.XmlConfigEntity:" + key.getInt(1);
            }
        }
    }

    /**
     * The modeled device of a rapid deployment (one junos device, its configuration updated as given, the template given
     * assigned), activated by the platform at the address with its login; the activation job's run once ended.
     */
    private static JobInfoTO activatedModel(ConfigurationUpdateType update, String template, String ip, String quickTemplate)
            throws Exception {
        // The same unique name goes to the instance and its unit, so `getADeviceByName` finds the
        // modeled device after creation.
        String name = "dj-model-" + System.nanoTime();
        DeployInstanceMO instance = new DeployInstanceMO();
        instance.setName(name);
        instance.setInstanceType(InstanceType.MODELEDDEVICE);
        instance.setDeploydeviceFamilyType(DeployInstanceMO.DeploymentDeviceFamily.JUNOS);
        instance.setNumDevices(1);
        instance.setConfigurationUpdateType(update);
        instance.setConnectionProfileType(ConnectionProfileType.NONE);
        instance.setTrapVersion("v2");
        instance.setSnmpCommunity("public");
        instance.setTemplateId(template);
        DeployDeviceUnitMO unit = new DeployDeviceUnitMO();
        unit.setDeviceName(name);
        unit.setPlatform("mx-lab");
        unit.setOsVersion("15.1R1.9");
        unit.setDeployInstanceMO(instance);
        // The unit points to its instance and the instance holds the unit in a list, so the link
        // is set both ways.
        instance.setDeviceUnitsMOColl(new ArrayList<DeployDeviceUnitMO>(Arrays.asList(unit)));
        // The creation job must end in SUCCESS before the modeled device is looked up by name.
        JobInfoTO created = ended(((RapidDeploymentManager) JxServiceLocator.lookup("RapidDeploymentManagerEJB"))
                .executeDeploymentInstanceCreationTasks(instance, new ScheduleContext()).getId(), 60);
        assertEquals(created.getDetails(), JobStatus.SUCCESS, created.getJobStatus());
        DeviceDO model = deviceManager.getADeviceByName(name);
        // Skipped when `quickTemplate` is null, as in the MANUAL test.
        if (quickTemplate != null) { // the quick template published into its candidate configuration
            ((QuickTemplateDeploy) JxServiceLocator.lookup("QuickTemplateDeployEJB")).publishToCC(((ConfigTemplateManager) JxServiceLocator
                    .lookup("cmp.configTemplate.ConfigTemplateManagerEJB")).getTemplateInfo(quickTemplate, null), null, Arrays.asList(model), null);
        }
        // The activation carries the modeled device's id, the real address, the login and the same
        // update type as the instance.
        SpaceInitManageActivationMO activation = new SpaceInitManageActivationMO();
        activation.setDeviceId(model.getId());
        activation.setIpAddressHostName(ip);
        activation.setIpAddressPresent(true);
        activation.setSshUserName("admin");
        activation.setSshPassword("lab123");
        activation.setConfigUpdateType(update);
        JobInfoTO run = ended(((ManageActivationManager) JxServiceLocator.lookup("ManageActivationManagerEJB"))
                .activateManagedDevice(activation, new ScheduleContext()).getId(), 60);
        assertEquals(run.getDetails(), JobStatus.SUCCESS, run.getJobStatus());
        // The device that comes up at the address must be the modeled device itself, not a newly
        // added one.
        assertEquals(model.getId(), upAt(ip).getId());
        return run;
    }

    /** An AUTOMATIC modeled device takes its assigned template and its quick template once it is imported. */
    @Test
    public void modeledDeviceIsActivatedByThePlatformAndTakesItsTemplates() throws Exception {
        String template = storeTemplate(XmlConfigEnum.CONFIG_TEMPLATE, "<configuration><snmp><contact>dj-template</contact></snmp></configuration>");
        String quick = storeTemplate(XmlConfigEnum.QUICK_TEMPLATE, "<configuration><snmp><location>dj-quick</location></snmp></configuration>");
        activatedModel(ConfigurationUpdateType.AUTOMATIC, template, "127.0.0.82", quick);
        // Both the template's contact and the quick template's location must appear in the
        // committed configuration.
        String committed = devices.device("127.0.0.82").committedXml();
        assertTrue(committed, committed.contains("<contact>dj-template</contact>") && committed.contains("<location>dj-quick</location>"));
    }

    /** A MANUAL modeled device's activation keeps its configlet (its quick template's configuration) and imports it. */
    @Test
    public void manualModeledDeviceIsActivatedWithItsConfiglet() throws Exception {
        String quick = storeTemplate(XmlConfigEnum.QUICK_TEMPLATE, "<configuration><snmp><location>dj-manual</location></snmp></configuration>");
        // The quick template is passed as the instance's template, and `quickTemplate` is null, so
        // nothing is published beforehand.
        JobInfoTO run = activatedModel(ConfigurationUpdateType.MANUAL, quick, "127.0.0.84", null);
        DeviceDO d = upAt("127.0.0.84");
        // The import must have ended before the modeled connection info is read.
        assertTrue(run.getDetails(), inSync(d.getId(), 60));
        ModeledDeviceConnDO model = (ModeledDeviceConnDO) ((DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB"))
                .getModeledDeviceConnectionInfo(d.getId());
        // The expected text is the update type, a space, then the configlet text: "MANUAL" + " " +
        // "edit\nset snmp location dj-manual\ncommit".
        assertEquals("MANUAL edit\nset snmp location dj-manual\ncommit",
                model.getConfigurationUpdateType() + " " + new String(model.getCliConfigletData(), StandardCharsets.UTF_8));
    }

    /** Whether the device is In Sync (its import ended) within the seconds given. */
    private static boolean inSync(int id, int seconds) throws Exception {
        // Polls at most `seconds` times, then reads the status once more. It returns false instead
        // of throwing, so callers choose whether to assert on it.
        for (int i = 0; i < seconds && deviceManager.getADeviceById(id).getConfigStatus()
                != DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC; i++) {
            Thread.sleep(1000);
        }
        return deviceManager.getADeviceById(id).getConfigStatus() == DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC;
    }

    @Test
    public void deviceReactivatedFromRmaComesUpAndIsCounted() throws Exception {
        DeviceDO d = add("127.0.0.83");
        // The result is ignored; the wait only keeps the RMA job from starting during the first
        // import.
        inSync(d.getId(), 60); // its first import has ended
        RMADevicesManager rma = (RMADevicesManager) JxServiceLocator.lookup("RMADevicesManagerEJB");
        JobInfoTO run = ended(rma.executeRMADevices(new ArrayList<DeviceDO>(Arrays.asList(d)), new ScheduleContext()).getId(), 60);
        // RMA must leave the device "down"; the job details serve as the failure message.
        assertEquals(run.getDetails(), "down", deviceManager.getADeviceById(d.getId()).getStatus());
        run = ended(rma.reactivateDevicesFromRMA(new RMADeviceGUIMO(new ArrayList<DeviceDO>(Arrays.asList(d)), false, false),
                new ScheduleContext()).getId(), 90);
        assertEquals(run.getDetails(), JobStatus.SUCCESS, run.getJobStatus());
        // The details must report exactly one successful reactivation for the one device sent.
        assertTrue(run.getDetails(), run.getDetails().contains("Successful Reactivates: 1"));
        assertEquals("up", deviceManager.getADeviceById(d.getId()).getStatus());
        assertTrue("the replacement's configuration is imported", inSync(d.getId(), 60));
    }

    @Test
    public void lookingGlassAnswersTheDevicesReplies() throws Exception {
        // Keyed by device id: `a` gets an XML RPC and `b` a CLI command.
        HashMap<Integer, String> request = new HashMap<Integer, String>();
        request.put(a.getId(), "<get-system-information/>");
        request.put(b.getId(), "<command>show version</command>");
        Map<?, ?> replies = ((DeviceLGRequest) JxServiceLocator.lookup("DeviceLGRequestEJB")).getConfigDataAsDOM(request,
                false, "dj-session", null, "show version");
        // `String.valueOf` turns a missing reply into "null", so the check fails cleanly. The
        // whole map is the failure message.
        assertTrue(String.valueOf(replies), String.valueOf(replies.get(a.getId())).contains("<serial-number>SB0000000080<")
                && String.valueOf(replies.get(b.getId())).contains("Hostname: dj-b"));
    }
}
