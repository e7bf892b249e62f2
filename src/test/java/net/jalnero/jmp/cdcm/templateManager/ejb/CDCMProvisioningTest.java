package net.jalnero.jmp.cdcm.templateManager.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceProfileMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisioningResult;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisioningResult.ProvisioningStatusEnum;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionManagerInterface;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf.DeviceConfigStatusEnum;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.jboss.security.SecurityContextAssociation;
import org.jboss.security.SimplePrincipal;
import org.jboss.standin.StandInHost;
import org.junit.Test;
import org.standin.device.StandInDevices;

/**
 * A device profile is created, committed and provisioned to a stand-in device on 127.0.0.61 through
 * CDCMProvisionManagerEJB as the provisioning page schedules it; the job's results list the device and the device
 * holds the profile's configuration group.
 */
public class CDCMProvisioningTest {

    private static final String ADDRESS = "127.0.0.61";

    private static int freePort() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    @Test
    public void profileProvisionedToTheDeviceListsTheDevice() throws Exception {
        System.setProperty("standin.http.port", String.valueOf(freePort()));
        int sshPort = freePort();
        System.setProperty("standin.device.sshPort", String.valueOf(sshPort));
        System.setProperty("standin.device.snmpPort", String.valueOf(freePort()));
        File list = File.createTempFile("devices", ".txt");
        list.deleteOnExit();
        Files.write(list.toPath(), (ADDRESS + " cdcm-test SB0000000061 mx-lab 15.1R1.9 admin lab123 public\n").getBytes(StandardCharsets.UTF_8));
        StandInHost host = new StandInHost().start();
        StandInDevices devices = StandInDevices.start(list.getPath());
        try {
            DeviceConnDO conn = new DeviceConnDO(DeviceConnDO.ActionType.ADD);
            conn.setIp(ADDRESS);
            conn.setSSHPort(sshPort);
            conn.addNewCredentialEntry("admin", "lab123");
            ((DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB")).AddDeviceReachable(conn);
            DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
            DeviceDO device = null;
            for (int i = 0; i < 90 && (device == null || device.getConfigStatus() != DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC); i++) {
                Thread.sleep(1000);
                device = deviceManager.getADeviceByName("cdcm-test");
            }
            assertNotNull("the stand-in device was not discovered", device);
            assertEquals(DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC, device.getConfigStatus());

            SecurityContextAssociation.setPrincipal(new SimplePrincipal("super"));
            CDCMTemplateManagerInterface templates = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
            CDCMTemplateMO profile = new CDCMTemplateMO();
            profile.setName("Lab " + System.nanoTime() % 100000);
            profile.setType("generic");
            int draft = templates.createTemplate(profile);
            CDCMTemplateVariableMO timeZone = new CDCMTemplateVariableMO();
            timeZone.setName("$TIME_ZONE");
            timeZone.setValue("Europe/Paris");
            timeZone.setBaseTemplate("Time Settings");
            templates.setTemplateVariables(draft, templates.getTemplateByName("Time Settings").getId(),
                    new ArrayList<CDCMTemplateVariableMO>(Collections.singletonList(timeZone)));
            templates.commitTemplate(draft);

            CDCMDeviceProfileMO apply = new CDCMDeviceProfileMO();
            apply.setDeviceId(device.getId());
            apply.setProfileId(templates.getTemplateByName(profile.getName()).getId());
            ScheduleContext now = new ScheduleContext();
            now.setSchedule(new ScheduleTO());
            CDCMProvisionManagerInterface provisioning = (CDCMProvisionManagerInterface) JxServiceLocator.lookup("CDCMProvisionManagerEJB");
            int job = provisioning.doProvisioning(new ArrayList<CDCMDeviceProfileMO>(Collections.singletonList(apply)), now).getId();

            List<CDCMProfileProvisioningResult> results = null;
            for (int i = 0; i < 60 && (results == null || results.isEmpty() || results.get(0).getStatus() == ProvisioningStatusEnum.INPROGRESS); i++) {
                Thread.sleep(1000);
                results = provisioning.getProvisioningDevicesJobResults(new PagingContext(), job);
            }
            assertEquals(1, results.size());
            CDCMProfileProvisioningResult result = results.get(0);
            assertEquals("cdcm-test " + ADDRESS + " " + ProvisioningStatusEnum.SUCCESS,
                    result.getHostname() + " " + result.getDeviceIp() + " " + result.getStatus());
            String committed = devices.device(ADDRESS).committedXml();
            assertTrue(committed, committed.contains("<time-zone>Europe/Paris</time-zone>"));
        } finally {
            devices.stop();
            host.stop();
        }
    }
}
