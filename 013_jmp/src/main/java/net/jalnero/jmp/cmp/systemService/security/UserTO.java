/*
 * UserTO carries one user account between the UI, the persistence layer and XML. It holds profile
 * fields together with the user's permissions, roles and permission labels (Tag). The label and
 * role collections can also be read and written as flat "id,text:id,text" strings, where each
 * getter builds the string and the matching setter parses it back, appending to the collection.
 * createPermissionByRoles then turns the parsed roles into PermissionTO entries, so the role
 * string has to be set before it is called. getAuditDetail, getLevel2Desc and toString render the
 * collected state as text.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.systemService.tagging.Tag;
import net.jalnero.jmp.cmp.validation.EmailAddress;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.apache.log4j.Logger;
import org.hibernate.validator.Pattern;

@XmlRootElement(name = "user")
@XmlAccessorType(XmlAccessType.NONE)
@JmpNotification(destination="topic/CMPDatabaseChange")
public class UserTO extends AbstractManagedObject implements Serializable{

    /**
     * getDefaultImageName returns this path when readOnly is false and the read-only path when it
     * is true.
     */
    static final String DEFAULT_USER_IMAGE_NAME = "/images/default-user.png";
    static final String DEFAULT_USER_READ_ONLY_IMAGE_NAME = "/images/default-user_readonly.png";
    private static Logger logger = Logger.getLogger(UserTO.class);

    public UserTO() {}

    /**
     * The name is trimmed and lower-cased, so "  Alice " is stored as "alice"; a null name throws
     * NullPointerException.
     */
    public UserTO(String name, String password) {
        this.name = name.trim().toLowerCase();
        this.password = password;
    }

    /**
     * The collection is stored by reference, so later addPermission or createPermissionByRoles
     * calls add to the caller's collection.
     */
    public UserTO(String name, String title, Collection<PermissionTO> permissions) {
        this.name = name.trim().toLowerCase();
        this.title = title;
        this.permissions = permissions;
    }

    @XmlElement private int id;
    private String moid = null;
    private UniqueExternalID uuid;
    private Timestamp logoutDate;
    private int imageId;
    @XmlElement private String name;
    @XmlElement private String title;
    @XmlElement private String password;
    @XmlElement private String color;
    @XmlElement private String firstName;
    @XmlElement private String lastName;
    @XmlElement private String middleName;
    @XmlElement private String primaryEmail;
    @XmlElement private String secondaryEmail;
    @XmlElement private String primaryPhone;
    @XmlElement private String secondaryPhone;
    @XmlElement private String comment;
    @XmlElement private String authMode;
    private String status;
    @XmlElement private String upload;
    private Timestamp expiryDate;
    @XmlElement
    private Collection<PermissionTO> permissions;
    /**
     * Caches the comma-joined label names built by getPermLabelsAssigned; an empty or null value
     * makes the next call rebuild it.
     */
    private String permString="";

    @Filterable(entityAttrName="readOnly")
    @Sortable(entityAttrName="readOnly")
	public Boolean getReadOnly() {
		return readOnly;
	}

	public Boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
	}
	/**
	 * getDefaultImageName unboxes this value with if(readOnly), so it relies on the value being
	 * non-null.
	 */
	private Boolean readOnly=Boolean.FALSE;
    @Sortable(entityAttrName = "id")
    @Filterable(entityAttrName = "id")
    public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The pattern accepts 1 to 128 letters, digits, '-', '_', '.' or '@'; names set through the
	 * setters and constructors are already lower-cased before they reach it.
	 */
	@Override
    @Pattern(regex = "^[-_.@a-zA-Z0-9]{1,128}$", message = "{validator.username}")
    @Sortable(entityAttrName="name")
    @Filterable(entityAttrName = "name")
    public String getName() {
        return name;
    }

    /**
     * Applies the same trim and lower-case as the constructors; a null argument throws
     * NullPointerException.
     */
    public void setName(String name) {
        this.name = name.trim().toLowerCase();
    }

    /**
     * Falls back to the login name, so a user with name "jdoe" and no title shows "jdoe".
     */
    public String getTitle() {
        return (title == null)?getName():title;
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
     * Any 1 to 32 characters pass; the pattern does not restrict the character set.
     */
    @Pattern(regex = "^.{1,32}$", message = "{validator.firstname}")
    @Sortable(entityAttrName = "firstName")
    @Filterable(entityAttrName = "firstName")
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Pattern(regex = "^.{1,32}$", message = "{validator.firstname}")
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

    public String getAuthMode() {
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
	 * Returns "..." for a null collection and "" for an empty one; otherwise the names are joined
	 * by ", ", for example "read, write".
	 */
	public String getPermissionsAsString() {
		if (permissions == null)
			return "...";
		StringBuffer permStr = new StringBuffer();
		for ( PermissionTO permissionTO : permissions) {
			if (permStr.length() == 0)
				permStr.append( permissionTO.getName());
			else
				permStr.append(", " + permissionTO.getName());
		}
		return permStr.toString();
	}

	public void setPermissions(Collection<PermissionTO> permissions) {
		this.permissions = permissions;
	}

	/**
	 * The list is created lazily so permissions can be added to a user built with the no-argument
	 * constructor.
	 */
	public  void addPermission( PermissionTO permission) {
		if ( permissions == null)
			permissions = new ArrayList<PermissionTO>();
		permissions.add( permission);
	}

	/**
	 * Removal matches entries through PermissionTO.equals; a NullPointerException raised during
	 * the check or the removal is logged and not passed to the caller.
	 */
	public void removePermission( PermissionTO permission) {
		try {
			if ( permissions !=null & permissions.contains(permission))
				permissions.remove( permission);
		} catch (NullPointerException e) {
			logger.error(e.toString());
		}
 	}

	public UserProfileTO getUserProfile() {
		return userProfileTO;
	}

	public void setUserProfile(UserProfileTO userProfileTO) {
		this.userProfileTO = userProfileTO;
	}

	@XmlElement
	private UserProfileTO userProfileTO;
    @XmlElement
    private Collection<Tag> permissionLabels;
    public Collection<Tag> getPermissionLabels() {
		return permissionLabels;
	}

	public void setPermissionLabels(Collection<Tag> c) {
		this.permissionLabels = c;
	}
	/**
	 * This lazily creates the list in the same way addPermission does, here for the label
	 * collection.
	 */
	public  void addPermissionLAbel( Tag permissionLabel) {
		if ( permissionLabels == null)
			permissionLabels = new ArrayList<Tag>();
		permissionLabels.add( permissionLabel);
	}

	public void removePermissionLabel( Tag permissionLabel) {
		try {
			if ( permissionLabels !=null & permissionLabels.contains(permissionLabel))
				permissionLabels.remove( permissionLabel);
		} catch (NullPointerException e) {
			logger.error(e.toString());
		}
 	}
	/**
	 * The string is built once and cached in permString, so later changes to permissionLabels are
	 * not reflected until setPermLabelsAssigned resets the cache. Labels "a" and "b" give "a, b, "
	 * and the last two characters are cut to give "a, b". A null or empty label collection caches
	 * "", which leads to a rebuild on every call.
	 */
	public String getPermLabelsAssigned() {
		if(permString == null || permString.length()==0){
			// This local variable shadows the field, so the result is written back to the field
			// explicitly further down.
			String permString = "";
	    	if(permissionLabels != null && !permissionLabels.isEmpty()){
	    		for(Tag tag:permissionLabels){
	    			permString += tag.getName() + ", ";
	    		}
	    		permString=permString.substring(0, permString.length()-2);
	    	}
	    	this.permString = permString;
		}
		return permString;
	}
	public void setPermLabelsAssigned(String permString) {
		this.permString=permString;
	}

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    /**
     * Builds a compound identifier, for example ("user", 5) gives "user:5".
     */
    public void setMOID(String moid, int id) {
        this.moid = moid + ":" + id;
    }

    @Override
    public String getMOID() {
        return moid;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    /**
     * Always returns a new one-element list; if no UUID was set, the list holds a single null.
     */
    @Override
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        us.add(uuid);
        return us;
    }
	private RemoteProfileTO remoteProfile;
	private  String selPlString="";
    public String getSelPlString() {
		return selPlString;
	}
	public void setSelPlString(String selPlString) {
		this.selPlString = selPlString;
	}

	private  Collection<Role> availableRoles;
	private  Collection<Role> roles;

    public RemoteProfileTO getRemoteProfile() {
		return remoteProfile;
	}

	public void setRemoteProfile(RemoteProfileTO remoteProfile) {
		this.remoteProfile = remoteProfile;
	}
	 @XmlElement
	 private Collection<UserIPAddressTO> userIPAddressTO;
	 private  Collection<Tag> availablePls;

	 public void setAvailablePls( Collection<Tag> t) {
			this.availablePls = t;
		}
	 public Collection<Tag>  getAvailablePls() {
			return availablePls;
		}
	 /**
	  * Each tag becomes "id,name" and entries are separated by ':'; tags (3,"lab") and (7,"dev")
	  * give "3,lab:7,dev". A null or empty collection gives "". For the string to parse back
	  * through setAvailPlString, names must not contain ',' or ':'.
	  */
	 public String getAvailPlString() {
			StringBuffer sb = new StringBuffer();
			if (availablePls != null && availablePls.size() != 0) {

				for (Tag choice : availablePls) {
					String roleStr=choice.getName();
					if(roleStr == null )
						roleStr = choice.getName();
					sb.append(choice.getId() + "," +roleStr );
					sb.append(":");
				}
				sb.deleteCharAt(sb.length() - 1);	// Delete the last ':'
			}
			return sb.toString();
		}
		/**
		 * Parses the getAvailPlString format and appends to any existing entries, so parsing the
		 * same string twice yields duplicates. A non-numeric id throws NumberFormatException, and
		 * an entry without a comma throws ArrayIndexOutOfBoundsException.
		 */
		public void setAvailPlString(String availCapString) {
			if (availCapString == null || availCapString.isEmpty())
				return;
			String[] list = availCapString.split(":");
			for (String cs : list) {
				String[] vals = cs.split(",");
				int index = new Integer(vals[0]).intValue();
				// Each rebuilt Tag carries only the id and the name parsed from the entry.
				Tag cap = new Tag();
				cap.setId(index);
				cap.setName(vals[1]);
				if (availablePls == null)
					availablePls = new ArrayList<Tag>();
				availablePls.add(cap);
			}
		}
	 /**
	  * Uses the same "id,name:id,name" encoding as getAvailPlString, but for the labels assigned
	  * to the user.
	  */
	 public String getPlString() {
			StringBuffer sb = new StringBuffer();
			if (permissionLabels != null && permissionLabels.size() != 0) {

				for (Tag selPl : permissionLabels) {
					String plStr=selPl.getName();
					if(plStr == null )
						plStr = selPl.getName();
					sb.append(selPl.getId() + "," +plStr);
					sb.append(":");
				}
				sb.deleteCharAt(sb.length() - 1);	// Delete the last ':'
			}
			return sb.toString();
		}
	 /**
	  * Appends parsed labels to permissionLabels without clearing the permString cache, so
	  * getPermLabelsAssigned may still return the earlier text.
	  */
	 public void setPlString(String capString) {
			if (capString == null || capString.isEmpty())
				return;
			String[] list = capString.split(":");
			for (String cs : list) {
				String[] vals = cs.split(",");
				int index = new Integer(vals[0]).intValue();
				Tag pl = new Tag();
				pl.setId(index);
				pl.setName(vals[1]);
				if(permissionLabels==null)
					permissionLabels = new ArrayList<Tag>();
				permissionLabels.add(pl);
			}
		}
	private  String selRoleString="";
	private  String roleSelId="";
	/**
	 * This text is shown until setSelectedRoleName replaces it.
	 */
	private  String selectedRoleName="No Role Assigned";
    public Collection<Role> getRoles() {
		return roles;
	}

	public void setRoles( Collection<Role> t) {
		this.roles = t;
	}
    public Collection<Role> getAvailableRoles() {
		return availableRoles;
	}
	public void setAvailableRoles( Collection<Role> t) {
		this.availableRoles = t;
	}
		/**
		 * Each entry is "roleId,title", or "roleId,name" when the title is null; a role with id 2,
		 * no title and name "admin" gives "2,admin".
		 */
		public String getAvailRoleString() {
			StringBuffer sb = new StringBuffer();
			if (availableRoles != null && availableRoles.size() != 0) {

				for (Role choice : availableRoles) {
					// Prefer the title, fall back to the role name
					String roleStr=choice.getRoleTitle();
					if(roleStr == null )
						roleStr = choice.getRoleName();
					sb.append(choice.getRoleId() + "," +roleStr );
					sb.append(":");
				}
				sb.deleteCharAt(sb.length() - 1);	// Delete the last ':'
			}
			return sb.toString();
		}

		/**
		 * Uses the same encoding as getAvailRoleString for the roles assigned to the user, and it
		 * is the format setRoleString reads back.
		 */
		public String getRoleString() {
			StringBuffer sb = new StringBuffer();
			if (roles != null && roles.size() != 0) {

				for (Role selRole : roles) {
					// Prefer the title, fall back to the role name
					String roleStr=selRole.getRoleTitle();
					if(roleStr == null )
						roleStr = selRole.getRoleName();
					sb.append(selRole.getRoleId() + "," +roleStr);
					sb.append(":");
				}
				sb.deleteCharAt(sb.length() - 1);	// Delete the last ':'
			}
			return sb.toString();
		}

		/**
		 * Parsed roles get only an id and a title, with the role name left unset;
		 * createPermissionByRoles later reads these titles.
		 */
		public void setRoleString(String capString) {
			if (capString == null || capString.isEmpty())
				return;
			String[] list = capString.split(":");
			for (String cs : list) {
				String[] vals = cs.split(",");
				int index = new Integer(vals[0]).intValue();
				Role role = new Role();
				role.setRoleId(index);
				role.setRoleTitle(vals[1]);
				if(roles==null)
					roles = new ArrayList<Role>();
				roles.add(role);
			}
		}
		/**
		 * Parses the getAvailRoleString format into availableRoles, appending to existing entries
		 * with the same parsing failures as setRoleString.
		 */
		public void setAvailRoleString(String availRoleString) {
			if (availRoleString == null || availRoleString.isEmpty())
				return;
			String[] list = availRoleString.split(":");
			for (String cs : list) {
				String[] vals = cs.split(",");
				int index = new Integer(vals[0]).intValue();
				Role cap = new Role();
				cap.setRoleId(index);
				cap.setRoleTitle(vals[1]);
				if (availableRoles == null)
					availableRoles = new ArrayList<Role>();
				availableRoles.add(cap);
			}
		}

	    public void setSelectedRoles(String selRoleString){
	    	this.selRoleString = selRoleString;
	    }

	    public String getSelectedRoles(){
	    	return this.selRoleString;
	    }

	    public void setSelectedRoleName(String selectedRoleName) {
			this.selectedRoleName = selectedRoleName;
		}

	    public String getSelectedRoleName() {
			return this.selectedRoleName;
		}

	    /**
	     * Adds one PermissionTO per role to any existing permissions, titled "Perm for Role " plus
	     * the role title, for example "Perm for Role Operator". It does nothing when roles is null
	     * or empty, and calling it twice adds duplicates.
	     */
	    public void createPermissionByRoles() {
        	if((roles == null || roles.isEmpty()))
        	{
        		return;
        	}

        	if (this.permissions == null)
	        {
        		this.permissions = new ArrayList<PermissionTO>();
	        }

        	PermissionTO perm;
        	Iterator<Role> iter = roles.iterator();
        	while(iter.hasNext())
        	{
        		Role role = iter.next();
        		perm = new PermissionTO();
        		perm.setTitle("Perm for Role " + role.getRoleTitle());
        		perm.setRoleTO(role);
        		this.permissions.add(perm);

        	}
	    }
	    public String getRoleTreePanel(){
	    	return this.roleSelId;
	    }
	    public void setRoleTreePanel(String roleSelId ){
	    	this.roleSelId = roleSelId;
		}

	    /**
	     * The value is derived only from searchFilter, returning true exactly when searchFilter is
	     * non-empty; the matching setter ignores its argument.
	     */
	    public boolean getCloneUserCheck() {
			if ( searchFilter !=null && searchFilter.length() > 0 ){ return true;}
			return false;
		}
	    public void setCloneUserCheck(boolean s) {
		}
	    /**
	     * Returns true exactly when searchPlFilter is non-empty, in the same way getCloneUserCheck
	     * depends on searchFilter.
	     */
	    public boolean getClonePlCheck() {
			if ( searchPlFilter !=null && searchPlFilter.length() > 0 ){ return true;}
			return false;
		}
	    public void setClonePlCheck(boolean s) {
		}
	    private String searchPlFilter="";
	    public String getSearchPlFilter(){
	    	return this.searchPlFilter;
	    }
	    public void setSearchPlFilter(String searchPlFilter){
	    	this.searchPlFilter = searchPlFilter;
	    }
	    private String searchFilter="";
	    public String getSearchFilter(){
	    	return this.searchFilter;
	    }
	    public void setSearchFilter(String searchFilter){
	    	this.searchFilter = searchFilter;
	    }
        @Sortable(entityAttrName="status")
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

	    /**
	     * Keeps only the text after the last backslash, so "C:\pics\me.png" is stored as "me.png";
	     * forward slashes are not stripped, and null clears the value.
	     */
	    public void setUpload(String imgName) {
            if(imgName == null){
              upload = null;
            }
            else{
              int lastIndex = imgName.lastIndexOf("\\");
              if (lastIndex >= 0) {
                  imgName = imgName.substring(lastIndex + 1);
              }
              String imgId = "user_defined_" + imgName;
              this.upload = imgName;
            }
	    }

	    @Override
	    public String getImageName() {
	        return super.getImageName();
	    }

	    @Override
	    public String getDefaultImageName() {
	        // Unboxes readOnly, which is why that field defaults to FALSE.
	        if(readOnly){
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
	    public String getAuditDetail() {
	        // The login ID, names and email are joined first, with "None" standing in for a
	        // missing primary email.
	        String logDetail = new StringBuilder()
	                .append("Login ID: " + name).append(", ")
	                .append("First Name: " + firstName).append(", ")
	                .append("Last Name: " + lastName).append(", ")
	                .append("Email: " + (primaryEmail != null ? primaryEmail : "None"))
	                .toString();
	        Collection<PermissionTO> ptos = getPermissions();
	        // The name must be non-null here. For the login "super" a fixed role text is written;
	        // for any other user, each permission's role title is appended, which needs
	        // getRoleTO() to be non-null for every permission.
	        if(name.equals("super")){
	        	logDetail = logDetail+",Assigned Role: super admin,";
	        }else{
		        if(ptos != null && ptos.size() > 0){
		        	logDetail = logDetail+", ,Assigned Role: ";
		        	for(PermissionTO pto : ptos){
		        		logDetail = logDetail+","+ pto.getRoleTO().getRoleTitle();
		        	}
		        }else{
		        	logDetail = logDetail+",Assigned Role: None,";
		        }
	        }
	        String plString = "None";
	        // getPermLabelsAssigned fills the permString cache as a side effect, and the second
	        // call reads the cached value.
	        if(getPermLabelsAssigned().length()>0)
	        	plString = ", "+getPermLabelsAssigned();
	        logDetail = logDetail + ", ,Permission Label Assigned: "+ plString;

	        // Any extra auditDetail text is appended last, after a comma.
	        if (auditDetail!=null)
	        	logDetail = logDetail + "," + auditDetail;


	        return logDetail;
	      }

	    @XmlTransient
	    public String getReadableObjectType(){
		    return "Junos Space User";
	    }
	    @Override
	    @XmlTransient
 	    public String getLevel2Desc(){
	        // Email and status pass through escapeHtml. A null status therefore appends the text
	        // "null", because StringBuilder.append writes "null" for a null String.
	        return new StringBuilder().append("<span> Email:")
	        .append(primaryEmail!= null ? escapeHtml(primaryEmail) : "None")
	        .append("</span>")
	        .append("<br> Status:")
	        .append(escapeHtml(status))
	        .append("</span>").toString();
	    }

	    /**
	     * Escapes the five HTML-significant characters, for example "a<b" becomes "a&lt;b". A null
	     * input returns null.
	     */
	    private static String escapeHtml(String text) {
	        if (text == null) {
	            return null;
	        }
	        // The input length is a lower bound for the capacity, and the builder grows when
	        // entities lengthen the output.
	        StringBuilder sb = new StringBuilder(text.length());
	        for (int i = 0; i < text.length(); i++) {
	            char c = text.charAt(i);
	            switch (c) {
	                case '&': sb.append("&amp;"); break;
	                case '<': sb.append("&lt;"); break;
	                case '>': sb.append("&gt;"); break;
	                case '"': sb.append("&quot;"); break;
	                case '\'': sb.append("&#39;"); break;
	                default: sb.append(c);
	            }
	        }
	        return sb.toString();
	    }

	    /**
	     * Renders the same four fields as the start of getAuditDetail and leaves out the password.
	     */
	    @Override
	    public String toString() {
	        return new StringBuilder()
	        .append("Login ID: " + name).append(", ")
	        .append("First Name: " + firstName).append(", ")
	        .append("Last Name: " + lastName).append(", ")
	        .append("Email: " + (primaryEmail != null ? primaryEmail : "None"))
	        .toString();
	    }

	    public Timestamp getExpiryDate() {
	        return expiryDate;
	    }

	    public void setExpiryDate(Timestamp expiryDate) {
	        this.expiryDate = expiryDate;
	    }

	    /**
	     * Returns the stored collection itself, so changes made by the caller affect this user.
	     */
	    public Collection<UserIPAddressTO> getUserIPAddressTO() {
	        return userIPAddressTO;
	    }

	    public void setUserIPAddressTO(Collection<UserIPAddressTO> userIPAddressTO) {
	        this.userIPAddressTO = userIPAddressTO;
	    }
}
