/*
 * Works through services looked up by name with JxServiceLocator and through devices run by
 * StandInDevices in the same JVM. start picks free ports for the host's HTTP server and the
 * device's SSH and SNMP, writes a one-line device list, adds the device over SSH and waits for it
 * to be in sync. Static fields carry the discovered device, the device profile's group name and
 * the latest desktop profile name from one method to the next, so a method run alone gets nulls.
 * Each provisioning test starts a job, polls its results once a second and then reads the device's
 * committed XML.
 */
package net.jalnero.jmp.cdcm.templateManager.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMDeviceProfileMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisionManagerInterface;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResult;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortProfileProvisioningResult.PortProfileProvisioningStatusEnum;
import net.jalnero.jmp.cdcm.provisionManager.CDCMPortToProfileMapInfo;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisioningResult;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProfileProvisioningResult.ProvisioningStatusEnum;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateMO;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateManagerInterface;
import net.jalnero.jmp.cdcm.templateManager.CDCMTemplateVariableMO;
import net.jalnero.jmp.cdcm.provisionManager.CDCMProvisionManagerInterface;
import net.jalnero.jmp.cdcm.vlanManager.CDCMVlanManagerInterface;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;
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
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.standin.device.StandInDevices;

/**
 * Profiles provisioned to a stand-in device on 127.0.0.61, of the switch model of cdcmDeviceModels.xml: a device
 * profile through CDCMProvisionManagerEJB as the provisioning page schedules it (the job's results list the device and
 * the device holds the profile's configuration group), the switch's ports as the port screen lists them, a desktop
 * port profile in a VLAN new to the switch to one of its ports through CDCMPortProfileProvisionManagerEJB, and the
 * port moved to another profile. The methods run in name order, each on what the one before made.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CDCMProvisioningTest {

    /**
     * The same address keys the device list line, the added connection and the committedXml
     * lookups.
     */
    private static final String ADDRESS = "127.0.0.61";
    private static StandInHost host;
    private static StandInDevices devices;
    private static DeviceDO device;
    private static String deviceProfileGroup;
    /**
     * desktopProfile overwrites this on every call, so the last test reads it before and after
     * making a new profile.
     */
    private static String desktop;

    /**
     * Port 0 asks the OS for an unused port; closing the socket on return frees it for the servers
     * started later.
     */
    private static int freePort() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        // The port properties are set before the host and the devices are started.
        System.setProperty("standin.http.port", String.valueOf(freePort()));
        int sshPort = freePort();
        System.setProperty("standin.device.sshPort", String.valueOf(sshPort));
        System.setProperty("standin.device.snmpPort", String.valueOf(freePort()));
        File list = File.createTempFile("devices", ".txt");
        list.deleteOnExit();
        // The name cdcm-test and the user and password on this line are the ones the device is
        // later looked up by and logged into with.
        Files.write(list.toPath(), (ADDRESS + " cdcm-test SB0000000061 SW-48P 15.1R1.9 admin lab123 public\n").getBytes(StandardCharsets.UTF_8));
        host = new StandInHost().start();
        devices = StandInDevices.start(list.getPath());
        DeviceConnDO conn = new DeviceConnDO(DeviceConnDO.ActionType.ADD);
        conn.setIp(ADDRESS);
        // The SSH port is the one picked for the device above.
        conn.setSSHPort(sshPort);
        conn.addNewCredentialEntry("admin", "lab123");
        ((DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB")).AddDeviceReachable(conn);
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        // At most 90 polls, one second apart; the name lookup can return null until discovery
        // completes, and the loop stops once the device is in sync.
        for (int i = 0; i < 90 && (device == null || device.getConfigStatus() != DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC); i++) {
            Thread.sleep(1000);
            device = deviceManager.getADeviceByName("cdcm-test");
        }
        assertNotNull("the stand-in device was not discovered", device);
        assertEquals(DeviceConfigStatusEnum.DEVICE_STATE_IN_SYNC, device.getConfigStatus());
        // The tests' later service calls run as user super.
        SecurityContextAssociation.setPrincipal(new SimplePrincipal("super"));
    }

    @AfterClass
    public static void stop() throws Exception {
        devices.stop();
        host.stop();
    }

    /**
     * A default ScheduleTO wrapped in a ScheduleContext is passed as the schedule of every
     * provisioning job.
     */
    private static ScheduleContext now() {
        ScheduleContext now = new ScheduleContext();
        now.setSchedule(new ScheduleTO());
        return now;
    }

    @Test
    public void a_profileProvisionedToTheDeviceListsTheDevice() throws Exception {
        CDCMTemplateManagerInterface templates = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
        CDCMTemplateMO profile = new CDCMTemplateMO();
        // A numeric suffix gives reruns against the same server a new profile name, such as "Lab
        // 4217".
        profile.setName("Lab " + System.nanoTime() % 100000);
        // The group name is the name lower-cased with spaces turned to hyphens after a fixed
        // prefix, so "Lab 4217" ends in "lab-4217".
        deviceProfileGroup = "juniper-" + profile.getName().toLowerCase().replace(' ', '-');
        profile.setType("generic");
        // createTemplate returns a draft id; the variable is set on the draft before
        // commitTemplate.
        int draft = templates.createTemplate(profile);
        CDCMTemplateVariableMO timeZone = new CDCMTemplateVariableMO();
        timeZone.setName("$TIME_ZONE");
        timeZone.setValue("Europe/Paris");
        timeZone.setBaseTemplate("Time Settings");
        // The variable belongs to the "Time Settings" base template, whose id is found by name.
        templates.setTemplateVariables(draft, templates.getTemplateByName("Time Settings").getId(),
                new ArrayList<CDCMTemplateVariableMO>(Collections.singletonList(timeZone)));
        templates.commitTemplate(draft);

        CDCMDeviceProfileMO apply = new CDCMDeviceProfileMO();
        apply.setDeviceId(device.getId());
        apply.setProfileId(templates.getTemplateByName(profile.getName()).getId());
        CDCMProvisionManagerInterface provisioning = (CDCMProvisionManagerInterface) JxServiceLocator.lookup("CDCMProvisionManagerEJB");
        int job = provisioning.doProvisioning(new ArrayList<CDCMDeviceProfileMO>(Collections.singletonList(apply)), now()).getId();

        List<CDCMProfileProvisioningResult> results = null;
        // At most 60 polls, which stop once a result is present and no longer INPROGRESS.
        for (int i = 0; i < 60 && (results == null || results.isEmpty() || results.get(0).getStatus() == ProvisioningStatusEnum.INPROGRESS); i++) {
            Thread.sleep(1000);
            results = provisioning.getProvisioningDevicesJobResults(new PagingContext(), job);
        }
        assertEquals(1, results.size());
        CDCMProfileProvisioningResult result = results.get(0);
        // Joining host name, address and status shows all three values together when the check
        // fails.
        assertEquals("cdcm-test " + ADDRESS + " " + ProvisioningStatusEnum.SUCCESS,
                result.getHostname() + " " + result.getDeviceIp() + " " + result.getStatus());
        // The committed configuration must carry the time zone set on the draft.
        String committed = devices.device(ADDRESS).committedXml();
        assertTrue(committed, committed.contains("<time-zone>Europe/Paris</time-zone>"));
    }

    /** The port screen lists the ports of the switch's line card, as its model has them. */
    @Test
    public void b_portListOfTheSwitchListsItsPorts() throws Exception {
        List<String> ports = new ArrayList<String>();
        for (CDCMPortToProfileMapInfo port : ((CDCMPortProfileProvisionManagerInterface) JxServiceLocator
                .lookup("CDCMPortProfileProvisionManagerEJB")).getPortToProfileMap(device.getId())) {
            // A disabled port gets a suffix, so the expected list also requires these ports to be
            // enabled.
            ports.add(port.getPortName() + (port.getStatus() == CDCMPortToProfileMapInfo.PortStatus.Enabled ? "" : " disabled"));
        }
        assertEquals(52, ports.size());
        // Indexes 0, 47, 48 and 51 of 52 show 48 ge ports followed by 4 xe ports.
        assertEquals("[ge-0/0/0, ge-0/0/47, xe-0/1/0, xe-0/1/3]", Arrays.asList(ports.get(0), ports.get(47), ports.get(48),
                ports.get(51)).toString());
    }

    /** A desktop port profile as its screen creates it, over the predefined base templates, on a port of the switch. */
    @Test
    public void c_desktopPortProfileIsProvisionedToAPort() throws Exception {
        // a VLAN the switch does not define yet, as the VLAN screen records it
        VLANMO lab = new VLANMO();
        lab.setName("lab300");
        // The name and tag appear in the vlans stanza checked below.
        lab.setTag("300");
        ((CDCMVlanManagerInterface) JxServiceLocator.lookup("CDCMVlanManagerEJB")).createVLAN(lab);
        provision(desktopProfile(), lab);
        String committed = devices.device(ADDRESS).committedXml();
        assertTrue(committed, committed.contains("<interface><name>ge-0/0/5</name><unit><name>0</name><family><ethernet-switching>"
                + "<port-mode>access</port-mode><vlan><members>lab300</members></vlan>"));
        assertTrue(committed, committed.contains("<rstp><interface><name>ge-0/0/5.0</name><edge/><no-root-port/></interface>"));
        assertTrue(committed, committed.contains("<vlans><vlan><name>lab300</name><vlan-id>300</vlan-id></vlan></vlans>"));
    }

    /** The port moved to another profile is in that profile's group only; the device profile stays applied. */
    @Test
    public void d_portMovedToAnotherProfileLeavesItsOldGroup() throws Exception {
        // The old group name is taken from the profile made by the previous test, before
        // desktopProfile replaces desktop.
        String old = "juniper-" + desktop.toLowerCase().replace(' ', '-');
        VLANMO vlan = new VLANMO();
        // The default VLAN is given by name only, with no tag set.
        vlan.setName("default");
        provision(desktopProfile(), vlan);
        String moved = "juniper-" + desktop.toLowerCase().replace(' ', '-');
        String committed = devices.device(ADDRESS).committedXml();
        assertTrue(committed, committed.contains("<groups><name>" + moved + "</name><interfaces><interface><name>ge-0/0/5</name>"));
        // Wrapping the old name in ">" and "<" matches it only as the whole text of an element.
        assertFalse(committed, committed.contains(">" + old + "<"));
        // The device profile group from the first test and the new port group must both stay
        // applied.
        assertTrue(committed, committed.contains("<apply-groups>" + deviceProfileGroup + "</apply-groups>")
                && committed.contains("<apply-groups>" + moved + "</apply-groups>"));
    }

    /** A new desktop port profile, as its screen creates it. */
    private static String desktopProfile() throws Exception {
        CDCMTemplateManagerInterface templates = (CDCMTemplateManagerInterface) JxServiceLocator.lookup("CDCMTemplateManagerEJB");
        CDCMTemplateMO profile = new CDCMTemplateMO();
        // The same numeric suffix as the device profile keeps names new across runs.
        profile.setName("Desk " + System.nanoTime() % 100000);
        profile.setType("port-profile");
        profile.setPortTemplateType("desktop");
        templates.commitTemplate(templates.createTemplate(profile));
        // The name is saved in the static field as well as returned, for the last test to read.
        return desktop = profile.getName();
    }

    /** Provisions the profile to port ge-0/0/5 in the VLAN, as the port screen does; the job succeeds. */
    private static void provision(String profile, VLANMO vlan) throws Exception {
        CDCMPortToProfileMapInfo port = new CDCMPortToProfileMapInfo();
        port.setPortName("ge-0/0/5");
        port.setProfileName(profile);
        port.setVlansMO(new ArrayList<VLANMO>(Collections.singletonList(vlan)));
        CDCMDeviceMO apply = new CDCMDeviceMO();
        apply.setDeviceId(device.getId());
        apply.setPorts(new ArrayList<CDCMPortToProfileMapInfo>(Collections.singletonList(port)));
        CDCMPortProfileProvisionManagerInterface provisioning = (CDCMPortProfileProvisionManagerInterface) JxServiceLocator
                .lookup("CDCMPortProfileProvisionManagerEJB");
        int job = provisioning.doPortProfileProvisioning(new ArrayList<CDCMDeviceMO>(Collections.singletonList(apply)), now()).getId();

        // a device still resyncing the last push is waited for (the job retries a minute later)
        List<CDCMPortProfileProvisioningResult> results = null;
        // 150 polls, one second apart, leave room for more than one retry.
        for (int i = 0; i < 150 && (results == null || results.isEmpty() || results.get(0).getStatus() == PortProfileProvisioningStatusEnum.INPROGRESS); i++) {
            Thread.sleep(1000);
            results = provisioning.getProvisioningDevicesJobResults(new PagingContext(), job);
        }
        // Joining status and commit error requires SUCCESS with a null error, and shows the error
        // text when it fails.
        assertEquals(PortProfileProvisioningStatusEnum.SUCCESS + " null", results.get(0).getStatus() + " " + results.get(0).getCommitError());
    }
}
