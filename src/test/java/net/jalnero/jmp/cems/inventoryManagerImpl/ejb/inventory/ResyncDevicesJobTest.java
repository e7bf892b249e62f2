package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.ResyncDevicesManager;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.netconf.NetconfSshSession;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.jboss.standin.StandInHost;
import org.junit.Test;
import org.standin.device.StandInDevices;

/**
 * A device added and imported as it comes up is listed by the inventory with its host name and address; a host name
 * committed on the device afterwards shows in the stored configuration and the device record once the resync job,
 * scheduled through ResyncDevicesManagerEJB as the device REST service does, has run.
 */
public class ResyncDevicesJobTest {

    private static final String ADDRESS = "127.0.0.75";
    private static final Set<String> HOST_NAME = Collections.singleton("/system/host-name");

    /** A free port, given to the setting named. */
    private static int freePort(String setting) throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty(setting, String.valueOf(free.getLocalPort()));
            return free.getLocalPort();
        }
    }

    @Test
    public void resyncJobRereadsTheDeviceConfiguration() throws Exception {
        freePort("standin.http.port");
        freePort("standin.device.snmpPort");
        int sshPort = freePort("standin.device.sshPort");
        Path list = Files.createTempFile("devices", ".txt");
        Files.write(list, (ADDRESS + " lab-resync SB0000000075 mx-lab 15.1R1.9 admin lab123 public\n")
                .getBytes(StandardCharsets.UTF_8));
        StandInHost host = new StandInHost().start();
        StandInDevices devices = StandInDevices.start(list.toString());
        try {
            DeviceConnDO conn = new DeviceConnDO(DeviceConnDO.ActionType.ADD);
            conn.setIp(ADDRESS);
            conn.setSSHPort(sshPort);
            conn.addNewCredentialEntry("admin", "lab123");
            ((DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB")).AddDeviceReachable(conn);
            DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
            IConfigurationService config = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
            DeviceDO device = null;
            String stored = null;
            for (int i = 0; i < 90 && (stored == null || !stored.contains("<host-name>lab-resync</host-name>")); i++) {
                Thread.sleep(1000);
                device = deviceManager.getADeviceByName("lab-resync");
                stored = device == null ? null : config.getLatestConfiguration(device.getId(), HOST_NAME);
            }
            assertTrue("the device's first import did not end: " + stored, stored != null);
            Collection<String> listed = new ArrayList<String>();
            for (ManagedElement me : ((InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB")).findAllManagedElements()) {
                listed.add(me.getName() + "@" + me.getIpAddr());
            }
            assertTrue(listed.toString(), listed.contains("lab-resync@" + ADDRESS));

            NetconfSshSession onDevice = new NetconfSshSession(ADDRESS, sshPort, "admin", "lab123");
            onDevice.rpc("<edit-config><target><candidate/></target><config><configuration><system><host-name>"
                    + "lab-resync2</host-name></system></configuration></config></edit-config>");
            onDevice.rpc("<commit/>");
            onDevice.close();
            ResyncDevicesManager resync = (ResyncDevicesManager) JxServiceLocator.lookup("ResyncDevicesManagerEJB");
            int job = resync.executeResyncDevices(Collections.singletonList(device), new ScheduleContext()).getId();
            JobManager jobs = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
            JobInfoTO run = jobs.getJobInstance(job);
            for (int i = 0; i < 120 && (run == null || run.getJobState() != JobState.DONE); i++) {
                Thread.sleep(1000);
                run = jobs.getJobInstance(job);
            }
            assertEquals(JobState.DONE + " " + JobStatus.SUCCESS, run.getJobState() + " " + run.getJobStatus());
            stored = config.getLatestConfiguration(device.getId(), HOST_NAME);
            assertTrue(stored, stored.contains("<host-name>lab-resync2</host-name>"));
            assertEquals("lab-resync2", deviceManager.getADeviceById(device.getId()).getName());
        } finally {
            devices.stop();
            host.stop();
            Files.delete(list);
        }
    }
}
