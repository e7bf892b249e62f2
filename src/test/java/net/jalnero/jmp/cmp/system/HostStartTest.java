package net.jalnero.jmp.cmp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Date;
import java.util.Properties;
import java.util.TreeMap;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageMO;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageRepository;
import net.jalnero.jmp.cems.deviceImageManager.DeviceImageUploadStatus;
import net.jalnero.jmp.cems.inventory.InventoryManager;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobManagerClusteredDispatcher;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.Identifier;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.VLANIdResourcePool;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ValueRange;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import net.jalnero.jmp.cmp.systemService.paradigm.ParadigmManager;
import net.jalnero.jmp.cmp.systemService.utilities.LoginUtilities;
import net.jalnero.jmp.cmp.systemService.utilities.RemoteAuthData;
import net.jalnero.jmp.cmp.systemService.utilities.RemoteAuthData.RemoteAuthCode;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.constant.cems.CemsMessageCode;
import net.jalnero.jmp.constant.remoteAuth.RemoteAuthCode.RemoteServerType;
import net.jalnero.jmp.provisioning.networkinventory.NetworkInventoryException;
import net.jalnero.jmp.provisioning.networkinventory.session.NetworkInventoryManager;
import net.jalnero.jmp.provisioning.resourcemgmt.session.ResourcePoolManager;
import net.jalnero.jmp.jive.VirtualControlSingletonBean;
import net.jalnero.jmp.provisioning.service.Customer;
import net.jalnero.jmp.provisioning.servicedefinition.session.ServiceDefinitionManager;
import net.jalnero.space.qos.interfaces.QosPrestagingJobManager;

import org.jboss.msc.service.ServiceController;
import org.jboss.standin.StandInHost;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the stand-in host in-process once (MariaDB at standin.db.url) and checks that the applications started
 * through the subsystem and AppInitializer, and that the beans get from the host what JBoss gave them.
 */
public class HostStartTest {
    private static final String[] APPS = {"cmp", "cems", "ServiceProvisioning", "qos", "cdcm", "jive"};
    private static final MBeanServer server = ManagementFactory.getPlatformMBeanServer();
    private static StandInHost host;
    private static int port;
    /** the plugins of the real deployed-state list, in their order: "A,B,...," */
    private static String deployedPlugins;

