/*
 * Reads and updates device records (DeviceEntity) and their SNMP records (DeviceSnmpEntity)
 * through one container-injected EntityManager, with no other state between calls. Lookups go by
 * primary key with em.find or by address through byIp, where the first matching row is used.
 * Statistics load every device and count a derived key in memory through countBy. The add paths
 * (unreachable, modeled, rapid-deployment container and member) all go through addWaitingDevice
 * and setIdentity, while addReachableDevice updates or creates the record of a device that
 * answered and links its SNMP record to it. Changes to entities found or persisted here are
 * written when the container transaction commits, so no method calls merge.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.cmp.deviceConnectivity.DeviceNodeSorting;
import net.jalnero.jmp.cmp.deviceManager.jpa.DeviceEntity;
import net.jalnero.jmp.cmp.deviceManager.jpa.DeviceSnmpEntity;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.netconf.NetconfSshSession;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * Connection-side view of the device table: login and address of a device, whether an address or serial is
 * already managed, connection state, the SNMP setting each device answered with, and counts by state, release and
 * platform.
 */
@Stateless(name = "DeviceServiceEJB")
@Local(DeviceServiceItfLocal.class)
@Remote(DeviceServiceItf.class)
public class DeviceServiceBean implements DeviceServiceItfLocal {

    /**
     * Receives the warnings and errors logged when the local host name cannot be resolved, when
     * get-system-information fails, and when no rapid-deployment container matches an external id.
     */
    private static final Logger logger = Logger.getLogger(DeviceServiceBean.class);
    /**
     * Captures everything between the opening and closing serial-number tags, up to the next '<'.
     * For example, "<serial-number>AB12</serial-number>" gives "AB12". An empty element gives an
     * empty string rather than null.
     */
    private static final Pattern SERIAL = Pattern.compile("<serial-number>([^<]*)</serial-number>");
    /**
     * Matches the os-name element in the same way as SERIAL. Only the first occurrence in a reply
     * is used, because executeGetSystemInfoRPC calls find once.
     */
    private static final Pattern OS_NAME = Pattern.compile("<os-name>([^<]*)</os-name>");

    /**
     * The persistence context is managed by the container. Entities that find and the queries
     * return are managed, so setter calls on them reach the database at commit or at the next
     * flush.
     */
    @PersistenceContext(unitName = "DeviceManagerPU")
    private EntityManager em;

    /**
     * Matches the address exactly and can return several rows. Callers that need one device take
     * the first row, and the query has no order by, so the database decides which row that is.
     */
    private List<DeviceEntity> byIp(String ip) {
        return em.createQuery("select d from DeviceEntity d where d.ipAddr = :ip", DeviceEntity.class)
                .setParameter("ip", ip).getResultList();
    }

    /**
     * The id order fixes the iteration order in countBy. Each key appears in its LinkedHashMap at
     * the position of the lowest-id device that carries it.
     */
    private List<DeviceEntity> all() {
        return em.createQuery("select d from DeviceEntity d order by d.id", DeviceEntity.class).getResultList();
    }

