/*
 * Holds one scheduler's settings as a mutable bean on top of CommonResourceInfo: transmit rate,
 * excess rate percent, shaping rate, buffer size, priority, excess priority, and a collection of
 * SchedulerDropProfileMap entries. Each setter stores its argument unchanged and each getter
 * returns it, so this class applies no checks, defaults or cross-field rules. Each setting pairs a
 * type enum with one or more value fields, and changing the type leaves the other value fields as
 * they were.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.Collection;

public class Scheduler extends CommonResourceInfo {


	/**
	 * Enums
	 */
	public enum TransmitRateTypeEnum {
		/**
		 * Constant order sets ordinal() and compareTo() for every enum here, so inserting or
		 * reordering constants changes those results; renaming changes name() and what valueOf()
		 * accepts.
		 */
		RATE,
		PERCENT,
		REMAINDER;
	}
	
	public enum TransmitRateEnforceTypeEnum {
		EXACT,
		RATE_LIMIT;
	}
	
	public enum ShapingRateTypeEnum {
		RATE,
		PERCENT;
	}
	
	
	public enum BufferSizeTypeEnum {
		PERCENT,
		REMAINDER,
		TEMPORAL;
	}
	
	
	/**
	 * STRICT_HIGH is declared last, so its ordinal is 4 and it sorts above HIGH;
	 * ExcessPriorityEnum has no such constant, so ExcessPriorityEnum.valueOf("STRICT_HIGH") throws
	 * IllegalArgumentException.
	 */
	public enum PriorityEnum {
		LOW,
		MEDIUM_LOW,
		MEDIUM_HIGH,
		HIGH,
		STRICT_HIGH;
	}
	
	public enum ExcessPriorityEnum {
		LOW,
		MEDIUM_LOW,
		MEDIUM_HIGH,
		HIGH;
	}
	/**
	 * Until set, enum fields are null and numeric fields are 0, so a new Scheduler has no type and
	 * zero rates.
	 */
	private TransmitRateTypeEnum transmitRateType;
	/**
	 * Rate values here are long, unlike the int rates in TrafficControlProfile; 3,000,000,000 fits
	 * here but is above the int limit of 2,147,483,647.
	 */
	private long transmitRateValue;
	/**
	 * Percent fields are plain ints with no range check, so 150 or -5 is stored as given.
	 */
	private int transmitRatePercent;
	private TransmitRateEnforceTypeEnum transmitRateEnforceType;
	private int excessRatePercent;
	private ShapingRateTypeEnum shapingRateType;
	private long shapingRate;
	private int shapingRatePercent;
	private BufferSizeTypeEnum bufferSizeType;
	private int bufferSizePercent;
	private int bufferSizeTemporal;
	private boolean bufferSizeEnforceExact;
	private PriorityEnum priority;
	private ExcessPriorityEnum excessPriority;
	
	/**
	 * Holds the reference the setter received, which may be null; it is not copied, so later
	 * changes to that collection show through the getter.
	 */
	private Collection<SchedulerDropProfileMap> schedulerDropProfileMaps;



	public TransmitRateTypeEnum getTransmitRateType() {
		return transmitRateType;
	}

	public void setTransmitRateType(TransmitRateTypeEnum transmitRateType) {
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

	public TransmitRateEnforceTypeEnum getTransmitRateEnforceType() {
		return transmitRateEnforceType;
	}

	public void setTransmitRateEnforceType(
			TransmitRateEnforceTypeEnum transmitRateEnforceType) {
		this.transmitRateEnforceType = transmitRateEnforceType;
	}

	public int getExcessRatePercent() {
		return excessRatePercent;
	}

	public void setExcessRatePercent(int excessRatePercent) {
		this.excessRatePercent = excessRatePercent;
	}

	public ShapingRateTypeEnum getShapingRateType() {
		return shapingRateType;
	}

	public void setShapingRateType(ShapingRateTypeEnum shapingRateType) {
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

	public BufferSizeTypeEnum getBufferSizeType() {
		return bufferSizeType;
	}

	public void setBufferSizeType(BufferSizeTypeEnum bufferSizeType) {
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

	public boolean getBufferSizeEnforceExact() {
		return bufferSizeEnforceExact;
	}

	public void setBufferSizeEnforceExact(boolean bufferSizeEnforceExact) {
		this.bufferSizeEnforceExact = bufferSizeEnforceExact;
	}

	public PriorityEnum getPriority() {
		return priority;
	}

	public void setPriority(PriorityEnum priority) {
		this.priority = priority;
	}

	public ExcessPriorityEnum getExcessPriority() {
		return excessPriority;
	}

	public void setExcessPriority(ExcessPriorityEnum excessPriority) {
		this.excessPriority = excessPriority;
	}

	public Collection<SchedulerDropProfileMap> getSchedulerDropProfileMaps() {
		return schedulerDropProfileMaps;
	}

	public void setSchedulerDropProfileMaps(Collection<SchedulerDropProfileMap> schedulerDropProfileMaps) {
		this.schedulerDropProfileMaps = schedulerDropProfileMaps;
	}



}
