/*
 * Maps one in-band change row of table InbandChangeStatusUpdate and declares the named query that
 * counts such rows per device. The id used in that query is not declared here, so it comes from
 * OptimisticEntity.
 */
package net.jalnero.jmp.cems.configManager.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/** A configuration change an application made in-band on a device and has not yet seen resolved. */
@Entity
@Table(name = "InbandChangeStatusUpdate")
@NamedQueries({
        // Counts the rows for one int device id; InbandChangeStatusUpdateBean reads this count to
        // decide whether a device has changes.
        @NamedQuery(name = InbandChangeStatusUpdateEntity.COUNT_BY_DEVICE, query = "SELECT count(c.id) FROM InbandChangeStatusUpdateEntity c where c.deviceID = :deviceId") })
public class InbandChangeStatusUpdateEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    // The fully qualified class name prefixes query names so they stay unique across the
    // persistence unit.
    public static final String CLASSNAME = "net.jalnero.jmp.cems.configManager.jpa.InbandChangeStatusUpdateEntity";
    // Both the annotation and the calling bean refer to this constant, so the query name cannot
    // drift between them.
    public static final String COUNT_BY_DEVICE = CLASSNAME + ".countByDevice";

    // A plain int column, not a relation to a device entity, so nothing enforces that the device
    // exists.
    private int deviceID;
    // The column length is set to 2500, for this field and for description.
    @Column(length = 2500)
    private String internalParam;
    private String appName;
    // Creation time is kept as a string; no format is imposed or parsed here.
    private String createTime;
    private String createUser;
    private String beanPath;
    @Column(length = 2500)
    private String description;

    public int getDeviceID() { return deviceID; }
    public void setDeviceID(int deviceID) { this.deviceID = deviceID; }
    public String getInternalParam() { return internalParam; }
    public void setInternalParam(String internalParam) { this.internalParam = internalParam; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getCreateUser() { return createUser; }
    public void setCreateUser(String createUser) { this.createUser = createUser; }
    public String getBeanPath() { return beanPath; }
    public void setBeanPath(String beanPath) { this.beanPath = beanPath; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