    @BeforeClass
    public static void start() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("standin.http.port", String.valueOf(port));
        host = new StandInHost().start();
        Properties listed = new Properties();
        listed.load(AppInitializer.class.getResourceAsStream("appinit/plugins/plugins.properties"));
        TreeMap<Integer, String> deployed = new TreeMap<Integer, String>();
        for (String key : listed.stringPropertyNames()) {
            if (key.startsWith("deployed.plugin.")) {
                deployed.put(Integer.valueOf(key.substring("deployed.plugin.".length())), listed.getProperty(key).replaceFirst(".*[.$]", ""));
            }
        }
        deployedPlugins = String.join(",", deployed.values()) + ",";
    }

    @AfterClass
    public static void stop() throws Exception {
        host.stop();
    }

    private static Object attribute(String app, String name) throws Exception {
        return server.getAttribute(new ObjectName("jnpr.jmp:service=AppInitializer,component=" + app), name);
    }

    @Test
    public void coreStartsThroughTheHost() throws Exception {
        assertEquals("cmp", attribute("cmp", "AppName"));
        Object bean = JxServiceLocator.lookup("cmp.DeleteNodeJobDispatcher");
        assertTrue(String.valueOf(bean), bean instanceof JobManagerClusteredDispatcher);

        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/mainui/ctrl/jobManagerWeb/CMPServlet").openConnection();
        assertNotEquals(404, http.getResponseCode());
        // the host started ResourceBundleLoader: each code of every pool it registered answers its bundle's text, not its key
        Properties pools = new Properties();
        pools.load(getClass().getClassLoader().getResourceAsStream("META-INF/resources.properties"));
        for (Object pool : pools.values()) {
            for (Field code : Class.forName((String) pool).getFields()) {
                String text = code.getType() == int.class ? MessageCode.getMessage(code.getInt(null)) : null;
                assertFalse(pool + "." + code.getName() + ": " + text, text != null && text.matches("[A-Z0-9]+_[A-Z0-9_]+"));
            }
        }
        assertEquals("The device is already managed.", MessageCode.getMessage(CemsMessageCode.ERR_CEMS_DISCOVERY_DEVICE_MANAGED));
    }

    @Test
    public void eachApplicationRanEveryPluginOfTheRealList() throws Exception {
        for (String app : APPS) {
            assertEquals(app + ": " + attribute(app, "FailedReason"), "", attribute(app, "FailedPluginName"));
            assertEquals(app, deployedPlugins, attribute(app, "PluginNames"));
            assertEquals(app, "DEPLOYED", attribute(app, "StateString"));
        }
    }

    /** A queue that no message-driven bean listens to is deployed from the applications' hornetq-jms.xml. */
    @Test
    public void destinationsThatSendersNameAreBound() throws Exception {
        InitialContext names = new InitialContext();
        Connection connection = ((ConnectionFactory) names.lookup("/ConnectionFactory")).createConnection();
        try {
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Queue queue = (Queue) names.lookup("queue/DevSvrReqQueue");
            session.createProducer(queue).send(session.createTextMessage("request"));
            connection.start();
            assertEquals("request", ((TextMessage) session.createConsumer(queue).receive(5000)).getText());
        } finally {
            connection.close();
        }
    }

    /**
     * A remote user logs in through the TACACS+ server recorded for the default profile (the replacement that .ci/run
     * starts on 127.0.0.1:4949), read through cmp.sm.AuthServerManagerEJB; a wrong password is refused.
     */
    @Test
    public void remoteUserLogsInThroughTheRecordedTacacsServer() throws Exception {
        DataSource db = (DataSource) new InitialContext().lookup("java:/MySqlDS");
        try (java.sql.Connection c = db.getConnection();
                PreparedStatement clear = c.prepareStatement("delete from JmpAuthServer where userProfileId = 0");
                PreparedStatement record = c.prepareStatement("insert into JmpAuthServer (userProfileId, orderIndex, name, ipAddress,"
                        + " type, protocol, sharedSecret, port, tacPort, timeout, retries) values (0, 0, ?, ?, ?, ?, ?, ?, ?, 6000, 1)")) {
            clear.executeUpdate();
            record.setString(1, "tacacs");
            record.setString(2, "127.0.0.1");
            record.setString(3, RemoteServerType.val(RemoteServerType.TACACS_SERVER.ordinal()));
            record.setString(4, "CHAP");
            record.setString(5, "jmp-test-secret");
            record.setInt(6, 4949);
            record.setInt(7, 4949);
            record.executeUpdate();
        }
        assertEquals(RemoteAuthCode.ACCESS_REJECT, LoginUtilities.remoteUserAuthentication("jmptacacs", "wrong", "127.0.0.1").getReturnCode());
        RemoteAuthData login = LoginUtilities.remoteUserAuthentication("jmptacacs", "jmp-tacacs-pass", "127.0.0.1");
        assertEquals(RemoteAuthCode.ACCESS_ACCEPT, login.getReturnCode());
        assertEquals("jmptacacs", login.getUserTo().getName());
    }

    /** ResourcePoolManagerEJB's unnamed persistence context is its module's unit, ProvisionDBUnit. */
    @Test
    public void unnamedPersistenceContextIsTheModulesUnit() throws Exception {
        ResourcePoolManager pools = (ResourcePoolManager) JxServiceLocator.lookup("ResourcePoolManagerEJB");
        VLANIdResourcePool vlans = new VLANIdResourcePool();
        vlans.setSourceProfileName(null); // only the range below, not the default profile's 1-4094
        vlans.getRangeSet().addRange(ValueRange.ValueSetType.INCLUSIVE, new ValueRange(10, 12));
        Identifier pool = pools.createResourcePool(vlans).getIdentifier();
        assertEquals(10, pools.allocateAnItem(pool));
        assertEquals(11, pools.allocateAnItem(pool));
        pools.releaseSpecificItem(pool, 10);
        assertFalse(pools.isItemAllocated(pool, 10));
        assertTrue(pools.isItemAllocated(pool, 11));
    }

    /** The default interceptor (JxInterceptor, bound in the modules' ejb-jar.xml) hands the bean an internal paging context. */
    @Test
    public void defaultInterceptorRunsOnEachBeanCall() throws Exception {
        InventoryManager inventory = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
        assertNotNull(inventory.getAllTorGroups(new PagingContext()));
    }

    /** A constraint violation marks the transaction rollback-only; the caller gets the bean's checked exception. */
    @Test
    public void rollbackOnlyTransactionGivesTheCallerTheBeansException() throws Exception {
        NetworkInventoryManager inventory = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        String name = "customer-" + System.nanoTime();
        inventory.saveCustomer(customer(name));
        try {
            inventory.saveCustomer(customer(name));
            fail("a second customer named " + name + " was saved");
        } catch (NetworkInventoryException expected) {
        }
        int named = 0;
        for (Customer listed : inventory.getAllCustomers(new PagingContext())) {
            named += name.equals(listed.getName()) ? 1 : 0;
        }
        assertEquals(1, named);
    }

    /**
     * QoSPrestagingJobManagerEJB.initStats (REQUIRES_NEW), called while NetworkInventoryManagerEJB.saveCustomer reads
     * the customer, commits its stats row on its own though saveCustomer's transaction rolls back (a taken name).
     */
    @Test
    public void requiresNewCallCommitsThoughItsCallerRollsBack() throws Exception {
        NetworkInventoryManager inventory = (NetworkInventoryManager) JxServiceLocator.lookup("NetworkInventoryManagerEJB");
        final QosPrestagingJobManager prestaging = (QosPrestagingJobManager) JxServiceLocator.lookup("QoSPrestagingJobManagerEJB");
        final int job = (int) (System.nanoTime() & 0x3fffffff);
        String name = "customer-" + job;
        inventory.saveCustomer(customer(name));
        Customer taken = new Customer() {
            @Override
            public String getAccountNo() {
                prestaging.initStats(job);
                return super.getAccountNo();
            }
        };
        try {
            inventory.saveCustomer(fill(taken, name));
            fail("a second customer named " + name + " was saved");
        } catch (NetworkInventoryException expected) {
        }
        int named = 0;
        for (Customer listed : inventory.getAllCustomers(new PagingContext())) {
            named += name.equals(listed.getName()) ? 1 : 0;
        }
        assertEquals(1, named);
        DataSource db = (DataSource) new InitialContext().lookup("java:/MySqlDS");
        try (java.sql.Connection c = db.getConnection();
                PreparedStatement stats = c.prepareStatement("select count(*) from QoSDomainDiscoveryStats where jobId = ?")) {
            stats.setInt(1, job);
            ResultSet rows = stats.executeQuery();
            assertTrue(rows.next());
            assertEquals(1, rows.getInt(1));
        }
    }

    private static Customer customer(String name) {
        return fill(new Customer(), name);
    }

    private static Customer fill(Customer c, String name) {
        c.setName(name);
        c.setCreateDate(new Date());
        c.setLastUpdate(new Date());
        return c;
    }

    /**
     * The inventory unit's tables exist (one row is too wide for VARCHARs in utf8mb4); the standard service
     * definitions, read through JAXB and stored with their reserved-word columns (in an empty database), are found;
     * the cems init bean created the element management system.
     */
    @Test
    public void everyUnitsTablesExist() throws Exception {
        InventoryManager inventory = (InventoryManager) JxServiceLocator.lookup("InventoryManagerEJB");
        assertEquals(0, inventory.getAllTerminationPoints(Collections.singletonList("-1")).size());
        ServiceDefinitionManager definitions = (ServiceDefinitionManager) JxServiceLocator.lookup("ServiceDefinitionManagerEJB");
        if (definitions.findServiceDefinitionByName("ELine-LDP-VLAN") == null) {
            definitions.importStandardServiceDefinition(null, null);
        }
        assertNotNull(definitions.findServiceDefinitionByName("ELine-LDP-VLAN"));
        // cems's init bean ran to its end: the element management system that managed elements belong to exists
        try (java.sql.Connection c = ((DataSource) new InitialContext().lookup("java:/MySqlDS")).getConnection();
                java.sql.ResultSet ems = c.createStatement().executeQuery("select count(*) from EMS")) {
            assertTrue(ems.next() && ems.getInt(1) == 1);
        }
    }

    /**
     * The interceptor chain sets the working domain of a @Domain call; the imported image is listed in that domain. The
     * repository is looked up under its local name: the bean names that view @Local over its interface's @Remote.
     */
    @Test
    public void importedDeviceImageIsListedWithItsDomain() throws Exception {
        DeviceImageRepository images = (DeviceImageRepository) JxServiceLocator.lookup("DeviceImageRepositoryBeanEJB.local");
        DeviceImageMO image = new DeviceImageMO();
        image.setImageFileName("jinstall64-srx3400-12.3-domestic-signed-" + System.nanoTime() + ".tgz");
        image.setImageFileMD5("md5-" + System.nanoTime());
        image.setUploadStatus(DeviceImageUploadStatus.UPLOAD_SUCCESS);
        image = images.importDeviceImage(image, null);
        assertEquals(Integer.valueOf(DomainCache.getGlobalDomainId()), image.getDomainId());
        assertEquals(DomainCache.getName(DomainCache.getGlobalDomainId()), image.getDomainName());
        DeviceImageMO listed = null;
        for (DeviceImageMO each : images.getAllDeviceImages(new PagingContext())) {
            listed = each.getId() == image.getId() ? each : listed;
        }
        assertNotNull(listed);
        assertEquals(image.getDomainName(), listed.getDomainName());
    }

    /**
     * The host runs the modules' service activators; on this one node the virtual-control singleton is elected and
     * started, finds its paradigm module VIRTUALCONTROL (registered by the jive application's start) enabled and
     * schedules the periodic synchronization of the virtual networks.
     */
    @Test
    public void virtualControlSingletonStartsOnTheOneNode() throws Exception {
        ServiceController<?> singleton = host.container.getService(ManagementServiceNames.JMP.append("jive", "hasingleton", "VirtualControlSingletonBean", "service"));
        assertNotNull(singleton);
        assertEquals(ServiceController.State.UP, singleton.getState());
        assertTrue(((VirtualControlSingletonBean) singleton.getValue()).isMasterNode());
        assertTrue(((ParadigmManager) JxServiceLocator.lookup("cmp.sm.ParadigmManagerEJB")).isModuleEnabled("VIRTUALCONTROL", null));
        JobManager jobs = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
        String sync = "jmp.virtualControl.PeriodicSyncManagerBean";
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end
                && jobs.getScheduledOrRunningJobInstanceByService(sync, "scheduleVNetworkSynchronization").isEmpty(); ) {
            Thread.sleep(500);
        }
        assertFalse(jobs.getScheduledOrRunningJobInstanceByService(sync, "scheduleVNetworkSynchronization").isEmpty());
    }
}
