/*
 * Wraps a list of SyslogDeviceFamily entries as the JAXB element <device-families>, with one
 * <device-family> child per entry. Access type NONE binds only the annotated field, so the getter
 * and setter are not mapped themselves.
 */
package net.jalnero.jmp.cmp.systemService.syslog;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="device-families")
@XmlAccessorType(XmlAccessType.NONE)
public class SyslogDeviceFamilies implements Serializable{
    @XmlElement(name="device-family")
    private List<SyslogDeviceFamily> devicefamily = null;

    public List<SyslogDeviceFamily> getDeviceFamily() {
        return devicefamily;
    }
    public void setDeviceFamily(List<SyslogDeviceFamily> devicefamily) {
        this.devicefamily = devicefamily;
    }
}
