package net.jalnero.jmp.cmp.deviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.InitialContext;

import net.jalnero.jmp.cems.configManager.ejb.IConfigurationService;
import net.jalnero.jmp.cmp.netconf.NetconfSshSession;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.jboss.standin.StandInHost;
import org.junit.Test;
import org.standin.device.StandInDevices;

/**
 * A device that comes up is subscribed to its system log (ImportManagedSystemMDB → SyslogManagerBeanEJB); what the
 * device logs from then on (here a commit) reaches topic/syslogEventTopic, which the syslog processing listens to. A
 * commit made on the device outside the program (its request, then its completion) has the program resync the device
 * (the network is the system of record, the default setting): the stored configuration follows the device, also
 * after a later commit, and after the program is stopped and started again (same database, the device still running):
 * the start connects again to the devices that were up, and a commit made on one is resynced as before.
 */
public class SyslogSubscriptionTest {

    @Test
    public void aConnectedDevicesCommitReachesTheSyslogTopicAndResyncsTheDevice() throws Exception {
        StandInDevices devices = StandInDevices.start(getClass().getResource("/org/standin/device/syslog-devices.txt")
                .getPath());
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("standin.http.port", String.valueOf(free.getLocalPort()));
        }
        // Snapshots taken before the host adds its own properties and MBeans, so the restart below
        // begins from the same state.
        Properties before = (Properties) System.getProperties().clone();
        Set<ObjectName> mbeans = ManagementFactory.getPlatformMBeanServer().queryNames(null, null);
        StandInHost host = new StandInHost().start();
        TopicConnection connection = null;
        try {
            final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
            // Subscribed before the device is added, so no event from it is missed.
            connection = subscribe(received);

            DeviceConnDO conn = new DeviceConnDO(DeviceConnDO.ActionType.ADD);
            conn.setIp("127.0.0.18");
            conn.setDeviceName("127.0.0.18");
            conn.setSSHPort(22);
            conn.addNewCredentialEntry("admin", "lab123");
            DeviceSvcInf deviceSvc = (DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB.remote");
            assertEquals(DeviceSvcInf.DeviceSvcStatus.OK, deviceSvc.AddDeviceReachable(conn).status);
            DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
            DeviceDO device = null;
            // Waits up to 60 × 500 ms for the device to be listed at its address; its status is
            // not checked.
            for (int i = 0; i < 60 && device == null; i++) {
                Thread.sleep(500);
                for (DeviceDO d : deviceManager.getAllDevices()) {
                    device = "127.0.0.18".equals(d.getDeviceIP()) ? d : device;
                }
            }
            assertNotNull("device not added", device);
            // the first import, which runs once the device came up, is done before the commit below
            IConfigurationService config = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
            // The stored host name is log-a only once the first import is done, so that import
            // cannot be mistaken for the resync of the commit below.
            String stored = storedHostName(config, device.getId(), "log-a");
            assertTrue(stored, stored.contains("<host-name>log-a</host-name>"));

            // Returns the name actually committed, e.g. "log-a2".
            String hostName = commitUntilLogged(received, "log-a", device.getId());
            // the commit made on the device, outside the program, has the program resync it
            stored = storedHostName(config, device.getId(), hostName);
            assertTrue(stored, stored.contains("<host-name>" + hostName + "</host-name>"));
            // and a later commit, once the resync noted for the first is past, is resynced too
            stored = storedHostName(config, device.getId(), commitHostName("log-b"));
            assertTrue(stored, stored.contains("<host-name>log-b</host-name>"));

            // stopped and started again: the device is connected again and its commits are resynced as before
            connection.close();
            host.stop();
            // Restored from a clone, so before stays unchanged.
            System.setProperties((Properties) before.clone());
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            // MBeans registered by the stopped host are removed, so the new host can register the
            // same names.
            for (ObjectName name : server.queryNames(null, null)) {
                if (!mbeans.contains(name)) {
                    server.unregisterMBean(name);
                }
            }
            // the devices subscribed to their syslog are kept in memory, which a stopped program's JVM takes with it
            Field subscribed = SyslogManagerBean.class.getDeclaredField("SUBSCRIBED");
            // A private static field, reached by reflection and cleared so the restarted host
            // begins with none, as a new JVM would.
            subscribed.setAccessible(true);
            ((Map<?, ?>) subscribed.get(null)).clear();
            host = new StandInHost().start();
            connection = subscribe(received);
            // Drops anything heard before the restart, so the next event comes from the new host.
            received.clear();
            hostName = commitUntilLogged(received, "log-c", device.getId());
            // Looked up again; the earlier reference belongs to the stopped host.
            config = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
            stored = storedHostName(config, device.getId(), hostName);
            assertTrue(stored, stored.contains("<host-name>" + hostName + "</host-name>"));
        } finally {
            if (connection != null) {
                connection.close();
            }
            // After a restart this is the second host.
            host.stop();
            devices.stop();
        }
    }

