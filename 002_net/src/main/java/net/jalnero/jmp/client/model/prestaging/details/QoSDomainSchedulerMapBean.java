/*
 * Holds one scheduler map row for a domain: class of service, transmit rate, queue priority,
 * buffer size, excess rate and excess priority, all as unparsed strings, plus a separate id.
 */
package net.jalnero.jmp.client.model.prestaging.details;

import java.io.Serializable;

public class QoSDomainSchedulerMapBean implements Serializable {

	protected String id;
	protected String cos;
	protected String transmitRate;
	protected String qPriority;
	protected String bufferSize;
	protected String excessRate;
	protected String excessPriority;

	public QoSDomainSchedulerMapBean() {
	}

	/**
	 * The id is not among the arguments, so it stays null until setId is called.
	 */
	public QoSDomainSchedulerMapBean(String cos, String transmitRate,
			String qPriority, String bufferSize, String excessRate,
			String excessPriority) {
		this.cos = cos;
		this.transmitRate = transmitRate;
		this.qPriority = qPriority;
		this.bufferSize = bufferSize;
		this.excessRate = excessRate;
		this.excessPriority = excessPriority;

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCos() {
		return cos;
	}

	public void setCos(String cos) {
		this.cos = cos;
	}

	public String getTransmitRate() {
		return transmitRate;
	}

	public void setTransmitRate(String transmitRate) {
		this.transmitRate = transmitRate;
	}

	/**
	 * The accessor names use QPriority while the field is qPriority; JavaBeans introspection keeps
	 * both leading capitals and reports a property named QPriority.
	 */
	public String getQPriority() {
		return qPriority;
	}

	public void setQPriority(String priority) {
		qPriority = priority;
	}

	public String getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(String bufferSize) {
		this.bufferSize = bufferSize;
	}

	public String getExcessRate() {
		return excessRate;
	}

	public void setExcessRate(String excessRate) {
		this.excessRate = excessRate;
	}

	public String getExcessPriority() {
		return excessPriority;
	}

	public void setExcessPriority(String excessPriority) {
		this.excessPriority = excessPriority;
	}

}
