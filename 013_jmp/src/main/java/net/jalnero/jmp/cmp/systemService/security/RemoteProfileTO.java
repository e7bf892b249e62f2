/*
 * Describes a remote profile: name, description, read-only flag, assigned roles, the roles offered
 * for selection and its users, with annotations that let paging filter and sort by id, name,
 * description and read-only. Roles move to and from a radio-button tree as strings shaped
 * "id,title:id,title", which setRoleString and setAvailRoleString parse and getRoleString and
 * getAvailRoleString rebuild. The remaining getters format values for display and audit. The class
 * carries a notification destination annotation.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;

import org.hibernate.validator.Pattern;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class RemoteProfileTO extends AbstractManagedObject implements Serializable {

	static final String DEFAULT_PROFILE_IMAGE_NAME = "/images/Profile_Remote_Read_Only_265x315.png";
	static final String READ_WRITE_IMAGE_NAME = "/images/Profile_Remote_Read_Write_265x315.png";
	private String moid;
	private int id;
	private String name;
	private String description;
	/**
	 * Boxed Boolean defaulting to false; isReadOnly and getReadOnly both return it, and
	 * getDefaultImageName unboxes it, so a null passed to setReadOnly makes that method throw
	 * NullPointerException.
	 */
	private Boolean readOnly = false;
	private boolean deleteStatus = true;
	private String error;
	private Collection<UserTO> users;
	private Collection<Role> availableRoles;

	public String getSelectedRoles() {
		return selRoleString;
	}

	public void setSelectedRoles(String selRoleString) {
		this.selRoleString = selRoleString;
	}

	public String getRoleSelId() {
		return roleSelId;
	}

	public void setRoleSelId(String roleSelId) {
		this.roleSelId = roleSelId;
	}

	public String getSelectedRoleName() {
		return selectedRoleName;
	}

	public void setSelectedRoleName(String selectedRoleName) {
		this.selectedRoleName = selectedRoleName;
	}

	@Filterable(entityAttrName = "id")
    @Sortable(entityAttrName = "id")
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	
	/**
	 * A valid name has 1 to 32 characters, each a letter, digit, hyphen, underscore or dot.
	 */
	@Pattern(regex = "^[-_.a-zA-Z0-9]{1,32}$", message="{validator.profilename}" )
    @Filterable(entityAttrName = "name")
    @Sortable(entityAttrName = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    @Filterable(entityAttrName = "description")
    @Sortable(entityAttrName = "description")
	public String getDescription() {
		return description;
	}
    
    public Boolean isReadOnly() {
		return readOnly;
	}

	@Filterable(entityAttrName = "readOnly")
	@Sortable(entityAttrName = "readOnly")
	public Boolean getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private Collection<Role> roles;

	public Collection<Role> getRoles() {
		return roles;
	}

	public void setRoles(Collection<Role> roles) {
		this.roles = roles;
	}

	public Collection<UserTO> getUsers() {
		return users;
	}

	public void setUsers(Collection<UserTO> users) {
		this.users = users;
	}

	public void setMOID(String moid) {
		this.moid = moid;
	}

	public String getMOID() {
		return moid;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Name : ");
		builder.append(name);
		builder.append(",Description : ");
		builder.append(description);
		return builder.toString();
	}

	@Override
	public String getDefaultImageName() {
		if(readOnly){
			return DEFAULT_PROFILE_IMAGE_NAME;
		}else{
			return READ_WRITE_IMAGE_NAME;
		}
	}

	///////////////////////////////////////////////////////////////
	// Used for radioButton tree
	private String selRoleString = "";// force to use empty string to avoid
										// issue
	private String roleSelId = "";// force to use empty string to avoid issue
	/**
	 * Starts as "No Role Assigned" so a profile with no selection still shows a label; roleSelId,
	 * above, is shared by the RoleSelId and RoleTreePanel accessors.
	 */
	private String selectedRoleName = "No Role Assigned";// force no role
															// assigned
															// action for empty
															// term
	
	public String getRoleTreePanel() {
	    // Reads the same field as getRoleSelId.
	    return roleSelId;
	}

	public void setRoleTreePanel(String roleSelId) {
	    this.roleSelId = roleSelId;
	}
	
	public Collection<Role> getAvailableRoles(){
	    return this.availableRoles;
	}
	
	public void setAvailableRoles(Collection<Role> availableRoles){
	    this.availableRoles = availableRoles;
	}

	// set all the roles to be used for radio button choices
	public void setAvailRoleString(String availRoleString) {

		// Each ":"-separated entry must be "id,title": a non-numeric id throws
		// NumberFormatException, an entry without a comma throws ArrayIndexOutOfBoundsException,
		// and text after a second comma is dropped. Parsed roles are appended, so two calls with
		// the same string leave duplicates.
		if ((availRoleString != null) && (!availRoleString.isEmpty())) {
			String list[] = availRoleString.split(":");
			for (String cs : list) {
				String vals[] = cs.split(",");
				int index = new Integer(vals[0]);
				Role cap = new Role();
				cap.setRoleId(index);
				cap.setRoleTitle(vals[1]);
				if (availableRoles == null) {
				    availableRoles = new ArrayList<Role>();
				}
				availableRoles.add(cap);
			}
		}
	}
	
	// return string containing all roles used for radio button choices
	public String getAvailRoleString() {
		// The title falls back to the role name and the trailing ":" is deleted, so roles (3,
		// "Admin") and (7, "Ops") give "3,Admin:7,Ops", which setAvailRoleString parses back; a
		// null or empty list gives "".
		StringBuffer sb = new StringBuffer();
		if (availableRoles != null && availableRoles.size() != 0) {
			for (Role choice : availableRoles) {
				String roleStr = choice.getRoleTitle();
				if (roleStr == null) {
					roleStr = choice.getRoleName();
				}
				sb.append(choice.getRoleId() + "," + roleStr);
				sb.append(":");
			}
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

	// parse the "id,title:id,title" string into the assigned roles
	public void setRoleString(String capString) {

		// Same format and failure cases as setAvailRoleString, but fills the assigned roles and
		// appends to any already set.
		if ((capString != null) && (!capString.isEmpty())) {
			String list[] = capString.split(":");
			for (String cs : list) {
				String vals[] = cs.split(",");
				int index = new Integer(vals[0]);
				Role role = new Role();
				role.setRoleId(index);
				role.setRoleTitle(vals[1]);
				if (roles == null) {
				    roles = new ArrayList<Role>();
				}
				roles.add(role);
			}
		}
	}

	// return string of all assigned roles
	public String getRoleString() {
		// Builds the assigned roles in the same form getAvailRoleString uses, title falling back
		// to name.
		StringBuffer sb = new StringBuffer();
		if (roles != null && roles.size() != 0) {
			for (Role selRole : roles) {
				String roleStr = selRole.getRoleTitle();
				if (roleStr == null) {
					roleStr = selRole.getRoleName();
				}
				sb.append(selRole.getRoleId() + "," + roleStr);
				sb.append(":");
			}
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

	public String getLevel2Desc() {
		// String concatenation turns a null description into the text "null" inside the span.
		return "<span>" + this.getDescription() + "</span>";
	}

	// used for filtering the users not in the profile
	private String searchFilter = "";

	public String getSearchFilter() {
		return searchFilter;
	}

	public void setSearchFilter(String searchFilter) {
		this.searchFilter = searchFilter;
	}

	public boolean getCloneUserCheck() {
		// True only for a non-null, non-empty search filter; setCloneUserCheck ignores its
		// argument, so this value follows the filter alone.
		if (this.searchFilter != null && searchFilter.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void setCloneUserCheck(boolean s) {// Setter a dummy function
	}

	public String getAuditDetail() {
                    // Writes the name, the description when present, then "Assigned Role: " and
                    // each role title followed by a comma, and auditDetail after a comma when
                    // non-null. Titles are taken without the name fallback, so a role without a
                    // title adds "null".
                    StringBuilder builder = new StringBuilder();
                    builder.append("Name: ");
                    builder.append(name);
                    builder.append(",");
                    if( description != null) {
                        builder.append("Description: ");
                        builder.append(description);
                        builder.append(",");
                    }
                    builder.append(",");
                    builder.append("Assigned Role: ");
                    builder.append(",");
                    if (null != roles && roles.size() >0 ) {
                        for (Role tmpRole : roles) {
                            builder.append(tmpRole.getRoleTitle());
                            builder.append(",");
                        }
                    }
                    if (null != auditDetail) {
                        builder.append(",");
                        builder.append(auditDetail);
                    }
                    return builder.toString();
		
	}
	
	public String getUsersAsCSV(){
	    String values;
	    // Null users give null, an empty collection gives "", and otherwise the names are joined
	    // by ", " with the last separator trimmed, e.g. "a, b".
	    if (null == this.users){
	        values = null;
	    } else {
	        StringBuilder builder = new StringBuilder();
	        for (UserTO u : this.users){
	            builder.append(u.getName());
	            builder.append(", ");
	        }
	        values = builder.length() >= 2 ? builder.substring(0, builder.length() - 2) : "";
	    }
	    return values;
	}

	public void setDeleteStatus(boolean deleteStatus){
	    this.deleteStatus = deleteStatus;
	}
	
	public boolean getDeleteStatus(){
	    return deleteStatus;
	}
	
        public String getErrorMessage() {
	    return error;
	}
        
        public void setErrorMessage(String error){
          this.error = error;  
        }
}
