package net.jalnero.jmp.cmp.deviceManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.inventory.DeviceLGRequest;
import net.jalnero.jmp.cems.inventory.RMADevicesManager;
import net.jalnero.jmp.cems.inventoryManager.RMADeviceGUIMO;
import net.jalnero.jmp.cems.manageActivation.ejb.ManageActivationManager;
import net.jalnero.jmp.cems.manageActivation.managedObject.SpaceInitManageActivationMO;
import net.jalnero.jmp.cems.rapiddeployment.managedObject.ModeledInstanceStateInf.ConfigurationUpdateType;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.jboss.standin.StandInHost;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.standin.device.StandInDevices;

/**
 * Device jobs on stand-in devices: an image staged on two devices, verified and deployed (REST); a modeled device
 * activated by the platform with its login; a device put into RMA and reactivated (it comes back up, the job counts it,
 * its configuration is imported); the looking glass answering two devices' replies.
 */
public class DeviceJobsTest {
    private static final String SW = "/api/space/software-management/packages";
    private static final String TYPE = "application/vnd.net.juniper.space.software-management.";
    private static final String ADMIN = "dj" + Long.toString(System.nanoTime(), 36);
    private static StandInDevices devices;
    private static StandInHost host;
    private static int port;
    private static DeviceDO a, b;
    private static DeviceManagerItf deviceManager;
    private static JobManager jobs;

    @BeforeClass
    public static void start() throws Exception {
        devices = StandInDevices.start(DeviceJobsTest.class.getResource("/org/standin/device/devjobs-devices.txt").getPath());
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("standin.http.port", String.valueOf(port));
        System.setProperty("jmp.admin.user", ADMIN);
        System.setProperty("jmp.admin.password", ADMIN);
        host = new StandInHost().start();
        deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        jobs = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        a = add("127.0.0.80");
        b = add("127.0.0.81");
    }

    @AfterClass
    public static void stop() throws Exception {
        host.stop();
        devices.stop();
    }

