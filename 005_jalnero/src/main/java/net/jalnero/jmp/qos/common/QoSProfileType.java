/*
 * Enumerates the QoS profile types, each with a numeric code stored as a byte and a display label
 * returned by toString. A static map filled once from every constant gives lookup by code, and a
 * second finder scans that map for a matching label.
 */
package net.jalnero.jmp.qos.common;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum QoSProfileType
{
    CUSTOMIZABLE(0)
    {
        @Override
        public String toString()
        {
            return "Custom";
        }
    },
    MF_X_TWO_LEVEL(1)
    {
        @Override
        public String toString()
        {
            return "MF classifier & 2 level scheduler";
        }
    },
    MF_X_THREE_LEVEL(2)
    {
        @Override
        public String toString()
        {
            return "MF classifier & 3 level scheduler";
        }
    },
    BA_X_TWO_LEVEL(3)
    {
        @Override
        public String toString()
        {
            return "BA classifier & 2 level scheduler";
        }
    },
    BA_X_THREE_LEVEL(4)
    {
        @Override
        public String toString()
        {
            return "BA classifier & 3 level scheduler";
        }
    },
    UNKNOWN(-1){
        @Override
        public String toString(){
            return "unKnown";
        }
    };

    /**
     * Keyed by byte code. The static block that fills it runs after the constants exist, so every
     * constant, including UNKNOWN at -1, is present.
     */
    private static final Map<Byte, QoSProfileType> lookup = new HashMap<Byte, QoSProfileType>();

    static
    {
        for (QoSProfileType type : EnumSet.allOf(QoSProfileType.class))
        {
            lookup.put(type.getType(), type);
        }
    }

    private byte code;

    private QoSProfileType(int code)
    {
        this.code = (byte) code;
    }

    public byte getType()
    {
        return this.code;
    }

    /**
     * Returns null for a code with no constant, such as 5.
     */
    public static QoSProfileType getQoSProfileType(byte code)
    {
        return lookup.get(code);
    }

    /**
     * Matches the display label exactly and case-sensitively, so "Custom" gives CUSTOMIZABLE while
     * "CUSTOMIZABLE" gives null.
     */
    public static QoSProfileType getQoSProfileTypeByString(String profile)
    {
        Set<Map.Entry<Byte, QoSProfileType>> entrySet = lookup.entrySet();
        for (Map.Entry<Byte, QoSProfileType> entry : entrySet)
        {
            if (entry.getValue().toString().equals(profile))
            {
                return entry.getValue();
            }
        }
        return null;
    }
}
