package net.jalnero.jmp.cmp.deviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Collections;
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
 * after a later commit.
 */
public class SyslogSubscriptionTest {

    @Test
    public void aConnectedDevicesCommitReachesTheSyslogTopicAndResyncsTheDevice() throws Exception {
        StandInDevices devices = StandInDevices.start(getClass().getResource("/org/standin/device/syslog-devices.txt")
                .getPath());
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("standin.http.port", String.valueOf(free.getLocalPort()));
        }
        StandInHost host = new StandInHost().start();
        TopicConnection connection = null;
        try {
            final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
            InitialContext ctx = new InitialContext();
            connection = ((TopicConnectionFactory) ctx.lookup("java:/ConnectionFactory")).createTopicConnection();
            TopicSession session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            session.createSubscriber((Topic) ctx.lookup("topic/syslogEventTopic")).setMessageListener(
                    new MessageListener() {
                        public void onMessage(Message m) {
                            try {
                                received.add(((ObjectMessage) m).getObject());
                            } catch (Exception e) {
                                received.add(e);
                            }
                        }
                    });
            connection.start();

            DeviceConnDO conn = new DeviceConnDO(DeviceConnDO.ActionType.ADD);
            conn.setIp("127.0.0.18");
            conn.setDeviceName("127.0.0.18");
            conn.setSSHPort(22);
            conn.addNewCredentialEntry("admin", "lab123");
            DeviceSvcInf deviceSvc = (DeviceSvcInf) JxServiceLocator.lookup("DeviceSvcEJB.remote");
            assertEquals(DeviceSvcInf.DeviceSvcStatus.OK, deviceSvc.AddDeviceReachable(conn).status);
            DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
            DeviceDO device = null;
            for (int i = 0; i < 60 && device == null; i++) {
                Thread.sleep(500);
                for (DeviceDO d : deviceManager.getAllDevices()) {
                    device = "127.0.0.18".equals(d.getDeviceIP()) ? d : device;
                }
            }
            assertNotNull("device not added", device);
            // the first import, which runs once the device came up, is done before the commit below
            IConfigurationService config = (IConfigurationService) JxServiceLocator.lookup("cems.ConfigServiceEJB");
            String stored = storedHostName(config, device.getId(), "log-a");
            assertTrue(stored, stored.contains("<host-name>log-a</host-name>"));

            Object got = null;
            String hostName = null;
            for (int round = 0; round < 6 && got == null; round++) {
                hostName = commitHostName("log-a" + round);
                got = received.poll(10, TimeUnit.SECONDS);
            }
            assertNotNull("no syslog event published", got);
            DeviceSysLog syslog = (DeviceSysLog) got;
            assertEquals(device.getId().intValue(), syslog.getDeviceID());
            assertTrue(syslog.getSysLog(), syslog.getSysLog().contains("commit complete"));
            // the commit made on the device, outside the program, has the program resync it
            stored = storedHostName(config, device.getId(), hostName);
            assertTrue(stored, stored.contains("<host-name>" + hostName + "</host-name>"));
            // and a later commit, once the resync noted for the first is past, is resynced too
            stored = storedHostName(config, device.getId(), commitHostName("log-b"));
            assertTrue(stored, stored.contains("<host-name>log-b</host-name>"));
        } finally {
            if (connection != null) {
                connection.close();
            }
            host.stop();
            devices.stop();
        }
    }

    /** Commits the host name on the device, outside the program; the host name. */
    private static String commitHostName(String hostName) throws Exception {
        NetconfSshSession onDevice = new NetconfSshSession("127.0.0.18", 22, "admin", "lab123");
        onDevice.rpc("<edit-config><target><candidate/></target><config><configuration><system><host-name>"
                + hostName + "</host-name></system></configuration></config></edit-config>");
        onDevice.rpc("<commit/>");
        onDevice.close();
        return hostName;
    }

    /** The device's stored host name, read until it is the one given (at most three minutes). */
    private static String storedHostName(IConfigurationService config, int deviceId, String hostName) throws Exception {
        String stored = "";
        for (int i = 0; i < 180 && !stored.contains("<host-name>" + hostName + "</host-name>"); i++) {
            Thread.sleep(1000);
            stored = String.valueOf(config.getLatestConfiguration(deviceId, Collections.singleton("/system/host-name")));
        }
        return stored;
    }
}
