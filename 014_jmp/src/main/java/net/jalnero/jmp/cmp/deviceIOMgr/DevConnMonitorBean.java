/*
 * Both public checks go through login, which opens a NETCONF SSH session and closes it at once, so
 * no session stays open here. initDeviceConnection tries only the login in the message and saves
 * it on success. isDeviceManageable tries a list of logins and saves nothing.
 */
package net.jalnero.jmp.cmp.deviceIOMgr;

import java.io.IOException;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cmp.deviceManager.DeviceConnDO;
import net.jalnero.jmp.cmp.deviceManager.jpa.DeviceEntity;
import net.jalnero.jmp.cmp.netconf.NetconfSshSession;

import org.apache.log4j.Logger;

/**
 * Opens device sessions on request: a device's NETCONF session is tried with the login given; the login that works
 * is the one the device's record keeps (DeviceManagerPU), so the sessions opened for it later use it. 0 means the
 * device answered, 1 that it did not.
 */
@Stateless(name = "DevConnMonitorEJB")
@Remote(DevConnMonitorItf.class)
public class DevConnMonitorBean implements DevConnMonitorItf {

    private static final Logger logger = Logger.getLogger(DevConnMonitorBean.class);
    static final int CONNECTED = 0;
    static final int NOT_CONNECTED = 1;

    @PersistenceContext(unitName = "DeviceManagerPU")
    private EntityManager em;

    /**
     * Only IOException counts as a failed login; any other exception from the session reaches the
     * caller. A port of 0 or less means the SSH default, 22.
     */
    private static boolean login(String ip, int port, String user, String password) {
        try {
            new NetconfSshSession(ip, port > 0 ? port : 22, user, password).close();
            return true;
        } catch (IOException e) {
            logger.info("No session to " + ip + " as " + user + ": " + e.getMessage());
            return false;
        }
    }

    public int initDeviceConnection(DevIOOutgoingCtrMsg msg) {
        if (!login(msg.getIP(), msg.getPort(), msg.getUsername(), msg.getPassword())) {
            return NOT_CONNECTED;
        }
        // The record belongs to the container's persistence context, so the setters are saved when
        // the transaction ends. An unknown id still returns CONNECTED, with nothing saved.
        DeviceEntity device = em.find(DeviceEntity.class, msg.getDeviceID());
        if (device != null) {
            device.setAdminName(msg.getUsername());
            device.setAdminPassword(msg.getPassword());
            // A port of 0 or less is not stored, so the record keeps its earlier port.
            if (msg.getPort() > 0) {
                device.setSshPort(msg.getPort());
            }
        }
        return CONNECTED;
    }

    public int isDeviceManageable(DeviceConnDO deviceDO) {
        // Logins are tried in list order, and the first one that works wins. An empty list returns
        // NOT_CONNECTED.
        for (Object c : deviceDO.getCredentials()) {
            DeviceConnDO.DeviceCredential cred = (DeviceConnDO.DeviceCredential) c;
            if (login(deviceDO.ipAddress(), deviceDO.getSSHPort(), cred.name, cred.password)) {
                return CONNECTED;
            }
        }
        return NOT_CONNECTED;
    }

    public int requestPortNumberFromAdapter(DeviceConnDO deviceDO) {
        throw new UnsupportedOperationException();
    }
}
