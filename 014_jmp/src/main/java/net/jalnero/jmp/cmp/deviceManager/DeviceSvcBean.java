/*
 * Accepts requests to add, remove and RMA-handle devices, and hands each one to DeviceServiceEJB
 * or DeviceManagerEJB, looked up through JxServiceLocator. Reachable adds and RMA reactivation
 * return at once and run connectAndRecord on the static CONNECTOR pool. That method logs in over
 * NETCONF SSH, fills the DeviceConnDO from the device's replies, records the device, raises the
 * DMI connect event on the state machine and publishes the outcome. While a reachable add is in
 * progress, DeviceManagerBean.DISCOVERY_MAP holds its IP, and connectAndRecord removes that entry
 * when it ends. The adds that only record a device all go through record(), which turns the
 * service's exceptions into DeviceSvcStatus values.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.jms.ObjectMessage;
import javax.jms.TopicSession;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.apps.devicedata.DeviceConnStatus;
import net.jalnero.jmp.cmp.netconf.NetconfSshSession;
import net.jalnero.jmp.cmp.notification.NotificationUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;

import org.apache.log4j.Logger;

/**
 * Adds and removes device connections. A reachable device is connected to in the background, as the device
 * connection layer does: log in with the credentials given (the first that works), read what the device reports of
 * itself, record it (DeviceServiceEJB.addReachableDevice, its own transaction) and publish its DeviceConnStatus on
 * topic/connectionStatusTopic (UP, or DEVICE_CONNECTION_FAIL with the reason).
 */
@Stateless(name = "DeviceSvcEJB")
@Local(DeviceSvcInfLocal.class)
@Remote(DeviceSvcInf.class)
public class DeviceSvcBean implements DeviceSvcInfLocal {

    private static final Logger logger = Logger.getLogger(DeviceSvcBean.class);
    private static final String CONNECTION_STATUS_TOPIC = "topic/connectionStatusTopic";
    /**
     * Static, so every bean instance shares it and it outlives any single call. The cached pool
     * starts a thread for each background connection and reuses idle ones.
     */
    private static final ExecutorService CONNECTOR = Executors.newCachedThreadPool();

