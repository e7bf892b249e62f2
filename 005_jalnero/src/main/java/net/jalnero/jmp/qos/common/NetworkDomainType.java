/*
 * Enumerates network domain symmetry kinds, each with a byte code and a display name, and resolves
 * codes back to constants through a static map.
 */
package net.jalnero.jmp.qos.common;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NetworkDomainType {

    SYMMETRICAL  (0){
        @Override
        public String toString() {
            return  "Symmetric";
        }
    },
    SEMI_SYMMETRICAL (1){
        @Override
        public String toString() {
            return  "Semi Symmetric";
        }
    },  ASYMMETRICAL(2) {
        @Override
        public String toString() {
            return  "Asymmetric";
        }
    },
    UNKNOWN (-1){
        @Override
        public String toString() {
            return  "Unknown";
        }
    };

    private static final Map<Byte, NetworkDomainType> lookup = new HashMap<>();
    static{
        for (NetworkDomainType type : EnumSet.allOf(NetworkDomainType.class))
            lookup.put(type.getType(), type);
    }
    private byte code;
    NetworkDomainType(int code){
        this.code = (byte)  code;
    }
    public byte getType(){return code;}
    /**
     * Looks the code up in the map built at class load; codes 0, 1, 2 and -1 resolve, and any
     * other byte returns null.
     */
    public static NetworkDomainType getQoSProfileType(byte code){
        return lookup.get(code);
    }



}