    /** The device at the address once it is up, after it was added with its login. */
    private static DeviceDO add(String ip) throws Exception {
        DeviceConnDO conn = new DeviceConnDO(DeviceConnDO.ActionType.ADD);
        conn.setIp(ip);
        conn.setSSHPort(22);
        conn.addNewCredentialEntry("admin", "lab123");
        ((DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB.remote")).AddDeviceReachable(conn);
        return upAt(ip);
    }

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
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((ADMIN + ":" + ADMIN).getBytes()));
        c.setRequestProperty("Content-Type", type);
        c.setDoOutput(true);
        c.getOutputStream().write(body);
        try (InputStream in = c.getResponseCode() < 300 ? c.getInputStream() : c.getErrorStream()) {
            return c.getResponseCode() + " " + new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static int number(String pattern, String text) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        assertTrue(text, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** Runs the image job (exec-stage, exec-verify, exec-deploy) on both devices; it ends in success. */
    private static void imageJob(int image, String exec) throws Exception {
        String devs = "<devices><device href=\"/api/space/device-management/devices/" + a.getId()
                + "\"/><device href=\"/api/space/device-management/devices/" + b.getId() + "\"/></devices>";
        String task = post("/" + image + "/" + exec, TYPE + exec + "+xml;version=1;charset=UTF-8",
                ("<" + exec + ">" + devs + "</" + exec + ">").getBytes(StandardCharsets.UTF_8));
        JobInfoTO run = ended(number("<id>(\\d+)</id>", task), 120);
        assertEquals(exec + ": " + run.getDetails(), JobStatus.SUCCESS, run.getJobStatus());
    }

    @Test
    public void imageIsStagedOnTwoDevicesVerifiedAndDeployed() throws Exception {
        // named afresh: the staging folder (/var/tmp/<name><job id>) of an earlier run is not removed
        String file = "jinstall-ex-4200-12.3R6.6-domestic-signed-" + Long.toString(System.nanoTime(), 36) + ".tgz";
        byte[] bytes = ("image " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"fileName\"\r\n\r\n" + file + "\r\n--XyZ\r\n"
                + "Content-Disposition: form-data; name=\"fileData\"\r\nContent-Type: application/octet-stream\r\n\r\n"
                + new String(bytes, StandardCharsets.UTF_8) + "\r\n--XyZ--\r\n";
        int image = number("packages/(\\d+)", post("", "multipart/form-data; boundary=XyZ", body.getBytes(StandardCharsets.UTF_8)));
        imageJob(image, "exec-stage");
        for (String ip : Arrays.asList("127.0.0.80", "127.0.0.81")) {
            assertArrayEquals(ip, bytes, devices.device(ip).files().get("/var/tmp/" + file));
        }
        imageJob(image, "exec-verify");
        imageJob(image, "exec-deploy");
        assertTrue(devices.device("127.0.0.81").rpcsSeen().contains("request-package-add"));
    }

    @Test
    public void modeledDeviceIsActivatedByThePlatformWithItsLogin() throws Exception {
        DeviceConnDO model = new DeviceConnDO(DeviceConnDO.ActionType.ADD);
        model.setDeviceName("dj-model-" + System.nanoTime());
        model.setDeviceFamily("junos");
        model.setDevicePlatform("mx-lab");
        int id = Integer.parseInt(((DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB.remote")).AddDeviceModeled(null, model).devTuple);
        SpaceInitManageActivationMO activation = new SpaceInitManageActivationMO();
        activation.setDeviceId(id);
        activation.setIpAddressHostName("127.0.0.82");
        activation.setIpAddressPresent(true);
        activation.setSshUserName("admin");
        activation.setSshPassword("lab123");
        activation.setConfigUpdateType(ConfigurationUpdateType.AUTOMATIC);
        int job = ((ManageActivationManager) JxServiceLocator.lookup("ManageActivationManagerEJB"))
                .activateManagedDevice(activation, new ScheduleContext()).getId();
        JobInfoTO run = ended(job, 60);
        assertEquals(run.getDetails(), JobStatus.SUCCESS, run.getJobStatus());
        assertEquals(Integer.valueOf(id), upAt("127.0.0.82").getId());
    }

    /** Whether the device is In Sync (its import ended) within the seconds given. */
    private static boolean inSync(int id, int seconds) throws Exception {
        for (int i = 0; i < seconds && deviceManager.getADeviceById(id).getConfigStatus()
                != DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC; i++) {
            Thread.sleep(1000);
        }
        return deviceManager.getADeviceById(id).getConfigStatus() == DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC;
    }

    @Test
    public void deviceReactivatedFromRmaComesUpAndIsCounted() throws Exception {
        DeviceDO d = add("127.0.0.83");
        inSync(d.getId(), 60); // its first import has ended
        RMADevicesManager rma = (RMADevicesManager) JxServiceLocator.lookup("RMADevicesManagerEJB");
        JobInfoTO run = ended(rma.executeRMADevices(new ArrayList<DeviceDO>(Arrays.asList(d)), new ScheduleContext()).getId(), 60);
        assertEquals(run.getDetails(), "down", deviceManager.getADeviceById(d.getId()).getStatus());
        run = ended(rma.reactivateDevicesFromRMA(new RMADeviceGUIMO(new ArrayList<DeviceDO>(Arrays.asList(d)), false, false),
                new ScheduleContext()).getId(), 90);
        assertEquals(run.getDetails(), JobStatus.SUCCESS, run.getJobStatus());
        assertTrue(run.getDetails(), run.getDetails().contains("Successful Reactivates: 1"));
        assertEquals("up", deviceManager.getADeviceById(d.getId()).getStatus());
        assertTrue("the replacement's configuration is imported", inSync(d.getId(), 60));
    }

    @Test
    public void lookingGlassAnswersTheDevicesReplies() throws Exception {
        HashMap<Integer, String> request = new HashMap<Integer, String>();
        request.put(a.getId(), "<get-system-information/>");
        request.put(b.getId(), "<command>show version</command>");
        Map<?, ?> replies = ((DeviceLGRequest) JxServiceLocator.lookup("DeviceLGRequestEJB")).getConfigDataAsDOM(request,
                false, "dj-session", null, "show version");
        assertTrue(String.valueOf(replies), String.valueOf(replies.get(a.getId())).contains("<serial-number>SB0000000080<")
                && String.valueOf(replies.get(b.getId())).contains("Hostname: dj-b"));
    }
}
