/*
 * Maps packet loss priority actions to byte codes through one static map: ANY is 0, LOW to HIGH
 * are 1 to 4, and DISCARD is -1. getPLPAction returns null for any other byte.
 */
package net.jalnero.jmp.cems.qos;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum PLPAction {
    ANY(0),
    LOW(1),
    MEDIUM_LOW(2),
    MEDIUM_HIGH(3),
    HIGH(4),
    DISCARD(-1);

    private byte code;
    
    PLPAction(int code) {
        this.code = (byte)code;
    }
    
    /**
     * Returns the numeric code, not a type.
     */
    public byte getType() {
        return code;
    }    
    
    public static PLPAction getPLPAction( byte code ) {
        return lookup.get(code);
    }
    
    private static final Map<Byte, PLPAction> lookup = new HashMap<Byte, PLPAction>();
    static {
        for( PLPAction type : EnumSet.allOf(PLPAction.class) ) {
            lookup.put( type.getType(), type );
        }
    }

}
