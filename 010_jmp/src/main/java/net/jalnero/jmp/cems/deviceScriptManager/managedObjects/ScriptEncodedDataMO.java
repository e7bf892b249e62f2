/*
 * Holds one version of a script's encoded bytes for a ScriptMO, with a version string, a chunk
 * sequence number, a bytes-read count and a moid. Each field has a plain get/set pair, and no
 * method encodes, decodes or checks the byte array.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

public class ScriptEncodedDataMO extends AbstractManagedObject implements
                Serializable {

    private ScriptMO scriptMO = null;
    private String version;
    /**
     * The setter keeps the caller's array reference, so later writes to that array show through
     * the getter.
     */
    private byte[] scriptEncodedData;
    /**
     * Both counters start at 0 and change only through their setters; nothing here keeps them
     * consistent with the byte array.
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

    public byte[] getScriptEncodedData() {
        return scriptEncodedData;
    }

    public void setScriptEncodedData(byte[] scriptEncodedData) {
        this.scriptEncodedData = scriptEncodedData;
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
