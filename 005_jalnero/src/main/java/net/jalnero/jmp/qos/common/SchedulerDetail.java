/*
 * Describes how one scheduler serves one forwarding class: scheduler and forwarding class names,
 * transmit rate value and type, excess rate and priority, shaping rate and type, buffer size and
 * type, priority, and a list of PLP drop-profile entries. The transmit rate type is kept as a
 * single packed int. Two static maps translate between that code and a display string, and the
 * enum-pair setter and the two enum getters convert it to and from the inventory rate and enforce
 * enums. Two formatting methods turn the rate and buffer fields into display text, and a
 * field-by-field equals compares whole entries, PLPs included.
 */
package net.jalnero.jmp.qos.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import net.jalnero.jmp.cems.inventory.Scheduler.TransmitRateEnforceTypeEnum;
import net.jalnero.jmp.cems.inventory.Scheduler.TransmitRateTypeEnum;
import net.jalnero.jmp.delivery.GenericManagedObject;

public class SchedulerDetail extends GenericManagedObject
{
    public final static String RATE = "rate";
    public final static String RATE_EXACT = "rate exact";
    public final static String RATE_RATE_LIMIT = "rate rate-limit";
    public final static String PERCENT_EXACT = "percent exact";
    public final static String PERCENT_RATE_LIMIT = "percent rate-limit";
    public final static String PERCENT = "percent";
    public final static String REMAINDER = "remainder";
    public final static String TEMPORAL = "temporal";

    /**
     * Translate between a display string and its packed integer code in both directions. The
     * static block fills both with the same seven pairs, so each code maps back to the string it
     * came from.
     */
    private final static HashMap<String, Integer> reverseTxRateTypeMap = new HashMap<String, Integer>();
    private final static HashMap<Integer, String> txRateTypeMap = new HashMap<Integer, String>();
    public final static int BASE_VALUE = 10;

    // Type codes are rate type ordinal * BASE_VALUE plus enforce type ordinal; 5 marks no enforce type
    static {
        // For example, a rate-type ordinal of 2 with an enforce ordinal of 1 packs to 21, and the
        // plain form of the same rate type packs to 25. Codes stay distinct as long as the enforce
        // ordinals are below BASE_VALUE and differ from 5.
        reverseTxRateTypeMap.put(RATE, TransmitRateTypeEnum.RATE.ordinal()* BASE_VALUE + 5);
        reverseTxRateTypeMap.put(RATE_EXACT, TransmitRateTypeEnum.RATE.ordinal()* BASE_VALUE +
                TransmitRateEnforceTypeEnum.EXACT.ordinal());
        reverseTxRateTypeMap.put(RATE_RATE_LIMIT, TransmitRateTypeEnum.RATE.ordinal() * BASE_VALUE +
                TransmitRateEnforceTypeEnum.RATE_LIMIT.ordinal());

        reverseTxRateTypeMap.put(PERCENT, TransmitRateTypeEnum.PERCENT.ordinal()* BASE_VALUE + 5);
        reverseTxRateTypeMap.put(PERCENT_EXACT, TransmitRateTypeEnum.PERCENT.ordinal()* BASE_VALUE +
                        TransmitRateEnforceTypeEnum.EXACT.ordinal());
        reverseTxRateTypeMap.put(PERCENT_RATE_LIMIT, TransmitRateTypeEnum.PERCENT.ordinal()* BASE_VALUE +
                TransmitRateEnforceTypeEnum.RATE_LIMIT.ordinal());

        // Remainder takes no enforce offset, so its code is its ordinal times ten alone; an
        // ordinal of 3, for example, gives 30.
        reverseTxRateTypeMap.put(REMAINDER, TransmitRateTypeEnum.REMAINDER.ordinal()* BASE_VALUE);

        txRateTypeMap.put(TransmitRateTypeEnum.RATE.ordinal() * BASE_VALUE + 5, RATE);
        txRateTypeMap.put(TransmitRateTypeEnum.RATE.ordinal() * BASE_VALUE +
                TransmitRateEnforceTypeEnum.EXACT.ordinal(), RATE_EXACT);
        txRateTypeMap.put(TransmitRateTypeEnum.RATE.ordinal() * BASE_VALUE +
                TransmitRateEnforceTypeEnum.RATE_LIMIT.ordinal(), RATE_RATE_LIMIT);

        txRateTypeMap.put(TransmitRateTypeEnum.PERCENT.ordinal() * BASE_VALUE + 5, PERCENT);
        txRateTypeMap.put(TransmitRateTypeEnum.PERCENT.ordinal() * BASE_VALUE +
                TransmitRateEnforceTypeEnum.EXACT.ordinal(), PERCENT_EXACT);
        txRateTypeMap.put(TransmitRateTypeEnum.PERCENT.ordinal() * BASE_VALUE +
                TransmitRateEnforceTypeEnum.RATE_LIMIT.ordinal(), PERCENT_RATE_LIMIT);

        txRateTypeMap.put(TransmitRateTypeEnum.REMAINDER.ordinal() * BASE_VALUE, REMAINDER);
    }

