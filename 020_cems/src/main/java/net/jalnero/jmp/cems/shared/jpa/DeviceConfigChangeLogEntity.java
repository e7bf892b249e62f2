/*
 * Maps one persisted entry of a device configuration change log and declares the named JPQL
 * queries that read, count, delete and retype those entries. Each entry links to its device
 * through a required, lazily loaded many-to-one reference. It also records authors, a Long
 * timestamp, a change type, an application name, a crId and comments. The change XML and its
 * negative counterpart pass through CompressUtils.zip in their setters and CompressUtils.unzip in
 * their getters, so the columns hold zipped bytes while callers see plain bytes. Callers look
 * queries up by the public name constants, each built by prefixing CLASSNAME.
 */
package net.jalnero.jmp.cems.shared.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.utils.CompressUtils;

/**
 * The persistent class for device configuration change log entries.
 * Change XML payloads are stored compressed.
 */
@Entity
@XmlTransient
@NamedQueries({
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_USING_ID,
                query="Select c from DeviceConfigChangeLogEntity c where c.id = :id"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_ALL_USING_DEVICE_ID,
        query="Select c from DeviceConfigChangeLogEntity c where c.device_id = :ldp"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_OUTBAND_LOGS_USING_DEVICE_ID,
                query="Select c from DeviceConfigChangeLogEntity c where c.device_id = :ldp and c.changeType=1"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_ALL_USING_DEVICE_ID_LIST,
                query="Select c from DeviceConfigChangeLogEntity c where c.device_id in (:ldpList)"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_ALL,
                query="Select c from DeviceConfigChangeLogEntity c"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_ALL_USING_APPNAME,
                query="Select c from DeviceConfigChangeLogEntity c where c.appName in (:appNameList)"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_USING_APPNAME_AND_TIMESTAMP_DESC,
                query="Select c from DeviceConfigChangeLogEntity c where c.appName in (:appNameList) and " +
                      "c.timeStamp between (:startTime) and (:endTime) order by c.timeStamp DESC"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_USING_DEVICE_ID_AND_TIMESTAMP_DESC,
                query="Select c from DeviceConfigChangeLogEntity c where c.device_id in (:ldpList) and " +
                      "c.timeStamp between (:startTime) and (:endTime) order by c.timeStamp DESC"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_USING_TIMESTAMP_DESC,
                query="Select c from DeviceConfigChangeLogEntity c where " +
                      "c.timeStamp between (:startTime) and (:endTime) order by c.timeStamp DESC"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_USING_APPNAME_AND_TIMESTAMP_ASC,
                query="Select c from DeviceConfigChangeLogEntity c where c.appName in (:appNameList) and " +
                      "c.timeStamp between (:startTime) and (:endTime) order by c.timeStamp ASC"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_USING_DEVICE_ID_AND_TIMESTAMP_ASC,
                query="Select c from DeviceConfigChangeLogEntity c where c.device_id in (:ldpList) and " +
                      "c.timeStamp between (:startTime) and (:endTime) order by c.timeStamp ASC"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_USING_TIMESTAMP_ASC,
                query="Select c from DeviceConfigChangeLogEntity c where " +
                      "c.timeStamp between (:startTime) and (:endTime) order by c.timeStamp ASC"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_LATEST_OUTBAND_DEVICE_CHANGE_LOG,
                query="Select c from DeviceConfigChangeLogEntity c where c.changeType=1 and c.device_id = :deviceId and " +
                         "c.timeStamp = (Select MAX(d.timeStamp) from DeviceConfigChangeLogEntity d where d.device_id = :deviceId and d.changeType=1)"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_LATEST_INBAND_DEVICE_CHANGE_LOG,
                                query="Select c from DeviceConfigChangeLogEntity c where c.changeType=0 and c.device_id = :deviceId and " +
                                         "c.timeStamp = (Select MAX(d.timeStamp) from DeviceConfigChangeLogEntity d where d.device_id = :deviceId and d.changeType=0)"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_CHECK_ANY_PENDING_OUTBAND_DEVICE_CHANGE_LOG,
                query="Select count(c.id) from DeviceConfigChangeLogEntity c where c.changeType=1 and " +
                      "c.timeStamp != null and c.device_id = :deviceId"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_DELETE_PENDING_OUTBAND_DEVICE_CHANGE_LOG,
                query="delete from DeviceConfigChangeLogEntity c " +
                    "where c.device_id = :ldp and c.changeType=1"),
         @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_GET_PENDING_OUTBAND_DEVICE_CHANGE_LOG,
                query = "select c from DeviceConfigChangeLogEntity c " +
                    "where c.device_id = :ldp and c.changeType=1"),
        @NamedQuery(name=DeviceConfigChangeLogEntity.QUERY_UPDATE_OUTBAND_DEVICE_CHANGE_LOG_TYPE,
                query="update DeviceConfigChangeLogEntity c set c.changeType= :type " +
                    "where c.changeType = 1 and c.device_id=:deviceId")
     })
