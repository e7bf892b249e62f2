/*
 * Starts simulated devices from a resource file, then a host whose HTTP port and admin login come
 * from system properties, and looks up every bean through JxServiceLocator. Each asynchronous job
 * (discovery, resync, export, clone, delete) is polled once a second up to a fixed number of tries
 * before its outcome is asserted. The steps build on one another: the resync and export act on
 * lab-a as changed on the device, and lab-b is cloned and only deleted at the end, after all reads
 * of it. ADMIN and port are static, so the routingOptions helper can reach the same host and
 * login.
 */
package net.jalnero.jmp.cmp.deviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.cloneDevice.ejb.CloneDeviceManager;
import net.jalnero.jmp.cems.cloneDevice.managedObject.CloneDeviceMO;
import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cems.inventory.DeleteDevicesManager;
import net.jalnero.jmp.cems.inventory.ConnectionTerminationPoint;
import net.jalnero.jmp.cems.inventory.DeviceInventoryExportSettings;
import net.jalnero.jmp.cems.inventory.EquipmentHolder;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cems.inventory.ResyncDevicesManager;
import net.jalnero.jmp.cems.inventory.VLAN;
import net.jalnero.jmp.cems.inventory.softwareInventory.SoftwareInventory;
import net.jalnero.jmp.cems.inventory.softwareInventory.ejb.SoftwareInventoryManager;
import net.jalnero.jmp.cems.systemDiscovery.Credential;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpRangeDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV2CSetting;
import net.jalnero.jmp.cems.systemDiscovery.SshCredential;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryManager;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryResult;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryResult.SystemDiscoveryStatusEnum;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryRule;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.export.ExportInterface;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.netconf.NetconfSshSession;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.jboss.standin.StandInHost;
import org.junit.Test;
import org.standin.device.StandInDevices;
import org.xml.sax.InputSource;

/**
 * A discovery job over an address range (SNMP, then SSH login) adds the two devices found in it and reports the empty
 * address not discovered; the devices are listed by the device manager with what they report of themselves, imported
 * as they come up and listed by the inventory with their interfaces (their hardware addresses), equipment, software
 * and routing options (the autonomous system, over REST; none for a device without one), which the inventory export
 * lists; a change made on the device (a host name, an interface, VLANs, the autonomous system) shows after a resync
 * job, which replaces the device's inventory; a clone of one is recorded as a modeled device; a device deleted goes
 * with its inventory.
 */
public class DeviceDiscoveryTest {
    /**
     * A fresh name each run: "dd" plus nanoTime in base 36, used as both user name and password.
     */
    private static final String ADMIN = "dd" + Long.toString(System.nanoTime(), 36);
    /**
     * The free port chosen for the host's HTTP listener, read by routingOptions.
     */
    private static int port;