    private String schedulerName;
    private String fcName;

    public String getSchedulerName()
    {
        return this.schedulerName;
    }

    public void setSchedulerName(String scheduler)
    {
        this.schedulerName = scheduler;
    }

    public String getForwardingClassName()
    {
        return this.fcName;
    }

    public void setForwardingClassName(String fc)
    {
        this.fcName = fc;
    }

    /**
     * -1 means unset here; the display string treats it (except for remainder, which carries no
     * rate) and 0 as not applicable.
     */
    private long transmitRateValue = -1;

    public long getTransmitRateValue()
    {
        return this.transmitRateValue;
    }

    public void setTransmitRateValue(long transmitRateValue)
    {
        this.transmitRateValue = transmitRateValue;
    }

    /**
     * Maps the packed code back to its display string and reduces it to the rate type alone,
     * dropping any enforce part. The code must be one of the map's keys: a code not in the map
     * yields a null string, and the first equals call throws NullPointerException.
     */
    public TransmitRateTypeEnum getRateTypeEnum() {
        String txRateType = txRateTypeMap.get(transmitRateType);
        if (txRateType.equals(RATE) || txRateType.equals(RATE_EXACT) || txRateType.equals(RATE_RATE_LIMIT)) {
            return TransmitRateTypeEnum.RATE;
        } else if (txRateType.equals(PERCENT) || txRateType.equals(PERCENT_EXACT) ||
                            txRateType.equals(PERCENT_RATE_LIMIT)) {
            return TransmitRateTypeEnum.PERCENT;
        } else if (txRateType.equals(REMAINDER)) {
            return TransmitRateTypeEnum.REMAINDER;
        }
        return null;
    }

    /**
     * Returns EXACT or RATE_LIMIT for the enforced rate and percent strings, and null for plain
     * rate, plain percent and remainder. As with getRateTypeEnum, an unmapped code throws
     * NullPointerException.
     */
    public TransmitRateEnforceTypeEnum getRateEnforceTypeEnum() {
        String txRateType = txRateTypeMap.get(transmitRateType);
        if (txRateType.equals(RATE_EXACT) || txRateType.equals(PERCENT_EXACT)) {
            return TransmitRateEnforceTypeEnum.EXACT;
        } else if (txRateType.equals(RATE_RATE_LIMIT) || txRateType.equals(PERCENT_RATE_LIMIT)) {
            return TransmitRateEnforceTypeEnum.RATE_LIMIT;
        }
        return null;
   }

    /**
     * Packs an enum pair into the transmit rate type code. A null rate type, or a rate type
     * without a case, leaves the code unchanged.
     */
    public void setTransmitRateType(TransmitRateTypeEnum typeEnum, TransmitRateEnforceTypeEnum enforceTypeEnum) {
        if (typeEnum != null) {
            switch (typeEnum) {
                // The plain code is written first and then overwritten when an enforce type of
                // EXACT or RATE_LIMIT is given. A null or any other enforce type leaves the plain
                // rate code.
                case RATE: setTransmitRateType(reverseTxRateTypeMap.get(RATE));
                    if (enforceTypeEnum != null) {
                        switch (enforceTypeEnum) {
                            case EXACT:
                                setTransmitRateType(reverseTxRateTypeMap.get(RATE_EXACT)); break;
                            case RATE_LIMIT:
                                setTransmitRateType(reverseTxRateTypeMap.get(RATE_RATE_LIMIT)); break;
                        }
                    }
                    break;

                case PERCENT: setTransmitRateType(reverseTxRateTypeMap.get(PERCENT));
                    if (enforceTypeEnum != null) {
                        switch (enforceTypeEnum) {
                            case EXACT:
                                setTransmitRateType(reverseTxRateTypeMap.get(PERCENT_EXACT)); break;
                            case RATE_LIMIT:
                                setTransmitRateType(reverseTxRateTypeMap.get(PERCENT_RATE_LIMIT)); break;
                        }
                    }
                    break;

                // Remainder ignores the enforce type and computes the same code the static block
                // stored for it.
                case REMAINDER: setTransmitRateType(typeEnum.ordinal()*BASE_VALUE);
            }
        }
    }

