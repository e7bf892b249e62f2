/*
 * A DeviceDO that also holds an int template version, 0 until set, with a fixed serialization
 * version id.
 */
package net.jalnero.jmp.cmp.deviceManager;

import java.io.Serializable;

public class DeviceTemplateDO extends DeviceDO implements Serializable {

    private static final long serialVersionUID = -8409666048003290968L;
    private int templateVer;

    public int getTemplateVer() {
        return templateVer;
    }

    public void setTemplateVer(int templateVer) {
        this.templateVer = templateVer;
    }
}
