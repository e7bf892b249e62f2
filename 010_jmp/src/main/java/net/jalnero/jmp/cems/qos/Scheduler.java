/*
 * Carries the settings of one CoS scheduler: transmit rate, excess rate, shaping rate, buffer
 * size, priority, excess priority and the drop profiles applied per loss priority and protocol.
 * Transmit rate, shaping rate and buffer size are each stored as a kind enum beside separate
 * fields for each numeric form. Nothing here links a kind to its field, so a reader must check the
 * kind to know which field to use. The class has only getters and setters and does no validation.
 */
package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

import java.util.Collection;

public class Scheduler extends CommonResourceInfo {

    /**
     * RATE pairs with transmitRateValue and PERCENT with transmitRatePercent, while REMAINDER has
     * no numeric field of its own.
     */
    public enum TransmitRateTypeEnum {
        RATE,
        PERCENT,
        REMAINDER
    }
    
    public enum TransmitRateEnforceTypeEnum {
        EXACT,
        RATE_LIMIT
    }
    
    /**
     * The trailing comma after PERCENT is legal Java and adds no constant.
     */
    public enum ShapingRateTypeEnum {
        RATE,
        PERCENT,
    }
    
    /**
     * PERCENT pairs with bufferSizePercent and TEMPORAL with bufferSizeTemporal, while REMAINDER
     * has no numeric field.
     */
    public enum BufferSizeTypeEnum {
        PERCENT,
        REMAINDER,
        TEMPORAL
    }
    
    /**
     * STRICT_HIGH has no counterpart in ExcessPriorityEnum, so
     * ExcessPriorityEnum.valueOf(priority.name()) throws IllegalArgumentException for it but works
     * for the other four.
     */
    public enum PriorityEnum {
        LOW,
        MEDIUM_LOW,
        MEDIUM_HIGH,
        HIGH, 
        STRICT_HIGH
    }
    
    public enum ExcessPriorityEnum {
        LOW,
        MEDIUM_LOW,
        MEDIUM_HIGH,
        HIGH
    }
    
    /**
     * Enum fields start as null, while the primitive fields below start at 0 or false, so an unset
     * rate or percent reads as 0 rather than as missing.
     */
    private TransmitRateTypeEnum transmitRateType;
    /**
     * A long holds absolute rates, whereas percent fields are plain ints.
     */
    private long transmitRateValue; 
    private int transmitRatePercent;
    private TransmitRateEnforceTypeEnum transmitRateEnforceType;
    private int excessRatePercent;
    private ShapingRateTypeEnum shapingRateType;
    private long shapingRate; 
    private int shapingRatePercent;
    private BufferSizeTypeEnum bufferSizeType;
    private int bufferSizePercent;
    private int bufferSizeTemporal;
    /**
     * Exposed through getBufferSizeEnforceExact rather than an is-prefixed getter.
     */
    private boolean bufferSizeEnforceExact;
    private PriorityEnum priority;
    private ExcessPriorityEnum excessPriority;
    /**
     * Remains null until setSchedulerDropProfileMaps is called, and the setter keeps the given
     * collection reference.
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
    public void setSchedulerDropProfileMaps(
            Collection<SchedulerDropProfileMap> schedulerDropProfileMaps) {
        this.schedulerDropProfileMaps = schedulerDropProfileMaps;
    }
    
    
}
