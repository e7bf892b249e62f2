/*
 * Holds one device's pre-staging record as a job result: name, numeric ID, logical device UUID,
 * network and service roles, management and loopback addresses, device family, image name, two
 * interface collections and two flags, each read and written through plain accessors. Two copy
 * methods build a fresh object through the setters, copying Strings with new String, enums and the
 * ID by value, and the UUID and each interface entry through their own clone.
 * cloneWithOnlyUNIIntfs differs from clone only in keeping just the role assignments whose role is
 * UNI. markForExclude resets this object in place rather than making a copy.
 */
package net.jalnero.jmp.provisioning.networkinventory;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;
import net.jalnero.jmp.metadata.UniqueExternalID;

/**
 * A pre-stage device.
 */
@JmpNotification( destination = "topic/ProvisioningDatabaseChange")
public class PreStageDevice extends JobResultObj{

    /**
     * Java serialization compares this value, so changing it makes objects serialized under the
     * old value fail to deserialize.
     */
    public static final long serialVersionUID = 1;
    String deviceName;
    /**
     * Both copy methods copy this value as is, so an excluded device's -1 carries over into its
     * copies.
     */
    int meID;
    UniqueExternalID cmpLogicalDeviceUUID;
    /**
     * Each constant passes its own name to the constructor, so toString and name() give the same
     * text, for example N_PE prints as "N_PE". UNKNOWN is the value markForExclude assigns.
     */
    public static enum RoleEnum {
        N_PE("N_PE"),
        P("P"),
        CE("CE"),
        C("C"),
        UNKNOWN("UNKNOWN");
        
        private final String name;
        RoleEnum( String name ) {
            this.name = name;
        }

        @Override
        public String toString(){
            return name;
        }
    }
    
    /**
     * Every constant overrides toString with a display label that differs from its constructor
     * string, for example L3_READY prints as "L3" and ANY as "L2, L3". Because of this,
     * SerRoleEnum.valueOf(x.toString()) throws IllegalArgumentException, so code that needs to
     * round-trip a value should use name().
     */
    public static enum SerRoleEnum {
        L3_READY("L3_READY") {
            public String toString(){
                return "L3";
            }
        },
        L2_READY("L2_READY") {
            public String toString(){
                return "L2";
            }
        },
        ANY("ANY") {
            public String toString(){
                return "L2, L3";
            }
        },
        UNKNOWN("UNKNOWN") {
            public String toString(){
                return "Unknown";
            }
        };
        
        /**
         * Holds the constructor string, for example "L3_READY", but every constant's own toString
         * returns its label without reading this field.
         */
        private final String name;
        SerRoleEnum( String name ) {
            this.name = name;
        }

        @Override
        public String toString(){
            return name;
        }
    }
    
    RoleEnum role;
    /**
     * Set through setSerRole; markForExclude does not reset it.
     */
    SerRoleEnum serRole;
    String managementIpAddress;
    String deviceFamily;
    String loopbackInterfaceName;
    String loopbackInterfaceIpAddress;
    /**
     * clone and cloneWithOnlyUNIIntfs treat a null list, such as the one markForExclude
     * sets, as empty.
     */
    Collection<Interface> selectableLoopbacks;
    /**
     * clone copies a null list as null, while cloneWithOnlyUNIIntfs turns it into an empty list.
     */
    Collection<InterfaceRoleAssignment> interfaceRoleAssignments;
    private String loopbackInterface;
    private String loopbackInterfaceChanged;

    
    
    
    @Sortable(entityAttrName="deviceName")
    public String getDeviceName() {
        return deviceName;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public int getMeID() {
        return meID;
    }
    public void setMeID(int meID) {
        this.meID = meID;
    }
    public UniqueExternalID getCmpLogicalDeviceUUID() {
        return cmpLogicalDeviceUUID;
    }
    public void setCmpLogicalDeviceUUID(UniqueExternalID cmpLogicalDeviceUUID) {
        this.cmpLogicalDeviceUUID = cmpLogicalDeviceUUID;
    }
    @Sortable(entityAttrName="role")
    public RoleEnum getRole() {
        return role;
    }
    public void setRole(RoleEnum role) {
        this.role = role;
    }
    public SerRoleEnum getSerRole() {
        return serRole;
    }
    public void setSerRole(SerRoleEnum role) {
        this.serRole = role;
    }    
    @Sortable(entityAttrName="managementIpAddress")
    public String getManagementIpAddress() {
        return managementIpAddress;
    }
    public void setManagementIpAddress(String managementIpAddress) {
        this.managementIpAddress = managementIpAddress;
    }
    @Sortable(entityAttrName="deviceFamily")
    public String getDeviceFamily() {
        return deviceFamily;
    }
    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }
    public String getLoopbackInterfaceName() {
        return loopbackInterfaceName;
    }
    public void setLoopbackInterfaceName(String loopbackInterfaceName) {
        this.loopbackInterfaceName = loopbackInterfaceName;
    }
    public String getLoopbackInterfaceIpAddress() {
        return loopbackInterfaceIpAddress;
    }
    public void setLoopbackInterfaceIpAddress(String loopbackInterfaceIpAddress) {
        this.loopbackInterfaceIpAddress = loopbackInterfaceIpAddress;
    }
    public Collection<Interface> getSelectableLoopbacks() {
        return selectableLoopbacks;
    }
    public void setSelectableLoopbacks(Collection<Interface> selectableLoopbacks) {
        this.selectableLoopbacks = selectableLoopbacks;
    }
    public Collection<InterfaceRoleAssignment> getInterfaceRoleAssignments() {
    	return interfaceRoleAssignments;
    }
    