    /** Listens on topic/syslogEventTopic; what it hears goes to the queue. */
    private static TopicConnection subscribe(final BlockingQueue<Object> received) throws Exception {
        InitialContext ctx = new InitialContext();
        TopicConnection connection = ((TopicConnectionFactory) ctx.lookup("java:/ConnectionFactory"))
                .createTopicConnection();
        // Not transacted; each message is acknowledged once onMessage returns.
        TopicSession session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        session.createSubscriber((Topic) ctx.lookup("topic/syslogEventTopic")).setMessageListener(
                new MessageListener() {
                    public void onMessage(Message m) {
                        try {
                            // A failure to read the message is queued as the exception itself. The
                            // DeviceSysLog cast at 450 then fails and the test shows it.
                            received.add(((ObjectMessage) m).getObject());
                        } catch (Exception e) {
                            received.add(e);
                        }
                    }
                });
        // No message is delivered before start, so the listener is set first.
        connection.start();
        return connection;
    }

    /**
     * Commits host names on the device (outside the program) until the device's commit complete reaches the syslog
     * topic (the device's events go there once it is connected); the host name last committed.
     */
    private static String commitUntilLogged(BlockingQueue<Object> received, String hostName, int deviceId)
            throws Exception {
        Object got = null;
        String committed = null;
        // Up to 12 rounds of 10 s. Each round commits a fresh name (log-a0, log-a1, ...), because
        // commits made before the device is subscribed produce no event.
        for (int round = 0; round < 12 && got == null; round++) {
            committed = commitHostName(hostName + round);
            got = received.poll(10, TimeUnit.SECONDS);
        }
        assertNotNull("no syslog event published", got);
        // The first event heard must be this device's commit complete.
        DeviceSysLog syslog = (DeviceSysLog) got;
        assertEquals(deviceId, syslog.getDeviceID());
        assertTrue(syslog.getSysLog(), syslog.getSysLog().contains("commit complete"));
        return committed;
    }

    /** Commits the host name on the device, outside the program; the host name. */
    private static String commitHostName(String hostName) throws Exception {
        NetconfSshSession onDevice = new NetconfSshSession("127.0.0.18", 22, "admin", "lab123");
        // Edited in the candidate, then committed, so the device logs a commit.
        onDevice.rpc("<edit-config><target><candidate/></target><config><configuration><system><host-name>"
                + hostName + "</host-name></system></configuration></config></edit-config>");
        onDevice.rpc("<commit/>");
        onDevice.close();
        return hostName;
    }

    /** The device's stored host name, read until it is the one given (at most three minutes). */
    private static String storedHostName(IConfigurationService config, int deviceId, String hostName) throws Exception {
        // Starts empty, so the configuration is read at least once. Up to 180 one-second reads;
        // the last read is returned and callers assert it.
        String stored = "";
        for (int i = 0; i < 180 && !stored.contains("<host-name>" + hostName + "</host-name>"); i++) {
            Thread.sleep(1000);
            // String.valueOf turns a null configuration into "null".
            stored = String.valueOf(config.getLatestConfiguration(deviceId, Collections.singleton("/system/host-name")));
        }
        return stored;
    }
}
