/*
 * Carries a software name and an action as the required swName and action elements of an
 * exec-install request.
 */
package net.jalnero.jmp.cmp.applicationMgr.service.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

// Wrapper object for software upload configuration
@XmlRootElement(name = "exec-install")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSSoftwareUploadConfig {

    /**
     * required=true only shapes the schema; a missing element still unmarshals and leaves the
     * field null.
     */
    @XmlElement(required = true)
    private String swName;
    @XmlElement(required = true)
    private String action;

    public String getSwName() {
        return swName;
    }
    public void setSwName(String swName) {
        this.swName = swName;
    }
    public String getAction() {
        return action;
    }
    public void setAction(String action) {
        this.action = action;
    }

}
