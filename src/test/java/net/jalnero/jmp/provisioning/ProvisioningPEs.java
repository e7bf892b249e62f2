package net.jalnero.jmp.provisioning;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cems.inventory.ManagedElement;
import net.jalnero.jmp.cems.inventory.PhysicalTerminationPoint;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceSvcInf;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.ScheduleTO;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.provisioning.client.action.servicerequest.converter.L2ServiceOrderConverter;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestConnectivityBeanInterface;
import net.jalnero.jmp.provisioning.client.model.servicerequest.ServiceRequestUNIBeanInterface;
import net.jalnero.jmp.provisioning.common.Identifier;
import net.jalnero.jmp.provisioning.common.ServiceRequest;
import net.jalnero.jmp.provisioning.networkinventory.PEDevice;
import net.jalnero.jmp.provisioning.networkinventory.PreStageDevice;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.networkinventory.session.PreStageDeviceManager;
import net.jalnero.jmp.provisioning.service.Customer;
import net.jalnero.jmp.provisioning.service.session.ServiceJobManager;
import net.jalnero.jmp.provisioning.servicerequest.ActivationElement;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestOperationTypes;
import net.jalnero.jmp.provisioning.servicerequest.ServiceRequestStates;
import net.jalnero.jmp.provisioning.servicerequest.session.ServiceRequestManager;
import net.jalnero.jmp.provisioning.user.User;
import net.jalnero.jmp.utils.proxy.JxDynamicProxy;

import org.jboss.standin.StandInHost;
import org.standin.device.StandInDevices;
import org.xml.sax.InputSource;

/**
 * What the provisioning tests start from: stand-in PEs (model MX, release 9.3R2.8) with the configurations given, the
 * stand-in host, the PEs added as the device screen adds them and imported; then, for the tests of an order, the PEs
 * prestaged and assigned as their screens do it.
 */
public final class ProvisioningPEs {

    final StandInDevices devices;
    final StandInHost host;

    private ProvisioningPEs(StandInDevices devices, StandInHost host) {
        this.devices = devices;
        this.host = host;
    }

    static Object lookup(String name) {
        return JxServiceLocator.lookup(name);
    }

    /** the job's run once it ended (SUCCESS unless anyOutcome) */
    static JobInfoTO done(int job, boolean anyOutcome) throws Exception {
        JobManager jobs = (JobManager) lookup("cmp.JobManagerEJB");
        JobInfoTO run = jobs.getJobInstance(job);
        // the prestaging job records INCOMPLETE before and between its devices, which the job manager takes as an end
        for (int i = 0; i < 240 && (run.getJobState() != JobState.DONE || run.getJobStatus() == JobStatus.INCOMPLETE); i++) {
            Thread.sleep(500);
            run = jobs.getJobInstance(job);
        }
        assertEquals(run.getDetails(), JobState.DONE + " " + (anyOutcome ? run.getJobStatus() : JobStatus.SUCCESS),
                run.getJobState() + " " + run.getJobStatus());
        return run;
    }

    /** Waits (up to two minutes) until the PEs are in sync again after the commits made on them. */
    static void awaitInSync(List<PEDevice> pes) throws Exception {
        Set<Integer> ids = new HashSet<Integer>();
        for (PEDevice pe : pes) {
            ids.add(pe.getCmpLogicalDeviceUUID().getRowId());
        }
        DeviceServiceItf deviceService = (DeviceServiceItf) lookup("DeviceServiceEJB");
        for (int i = 0; i < 120 && !inSync(deviceService.getDeviceStatusByIDs(ids).values()); i++) {
            Thread.sleep(1000);
        }
    }

    private static boolean inSync(Collection<DeviceServiceItf.DeviceStatus> states) {
        for (DeviceServiceItf.DeviceStatus state : states) {
            if (state.configStatus != 1) {
                return false;
            }
        }
        return true;
    }