    /**
     * Formats the transmit rate for display. Since && binds tighter than ||, the N/A test reads
     * as: value 0 for any type, or value -1 for anything but remainder. So remainder with -1 still
     * shows "remainder", but remainder with 0 shows N/A.
     */
    public String getTransmitRateValueString()
    {
        if (this.transmitRateValue == 0
                || this.transmitRateValue == -1 && !REMAINDER.equals(txRateTypeMap.get(this.transmitRateType)))
        {
            return "N/A";
        } else
        {
            String transmitRateType = txRateTypeMap.get(this.transmitRateType);
            // Rate values are shortened with g, m or kb units.
            if(transmitRateType.equals(RATE) || transmitRateType.equals(RATE_EXACT) || transmitRateType.equals(RATE_RATE_LIMIT)) // Rate with enforce type
            {
                // Picks the largest unit the value reaches and drops the decimal part when the
                // quotient is whole. For example, 2000000000 with "rate exact" gives "2g rate
                // exact", 1500000 with "rate" gives "1.5m rate", and 999 gives "999 rate".
                if(this.transmitRateValue >= 1000000000)
                {
                    double tr = (this.transmitRateValue / 1000000000.0);

                    if(tr == (long)tr)
                        return Long.toString((long)(tr)) + "g " + transmitRateType;

                    return (Double.toString(tr)) + "g " + transmitRateType;
                }
                else if(this.transmitRateValue >= 1000000)
                {
                    double tr = (this.transmitRateValue / 1000000.0);
                    if(tr == (long)tr)
                        return Long.toString((long)(tr)) + "m " + transmitRateType;

                    return (Double.toString(tr)) + "m " + transmitRateType;
                }
                else if(this.transmitRateValue >= 1000)
                {
                    double tr = (this.transmitRateValue / 1000.0);

                    if(tr == (long)tr)
                        return Long.toString((long)(tr)) + "kb " + transmitRateType;

                    return (Double.toString(tr)) + "kb " + transmitRateType;
                }
                else
                {
                    return this.transmitRateValue + " " + transmitRateType;
                }
            }
            else if(transmitRateType.equals(REMAINDER)) //remainder
            {
                return transmitRateType;
            }
            else // percent, percent exact, percent rate-limit
            {
                // Swaps the word for a percent sign, so 30 with "percent exact" gives "30% exact"
                // and 30 with "percent" gives "30%".
                String retString = transmitRateType;
                return (Long.toString(this.transmitRateValue) + retString.replace("percent", "%"));
            }
        }
    }

    /**
     * Holds a packed code from the static block. The string and enum getters read it through
     * txRateTypeMap, so it must be one of those codes before they are called.
     */
    private int transmitRateType = 0;

    public int getTransmitRateType()
    {
        return this.transmitRateType;
    }

    /**
     * Returns null when the code has no entry.
     */
    public String getTransmitRateTypeString() {
        return txRateTypeMap.get(this.transmitRateType);
    }


    /**
     * Stores the code as given, without checking it against the maps.
     */
    public void setTransmitRateType(int rateType)
    {
        this.transmitRateType = rateType;
    }

    /**
     * -1 marks an unset excess rate, shaping rate or buffer size; equals compares these markers
     * like any other number.
     */
    private int excessRate = -1;

    public int getExcessRate()
    {
        return this.excessRate;
    }

    public void setExcessRate(int excessRate)
    {
        this.excessRate = excessRate;
    }

    private long shapingRate = -1;

    public long getShapingRate()
    {
        return this.shapingRate;
    }

    public void setShapingRate(long shapingRate)
    {
        this.shapingRate = shapingRate;
    }

    private int shapingRateType = 0;

    public int getShapingRateType()
    {
        return this.shapingRateType;
    }

    public void setShapingRateType(int rateType)
    {
        this.shapingRateType = rateType;
    }

    private int bufferSize = -1;
    private int bufferSizeType;
    private SchedulerPriorityType priority;

    public int getBufferSize()
    {
        return this.bufferSize;
    }

    public void setBufferSize(int bufferSize)
    {
        this.bufferSize = bufferSize;
    }

