/*
 * Enumerates scheduler hierarchy levels, each with a byte code and a display label from toString.
 * It offers lookup by code through a static map and by label through a scan of that map.
 */
package net.jalnero.jmp.qos.common;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum SchedulerLevelType
{
    /**
     * PORT's label is "Two Level Scheduler", so a label lookup with that text returns PORT.
     */
    PORT(0)
    {
        @Override
        public String toString()
        {
            return "Two Level Scheduler";
        }
    },
    THREE_LEVEL_HIERARCHICAL(1)
    {
        @Override
        public String toString()
        {
            return "Three Level Scheduler";
        }
    },
    FOUR_LEVEL_HIERARCHICAL(2)
    {
        @Override
        public String toString()
        {
            return "Four Level Scheduler";
        }
    },
    FLEXIBLE(3)
    {
        @Override
        public String toString()
        {
            return "Flexible";
        }
    },
    UNKNOWN(-1){
        @Override
        public String toString(){
            return "Unknown";
        }
    };

    private static final Map<Byte, SchedulerLevelType> lookup = new HashMap<Byte, SchedulerLevelType>();

    static
    {
        for (SchedulerLevelType type : EnumSet.allOf(SchedulerLevelType.class))
        {
            lookup.put(type.getType(), type);
        }
    }

    private byte code;

    private SchedulerLevelType(int code)
    {
        this.code = (byte) code;
    }

    public byte getType()
    {
        return this.code;
    }

    /**
     * Returns null for any code other than 0 to 3 and -1.
     */
    public static SchedulerLevelType getSchedulerLevelType(byte code)
    {
        return lookup.get(code);
    }

    /**
     * Compares the exact, case-sensitive label, so "Flexible" gives FLEXIBLE and "flexible" gives
     * null. Labels are distinct, so the map's iteration order does not change the result.
     */
    public static SchedulerLevelType getSchedulerLevelTypeByString(String descName)
    {
        Set<Map.Entry<Byte, SchedulerLevelType>> entrySet = lookup.entrySet();
        for (Map.Entry<Byte, SchedulerLevelType> entry : entrySet)
        {
            if (entry.getValue().toString().equals(descName))
            {
                return entry.getValue();
            }
        }
        return null;
    }
}
