/*
 * Holds one permission: a name and display title tied to a Role and an AccessCriteria, plus the
 * users granted it, with JAXB reading and writing its fields directly. Flat accessors such as
 * setRoleId, setAcId, setRoleName and setAcName create the nested Role or AccessCriteria on first
 * use, so callers can fill a permission without building those objects first. getRoleName and
 * getAcName turn an unnamed role or criteria into a readable label built from its capabilities or
 * managed objects.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.apache.log4j.Logger;

@XmlRootElement(name = "PermissionTO")
@XmlAccessorType(XmlAccessType.FIELD)
public class PermissionTO extends AbstractManagedObject implements Serializable {

	/**
	 * Used only by removeUser, to record a caught NullPointerException.
	 */
	private static Logger logger = Logger.getLogger(PermissionTO.class);
	private int id;
    private String name;
    private String title;
	private Role roleTO;  
    private AccessCriteria acTO;
    private Collection<UserTO> users;
    /**
     * Flag of this permission alone; getAcName and getRoleName read the sharable flag of the
     * nested objects instead.
     */
    private boolean sharable = false;
    private String moid = null;
    /**
     * Read back only through getMappedEntityID, which wraps it in a one-element list.
     */
    private UniqueExternalID uuid;

	public PermissionTO() {
		super();
	}
		
	public PermissionTO(String name, String title) {
		super();
		this.name = name;
		this.title = title;
	}

	public PermissionTO(String name, String title, Role roleTO) {
		super();
		this.name = name;
		this.title = title;
		this.roleTO = roleTO;
	}

	public PermissionTO(String name, String title, Role roleTO,	Collection<UserTO> users) {
		super();
		this.name = name;
		this.title = title;
		this.roleTO = roleTO;
		this.users = users;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		// A null title falls back to the name, so a permission built with only a name still has a
		// label.
		if(title == null) {
			return getName();
		}
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}	
	
	public Role getRoleTO() {
		return roleTO;
	}
	public void setRoleTO(Role roleTO) {
		this.roleTO = roleTO;
	}

	public Collection<UserTO> getUsers() {
		return users;
	}
	public void setUsers(Collection<UserTO> users) {
		this.users = users;
	}
	public void addUser(UserTO user) {
		// The list is created lazily, so adding to a permission made by a constructor without
		// users works.
		if(users == null) {
			users = new ArrayList<UserTO>();
		}
		users.add(user);
	}

	public void removeUser(UserTO user){
        // contains is checked before remove, and a NullPointerException raised by either call is
        // logged instead of reaching the caller.
        try{
            if (users != null && users.contains(user)) {
                  users.remove(user);
             }
        } catch(NullPointerException e){
            logger.error(e.toString());
        }

    }
	
	public String getUsersAsString() {
		String userStr = new String();
		if(users !=null){
			for(UserTO userTO : users) {
				// The separator is added only once text exists, so users named a and b give "a,
				// b"; null or empty users give "".
				if(userStr.length() == 0) {
					userStr+=userTO.getName();
				}else {
					userStr+=(", "+userTO.getName());
				}
			}
		}
		return userStr;
	}

        public void setMOID(String moid) {
            this.moid = moid;
        }

    public String getMOID() {
        return moid;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
        // The list always has exactly one element, which is null if setUUID was never called.
        us.add(uuid);
        return us;
    }

    public AccessCriteria getAcTO() {
        return acTO;
    }
    public void setAcTO(AccessCriteria acTO) {
        this.acTO = acTO;
    }
    public boolean isSharable() {
        return sharable;
    }
    public void setSharable(boolean sharable) {
        this.sharable = sharable;
    }

    public int getAcId() {
    	// -1 marks a permission with no access criteria attached; getRoleId uses the same value
    	// for a missing role.
    	if (acTO != null) {
    		return acTO.getId();
    	}
        return -1;
    }
    public void setAcId(int acId) {
    	// Creates a bare AccessCriteria holding only the id, so later setAcName calls write to the
    	// same object.
    	if (acTO == null) {
    		acTO = new AccessCriteria();
    	}
        acTO.setId(acId);
    }

	public int getRoleId() {
		if (roleTO != null) {
    		return roleTO.getRoleId();
    	}
        return -1;
	}

	public void setRoleId(int roleId) {
    	if (roleTO == null) {
    		roleTO = new Role();
    	}
    	roleTO.setRoleId(roleId);		
	}
	
    public String getAcName() {
        // An explicit criteria name is returned as is; only unnamed criteria get a label from
        // their managed objects.
        if (acTO != null && acTO.getName() == null) {
            if (acTO.isSharable()) {
                return acTO.getName();
            }
            Collection<ManagedObjectInfo> mois = acTO.getManagedObjectInfos();
            // One managed object yields its name; two or more yield the first two joined and
            // followed by "...", e.g. "a, b..."; none yields "".
            if (mois != null && !mois.isEmpty()) {
                if (mois.size() == 1) {
                    Iterator<ManagedObjectInfo> it = mois.iterator();
                    ManagedObjectInfo moi = it.next();
                    return moi.getObjectName();
                } else {
                    Iterator<ManagedObjectInfo> it = mois.iterator();
                    ManagedObjectInfo moi = it.next();
                    ManagedObjectInfo moi2 = it.next();
                    return moi.getObjectName() + ", " + moi2.getObjectName() + "...";
                }
            } else {
                return "";
            }
        } else if (acTO != null) {
            return acTO.getName();
        } else {
            // Returns null rather than "" when no criteria are attached, which keeps this apart
            // from the no-managed-objects case.
            return null;
        }
    }

    public void setAcName(String acName) {
    	if (acTO == null) {
    		acTO = new AccessCriteria();
    	}
        acTO.setName(acName);
    }

	public String getRoleName() {
        // Same rule as getAcName, but over the role's capabilities and their titles, with " ..."
        // after a space, e.g. "View, Edit ...".
        if (roleTO != null && null == roleTO.getRoleName()) {
            if (roleTO.isSharable()) {
                return roleTO.getRoleName();
            }
            Collection<Capability> capTOs = roleTO.getCaps();
            if (capTOs != null && capTOs.size() != 0) {
                if (capTOs.size() == 1) {
                    Iterator<Capability> it = capTOs.iterator();
                    Capability cap = it.next();
                    return cap.getCapTitle();
                } else {
                    Iterator<Capability> it = capTOs.iterator();
                    Capability cap = it.next();
                    Capability cap2 = it.next();
                    return cap.getCapTitle() + ", " + cap2.getCapTitle() + " ...";
                }
            } else {
                return "";
            }
        } else if (roleTO != null) {
            return roleTO.getRoleName();
        } else {
            return null;
        }        
	}

	public void setRoleName(String roleName) {
    	if (roleTO == null) {
    		// Creates a bare Role when none is attached, so setRoleId and setRoleName fill the
    		// same object.
    		roleTO = new Role();
    	}
    	roleTO.setRoleName(roleName);
	}
	
}
