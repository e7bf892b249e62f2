/*
 * Device settings for XML, each a field with a default, so a new object already holds a full set
 * of values: auto login off, auto resync on with a wait of 20, device-initiated connection on,
 * support-ww off, ssh port 22 and polling time 900. Flags are kept as the strings true or false
 * rather than booleans, so any string a setter receives is written out as is.
 */
package net.jalnero.jmp.cmp.applicationMgr.service.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "device")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"uri", "autoLogInToDevices", "deviceAutoResync", "deviceAutoResyncWaitTime", "initiatesConnection", "supportWW", "sshPortForDevice", "pollingTime"})
public class JSDevice {

    @XmlAttribute(name = "uri")
    @HATEOAS(uri = "")
    private String uri;

    // This is a String rather than a Boolean, so values other than true and false are not refused
    // here.
    @XmlElement(name = "auto-log-in-to-devices")
    private String autoLogInToDevices = "false";

    @XmlElement(name = "auto-resync")
    private String deviceAutoResync = "true";

    // This is an Integer, so a setter can store null, and the element is then left out of the XML.
    @XmlElement(name = "auto-resync-waiting-time")
    private Integer deviceAutoResyncWaitTime= 20;

    @XmlElement(name = "initiates-connection")
    private String initiatesConnection = "true";

    @XmlElement(name = "support-ww")
    private String supportWW = "false";

    // The setter does no range check, so any Integer, including 0 or a negative number, is kept.
    @XmlElement(name = "ssh-port")
    private Integer sshPortForDevice = 22;

    @XmlElement(name = "polling-time")
    private Integer pollingTime = 900;

    public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getAutoLogInToDevices() {
        return autoLogInToDevices;
    }

    public void setAutoLogInToDevices(String autoLogInToDevices) {
        this.autoLogInToDevices = autoLogInToDevices;
    }

    public String getDeviceAutoResync() {
        return deviceAutoResync;
    }

    public void setDeviceAutoResync(String deviceAutoResync) {
        this.deviceAutoResync = deviceAutoResync;
    }

    public Integer getDeviceAutoResyncWaitTime() {
        return deviceAutoResyncWaitTime;
    }

    public void setDeviceAutoResyncWaitTime(Integer deviceAutoResyncWaitTime) {
        this.deviceAutoResyncWaitTime = deviceAutoResyncWaitTime;
    }

    public String getInitiatesConnection() {
        return initiatesConnection;
    }

    public void setInitiatesConnection(String initiatesConnection) {
        this.initiatesConnection = initiatesConnection;
    }

    public String getSupportWW() {
        return supportWW;
    }

    public void setSupportWW(String supportWW) {
        this.supportWW = supportWW;
    }

    public Integer getSshPortForDevice() {
        return sshPortForDevice;
    }

    public void setSshPortForDevice(Integer sshPortForDevice) {
        this.sshPortForDevice = sshPortForDevice;
    }

    public Integer getPollingTime() {
        return pollingTime;
    }

    public void setPollingTime(Integer pollingTime) {
        this.pollingTime = pollingTime;
    }
}
