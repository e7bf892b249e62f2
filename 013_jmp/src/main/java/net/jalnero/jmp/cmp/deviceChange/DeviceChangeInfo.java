/*
 * Carries one schema's name, version, and before and after XML for a device change, all set only
 * by the constructor, together with a key built on demand from name and version.
 */
package net.jalnero.jmp.cmp.deviceChange;

import java.io.Serializable;

public class DeviceChangeInfo implements Serializable {
    private String schemaName;
    private String schemaVersion;
    private String beforeXml;
    private String afterXml;
    private String schemaKey;

    public DeviceChangeInfo(String schemaName, String schemaVersion, String beforeXml, String afterXml) {
        this.schemaName = schemaName;
        this.schemaVersion = schemaVersion;
        this.beforeXml = beforeXml;
        this.afterXml = afterXml;
    }

    /**
     * Builds and caches name:version on the first call; for example, configuration and 1.2 give
     * configuration:1.2. A null version gives just the name, and a null name appears as null. The
     * cache stays valid because no field changes after construction.
     */
    public String getSchemaKey() {
        if (schemaKey == null) {
           StringBuffer buf = new StringBuffer();
           buf.append(schemaName);
           if (schemaVersion != null) {
               buf.append(':').append(schemaVersion);
           }
           schemaKey = buf.toString();
        }
        return schemaKey;
    }
    
    public String getSchemaName() {
        return schemaName;
    }

    public String getSchemaVersion() {
        return schemaVersion;
    }

    public String getBeforeXml() {
        return beforeXml;
    }

    public String getAfterXml() {
        return afterXml;
    }
    
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(schemaName).append("\n[").append(schemaVersion).append("]\n")
           .append("beforeXml:\n").append(beforeXml)  
           .append("afterXml:\n").append(afterXml);
        return buf.toString();
    }
}
