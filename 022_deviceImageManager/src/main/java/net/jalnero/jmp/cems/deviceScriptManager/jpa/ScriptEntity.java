/*
 * Maps a device script's repository record to the DeviceScript table. It holds the unique name,
 * type and format, latest version and checksum, size, encoding status, timestamps, descriptive
 * text and two flags. The named queries list scripts and filter them by name pattern, id set or
 * promotable flag. They also look one up by exact name, delete one by id and count scripts per
 * type. Content rows for each version point back to this record only through its integer id.
 */
package net.jalnero.jmp.cems.deviceScriptManager.jpa;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptFormat;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptImportStatus;
import net.jalnero.jmp.cems.deviceScriptManager.utils.ScriptType;
import net.jalnero.jmp.metadata.ManagedObject;
import net.jalnero.jmp.metadata.OptimisticEntity;

/** A device script in the repository; its contents per version are in DeviceScriptContentEntity. */
@Entity
@ManagedObject("net.jalnero.jmp.cems.deviceScriptManager.managedObjects.ScriptMO")
@Table(name = "DeviceScript")
@NamedQueries({
        @NamedQuery(name = ScriptEntity.DELETE_BY_ID, query = "DELETE FROM ScriptEntity x where x.id = :id"),
        @NamedQuery(name = ScriptEntity.GET_ALL, query = "SELECT s FROM ScriptEntity s"),
        @NamedQuery(name = ScriptEntity.GET_ALL_KEYWORD, query = "SELECT s FROM ScriptEntity s where s.scriptName like :keyword"),
        @NamedQuery(name = ScriptEntity.GET_BY_NAME, query = "SELECT s FROM ScriptEntity s where s.scriptName = :name"),
        @NamedQuery(name = ScriptEntity.GET_BY_IDS, query = "SELECT s FROM ScriptEntity s where s.id in (:ids)"),
        @NamedQuery(name = ScriptEntity.GET_PROMOTED, query = "SELECT s FROM ScriptEntity s where s.promotable = :promotable"),
        @NamedQuery(name = ScriptEntity.COUNT_BY_TYPE, query = "SELECT s.type, count(s.id) FROM ScriptEntity s group by s.type") })
public class ScriptEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    public static final String CLASSNAME = "net.jalnero.jmp.cems.deviceScriptManager.jpa.ScriptEntity";
    public static final String GET_ALL = CLASSNAME + ".getAll";
    // Built from GET_ALL plus a suffix, so it stays distinct from GET_ALL while sharing its
    // prefix.
    public static final String GET_ALL_KEYWORD = GET_ALL + "_keyword";
    public static final String DELETE_BY_ID = CLASSNAME + ".deleteById";
    public static final String GET_BY_NAME = CLASSNAME + ".getByName";
    public static final String GET_BY_IDS = CLASSNAME + ".getByIds";
    public static final String GET_PROMOTED = CLASSNAME + ".getPromoted";
    public static final String COUNT_BY_TYPE = CLASSNAME + ".countByType";

    // Unique in the schema, so a second script stored under an existing name fails at the
    // database.
    @Column(unique = true)
    private String scriptName;
    // Type, format and encodeCompletionStatus are stored as constant names, so renaming a constant
    // leaves existing values unreadable.
    @Enumerated(EnumType.STRING)
    private ScriptType type;
    @Enumerated(EnumType.STRING)
    private ScriptFormat format;
    private String latestVersion;
    private String latestMD5;
    private Timestamp createTime;
    private Timestamp lastUpdateTime;
    // Holds up to 2500 characters, as does description.
    @Column(length = 2500)
    private String comments;
    private long scriptSize;
    @Enumerated(EnumType.STRING)
    private ScriptImportStatus encodeCompletionStatus;
    private String context;
    private String scriptDisplayName;
    @Column(length = 2500)
    private String description;
    private String executionType;
    // Primitives, so local and promotable are false until set.
    private boolean local;
    private boolean promotable;

    public String getScriptName() { return scriptName; }
    public void setScriptName(String scriptName) { this.scriptName = scriptName; }
    public ScriptType getType() { return type; }
    public void setType(ScriptType type) { this.type = type; }
    public ScriptFormat getFormat() { return format; }
    public void setFormat(ScriptFormat format) { this.format = format; }
    public String getLatestVersion() { return latestVersion; }
    public void setLatestVersion(String latestVersion) { this.latestVersion = latestVersion; }
    public String getLatestMD5() { return latestMD5; }
    public void setLatestMD5(String latestMD5) { this.latestMD5 = latestMD5; }
    public Timestamp getCreateTime() { return createTime; }
    public void setCreateTime(Timestamp createTime) { this.createTime = createTime; }
    public Timestamp getLastUpdateTime() { return lastUpdateTime; }
    public void setLastUpdateTime(Timestamp lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public long getScriptSize() { return scriptSize; }
    public void setScriptSize(long scriptSize) { this.scriptSize = scriptSize; }
    public ScriptImportStatus getEncodeCompletionStatus() { return encodeCompletionStatus; }
    public void setEncodeCompletionStatus(ScriptImportStatus encodeCompletionStatus) { this.encodeCompletionStatus = encodeCompletionStatus; }
    public String getContext() { return context; }
    public void setContext(String context) { this.context = context; }
    public String getScriptDisplayName() { return scriptDisplayName; }
    public void setScriptDisplayName(String scriptDisplayName) { this.scriptDisplayName = scriptDisplayName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getExecutionType() { return executionType; }
    public void setExecutionType(String executionType) { this.executionType = executionType; }
    public boolean isLocal() { return local; }
    public void setLocal(boolean local) { this.local = local; }
    public boolean isPromotable() { return promotable; }
    public void setPromotable(boolean promotable) { this.promotable = promotable; }
}
