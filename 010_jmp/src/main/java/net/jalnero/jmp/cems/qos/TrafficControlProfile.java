/*
 * Holds the settings of one traffic-control profile as plain mutable state on top of
 * CommonResourceInfo: delay buffer rate, excess rate, guaranteed rate, overhead accounting, a
 * scheduler map, and a shaping rate with excess and per-priority values. Most settings pair a type
 * enum with one int field per alternative, and the caller is expected to read the field that the
 * enum selects. Getters and setters only read and write fields, with no checks, so nothing stops a
 * caller from filling the field the enum does not select or leaving the selected one at zero.
 */
package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

public class TrafficControlProfile extends CommonResourceInfo {
	
	/**
	 * Selects between delayBufferRateValue and delayBufferRatePercent; a null type, the default
	 * before any set, selects neither.
	 */
	public enum DelayBufferRateEnum {
		RATE,
		PERCENT
	}
	/**
	 * Unlike the other selectors this one has no RATE choice: it picks excessRatePercent or
	 * excessRateProportion.
	 */
	public enum ExcessRateEnum {
		PERCENT,
		PROPORTION
	}
	/**
	 * Picks guaranteedRateValue or guaranteedRatePercent; guaranteedRateBurstSize sits beside both
	 * and is read whichever is chosen.
	 */
	public enum GuaranteedRateEnum {
		RATE,
		PERCENT
	}
	/**
	 * Qualifies overheadAccountingBytes; the enum name is spelled OverHead while the field and
	 * accessors use overheadAccounting.
	 */
	public enum OverHeadAccountingEnum {
		CELL_MODE,
		FRAME_MODE
	}
	/**
	 * Picks shapingRateValue or shapingRatePercent; the burst size and the excess and priority
	 * fields that follow are not tied to this choice.
	 */
	public enum ShapingRateEnum {
		RATE,
		PERCENT
	}
	
	// signals whether we should use the rate or percent value.
	private DelayBufferRateEnum delayBufferRateType;
	/**
	 * Int fields start at 0, so a value never set cannot be told apart from an explicit zero; for
	 * example, a PERCENT type with the percent field never set reads as 0 percent.
	 */
	private int delayBufferRateValue;
	private int delayBufferRatePercent;
	/**
	 * Null until set, like every enum-typed field here, so callers that switch on it must handle
	 * null first.
	 */
	private ExcessRateEnum excessRateType;
	private int excessRatePercent;
	private int excessRateProportion;
	private GuaranteedRateEnum guaranteedRateType;
	private int guaranteedRateValue;
	private int guaranteedRatePercent;
	/**
	 * Shared by both guaranteed-rate types; it is not cleared when the type changes.
	 */
	private int guaranteedRateBurstSize;
	private OverHeadAccountingEnum overheadAccountingType;
	private int overheadAccountingBytes;
	/**
	 * Stored and returned as the same reference, so changes made through the object a caller
	 * passed in or got back show up in this profile.
	 */
	private SchedulerMap schedulerMap;
	private ShapingRateEnum shapingRateType;
	private int shapingRateValue;
	private int shapingRatePercent;
	private int shapingRateBurstSize;
	/**
	 * The excess high and low settings each pair a value with its own burst size; setting one
	 * member of a pair never touches the other.
	 */
	private int shapingRateExcessHighValue;
	private int shapingRateExcessHighBurstSize;
	private int shapingRateExcessLowValue;
	private int shapingRateExcessLowBurstSize;
	/**
	 * The priority settings are declared High, Low, Medium, each as a value plus a burst size, and
	 * every one is set on its own.
	 */
	private int shapingRatePriorityHighValue;
	private int shapingRatePriorityHighBurstSize;
	private int shapingRatePriorityLowValue;
	private int shapingRatePriorityLowBurstSize;
	private int shapingRatePriorityMediumValue;
	private int shapingRatePriorityMediumBurstSize;

	/**
	 * Returns null until setDelayBufferRateType is called.
	 */
	public DelayBufferRateEnum getDelayBufferRateType() {
		return delayBufferRateType;
	}

	public void setDelayBufferRateType(DelayBufferRateEnum delayBufferRateType) {
		this.delayBufferRateType = delayBufferRateType;
	}

	public int getDelayBufferRateValue() {
		return delayBufferRateValue;
	}

	public void setDelayBufferRateValue(int delayBufferRateValue) {
		this.delayBufferRateValue = delayBufferRateValue;
	}

	public int getDelayBufferRatePercent() {
		return delayBufferRatePercent;
	}

	public void setDelayBufferRatePercent(int delayBufferRatePercent) {
		this.delayBufferRatePercent = delayBufferRatePercent;
	}

	public ExcessRateEnum getExcessRateType() {
		return excessRateType;
	}

	/**
	 * Changing the type leaves the old percent or proportion value in place, so switching back
	 * brings it back.
	 */
	public void setExcessRateType(ExcessRateEnum excessRateType) {
		this.excessRateType = excessRateType;
	}

	public int getExcessRatePercent() {
		return excessRatePercent;
	}

	public void setExcessRatePercent(int excessRatePercent) {
		this.excessRatePercent = excessRatePercent;
	}

	public int getExcessRateProportion() {
		return excessRateProportion;
	}

	public void setExcessRateProportion(int excessRateProportion) {
		this.excessRateProportion = excessRateProportion;
	}

	public GuaranteedRateEnum getGuaranteedRateType() {
		return guaranteedRateType;
	}

	public void setGuaranteedRateType(GuaranteedRateEnum guaranteedRateType) {
		this.guaranteedRateType = guaranteedRateType;
	}

	public int getGuaranteedRateValue() {
		return guaranteedRateValue;
	}

