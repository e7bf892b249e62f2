/*
 * Holds one user account for transfer between layers: identity, contact data, permissions, roles,
 * permission labels (tags), domains, session limits, certificate data and password state. Getters
 * marked Sortable or Filterable name the entity attribute that paging uses for that column.
 * Several string properties turn collections into "id,name:id,name" text and back: the getters
 * build the text from the current collection, and the setters parse text and append to that
 * collection without clearing it. The readOnly flag decides the reported auth mode and the default
 * image. Static helpers convert the view-object option and compute a password status from an
 * expiry time and a password type.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.NotProperty;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.systemService.domain.DomainMO;
import net.jalnero.jmp.cmp.systemService.security.RBACRoleAccessTypeItf.UserRoleAccessType;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.validation.EmailAddress;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.apache.log4j.Logger;
import org.hibernate.validator.Pattern;

@XmlRootElement(name = "user")
@XmlAccessorType(XmlAccessType.NONE)
@JmpNotification(destination = "topic/CMPDatabaseChange")
public class UserTO  extends AbstractManagedObject implements Serializable {

    /**
     * getDefaultImageName picks one of these two paths from readOnly.
     */
    static final String DEFAULT_USER_IMAGE_NAME = "/images/default-user.png";
    static final String DEFAULT_USER_READ_ONLY_IMAGE_NAME =  "/images/default-user_readonly.png"; 
    public static final String API_ROLE_ACCESS = "APIAccess";
    public static final String GUI_ROLE_ACCESS = "GUIAccess";
    /**
     * ALL_OBJECTS and OWN_OBJECTS are the two values that viewObjectOption, getViewJobOption and
     * both convViewObjectsOption overloads compare against.
     */
    public static final String VIEW_OBJECT_OPTION = "ViewObjectOption";
    public static final String ALL_OBJECTS = "ViewAllObjects";
    public static final String OWN_OBJECTS = "ViewOwnObjects";
    
    /**
     * A new user starts with OWN_OBJECTS, so getViewJobOption reports own jobs only until this is
     * set to ALL_OBJECTS.
     */
    protected String viewObjectOption = OWN_OBJECTS;
    
    private static final Logger logger = Logger.getLogger(UserTO.class);
	
	@XmlElement
	private int id;
	
	@XmlElement
	private String name;

	@XmlElement
	private String title;
	
	@XmlElement
	private String password;
	
	@XmlElement
	private String color;
	
	@XmlElement
	private String firstName;
	
	@XmlElement
	private String lastName;
	
	@XmlElement
	private String middleName;
	
	@XmlElement
	private String primaryEmail;
	
	@XmlElement
	private String secondaryEmail;
	
	@XmlElement
	private String primaryPhone;
	
	@XmlElement
	private String secondaryPhone;
	
	@XmlElement
	private String comment;
	
	/**
	 * getAuthMode overwrites this field from readOnly on every call, so a value from setAuthMode
	 * lasts only until the next getAuthMode.
	 */
	@XmlElement
	private String authMode = "Local";
	
	@XmlElement
	private String upload;
	
	@XmlElement
	private Collection<PermissionTO> permissions;
	
	@XmlElement
	private UserProfileTO userProfileTO;
	
	@XmlElement
	private Collection<Tag> permissionLabels;
	
	@XmlElement
	private Collection<DomainMO> domains;
	
	/**
	 * These domain fields are plain holders with no parsing, unlike the role and label strings
	 * further down.
	 */
	private Collection<Integer> flattenedAssignedDomaiIds;
	
	private String availDomainString = "";

	private String selDomainString = "";
	
	private String assignedDomainString = "";
	
	@XmlElement
    private Collection<UserIPAddressTO> userIPAddressTO;
	
    /**
     * Stays null until setMOID or setMOIDEntityInfo is called.
     */
    private String moid = null;
	
	private UniqueExternalID uuid;
	
	private Timestamp logoutDate;
	
	private int imageId;
	
	private String status;
	
	private Timestamp expiryDate;
	
	/**
	 * Cache for getPermLabelsAssigned; an empty or null value means the text is built again on the
	 * next call.
	 */
	private String permString = "";
	/**
	 * These two flags start true and are set separately; nothing in this class keeps them in step
	 * with roleAccessGroup or roleType.
	 */
	private boolean isGUIRoleAccess = true;
	private boolean isAPIRoleAccess = true;
	private String roleAccessGroup = "APIAccess,GUIAccess";
	private Collection<ActiveUserDO> activeUserSessions;
	private int guiloginlimit; 
	private int globalloginlimit; 
	/**
	 * getOverrideGlobalSessionSettingUI reads this flag, and the audit text prints it under "Use
	 * global settings".
	 */
	private boolean overrideUserSessionSetting = true;
	private String certId;
	private String certName;
	private String uploadCert;
	private Timestamp lastLoginTime;
	/**
	 * passwordStatus is not derived here; a caller has to compute it with findPasswordStatus and
	 * store it with setPasswordStatus.
	 */
	private PasswordTypeEnum passwordType = PasswordTypeEnum.PERSISTENT;
	private PasswordStatusEnum passwordStatus;
	private boolean generateTemporaryPassword;
	private int tempPasswordExpiryTime;
	private String temporaryPassword;
	private boolean mailPassword;
	private String jobScheduled;
	private String lockOutStatus;
	
	public void setLockOutStatus(String lockOutStatus) {
        this.lockOutStatus = lockOutStatus;
    }
	
	@Sortable(entityAttrName = "lockOutStatus")
	@Filterable(entityAttrName = "lockOutStatus")
	public String getLockOutStatus() {
		return lockOutStatus;
	}
	public Collection<ActiveUserDO> getActiveUserSessions() {
		return activeUserSessions;
	}

	public void setActiveUserSessions(Collection<ActiveUserDO> activeUserSessions) {
		this.activeUserSessions = activeUserSessions;
	}
	
	
	/**
	 * isReadOnly and getReadOnly return the same value. readOnly must not be null, because
	 * getAuthMode, getDefaultImageName and the three-argument constructor unbox it.
	 */
	@Filterable(entityAttrName = "readOnly")
	@Sortable(entityAttrName = "readOnly")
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

	/**
	 * The field initializer runs before any constructor body, so the constructors see FALSE here
	 * even though the field is declared below the methods.
	 */
	private Boolean readOnly = Boolean.FALSE;

	private RemoteProfileTO remoteProfile;
	
	private Collection<Tag> availablePls;
	
	/**
	 * Used to get or set the remote profile associated with this user
	 * 
	 * @return Returns the remote profile
	 */
	public RemoteProfileTO getRemoteProfile() {
		return remoteProfile;
	}
	
	/**
	 * Used to get or set the remote profile associated with this user
	 * 
	 * @param remoteProfile One of the remote profiles
	 */
	public void setRemoteProfile(RemoteProfileTO remoteProfile) {
		this.remoteProfile = remoteProfile;
	}
	
	/**
	 * Creates an empty {@link UserTO} instance.
	 */
	public UserTO() {
	}
	
	/**
	 * Creates a {@link UserTO} instance with a login ID and password.
	 * 
	 * @param name The userID
	 * @param password The password for internal authentication
	 */
	public UserTO(String name, String password) {
		// A null name throws NullPointerException; otherwise " Admin " is stored as "admin".
		this.name = name.trim().toLowerCase();
		this.password = password;
	}
	/**
	 * Creates a {@link UserTO} instance; the authentication mode is
	 * derived from the read-only flag rather than the given value.
	 * 
	 * @param name The login userID
	 * @param password The password for internal authentication
	 * @param authMode the authentication mode(either local or remote)
	 */
	public UserTO(String name, String password, String authMode) {
		this.name = name.trim().toLowerCase();
		this.password = password;
		// No setter can run before this point, so readOnly still holds its FALSE initializer and
		// authMode becomes "Local".
		if (this.readOnly) {
			authMode = "Remote";
		} else {
			authMode = "Local";
		}
		this.authMode = authMode;
	}
	
	/**
	 * Creates a {@link UserTO} instance with the
	 * specified name, title, and permissions.
	 * 
	 * @param name The name of the user
	 * @param title A short description of the user
	 * @param permissions the permissions associated with the user.
	 */
	public UserTO(String name, String title, Collection<PermissionTO> permissions) {
		this.name = name.trim().toLowerCase();
		this.title = title;
		this.permissions = permissions;
	}


	@Sortable(entityAttrName = "id")
	@Filterable(entityAttrName = "id")
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Allows 1 to 128 characters from letters, digits, hyphen, underscore, dot and at sign.
	 * Because every setter lowercases the name, uppercase letters never reach this check in
	 * practice.
	 */
	@Override
	@Pattern(regex="^[-_.@a-zA-Z0-9]{1,128}$", message = "{validator.username}")
	@Sortable(entityAttrName = "name")
	@Filterable(entityAttrName = "name")
	public String getName() {
		return name;
	}

	/**
	 * Same value as getName, exposed under the object-name property.
	 */
	@Sortable(entityAttrName = "name")
	@Filterable(entityAttrName = "name")
	public String getObjectName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name.trim().toLowerCase();
	}

	/**
	 * Falls back to the login name only when title is null; an empty title is returned as is.
	 */
	public String getTitle() {
		if (title == null)
			return getName();
		else
			return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	
	/**
	 * Allows 1 to 32 characters: ASCII letters, digits, whitespace, hyphen, underscore and dot,
	 * plus the extra characters and ranges written in the class.
	 */
	@Pattern(regex="^[a-zA-Z0-9\\u4e00-\\u9fa5\\xe4\\xf6\\xfc\\xdf\\xc4\\xd6\\xdc\\s\\-_.]{1,32}$", message = "{validator.firstname}") 
	@Sortable(entityAttrName = "firstName")
	@Filterable(entityAttrName = "firstName")
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	
	/**
	 * Uses the same pattern and the same message key as the first name.
	 */
	@Pattern(regex="^[a-zA-Z0-9\\u4e00-\\u9fa5\\xe4\\xf6\\xfc\\xdf\\xc4\\xd6\\xdc\\s\\-_.]{1,32}$", message = "{validator.firstname}")
	@Sortable(entityAttrName = "lastName")
	@Filterable(entityAttrName = "lastName")
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	@EmailAddress
	@Sortable(entityAttrName = "primaryEmail")
	@Filterable(entityAttrName = "primaryEmail")
	public String getPrimaryEmail() {
		return primaryEmail;
	}

	public void setPrimaryEmail(String primaryEmail) {
		this.primaryEmail = primaryEmail;
	}

	public String getSecondaryEmail() {
		return secondaryEmail;
	}

	public void setSecondaryEmail(String secondaryEmail) {
		this.secondaryEmail = secondaryEmail;
	}

	public String getPrimaryPhone() {
		return primaryPhone;
	}

	public void setPrimaryPhone(String primaryPhone) {
		this.primaryPhone = primaryPhone;
	}

	public String getSecondaryPhone() {
		return secondaryPhone;
	}

	public void setSecondaryPhone(String secondaryPhone) {
		this.secondaryPhone = secondaryPhone;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Sortable(entityAttrName = "authMode")
	@Filterable(entityAttrName = "authMode")
	public String getAuthMode() {
		// The result depends only on readOnly: TRUE gives "Remote" and FALSE gives "Local".
		// Whatever setAuthMode stored is replaced.
		if (this.readOnly) {
			authMode = "Remote";
		} else {
			authMode = "Local";
		}
		return authMode;
	}

	public void setAuthMode(String authMode) {
		this.authMode = authMode;
	}

	public Collection<PermissionTO> getPermissions() {
		return permissions;
	}
	
	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	/**
	 * Returns "..." when permissions is null and "" when it is empty. Otherwise it joins the names
	 * with ", ", for example two permissions named a and b give "a, b".
	 */
	public String getPermissionsAsString() {
		if(permissions == null)
			return "...";
		
		StringBuffer permStr = new StringBuffer();
		
		for (PermissionTO permissionTO : permissions) {
			
			// A first entry is appended without a separator, and every later entry gets the ", "
			// prefix.
			if(permStr.length() == 0)
				permStr.append(permissionTO.getName());
			else
				permStr.append(", " + permissionTO.getName());
		}
		
		return permStr.toString();
		
	}
	
	public void setPermissions(Collection<PermissionTO> permissions) {
		this.permissions = permissions;
	}
	
	/**
	 * Creates an ArrayList on first use; duplicates are kept because nothing checks for them.
	 */
	public void addPermission(PermissionTO permission) {
		
		if (permissions == null)
			permissions = new ArrayList<PermissionTO>();
		permissions.add(permission);
	}
	
	public void removePermission(PermissionTO permission) {
	  try {
		if (permissions != null & permissions.contains(permission)) {
			permissions.remove(permission);
		}
	  } catch(NullPointerException e) {
		  logger.error(e.toString());
	  }
	}
	
	public UserProfileTO getUserProfile() {
		return userProfileTO;
	}

	public void setUserProfile(UserProfileTO userProfileTO) {
		this.userProfileTO = userProfileTO;
	}	
	
	
	public Collection<Tag> getPermissionLabels() {
		return permissionLabels;
	}
	
	public void setPermissionLabels(Collection<Tag> permissionLabels) {
		this.permissionLabels = permissionLabels;
	}
	
	
	
	public void addPermissionLAbel(Tag permissionLabel) {
		if (permissionLabels == null)
			permissionLabels = new ArrayList<Tag>();
		permissionLabels.add(permissionLabel);
	}
	
	public void removePermissionLabel(Tag permissionLabel) {
		try {
			if (permissionLabels != null & permissionLabels.contains(permissionLabel)) {
				permissionLabels.remove(permissionLabel);
			}
		} catch(NullPointerException e) {
			logger.error(e.toString());
		}
	}
	
	/**
	 * Builds the text only when the cache is empty and then keeps it. Later label changes do not
	 * show until setPermLabelsAssigned clears the cache. With labels A and B, the loop gives "A,
	 * B, " and the substring cuts the last two characters, leaving "A, B".
	 */
	public String getPermLabelsAssigned() {
		if (this.permString == null || this.permString.length() == 0) {
			// This local shadows the field, and the result reaches the cache only through the
			// assignment after the if. With no labels, "" is cached, so the text is built again on
			// every call.
			String permString = "";
			if (permissionLabels != null && !permissionLabels.isEmpty()) {
				for (Tag tag : permissionLabels) {
					permString += tag.getName() + ", ";
				}
				permString = permString.substring(0, permString.length() - 2);
			}
			this.permString = permString;
		}
		return this.permString;
	}
	
	public void setPermLabelsAssigned(String permString) {
		this.permString = permString;
	}
    
    /**
     * For example, ("User", 42) gives the MOID "User:42".
     */
    public void setMOIDEntityInfo(String entityCategory, int entityRowId){
    	moid = (entityCategory +":"+ entityRowId);
    }
	
	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}

	@Override
	public String getMOID() {
		return (moid);
	}
	
	public void setUUID(UniqueExternalID uuid) {
		this.uuid = uuid;
	}

	/**
	 * Always returns a new list holding exactly one element, the uuid, which is null if setUUID
	 * was never called.
	 */
	@Override
	public Collection<UniqueExternalID> getMappedEntityID() {
		
		Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
		us.add(uuid);
		return us;
	}
	
	private String selPlString = "";
	
	public String getSelPlString() {
		return selPlString;
	}
	
	public void setSelPlString(String selPlString) {
		this.selPlString = selPlString;
	}
	
	public void setAvailablePls(Collection<Tag> tags) {
		this.availablePls = tags;
	}

	public Collection<Tag> getAvailablePls() {
		return availablePls;
	}
	
	/**
	 * Writes each tag as "id,name", joined by ":". Tags (3,"ops") and (5,"net") give
	 * "3,ops:5,net"; deleteCharAt removes the trailing colon. A null or empty collection gives "".
	 */
	public String getAvailPlString() {
		StringBuffer sb = new StringBuffer();
		if (availablePls != null && availablePls.size() != 0) {
			for (Tag choice : this.availablePls) {
				String roleStr = choice.getName();
				if(roleStr == null)
					roleStr = choice.getName();
				sb.append(choice.getId() + "," + roleStr);
				sb.append(":");
			}
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
	
	public void setAvailPlString(String availPlString) {
		// Parses the getAvailPlString format and appends to any existing tags. An id that is not a
		// number throws NumberFormatException, and an entry with no comma throws
		// ArrayIndexOutOfBoundsException. A name that contains a comma keeps only its first part,
		// and one that contains a colon is split into separate entries.
		if (availPlString != null && !availPlString.isEmpty()) {
			String[] list = availPlString.split(":");
			for (String cs : list) {
				String[] vals = cs.split(",");
				int index = new Integer(vals[0]);
				Tag cap = new Tag();
				cap.setId(index);
				cap.setName(vals[1]);
				if (this.availablePls == null)
					this.availablePls = new ArrayList<Tag>();
				this.availablePls.add(cap);
			}
		}
	}

	/**
	 * Same format as getAvailPlString, built from the assigned permissionLabels instead of the
	 * available tags.
	 */
	public String getPlString() {
		StringBuffer sb = new StringBuffer();
		if (permissionLabels != null && permissionLabels.size() != 0) {
			for (Tag selPl : this.permissionLabels) {
				String plStr = selPl.getName();
				if(plStr == null)
					plStr = selPl.getName();
				
				sb.append(selPl.getId() + "," + plStr);
				sb.append(":");
			}
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
	
	public void setPlString(String capString) {
		// Appends the parsed tags to permissionLabels, so calling it twice with the same text
		// doubles the entries. The same parse errors apply as in setAvailPlString.
		if (capString != null && !capString.isEmpty()) {
			String[] list = capString.split(":");
			for (String cs : list) {
				String[] vals = cs.split(",");
				int index = new Integer(vals[0]);
				Tag pl = new Tag();
				pl.setId(index);
				pl.setName(vals[1]);
				if (this.permissionLabels == null)
					this.permissionLabels = new ArrayList<Tag>();
				this.permissionLabels.add(pl);
			}
		}
	}	
	
	/**
	 * Holders for role and domain text; this class does not parse them.
	 */
	private String userCSVRoles = "";
	private String userCSVDomains = "";
	
	public String getUserCSVRoles() {
	    return userCSVRoles;
	}

	public void setUserCSVRoles(String userCSVRoles) {
	    this.userCSVRoles = userCSVRoles;
	}

	public String getUserCSVDomains() {
	    return userCSVDomains;
	}

	public void setUserCSVDomains(String userCSVDomains) {
	    this.userCSVDomains = userCSVDomains;
	}

	/**
	 * selRoleString is reached through setSelectedRoles and getSelectedRoles, and roleSelId
	 * through the RoleTreePanel accessors.
	 */
	private String selRoleString = "";
	private String roleSelId = "";

	private Collection<Role> availableRoles;
	private Collection<Role> roles;
	
	public Collection<Role> getRoles() {
		return roles; 
	}
	
	public void setRoles(Collection<Role> roles) {
		 this.roles = roles;
	}

	public Collection<Role> getAvailableRoles() {
		return availableRoles;
	}
	
	public void setAvailableRoles(Collection<Role> availableRoles) {
		this.availableRoles = availableRoles;
	}
	
	/**
	 * Uses the role title, or the role name when the title is null. For example, id 7 with a null
	 * title and the name "admin" gives "7,admin". Entries are joined by ":".
	 */
	public String getAvailRoleString() {
		StringBuffer sb = new StringBuffer();
		if (availableRoles != null && availableRoles.size() != 0) {
			for (Role choice : this.availableRoles) {
				String roleStr = choice.getRoleTitle();
				if(roleStr == null)
					roleStr = choice.getRoleName();
				sb.append(choice.getRoleId() + "," + roleStr);
				sb.append(":");
			}
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
	
	/**
	 * Same format as getAvailRoleString, built from the assigned roles.
	 */
	public String getRoleString() {
		StringBuffer sb = new StringBuffer();
		if (roles != null && roles.size() != 0) {
			for (Role selRole : this.roles) {
				String roleStr = selRole.getRoleTitle();
				if(roleStr == null)
					roleStr = selRole.getRoleName();
				
				sb.append(selRole.getRoleId() + "," + roleStr);
				sb.append(":");
			}
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
	
	/**
	 * Adds roles parsed from an "id,title:id,title" string to User.roles
	 * @param capString
	 */
	public void setRoleString(String capString) {
		// Each parsed Role gets only an id and a title, so a name used as fallback in
		// getRoleString comes back as the title. Parsed roles are appended, not swapped in.
		if (capString != null && !capString.isEmpty()) {
			String[] list = capString.split(":");
			for (String cs : list) {
				String[] vals = cs.split(",");
				int index = new Integer(vals[0]);
				Role role = new Role();
				role.setRoleId(index);
				role.setRoleTitle(vals[1]);
				if (roles == null)
					roles = new ArrayList<Role>();
				roles.add(role);
			}
		}
	}
	
	/**
	 * Adds roles parsed from an "id,title:id,title" string to User.availRoles
	 * @param availRoleString
	 */
	public void setAvailRoleString(String availRoleString) {
		// Appends to availableRoles with the same parsing rules and the same errors on malformed
		// entries.
		if (availRoleString != null && !availRoleString.isEmpty()) {
			String[] list = availRoleString.split(":");
			for (String cs : list) {
				String[] vals = cs.split(",");
				int index = new Integer(vals[0]);
				Role cap = new Role();
				cap.setRoleId(index);
				cap.setRoleTitle(vals[1]);
				if (availableRoles == null)
					availableRoles = new ArrayList<Role>();
				availableRoles.add(cap);
			}
		}
	}
	
	public void setSelectedRoles(String selRoleString) {
		this.selRoleString = selRoleString;
	}
	
	public String getSelectedRoles() {
		return selRoleString;
	}

	/**
	 * Display text shown until a role name is set.
	 */
	private String selectedRoleName = "No Role Assigned";
	
	public void setSelectedRoleName(String selectedRoleName) {
		this.selectedRoleName = selectedRoleName;
	}
	
	public String getSelectedRoleName() {
		return selectedRoleName;
	}
	
	/**
	 * Create permission objects for each of the new roles.
	 */
	public void createPermissionByRoles() {
		
		
		// Appends one new PermissionTO per role and keeps the existing permissions, so a second
		// call adds a second permission for each role. A role with a null title gets the title
		// "Perm for Role null".
		if (roles != null && !roles.isEmpty()) {
			
			if (permissions == null)
				permissions = new ArrayList<PermissionTO>();
			
			for (Role role : roles) {
				PermissionTO perm = new PermissionTO();
				perm.setTitle("Perm for Role " + role.getRoleTitle());
				perm.setRoleTO(role);
				permissions.add(perm);
			}
		}
	}


	/**
	 * The RoleTreePanel property is stored in roleSelId.
	 */
	public String getRoleTreePanel() {
		return this.roleSelId;
	}
	
	public void setRoleTreePanel(String roleSelId) {
		this.roleSelId = roleSelId;
	}
	
	/**
	 * Check if the user is to be cloned and return a flag
	 * if the user is to be cloned
	 */
	public boolean getCloneUserCheck() {
		// The flag is derived only from searchFilter being non-empty; setCloneUserCheck stores
		// nothing, so the flag changes only through setSearchFilter.
		if(searchFilter != null && searchFilter.length() > 0) {
			return true;
		}
		return false;
	}
	
	public void setCloneUserCheck(boolean s) {
		
	}
	
	/**
	 * Check if the pls are to be cloned and return a flag
	 * if the pls are to be cloned
	 */
	public boolean getClonePlCheck() {
		// Derived the same way, from searchPlFilter.
		if(searchPlFilter != null && searchPlFilter.length() > 0) {
			return true;
		}
		return false;
	}
	
	public void setClonePlCheck(boolean s) {
		
	}
	
	public void setGUIAccess(boolean s) {
		isGUIRoleAccess = s;
	}
	
	public void setAPIAccess(boolean s) {
		isAPIRoleAccess = s;
	}
	
	public boolean getAPIAccess() {
		return isAPIRoleAccess;
	}
	
	public boolean getGUIAccess() {
		return isGUIRoleAccess;
	}
	
	private String searchPlFilter = "";
	
	public String getSearchPlFilter() {
		return searchPlFilter;
	}

	public void setSearchPlFilter(String searchPlFilter) {
		this.searchPlFilter = searchPlFilter;
	}	

	private String searchFilter = "";
	
	
	public String getSearchFilter() {
		return this.searchFilter;
	}
	
	public void setSearchFilter(String searchFilter) {
		this.searchFilter = searchFilter;
	}

	@Sortable(entityAttrName = "status")
	@Filterable(entityAttrName = "status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getUpload() {
		return upload;
	}
		
	public void setUpload(String imgName) {
		// A null image name clears the upload.
		if (imgName == null) {
			this.upload = null;
			return;
		}
		
		// strip any path prefix, keeping only the file name
		int lastIndex = imgName.lastIndexOf("\\");
		// Only backslash-separated paths are cut: "C:\\pics\\me.png" becomes "me.png", while
		// "dir/me.png" is kept whole.
		if (lastIndex >= 0) {
			imgName = imgName.substring(lastIndex+1); 
		}
				
		final String imgId = "user_defined_" + imgName;		

		
		this.upload = imgName;
	}

	
	public String getUploadCert() {
		return uploadCert;
	}

	public void setUploadCert(String uploadCert) {
		this.uploadCert = uploadCert;
	}

	@Override
	public String getImageName() {
		return super.getImageName();
	}
	
	@Override
	public String getDefaultImageName() {
		// Unboxes readOnly, so a null flag throws NullPointerException here.
		if (readOnly){
			return DEFAULT_USER_READ_ONLY_IMAGE_NAME;
		}
		return DEFAULT_USER_IMAGE_NAME;
	}

	
	public Timestamp getLogoutDate() {
		return logoutDate;
	}

	public void setLogoutDate(Timestamp logoutDate) {
		this.logoutDate = logoutDate;
	}

	@Override
	@XmlTransient
	@NotProperty
	public String getAuditDetail() {
		// Reads the authMode field directly, not getAuthMode, so it shows the last stored mode.
		String logDetail = new StringBuilder()
		.append("Login ID: ")
		.append(name)
		.append(", ")
		.append("First Name: ")
		.append(firstName)
		.append(", ")
		.append("Last Name: ")
		.append(lastName)
		.append(", ")
		.append("Email: ")
		.append(primaryEmail != null ? primaryEmail : "None")
		.append(", ")
		.append("User Type: ")
		.append(authMode)
		.append(", ")
		.append("Use global settings: ")
		.append(getOverrideGlobalSessionSettingUI())
		.append(", ")
		.append("Password Type: ")
		.append(getPasswordType())
		.append(",")
		.append("Concurrent UI sessions permitted: ")
		.append(guiloginlimit)
		.toString();
		Collection<PermissionTO> ptos = getPermissions();

		// name must be non-null here. For any other user, every permission needs a role; for
		// example, roles Ops and Net give ", ,Assigned Role: ,Ops,Net".
		if(name.equals("super")) {
			logDetail = logDetail + ",Assigned Role: super admin,";
		}
		else if (ptos != null && ptos.size() > 0) {
			logDetail = logDetail + ", ,Assigned Role: ";
			for(PermissionTO pto: ptos){
				logDetail = logDetail+","+pto.getRoleTO().getRoleTitle();
			}
		}else{
			logDetail = logDetail + ",Assigned Role: None,";
		}
		// Domain names are joined by commas and the trailing comma is dropped, so Global and Sub
		// give ", ,Assigned Domain: ,Global,Sub"; an empty collection adds just the label.
		if(getDomains() != null) {
			StringBuilder domainList = new StringBuilder();
			for (DomainMO dom : this.getDomains()) {
				domainList.append(dom.getName()).append(",");
			}
			if (domainList.length() > 0) {
				domainList.replace(domainList.length() - 1, domainList.length(), "");
			}
			logDetail = logDetail +
					", ,Assigned Domain: ," +
					domainList.toString();
		}
		// auditDetail comes from the superclass and is added only when it is non-null.
		return logDetail + (auditDetail != null ? ","+auditDetail :"");

	}
	
	@XmlTransient
	public String getReadableObjectType(){
		return "Junos Space User";
	}
	/**
	 * Returns an HTML description with the email and status
	 */
	@Override
	@XmlTransient
	public String getLevel2Desc()  {
		// A null status is printed as "null", while a null email is printed as "None".
		return new StringBuilder()
		.append("<span> Email:")
		.append(primaryEmail != null ? primaryEmail : "None")
		.append("</span>")
		.append("<br> Status:")
		.append(status)
		.append("</span>").toString();
	}
	
	@Override
	public String toString() {
		// A shorter form of the audit text, without roles, domains, session or password data.
		return new StringBuilder()
		.append("Login ID: ")
		.append(name)
		.append(", ")
		.append("First Name: ")
		.append(firstName)
		.append(", ")
		.append("Last Name: ")
		.append(lastName)
		.append(", ")
		.append("Email: ")
		.append(primaryEmail != null ? primaryEmail : "None")
		.append(",")
		.append("User Type: ")
		.append(authMode)
		.toString();
	}

	public String getMOInfo() {
		return new StringBuilder()
		.append("First Name: ")
		.append(firstName)
		.append(", ")
		.append("Last Name: ")
		.append(lastName).toString();
	}

	public Timestamp getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Timestamp expiryDate) {
		this.expiryDate = expiryDate;
	}
	
	public Collection<UserIPAddressTO> getUserIPAddressTO() {
		return userIPAddressTO;
	}

	public void setUserIPAddressTO(Collection<UserIPAddressTO> userIPAddressTO) {
		this.userIPAddressTO = userIPAddressTO;
	}

	/**
	 * The default maps to "Both" in getRoleTypeString.
	 */
	private UserRoleAccessType roleType = UserRoleAccessType.ALL_ACCESS;

	public UserRoleAccessType getRoleType() {
		return roleType;
	}

	@Sortable (entityAttrName = "roleType")
	@Filterable (entityAttrName = "roleType")
	public String getRoleTypeString (){
		return getRoleTypeString(roleType);
	}

	/**
	 * API_ROLE_ACCESS maps to "API" and GUI_ROLE_ACCESS to "GUI"; any other value, including
	 * ALL_ACCESS and null, maps to "Both".
	 */
	public static String getRoleTypeString (UserRoleAccessType roleType) { 
		if (roleType == UserRoleAccessType.API_ROLE_ACCESS) {
			return "API";
		} else if (roleType == UserRoleAccessType.GUI_ROLE_ACCESS) {
			return "GUI";
		} else {
			return "Both";			
		}
	}
	
	public void setRoleType(UserRoleAccessType roleType) {
		this.roleType = roleType;
	}

	public String getGUIRoleAccessUI() {
		if (this.getGUIAccess()) {
			return "Enabled";
		} else {
			return "Disabled";
		}
	}

	public String getAPIRoleAccessUI() {
		if (this.getAPIAccess()) {
			return "Enabled";
		} else {
			return "Disabled";
		}
	}

	public String getOverrideGlobalSessionSettingUI() {
		if (this.isOverrideUserSessionSetting()) {
			return "Enabled";
		} else {
			return "Disabled";
		}
	}
	
	public String getRoleAccessGroup() {
		return roleAccessGroup;
	}

	public void setRoleAccessGroup(String roleAccessGroup) {
		this.roleAccessGroup = roleAccessGroup;
	} 
	
	public int getGuiloginlimit() {
		return guiloginlimit;
	}

	public void setGuiloginlimit(int guiloginlimit) {
		this.guiloginlimit = guiloginlimit;
	}
	
	public boolean isOverrideUserSessionSetting() {
		return this.overrideUserSessionSetting;
	}
	
	public void setOverrideUserSessionSetting(boolean overrideUserSessionSetting) {
		this.overrideUserSessionSetting = overrideUserSessionSetting;
	} 
	
	public int getGloballoginlimit() {
		return this.globalloginlimit;
	}
	
	public void setGloballoginlimit(int globalloginlimit) {
		this.globalloginlimit = globalloginlimit;
	}
	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}
	
	public String getCertId() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}
	
	public String getJobScheduled() {
		return this.jobScheduled;
	}
	
	public void setJobScheduled(String scheduled) {
		this.jobScheduled = scheduled;
	}
	
	public Timestamp getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Timestamp lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public PasswordTypeEnum getPasswordType() {
		return passwordType;
	}

	public void setPasswordType(PasswordTypeEnum passwordType) {
		this.passwordType = passwordType;
	}

	/**
	 * Sorting by password status goes through the named custom query, keyed on the passwordType
	 * attribute.
	 */
	@Sortable (customSortQuery ="net.jalnero.jmp.cmp.systemService.jpa.security.UserEntity.sort", entityAttrName = "passwordType")
	public PasswordStatusEnum getPasswordStatus() {
		return passwordStatus;
	}

	public void setPasswordStatus(PasswordStatusEnum passwordStatus) {
		this.passwordStatus = passwordStatus;
	}
	
	public boolean isGenerateTemporaryPassword() {
		return generateTemporaryPassword;
	}

	public void setGenerateTemporaryPassword(boolean generateTemporaryPassword) {
		this.generateTemporaryPassword = generateTemporaryPassword;
	}

	public int getTempPasswordExpiryTime() {
		return tempPasswordExpiryTime;
	}

	public void setTempPasswordExpiryTime(int tempPasswordExpiryTime) {
		this.tempPasswordExpiryTime = tempPasswordExpiryTime;
	}
	
	public String getTemporaryPassword() {
		return temporaryPassword;
	}

	public void setTemporaryPassword(String temporaryPassword) {
		this.temporaryPassword = temporaryPassword;
	}
	
	public boolean isMailPassword() {
		return mailPassword;
	}

	public void setMailPassword(boolean mailPassword) {
		this.mailPassword = mailPassword;
	}

	public void setDomains(Collection<DomainMO> domains) {
		this.domains = domains;
	}

	public Collection<DomainMO> getDomains(){
		return this.domains;
	}

	public String getSelDomainString() {
		return selDomainString;
	}

	public void setSelDomainString(String selDomainString) {
		this.selDomainString = selDomainString;
	}

	public String getAssignedDomainString() {
		return assignedDomainString;
	}

	public void setAssignedDomainString(String assignedDomainString) {
		this.assignedDomainString = assignedDomainString;
	}

	public String getAvailDomainString() {
		return availDomainString;
	}

	public void setAvailDomainString(String availDomainString) {
		this.availDomainString = availDomainString;
	}

	public Collection<Integer> getFlattenedAssignedDomaiIds() {
		return flattenedAssignedDomaiIds;
	}

	public void setFlattenedAssignedDomaiIds(Collection<Integer> flattenedAssignedDomaiIds) {
		this.flattenedAssignedDomaiIds = flattenedAssignedDomaiIds;
	}
	
	public String getViewObjectOption() {
		return viewObjectOption;
	}

	public void setViewObjectOption(String viewObjectOption) {
		this.viewObjectOption = viewObjectOption;
	}
	
	public String getViewJobOption() {
		// A null or unknown option counts as own jobs only.
		if(ALL_OBJECTS.equals(viewObjectOption)){ 
			return "View All Jobs";
		}else{ 
			return "View Own Jobs Only";
		}
	}
	
	public static boolean convViewObjectsOption(String option) { 
		// A null option throws NullPointerException. Only ALL_OBJECTS returns true, so OWN_OBJECTS
		// and any other text return false; the boolean overload at the next method gives the
		// inverse.
		if(option.equals(UserTO.ALL_OBJECTS)){
			return true;
		}else {
			return false;
		}
	}
	
	public static String convViewObjectsOption(boolean option) { 
		return option ? ALL_OBJECTS : OWN_OBJECTS;
	}

	public static PasswordStatusEnum findPasswordStatus(Timestamp expiryDate, PasswordTypeEnum passwordType) {		 
		PasswordStatusEnum passwordStatus = PasswordStatusEnum.ACTIVE;
		// A null expiry date or a null type leaves the result at ACTIVE.
		if ((expiryDate != null) && (passwordType != null)) {
			boolean passwordExpired = false;
			long userPwdExpiryTime = expiryDate.getTime();
			long currentTime =  (new Date()).getTime();
			// An expiry time of 0 counts as no expiry, and a time equal to now already counts as
			// expired. For example, a PERSISTENT password that expired an hour ago gives EXPIRED.
			if ((userPwdExpiryTime != 0) && (currentTime >= userPwdExpiryTime)) {
				 passwordExpired = true;
			}
			if (passwordType == PasswordTypeEnum.PERSISTENT) {
				if (!passwordExpired) {
					passwordStatus = PasswordStatusEnum.ACTIVE;
				} else {
					passwordStatus = PasswordStatusEnum.EXPIRED;
				}
			} else {					
				if (!passwordExpired) {
					passwordStatus = PasswordStatusEnum.TEMPORARY;
				} else {
					passwordStatus = PasswordStatusEnum.TEMPORARY_EXPIRED; 
				}
			}
		}	
		return passwordStatus;
	}
}
