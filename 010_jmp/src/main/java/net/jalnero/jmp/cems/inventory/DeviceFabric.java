/*
 * Resource info for a fabric: a type string, an id string and a collection of member interfaces.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.Collection;

public class DeviceFabric extends CommonResourceInfo {
    String fabricType;
    String fabricId;
    private java.util.Collection<DeviceFabricMemberInterface> memberInterfaces;

    public String getFabricType() {
        return fabricType;
    }

    public void setFabricType(String fabricType) {
        this.fabricType = fabricType;
    }

    public String getFabricId() {
        return fabricId;
    }

    public void setFabricId(String fabricId) {
        this.fabricId = fabricId;
    }

    public Collection<DeviceFabricMemberInterface> getMemberInterfaces() {
        return memberInterfaces;
    }

    /**
     * Stores the given collection itself; getMemberInterfaces returns null until this is called.
     */
    public void setMemberInterfaces(
            Collection<DeviceFabricMemberInterface> memberInterfaces) {
        this.memberInterfaces = memberInterfaces;
    }
}
