/*
 * Holds one role as a managed object: internal name, display title, description, sharable and
 * predefined flags, assigned and available capabilities, a UUID, and UI and audit state.
 * Capabilities can be set as collections or through colon-separated "id,title" strings that are
 * parsed into Capability objects. The getters rebuild such strings from Capability.toString.
 * Equality uses the sharable flag, name and capability string, so the string form of each
 * Capability affects equals. Audit text is built by setAuditDetail and cached; getAuditDetail
 * fills it with defaults only when nothing was built yet.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.hibernate.validator.Pattern;

/**
 * With field access, JAXB binds the fields directly, so values exposed only through computed
 * getters such as getType and getCapString are not part of the XML form.
 */
@XmlRootElement(name="Role")
@XmlAccessorType(XmlAccessType.FIELD)
@JmpNotification (destination = "topic/CMPDatabaseChange")
public class Role extends AbstractManagedObject implements Serializable {

    // Public, non-final labels returned by getType according to the predefined flag.
    public static String PREDEFINED = "Predefined";
    public static String CUSTOM = "Custom";

    // Image paths picked by getDefaultImageName from the predefined flag.
    static final String DEFAULT_ROLE_IMAGE_NAME = "/images/Role_Predefined_265x315.png";
    static final String CUSTOMIZED_ROLE_IMAGE_NAME = "/images/Role_Custom_265x315.png";

    public String getTreeRecord() {
        return treeRecord;
    }

    public void setTreeRecord(String treeRecord) {

        this.treeRecord = treeRecord;

    }

    public void updateTreeRecordById(int treeRecord) {
        // Stores the integer as its decimal text, so updateTreeRecordById(12) makes getTreeRecord
        // return "12".
        this.treeRecord = String.valueOf(treeRecord);

    }

    public String getSelectedWksp() {
        return selectedWksp;
    }

    public void setSelectedWksp(String selectedWksp) {
        this.selectedWksp = selectedWksp;
    }
    
    public String getTaskString() 
    {
        return taskString;
    }

    public void setTaskString(String taskString) {
        this.taskString = taskString;
    }
  
    public Role()
    {

    }

    private int roleId;
    private String roleName;
    private Collection<Capability> caps;
    private Collection<Capability> availableCaps;
    private String moid = null;

    private UniqueExternalID uuid;
    private boolean sharable;
    // getPredefined and isPredefined read the same predefined flag; only getPredefined is marked
    // filterable.
    private boolean predefined;

