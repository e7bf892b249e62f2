/*
 * Enumerates drop profile kinds, each with a byte code and a display name, and maps codes back to
 * constants through a static table.
 */
package net.jalnero.jmp.qos.common;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DropProfileType {



    INTERPOLATED  (0) {
        public String toString() {
            return  "Interpolated";
        }
    },
            SEGMENTED  (1) {
        public String toString() {
            return  "Segmented";
        }
    },  UNKNOWN(-1){
        public String toString(){
            return "Unknown";
        }
    };

    /**
     * Filled once after all constants exist; getDropProfileType returns null for a code not in it,
     * such as 2, while -1 yields UNKNOWN.
     */
    private static final Map<Byte, DropProfileType> lookup = new HashMap<Byte, DropProfileType>();
    static{
        for (DropProfileType type : EnumSet.allOf(DropProfileType.class))
            lookup.put(type.getType(), type);
    }
    private byte code;
    DropProfileType(int code){
        this.code = (byte)  code;
    }
    public byte getType(){return code;}
    public static DropProfileType getDropProfileType(byte code){
        return lookup.get(code);
    }


}