    private static String element(String xml, String name) {
        // Matches the first element with this name, which may have attributes after whitespace and
        // must hold only text. It returns that text trimmed, or null. "<host-name> r1
        // </host-name>" gives "r1", while an empty "<serial-number/>" or an element with child
        // elements gives null. The name goes into the pattern unquoted; the names used here
        // contain only letters and hyphens.
        Matcher m = Pattern.compile("<" + name + "(?:\\s[^>]*)?>([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }

    /**
     * Sends the status as an ObjectMessage on the connection-status topic through a
     * NotificationUtils created for this call. A failure is only logged, so callers never see a
     * publish error. cleanupJMS runs in finally and releases the session whether or not the send
     * worked.
     */
    static void publish(DeviceConnStatus status) {
        NotificationUtils utils = new NotificationUtils();
        try {
            TopicSession ts = (TopicSession) utils.createJMS(null, CONNECTION_STATUS_TOPIC, "topic");
            ObjectMessage message = ts.createObjectMessage();
            message.setObject(status);
            utils.sendJMS(message);
            logger.info("Published connection status " + status.getConnectionStatus() + " of device "
                    + status.getDeviceIp() + " (" + status.getDeviceId() + ")");
        } catch (Exception e) {
            logger.error("Could not publish the connection status of " + status.getDeviceIp(), e);
        } finally {
            utils.cleanupJMS();
        }
    }

    /** Logs in with each credential in turn, reads the device's system and software information, records it. */
    static void connectAndRecord(DeviceConnDO conn) {
        // The device IP and saved IP are known from the start. The device id and credentials are
        // added only on success, so a failure message carries only the IP and the reason.
        DeviceConnStatus status = new DeviceConnStatus();
        status.setDeviceIp(conn.ipAddress());
        status.setSavedIp(conn.ipAddress());
        // A port of 0 or below means none was given, so the standard SSH port 22 is used.
        int port = conn.getSSHPort() > 0 ? conn.getSSHPort() : 22;
        // This text survives only when the credential list is empty. Otherwise it is overwritten
        // by the message of the last login that failed, or of the exception caught below.
        String reason = "no credentials given";
        try {
            // Credentials are tried in list order, and only login failures move on to the next
            // one. Once a session opens, that credential is the only one used: success returns,
            // and a failed RPC or recording goes to the outer catch without trying the rest.
            for (Object c : conn.getCredentials()) {
                DeviceConnDO.DeviceCredential cred = (DeviceConnDO.DeviceCredential) c;
                NetconfSshSession session;
                try {
                    session = new NetconfSshSession(conn.ipAddress(), port, cred.name, cred.password);
                } catch (IOException e) {
                    reason = e.getMessage();
                    continue;
                }
                try {
                    // Both RPCs run before anything is written to conn, so if either fails, conn
                    // keeps its request values.
                    String sys = session.rpc("<get-system-information/>");
                    String sw = session.rpc("<get-software-information/>");
                    conn.setAdminName(cred.name);
                    conn.setAdminPassword(cred.password);
                    conn.setSerialNumber(element(sys, "serial-number"));
                    conn.setDevicePlatform(element(sys, "hardware-model"));
                    // The OS version comes from the system information's os-version, or else from
                    // the software information's junos-version. The family defaults to "junos"
                    // when the device reports no os-name.
                    conn.setOS(element(sys, "os-version") != null ? element(sys, "os-version")
                            : element(sw, "junos-version"));
                    conn.setDeviceFamily(element(sys, "os-name") == null ? "junos" : element(sys, "os-name"));
                    String host = element(sys, "host-name");
                    // An empty or missing host name keeps the device name that was given in the
                    // request.
                    if (host != null && !host.isEmpty()) {
                        conn.setDeviceName(host);
                    }
                } finally {
                    // The session is closed before the device is recorded, whether or not the
                    // reads succeeded.
                    session.close();
                }
                DeviceServiceItf deviceService = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");
                // If recording throws, the outer catch turns its message into a
                // DEVICE_CONNECTION_FAIL status.
                DeviceDO device = deviceService.addReachableDevice(conn);
                status.setDeviceId(String.valueOf(device.getId()));
                status.setAdminName(cred.name);
                status.setAdminPassword(cred.password);
                status.setConnectionStatus(DeviceConnStatus.ConnectionStatusTypes.UP);
                DeviceStateMachineItf stateMachine = (DeviceStateMachineItf) JxServiceLocator
                        .lookup("cmp.deviceManager.DeviceStateMachine");
                // With no state machine found, the connect event is skipped but UP is still
                // published. The id is passed as the decimal string that the state machine parses
                // back to the key.
                if (stateMachine != null) {
                    stateMachine.event(null, String.valueOf(device.getId()), DeviceStateMachineItf.DEVICE_EVENT_DMI_CONNECT);
                }
                publish(status);
                // Returning here skips the failure path below, but the finally block still clears
                // the IP from DISCOVERY_MAP.
                return;
            }
        } catch (Exception e) {
            logger.error("Adding device " + conn.ipAddress() + " failed", e);
            reason = e.getMessage();
        } finally {
            // Runs on success, on failed logins and on exceptions alike, so the IP's DISCOVERY_MAP
            // entry is gone once connectAndRecord ends.
            DeviceManagerBean.DISCOVERY_MAP.remove(conn.ipAddress());
        }
        // Reached when the credential list is empty, when every login failed, or after an
        // exception.
        status.setConnectionStatus(DeviceConnStatus.ConnectionStatusTypes.DEVICE_CONNECTION_FAIL);
        status.setConnectionFailReason(reason);
        publish(status);
    }

    public DeviceSvcReturn AddDeviceReachable(final DeviceConnDO devReqInfo) {
        DeviceSvcReturn ret = new DeviceSvcReturn();
        // Without a request or an IP, the call returns BAD_PARAMETER and nothing is queued.
        if (devReqInfo == null || devReqInfo.ipAddress() == null) {
            ret.status = DeviceSvcStatus.BAD_PARAMETER;
            return ret;
        }
        if (devReqInfo.connectionType() == null) {
            // A request with no connection type is treated as a REACHABLE one.
            devReqInfo.setConnType(DeviceConnDO.ConnectionType.REACHABLE.name());
        }
        // The entry is added before the task is submitted. Otherwise a fast worker could remove it
        // first and leave a stale entry behind.
        DeviceManagerBean.DISCOVERY_MAP.put(devReqInfo.ipAddress(), devReqInfo.getProcessId());
        CONNECTOR.submit(new Runnable() {
            public void run() {
                connectAndRecord(devReqInfo);
            }
        });
        // OK means only that the connection was queued. The real result arrives later on the
        // connection-status topic.
        ret.status = DeviceSvcStatus.OK;
        ret.info = "connecting to " + devReqInfo.ipAddress();
        return ret;
    }

    /** Drops the device's record and the SNMP setting it was discovered with. */
    public DeviceSvcReturn DeleteDeviceConnection(DeviceDO device) throws NotFoundException {
        DeviceManagerItf deviceManager = (DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB");
        DeviceServiceItf deviceService = (DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB");
        // removeADevice returns the connection data, whose IP is then used for the SNMP cleanup. A
        // NotFoundException from it reaches the caller before anything else happens.
        DeviceConnDO conn = deviceManager.removeADevice(null, device.getId());
        try {
            deviceService.deleteSnmp(conn.ipAddress());
        } catch (Exception e) {
            logger.warn("SNMP setting of " + conn.ipAddress() + " not removed: " + e.getMessage());
        }
        DeviceSvcReturn ret = new DeviceSvcReturn();
        ret.status = DeviceSvcStatus.OK;
        ret.devTuple = String.valueOf(device.getId());
        return ret;
    }

    public DeviceSvcInf.DeviceSvcReturn ResetDeviceConnection(DeviceDO devReqInfo) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    /** Puts the device into RMA (DeviceManagerEJB.rmaADevice). */
    public DeviceSvcReturn DesignateRMADevice(DeviceDO device) throws NotFoundException {
        ((DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB")).rmaADevice(null, device.getId());
        return ok(device);
    }

    /**
     * Starts the reactivation of a device in RMA (DeviceManagerEJB.reactivateAnRMADevice) and connects to its
     * replacement in the background.
     */
    public DeviceSvcReturn ReactivateRMADevice(DeviceDO device) throws NotFoundException {
        // The returned connection data describes the replacement, and it is connected to on the
        // shared pool. No DISCOVERY_MAP entry is added here, and OK is returned before the
        // connection's outcome is known.
        final DeviceConnDO conn = ((DeviceManagerItf) JxServiceLocator.lookup("DeviceManagerEJB")).reactivateAnRMADevice(null, device.getId());
        CONNECTOR.submit(new Runnable() {
            public void run() {
                connectAndRecord(conn);
            }
        });
        return ok(device);
    }

    /**
     * Builds the OK result used by the RMA calls, with the device id as devTuple and no idList.
     */
    private static DeviceSvcReturn ok(DeviceDO device) {
        DeviceSvcReturn ret = new DeviceSvcReturn();
        ret.status = DeviceSvcStatus.OK;
        ret.devTuple = String.valueOf(device.getId());
        return ret;
    }

    /** Records a device that will connect by itself (DeviceServiceEJB.addUnreachableDevice); nothing is sent to it. */
    public DeviceSvcReturn AddDeviceUnreachable(final DeviceConnDO devReqInfo) {
        return record(devReqInfo, new DeviceAdd() {
            public int add(DeviceServiceItf deviceService) throws Exception {
                return deviceService.addUnreachableDevice(devReqInfo).getId();
            }
        });
    }

    /** Records a device from its model (DeviceServiceEJB.addModeledDevice); its connection is down until it connects. */
    public DeviceSvcReturn AddDeviceModeled(final ApiContext apiContext, final DeviceConnDO devReqInfo) {
        return record(devReqInfo, new DeviceAdd() {
            public int add(DeviceServiceItf deviceService) throws Exception {
                return deviceService.addModeledDevice(apiContext, devReqInfo).getId();
            }
        });
    }

    /** Activates a modeled device with the login and serial it is to connect with (DeviceServiceEJB.updateModeledDevice). */
    public DeviceSvcReturn updateModeledDevice(final DeviceConnDO devReqInfo) {
        return record(devReqInfo, new DeviceAdd() {
            public int add(DeviceServiceItf deviceService) throws Exception {
                return deviceService.updateModeledDevice(devReqInfo);
            }
        });
    }

    public DeviceSvcInf.DeviceSvcReturn BulkAddDeviceModeled(DeviceConnDO modeledResReq) {
        throw new UnsupportedOperationException();
    }

    /** Records the container device of a rapid deployment (DeviceServiceEJB.bulkaddModelDevice). */
    public DeviceSvcReturn addBulkModeledDevice(final DeviceConnDO modeledResReq) {
        return record(modeledResReq, new DeviceAdd() {
            public int add(DeviceServiceItf deviceService) throws Exception {
                // Only the first id of the returned list is reported. An empty list throws
                // IndexOutOfBoundsException, which record() wraps in EJBException.
                return deviceService.bulkaddModelDevice(modeledResReq).get(0);
            }
        });
    }

    /** Records one device of a rapid deployment (DeviceServiceEJB.addSinglebulkModeledDevice). */
    public DeviceSvcReturn addSingleBulkModeledDevice(final DeviceConnDO modeledResReq) {
        return record(modeledResReq, new DeviceAdd() {
            public int add(DeviceServiceItf deviceService) throws Exception {
                return deviceService.addSinglebulkModeledDevice(modeledResReq);
            }
        });
    }

    /**
     * A callback that performs one kind of add or update and returns the device's id. It lets
     * record() hold the lookup and the mapping of exceptions in one place.
     */
    private interface DeviceAdd {
        int add(DeviceServiceItf deviceService) throws Exception;
    }

    /** Runs a record of a device on DeviceServiceEJB; the device's id in devTuple and idList. */
    private static DeviceSvcReturn record(DeviceConnDO devReqInfo, DeviceAdd add) {
        DeviceSvcReturn ret = new DeviceSvcReturn();
        // With no request, the call returns BAD_PARAMETER and the callback is never run.
        if (devReqInfo == null) {
            ret.status = DeviceSvcStatus.BAD_PARAMETER;
            return ret;
        }
        try {
            // On success, the id is returned twice: as devTuple and as the single element of
            // idList.
            int id = add.add((DeviceServiceItf) JxServiceLocator.lookup("DeviceServiceEJB"));
            ret.status = DeviceSvcStatus.OK;
            ret.devTuple = String.valueOf(id);
            ret.idList = new ArrayList<Integer>();
            ret.idList.add(id);
        } catch (DuplicateUniqueKeyException e) {
            logger.warn("Device not recorded: " + e.getMessage());
            ret.status = DeviceSvcStatus.DUPLICATE_DEVICE;
            ret.info = e.getMessage();
        } catch (NotFoundException e) {
            logger.warn("Device not recorded: " + e.getMessage());
            ret.status = DeviceSvcStatus.DEVICE_NOT_FOUND;
            ret.info = e.getMessage();
        } catch (Exception e) {
            // Any other exception is not returned as a status. It is rethrown as an EJBException,
            // which the container treats as a system exception.
            throw new EJBException(e);
        }
        return ret;
    }

    public DeviceSvcInf.DeviceSvcReturn ActivateDeviceReachable(DeviceDO devReqInfo) {
        throw new UnsupportedOperationException();
    }

    public DeviceSvcInf.DeviceSvcReturn ActivateDeviceUnreachable(DeviceConnDO devReqInfo) {
        throw new UnsupportedOperationException();
    }

    public int testAddManyDeviceUnreachable(int cnt) {
        throw new UnsupportedOperationException();
    }

    public void testDeviceLoadBalance() {
        throw new UnsupportedOperationException();
    }

    public DeviceSvcInf.DeviceSvcReturn AddPureReachableDevice(DeviceConnDO devReqInfo) {
        throw new UnsupportedOperationException();
    }

    public DeviceSvcInf.DeviceSvcReturn AddWorldWideDevice(DeviceConnDO devReqInfo) {
        throw new UnsupportedOperationException();
    }

    public DeviceSvcInf.DeviceSvcReturn AddAdapteredDevice(DeviceConnDO devReqInfo) {
        throw new UnsupportedOperationException();
    }

    public DeviceSvcInf.DeviceSvcReturn AsyncExternalDeviceConfigEdit(DeviceConnDO devReqInfo, String connType) {
        throw new UnsupportedOperationException();
    }

    public DeviceSvcInf.DeviceSvcReturn RemoveServerIPFromOBSSH(int deviceId, String serverIp) {
        throw new UnsupportedOperationException();
    }

    public DeviceSvcInf.DeviceSvcReturn addModeledDeviceReachable(DeviceConnDO devReqInfo) {
        throw new UnsupportedOperationException();
    }

}
