/*
 * Holds one traffic control profile as a mutable bean: a delay buffer rate, an excess rate, a
 * guaranteed rate, overhead accounting, and a shaping rate with several priority and excess
 * sub-rates, plus a reference to a SchedulerMap. Each setting pairs a type enum with value fields.
 * The setters store each field on its own, so changing a type leaves the earlier values in place.
 * No setter checks or converts its input, and fields that are never set stay null or 0.
 */
package net.jalnero.jmp.cems.inventory;

public class TrafficControlProfile extends CommonResourceInfo {
	
	/**
	 * Getters name these nested enums by their simple names and setters name them as
	 * TrafficControlProfile.X; both forms refer to the same type.
	 */
	public enum DelayBufferRateEnum 
	{
		RATE,
		PERCENT
	};
	/**
	 * There are two constants here and two excess value fields below; both fields keep their
	 * values whichever constant is set.
	 */
	public enum ExcessRateEnum
	{
		PERCENT,
		PROPORTION;
	}
	public enum GuaranteedRateEnum
	{
		RATE,
		PERCENT;
	}
	/**
	 * CELL_MODE has ordinal 0 and FRAME_MODE has ordinal 1; reordering them changes ordinal() and
	 * compareTo() results.
	 */
	public enum OverHeadAccountingEnum
	{
		CELL_MODE,
		FRAME_MODE;
	}
	public enum ShapingRateEnum
	{
		RATE,
		PERCENT;
	}
	
	
	
	/**
	 * Every numeric field in this class is an int, so values above 2,147,483,647 cannot be stored;
	 * a long of 3,000,000,000 cast to int becomes -1,294,967,296 before it reaches a setter.
	 */
	private DelayBufferRateEnum delayBufferRateType;
	private int delayBufferRateValue;
	/**
	 * Percent fields take any int; this class keeps no bound between 0 and 100.
	 */
	private int delayBufferRatePercent;
	private ExcessRateEnum excessRateType;
	private int excessRatePercent;
	private int excessRateProportion;
	private GuaranteedRateEnum guaranteedRateType;
	private int guaranteedRateValue;
	private int guaranteedRatePercent;
	/**
	 * Each burst size sits beside its rate value but is set separately; if it is never set, it
	 * stays 0.
	 */
	private int guaranteedRateBurstSize;
	private OverHeadAccountingEnum overheadAccountingType;
	/**
	 * Overhead bytes are a plain int and are stored as given, whether zero or negative; the type
	 * field beside them starts as null.
	 */
	private int overheadAccountingBytes;
	
	/**
	 * The profile keeps the SchedulerMap reference it is given, not a copy, so changes to that
	 * map's list show through getSchedulerMap().
	 */
	private SchedulerMap schedulerMap;
	
	
	/**
	 * Shaping settings consist of a base type, value, percent and burst size, plus five more value
	 * and burst pairs: excess high, excess low, priority high, priority low and priority medium.
	 * Each pair is independent, and no sum or order among them is checked.
	 */
	private ShapingRateEnum shapingRateType;
	private int shapingRateValue;
	private int shapingRatePercent;
	private int shapingRateBurstSize;
	private int shapingRateExcessHighValue;
	private int shapingRateExcessHighBurstSize;
	private int shapingRateExcessLowValue;
	private int shapingRateExcessLowBurstSize;
	private int shapingRatePriorityHighValue;
	private int shapingRatePriorityHighBurstSize;
	private int shapingRatePriorityLowValue;
	private int shapingRatePriorityLowBurstSize;
	private int shapingRatePriorityMediumValue;
	private int shapingRatePriorityMediumBurstSize;
	

	public DelayBufferRateEnum getDelayBufferRateType() {
		return delayBufferRateType;
	}
	/**
	 * Accepts null, which returns the type to its unset state.
	 */
	public void setDelayBufferRateType(TrafficControlProfile.DelayBufferRateEnum delayBufferRateType) {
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
	public void setExcessRateType(TrafficControlProfile.ExcessRateEnum excessRateType) {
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
	public void setGuaranteedRateType(TrafficControlProfile.GuaranteedRateEnum guaranteedRateType) {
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
	public void setOverheadAccountingType(TrafficControlProfile.OverHeadAccountingEnum overheadAccountingType) {
		this.overheadAccountingType = overheadAccountingType;
	}
	public int getOverheadAccountingBytes() {
		return overheadAccountingBytes;
	}
	public void setOverheadAccountingBytes(int overheadAccountingBytes) {
		this.overheadAccountingBytes = overheadAccountingBytes;
	}
	public SchedulerMap getSchedulerMap() {
		return schedulerMap;
	}
	/**
	 * Passing null detaches the profile from any scheduler map and leaves the map itself
	 * untouched.
	 */
	public void setSchedulerMap(SchedulerMap schedulerMap) {
		this.schedulerMap = schedulerMap;
	}
	public ShapingRateEnum getShapingRateType() {
		return shapingRateType;
	}
	public void setShapingRateType(TrafficControlProfile.ShapingRateEnum shapingRateType) {
		this.shapingRateType = shapingRateType;
	}
	public int getShapingRateValue() {
		return shapingRateValue;
	}
	/**
	 * The value is stored even when the shaping type is PERCENT; the percent is kept in its own
	 * field, shapingRatePercent.
	 */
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
	public void setShapingRateExcessLowBurstSize(
			int shapingRateExcessLowBurstSize) {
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
	 * This is the last of the shaping pairs; like the others, it is a plain store with no link to
	 * shapingRatePriorityMediumValue.
	 */
	public void setShapingRatePriorityMediumBurstSize(
			int shapingRatePriorityMediumBurstSize) {
		this.shapingRatePriorityMediumBurstSize = shapingRatePriorityMediumBurstSize;
	}

}
