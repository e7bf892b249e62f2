/*
 * Carries one stored version of a configuration file: a link back to its parent ConfigFileMO, a
 * version string, a timestamp, comments, the raw bytes, a size, an MD5 string, two integer
 * counters and an MOID. Every method only reads or writes one field. Nothing here computes size or
 * md5Value from the bytes or checks them against each other, so whoever fills the object must keep
 * them consistent.
 */
package net.jalnero.jmp.cems.configFileManager.managedObjects;

import java.io.Serializable;
import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;

public class ConfigFileContentMO extends AbstractManagedObject implements Serializable
{
    private ConfigFileMO configFileMO = null;
    private String version;
    private Timestamp createOrModifiedTime = null;

    private String comments = null;
    /**
     * Held by reference: the getter returns the same array the setter stored, so later changes to
     * that array by a caller show up in this object.
     */
    private byte[] configFileContent;

    private long size = 0;
    private String md5Value = null;

    /**
     * Starts at 0, as does chunkSeqNumber below; both change only through their setters.
     */
    private int dataRead = 0;

    private int chunkSeqNumber = 0;

    public ConfigFileMO getConfigFileMO()
    {
        return configFileMO;
    }

    public void setConfigFileMO(ConfigFileMO fileMO)
    {
        this.configFileMO = fileMO;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public Timestamp getCreateOrModifiedTime()
    {
        return createOrModifiedTime;
    }

    public void setCreateOrModifiedTime(Timestamp createOrModifiedTime)
    {
        this.createOrModifiedTime = createOrModifiedTime;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public byte[] getConfigFileContent()
    {
        return configFileContent;
    }

    public void setConfigFileContent(byte[] content)
    {
        this.configFileContent = content;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public String getMd5Value()
    {
        return md5Value;
    }

    public void setMd5Value(String md5Value)
    {
        this.md5Value = md5Value;
    }

    public int getDataRead()
    {
        return dataRead;
    }

    public void setDataRead(int dataRead)
    {
        this.dataRead = dataRead;
    }

    public int getChunkSeqNumber() {
        return chunkSeqNumber;
    }

    public void setChunkSeqNumber(int chunkSeqNumber) {
        this.chunkSeqNumber = chunkSeqNumber;
    }

    private String moid=null;
    public String getMOID() {
        return moid;
    }
    public void setMOID(String moid) {
        this.moid=moid;
    }
}
