/*
 * Holds one NTP server entry as a plain bean; key and version are Strings with no checks, and
 * preference defaults to false.
 */
package net.jalnero.jmp.cdcm.templateManager.ui.model.timesettings;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * One NTP server of the time settings, with its key, version and preference.
 */
public class TimeSettingsNTPServerTO extends AbstractManagedObject {

    private String hostName;
    private String key;
    private String version;
    private boolean preference;
    private String moid;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The boolean getter is named getPreference rather than isPreference; introspection accepts
     * either form for a primitive boolean, so the property is still preference.
     */
    public boolean getPreference() {
        return preference;
    }

    public void setPreference(boolean preference) {
        this.preference = preference;
    }

    public String getMOID() {
        return moid;
    }

    public void setMOID(String moid) {
        this.moid = moid;
    }
}
