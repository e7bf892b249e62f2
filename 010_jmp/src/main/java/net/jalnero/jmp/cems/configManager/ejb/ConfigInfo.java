/*
 * Carries the settings for one configuration push as a serializable bean: per-device configuration
 * text and opaque bytes keyed by integer device id, plus sync and diff flags, a commit tag, a
 * timeout, a space user and an EJB name. Both maps start null. The add methods create a HashMap on
 * first use, and the per-id getters return null when no map exists, so callers can fill entries
 * one at a time without setting a map first.
 */
package net.jalnero.jmp.cems.configManager.ejb;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfigInfo implements Serializable {

    private static final long serialVersionUID = 2121601940509416669L;

    /**
     * Device id to configuration text. It stays null until it is set or the first entry is added.
     */
    Map<Integer, String> configurationToPush;

    boolean syncAfterPush;

    CommitTag commitTag;
    boolean populateDiffConfiglet;

    // The default timeout is 10
    Long timeout = 10L;
    String verficationEJBName;

    // Opaque per-device data passed along with the push
    Map<Integer, byte[]> opaqueData;

    String spaceUser;

    public String getSpaceUser() {
        return spaceUser;
    }

    public void setSpaceUser(String spaceUser) {
        this.spaceUser = spaceUser;
    }

    public Map<Integer, byte[]> getOpaqueData() {
        return opaqueData;
    }

    public void setOpaqueData(Map<Integer, byte[]> opaqueData) {
        this.opaqueData = opaqueData;
    }

    /**
     * When a map was passed to setOpaqueData, the entry goes into that same map object. A second
     * add with the same id replaces the earlier bytes.
     */
    public void addToOpaqueData(Integer deviceId, byte[] data) {
        if (this.opaqueData == null) {
            this.opaqueData = new HashMap<>();
        }
        this.opaqueData.put(deviceId, data);
    }

    /**
     * Returns null both when no map exists and when the id has no entry, so callers can't tell the
     * two apart.
     */
    public byte[] getOpaqueData(Integer deviceId) {
        if (this.opaqueData != null) {
            return this.opaqueData.get(deviceId);
        }
        return null;
    }

    public Map<Integer, String> getConfigurationToPush() {
        return configurationToPush;
    }

    public void setConfigurationToPush(Map<Integer, String> configurationToPush) {
        this.configurationToPush = configurationToPush;
    }

    /**
     * Same lazy creation and replace-on-duplicate rule as addToOpaqueData, applied to the
     * configuration map.
     */
    public void addConfigurationToPush(Integer deviceId, String data) {
        if (this.configurationToPush == null) {
            this.configurationToPush = new HashMap<>();
        }
        this.configurationToPush.put(deviceId, data);
    }

    public String getConfigurationToPush(Integer deviceId) {
        if (this.configurationToPush != null) {
            return this.configurationToPush.get(deviceId);
        }
        return null;
    }

    public boolean isSyncAfterPush() {
        return syncAfterPush;
    }

    public void setSyncAfterPush(boolean syncAfterPush) {
        this.syncAfterPush = syncAfterPush;
    }

    public CommitTag getCommitTag() {
        return commitTag;
    }

    public void setCommitTag(CommitTag commitTag) {
        this.commitTag = commitTag;
    }

    public boolean isPopulateDiffConfiglet() {
        return populateDiffConfiglet;
    }

    public void setPopulateDiffConfiglet(boolean populateDiffConfiglet) {
        this.populateDiffConfiglet = populateDiffConfiglet;
    }

    public Long getTimeout() {
        return timeout;
    }

    /**
     * The field is boxed, so passing null here replaces the default of 10 and getTimeout then
     * returns null.
     */
    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    public String getVerficationEJBName() {
        return verficationEJBName;
    }

    public void setVerficationEJBName(String verficationEJBName) {
        this.verficationEJBName = verficationEJBName;
    }
}
