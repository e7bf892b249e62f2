/*
 * Describes one script inside a bundle by name, display name, version and sequence. Its toString
 * gives the per-script text that ScriptBundleMO.getAuditDetail joins into its audit string.
 */
package net.jalnero.jmp.cems.deviceScriptManager.managedObjects;

import java.io.Serializable;

public class ScriptBundleUIMO implements Serializable {

    private String scriptName;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or write it
     * without the accessors.
     */
    int sequence;
    private String scriptDisplayName;
    private String scriptVersion;

    public String getScriptName() {
        return scriptName;
    }

    public void setScriptName(String scriptName) {
        this.scriptName = scriptName;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getScriptDisplayName() {
        return scriptDisplayName;
    }

    public void setScriptDisplayName(String scriptDisplayName) {
        this.scriptDisplayName = scriptDisplayName;
    }

    public String getScriptVersion() {
        return scriptVersion;
    }

    public void setScriptVersion(String scriptVersion) {
        this.scriptVersion = scriptVersion;
    }

    /**
     * Uses only the name and version, joined by three spaces, for example "Script Name : s
     * Selected Version : 2"; display name and sequence are left out.
     */
    @Override
    public String toString() {
        return "Script Name : " + scriptName + "   Selected Version : "
                 + scriptVersion;
    }
}