    public int getRoleId()
    {
        return this.roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName()
    {
        return this.roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    
    private String treeRecord;
    private String taskString;
    private String selectedWksp;

    // Not read by getType, which derives its value from predefined instead.
    @Transient
    private String type;

    private String roleTitle;

    @Pattern(regex="^[a-zA-Z0-9][-_. a-zA-Z0-9]{0,31}$", message="{validator.roletitle}")
    @Sortable(entityAttrName="title")
    @Filterable(entityAttrName="title")
    public String getRoleTitle() {
        // The pattern needs a letter or digit first, then up to 31 of letters, digits, '-', '_',
        // '.' or space, giving 1 to 32 characters in all.
        return roleTitle;
    }

    public void setRoleTitle(String roleTitle) {
        this.roleTitle = roleTitle;
    }

    @Pattern(regex="^[a-zA-Z0-9][-_. a-zA-Z0-9]{0,31}$", message="{validator.roletitle}")
    @Sortable(entityAttrName="title")
    @Filterable(entityAttrName="title")
    public String getTitle() {
        // getTitle/setTitle are aliases for the roleTitle field, with the same validation and
        // paging attributes as getRoleTitle.
        return roleTitle;
    }

    public void setTitle(String roleTitle) {
        this.roleTitle = roleTitle;
    }

    private String description;

    @Pattern(regex="^[-_., a-zA-Z0-9]{0,256}$", message="{validator.roledescription}")    
    @Sortable(entityAttrName="description")
    @Filterable(entityAttrName="description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Sortable(entityAttrName="title")
    @Filterable(entityAttrName="title")
    public String getObjectName() {
        // Returns the title, not the name, unlike getName.
        return this.roleTitle;
    }

    private String lessTasks;

    public String getLessTasks() {
        return lessTasks;
    }

    public void setLessTasks(String lessTasks) {
        this.lessTasks = lessTasks;
    }
  
    public Collection<Capability> getCaps() {
        return caps;
    }

    public void setCaps(Collection<Capability> caps) {
        this.caps = caps;
    }

    public Collection<Capability> getAvailableCaps() {
        return availableCaps;
    }

    public void setAvailableCaps(Collection<Capability> availableCaps) {
        this.availableCaps = availableCaps;
    }

    public void addCapability (Capability cap) {
        // Creates the list on first add and skips a capability that the list already contains
        // according to Capability.equals.
        if (caps == null) {
            caps = new ArrayList<Capability>();
        }
 
        if (!this.caps.contains(cap)) {
           this.caps.add(cap);
        }
    }

    public void removeCapability(Capability cap){
        // Removes one matching entry and does nothing when the list is null or lacks it.
        if ((caps != null) && (caps.contains(cap))) {
            caps.remove(cap);
        }      
    }

    /**
     * Role Name.
     */
    @Override
    public String getName () {
        // getName and setName alias roleName, the same field as getRoleName and setRoleName.
        return this.roleName;
    }

    public void setName(String roleName) {
        this.roleName = roleName;
    }

     /**
     * MOID is a globally unique identifier of a managed object.
     * MOID is unique across customer. A MOID is assigned by the system.
     * A MO can be referenced by MOID from external systems.
     *
     * @param moid unique identifer of the managed object
     */
    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * MOID is a globally unique identifier of a managed object.
     * MOID is unique across customer. A MOID is assigned by the system.
     * A MO can be referenced by MOID from external systems.
     *
     * @return unique identifer of the managed object
     */
    @Override
    public String getMOID() {
        return this.moid;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }


    /**
     * Unique id assoicated with the managed object.
     * UUID is used as a cross reference for entities.
     *
     * @return collection holding the unique id
     */

    @Override
    public Collection<UniqueExternalID> getMappedEntityID() {
        // Always returns a new one-element list holding uuid, even when uuid is null.
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }

    public boolean isSharable () {
        return sharable;
    }

    public void setSharable(boolean sharable) {
        this.sharable = sharable;
    }

    /**
     * Predefined Role.
     */
    @Filterable(entityAttrName="predefined")
    public boolean getPredefined () {
        return predefined;
    }

    public boolean isPredefined () {
        return predefined;
    }

    public void setPredefined (boolean predefined) {
        this.predefined = predefined;
    }

    @Override
    public String getDefaultImageName() {
        // Predefined roles get the predefined image; every other role gets the custom one.
        if(this.isPredefined())
        {
            return DEFAULT_ROLE_IMAGE_NAME;
        }
        else
        {
            return CUSTOMIZED_ROLE_IMAGE_NAME;
        }
    }

    public String getAvailCapString () {
        StringBuffer sb = new StringBuffer();
        
        // Joins each capability's toString with ':'; returns "" for a null or empty list.
        if(availableCaps == null || availableCaps.size() == 0) return sb.toString();

        for (Capability choice: availableCaps) {
            sb.append(choice.toString());
            sb.append(":");
        }

        // Removes the trailing ':'; the early return guarantees the buffer is not empty here.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public String getCapString () {
        StringBuffer sb = new StringBuffer();
        
        if(caps == null || caps.size() == 0) return sb.toString();

        for (Capability selCap: caps) {
            sb.append(selCap.toString());
            sb.append(":");
        }

        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public void setCapString (String capString) {
        // capString must be non-null, and each entry needs an integer before its first comma;
        // "2,Read:5,Write" appends capabilities 2 and 5 to caps.
        String[] list = capString.split(":");
        
        for (String cs: list) {
            String[] vals = cs.split(",");
            
            int index = new Integer(vals[0]).intValue();
            Capability cap = new Capability();
            cap.setCapId(index);
            cap.setCapTitle(vals[1]);

            if (caps == null) {
                caps = new ArrayList<Capability>();
            }

            caps.add(cap);
        }
    }

    // Same parsing as setCapString, but appends to availableCaps.
    public void setAvailCapString (String availCapString) {
        String[] list = availCapString.split(":");
        
        for (String cs: list) {
            String[] vals = cs.split(",");
            
            int index = new Integer(vals[0]).intValue();
            Capability cap = new Capability();
            cap.setCapId(index);
            cap.setCapTitle(vals[1]);

            if (availableCaps == null) {
                availableCaps = new ArrayList<Capability>();
            }

            availableCaps.add(cap);
        }
    }

    @Override
    public boolean equals (Object obj) {
        boolean eq = false;
        
        // Two roles are equal when their sharable flags match, their names are equal or both null,
        // and their caps are both null or render the same getCapString; roleId, title and
        // description are not compared, and capability order matters.
        if (obj != null && obj instanceof Role) {
           Role role = (Role) obj;
           
           eq = (role.isSharable() == this.isSharable()) &&
                (((role.getRoleName() == null && this.getRoleName() == null) ||
                  (role.getRoleName() != null && this.getRoleName() != null &&
                   role.getRoleName().equals(this.getRoleName())))) &&
                 (((role.getCaps() == null && this.getCaps() == null) ||
                  (role.getCaps() != null && this.getCaps() != null &&
                   role.getCapString().equals(this.getCapString()))));
        }

        return eq;
    }

    // Cached audit text, rebuilt only by setAuditDetail.
    String logDetail = null;
    private String error;
                
    @Override
    public String getAuditDetail () {
        // Fills the cache with default text on first read; later edits to the title or description
        // are not reflected until setAuditDetail runs again.
        if (logDetail == null) setAuditDetail(new Hashtable<String, Boolean>(), null);
        return logDetail;
    }

    public void setAuditDetail(Hashtable<String, Boolean> roleChanged, String tasks) {
        // For title Ops, no description, key "changed" true and tasks "t1" the result is "Role:
        // Ops, Description: None, Tasks assignment was changed., , Tasks Assigned:, , t1".
        logDetail = "Role: " + this.roleTitle+ ", " +
                        "Description: " + (description != null ? description : "None") +", ";             
                
        if(roleChanged != null) {
            // Only the "desChanged" and "changed" keys are read; missing keys count as false.
            Boolean desChanged = roleChanged.get("desChanged");
            Boolean taskChanged = roleChanged.get("changed");
            if (desChanged != null && desChanged) {
                logDetail+= ", Description was changed., ";
            }
            if(taskChanged != null && taskChanged) {
                logDetail+= "Tasks assignment was changed., " ;
            }
        }
        if(tasks != null) {
            logDetail+=", Tasks Assigned:" + ", " + ", ";
            logDetail+= tasks;
        }
    }
    // Defaults to true; paired with error and statusMessage to report per-role outcomes.
    private boolean deleteStatus = true;

    public void setDeleteStatus(boolean deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public boolean getDeleteStatus() {
        return deleteStatus;
    }

    public void setErrorMessage(String error) {
      this.error = error;
    }

    public String getErrorMessage() {
      return error;
    }   
    private String statusMessage ="";

    public void setStatusMessage(String statusMessage) {
      this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
      return statusMessage;
    }       
    
    public String getType(){
	    // Derived from predefined on every call, returning PREDEFINED or CUSTOM.
	    if(this.predefined) {
		    return PREDEFINED;
	    } else {
		    return CUSTOM;
	    }
    }

    @Override
    public Integer getEtagVersionId() throws UnimplementedMethodException{
        // Reads and writes the etagVersionId field declared outside this class.
        return this.etagVersionId;
    }

    @Override
    public void setEtagVersionId(Integer versionId) throws UnimplementedMethodException{
        this.etagVersionId = versionId;
    }


}
