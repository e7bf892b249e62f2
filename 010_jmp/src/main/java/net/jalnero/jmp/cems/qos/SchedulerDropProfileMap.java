/*
 * Binds one DropProfile to the traffic in a scheduler that matches a loss priority and a protocol
 * selector. Both selector enums include ANY, and the class does no checks, so any field may be
 * null.
 */
package net.jalnero.jmp.cems.qos;

import net.jalnero.jmp.cems.inventory.CommonResourceInfo;

public class SchedulerDropProfileMap extends CommonResourceInfo {
    
    /**
     * The names match the first five PLPAction constants, so PLPAction.valueOf(x.name()) succeeds
     * for each of them. PLPAction's DISCARD has no counterpart here.
     */
    public enum DropProfileMapLossPriorityEnum{
        ANY,
        LOW,
        MEDIUM_LOW,
        MEDIUM_HIGH,
        HIGH
    }
    
    public enum DropProfileMapProtocolEnum{
        ANY,
        TCP,
        NON_TCP
    }
    
    private DropProfileMapLossPriorityEnum dropProfileMapLossPriority;
    private DropProfileMapProtocolEnum dropProfileMapProtocol;
    /**
     * The setter stores the reference it is given, so several maps may point at the same
     * DropProfile object.
     */
    private DropProfile dropProfile;
    
    public DropProfileMapLossPriorityEnum getDropProfileMapLossPriority() {
        return dropProfileMapLossPriority;
    }
    public void setDropProfileMapLossPriority(
            DropProfileMapLossPriorityEnum dropProfileMapLossPriority) {
        this.dropProfileMapLossPriority = dropProfileMapLossPriority;
    }
    public DropProfileMapProtocolEnum getDropProfileMapProtocol() {
        return dropProfileMapProtocol;
    }
    public void setDropProfileMapProtocol(
            DropProfileMapProtocolEnum dropProfileMapProtocol) {
        this.dropProfileMapProtocol = dropProfileMapProtocol;
    }
    public DropProfile getDropProfile() {
        return dropProfile;
    }
    public void setDropProfile(DropProfile dropProfile) {
        this.dropProfile = dropProfile;
    }
    

}
