/*
 * Holds one version of a script's raw data for a ScriptMO: version, create-or-modify time,
 * comments, the byte array, its size and MD5 text, plus a chunk sequence number and a bytes-read
 * count. Each field has a plain get/set pair. No method checks size or md5Value against
 * scriptData, or orders chunks, so callers must keep them consistent.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;
import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;

public class ScriptDataMO extends AbstractManagedObject implements Serializable {

    private ScriptMO scriptMO = null;
    private String version;
    private Timestamp createOrModifiedTime = null;
    private String comments = null;
    /**
     * The setter keeps the caller's array reference, so later writes to that array change this
     * object's data.
     */
    private byte[] scriptData;
    /**
     * Set on its own through setSize, with no link to scriptData.length; it stays 0 until set.
     */
    private long size = 0;
    private String md5Value = null;
    /**
     * Both counters start at 0 and change only when a caller sets them.
     */
    private int chunkSeqNumber = 0;
    private int dataRead = 0;

    public ScriptMO getScriptMO() {
        return scriptMO;
    }

    public void setScriptMO(ScriptMO scriptMO) {
        this.scriptMO = scriptMO;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Timestamp getCreateOrModifiedTime() {
        return createOrModifiedTime;
    }

    public void setCreateOrModifiedTime(Timestamp createOrModifiedTime) {
        this.createOrModifiedTime = createOrModifiedTime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public byte[] getScriptData() {
        return scriptData;
    }

    public void setScriptData(byte[] scriptData) {
        this.scriptData = scriptData;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5Value() {
        return md5Value;
    }

    public void setMd5Value(String md5Value) {
        this.md5Value = md5Value;
    }

    public int getChunkSeqNumber() {
        return chunkSeqNumber;
    }

    public void setChunkSeqNumber(int chunkSeqNumber) {
        this.chunkSeqNumber = chunkSeqNumber;
    }

    public int getDataRead() {
        return dataRead;
    }

    public void setDataRead(int dataRead) {
        this.dataRead = dataRead;
    }

    private String moid = null;

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }

}
