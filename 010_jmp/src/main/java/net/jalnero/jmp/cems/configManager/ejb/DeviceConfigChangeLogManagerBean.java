package net.jalnero.jmp.cems.configManager.ejb;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO;
import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO.DeviceConfigChangeType;
import net.jalnero.jmp.cems.shared.jpa.DeviceConfigChangeLogEntity;
import net.jalnero.jmp.cems.shared.jpa.DeviceRunningConfig;
import net.jalnero.jmp.cems.shared.jpa.LogicalDeviceProxyEntity;
import net.jalnero.jmp.cems.shared.utils.ConfigUtils;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.exception.JMPException;

import org.apache.log4j.Logger;

/**
 * The configuration change log of each device (in-band changes pushed by the program, out-of-band
 * changes found on the device) and the device's stored running configuration.
 */
@Stateless(name = "DeviceConfigChangeLogManagerEJB")
@Remote(DeviceConfigChangeLogManager.class)
@Local(DeviceConfigChangeLogManager.class)
public class DeviceConfigChangeLogManagerBean implements DeviceConfigChangeLogManager {

    /**
     * Written to only when a change log is created.
     */
    private static final Logger logger = Logger.getLogger(DeviceConfigChangeLogManagerBean.class);

    /**
     * No transaction attribute is declared, so the EJB default applies: each business call runs in
     * a container transaction, joining the caller's if there is one. Entities persisted or changed
     * here are written when that transaction commits.
     */
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    /** The device's proxy row, created (as the inventory creates it) when the device has none yet. */
    private LogicalDeviceProxyEntity getDeviceProxy(int deviceId) {
        // Finds the proxy whose name is the device id.
        LogicalDeviceProxyEntity ldp = ConfigUtils.getDevice(em, deviceId);
        if (ldp == null) {
            ldp = new LogicalDeviceProxyEntity();
            ldp.setName(Integer.toString(deviceId));
            ldp.setCmpLogicalDeviceUUID(ConfigUtils.getCmpLogicalDeviceUuid(deviceId));
            // Persisting makes the new proxy managed at once, so callers can use it as a query
            // parameter or as a change log's device. Read methods that call this (the out-of-band
            // list and the pending check) can therefore insert a proxy row too.
            em.persist(ldp);
        }
        return ldp;
    }

    /**
     * Builds a transfer object from a stored row; it is the read-side counterpart of `copy`.
     */
    private DeviceConfigChangeLogDO toDO(DeviceConfigChangeLogEntity e) {
        DeviceConfigChangeLogDO d = new DeviceConfigChangeLogDO();
        d.setId(e.getId());
        // Parses the proxy name back to the int device id. A name that is not a decimal number
        // throws NumberFormatException.
        d.setDevice_id(Integer.valueOf(e.getDevice_id().getName()));
        // Splits the stored authors string with the transfer object's own parser, the reverse of
        // `getAuthorsString` used in `copy`.
        d.setAuthors(DeviceConfigChangeLogDO.parseAuthors(e.getAuthors()));
        d.setTimeStamp(e.getTimeStamp());
        d.setChangeXml(e.getChangeXml());
        d.setNegativeChangeXml(e.getNegativeChangeXml());
        // A null stored type, or one that no enum constant has as its value, leaves the transfer
        // object's change type unset.
        if (e.getChangeType() != null) {
            // The loop has no break, so if two constants shared a value the later one would win.
            for (DeviceConfigChangeType t : DeviceConfigChangeType.values()) {
                if (t.getValue() == e.getChangeType().intValue()) {
                    d.setChangeType(t);
                }
            }
        }
        d.setCommitComment(e.getCommitComment());
        // The entity's `appName` column maps to the transfer object's `applicationName`.
        d.setApplicationName(e.getAppName());
        d.setCrId(e.getCrId());
        d.setProcessingComments(e.getProcessingComments());
        return d;
    }

