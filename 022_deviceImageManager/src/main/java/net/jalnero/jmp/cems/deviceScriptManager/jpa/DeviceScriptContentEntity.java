/*
 * Maps one chunk of one script version to the DeviceScriptContent table and declares the queries
 * that read and remove those chunks. A version is the set of rows that share scriptId and
 * scriptVersion. chunkSeqNumber orders them, and the reading queries sort by it, so readers see
 * chunks in sequence.
 */
package net.jalnero.jmp.cems.deviceScriptManager.jpa;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import net.jalnero.jmp.metadata.OptimisticEntity;

/**
 * One version of a script's contents: the text as imported, and (chunk by chunk, in sequence) its
 * base64 form, which is what is streamed to a device.
 */
@Entity
@Table(name = "DeviceScriptContent")
@NamedQueries({
        // Every query here filters on scriptId. The first two return all chunks of one version in
        // chunk order, either as whole rows or as ids only. DELETE_BY_SCRIPT removes every version
        // of a script at once; as a bulk statement it bypasses the persistence context, so
        // entities already loaded are not updated by it.
        @NamedQuery(name = DeviceScriptContentEntity.GET_BY_SCRIPT_VERSION, query = "SELECT c FROM DeviceScriptContentEntity c where c.scriptId = :scriptId and c.scriptVersion = :version order by c.chunkSeqNumber"),
        @NamedQuery(name = DeviceScriptContentEntity.GET_IDS_BY_SCRIPT_VERSION, query = "SELECT c.id FROM DeviceScriptContentEntity c where c.scriptId = :scriptId and c.scriptVersion = :version order by c.chunkSeqNumber"),
        @NamedQuery(name = DeviceScriptContentEntity.GET_VERSIONS, query = "SELECT distinct c.scriptVersion FROM DeviceScriptContentEntity c where c.scriptId = :scriptId order by c.scriptVersion"),
        @NamedQuery(name = DeviceScriptContentEntity.DELETE_BY_SCRIPT, query = "DELETE FROM DeviceScriptContentEntity c where c.scriptId = :scriptId") })
public class DeviceScriptContentEntity extends OptimisticEntity {

    private static final long serialVersionUID = 1L;
    // Query names are prefixed with the full class name because named queries share one namespace
    // across the persistence unit.
    public static final String CLASSNAME = "net.jalnero.jmp.cems.deviceScriptManager.jpa.DeviceScriptContentEntity";
    public static final String GET_BY_SCRIPT_VERSION = CLASSNAME + ".getByScriptVersion";
    public static final String GET_IDS_BY_SCRIPT_VERSION = CLASSNAME + ".getIdsByScriptVersion";
    public static final String GET_VERSIONS = CLASSNAME + ".getVersions";
    public static final String DELETE_BY_SCRIPT = CLASSNAME + ".deleteByScript";

    // The id of the owning ScriptEntity, held as a plain int rather than as a relation, so no join
    // or cascade links the two.
    private int scriptId;
    private String scriptVersion;
    // Position of this chunk within its version; rows are read back in ascending order of it.
    private int chunkSeqNumber;
    private Timestamp createOrModifiedTime;
    @Column(length = 2500)
    private String comments;
    private long size;
    private String md5Value;
    /** the contents as imported: held by the first chunk of the version */
    @Lob
    @Column(length = 16777215)
    private byte[] scriptData;
    // Declared with the same large-object column length as scriptData.
    @Lob
    @Column(length = 16777215)
    private byte[] encodedData;

    public int getScriptId() { return scriptId; }
    public void setScriptId(int scriptId) { this.scriptId = scriptId; }
    public String getScriptVersion() { return scriptVersion; }
    public void setScriptVersion(String scriptVersion) { this.scriptVersion = scriptVersion; }
    public int getChunkSeqNumber() { return chunkSeqNumber; }
    public void setChunkSeqNumber(int chunkSeqNumber) { this.chunkSeqNumber = chunkSeqNumber; }
    public Timestamp getCreateOrModifiedTime() { return createOrModifiedTime; }
    public void setCreateOrModifiedTime(Timestamp createOrModifiedTime) { this.createOrModifiedTime = createOrModifiedTime; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getMd5Value() { return md5Value; }
    public void setMd5Value(String md5Value) { this.md5Value = md5Value; }
    public byte[] getScriptData() { return scriptData; }
    public void setScriptData(byte[] scriptData) { this.scriptData = scriptData; }
    public byte[] getEncodedData() { return encodedData; }
    public void setEncodedData(byte[] encodedData) { this.encodedData = encodedData; }
}
