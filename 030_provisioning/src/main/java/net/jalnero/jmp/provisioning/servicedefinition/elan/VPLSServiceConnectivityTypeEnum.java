/*
 * Lists the VPLS connectivity types, pairing each with a display string and a numeric code. Either
 * key is resolved back to its constant by scanning values() in declaration order, and a miss
 * throws IllegalArgumentException carrying the key.
 */
package net.jalnero.jmp.provisioning.servicedefinition.elan;

public enum VPLSServiceConnectivityTypeEnum
{
    BGP_FULL_MESH("BGP full mesh",0),
    BGP_HUB_SPOKE("BGP, hub and spoke", 1),
    INTRA_AS_BGP_LDP_INTERWORKING_LDP_UNMANAGED("border router within one AS, LDP unmanaged", 2),
    INTRA_AS_BGP_LDP_INTERWORKING_LDP_MANAGED("border router within one AS, LDP managed", 3),
    INTER_AS_BGP_LDP_INTERWORKING_LDP_UNMANAGED("border routers across ASes, LDP unmanaged", 4),
    INTER_AS_BGP_LDP_INTERWORKING_LDP_MANAGED("border routers across ASes, LDP managed", 5),
    LDP("LDP full mesh",  6);
    
    private final String value;
    /**
     * Codes run from 0 to 6 and match each constant's position, but lookups read this field, so
     * reordering the constants leaves fromValue(int) results unchanged.
     */
    private final int code;
    
    private VPLSServiceConnectivityTypeEnum(String v, int c) {
        value = v;
        code = c;
    }

    public String value()
    {
        return this.value;
    }
    
    public int code()
    {
        return this.code;
    }

    /**
     * Exact, case-sensitive match on the display string, and null or no match throws
     * IllegalArgumentException. Each constant has its own display string.
     */
    public static VPLSServiceConnectivityTypeEnum fromValue(String v)
    {
        for (VPLSServiceConnectivityTypeEnum c: VPLSServiceConnectivityTypeEnum.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v);        
    }

    /**
     * Matches on code, not ordinal: fromValue(6) returns LDP, while fromValue(7) throws with the
     * message "7".
     */
    public static VPLSServiceConnectivityTypeEnum fromValue(int v)
    {
        for (VPLSServiceConnectivityTypeEnum c: VPLSServiceConnectivityTypeEnum.values()) 
        {
            if (c.code == v) 
            {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(v));        
    }

}