    public int getBufferSizeType()
    {
        return this.bufferSizeType;
    }

    public void setBufferSizeType(int bufferSizeType)
    {
        this.bufferSizeType = bufferSizeType;
    }

    /**
     * Formats the buffer size by its type code. A size of -1 gives a single space. Type 0 gives
     * e.g. "20%", type 1 gives "remainder" whatever the size, and type 3 gives the bare number.
     * Any other type, 2 included, gives e.g. "temporal 500".
     */
    public String getBufferSizeString()
    {
        if (this.bufferSize == -1)
        {
            return " ";
        }

        if (this.bufferSizeType == 0)  /* percent */
        {
            return (Integer.toString(this.bufferSize) + "%");
        }
        if (this.bufferSizeType == 1)  /* remainder */
        {
            return ("remainder");
        }
        if (this.bufferSizeType == 3)
        {
            return (Integer.toString(this.bufferSize));
        }
        return ("temporal " + Long.toString(this.bufferSize));
    }

    public SchedulerPriorityType getPriority()
    {
        return this.priority;
    }

    public void setPriority(SchedulerPriorityType priority)
    {
        this.priority = priority;
    }

    private SchedulerPriorityType excessPriority = null;

    public SchedulerPriorityType getExcessPriority()
    {
        return this.excessPriority;
    }

    public void setExcessPriority(SchedulerPriorityType excessPriority)
    {
        this.excessPriority = excessPriority;
    }

    private Collection<SchedulerPLP> plps;

    public Collection<SchedulerPLP> getPLPs()
    {
        return this.plps;
    }

    public void setPLPs(Collection<SchedulerPLP> plps)
    {
        this.plps = plps;
    }

    /**
     * Creates the list on first use, so PLPs keep insertion order and a caller may start from a
     * null collection.
     */
    public void addPLP(SchedulerPLP plp)
    {
        if (this.plps == null)
        {
            this.plps = new ArrayList<SchedulerPLP>();
        }

        this.plps.add(plp);
    }

    /**
     * Overloads equals with a SchedulerDetail parameter rather than overriding Object.equals, so
     * it runs only when the argument's static type is SchedulerDetail, as in SchedulerDetailMap.
     * Scalar fields must match exactly. The two names are compared with String.equals, so this
     * object's names must not be null, and the priority enums are compared by identity.
     */
    public boolean equals(SchedulerDetail schDetail)
    {
        if (!this.getSchedulerName().equals(schDetail.getSchedulerName()))
        {
            return false;
        }

        if (this.getBufferSize() != schDetail.getBufferSize())
        {
            return false;
        }

        if (this.getBufferSizeType() != schDetail.getBufferSizeType())
        {
            return false;
        }

        if (this.getExcessPriority() != schDetail.getExcessPriority())
        {
            return false;
        }

        if (this.getExcessRate() != schDetail.getExcessRate())
        {
            return false;
        }

        if (!this.getForwardingClassName().equals(schDetail.getForwardingClassName()))
        {
            return false;
        }

        if (this.getPriority() != schDetail.getPriority())
        {
            return false;
        }

        if (this.getShapingRate() != schDetail.getShapingRate())
        {
            return false;
        }

        if (this.getShapingRateType() != schDetail.getShapingRateType())
        {
            return false;
        }

        if (this.getTransmitRateValue() != schDetail.getTransmitRateValue())
        {
            return false;
        }

        if (this.getTransmitRateType() != schDetail.getTransmitRateType())
        {
            return false;
        }

        // For PLPs, both null counts as equal and exactly one null as unequal. Otherwise sizes
        // must match, and each PLP here needs some equal PLP there under SchedulerPLP's own
        // equals. Matches are not consumed, so order is ignored and a repeated entry can match the
        // same one twice.
        Collection<SchedulerPLP> thisPlps = this.getPLPs();
        Collection<SchedulerPLP> plps = schDetail.getPLPs();

        if (thisPlps == null && plps == null)
        {
            return true;
        } else if (thisPlps != null && plps == null)
        {
            return false;
        } else if (thisPlps == null && plps != null)
        {
            return false;
        }

        if (thisPlps.size() != plps.size())
        {
            return false;
        }

        for (SchedulerPLP thisPlp : thisPlps)
        {
            boolean matched = false;
            for (SchedulerPLP plp : plps)
            {
                if (thisPlp.equals(plp))
                {
                    matched = true;
                    break;
                }
            }

            if (!matched)
            {
                return false;
            }
        }
        return true;
    }
}