    public void setInterfaceRoleAssignments(Collection<InterfaceRoleAssignment> interfaceRoleAssignments) {
    	this.interfaceRoleAssignments = interfaceRoleAssignments;
    }
    
    @Sortable(entityAttrName="loopbackInterfaceName")
    public String getLoopbackInterface() {
    	return loopbackInterface;
    }
   
    public void setLoopbackInterface(String loopbackInterface) {
    	this.loopbackInterface = loopbackInterface;
    }
    
    public String getLoopbackInterfaceChanged() {
    	return loopbackInterfaceChanged;
    }
    public void setLoopbackInterfaceChanged(String loopbackInterface) {
    	this.loopbackInterfaceChanged = loopbackInterface;
    }
    
    /**
     * Starts false; markForExclude sets it to true, and both copy methods pass the current value
     * on to the copy.
     */
    boolean modified = false;
    public boolean getModified() {
        return modified;
    }
    public void setModified(boolean modified) {
        this.modified = modified;
    }
    
    /**
     * Read and written only through getAssignmentInProgress and setAssignmentInProgress;
     * markForExclude leaves it unchanged.
     */
    boolean isAssignmentInProgress = false;
    
    public boolean getAssignmentInProgress() {
        return isAssignmentInProgress;
    }
    
    public void setAssignmentInProgress(boolean assign) {
        this.isAssignmentInProgress = assign;
    }
    
    /**
     * A single String reached through getUniInterface and setUniInterface; markForExclude sets it
     * to null.
     */
    private String uniInterfaces;
    public String getUniInterface() {
		return uniInterfaces;
	}
	public void setUniInterface(String uniInterfaces) {
		this.uniInterfaces = uniInterfaces;
	}
	
    /**
     * A single String reached through getVlanPoolProfile and setVlanPoolProfile; both copy methods
     * copy it, and markForExclude sets it to null.
     */
    private String vlanPoolProfiles;
	public String getVlanPoolProfile() {
		return vlanPoolProfiles;
	}
	public void setVlanPoolProfile(String vlanPoolProfiles) {
		this.vlanPoolProfiles = vlanPoolProfiles;
	}
     
    /**
     * Reached through getImageName and setImageName; markForExclude leaves it unchanged.
     */
    private String image;
    public void setImageName(String name){
    	this.image = name;
    }
    public String getImageName(){
    	return image;
    }
	
    @Override
    public PreStageDevice clone() {
        PreStageDevice dev = new PreStageDevice();
        dev.setVlanPoolProfile(this.vlanPoolProfiles==null? null:new String(this.vlanPoolProfiles));
        // A null UUID, for example after markForExclude, stays null in the copy.
        dev.setCmpLogicalDeviceUUID(this.cmpLogicalDeviceUUID==null?null:this.cmpLogicalDeviceUUID.clone());
        dev.setDeviceFamily(this.deviceFamily==null?null:new String(this.deviceFamily));
        dev.setMeID(meID);
        dev.setDeviceName(this.deviceName==null?null:new String(this.deviceName));
        dev.setLoopbackInterface(this.loopbackInterface==null?null:new String(this.loopbackInterface));
        dev.setLoopbackInterfaceChanged(this.loopbackInterfaceChanged==null?null:new String(this.loopbackInterfaceChanged));
        dev.setLoopbackInterfaceName(this.loopbackInterfaceName==null?null:new String(this.loopbackInterfaceName));
        dev.setLoopbackInterfaceIpAddress(this.loopbackInterfaceIpAddress==null?null:new String(this.loopbackInterfaceIpAddress));
        dev.setManagementIpAddress(this.managementIpAddress==null?null:new String(this.managementIpAddress));
        dev.setUniInterface(this.uniInterfaces==null?null:new String(this.uniInterfaces));
        dev.setRole(this.role);
        // The empty list is attached before the loop fills it; setSelectableLoopbacks stores the
        // reference, so the adds below land in the copy. Entries must be non-null, because
        // intf.clone() is called on each one.
        Collection<Interface> intfList = new ArrayList<Interface>();
        dev.setSelectableLoopbacks(intfList);
        for(Interface intf : this.selectableLoopbacks == null ? new ArrayList<Interface>() : this.selectableLoopbacks) {
            intfList.add(intf.clone());
        }
        // Unlike selectableLoopbacks, a null source list stays null here rather than becoming an
        // empty list.
        if(this.interfaceRoleAssignments != null){
        	Collection<InterfaceRoleAssignment> intfRoleAssignList = new ArrayList<InterfaceRoleAssignment>();
        	dev.setInterfaceRoleAssignments(intfRoleAssignList);
        	for(InterfaceRoleAssignment intf : this.interfaceRoleAssignments) {
        		intfRoleAssignList.add(intf.clone());
        	}
        }
        else{
        	dev.setInterfaceRoleAssignments(null);
        }
        dev.setModified(this.modified);
        return dev;    }
    
