package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;

/**
 * A role a device or interface plays in the provisioned network (the device roles N_PE, P, CE;
 * the interface roles UNI, NNI).
 */
public class ResourceRole implements Serializable {

    public enum RoleEnum {
        /**
         * UNKNOWN stands for any role outside the device roles N_PE, P, CE and the interface roles
         * UNI, NNI.
         */
        N_PE, P, CE, UNI, NNI, UNKNOWN
    }

    private int id;
    /**
     * One enum holds both kinds, so the constant alone tells a device role from an interface role.
     */
    private RoleEnum roleType;
    private String description;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public RoleEnum getRoleType() { return roleType; }
    public void setRoleType(RoleEnum roleType) { this.roleType = roleType; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