    @Test
    public void devicesAtTheTargetsAreAddedImportedAndListed() throws Exception {
        StandInDevices devices = StandInDevices.start(getClass().getResource("/org/standin/device/test-devices.txt")
                .getPath());
        // lab-a's configuration holds an autonomous system; lab-b's none
        devices.device("127.0.0.15").mergeCandidate(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
                new StringReader("<configuration><routing-options><autonomous-system><as-number>65015</as-number>"
                        + "</autonomous-system></routing-options></configuration>"))).getDocumentElement(), false);
        // The merged candidate is committed, so lab-a's configuration holds the autonomous system
        // before discovery reads it.
        devices.device("127.0.0.15").commit("autonomous system");
        // Binding port 0 makes the system pick a free port, and the socket is closed so the host
        // can take that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Set before the host starts, so it starts with this port and login.
        System.setProperty("standin.http.port", String.valueOf(port));
        System.setProperty("jmp.admin.user", ADMIN);
        System.setProperty("jmp.admin.password", ADMIN);
        StandInHost host = new StandInHost().start();
        try {
            SystemDiscoveryRule rule = new SystemDiscoveryRule();
            // A unique rule name each run.
            rule.setRuleName("test-" + System.currentTimeMillis());
            IpRangeDiscoveryTarget range = new IpRangeDiscoveryTarget();
            range.setLowerIp("127.0.0.15");
            // Three addresses, of which only the first two answer as devices.
            range.setUpperIp("127.0.0.17");
            rule.setDiscoveryMethods(new ArrayList<DiscoveryTarget>(Collections.singletonList(range)));
            SnmpV2CSetting snmp = new SnmpV2CSetting();
            snmp.setCommunityName("public");
            rule.setSnmpSettings(new ArrayList<SnmpSetting>(Collections.singletonList(snmp)));
            SshCredential login = new SshCredential();
            login.setUserName("admin");
            login.setPassword("lab123");
            rule.setCredentials(new ArrayList<Credential>(Collections.singletonList(login)));
            rule.setUsePing(true);
            rule.setUseSnmp(true);
            rule.setManageDiscoveredSystemsFlag(true);
            SystemDiscoveryManager discovery = (SystemDiscoveryManager) JxServiceLocator.lookup("SystemDiscoveryManagerEJB");
            int job = discovery.executeSystemDiscoveryRule(rule, new ScheduleContext()).getId();
            Map<String, SystemDiscoveryStatusEnum> found = new TreeMap<String, SystemDiscoveryStatusEnum>();
            // Up to 120 tries a second apart, stopping once the statuses match; each pass
            // overwrites each address with its latest status, and the TreeMap's sorted keys give
            // toString a fixed order.
            for (int i = 0; i < 120 && !found.toString().equals("{127.0.0.15=Device Managed, 127.0.0.16=Device Managed, "
                    + "127.0.0.17=Skipped}"); i++) {
                Thread.sleep(1000);
                for (SystemDiscoveryResult r : discovery.getSystemDiscoveryJobResults(new PagingContext(), job)) {
                    found.put(r.getIp(), r.getSystemDiscoveryStatus());
                }
            }
            assertEquals("{127.0.0.15=Device Managed, 127.0.0.16=Device Managed, 127.0.0.17=Skipped}", found.toString());
            DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
            // HashMap accepts the null key, and a later device with the same address replaces an
            // earlier one.
            Map<String, DeviceDO> byIp = new HashMap<String, DeviceDO>(); // a modeled device has no address
            for (DeviceDO d : deviceManager.getAllDevices()) {
                byIp.put(d.getDeviceIP(), d);
            }
            // other test classes may have added their own devices to the same database
            assertTrue(byIp.keySet().toString(), byIp.keySet().containsAll(Arrays.asList("127.0.0.15", "127.0.0.16"))
                    && !byIp.containsKey("127.0.0.17"));
            // Pages of one device: the page must hold one device, and its total must equal the
            // size of the full list.
            PagingContext second = new PagingContext();
            second.setPageSize(1);
            second.setPageNumber(1);
            PagingResult<DeviceDO> page = deviceManager.getAllDevices(second);
            assertEquals(1 + " of " + deviceManager.getAllDevices().size(), page.size() + " of " + page.getPagingContext().getTotalRecords());
            DeviceDO b = byIp.get("127.0.0.16");
            // Name, serial number, release and status as the device reported them.
            assertEquals("lab-b SB0000000016 14.2R3.1 up", b.getName() + " " + b.getSerialNumber() + " "
                    + b.getSoftwareRelease() + " " + b.getStatus());
            // the list takes device ids as well as host names
            assertEquals(Collections.singletonList(b.getId()), deviceManager.getAllDeviceIDsUsingPlatformByIpAndName(null,
                    Collections.singletonList(String.valueOf(b.getId())), null, true));

            Collection<String> names = new ArrayList<String>();
            for (ManagedElement me : ((InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB"))
                    .findAllManagedElements()) {
                names.add(me.getName() + "@" + me.getIpAddr());
            }
            assertTrue(names.toString(), names.contains("lab-a@127.0.0.15") && names.contains("lab-b@127.0.0.16"));
            InventoryManager inventory = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
            // The format comes from the interfaces helper below: each interface name followed by
            // its units in brackets.
            assertEquals("[ge-0/0/0[ge-0/0/0.0], lo0[]]", interfaces(inventory, b));
            // each interface with the hardware address the device answered for it
            Collection<String> macs = new TreeSet<String>();
            for (PhysicalTerminationPoint ptp : inventory.getPtpsByDeviceId(b.getId())) {
                macs.add(String.valueOf(ptp.getHardwarePhysicalAddress()));
            }
            // The TreeSet drops repeats, so a size of 2 also proves the two addresses differ;
            // String.valueOf turns a missing address into "null", which fails the pattern.
            String mac = "([0-9a-f]{2}:){5}[0-9a-f]{2}";
            assertTrue(macs.toString(), macs.size() == 2 && macs.toString().matches("\\[" + mac + ", " + mac + "\\]"));
            // The first holder is the chassis, and the first equipment it contains is the routing
            // engine.
            EquipmentHolder chassis = inventory.getAllEquipmentByDeviceId_v2(b.getId(), new ApiContext()).iterator().next();
            assertEquals("SB0000000016 Routing Engine 0", chassis.getExpectedOrInstalledEquipment().getInstalledSerialNumber()
                    + " " + chassis.getContainedEquipment().get(0).getName());
            SoftwareInventory os = ((SoftwareInventoryManager) JxServiceLocator.lookup("SoftwareInventoryManagerEJB"))
                    .findSoftwareInventoryByDevId(String.valueOf(b.getId())).get(0);
            assertEquals("junos 14.2R3.1 Operating System", os.getName() + " " + os.getVersion() + " " + os.getType());
            DeviceDO a = byIp.get("127.0.0.15");
            // lab-b has no autonomous system, so its routing options answer 404.
            assertTrue(routingOptions(inventory, b).startsWith("404 "));
            String options = routingOptions(inventory, a);
            assertTrue(options, options.startsWith("200 ") && options.contains("<autonomousSystem>65015</autonomousSystem>"));

            // A NETCONF session on port 22 with the same login the discovery rule used.
            NetconfSshSession onDevice = new NetconfSshSession("127.0.0.15", 22, "admin", "lab123");
            // In one edit of the candidate: a new host name, an interface with inet and mpls and
            // an address, two VLANs and a new autonomous system, all applied by the commit that
            // follows.
            onDevice.rpc("<edit-config><target><candidate/></target><config><configuration><system><host-name>"
                    + "lab-a2</host-name></system><interfaces><interface><name>ge-0/0/1</name><unit><name>0</name><family>"
                    + "<inet><address><name>10.0.15.1/24</name></address></inet><mpls/></family></unit></interface>"
                    + "</interfaces><vlans><vlan><name>users</name><vlan-id>130</vlan-id></vlan><vlan><name>srv</name>"
                    + "<vlan-id>140</vlan-id></vlan></vlans><routing-options><autonomous-system><as-number>65115</as-number>"
                    + "</autonomous-system></routing-options></configuration></config></edit-config>");
            onDevice.rpc("<commit/>");
            onDevice.close();
            ResyncDevicesManager resync = (ResyncDevicesManager) JxServiceLocator.lookup("ResyncDevicesManagerEJB");
            // Resyncs lab-a only.
            int resyncJob = resync.executeResyncDevices(Collections.singletonList(a), new ScheduleContext()).getId();
            JobManager jobs = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
            JobInfoTO run = jobs.getJobInstance(resyncJob);
            // The null check covers a job the manager does not return yet.
            for (int i = 0; i < 120 && (run == null || run.getJobState() != JobState.DONE); i++) {
                Thread.sleep(1000);
                run = jobs.getJobInstance(resyncJob);
            }
            assertEquals(JobState.DONE + " " + JobStatus.SUCCESS, run.getJobState() + " " + run.getJobStatus());
            IConfigurationService config = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
            assertTrue(config.getLatestConfiguration(a.getId(), Collections.singleton("/system/host-name"))
                    .contains("<host-name>lab-a2</host-name>"));
            assertEquals("lab-a2", deviceManager.getADeviceById(a.getId()).getHostName());
            // The new unit shows as its name, its families "inet,mpls", then the address and
            // netmask joined by a slash.
            assertEquals("[ge-0/0/0[ge-0/0/0.0], ge-0/0/1[ge-0/0/1.0 inet,mpls 10.0.15.1/24], lo0[]]", interfaces(inventory, a));
            // One holder after the resync shows the equipment was replaced rather than added a
            // second time.
            assertEquals(1, inventory.getAllEquipmentByDeviceId_v2(a.getId(), new ApiContext()).size());
            Map<String, Integer> vlans = new TreeMap<String, Integer>();
            for (VLAN vlan : inventory.getVLANs(a.getId())) {
                vlans.put(vlan.getName(), vlan.getVlanId());
            }
            // The device's default VLAN with id 0, plus the two added on the device.
            assertEquals("{default=0, srv=140, users=130}", vlans.toString());
            options = routingOptions(inventory, a);
            assertTrue(options, options.startsWith("200 ") && options.contains("<autonomousSystem>65115</autonomousSystem>"));

            // the inventory export lists each device's equipment
            int export = inventory.executeExportDeviceInventory(new ArrayList<String>(Arrays.asList(String.valueOf(a.getId()),
                    String.valueOf(b.getId()))), null, new ScheduleContext()).getId();
            // Up to 60 tries, with run holding the last state read.
            for (int i = 0; i < 60 && (run = jobs.getJobInstance(export)).getJobState() != JobState.DONE; i++) {
                Thread.sleep(1000);
            }
            DeviceInventoryExportSettings exported = new DeviceInventoryExportSettings();
            exported.setJobId(export);
            String csv = new String(((ExportInterface) JxServiceLocator.lookup("DeviceInventoryExportEJB")).export(exported)
                    .getContent(), "UTF-8");
            // Fields are quoted, with empty quotes where the device reports nothing, and lab-a's
            // chassis serial number comes after its eleven other fields.
            assertTrue(csv, csv.contains("\"lab-a2\",\"Chassis\",,,,,\"\",\"\",\"\",\"\",\"\",\"\",\"SB0000000015\"")
                    && csv.contains("\"lab-b\",\"Chassis\""));

            // a clone of a managed device is recorded as a modeled device, not connected
            CloneDeviceMO clone = new CloneDeviceMO();
            // The setter names are spelled as they stand.
            clone.setOrginalDeviceID(b.getId());
            clone.setOrginalDeviceName(b.getName());
            clone.setCloneDeviceName("clone-lab-b");
            clone.setDeviceCount(1);
            clone.setImageUpgradeValidation(false);
            int cloneJob = ((CloneDeviceManager) JxServiceLocator.lookup("CloneDeviceManagerEJB"))
                    .cloneDevice(clone, "super", new ScheduleContext()).getId();
            // The clone job gets up to 90 tries.
            for (int i = 0; i < 90 && (run = jobs.getJobInstance(cloneJob)).getJobState() != JobState.DONE; i++) {
                Thread.sleep(1000);
            }
            assertEquals(run.getDetails(), JobStatus.SUCCESS, run.getJobStatus());
            String clones = "";
            for (DeviceDO d : deviceManager.getAllDevices()) {
                // The status, address and platform of each device named like the clone,
                // concatenated; a null address prints as "null".
                clones += d.getName().startsWith("clone-lab-b") ? d.getStatus() + " " + d.getDeviceIP() + " " + d.getPlatform() : "";
            }
            // Exactly one clone, down, with no address and the platform of the device it was
            // cloned from.
            assertEquals("down null " + b.getPlatform(), clones);

            // a device deleted goes with its inventory (its equipment's change log too)
            int delete = ((DeleteDevicesManager) JxServiceLocator.lookup("DeleteDevicesManagerEJB"))
                    .executeDeleteDevices(Collections.singletonList(b), new ScheduleContext()).getId();
            // The delete job gets up to 60 tries.
            for (int i = 0; i < 60 && (run = jobs.getJobInstance(delete)).getJobState() != JobState.DONE; i++) {
                Thread.sleep(1000);
            }
            // The managed element lookup must print "null", meaning the device's inventory went
            // with it.
            assertEquals(run.getDetails(), JobStatus.SUCCESS + " null", run.getJobStatus() + " "
                    + inventory.findManagedElementByDeviceId(b.getId()));
        } finally {
            // The host is stopped before the devices it talks to.
            host.stop();
            devices.stop();
        }
    }

    /* The answer (status and text) of the REST read of the device's routing options, as the administrator. */
    private static String routingOptions(InventoryManager inventory, DeviceDO device) throws Exception {
        // The URL takes the managed element's id, not the device id.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/space/managed-domain/managed-elements/"
                + inventory.findManagedElementByDeviceId(device.getId()).getId() + "/routing-options").openConnection();
        // Basic auth with ADMIN as both user name and password.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((ADMIN + ":" + ADMIN).getBytes()));
        // getInputStream throws for error codes, so from 300 upward the error stream is read
        // instead; it can be null when there is no body.
        try (InputStream in = c.getResponseCode() < 300 ? c.getInputStream() : c.getErrorStream()) {
            // The "\A" delimiter makes the whole stream a single token.
            Scanner text = in == null ? null : new Scanner(in, "UTF-8").useDelimiter("\\A");
            // For example, lab-b's read gives "404 " followed by whatever body the error carried.
            return c.getResponseCode() + " " + (text != null && text.hasNext() ? text.next() : "");
        }
    }

    /* The device's interfaces, each with its units (their families and addresses). */
    private static String interfaces(InventoryManager inventory, DeviceDO device) {
        // The TreeMap orders interfaces by name.
        Map<String, String> listed = new TreeMap<String, String>();
        for (PhysicalTerminationPoint ptp : inventory.getPtpsByDeviceId(device.getId())) {
            Collection<String> units = new ArrayList<String>();
            // Null units are read as no units.
            for (ConnectionTerminationPoint ctp : ptp.getCtps() == null ? new ArrayList<ConnectionTerminationPoint>() : ptp.getCtps()) {
                // A unit without a family is just its name; otherwise its families, address and
                // netmask follow the name.
                units.add(ctp.getName() + (ctp.getFamily() == null ? "" : " " + ctp.getFamily() + " " + ctp.getIpAddr() + "/"
                        + ctp.getIpNetmask()));
            }
            listed.put(ptp.getName(), units.toString());
        }
        // Trace: {ge-0/0/0=[ge-0/0/0.0], lo0=[]} becomes [ge-0/0/0[ge-0/0/0.0], lo0[]]; an "="
        // inside a name would be removed as well.
        return listed.toString().replace("=", "").replace("{", "[").replace("}", "]");
    }
}