    static ScheduleContext now(String name) {
        ScheduleContext sctx = new ScheduleContext();
        ScheduleTO schedule = new ScheduleTO();
        schedule.setStartTime(null);
        sctx.setSchedule(schedule);
        sctx.setName(name);
        return sctx;
    }

    /** A new order (to add) named name for the customer on the service definition, by the user super. */
    static ServiceRequest request(String name, String customer, String definition) {
        ServiceRequest sr = new ServiceRequest();
        sr.setName(name);
        sr.setState(ServiceRequestStates.REQUESTED.toString());
        sr.setOpType(ServiceRequestOperationTypes.ADD);
        User user = new User();
        user.setName("super");
        sr.setCreatedBy(user);
        Identifier customerId = new Identifier();
        customerId.setName(customer);
        sr.setCustomer(customerId);
        Identifier definitionId = new Identifier();
        definitionId.setName(definition);
        sr.setServiceDefinitionId(definitionId);
        return sr;
    }

    /** A new customer named prefix and the time, saved as the customer screen saves it; its name. */
    static String customer(String prefix) throws Exception {
        String name = prefix + System.nanoTime();
        Customer c = new Customer();
        c.setName(name);
        c.setCreateDate(new Date());
        c.setLastUpdate(new Date());
        ((NetworkInventoryManager) lookup("NetworkInventoryManagerEJB")).saveCustomer(c);
        return name;
    }

    /**
     * An E-Line LDP order for the customer between the PEs' UNIs on the port, tagged with the VLAN, as the order
     * screen's converter makes it; uniMtu 0 leaves the UNIs' MTU unset.
     */
    static ServiceRequest eLineOrder(String name, String customer, List<PEDevice> pes, String port, int vlan, int uniMtu) {
        ServiceRequestBeanInterface bean = JxDynamicProxy.getProxy(ServiceRequestBeanInterface.class);
        bean.setServiceType("ELINEMartini");
        ServiceRequestConnectivityBeanInterface connectivity = JxDynamicProxy.getProxy(ServiceRequestConnectivityBeanInterface.class);
        connectivity.setAutoPickVcid(true);
        connectivity.setMtu(1500);
        bean.setConnectivity(connectivity);
        List<ServiceRequestUNIBeanInterface> unis = new ArrayList<ServiceRequestUNIBeanInterface>();
        for (PEDevice pe : pes) {
            ServiceRequestUNIBeanInterface uni = JxDynamicProxy.getProxy(ServiceRequestUNIBeanInterface.class);
            uni.setPeDeviceID(String.valueOf(pe.getId()));
            uni.setEthernetOption("DOT1QSINGLE");
            uni.setPhysicalInterface(port);
            uni.setPhyIfEncap("flexible-ethernet-services");
            uni.setLogIfEncap("vlan-ccc");
            uni.setVlanID(vlan);
            uni.setBW("10");
            uni.setMtu(uniMtu);
            unis.add(uni);
        }
        bean.setUni(unis);
        ServiceRequest sr = request(name, customer, "ELine-LDP-VLAN");
        new L2ServiceOrderConverter("ADD").populateEndpoints(sr, bean);
        return sr;
    }

    /** The order made and its deployment run now, as the order screens do it; each PE's result, by PE name. */
    static Map<String, String> deploy(ServiceRequest sr) throws Exception {
        ServiceRequestManager orders = (ServiceRequestManager) lookup("ServiceRequestManagerEJB");
        Identifier id = orders.createServiceRequestFromServiceEndpoints(sr);
        int job = ((ServiceJobManager) lookup("ServiceJobManagerEJB")).scheduleServiceDeployment(id, now(sr.getName())).getId();
        done(job, false);
        Map<String, String> results = new TreeMap<String, String>();
        for (ActivationElement e : orders.getActivationJobResults(new PagingContext(), job)) {
            results.put(e.getDeviceName(), e.getStatus());
        }
        return results;
    }