@ManagedObject("net.jalnero.jmp.cems.configManager.DeviceConfigChangeLogDO")
public class DeviceConfigChangeLogEntity extends CommonResourceInfoEntity {
        private static final long serialVersionUID = -8824334596991354123L;
        // Prefix of every query name below, so these names are fully qualified, unlike the bare
        // names used by DeviceConfigSizeEntity and DeviceInventoryEntity.
        public static final String CLASSNAME = "net.jalnero.jmp.cems.shared.jpa.DeviceConfigChangeLogEntity";

        // The :ldp parameter is compared with the device_id association, so callers bind a
        // LogicalDeviceProxyEntity rather than a numeric id. The same holds for :deviceId in the
        // latest, pending-check and update queries.
        public static final String QUERY_GET_ALL_USING_DEVICE_ID = CLASSNAME + ".getAllUsingDeviceId";
        // Keeps the device's rows with changeType 1, the value that every OUTBAND-named query
        // filters on; the INBAND query uses 0. It selects the same rows as
        // QUERY_GET_PENDING_OUTBAND_DEVICE_CHANGE_LOG.
        public static final String QUERY_GET_OUTBAND_LOGS_USING_DEVICE_ID = CLASSNAME + ".getOutbandLogsUsingDeviceId";
        public static final String QUERY_GET_USING_ID = CLASSNAME + ".getUsingId";
        // :ldpList takes a collection of device entities for the IN clause; the two DEVICE_ID
        // timestamp queries bind it the same way.
        public static final String QUERY_GET_ALL_USING_DEVICE_ID_LIST = CLASSNAME + ".getAllUsingDeviceIdList";
        public static final String QUERY_GET_ALL = CLASSNAME + ".getAll";
        // Matches rows whose appName is any member of the :appNameList collection; with no ORDER
        // BY, the result order is not fixed.
        public static final String QUERY_GET_ALL_USING_APPNAME = CLASSNAME + ".getAllUsingAppName";
        // The six timestamp queries filter with BETWEEN, which includes both ends: startTime 100
        // and endTime 200 keep rows stamped 100 and 200. The DESC forms return the newest first
        // and the ASC forms the oldest first. Only the APPNAME and DEVICE_ID forms also take a
        // list.
        public static final String QUERY_GET_USING_APPNAME_AND_TIMESTAMP_DESC = CLASSNAME
                + ".getUsingAppNameAndTimeStampDesc";
        public static final String QUERY_GET_USING_APPNAME_AND_TIMESTAMP_ASC = CLASSNAME
                + ".getUsingAppNameAndTimeStampAsc";
        public static final String QUERY_GET_USING_DEVICE_ID_AND_TIMESTAMP_DESC = CLASSNAME
                + ".getUsingDeviceIdAndTimeStampDesc";
        public static final String QUERY_GET_USING_DEVICE_ID_AND_TIMESTAMP_ASC = CLASSNAME
                + ".getUsingDeviceIdAndTimeStampAsc";
        public static final String QUERY_GET_USING_TIMESTAMP_ASC = CLASSNAME + ".getUsingTimeStampAsc";
        public static final String QUERY_GET_USING_TIMESTAMP_DESC = CLASSNAME + ".getUsingTimeStampDesc";
        // The subquery takes the newest timestamp of the given change type for the device, and the
        // outer query returns the rows of that device and type which carry that exact timestamp.
        public static final String QUERY_GET_LATEST_OUTBAND_DEVICE_CHANGE_LOG = CLASSNAME + ".getLatestOutbandDeviceChangeLog";
        // The outer query matches on equality with the maximum, so if two type-0 rows of the
        // device share the newest timestamp, both come back. If the device has no type-0 row, none
        // come back.
        public static final String QUERY_GET_LATEST_INBAND_DEVICE_CHANGE_LOG = CLASSNAME + ".getLatestInbandDeviceChangeLog";
        // Yields one Long count of rows rather than entities.
        public static final String QUERY_CHECK_ANY_PENDING_OUTBAND_DEVICE_CHANGE_LOG =
                CLASSNAME + ".checkAnyPendingDeviceChangeLog";
        // Bulk JPQL delete of all changeType 1 rows of the device, run with executeUpdate. It acts
        // directly in the database, so managed copies of those rows that are already loaded stay
        // in memory unchanged.
        public static final String QUERY_DELETE_PENDING_OUTBAND_DEVICE_CHANGE_LOG =
                CLASSNAME + ".deletePendingDeviceChangeLog";
        public static final String QUERY_GET_PENDING_OUTBAND_DEVICE_CHANGE_LOG =
                CLASSNAME + ".getPendingDeviceChangeLog";
        // Bulk update that moves every changeType 1 row of the device to the :type value. A value
        // other than 1 takes those rows out of all OUTBAND queries. Like the delete, it leaves
        // already loaded entities unrefreshed.
        public static final String QUERY_UPDATE_OUTBAND_DEVICE_CHANGE_LOG_TYPE =
                CLASSNAME + ".updateOutbandDeviceChangeLogType";

