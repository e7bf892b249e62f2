/*
 * One module entry of the notification metadata, marshalled as a module element with name and
 * change-request-id attributes.
 */
package net.jalnero.jmp.cmp.deviceChange;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;

public class NotificationMetadataDetail implements Serializable {
    private String moduleName;
    private int crId;
    /**
     * Needed for JAXB unmarshalling; it leaves moduleName null and crId at 0.
     */
    public NotificationMetadataDetail() {}
    public NotificationMetadataDetail(String moduleName, int crId) {
        super();
        this.moduleName = moduleName;
        this.crId = crId;
    }
   
    @XmlAttribute(name="name")
    public String getModuleName() {
        return moduleName;
    }
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
    @XmlAttribute(name="change-request-id")
    public int getCrId() {
        return crId;
    }
    public void setCrId(int crId) {
        this.crId = crId;
    }

}