    /**
     * The PEs at the addresses (host names prefix + the address's last part) with their configurations committed, the
     * host, and each PE added and imported with the interface port.
     */
    public static ProvisioningPEs start(String prefix, String[] addresses, String[] configurations, String port) throws Exception {
        Path list = Files.createTempFile(prefix, ".txt");
        StringBuilder lines = new StringBuilder();
        for (String address : addresses) {
            lines.append(address).append(' ').append(prefix).append(address.substring(8)).append(" SB")
                    .append(address.substring(8)).append(" MX 9.3R2.8 admin lab123 public\n");
        }
        Files.write(list, lines.toString().getBytes(StandardCharsets.UTF_8));
        StandInDevices devices = StandInDevices.start(list.toString());
        for (int i = 0; i < addresses.length; i++) {
            devices.device(addresses[i]).mergeCandidate(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                    new InputSource(new StringReader(configurations[i]))).getDocumentElement(), false);
            devices.device(addresses[i]).commit("provider edge");
        }
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("standin.http.port", String.valueOf(free.getLocalPort()));
        }
        ProvisioningPEs started = new ProvisioningPEs(devices, new StandInHost().start());
        DeviceSvcInf deviceSvc = (DeviceSvcInf) lookup("DeviceSvcEJB.remote");
        for (String address : addresses) {
            DeviceConnDO conn = new DeviceConnDO(DeviceConnDO.ActionType.ADD);
            conn.setIp(address);
            conn.setDeviceName(address);
            conn.setSSHPort(22);
            conn.addNewCredentialEntry("admin", "lab123");
            assertEquals(DeviceSvcInf.DeviceSvcStatus.OK, deviceSvc.AddDeviceReachable(conn).status);
        }
        // each PE's first import records its interfaces
        InventoryManager inventory = (InventoryManager) lookup("InventoryManagerEJB");
        List<String> imported = new ArrayList<String>();
        for (int i = 0; i < 120 && imported.size() < addresses.length; i++) {
            Thread.sleep(1000);
            imported.clear();
            for (ManagedElement me : inventory.findAllManagedElements()) {
                for (PhysicalTerminationPoint ptp : inventory.getPtpsByMeIdForRoleDiscovery(me.getId())) {
                    if (me.getName().startsWith(prefix) && ptp.getName().equals(port)) {
                        imported.add(me.getName());
                    }
                }
            }
        }
        assertEquals("PEs imported with their interfaces: " + imported, addresses.length, imported.size());
        return started;
    }

    /** The prestaging discovery's job (its id) and the devices it found as N-PEs whose names start with prefix. */
    static int prestage(String prefix, Map<String, Integer> npes) throws Exception {
        PreStageDeviceManager prestage = (PreStageDeviceManager) lookup("PreStageDeviceManagerEJB");
        int job = prestage.executePreStageDeviceJob(null, null, null, null).getId();
        done(job, false);
        for (PreStageDevice d : prestage.getPreStageDeviceJobResults(new PagingContext(), job)) {
            if (d.getDeviceName().startsWith(prefix) && d.getRole() == PreStageDevice.RoleEnum.N_PE) {
                npes.put(d.getDeviceName(), d.getId());
            }
        }
        return job;
    }

    /** The PEs whose names start with prefix prestaged and assigned, in name order. */
    public static List<PEDevice> prestageAndAssign(String prefix) throws Exception {
        Map<String, Integer> npes = new TreeMap<String, Integer>();
        int prestageJob = prestage(prefix, npes);
        done(((ServiceJobManager) lookup("ServiceJobManagerEJB")).assignPE(new ArrayList<Integer>(npes.values()),
                prestageJob, now(null)).getId(), false);
        List<PEDevice> pes = new ArrayList<PEDevice>();
        for (String name : npes.keySet()) {
            pes.add(((NetworkInventoryManager) lookup("NetworkInventoryManagerEJB")).getPeDeviceByName(name));
        }
        return pes;
    }

    public void stop() throws Exception {
        host.stop();
        devices.stop();
    }
}