    /**
     * Copies every writable field from the transfer object to the entity, but not the id or the
     * device. An update therefore never moves a log to another device, and create sets the device
     * itself.
     */
    private void copy(DeviceConfigChangeLogDO d, DeviceConfigChangeLogEntity e) {
        e.setAuthors(d.getAuthorsString());
        // A missing time stamp becomes the current epoch milliseconds. This also happens on
        // update, where it replaces the stored stamp.
        e.setTimeStamp(d.getTimeStamp() == null ? System.currentTimeMillis() : d.getTimeStamp());
        e.setChangeXml(d.getChangeXml());
        e.setNegativeChangeXml(d.getNegativeChangeXml());
        e.setChangeType(d.getChangeType() == null ? null : d.getChangeType().getValue());
        e.setCommitComment(d.getCommitComment());
        e.setAppName(d.getApplicationName());
        e.setCrId(d.getCrId());
        e.setProcessingComments(d.getProcessingComments());
    }

    /**
     * Gets or creates the device proxy, copies the fields, then inserts the row.
     */
    @Override
    public int createDeviceConfigChangeLog(DeviceConfigChangeLogDO changeLog, ApiContextInterface context) {
        DeviceConfigChangeLogEntity e = new DeviceConfigChangeLogEntity();
        e.setDevice_id(getDeviceProxy(changeLog.getDevice_id()));
        copy(changeLog, e);
        em.persist(e);
        // The flush forces the insert now, so the generated id is set for the log line and the
        // return value; before a flush it may still be unassigned.
        em.flush();
        logger.info("Configuration change log " + e.getId() + " recorded for device " + changeLog.getDevice_id());
        return e.getId();
    }

    /**
     * Deduplicates on device and exact time stamp. If a row already exists for that pair, its id
     * is returned and nothing is inserted; otherwise a new log is created. With several matching
     * rows, the returned id is whichever comes first in the unordered result.
     */
    @Override
    public Integer checkTSAndCreateDeviceConfigChangeLog(DeviceConfigChangeLogDO changeLog, ApiContextInterface context) {
        List<?> same = em.createQuery("select c.id from DeviceConfigChangeLogEntity c where c.device_id.name = :name and c.timeStamp = :ts")
                .setParameter("name", Integer.toString(changeLog.getDevice_id())).setParameter("ts", changeLog.getTimeStamp()).getResultList();
        if (!same.isEmpty()) {
            // The query selects `c.id`, so each element is the entity's Integer id.
            return (Integer) same.get(0);
        }
        return createDeviceConfigChangeLog(changeLog, context);
    }

    @Override
    public boolean updateDeviceConfigChangeLog(DeviceConfigChangeLogDO changeLog, ApiContextInterface context) {
        // A null id skips the lookup and yields false, as does an id that has no row.
        DeviceConfigChangeLogEntity e = changeLog.getId() == null ? null : em.find(DeviceConfigChangeLogEntity.class, changeLog.getId());
        if (e == null) {
            return false;
        }
        // The found entity is managed, so the copied fields are written at commit with no explicit
        // merge or flush.
        copy(changeLog, e);
        return true;
    }

