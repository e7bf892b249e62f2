/*
 * Maps a named script bundle to the ScriptBundle table, with its description, creator, creation
 * and last-update times. It declares queries to list every bundle or to delete one by id.
 */
package net.jalnero.jmp.cems.deviceScriptManager.jpa;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/** A script bundle: scripts run in sequence with their parameters; the scripts are ScriptBundleIncludedScriptEntity rows. */
@Entity
@ManagedObject("net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptBundleMO")
@Table(name = "ScriptBundle")
@NamedQueries({
        // A bulk delete that removes only the bundle row. The ScriptBundleIncludedScriptEntity
        // rows keyed by its id are removed by that entity's DELETE_BY_BUNDLE, and neither
        // statement refreshes loaded entities.
        @NamedQuery(name = ScriptBundleEntity.DELETE_BY_ID, query = "DELETE FROM ScriptBundleEntity x where x.id = :id"),
        @NamedQuery(name = ScriptBundleEntity.GET_ALL, query = "SELECT b FROM ScriptBundleEntity b") })
public class ScriptBundleEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    public static final String CLASSNAME = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptBundleEntity";
    public static final String GET_ALL = CLASSNAME + ".getAll";
    public static final String DELETE_BY_ID = CLASSNAME + ".deleteById";

    // Unique in the schema, so storing a second bundle under an existing name fails at the
    // database.
    @Column(unique = true)
    private String bundleName;
    @Column(length = 2500)
    private String bundleDescription;
    private String createdBy;
    private Timestamp createTime;
    private Timestamp lastUpdateTime;

    public String getBundleName() { return bundleName; }
    public void setBundleName(String bundleName) { this.bundleName = bundleName; }
    public String getBundleDescription() { return bundleDescription; }
    public void setBundleDescription(String bundleDescription) { this.bundleDescription = bundleDescription; }
    public String getCreatedBy() { return createdBy; }
    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
    public Timestamp getCreateTime() { return createTime; }
    public void setCreateTime(Timestamp createTime) { this.createTime = createTime; }
    public Timestamp getLastUpdateTime() { return lastUpdateTime; }
    public void setLastUpdateTime(Timestamp lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
}
