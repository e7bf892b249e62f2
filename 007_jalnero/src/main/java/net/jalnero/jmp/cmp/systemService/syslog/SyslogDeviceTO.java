package net.jalnero.jmp.cmp.systemService.syslog;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A device whose system log messages are subscribed to: the device name (from XML) and, once
 * subscribed, the job that set the subscription up on the device and its status.
 */
@XmlRootElement(name = "device")
@XmlAccessorType(XmlAccessType.NONE)
public class SyslogDeviceTO implements Serializable {

	public static final String STATUS_FAILED = "FAILED";
	public static final String STATUS_IN_PROGRESS = "IN_PROGRESS";
	public static final String STATUS_COMPLETED_SUCCESS = "COMPLETED_SUCCESS";

	@XmlElement(name = "name")
	private String deviceName;

	/**
	 * href comes from an XML attribute of the device element, while the name comes from a child
	 * element.
	 */
	@XmlAttribute(name = "href")
	private String href;

	/**
	 * Under XmlAccessType.NONE, jobInstanceId and jobStatus have no XML annotation and so are
	 * never read from or written to XML. They change only through the setters, and jobInstanceId
	 * is 0 until set.
	 */
	private int jobInstanceId;

	private String jobStatus;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public int getJobInstanceId() {
		return jobInstanceId;
	}

	public void setJobInstanceId(int jobInstanceId) {
		this.jobInstanceId = jobInstanceId;
	}

	public String getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}
}
