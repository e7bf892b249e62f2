/*
 * Describes a scheduler as the XML element schedular, holding transmit, excess, shaping and buffer
 * settings plus a wrapped list of drop profile maps, on top of JSCommonResourceInfo. Under FIELD
 * access JAXB binds each private field directly, with element names taken from the field names.
 * Each setter only stores its value. Nothing here checks ranges or ties a type field to the value
 * fields next to it.
 */
package net.jalnero.jmp.cems.inventoryManager.service.dto.v1;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.interceptors.hateoas.HATEOAS;

@XmlRootElement(name = "schedular")
@XmlAccessorType(XmlAccessType.FIELD)
public class JSScheduler extends JSCommonResourceInfo {
	/**
	 * Written as the attribute uri and marked by the HATEOAS annotation with an empty uri value.
	 */
	@XmlAttribute(name = "uri")
	@HATEOAS(uri = "")
	private String uri;

	/**
	 * Stored beside transmitRateValue and transmitRatePercent. The class does not use this type to
	 * pick between them, so both numbers are written whatever it holds.
	 */
	@XmlElement(required = false)
	private String transmitRateType;

	/**
	 * The long and int primitives default to 0 and are always written, so an unset rate cannot be
	 * told apart from a real 0 in the XML.
	 */
	@XmlElement(required = false)
	private long transmitRateValue;

	@XmlElement(required = false)
	private int transmitRatePercent;

	@XmlElement(required = false)
	private String transmitRateEnforceType;

	@XmlElement(required = false)
	private int excessRatePercent;

	@XmlElement(required = false)
	private String shapingRateType;

	/**
	 * As with the transmit rate, a long shapingRate and an int shapingRatePercent both travel next
	 * to their type string.
	 */
	@XmlElement(required = false)
	private long shapingRate;

	@XmlElement(required = false)
	private int shapingRatePercent;

	@XmlElement(required = false)
	private String bufferSizeType;

	/**
	 * Two buffer-size numbers sit beside bufferSizeType, and both are written, each as 0 if never
	 * set.
	 */
	@XmlElement(required = false)
	private int bufferSizePercent;

	@XmlElement(required = false)
	private int bufferSizeTemporal;

	/**
	 * A boolean, so it reads false when never set, and its getter uses the is prefix.
	 */
	@XmlElement(required = false)
	private boolean bufferSizeEnforceExact;

	/**
	 * Priorities are free strings, and this class enforces no set of allowed values.
	 */
	@XmlElement(required = false)
	private String priority;

	@XmlElement(required = false)
	private String excessPriority;

	/**
	 * Drop profile maps nest under schedulerDropProfileMaps, one schedulerDropProfileMap element
	 * each, and a null collection drops the wrapper.
	 */
	@XmlElementWrapper(name = "schedulerDropProfileMaps")
	@XmlElement(name = "schedulerDropProfileMap", required = false)
	private Collection<JSSchedulerDropProfileMap> schedulerDropProfileMaps;

	public JSScheduler() {
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return this.uri;
	}

	public String getTransmitRateType() {
		return transmitRateType;
	}

	public void setTransmitRateType(String transmitRateType) {
		this.transmitRateType = transmitRateType;
	}

	public long getTransmitRateValue() {
		return transmitRateValue;
	}

	public void setTransmitRateValue(long transmitRateValue) {
		this.transmitRateValue = transmitRateValue;
	}

	public int getTransmitRatePercent() {
		return transmitRatePercent;
	}

	public void setTransmitRatePercent(int transmitRatePercent) {
		this.transmitRatePercent = transmitRatePercent;
	}

	public String getTransmitRateEnforceType() {
		return transmitRateEnforceType;
	}

	public void setTransmitRateEnforceType(String transmitRateEnforceType) {
		this.transmitRateEnforceType = transmitRateEnforceType;
	}

	public int getExcessRatePercent() {
		return excessRatePercent;
	}

	public void setExcessRatePercent(int excessRatePercent) {
		this.excessRatePercent = excessRatePercent;
	}

	public String getShapingRateType() {
		return shapingRateType;
	}

	public void setShapingRateType(String shapingRateType) {
		this.shapingRateType = shapingRateType;
	}

	public long getShapingRate() {
		return shapingRate;
	}

	public void setShapingRate(long shapingRate) {
		this.shapingRate = shapingRate;
	}

	public int getShapingRatePercent() {
		return shapingRatePercent;
	}

	public void setShapingRatePercent(int shapingRatePercent) {
		this.shapingRatePercent = shapingRatePercent;
	}

	public String getBufferSizeType() {
		return bufferSizeType;
	}

	public void setBufferSizeType(String bufferSizeType) {
		this.bufferSizeType = bufferSizeType;
	}

	public int getBufferSizePercent() {
		return bufferSizePercent;
	}

	public void setBufferSizePercent(int bufferSizePercent) {
		this.bufferSizePercent = bufferSizePercent;
	}

	public int getBufferSizeTemporal() {
		return bufferSizeTemporal;
	}

	public void setBufferSizeTemporal(int bufferSizeTemporal) {
		this.bufferSizeTemporal = bufferSizeTemporal;
	}

	public boolean isBufferSizeEnforceExact() {
		return bufferSizeEnforceExact;
	}

	public void setBufferSizeEnforceExact(boolean bufferSizeEnforceExact) {
		this.bufferSizeEnforceExact = bufferSizeEnforceExact;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getExcessPriority() {
		return excessPriority;
	}

	public void setExcessPriority(String excessPriority) {
		this.excessPriority = excessPriority;
	}

	public Collection<JSSchedulerDropProfileMap> getSchedulerDropProfileMaps() {
		return schedulerDropProfileMaps;
	}

	public void setSchedulerDropProfileMaps(
			Collection<JSSchedulerDropProfileMap> schedulerDropProfileMaps) {
		this.schedulerDropProfileMaps = schedulerDropProfileMaps;
	}
}
