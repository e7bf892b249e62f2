package net.jalnero.jmp.cmp.deviceIOMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PreDestroy;
import javax.ejb.Local;
import javax.ejb.Singleton;
import javax.jms.ObjectMessage;

import net.jalnero.jmp.apps.devicedata.DeviceConnStatus;
import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceDO;
import net.jalnero.jmp.cmp.deviceManager.DeviceManagerItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceServiceItf;
import net.jalnero.jmp.cmp.deviceManager.DeviceStateMachineItf;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * The device I/O manager (cmp/DeviceIOMgrMBean/local), started by the cems start chain (DevicePlugin): connects again
 * to the devices recorded as connected (the devices that were up when the program stopped), and listens for the
 * connections that devices open to the platform (outbound SSH, port 7804 or the system property
 * jmp.deviceListener.port), keeping each by the device id that the device announces in its connection header.
 */
@Singleton(name = "DeviceIOMgrMBean")
@Local({ DeviceIOMgrInfLocal.class })
public class DeviceIOMgrBean implements DeviceIOMgrInfLocal
{
    private static final Logger logger = Logger.getLogger(DeviceIOMgrBean.class);
    /** the port devices call in on (ConnectionProfileMO.NATPort) */
    private static final int DEVICE_PORT = Integer.getInteger("jmp.deviceListener.port", 7804);

    private ServerSocket listener;
    /** device id -> its open connection */
    private final Map<String, Socket> devices = new ConcurrentHashMap<String, Socket>();

