/*
 * Carries one remote profile as a managed object between the manager, the UI and auditing. It
 * holds identity (id, MOID, name), a description, read-only and GUI/API access flags, assigned and
 * available roles, users and domains. Role lists can be set as Role collections or as
 * colon-separated "id,title" strings, and the string getters rebuild that same format, so a form
 * field can round-trip them. Derived getters turn state into display text and into the audit line.
 * Setters never validate; the @Pattern rules on the getters apply only when Hibernate Validator
 * checks the object.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.systemService.domain.DomainMO;

import org.hibernate.validator.Pattern;

/**
 * Names the database change topic as the notification destination for this type.
 */
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class RemoteProfileTO extends AbstractManagedObject implements Serializable
{

    /**
     * Image paths picked by getDefaultImageName from the readOnly flag.
     */
    final static String DEFAULT_PROFILE_IMAGE_NAME = "/images/Profile_Remote_Read_Only_265x315.png";
    final static String READ_WRITE_IMAGE_NAME = "/images/Profile_Remote_Read_Write_265x315.png";

    private String moid;
    private int id;
    private String name;
    private String description;
    /**
     * Starts as FALSE, so a new profile reports the read-write image until set otherwise.
     */
    private Boolean readOnly = Boolean.FALSE;

    /**
     * Defaults to true; paired with error to report the outcome of a delete per profile.
     */
    private boolean deleteStatus = true;
    private String error;
    // Role access type fields
    private boolean isGUIRoleAccess = true;
    /**
     * Both access flags start enabled and are rendered as "Enabled"/"Disabled" by the
     * *RoleAccessUI getters.
     */
    private boolean isAPIRoleAccess = true;
    /**
     * Kept separately from the two boolean flags; nothing here derives one from the other.
     */
    private RBACRoleAccessTypeItf.RemoteProfileRoleAccessType roleType = RBACRoleAccessTypeItf.RemoteProfileRoleAccessType.ALL_ACCESS;  

    private String selDomainString = "";

    public String getSelDomainString() {
		return selDomainString;
	}

	public void setSelDomainString(String selDomainString) {
		this.selDomainString = selDomainString;
	}

	/**
	 * The selectedRoles property is backed by selRoleString, declared further down with the other
	 * role fields.
	 */
	public String getSelectedRoles() {
		return selRoleString;
	}

	public void setSelectedRoles(String selRoleString) {
		this.selRoleString = selRoleString;
	}

	/**
	 * roleSelId is shared with the roleTreePanel property, so writes through either setter are
	 * seen by both getters.
	 */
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

    /**
     * Protected with a default of "ViewOwnObjects"; read and written through the viewObjectOption
     * accessors.
     */
    protected String viewObjectOption = "ViewOwnObjects";


    private Collection<UserTO> users;
    private Collection<Role> availableRoles;

    public RemoteProfileTO() {

    }

    /**
     * @return the id
     */
    @Filterable(entityAttrName="id")
    @Sortable(entityAttrName="id")
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    @Override
    @Pattern(regex="^[-_.a-zA-Z0-9]{1,32}$", message="{validator.profilename}")
    @Filterable(entityAttrName="name")
    @Sortable(entityAttrName="name")
    public String getName() {
        // The pattern allows 1 to 32 characters of letters, digits, '-', '_' and '.'; an empty
        // name fails.
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    @Pattern(regex="^[-_., a-zA-Z0-9]{0,256}$", message="{validator.profiledescription}")
    @Filterable(entityAttrName="description")
    @Sortable(entityAttrName="description")
    public String getDescription() {
        // Allows 0 to 256 characters, adding comma and space to the name's character set, so an
        // empty description passes.
        return description;
    }


    /**
     * isReadOnly and getReadOnly return the same Boolean; only the getter is marked for filtering
     * and sorting.
     */
    public Boolean isReadOnly() {
        return readOnly;
    }

    /**
     * @return the readOnly
     */
    @Filterable(entityAttrName="readOnly")
    @Sortable(entityAttrName="readOnly")
    public Boolean getReadOnly() {
        return this.readOnly;
    }

    /**
     * @param readOnly the readOnly to set
     */
    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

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

    public String getGUIRoleAccessUI() {
        // Maps the GUI flag to display text; the API variant below does the same for the API flag.
        if (getGUIAccess()) {
            return "Enabled";
        } else {
            return "Disabled";
        }
    }

    public String getAPIRoleAccessUI() {
        if (getAPIAccess()) {
            return "Enabled";
        } else {
            return "Disabled";
        }
    }

    @Filterable(entityAttrName="name")
    @Sortable(entityAttrName="name")
    public String getObjectName() {
        // Returns the same value as getName and uses the same "name" attribute for filtering and
        // sorting.
        return this.name;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Produces "Name : n,Description : d"; null fields print as "null".
        builder.append("Name").append(" : ").append(name);
        builder.append(",");
        builder.append("Description").append(" : ").append(description);
        return builder.toString();
    }

    @Override
    public String getDefaultImageName() {
        // readOnly is unboxed here; true gives the read-only image, false the read-write one.
        if (readOnly) {
            return DEFAULT_PROFILE_IMAGE_NAME;
        } else {
            return READ_WRITE_IMAGE_NAME;
        }
    }

    // Selected and assigned roles
    private String selRoleString = "";
    private String roleSelId = "";
    private String selectedRoleName = "No Role Assigned";
    private Collection<Role> roles;

    Collection<DomainMO> domains;


    /**
     * Alias of getRoleSelId over the same field.
     */
    public String getRoleTreePanel() {
        return roleSelId;
    }

    public void setRoleTreePanel(String roleSelId) {
        this.roleSelId = roleSelId;
    }

    public Collection<Role> getAvailableRoles() {
        return availableRoles;
    }

    public void setAvailableRoles(Collection<Role> availableRoles) {
        this.availableRoles = availableRoles;
    }

    /**
     * Given a string of roles, parse and add them to the available roles
     * @param availRoleString Format: id,title:id,title
     */
    public void setAvailRoleString(String availRoleString) {
        // Parses "id,title" pairs separated by ':'; for example "3,Admin:7,Ops" adds roles 3
        // "Admin" and 7 "Ops". Null or empty input leaves availableRoles untouched.
        if (availRoleString != null && !availRoleString.isEmpty()) {
            String[] list = availRoleString.split(":");

            for (String cs : list) {
                String[] vals = cs.split(",");

                // The text before the first comma must be an integer, otherwise
                // NumberFormatException escapes; only the first two comma parts are read.
                int index = new Integer(vals[0]).intValue();
                Role cap = new Role();
                cap.setRoleId(index);
                cap.setRoleTitle(vals[1]);

                // The list is created on first use, and each call appends to any roles already
                // present rather than replacing them.
                if (availableRoles == null) {
                    availableRoles = new ArrayList<Role>();
                }

                availableRoles.add(cap);
            }
        }
    }

    /**
     *
     * @return available roles, Format: id,title:id,title
     */
    public String getAvailRoleString() {
        // Builds the same "id,title:id,title" format that setAvailRoleString reads; returns ""
        // when the list is null or empty.
        StringBuffer sb = new StringBuffer();

        if (availableRoles == null || availableRoles.size() == 0) return sb.toString();

        for (Role choice : availableRoles) {
            String roleStr = choice.getRoleTitle();
            // Falls back to the role name when no title is set, so the output may carry a name
            // where the parser expects a title.
            if (roleStr == null) {
                roleStr = choice.getRoleName();
            }
            sb.append(choice.getRoleId() + "," + roleStr);
            sb.append(":");
        }
        // Drops the final ':'; the early return guarantees at least one entry, so the buffer is
        // never empty here.
        sb.deleteCharAt(sb.length()-1);
        return sb.toString();
    }

    /**
     * Same encoding as getAvailRoleString, but over the assigned roles; for roles 3 "Admin" and 7
     * "Ops" it gives "3,Admin:7,Ops".
     */
    public String getRoleString() {
        StringBuffer sb = new StringBuffer();

        if (roles == null || roles.size() == 0) return sb.toString();

        for (Role selRole : roles) {
            String roleStr = selRole.getRoleTitle();
            if (roleStr == null) {
                roleStr = selRole.getRoleName();
            }
            sb.append(selRole.getRoleId() + "," + roleStr);
            sb.append(":");
        }

        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Given a string of roles, parse and add them to the roles
     * @param capString Format: id,title:id,title
     */
    public void setRoleString(String capString) {
        // Parses the same format into the assigned roles, appending to an existing list; null or
        // empty input is ignored.
        if (capString != null && !capString.isEmpty()) {
            String[] list = capString.split(":");

            for (String cs : list) {
                String[] vals = cs.split(",");

                int index = new Integer(vals[0]).intValue();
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

    public Collection<DomainMO> getDomains() {
        return domains;
    }

    public void setDomains(Collection<DomainMO> domains) {
        this.domains = domains;
    }

    @Override
    public String getLevel2Desc() {
        // Wraps the description in a span; a null description becomes the text "null" through
        // string concatenation.
        return "<span>" + getDescription() + "</span>";
    }

    private String searchFilter = "";

    public String getSearchFilter() {
        return searchFilter;
    }

    public void setSearchFilter(String searchFilter) {
        this.searchFilter = searchFilter;
    }

    public boolean getCloneUserCheck() {
        // Derived only from searchFilter: true when it is non-null and non-empty.
        if (searchFilter != null && searchFilter.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts the bound value but ignores it, since the getter derives the result from
     * searchFilter.
     */
    public void setCloneUserCheck(boolean cloneUserCheck){ 
        //Do nothing
    }
     
    @Override
     public String getAuditDetail() {

        // Builds a comma-separated audit line; for name p1, description d, roles A and B and
        // domains D1 and D2 it gives "Name: p1,Description: d,,Assigned Role: ,A,B,, ,Assigned
        // Domain: ,D1,D2".
        StringBuilder builder = new StringBuilder();
        builder.append("Name: ").append(name).append(",");
        if(description!=null)builder.append("Description: ").append(description).append(",");
        builder.append(",Assigned Role: ,");
        if (null != roles && roles.size() > 0) {
            for (Role tmpRole: roles)
                builder.append(tmpRole.getRoleTitle()).append(",");
        }
        // Domain list
        if (this.getDomains() != null) {
            StringBuilder domainList = new StringBuilder();
            for (DomainMO dom: this.getDomains()) {
                domainList.append(dom.getName()).append(",");
            }
            // Removes the trailing comma left by the domain loop; an empty domain collection
            // leaves the list empty.
            if (domainList.length() > 0) {
                domainList.replace(domainList.length()-1, domainList.length(), "");
            }
            builder.append(", ").append(",Assigned Domain: ").append(",").append(domainList.toString());
                                
        }

        // auditDetail is inherited; when set, its text is appended after one more comma.
        if (null != auditDetail) {
            builder.append(",").append(auditDetail);
        }

        return builder.toString();
    }

    public String getUsersAsCSV() {
        // Returns null when users was never set and "" for an empty collection; otherwise it joins
        // the names with ", ".
        if (null == this.users) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            for(UserTO u : this.users) {
                builder.append(u.getName());
                builder.append(", ");
            }
            if (builder.length() == 0) {
                return "";
            }
            // Strips the final ", " separator written after the last name.
            return builder.substring(0, builder.length()-2);
        }  
    }

    public void setDeleteStatus(boolean deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public boolean getDeleteStatus() {
        return deleteStatus;
    }

    public String getErrorMessage() {
        return error;
    }

    public void setErrorMessage(String error) {
        this.error = error;
    }

    /**
     * Plain flag setters; they do not update roleType.
     */
    public void setGUIAccess(boolean enabled) {
        this.isGUIRoleAccess = enabled;
    }

    public void setAPIAccess(boolean enabled) {
        this.isAPIRoleAccess = enabled;
    }

    public boolean getAPIAccess() {
        return this.isAPIRoleAccess;
    }

    public boolean getGUIAccess() {
        return this.isGUIRoleAccess;
    }

    public RBACRoleAccessTypeItf.RemoteProfileRoleAccessType getRoleType() {
        return roleType;
    }

    public void setRoleType(RBACRoleAccessTypeItf.RemoteProfileRoleAccessType roleType) {
        this.roleType = roleType;
    }

    public String getViewObjectOption() {
        return viewObjectOption;
    }

    public void setViewObjectOption(String viewObjectOption) {
        this.viewObjectOption = viewObjectOption;
    }

}
