/*
 * Carries one device's display data (name, descriptions, addresses, role, image, interface list
 * and several identifiers) as plain fields behind getter and setter pairs, with no validation or
 * derived values. Every field starts null until a setter or code in the same package assigns it.
 */
package net.jalnero.jmp.provisioning.client.model;

import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ManagedObjectType;
import net.jalnero.jmp.metadata.UniqueExternalID;
import net.jalnero.jmp.provisioning.networkinventory.PEInterface;

public class DeviceMHGComboBean {
    
    
    String name;

    String level2Desc;

    String description;

    String devices;

    /**
     * Held by reference: setDeviceInterfaceList stores the caller's list and
     * getDeviceInterfaceList returns that same object, so a change made through either side is
     * seen through the other.
     */
    List<PEInterface> intfList;

    String mgmtAddress;

    String loopbackAddr;

    String role;

    String imageName;

    /**
     * objType and uid have getters but no setter in this class. Because the fields have package
     * access, only code in this package can assign them; until it does, getManagedObjectType and
     * getMappedEntityID return null.
     */
    ManagedObjectType objType;

    UniqueExternalID uuID;

    Collection<UniqueExternalID> uid;

    String id;

    String moID;
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel2Desc() {
        return level2Desc;
    }

    public void setLevel2Desc(String level2Desc) {
        this.level2Desc = level2Desc;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }   

    public String getDevices() {
        return devices;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    public List<PEInterface> getDeviceInterfaceList() {
        return intfList;
    }

    public void setDeviceInterfaceList(List<PEInterface> intfList) {
        this.intfList = intfList;
    }
    
    public String getManagementAddress() {
        return mgmtAddress;
    }

    public void setManagementAddress(String mgmtAddress) {
        this.mgmtAddress = mgmtAddress;
    }
    
    public String getLoopbackAddress() {
        return loopbackAddr;
    }

    public void setLoopbackAddress(String loopbackAddr) {
        this.loopbackAddr = loopbackAddr;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
    
    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
     
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }   
    
    public void setMOID(String moID) {
        this.moID = moID;
    }

    public String getMOID() {
        return this.moID;
    }
    
    /**
     * Writes uuID, a single identifier kept apart from the uid collection; getMappedEntityID reads
     * uid, not this field.
     */
    public void setUUID(UniqueExternalID uuID) {
        this.uuID = uuID;
    }

    public Collection<UniqueExternalID> getMappedEntityID() {
        return this.uid;
    }

    public ManagedObjectType getManagedObjectType() {
        return this.objType;
    }    
    
    
    
}