	public void setGuaranteedRateValue(int guaranteedRateValue) {
		this.guaranteedRateValue = guaranteedRateValue;
	}

	public int getGuaranteedRatePercent() {
		return guaranteedRatePercent;
	}

	public void setGuaranteedRatePercent(int guaranteedRatePercent) {
		this.guaranteedRatePercent = guaranteedRatePercent;
	}

	public int getGuaranteedRateBurstSize() {
		return guaranteedRateBurstSize;
	}

	public void setGuaranteedRateBurstSize(int guaranteedRateBurstSize) {
		this.guaranteedRateBurstSize = guaranteedRateBurstSize;
	}

	public OverHeadAccountingEnum getOverheadAccountingType() {
		return overheadAccountingType;
	}

	public void setOverheadAccountingType(OverHeadAccountingEnum overheadAccountingType) {
		this.overheadAccountingType = overheadAccountingType;
	}

	public int getOverheadAccountingBytes() {
		return overheadAccountingBytes;
	}

	/**
	 * Accepts any int, negative values included, because no range is checked.
	 */
	public void setOverheadAccountingBytes(int overheadAccountingBytes) {
		this.overheadAccountingBytes = overheadAccountingBytes;
	}

	public SchedulerMap getSchedulerMap() {
		return schedulerMap;
	}

	/**
	 * Null is accepted and later returned as is by getSchedulerMap.
	 */
	public void setSchedulerMap(SchedulerMap schedulerMap) {
		this.schedulerMap = schedulerMap;
	}

	public ShapingRateEnum getShapingRateType() {
		return shapingRateType;
	}

	/**
	 * Setting RATE does not reset shapingRatePercent, and setting PERCENT does not reset
	 * shapingRateValue; both keep their last values.
	 */
	public void setShapingRateType(ShapingRateEnum shapingRateType) {
		this.shapingRateType = shapingRateType;
	}

	public int getShapingRateValue() {
		return shapingRateValue;
	}

	public void setShapingRateValue(int shapingRateValue) {
		this.shapingRateValue = shapingRateValue;
	}

	public int getShapingRatePercent() {
		return shapingRatePercent;
	}

	public void setShapingRatePercent(int shapingRatePercent) {
		this.shapingRatePercent = shapingRatePercent;
	}

	public int getShapingRateBurstSize() {
		return shapingRateBurstSize;
	}

	public void setShapingRateBurstSize(int shapingRateBurstSize) {
		this.shapingRateBurstSize = shapingRateBurstSize;
	}

	public int getShapingRateExcessHighValue() {
		return shapingRateExcessHighValue;
	}

	public void setShapingRateExcessHighValue(int shapingRateExcessHighValue) {
		this.shapingRateExcessHighValue = shapingRateExcessHighValue;
	}

	public int getShapingRateExcessHighBurstSize() {
		return shapingRateExcessHighBurstSize;
	}

	/**
	 * This and the other burst-size setters store the argument unchanged, in whatever unit the
	 * caller uses.
	 */
	public void setShapingRateExcessHighBurstSize(
			int shapingRateExcessHighBurstSize) {
		this.shapingRateExcessHighBurstSize = shapingRateExcessHighBurstSize;
	}

	public int getShapingRateExcessLowValue() {
		return shapingRateExcessLowValue;
	}

	public void setShapingRateExcessLowValue(int shapingRateExcessLowValue) {
		this.shapingRateExcessLowValue = shapingRateExcessLowValue;
	}

	public int getShapingRateExcessLowBurstSize() {
		return shapingRateExcessLowBurstSize;
	}

	public void setShapingRateExcessLowBurstSize(int shapingRateExcessLowBurstSize) {
		this.shapingRateExcessLowBurstSize = shapingRateExcessLowBurstSize;
	}

	public int getShapingRatePriorityHighValue() {
		return shapingRatePriorityHighValue;
	}

	public void setShapingRatePriorityHighValue(int shapingRatePriorityHighValue) {
		this.shapingRatePriorityHighValue = shapingRatePriorityHighValue;
	}

	public int getShapingRatePriorityHighBurstSize() {
		return shapingRatePriorityHighBurstSize;
	}

	public void setShapingRatePriorityHighBurstSize(
			int shapingRatePriorityHighBurstSize) {
		this.shapingRatePriorityHighBurstSize = shapingRatePriorityHighBurstSize;
	}

	public int getShapingRatePriorityLowValue() {
		return shapingRatePriorityLowValue;
	}

	public void setShapingRatePriorityLowValue(int shapingRatePriorityLowValue) {
		this.shapingRatePriorityLowValue = shapingRatePriorityLowValue;
	}

	public int getShapingRatePriorityLowBurstSize() {
		return shapingRatePriorityLowBurstSize;
	}

	public void setShapingRatePriorityLowBurstSize(
			int shapingRatePriorityLowBurstSize) {
		this.shapingRatePriorityLowBurstSize = shapingRatePriorityLowBurstSize;
	}

	public int getShapingRatePriorityMediumValue() {
		return shapingRatePriorityMediumValue;
	}

	public void setShapingRatePriorityMediumValue(
			int shapingRatePriorityMediumValue) {
		this.shapingRatePriorityMediumValue = shapingRatePriorityMediumValue;
	}

	public int getShapingRatePriorityMediumBurstSize() {
		return shapingRatePriorityMediumBurstSize;
	}

	/**
	 * This is the last of the priority setters; like the rest, it overwrites only its own field.
	 */
	public void setShapingRatePriorityMediumBurstSize(
			int shapingRatePriorityMediumBurstSize) {
		this.shapingRatePriorityMediumBurstSize = shapingRatePriorityMediumBurstSize;
	}

}
