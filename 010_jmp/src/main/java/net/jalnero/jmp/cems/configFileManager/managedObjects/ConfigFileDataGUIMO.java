/*
 * Gathers what one configuration file view needs into a single object: file and device names,
 * latest revision, a revision list, content as both text and bytes, comments, an image name, a
 * creation time and two identifiers. All methods are one-field getters and setters with no
 * derivation or validation, and the object is both Serializable and an AbstractManagedObject.
 */
package net.jalnero.jmp.cems.configFileManager.managedObjects;

import java.io.Serializable;
import java.sql.Timestamp;

import net.jalnero.jmp.AbstractManagedObject;

public class ConfigFileDataGUIMO extends AbstractManagedObject implements Serializable {
    private String configFileName = null;
    private String deviceName = null;
    private String latestRevision = null;
    /**
     * A single String rather than a collection, so any splitting into separate revisions is left
     * to the code that reads it.
     */
    private String revisionList = null;
    /**
     * The text form here and the byte array below are independent fields; setting one does not
     * update the other.
     */
    private String configFileContents = null;
    private byte[] configFileData;
    private String comments = null;
    /**
     * Kept apart from moid further down: getConfigFileMOID and getMOID read different fields,
     * which may hold different values.
     */
    private String configFileMOID = null;
    private String imageName = null;

    private Timestamp createTime = null;

    public String getConfigFileName() {
        return configFileName;
    }

    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getLatestRevision() {
        return latestRevision;
    }

    public void setLatestRevision(String latestRevision) {
        this.latestRevision = latestRevision;
    }

    public String getConfigFileContents()
    {
        return configFileContents;
    }

    public void setConfigFileContents(String configFileContents)
    {
        this.configFileContents = configFileContents;
    }

    public String getRevisionList()
    {
        return revisionList;
    }

    public void setRevisionList(String revisionList)
    {
        this.revisionList = revisionList;
    }

    public byte[] getConfigFileData()
    {
        return configFileData;
    }

    public void setConfigFileData(byte[] configFileData)
    {
        this.configFileData = configFileData;
    }

    public String getConfigFileMOID()
    {
        return configFileMOID;
    }

    public void setConfigFileMOID(String configFileMOID)
    {
        this.configFileMOID = configFileMOID;
    }

    public String getComments()
    {
        return comments;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public Timestamp getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime)
    {
        this.createTime = createTime;
    }

    public String getImageName()
    {
        return imageName;
    }

    public void setImageName(String imageName)
    {
        this.imageName = imageName;
    }

    /**
     * Declared after the other accessors but, like every other object field here, it starts null
     * and changes only through setMOID.
     */
    private String moid;

    public String getMOID()
    {
        return moid;
    }

    public void setMOID(String moid)
    {
        this.moid = moid;
    }

}
