package net.jalnero.jmp.cems.configManager.ejb;

import java.util.Date;
import java.util.List;

import net.jalnero.jmp.ApiContextInterface;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO;
import net.jalnero.jmp.exception.JMPException;

/**
 * Data access for device configuration change logs, covering in-band and out-of-band changes and
 * the pending out-of-band change state.
 */
public interface DeviceConfigChangeLogManager {

    DeviceConfigChangeLogDO getDeviceChangeLogDOById(Integer changeLogID);

    int createDeviceConfigChangeLog(DeviceConfigChangeLogDO changeLog);

    /**
     * Same as the single-argument form, but with a caller context; the int result is returned as
     * is.
     */
    int createDeviceConfigChangeLog(DeviceConfigChangeLogDO changeLog, ApiContextInterface context);

    boolean updateDeviceConfigChangeLog(DeviceConfigChangeLogDO changeLog,
            ApiContextInterface context);

    PagingResult<DeviceConfigChangeLogDO> getConfigChangeLogList(Integer deviceID,
            PagingContext pagingContext);

    DeviceConfigChangeLogDO getLatestOutBandDeviceConfigChangeLog(Integer deviceID);

    DeviceConfigChangeLogDO getLatestInBandDeviceConfigChangeLog(Integer deviceID);

    PagingResult<DeviceConfigChangeLogDO> getOutbandChangeLogList(Integer deviceID,
            PagingContext pagingContext);

    PagingResult<DeviceConfigChangeLogDO> getAllConfigChangeLogsByDeviceIds(
            List<Integer> deviceIds, PagingContext pagingContext) throws JMPException;

    PagingResult<DeviceConfigChangeLogDO> getAllConfigChangeLogs(PagingContext pagingContext)
            throws JMPException;

    PagingResult<DeviceConfigChangeLogDO> getAllConfigChangeLogsByAppName(List<String> applicationNames,
            PagingContext pagingContext) throws JMPException;

    /**
     * Returns change logs within a time window for the given application names, ordered by the
     * given sort order.
     */
    List<DeviceConfigChangeLogDO> getChangeLogsByAppNameAndTime(List<String> applicationNames, Date from, Date to,
            DeviceConfigChangeLogManager.SortingOrder order) throws JMPException;

    /**
     * Returns change logs within a time window for the given devices, ordered by the given sort
     * order.
     */
    List<DeviceConfigChangeLogDO> getChangeLogsByDeviceIdAndTime(List<Integer> deviceIds, Date from, Date to,
            DeviceConfigChangeLogManager.SortingOrder order) throws JMPException;

    List<DeviceConfigChangeLogDO> getChangeLogsByTime(Date from, Date to,
            DeviceConfigChangeLogManager.SortingOrder order) throws JMPException;

    String getLatestDeviceRunningConfigFromDB(Integer deviceId);

    void updateUnresolvedRawXml(Integer deviceId, String data);

    void deleteUnresolvedRawConfig(Integer deviceId);

    // Removes the pending out-of-band change of the device
    void deletePendingOOBChange(int deviceId) throws JMPException;

    // Updates the pending out-of-band change of the device with the given type
    void updatePendingOOBChange(int deviceID, DeviceConfigChangeLogDO.DeviceConfigChangeType type,
            ApiContextInterface apiContext)
            throws JMPException;

    // Whether the device has any pending out-of-band change
    boolean isAnyPendingOOBChange(int deviceId);

    // Update the changelog with changelog type
    void updateDeviceConfigChangeLogTypeByDevice(int deviceId, DeviceConfigChangeLogDO.DeviceConfigChangeType type);

    /**
     * Sort direction used by the time-range queries.
     */
    public enum SortingOrder {
        ASC, DESC
    };

    /**
     * Creates the change log unless the device already has one with the same or a later time
     * stamp; the id of the new log, or null, 0 or -1 when none was created.
     */
    Integer checkTSAndCreateDeviceConfigChangeLog(DeviceConfigChangeLogDO changeLog, ApiContextInterface context);
}