    /**
     * Runs a named query for the device's proxy through EntityManagerWrapper, which applies the
     * paging context. The returned page holds the mapped rows together with that same paging
     * context.
     */
    @Override
    @SuppressWarnings("unchecked")
    public PagingResult<DeviceConfigChangeLogDO> getOutbandChangeLogList(Integer deviceID, PagingContext pagingContext) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Because the proxy is created when missing, the query always gets a non-null entity, and
        // a device with no proxy simply returns an empty page.
        params.put("ldp", getDeviceProxy(deviceID));
        List<DeviceConfigChangeLogEntity> list = new EntityManagerWrapper(em).executeNamedQuery(
                DeviceConfigChangeLogEntity.QUERY_GET_OUTBAND_LOGS_USING_DEVICE_ID, params, pagingContext);
        PagingResult<DeviceConfigChangeLogDO> result = new PagingResult<DeviceConfigChangeLogDO>();
        for (DeviceConfigChangeLogEntity e : list) {
            result.add(toDO(e));
        }
        result.setPagingContext(pagingContext);
        return result;
    }

    @Override
    public DeviceConfigChangeLogDO getLatestOutBandDeviceConfigChangeLog(Integer deviceID) {
        // Keeps only rows whose stored change type value is 1, newest time stamp first.
        // `setMaxResults(1)` fetches at most one row, and rows with equal stamps come back in no
        // defined order.
        List<?> list = em.createQuery("select c from DeviceConfigChangeLogEntity c where c.device_id.name = :name and c.changeType = 1 order by c.timeStamp desc")
                .setParameter("name", Integer.toString(deviceID)).setMaxResults(1).getResultList();
        return list.isEmpty() ? null : toDO((DeviceConfigChangeLogEntity) list.get(0));
    }

    @Override
    public void updatePendingOOBChange(int deviceID, DeviceConfigChangeType type, ApiContextInterface apiContext) throws JMPException {
        // A bulk JPQL update bypasses the persistence context. Change log entities already loaded
        // in this context keep their old type until they are refreshed.
        em.createNamedQuery(DeviceConfigChangeLogEntity.QUERY_UPDATE_OUTBAND_DEVICE_CHANGE_LOG_TYPE)
                .setParameter("type", type.getValue()).setParameter("deviceId", getDeviceProxy(deviceID)).executeUpdate();
    }

    @Override
    public boolean isAnyPendingOOBChange(int deviceId) {
        // A JPQL count comes back as a Long, so it is read through Number.
        Number n = (Number) em.createNamedQuery(DeviceConfigChangeLogEntity.QUERY_CHECK_ANY_PENDING_OUTBAND_DEVICE_CHANGE_LOG)
                .setParameter("deviceId", getDeviceProxy(deviceId)).getSingleResult();
        return n.intValue() > 0;
    }

    /**
     * Returns the first running-config row whose device proxy name matches the id, or null when
     * none does.
     */
    private DeviceRunningConfig getRunningConfig(Integer deviceId) {
        List<?> list = em.createQuery("select r from DeviceRunningConfig r where r.device_id.name = :name")
                .setParameter("name", Integer.toString(deviceId)).getResultList();
        return list.isEmpty() ? null : (DeviceRunningConfig) list.get(0);
    }

    @Override
    public String getLatestDeviceRunningConfigFromDB(Integer deviceId) {
        DeviceRunningConfig rc = getRunningConfig(deviceId);
        // Decodes the stored bytes with the platform default charset. It returns null when there
        // is no row or no XML.
        return rc == null || rc.getXml() == null ? null : new String(rc.getXml());
    }

    @Override
    public void updateUnresolvedRawXml(Integer deviceId, String data) {
        DeviceRunningConfig rc = getRunningConfig(deviceId);
        if (rc != null) {
            // Encodes with the platform default charset, the same one the read above uses; null
            // clears the column. With no running-config row, nothing is written and no row is
            // created.
            rc.setUnresolvedRawXml(data == null ? null : data.getBytes());
        }
    }

    @Override
    public void deleteUnresolvedRawConfig(Integer deviceId) {
        // Clearing is the same as storing null.
        updateUnresolvedRawXml(deviceId, null);
    }

    @Override
    public int createDeviceConfigChangeLog(DeviceConfigChangeLogDO changeLog) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deletePendingOOBChange(int deviceId) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<DeviceConfigChangeLogDO> getAllConfigChangeLogsByAppName(List<String> applicationNames, PagingContext pagingContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<DeviceConfigChangeLogDO> getAllConfigChangeLogsByDeviceIds(List<Integer> deviceIds, PagingContext pagingContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<DeviceConfigChangeLogDO> getAllConfigChangeLogs(PagingContext pagingContext) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DeviceConfigChangeLogDO> getChangeLogsByAppNameAndTime(List<String> applicationNames, Date from, Date to, DeviceConfigChangeLogManager.SortingOrder order) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DeviceConfigChangeLogDO> getChangeLogsByDeviceIdAndTime(List<Integer> deviceIds, Date from, Date to, DeviceConfigChangeLogManager.SortingOrder order) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<DeviceConfigChangeLogDO> getChangeLogsByTime(Date from, Date to, DeviceConfigChangeLogManager.SortingOrder order) throws JMPException {
        throw new UnsupportedOperationException();
    }

    @Override
    public PagingResult<DeviceConfigChangeLogDO> getConfigChangeLogList(Integer deviceID, PagingContext pagingContext) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DeviceConfigChangeLogDO getDeviceChangeLogDOById(Integer changeLogID) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DeviceConfigChangeLogDO getLatestInBandDeviceConfigChangeLog(Integer deviceID) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateDeviceConfigChangeLogTypeByDevice(int deviceId, DeviceConfigChangeLogDO.DeviceConfigChangeType type) {
        throw new UnsupportedOperationException();
    }
}
