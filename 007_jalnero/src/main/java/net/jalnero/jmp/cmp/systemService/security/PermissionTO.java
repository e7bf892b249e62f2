/*
 * Links a role and an access criteria to a collection of users, serialized by JAXB from its
 * fields. The id and name setters for the role and the access criteria create an empty Role or
 * AccessCriteria on demand, so an instance can be filled from flat values. The display getters
 * getAcName and getRoleName fall back to a summary of the first one or two managed objects or
 * capabilities when no name is set. getUsersAsString joins user names for display.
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
public class PermissionTO extends AbstractManagedObject implements
		Serializable {
	private static final Logger logger = Logger.getLogger(PermissionTO.class);
	private int id;
	private String name;
	private String title;
	private Role roleTO;
	private AccessCriteria acTO;
	private Collection<UserTO> users;
	private boolean sharable = false;
	private String moid = null;
	private UniqueExternalID uuid;

	public PermissionTO() {
	}

	public PermissionTO(String name, String title) {
		this.name = name;
		this.title = title;
	}

	public PermissionTO(String name, String title, Role roleTO) {
		this.name = name;
		this.title = title;
		this.roleTO = roleTO;
	}

	public PermissionTO(String name, String title, Role roleTO,
			Collection<UserTO> users) {
		this.name = name;
		this.title = title;
		this.roleTO = roleTO;
		this.users = users;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A null title falls back to the name, so the result is null only when both are null.
	 */
	public String getTitle() {
		if (this.title == null) {
			return getName();
		}
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Role getRoleTO() {
		return this.roleTO;
	}

	public void setRoleTO(Role roleTO) {
		this.roleTO = roleTO;
	}

	public Collection<UserTO> getUsers() {
		return this.users;
	}

	public void setUsers(Collection<UserTO> users) {
		this.users = users;
	}

	/**
	 * Creates an ArrayList on the first add, so users stays null until then; that list accepts
	 * duplicates.
	 */
	public void addUser(UserTO user) {
		if (this.users == null) {
			this.users = new ArrayList<UserTO>();
		}
		this.users.add(user);
	}

	public void removeUser(UserTO user) {
		try {
			if (this.users != null && this.users.contains(user)) {
				this.users.remove(user);
			}
		} catch (NullPointerException e) {
			logger.error(e.toString());
		}
	}

	/**
	 * Example: users named a, b and c give "a, b, c", and a null or empty collection gives "". The
	 * separator is chosen by whether anything has been appended yet.
	 */
	public String getUsersAsString() {
		String userStr = "";
		if (this.users != null) {
			for (UserTO userTO : this.users) {
				if (userStr.length() == 0) {
					userStr += userTO.getName();
				} else {
					userStr += ", " + userTO.getName();
				}
			}
		}
		return userStr;
	}

	@Override
	public void setMOID(String moid) {
		this.moid = moid;
	}

	@Override
	public String getMOID() {
		return this.moid;
	}

	public void setUUID(UniqueExternalID uuid) {
		this.uuid = uuid;
	}

	@Override
	public Collection<UniqueExternalID> getMappedEntityID() {
		// Returns a new one-element list holding uuid, which is null until setUUID is called.
		Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
		us.add(this.uuid);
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

	/**
	 * Returns -1 when no access criteria is attached.
	 */
	public int getAcId() {
		if (acTO != null)
			return acTO.getId();
		else
			return -1;
	}

	/**
	 * The AccessCriteria created here has only its id set, so a later getAcName on it takes the
	 * unnamed branch.
	 */
	public void setAcId(int acId) {
		if (this.acTO == null) {
			this.acTO = new AccessCriteria();
		}
		this.acTO.setId(acId);
	}

	/**
	 * Returns -1 when no role is attached.
	 */
	public int getRoleId() {
		if (roleTO != null)
			return roleTO.getRoleId();
		else
			return -1;
	}

	public void setRoleId(int roleId) {
		if (this.roleTO == null) {
			this.roleTO = new Role();
		}

		this.roleTO.setRoleId(roleId);
	}

	/**
	 * When the access criteria has no name and is not sharable, the result summarizes its managed
	 * objects: "" for none, the single object's name for one, or the first two names plus "...",
	 * for example "srv1, srv2..." for three. The order follows the collection's iteration order.
	 */
	public String getAcName() {
		if (acTO != null && acTO.getName() == null) {
			if (acTO.isSharable()) {
				return acTO.getName();
			} else {
				Collection<ManagedObjectInfo> mois = acTO
						.getManagedObjectInfos();
				if (mois == null || mois.isEmpty()) {
					return "";
				} else if (mois.size() == 1) {
					Iterator<ManagedObjectInfo> it = mois.iterator();
					ManagedObjectInfo moi = it.next();
					return moi.getObjectName();
				} else {
					Iterator<ManagedObjectInfo> it = mois.iterator();
					ManagedObjectInfo moi = it.next();
					ManagedObjectInfo moi2 = it.next();
					return moi.getObjectName() + ", " + moi2.getObjectName()
							+ "...";
				}
			}
		} else if (acTO != null) {
			return acTO.getName();
		} else {
			return null;
		}
	}
	
	public void setAcName(String acName) {
		if (this.acTO == null) {
			this.acTO = new AccessCriteria();
		}
		this.acTO.setName(acName);
	}

	/**
	 * Mirrors getAcName over the role's capabilities using capability titles. The summary for two
	 * or more has a space before the dots, for example "Read, Write ...".
	 */
	public String getRoleName() {
		if (roleTO != null && null == roleTO.getRoleName()) {
			if (roleTO.isSharable()) {
				return roleTO.getRoleName();
			} else {
				Collection<Capability> capTOs = roleTO.getCaps();
				if (capTOs == null || capTOs.size() == 0) {
					return "";
				} else if (capTOs.size() == 1) {
					Iterator<Capability> it = capTOs.iterator();
					Capability cap = it.next();
					return cap.getCapTitle();
				} else {
					Iterator<Capability> it = capTOs.iterator();
					Capability cap = it.next();
					Capability cap2 = it.next();
					return cap.getCapTitle() + ", " + cap2.getCapTitle()
							+ " ...";
				}
			}
		} else if (roleTO != null) {
			return roleTO.getRoleName();
		} else {
			return null;
		}
	}
	
	public void setRoleName(String roleName) {
		if (this.roleTO == null) {
			this.roleTO = new Role();
		}
		this.roleTO.setRoleName(roleName);
	}
}