        // optional=false means an entry cannot be persisted without a device; the reference is
        // only fetched when first accessed.
        @ManyToOne(fetch=FetchType.LAZY, optional=false)
        private LogicalDeviceProxyEntity device_id;

        private String authors;

        // Compared by the BETWEEN and MAX queries; its unit is whatever callers store.
        private Long timeStamp;

        // Holds the zipped form written by setChangeXml, so the 10485760-byte (10 MiB) length
        // applies to the compressed size, not to the plain XML.
        @Lob @Column(length=10485760)
        private byte[] changeXml;

        // Same zipped storage and length limit as changeXml, filled by setNegativeChangeXml.
        @Lob @Column(length=10485760)
        private byte[] negativeChangeXml;

        // The named queries select on the values 1 and 0 only; a row with any other value is still
        // stored but matches none of the type-filtered queries.
        private Integer changeType;

        private String commitComment;
        
        private String appName;
   
        private Integer crId;

        private String processingComments;

    	public String getProcessingComments() {
    		return processingComments;
    	}

    	public void setProcessingComments(String processingComments) {
    		this.processingComments = processingComments;
    	}

        public LogicalDeviceProxyEntity getDevice_id() {
            return device_id;
        }

        public void setDevice_id(LogicalDeviceProxyEntity device_id) {
            this.device_id = device_id;
        }

        public String getAuthors() {
            return authors;
        }

        public void setAuthors(String authors) {
            this.authors = authors;
        }

        public Long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(Long timeStamp) {
            this.timeStamp = timeStamp;
        }

        // Unzips the stored bytes on each call, so repeated reads repeat the work.
        public byte[] getChangeXml() {
            return CompressUtils.unzip(changeXml);
        }

        // Zips before storing; the field is read only through getChangeXml, which reverses this
        // step.
        public void setChangeXml(byte[] changeXml) {
            this.changeXml = CompressUtils.zip(changeXml);
        }

        public Integer getChangeType() {
            return changeType;
        }

        public void setChangeType(Integer changeType) {
            this.changeType = changeType;
        }

        // Mirrors getChangeXml for the negative change payload.
        public byte[] getNegativeChangeXml() {
            return CompressUtils.unzip(negativeChangeXml);
        }

        public void setNegativeChangeXml(byte[] negativeChangeXml) {
            this.negativeChangeXml = CompressUtils.zip(negativeChangeXml);
        }

        public String getCommitComment() {
            return commitComment;
        }

        public void setCommitComment(String commitComment) {
            this.commitComment = commitComment;
        }
        
        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }
        
        public Integer getCrId() {
            return crId;
        }

        public void setCrId(Integer crId) {
            this.crId = crId;
        }

}