    /**
     * Blanks the identity fields, sets meID to -1, sets role to UNKNOWN and sets modified to true.
     * Afterward, clone and cloneWithOnlyUNIIntfs can still copy this object.
     */
    public void markForExclude() {
        this.setVlanPoolProfile(null);
        this.setCmpLogicalDeviceUUID(null);
        this.setDeviceFamily(null);
        this.setMeID(-1);
        this.setDeviceName(null);
        this.setLoopbackInterface(null);
        this.setLoopbackInterfaceChanged(null);
        this.setLoopbackInterfaceName(null);
        this.setLoopbackInterfaceIpAddress(null);
        this.setManagementIpAddress(null);
        this.setUniInterface(null);
        this.setRole(RoleEnum.UNKNOWN);
        // After this call getSelectableLoopbacks returns null, so callers that iterate it directly
        // need a null check.
        this.setSelectableLoopbacks(null);
        this.setInterfaceRoleAssignments(null);
        this.setModified(true);
    }
    
    /**
     * Copies the same fields in the same way as clone, then keeps only the role assignments whose
     * role is UNI. For example, a source with three assignments of which one has role UNI gives a
     * copy holding a single cloned assignment.
     */
    public PreStageDevice cloneWithOnlyUNIIntfs() {
        PreStageDevice dev = new PreStageDevice();
        dev.setVlanPoolProfile(this.vlanPoolProfiles==null? null:new String(this.vlanPoolProfiles));
        dev.setCmpLogicalDeviceUUID(this.cmpLogicalDeviceUUID==null?null:this.cmpLogicalDeviceUUID.clone());
        dev.setDeviceFamily(this.deviceFamily==null?null:new String(this.deviceFamily));
        dev.setMeID(meID);
        dev.setDeviceName(this.deviceName==null?null:new String(this.deviceName));
        dev.setLoopbackInterfaceName(this.loopbackInterfaceName==null?null:new String(this.loopbackInterfaceName));
        dev.setLoopbackInterfaceIpAddress(this.loopbackInterfaceIpAddress==null?null:new String(this.loopbackInterfaceIpAddress));
        dev.setLoopbackInterface(this.loopbackInterface==null?null:new String(this.loopbackInterface));
        dev.setLoopbackInterfaceChanged(this.loopbackInterfaceChanged==null?null:new String(this.loopbackInterfaceChanged));
        dev.setManagementIpAddress(this.managementIpAddress==null?null:new String(this.managementIpAddress));
        dev.setUniInterface(this.uniInterfaces==null?null:new String(this.uniInterfaces));
        dev.setRole(this.role);
        Collection<Interface> intfList = new ArrayList<Interface>();
        dev.setSelectableLoopbacks(intfList);
        for(Interface intf : this.selectableLoopbacks == null ? new ArrayList<Interface>() : this.selectableLoopbacks) {
            intfList.add(intf.clone());
        }
        Collection<InterfaceRoleAssignment> intfRoleAssignList = new ArrayList<InterfaceRoleAssignment>();
        dev.setInterfaceRoleAssignments(intfRoleAssignList);
        // Unlike clone, a null assignment list gives the copy an empty list instead of null.
        for(InterfaceRoleAssignment intf : this.interfaceRoleAssignments == null ? new ArrayList<InterfaceRoleAssignment>() : this.interfaceRoleAssignments) {
            // Putting the constant on the left with == means an assignment whose role is null is
            // skipped without an exception. A null element in the list still throws
            // NullPointerException when getRole is called on it.
            if(InterfaceRoleAssignment.RoleEnum.UNI == intf.getRole())
            {
                intfRoleAssignList.add(intf.clone());
            }
        }

        dev.setModified(this.modified);
        return dev;    
    }
    
}
