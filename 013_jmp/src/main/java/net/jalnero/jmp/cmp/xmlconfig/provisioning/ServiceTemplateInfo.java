/*
 * Holds a service template instance on top of XmlConfigInfo, keeping its state and definition ID
 * in the state and defID metadata entries. Both constructors set the state to enabled, and
 * getState falls back to enabled when the entry is missing.
 */
package net.jalnero.jmp.cmp.xmlconfig.provisioning;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cmp.xmlconfig.XmlConfigInfo;

/**
 * 
 * ServiceTemplateInfo
 * 
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class ServiceTemplateInfo extends XmlConfigInfo {

    public ServiceTemplateInfo() {
        setMetadata("state", "enabled");
    }

    public ServiceTemplateInfo(XmlConfigInfo xmlConfigInfo) {
        super(xmlConfigInfo);
        setMetadata("state", "enabled");
    }

    public void setState(String state) {
        // Null, empty or whitespace-only input is ignored, so the previous state stays.
        if (null != state && state.trim().length() > 0) {
            setMetadata("state", state);
        }
    }

    public String getState() {
        String result = getMetadata("state");
        if (null == result) {
            return "enabled";

        }
        return result;
    }

    public String getDefId() {
        return getMetadata("defID");
    }

    public void setDefId(String defId) {
        setMetadata("defID", defId);
    }
}
