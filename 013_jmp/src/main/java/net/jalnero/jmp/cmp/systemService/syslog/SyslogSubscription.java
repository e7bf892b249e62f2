/*
 * JAXB-mapped request body for subscribing to syslog events, bound to the root element
 * get-syslog-events. Access type NONE means only fields marked @XmlElement are marshalled. The
 * client ID and queue URL stay out of the XML and are set in code.
 */
package net.jalnero.jmp.cmp.systemService.syslog;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a system messaging subscription.
 *
 */
@XmlRootElement(name = "get-syslog-events")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = { "devicesInfo", "patternInfo" })
public class SyslogSubscription implements Serializable {
	
	// Left out of XML, but not Java-transient, so it still travels with Java serialization.
	@XmlTransient
	private String clientId = null;
	
	@XmlTransient
	private String queueUrl = null;

	// Both elements are flagged required, and propOrder writes devices before text-patterns
	// whatever the field order.
	@XmlElement(name = "devices", required=true)
	private SyslogDevices devicesInfo = null;
	
	@XmlElement(name = "text-patterns", required=true)
	private SyslogTextPatterns patternInfo = null;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

    public String getQueueUrl() {
        return queueUrl;
    }

    public void setQueueUrl(String queueUrl) {
        this.queueUrl = queueUrl;
    }	

	public SyslogDevices getDevicesInfo() {
		return devicesInfo;
	}

	public void setDevicesInfo(SyslogDevices devicesInfo) {
		this.devicesInfo = devicesInfo;
	}

	public SyslogTextPatterns getPatternInfo() {
		return patternInfo;
	}

	public void setPatternInfo(SyslogTextPatterns pattern) {
		this.patternInfo = pattern;
	}
	

}
