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

import org.apache.log4j.Logger;

/**
 * The device I/O manager (cmp/DeviceIOMgrMBean/local): listens for the connections that devices open to the platform
 * (outbound SSH, port 7804 or the system property jmp.deviceListener.port) and keeps each by the device id that the
 * device announces in its connection header.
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

    /** Starts listening for devices once; a port that cannot be had is logged and leaves the listener off. */
    @Override
    public synchronized void startDeviceListener()
    {
        if (listener != null)
        {
            return;
        }
        try
        {
            listener = new ServerSocket(DEVICE_PORT);
        }
        catch (IOException e)
        {
            logger.error("Device listener cannot listen on port " + DEVICE_PORT + ": " + e.getMessage());
            return;
        }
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
                        accept(s.accept());
                    }
                    catch (IOException e)
                    {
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

    /** Reads the connection header ("DEVICE-ID: ..." lines up to an empty line) and keeps the connection. */
    private void accept(Socket socket) throws IOException
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
        String id = null;
        for (String line = in.readLine(); line != null && !line.trim().isEmpty(); line = in.readLine())
        {
            if (line.startsWith("DEVICE-ID:"))
            {
                id = line.substring("DEVICE-ID:".length()).trim();
            }
        }
        if (id == null)
        {
            logger.warn("Connection from " + socket.getInetAddress() + " without a device id: closed");
            socket.close();
            return;
        }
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