    /**
     * Starts the device I/O once: the recorded devices are connected again in the background, and the listener is
     * started; a port that cannot be had is logged and leaves the listener off.
     */
    @Override
    public synchronized void startDeviceListener()
    {
        // A non-null listener means started. When the port could not be bound the listener stays
        // null, so another call starts another connector thread and tries the port again.
        if (listener != null)
        {
            return;
        }
        // Reconnection runs on its own daemon thread, so this call does not wait for each device
        // login. It starts before the port is bound and runs even if binding fails.
        Thread connector = new Thread("DeviceConnector")
        {
            @Override
            public void run()
            {
                connectRecordedDevices();
            }
        };
        connector.setDaemon(true);
        connector.start();
        try
        {
            listener = new ServerSocket(DEVICE_PORT);
        }
        catch (IOException e)
        {
            logger.error("Device listener cannot listen on port " + DEVICE_PORT + ": " + e.getMessage());
            return;
        }
        // The thread keeps its own reference because destroy sets the field to null. Closing the
        // socket makes accept throw, and the loop ends.
        final ServerSocket s = listener;
        Thread t = new Thread("DeviceListener-" + DEVICE_PORT)
        {
            @Override
            public void run()
            {
                while (!s.isClosed())
                {
                    try
                    {
                        final Socket c = s.accept();
                        // One daemon thread per connection, since reading the header blocks until
                        // the device sends an empty line.
                        Thread h = new Thread("DeviceConnection")
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    accept(c);
                                }
                                catch (IOException e)
                                {
                                    logger.warn("Device connection failed: " + e.getMessage());
                                }
                            }
                        };
                        h.setDaemon(true);
                        h.start();
                    }
                    catch (IOException e)
                    {
                        // An exception after the socket was closed is the normal way the loop
                        // ends, so it is not logged.
                        if (!s.isClosed())
                        {
                            logger.warn("Device connection failed: " + e.getMessage());
                        }
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
        logger.info("Device listener on port " + DEVICE_PORT);
    }

    /**
     * Opens a session (DevConnMonitorEJB, DEVIO_OUTGOING_INIT_DEVCONN) to each device whose connection is recorded up,
     * with the login its record keeps; a device that answers is connected (DMI_Connect) and its connection status UP
     * is published on topic/connectionStatusTopic, as at its first connection (ImportManagedSystemMDB opens its syslog
     * channel and subscription). One that does not answer is logged.
     */
    private static void connectRecordedDevices()
    {
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        DeviceServiceItf deviceService = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");
        DevConnMonitorItf monitor = (DevConnMonitorItf) JxServiceLocator.lookup("DevConnMonitorEJB");
        DeviceStateMachineItf stateMachine = (DeviceStateMachineItf) JxServiceLocator
                .lookup("cmp.deviceManager.DeviceStateMachine");
        for (DeviceDO device : deviceManager.getAllDevices())
        {
            // Only devices whose status is exactly "up" are tried; no other device is touched.
            if (!"up".equals(device.getStatus()))
            {
                continue;
            }
            try
            {
                DeviceConnDO conn = deviceService.getDeviceConnectionInfo(device.getId());
                DevIOOutgoingCtrMsg msg = new DevIOOutgoingCtrMsg(DevIOOutgoingMsg.DEVIO_OUTGOING_INIT_DEVCONN);
                msg.setDeviceID(device.getId());
                msg.setIP(conn.ipAddress());
                msg.setPort(conn.getSSHPort());
                msg.setUsername(conn.adminName());
                msg.setPassword(conn.adminPassword());
                // Any result other than CONNECTED skips both the state event and the UP notice.
                if (monitor.initDeviceConnection(msg) != DevConnMonitorBean.CONNECTED)
                {
                    logger.warn("Device " + conn.ipAddress() + " (" + device.getId() + ") not connected again");
                    continue;
                }
                stateMachine.event(null, String.valueOf(device.getId()), DeviceStateMachineItf.DEVICE_EVENT_DMI_CONNECT);
                DeviceConnStatus status = new DeviceConnStatus();
                status.setDeviceId(String.valueOf(device.getId()));
                status.setDeviceIp(conn.ipAddress());
                // The saved IP is the same as the current IP, because both come from the device's
                // record.
                status.setSavedIp(conn.ipAddress());
                status.setAdminName(conn.adminName());
                status.setAdminPassword(conn.adminPassword());
                status.setConnectionStatus(DeviceConnStatus.ConnectionStatusTypes.UP);
                NotificationUtils utils = new NotificationUtils();
                try
                {
                    ObjectMessage message = utils.createJMS(null, "topic/connectionStatusTopic",
                            NotificationUtils.CONNECTION_TYPE_TOPIC).createObjectMessage(status);
                    utils.sendJMS(message);
                }
                finally
                {
                    utils.cleanupJMS();
                }
                logger.info("Device " + conn.ipAddress() + " (" + device.getId() + ") connected again");
            }
            catch (Exception e)
            {
                logger.error("Device " + device.getId() + " not connected again", e);
            }
        }
    }

    /** Reads the connection header ("DEVICE-ID: ..." lines up to an empty line) and keeps the connection. */
    private void accept(Socket socket) throws IOException
    {
        // The reader buffers ahead, so bytes the device sends after the empty line may stay in
        // this reader, which is dropped when the header is done.
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
        String id = null;
        // The header ends at a blank line or at end of stream. If several DEVICE-ID lines arrive,
        // the last one wins.
        for (String line = in.readLine(); line != null && !line.trim().isEmpty(); line = in.readLine())
        {
            if (line.startsWith("DEVICE-ID:"))
            {
                id = line.substring("DEVICE-ID:".length()).trim();
            }
        }
        // A connection that names no device is closed and never kept.
        if (id == null)
        {
            logger.warn("Connection from " + socket.getInetAddress() + " without a device id: closed");
            socket.close();
            return;
        }
        // A new connection with the same id replaces the kept one, which is then closed, so each
        // id holds at most one connection.
        Socket old = devices.put(id, socket);
        if (old != null)
        {
            old.close();
        }
        logger.info("Device " + id + " connected from " + socket.getInetAddress());
    }

    @PreDestroy
    @Override
    public synchronized void destroy() throws Exception
    {
        // Closing the listener ends the accept loop; after that every kept connection is closed
        // and the map is emptied.
        if (listener != null)
        {
            listener.close();
            listener = null;
        }
        for (Socket s : devices.values())
        {
            s.close();
        }
        devices.clear();
    }

    @Override
    public void create() throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void start() throws Exception
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addHBTimer(int timerId, int okToReplace, int timerVal)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeHBTimer(int TimerId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void receiveHBResponse(int TimerId)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int isHBTimerExisting(int TimerId)
    {
        throw new UnsupportedOperationException();
    }
}
