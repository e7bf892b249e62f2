/*
 * JPA entity that keeps, for each device, one row with a state, a large XML text and a
 * last-updated time. It names two queries over that row: one finds the row for a device id, the
 * other finds all rows whose state is in a given collection. Callers look these queries up by the
 * name constants below.
 */
package net.jalnero.jmp.cems.configManager.consolidatedConfig.jpa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cmp.deviceManager.CCStateEnum;
import net.jalnero.jmp.metadata.OptimisticEntity;

/** The candidate (consolidated) configuration of one device, its state and the configuration still to be pushed. */
@Entity
@Table(name = "ConsolidatedConfig")
@NamedQueries({
        @NamedQuery(name = ConsolidatedConfigEntity.BY_DEVICE, query = "SELECT c FROM ConsolidatedConfigEntity c where c.deviceId = :deviceId"),
        @NamedQuery(name = ConsolidatedConfigEntity.BY_STATES, query = "SELECT c FROM ConsolidatedConfigEntity c where c.state in (:states)") })
public class ConsolidatedConfigEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    public static final String CLASSNAME = "net.jalnero.jmp.cems.configManager.consolidatedConfig.jpa.ConsolidatedConfigEntity";
    // The constants are used in the @NamedQuery annotations above, so a query name and its
    // constant cannot drift apart.
    public static final String BY_DEVICE = CLASSNAME + ".byDevice";
    public static final String BY_STATES = CLASSNAME + ".byStates";

    // Unique, so there is at most one row per device and BY_DEVICE yields zero or one result.
    @Column(unique = true)
    private int deviceId;
    private CCStateEnum state;
    @Lob
    private String ccXml;
    private Long lastUpdatedTime;

    public int getDeviceId() { return deviceId; }
    public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
    public CCStateEnum getState() { return state; }
    public void setState(CCStateEnum state) { this.state = state; }
    public String getCcXml() { return ccXml; }
    public void setCcXml(String ccXml) { this.ccXml = ccXml; }
    public Long getLastUpdatedTime() { return lastUpdatedTime; }
    public void setLastUpdatedTime(Long lastUpdatedTime) { this.lastUpdatedTime = lastUpdatedTime; }
}
