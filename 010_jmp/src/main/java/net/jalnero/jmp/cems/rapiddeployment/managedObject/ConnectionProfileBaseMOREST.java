/*
 * Serializable data holder for a connection profile: name, description, numeric id, interface name
 * and type, and NAT address, port and enabled flag. Getters and setters read and write the fields
 * directly with no checks, so any value, including null, is stored as given. getName and setName
 * are a second pair of accessors over the same profile-name field, so either pair can be used.
 */
package net.jalnero.jmp.cems.rapiddeployment.managedObject;

import java.io.Serializable;

public class ConnectionProfileBaseMOREST implements Serializable{

    private String connectionProfileName;
    private String description;
    private Integer id;
    private String interfaceName;
    private String interfaceType;
    private String NATIP;
    private Integer NATPort;
    /**
     * Starts as false rather than null, so getIsNATEnabled returns false until a setter changes
     * it; setIsNATEnabled(null) still stores null.
     */
    private Boolean isNATEnabled=false;

    public String getConnectionProfileName() {
        return connectionProfileName;
    }

    public void setConnectionProfileName(String connectionProfileName) {
        this.connectionProfileName = connectionProfileName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(String interfaceType) {
        this.interfaceType = interfaceType;
    }

    public String getNATIP() {
        return NATIP;
    }

    public void setNATIP(String nATIP) {
        NATIP = nATIP;
    }

    public Integer getNATPort() {
        return NATPort;
    }

    public void setNATPort(Integer nATPort) {
        NATPort = nATPort;
    }

    public Boolean getIsNATEnabled() {
        return isNATEnabled;
    }

    public void setIsNATEnabled(Boolean isNATEnabled) {
        this.isNATEnabled = isNATEnabled;
    }


    /**
     * Reads the same field as getConnectionProfileName, so a name set through either setter is
     * seen by both getters.
     */
    public String getName() {
        return connectionProfileName;
    }

    public void setName(String name) {
        this.connectionProfileName = name;
    }

    @Override
    public String toString() {
        // Prints every field by name, with unset fields shown as null.
        return "ConnectionProfileBaseMOREST [connectionProfileName=" + connectionProfileName + ", description="
                + description + ", id=" + id + ", interfaceName=" + interfaceName + ", interfaceType=" + interfaceType
                + ", NATIP=" + NATIP + ", NATPort=" + NATPort + ", isNATEnabled=" + isNATEnabled
                + "]";
    }

}
