/*
 * JAXB element <device-family> holding a family name in a <name> child and a pattern in a
 * <text-pattern> child. Access type NONE binds only the two annotated fields, and both stay null
 * until they are set or read from XML.
 */
package net.jalnero.jmp.cmp.systemService.syslog;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="device-family")
@XmlAccessorType(XmlAccessType.NONE)
public class SyslogDeviceFamily implements Serializable {
    @XmlElement
    private String name = null;
    public String getName() {
        return name;
    }
    public void setName(String n) {
        this.name = n;
    }
    
    @XmlElement(name="text-pattern")
    private String textPattern = null;
    public String getTextPattern() {
        return textPattern;
    }
    public void setTextPattern(String t) {
        this.textPattern = t;
    }
    
    
}