    /**
     * Returns null when no SNMP record has this address, and the first record when several do.
     */
    private DeviceSnmpEntity snmpByIp(String ip) {
        List<DeviceSnmpEntity> l = em.createQuery("select s from DeviceSnmpEntity s where s.ip = :ip",
                DeviceSnmpEntity.class).setParameter("ip", ip).getResultList();
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Same as snmpByIp, except that it matches the deviceId column, which only records already
     * linked to a device carry.
     */
    private DeviceSnmpEntity snmpByDevice(int deviceId) {
        List<DeviceSnmpEntity> l = em.createQuery("select s from DeviceSnmpEntity s where s.deviceId = :id",
                DeviceSnmpEntity.class).setParameter("id", deviceId).getResultList();
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Turns each map entry into a two-element row {key, count} of String and Long, keeping the
     * map's iteration order.
     */
    private static List<Object[]> counts(Map<String, Long> map) {
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Map.Entry<String, Long> e : map.entrySet()) {
            rows.add(new Object[] { e.getKey(), e.getValue() });
        }
        return rows;
    }

    /**
     * The grouping function that the statistics methods pass as a lambda. A null result is counted
     * under a null key, which LinkedHashMap accepts.
     */
    private interface Key {
        String of(DeviceEntity d);
    }

    /**
     * Loads all devices and counts them per key in memory. For example, with statuses "up",
     * "down", "up" in id order, the result is ["up", 2] followed by ["down", 1].
     */
    private List<?> countBy(Key key) {
        Map<String, Long> map = new LinkedHashMap<String, Long>();
        for (DeviceEntity d : all()) {
            String k = key.of(d);
            // The first time a key is seen it stores 1. Each later sighting replaces the stored
            // Long with that value plus one.
            map.put(k, map.containsKey(k) ? map.get(k) + 1 : 1L);
        }
        return counts(map);
    }

    /**
     * Returns null for an unknown id. Otherwise it returns whatever toConnDO builds from the
     * entity.
     */
    public DeviceConnDO getDeviceConnectionInfo(int deviceId) {
        DeviceEntity d = em.find(DeviceEntity.class, deviceId);
        return d == null ? null : d.toConnDO();
    }

    /**
     * Uses the first device that byIp returns for the address, or null when there is none.
     */
    public DeviceConnDO getDeviceConnectionInfo(String targetIP) {
        List<DeviceEntity> l = byIp(targetIP);
        return l.isEmpty() ? null : l.get(0).toConnDO();
    }

    public Collection<DeviceConnDO> getDeviceConnectionInfo(Collection<Integer> deviceIds) {
        throw new UnsupportedOperationException();
    }

    /**
     * A modeled device's connection (a rapid deployment's container's too), whatever state it is in (its first import
     * asks for it): with its configuration update type and its configlets.
     */
    public DeviceConnDO getModeledDeviceConnectionInfo(int id) {
        // Unknown ids and devices whose connection type is neither MODELED nor MASTERBULK both
        // give null, so a caller cannot tell the two cases apart.
        DeviceEntity d = em.find(DeviceEntity.class, id);
        if (d == null || !(DeviceConnDO.ConnectionType.MODELED.name().equals(d.getConnectionType())
                || DeviceConnDO.ConnectionType.MASTERBULK.name().equals(d.getConnectionType()))) {
            return null;
        }
        // The result is copied field by field from the entity, including the stored admin password
        // and the three configlet fields.
        ModeledDeviceConnDO c = new ModeledDeviceConnDO();
        c.setDeviceID(d.getId());
        c.setDeviceName(d.getName());
        c.setIp(d.getIpAddr());
        c.setAdminName(d.getAdminName());
        c.setAdminPassword(d.getAdminPassword());
        c.setSSHPort(d.getSshPort());
        c.setDeviceFamily(d.getDeviceFamily());
        c.setDevicePlatform(d.getPlatform());
        c.setSerialNumber(d.getSerialNumber());
        c.setExternalID(d.getExternalId());
        c.setMaxBulkAdd(d.getMaxBulkAdd());
        c.setConfigurationUpdateType(d.getConfigurationUpdateType());
        c.setXmlConfigletData(d.getXmlConfigletData());
        c.setCliConfigletData(d.getCliConfigletData());
        c.setCurlyBracesConfiglet(d.getCurlyBracesConfiglet());
        return c;
    }

    /**
     * Returns null for an unknown id. Otherwise the device part is filled from the entity, and the
     * node part from the machine running this bean.
     */
    public DeviceClusterInfo getDeviceClusterInfo(int deviceID) {
        DeviceEntity d = em.find(DeviceEntity.class, deviceID);
        if (d == null) {
            return null;
        }
        DeviceClusterInfo info = new DeviceClusterInfo();
        info.deviceID = deviceID;
        info.deviceIP = d.getIpAddr();
        info.adminUser = d.getAdminName();
        info.adminPass = d.getAdminPassword();
        // The stored text must be an AuthenticationStatus constant name, because valueOf throws
        // IllegalArgumentException for any other non-null value. A null value leaves the field at
        // its default.
        if (d.getAuthenticationStatus() != null) {
            info.authenticationStatus = DeviceStateMachineItf.AuthenticationStatus.valueOf(d.getAuthenticationStatus());
        }
        // getLocalHost throws UnknownHostException, which is an IOException. When it fails, the
        // three host fields stay unset and the info is still returned.
        try {
            InetAddress node = InetAddress.getLocalHost();
            info.hostName = node.getHostName();
            // hostName and NodeName both receive the same host name.
            info.NodeName = node.getHostName();
            info.nodeIP = node.getHostAddress();
        } catch (IOException e) {
            logger.warn("local host name not known: " + e.getMessage());
        }
        return info;
    }

    /** 1 when the device's connection is up, 0 when down, -1 when there is no such device. */
    public int getDeviceConnStatus(int deviceId) {
        // The comparison ignores case, so "UP" and "up" both give 1. Any other value, including
        // null, gives 0.
        DeviceEntity d = em.find(DeviceEntity.class, deviceId);
        return d == null ? -1 : "up".equalsIgnoreCase(d.getStatus()) ? 1 : 0;
    }

    /**
     * True as soon as any device row has exactly this address.
     */
    public boolean isDeviceAlreadyManagedIP(String targetIP) {
        return !byIp(targetIP).isEmpty();
    }

    public boolean isDeviceAlreadyManaged(String targetIP) {
        // Ignores the port, so a device at this address on any SSH port counts.
        return isDeviceAlreadyManagedIP(targetIP);
    }

    public boolean isDeviceAlreadyManaged(String targetIP, Integer sshPort) {
        for (DeviceEntity d : byIp(targetIP)) {
            // A null port matches any device at the address. Otherwise the first device whose port
            // equals it ends the search. For example, with devices on ports 22 and 830, asking for
            // 830 gives true and asking for 2022 gives false.
            if (sshPort == null || d.getSshPort() == sshPort) {
                return true;
            }
        }
        return false;
    }

    /** Whether a device with this serial number is managed (the callers pass the serial read by SNMP). */
    public boolean isAlreadyManaged(String serialNumber) {
        // An untyped query over ids. Only whether at least one row exists matters.
        return !em.createQuery("select d.id from DeviceEntity d where d.serialNumber = :s").setParameter("s",
                serialNumber).getResultList().isEmpty();
    }

    public String getDeviceNameByIP(String IPaddr) {
        List<DeviceEntity> l = byIp(IPaddr);
        // The name of the first device byIp returns, or null when nothing is at this address.
        return l.isEmpty() ? null : l.get(0).getName();
    }

    /**
     * Ids with no device are left out, so the map can be smaller than idSet.
     */
    public Map<Integer, DeviceStatus> getDeviceStatusByIDs(Set<Integer> idSet) {
        Map<Integer, DeviceStatus> map = new HashMap<Integer, DeviceStatus>();
        for (Integer id : idSet) {
            DeviceEntity d = em.find(DeviceEntity.class, id);
            if (d != null) {
                DeviceStatus s = new DeviceStatus();
                // Uses the same up/down rule as getDeviceConnStatus: "up" in any case gives 1,
                // anything else gives 0.
                s.connStatus = "up".equalsIgnoreCase(d.getStatus()) ? 1 : 0;
                // configStatus is the constant's ordinal, so reordering DeviceConfigStatusEnum
                // changes the numbers callers receive. A stored name that is null or not a
                // constant makes valueOf throw, which ends the whole call.
                s.configStatus = DeviceStateMachineItf.DeviceConfigStatusEnum.valueOf(d.getConfigStatus()).ordinal();
                s.name = d.getName();
                map.put(id, s);
            }
        }
        return map;
    }

    public List<?> getDeviceConnectionStatusStats(ApiContext apiContext) {
        // Groups every device by its raw status string, case included, so "up" and "UP" are
        // counted separately.
        return countBy(d -> d.getStatus());
    }

    public List<?> getDeviceConnectionStatusStats() {
        throw new UnsupportedOperationException();
    }

    public List<?> getDeviceFirmwareStats(ApiContext apiContext) {
        // Groups every device by its software release string.
        return countBy(d -> d.getSoftwareRelease());
    }

    public List<?> getDeviceFirmwareStats() {
        throw new UnsupportedOperationException();
    }

    public List<?> getDevicePlatformStats(ApiContext apiContext) {
        // Groups every device by its platform string.
        return countBy(d -> d.getPlatform());
    }

    public List<?> getDevicePlatformStats() {
        throw new UnsupportedOperationException();
    }

    public List<?> getDevicePlatformAndLsysStats(ApiContext apiContext) {
        // LSYS devices are counted under the literal key "LSYS" instead of their platform. For
        // example, two LSYS devices and one other device, all on platform P, give P with 1 and
        // LSYS with 2, in first-seen id order.
        return countBy(d -> DeviceDO.DeviceTypeEnum.LSYS.name().equals(d.getDeviceType()) ? "LSYS" : d.getPlatform());
    }

    public List<?> getDeviceDomainStats(ApiContext apiContext) {
        // The key is the domain id rendered by String.valueOf, so a domain id of 3 is counted
        // under "3".
        return countBy(d -> String.valueOf(d.getDomainId()));
    }

    /** Devices per platform node (this host runs every device connection). */
    public List<?> getDeviceConnectionStatsByHostname() {
        // The list holds at most one row: this host's name with the number of devices whose status
        // is "up" in any case.
        List<DeviceNodeSorting> rows = new ArrayList<DeviceNodeSorting>();
        try {
            long up = 0;
            for (DeviceEntity d : all()) {
                // The count is taken before the host name lookup. If that lookup throws, the count
                // is discarded and the list is returned empty.
                up += "up".equalsIgnoreCase(d.getStatus()) ? 1 : 0;
            }
            rows.add(new DeviceNodeSorting(InetAddress.getLocalHost().getHostName(), up));
        } catch (IOException e) {
            logger.warn("local host name not known: " + e.getMessage());
        }
        return rows;
    }

    public void resetPollingStatus(int deviceID, long timestamp) {
        // Passes false, so only the timestamp changes and the status is left as it is.
        resetPollingStatus(deviceID, timestamp, false);
    }

    /** Records that the device answered (a poll) at this time; flag set marks its connection up again. */
    public void resetPollingStatus(int deviceID, long timestamp, boolean flag) {
        // An unknown id is ignored without error.
        DeviceEntity d = em.find(DeviceEntity.class, deviceID);
        if (d != null) {
            // The time is recorded as the last connection status change even when flag is false
            // and the status does not change.
            d.setLastConnStatusChange(timestamp);
            if (flag) {
                d.setStatus("up");
            }
        }
    }

    /** Stores the SNMP setting (XML, the first argument) that answered at the address (the second). */
    public void saveSnmp(String snmpXml, String ip) throws JMPException {
        // When no record has this address, store creates one. Either way the record is not linked
        // to a device id here.
        store(snmpByIp(ip), ip, snmpXml);
    }

    /** Sets the SNMP setting on the record found, or on a new one for the address given. */
    private DeviceSnmpEntity store(DeviceSnmpEntity s, String ip, String snmpXml) {
        // A new record gets the address and is persisted before the bytes are set. Because it is
        // then managed, the SNMP value written afterwards also reaches the database.
        if (s == null) {
            s = new DeviceSnmpEntity();
            s.setIp(ip);
            em.persist(s);
        }
        // The XML is kept as UTF-8 bytes, which getSnmp returns as they are. A null XML clears the
        // stored value.
        s.setSnmp(snmpXml == null ? null : snmpXml.getBytes(StandardCharsets.UTF_8));
        return s;
    }

    /** Stores the SNMP setting (XML, the first argument) of a device; by its id while it has no address (modeled). */
    public void saveSnmp(String snmpXml, int deviceId) throws JMPException {
        // Unlike the address variant, an unknown device id is an error here.
        DeviceEntity d = em.find(DeviceEntity.class, deviceId);
        if (d == null) {
            throw new JMPException("no device " + deviceId);
        }
        // A device without an address, such as a modeled one, gets a record keyed only by its id,
        // with a null address.
        if (d.getIpAddr() == null) {
            store(snmpByDevice(deviceId), null, snmpXml).setDeviceId(deviceId);
            return;
        }
        // A record stored under the address, for example by saveSnmp(xml, ip) before the device
        // existed, takes precedence. Otherwise the id-keyed record is used, and a new one is
        // created only when neither exists.
        DeviceSnmpEntity s = snmpByIp(d.getIpAddr());
        s = store(s != null ? s : snmpByDevice(deviceId), d.getIpAddr(), snmpXml);
        // store sets the address only on a new record. Setting it here also updates an id-keyed
        // record found by the fallback, so lookups by address and by id both find it afterwards.
        s.setIp(d.getIpAddr());
        s.setDeviceId(deviceId);
    }

    public void updateSnmp(int deviceId, String snmpXml) throws JMPException {
        // Only the argument order differs from saveSnmp(String, int).
        saveSnmp(snmpXml, deviceId);
    }

    public void updateSnmp(ArrayList<DeviceSnmpDO> deviceSnmpList) throws JMPException {
        for (DeviceSnmpDO s : deviceSnmpList) {
            // Each entry is stored by its address first and then linked to its device id.
            saveSnmp(s.getSnmpSetting(), s.getIp());
            // Depends on snmpByIp finding the record that saveSnmp just found or created. A null
            // result here would end the loop with an exception, and entries already processed
            // would keep their changes within the transaction.
            snmpByIp(s.getIp()).setDeviceId(s.getDeviceId());
        }
    }

    public void deleteSnmp(int deviceId) throws JMPException {
        // Removes only the first record with this device id. Nothing happens when there is none.
        DeviceSnmpEntity s = snmpByDevice(deviceId);
        if (s != null) {
            em.remove(s);
        }
    }

    public void deleteSnmp(String ip) throws JMPException {
        // Removes only the first record with this address. Nothing happens when there is none.
        DeviceSnmpEntity s = snmpByIp(ip);
        if (s != null) {
            em.remove(s);
        }
    }

    public byte[] getSnmp(String ip) throws JMPException {
        DeviceSnmpEntity s = snmpByIp(ip);
        // Returns the raw UTF-8 bytes as saveSnmp stored them, or null.
        return s == null ? null : s.getSnmp();
    }

    public byte[] getSnmp(int deviceId) throws JMPException {
        DeviceSnmpEntity s = snmpByDevice(deviceId);
        // When no record is linked to the id yet, the device's address is tried, which finds
        // records that were stored by address before linking.
        if (s == null) {
            DeviceEntity d = em.find(DeviceEntity.class, deviceId);
            s = d == null ? null : snmpByIp(d.getIpAddr());
        }
        return s == null ? null : s.getSnmp();
    }

    public List<?> getLsysDeviceIdList(int lsysDeviceId) {
        // Returns the ids of LSYS devices whose hostingDeviceId equals the argument. The query is
        // untyped, so the element type is whatever the id column maps to.
        return em.createQuery("select d.id from DeviceEntity d where d.deviceType = :t and d.hostingDeviceId = :h")
                .setParameter("t", DeviceDO.DeviceTypeEnum.LSYS.name()).setParameter("h", lsysDeviceId)
                .getResultList();
    }

    public void updateAuthenticationByDeviceId(int deviceId, DeviceStateMachineItf.AuthenticationStatus status) {
        DeviceEntity d = em.find(DeviceEntity.class, deviceId);
        if (d != null) {
            // Stores the constant's name, and a null status clears the field. Unknown ids are
            // ignored.
            d.setAuthenticationStatus(status == null ? null : status.name());
        }
    }

    public void updateAuthenticationByDeviceId(int deviceId, DeviceStateMachineItf.AuthenticationStatus status,
            ApiContextInterface apiContext) {
        // Delegates without using the context.
        updateAuthenticationByDeviceId(deviceId, status);
    }

    public void markConStatDown(int deviceId, ApiContextInterface apiContext) {
        DeviceEntity d = em.find(DeviceEntity.class, deviceId);
        if (d != null) {
            // The status becomes "down" and the change time becomes the current clock, in
            // milliseconds. An unknown id is ignored.
            d.setStatus("down");
            d.setLastConnStatusChange(System.currentTimeMillis());
        }
    }

    public List<Integer> getDeviceIdsByDeviceFamilyAndState(String deviceFamily,
            DeviceStateMachineItf.DeviceConfigStatusEnum state) {
        List<Integer> ids = new ArrayList<Integer>();
        // Lowering both sides makes the family match ignore case, while the state must equal the
        // constant's name exactly. Both arguments must be non-null, because toLowerCase and name()
        // are called on them.
        for (Object id : em.createQuery("select d.id from DeviceEntity d where lower(d.deviceFamily) = :f and "
                + "d.configStatus = :s").setParameter("f", deviceFamily.toLowerCase()).setParameter("s", state.name())
                .getResultList()) {
            // The cast assumes the id column maps to Integer.
            ids.add((Integer) id);
        }
        return ids;
    }

    /** Logs in with the first credential given and reads serial number and OS name (get-system-information). */
    public DeviceSystemInfo executeGetSystemInfoRPC(DeviceConnDO deviceConn) {
        // Declared outside the try so the finally block can close a session that was opened,
        // whether the RPC succeeds or throws.
        NetconfSshSession session = null;
        try {
            // Only the first credential is tried. It must be a DeviceCredential, and an empty list
            // throws IndexOutOfBoundsException, which is not caught here.
            DeviceConnDO.DeviceCredential login = (DeviceConnDO.DeviceCredential) deviceConn.getCredentials().get(0);
            session = new NetconfSshSession(deviceConn.ipAddress(), deviceConn.getSSHPort() > 0
                    ? deviceConn.getSSHPort() : 22, login.name, login.password);
            // The reply is searched with the two regular expressions rather than parsed as XML. A
            // missing element leaves the matching field null.
            String reply = session.rpc("<get-system-information/>");
            DeviceSystemInfo info = new DeviceSystemInfo();
            Matcher m = SERIAL.matcher(reply);
            info.setSerialNumber(m.find() ? m.group(1) : null);
            m = OS_NAME.matcher(reply);
            info.setOsName(m.find() ? m.group(1) : null);
            return info;
        } catch (IOException e) {
            // Only IOException is caught. Callers get null and must handle it.
            logger.error("get-system-information from " + deviceConn.ipAddress() + " failed: " + e.getMessage());
            return null;
        } finally {
            // The check is needed because a failure in the constructor leaves session null.
            if (session != null) {
                session.close();
            }
        }
    }

    public int addNewServerIpToAllDevices(String serverIp, String propFile) {
        throw new UnsupportedOperationException();
    }

    public int removeServerIpFromAllDevices(String serverIp, String propFile) {
        throw new UnsupportedOperationException();
    }

    /** Records a device that is to connect by itself: its connection down until it does. */
    public DeviceDO addUnreachableDevice(DeviceConnDO conn) throws DuplicateUniqueKeyException, NotFoundException {
        // No name given means addWaitingDevice names the device after its address. The record
        // starts down, awaiting its first connection import.
        return addWaitingDevice(conn, conn.deviceName(), DeviceConnDO.ConnectionType.UNREACHABLE,
                DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_AWAIT_1STCONNIM);
    }

    /** Records a device made from its model (name, family, platform, release), with no connection yet. */
    public DeviceDO addModeledDevice(ApiContext apiContext, DeviceConnDO conn)
            throws DuplicateUniqueKeyException, NotFoundException {
        // The record is stored with the MODELED connection type and the DEVICE_STATE_MODELED
        // state. Later, updateModeledDevice moves it to ACTIVATED and addReachableDevice moves it
        // to awaiting first import.
        return addWaitingDevice(conn, conn.deviceName(), DeviceConnDO.ConnectionType.MODELED,
                DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_MODELED);
    }

    /** The connection (address, port, login) and identity (serial, platform, release, family) a request carries. */
    private static void setIdentity(DeviceEntity d, DeviceConnDO conn) {
        // Every field is overwritten from the request, including with null values, so setIdentity
        // also clears fields when it updates an existing device in addReachableDevice.
        d.setIpAddr(conn.ipAddress());
        // A port of zero or less is stored as 22.
        d.setSshPort(conn.getSSHPort() > 0 ? conn.getSSHPort() : 22);
        d.setAdminName(conn.adminName());
        d.setAdminPassword(conn.adminPassword());
        d.setSerialNumber(conn.getSerialNumber());
        d.setPlatform(conn.devicePlatform());
        d.setSoftwareRelease(conn.osVersion());
        d.setDeviceFamily(conn.deviceFamily());
    }

    /**
     * A new device record that has not connected: named as given (else by its address; names are unique), its
     * connection down, in the state given.
     */
    private DeviceDO addWaitingDevice(DeviceConnDO conn, String deviceName, DeviceConnDO.ConnectionType type,
            DeviceStateMachineItf.DeviceConfigStatusEnum state) throws DuplicateUniqueKeyException {
        // The name falls back to the address, and uniqueness is checked by a query before the
        // insert. For example, with no name given, a second device at an address already used as a
        // name is rejected.
        String name = deviceName == null ? conn.ipAddress() : deviceName;
        if (name == null || !em.createQuery("select d.id from DeviceEntity d where d.name = :name")
                .setParameter("name", name).getResultList().isEmpty()) {
            // A missing name and a name already in use raise the same exception.
            throw new DuplicateUniqueKeyException("Device name " + name + " is missing or taken");
        }
        DeviceEntity d = new DeviceEntity();
        d.setName(name);
        // The host name starts as the device name.
        d.setHostName(name);
        setIdentity(d, conn);
        d.setConnectionType(type.name());
        d.setExternalId(conn.externalID());
        d.setConfigurationUpdateType(conn.getConfigurationUpdateType());
        d.setDomainId(conn.getDomainId());
        if (conn.getAuthenticationStatus() != null) {
            d.setAuthenticationStatus(conn.getAuthenticationStatus().name());
        }
        // Every device added this way starts with its connection down, and the change time is set
        // to now.
        d.setStatus("down");
        d.setConfigStatus(state.name());
        d.setLastConnStatusChange(System.currentTimeMillis());
        em.persist(d);
        em.flush();
        return d.toDO();
    }

    public DeviceDO testAddUnreachableDevice(DeviceConnDO deviceConn) throws DuplicateUniqueKeyException, NotFoundException {
        throw new UnsupportedOperationException();
    }

    public void removeClusterEditLock(int deviceId) {
        throw new UnsupportedOperationException();
    }

    public boolean createClusterEditLock(int deviceId) {
        throw new UnsupportedOperationException();
    }

    /**
     * Records a device that answered: the connection (address, port, the login that worked) and what it reported
     * of itself (host name as device name, serial, platform, OS release), with its connection up. The device the
     * request names (a modeled device being activated, a device reactivated from RMA), else one already recorded at
     * this address, is updated. A new device, or a modeled one (it stays modeled, with its configuration update
     * type), waits for its first import; a device that was managed before keeps its state.
     */
    public DeviceDO addReachableDevice(DeviceConnDO conn) throws Exception {
        // A positive deviceID names the record to update. An unknown id falls back to the address
        // lookup, and zero or less means the device is looked up only by address.
        DeviceEntity named = conn.deviceID() > 0 ? em.find(DeviceEntity.class, conn.deviceID()) : null;
        // singletonList is immutable, and the code only reads from it.
        List<DeviceEntity> existing = named != null ? Collections.singletonList(named) : byIp(conn.ipAddress());
        DeviceEntity d = existing.isEmpty() ? new DeviceEntity() : existing.get(0);
        // The check must read the stored state before anything below changes the record. New,
        // modeled and activated devices count as connecting for the first time.
        boolean firstConnection = existing.isEmpty()
                || DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_MODELED.name().equals(d.getConfigStatus())
                || DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_ACTIVATED.name().equals(d.getConfigStatus());
        // The name and host name are replaced on every call. With no name in the request they fall
        // back to the address.
        d.setName(conn.deviceName() == null ? conn.ipAddress() : conn.deviceName());
        d.setHostName(d.getName());
        setIdentity(d, conn);
        // A modeled device keeps MODELED, so getModeledDeviceConnectionInfo still returns it after
        // it connects. Every other device takes the type from the request.
        if (!DeviceConnDO.ConnectionType.MODELED.name().equals(d.getConnectionType())) {
            d.setConnectionType(conn.connectionType());
        }
        // The configuration update type changes only when the request carries one, so a modeled
        // device keeps the type it was given.
        if (conn.getConfigurationUpdateType() != null) {
            d.setConfigurationUpdateType(conn.getConfigurationUpdateType());
        }
        d.setDomainId(conn.getDomainId());
        d.setDevFingerprint(conn.getFingerPrint());
        // CREDENTIAL records that the login used for this connection worked.
        d.setAuthenticationStatus(DeviceStateMachineItf.AuthenticationStatus.CREDENTIAL.name());
        d.setStatus("up");
        // Only first connections move to awaiting first import. For example, an up device that
        // reconnects keeps whatever configuration state it already had.
        if (firstConnection) {
            d.setConfigStatus(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_AWAIT_1STCONNIM.name());
        }
        d.setLastConnStatusChange(System.currentTimeMillis());
        // Only a new entity needs persist. An existing one is managed, and the flush below writes
        // its changes.
        if (existing.isEmpty()) {
            em.persist(d);
        }
        // The flush gives a new device its id before that id is written onto the SNMP record
        // below.
        em.flush();
        // An SNMP record that was stored by address before the device existed is linked to it
        // here. Without one, nothing is created.
        DeviceSnmpEntity snmp = snmpByIp(d.getIpAddr());
        if (snmp != null) {
            snmp.setDeviceId(d.getId());
        }
        return d.toDO();
    }

    public DeviceConnDO preactivateReachableDevice(int id) throws NotFoundException {
        throw new UnsupportedOperationException();
    }

    public DeviceConnDO generateAddDeviceParam() throws Exception {
        throw new UnsupportedOperationException();
    }

    public int getNumOfDevices() {
        throw new UnsupportedOperationException();
    }

    public int getDeviceConnStatusByIP(String IPAddr) {
        throw new UnsupportedOperationException();
    }

    public boolean isDeviceAlreadyManagedByIp(int targetDeviceId, String targetIP) {
        throw new UnsupportedOperationException();
    }

    public DeviceServiceItf.DeviceNotifyResult getDeviceConnStatusByEUID(String euid) {
        throw new UnsupportedOperationException();
    }

    public DeviceServiceItf.DeviceNotifyResult getExcludMasterBulkDeviceConnStatusByEUID(String euid) {
        throw new UnsupportedOperationException();
    }

    public DeviceServiceItf.DeviceNotifyResult notifyDeviceConnStatus(ApiContextInterface apiContext, int deviceId, int status, DeviceServiceItf.DeviceClusterInfo clusterInfo) throws Exception {
        throw new UnsupportedOperationException();
    }

    public int getAppropriateLogicalDeviceIdForSerialNumber(int deviceId) {
        throw new UnsupportedOperationException();
    }

    public boolean isTaken(int pk) {
        throw new UnsupportedOperationException();
    }

    public void removeTaken(int pk) {
        throw new UnsupportedOperationException();
    }

    public void removeDeviceConnStatus(int deviceID) {
        throw new UnsupportedOperationException();
    }

    public void flipBackUpMasterIP(int pk) {
        throw new UnsupportedOperationException();
    }

    public void updateBackUpMasterIP(int pk, String hostname, String nodeip) {
        throw new UnsupportedOperationException();
    }

    public void addAllServerIPToDevice(int pk, String device_ip) {
        throw new UnsupportedOperationException();
    }

    public Collection<DeviceConnDO> getAllUpDeviceListFromDB() {
        throw new UnsupportedOperationException();
    }

    public void markDeviceConnDownByNode(String nodeName) {
        throw new UnsupportedOperationException();
    }

    public List<?> getDeviceFamilyStats(ApiContext apiContext) {
        throw new UnsupportedOperationException();
    }

    public List<?> getDeviceFamilyStats() {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Integer> getConnectedDeviceIDs() {
        throw new UnsupportedOperationException();
    }

    public LinkedHashMap<?, ?> getConnectedDeviceForNodeUpdate() {
        throw new UnsupportedOperationException();
    }

    public void setUpdateForDisconnectedDevices() {
        throw new UnsupportedOperationException();
    }

    public ArrayList<DeviceConnDO> getDisconnectedAppInitdDevices() {
        throw new UnsupportedOperationException();
    }

    /**
     * Records the container device of a rapid deployment, named after the deployment (its container name), with the
     * external id its devices connect with and their count.
     */
    public ArrayList<Integer> bulkaddModelDevice(DeviceConnDO conn) throws Exception {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // The container is named after the deployment, stored as MASTERBULK, and starts in
        // DEVICE_STATE_MODELED.
        ids.add(addWaitingDevice(conn, conn.getDeviceContainerName(), DeviceConnDO.ConnectionType.MASTERBULK,
                DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_MODELED).getId());
        // Within the same persistence context, find returns the instance that addWaitingDevice
        // persisted, so the count set after its flush is still written at commit.
        em.find(DeviceEntity.class, ids.get(0)).setMaxBulkAdd(conn.getMaxBulkAdd());
        return ids;
    }

    public Integer addbulkDevice(DeviceConnDO bulkModeledDevice) throws Exception {
        throw new UnsupportedOperationException();
    }

    /** Records one device of a rapid deployment, waiting for deployment until it connects. */
    public Integer addSinglebulkModeledDevice(DeviceConnDO conn) throws Exception {
        // Members start as ACTIVATED, so addReachableDevice treats their first connection as a
        // first connection and moves them to awaiting first import.
        return addWaitingDevice(conn, conn.deviceName(), DeviceConnDO.ConnectionType.MODELED,
                DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_ACTIVATED).getId();
    }

    public boolean isAlreadyManagedBySerialNumber(int targetDeviceId, String serialNumber) {
        throw new UnsupportedOperationException();
    }

    public void upgradeDBSchema(String productVersion, String codeVersion) {
        throw new UnsupportedOperationException();
    }

    public void reduceBulkAddCount(int bulkAddId, int bulkAddCount) {
        throw new UnsupportedOperationException();
    }

    /** The container of the rapid deployment whose devices connect with this external id now counts count devices. */
    public void updateBulkModeledDeviceCount(String key, int count) {
        // The external id is matched exactly, and only MASTERBULK rows count as containers.
        List<DeviceEntity> containers = em.createQuery("select d from DeviceEntity d where d.externalId = :key"
                + " and d.connectionType = :type", DeviceEntity.class).setParameter("key", key)
                .setParameter("type", DeviceConnDO.ConnectionType.MASTERBULK.name()).getResultList();
        if (containers.isEmpty()) {
            logger.warn("No rapid deployment container with external id " + key);
        }
        // Every matching container gets the count. When none matches, only the warning above is
        // logged.
        for (DeviceEntity container : containers) {
            container.setMaxBulkAdd(count);
        }
    }

    public DeviceConnDO requestDeviceConnectInfo(String targetIP, String euid) {
        throw new UnsupportedOperationException();
    }

    public List<?> engageClusterDevice(ApiContextInterface jsonContext, int deviceId, String peerIp, DeviceDO.RedundancyGroupStatusEnum groupStatus, DeviceDO.ClusterPeerIdentifierType identifierType, ArrayList<String> ipList, String nodeIp) throws Exception {
        throw new UnsupportedOperationException();
    }

    public List<?> engageClusterDevice(ApiContextInterface jsonContext, int deviceId, String peerIp, DeviceDO.RedundancyGroupStatusEnum groupStatus, DeviceDO.ClusterPeerIdentifierType identifierType, ArrayList<String> ipList, String nodeIp, boolean validate) throws Exception {
        throw new UnsupportedOperationException();
    }

    public DeviceDO getPeerClusterDevice(int deviceId) {
        throw new UnsupportedOperationException();
    }

    public String cleanupClusterStatus(int deviceId) {
        throw new UnsupportedOperationException();
    }

    public void sendNumberOfNodesAndDevices() {
        throw new UnsupportedOperationException();
    }

    public DeviceConnDO addAppInitDevice(DeviceConnDO appinitdev) throws Exception {
        throw new UnsupportedOperationException();
    }

    public void saveNonDmiDeviceData(String ip, String col_table, String data) {
        throw new UnsupportedOperationException();
    }

    public String getNonDmiDeviceData(String ip, String col_table) {
        throw new UnsupportedOperationException();
    }

    public DeviceConnDO getNonDmiDeviceInfo(String ip) {
        throw new UnsupportedOperationException();
    }

    public String getNodeIPforDeviceLB() {
        throw new UnsupportedOperationException();
    }

    public void setDeviceConnectionInfo(int deviceID, String hostname, int port) {
        throw new UnsupportedOperationException();
    }

    public List<?> getDeviceConnectionStatsByClusterNode() {
        throw new UnsupportedOperationException();
    }

    public void cleanupEuidEntry(String euid) {
        throw new UnsupportedOperationException();
    }

    public ArrayList<Integer> getDevicesByClusterNode(String nodeIp) {
        throw new UnsupportedOperationException();
    }

    public List<?> getCurrentOSVersionsList() {
        throw new UnsupportedOperationException();
    }

    public void replaceClusterNodeIP(String oldNodeIp, String nodeIpAddress) {
        throw new UnsupportedOperationException();
    }

    public void markConnectionStatusDown(int deviceId, ApiContextInterface apicontext) {
        throw new UnsupportedOperationException();
    }

    public Boolean isDiscovered(String ip) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public String getOpennmsId(int deviceId) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public void setDiscovered(String ip) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public String getTimestampFromDB() {
        throw new UnsupportedOperationException();
    }

    /** Whether a resync of the device is due after currentDate (within interval ms); if not, one is noted. */
    public boolean checkForFutureScheduledResync(int deviceId, Date currentDate, long interval) {
        // An unknown device gives false and nothing is recorded.
        DeviceEntity d = em.find(DeviceEntity.class, deviceId);
        if (d == null) {
            return false;
        }
        // The comparison is strict, in milliseconds. For example, with a stored time of 1000 and a
        // current time of 900 the result is true and nothing changes. With a current time of 1000,
        // the stored time becomes 1000 + interval and the result is false.
        if (d.getNextResyncTime() > currentDate.getTime()) {
            return true;
        }
        d.setNextResyncTime(currentDate.getTime() + interval);
        return false;
    }

    public void updateLastResyncTime(int deviceId, Date lastResyncTime) {
        throw new UnsupportedOperationException();
    }

    public DeviceDO addLSYSDevice(DeviceDO ldevice, String logicsys) throws Exception {
        throw new UnsupportedOperationException();
    }

    public void updateLSYSConfigState(int deviceId, String state) {
        throw new UnsupportedOperationException();
    }

    public void createSyncRecordInCDE() {
        throw new UnsupportedOperationException();
    }

    public void resetAllDeviceConfigStatus(DeviceStateMachineItf.DeviceConfigStatusEnum currentState) throws Exception {
        throw new UnsupportedOperationException();
    }

    public boolean isEditFlagSet(Integer deviceId) throws JMPException {
        throw new UnsupportedOperationException();
    }

    public List<AddUnmanagedDeviceJobResult> addUnmanagedDevices(ApiContext apiContext, List<UnmanagedDeviceDO> deviceList, HashMap<String, DeviceSnmpDO> ipSnmpMap) {
        throw new UnsupportedOperationException();
    }

    public boolean modifyUnmanageDevice(UnmanagedDeviceDO device, String pairing, String remark) {
        throw new UnsupportedOperationException();
    }

    public void setAuthenticationStatusByIPs(HashMap<BigInteger, String> ipMap, DeviceStateMachineItf.AuthenticationStatus status, ScheduleContext scheduleContext) {
        throw new UnsupportedOperationException();
    }

    public void resetAllDeviceConfigStatusToSSOR() throws Exception {
        throw new UnsupportedOperationException();
    }

    public void resetAllDeviceConfigStatusToNSOR() throws Exception {
        throw new UnsupportedOperationException();
    }

    public List<?> queryAllNotInSyncDeviceConfigStatus() throws Exception {
        throw new UnsupportedOperationException();
    }

    public List<?> getSyncFailedDeviceIdList() {
        throw new UnsupportedOperationException();
    }

    public List<String> getStandbyClusterIPList() {
        throw new UnsupportedOperationException();
    }

    public void saveStandbyIP(String ip) {
        throw new UnsupportedOperationException();
    }

    public void saveStandbyInfo(int deviceId) {
        throw new UnsupportedOperationException();
    }

    public int getStandbyState() {
        throw new UnsupportedOperationException();
    }

    public void setCCState(int deviceId, CCStateEnum state, ApiContextInterface apiContext) {
        throw new UnsupportedOperationException();
    }

    public void resetAllCCSateToNonApprovalWorkflow() throws Exception {
        throw new UnsupportedOperationException();
    }

    public void resetAllCCSateToNA() throws Exception {
        throw new UnsupportedOperationException();
    }

    public void cleanAllCCTables() throws Exception {
        throw new UnsupportedOperationException();
    }

    public UnmanagedDeviceDO getUnmanagedDeviceById(int deviceId) {
        throw new UnsupportedOperationException();
    }

    public boolean lockUnmanagedDevice(Integer deviceId) {
        throw new UnsupportedOperationException();
    }

    public boolean unlockUnmanagedDevice(Integer deviceId) {
        throw new UnsupportedOperationException();
    }

    public void modifyModeledDevice(DeviceDO modifiedDevice) {
        throw new UnsupportedOperationException();
    }

    public DeviceDO updateReachableDevice(DeviceConnDO deviceConn) throws Exception {
        throw new UnsupportedOperationException();
    }

    public void persistUnmanagedAddResult(List<AddUnmanagedDeviceJobResult> result) {
        throw new UnsupportedOperationException();
    }

    public void updateUnmanagedAddResult(AddUnmanagedDeviceJobResult jobResult) {
        throw new UnsupportedOperationException();
    }

    public PagingResult<AddUnmanagedDeviceJobResult> getUnmanagedAddResult(Integer workflowId, PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    public void updateModeledDeviceInfo(DeviceConnDO inputDevice) {
        throw new UnsupportedOperationException();
    }

    /**
     * Activates a modeled device: the login and serial the device is to connect with; it then waits for deployment
     * (its connection stays down until the device connects).
     */
    public Integer updateModeledDevice(DeviceConnDO conn) throws DuplicateUniqueKeyException, NotFoundException {
        // Only a device in DEVICE_STATE_MODELED can be activated, so a device that is already
        // ACTIVATED raises NotFoundException as an unknown id does.
        DeviceEntity d = em.find(DeviceEntity.class, conn.deviceID());
        if (d == null || !DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_MODELED.name()
                .equals(d.getConfigStatus())) {
            throw new NotFoundException("No modeled device " + conn.deviceID());
        }
        // The admin name and password are always replaced, even with null, while the
        // authentication status and the serial change only when the request carries them.
        d.setAdminName(conn.adminName());
        d.setAdminPassword(conn.adminPassword());
        if (conn.getAuthenticationStatus() != null) {
            d.setAuthenticationStatus(conn.getAuthenticationStatus().name());
        }
        if (conn.getSerialNumber() != null) {
            d.setSerialNumber(conn.getSerialNumber());
        }
        // Only the configuration state moves to ACTIVATED. The connection status and the address
        // are left as they are.
        d.setConfigStatus(DeviceStateMachineItf.DeviceConfigStatusEnum.DEVICE_STATE_ACTIVATED.name());
        return d.getId();
    }

    public boolean createORUpdateDeviceUser(DeviceConnDO deviceConnIn, DeviceConnDO.DeviceCredential deviceCredential) {
        throw new UnsupportedOperationException();
    }

    /** Keeps a modeled device's configlets and configuration update type, as its activation or rapid deployment made them. */
    public void updateModeledDeviceConfiguration(ModeledDeviceConnDO conn) throws Exception {
        // Unlike updateModeledDevice, no state is checked, so any existing device accepts the
        // configlets.
        DeviceEntity d = em.find(DeviceEntity.class, conn.deviceID());
        if (d == null) {
            throw new NotFoundException("No device " + conn.deviceID());
        }
        // All four fields are replaced, and a null in the request clears the stored value.
        d.setConfigurationUpdateType(conn.getConfigurationUpdateType());
        d.setXmlConfigletData(conn.getXmlConfigletData());
        d.setCliConfigletData(conn.getCliConfigletData());
        d.setCurlyBracesConfiglet(conn.getCurlyBracesConfiglet());
    }

    public Integer updateBulkDevicefor14Dot1Migration(ModeledDeviceConnDO modeledDevice) {
        throw new UnsupportedOperationException();
    }

    public void persistUnmanagedAddResult(AddUnmanagedDeviceJobResult result, ApiContextInterface apiContext) {
        throw new UnsupportedOperationException();
    }

    public boolean isDuplicateUnmanagedDeviceIP(int jobId, String ip) {
        throw new UnsupportedOperationException();
    }

    public void updateUnmanagedAddResultByDevIpAndJobId(List<AddUnmanagedDeviceJobResult> results, int jobId) {
        throw new UnsupportedOperationException();
    }

    public int getUnmanagedAddResultCountByStatus(int jobId, AddUnmanagedDeviceJobResult.AddUnmanagedDeviceStatusEnum status) {
        throw new UnsupportedOperationException();
    }

    public List<Integer> cleanupAddUnmanagedDeviceResults(List<Integer> jobInstanceIds) {
        throw new UnsupportedOperationException();
    }

    /** The resync already noted for the device after now, or a new one noted scheduleResyncTime milliseconds on. */
    public ResyncData checkForFutureScheduledResync(int deviceId, int scheduleResyncTime) {
        ResyncData data = new ResyncData();
        // The current time is read once, so the comparison and the new schedule use the same
        // instant.
        long now = System.currentTimeMillis();
        DeviceEntity d = em.find(DeviceEntity.class, deviceId);
        // A device with a resync later than now reports it as already scheduled, and nothing is
        // changed.
        if (d != null && d.getNextResyncTime() > now) {
            data.setResyncScheduled(true);
            data.setScheduleDate(new Date(d.getNextResyncTime()));
            return data;
        }
        // Otherwise the schedule is now plus scheduleResyncTime milliseconds. For example, 10000
        // and 500 give 10500. An unknown device still gets a date, but nothing is stored.
        data.setScheduleDate(new Date(now + scheduleResyncTime));
        if (d != null) {
            d.setNextResyncTime(data.getScheduleDate().getTime());
        }
        return data;
    }

    /** Whether a resync job other than the one given, not yet done, holds a result for one of the devices. */
    public boolean isResyncJobCurrentlyRunning(Collection<Integer> deviceIds, int lsysId, Integer excludeJobId) throws JMPException {
        // This is native SQL, so the table and column names must match the database as written. A
        // null excludeJobId becomes -1 so the <> test still has a value, and setMaxResults(1)
        // makes the existence check stop after the first row.
        return !em.createNativeQuery("select r.id from ResyncDeviceJobResult r join JobInstance j on j.id = r.jobInstanceId"
                + " where r.deviceId in (:ids) and j.jobState <> :done and r.jobInstanceId <> :job").setParameter("ids", deviceIds)
                .setParameter("done", JobState.DONE.name()).setParameter("job", excludeJobId == null ? -1 : excludeJobId)
                .setMaxResults(1).getResultList().isEmpty();
    }

}
