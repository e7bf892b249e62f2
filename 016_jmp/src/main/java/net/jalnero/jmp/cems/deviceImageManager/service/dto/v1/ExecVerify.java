package net.jalnero.jmp.cems.deviceImageManager.service.dto.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

/**
 * Request body for the exec-verify method: the devices on which to check the image's MD5. The
 * device list has the same shape as in ExecStage.
 */
@XmlRootElement(name = "exec-verify")
@XmlAccessorType(XmlAccessType.FIELD)
public class ExecVerify {

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    /**
     * Required only in the schema; the field starts null, so a body without devices unmarshals
     * with devices still null.
     */
    @XmlElement(required = true)
    private ExecStage.Devices devices = null;

    public String getUri() {
        return this.uri;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    /**
     * Returns the held object itself, so changes made through it reach this request.
     */
    public ExecStage.Devices getDevices() {
        return devices;
    }

    public void setDevices(final ExecStage.Devices devices) {
        this.devices = devices;
    }
}
