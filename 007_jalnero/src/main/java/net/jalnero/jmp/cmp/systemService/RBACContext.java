package net.jalnero.jmp.cmp.systemService;

import java.io.Serializable;

/**
 * This class keeps access control related information.
 */
public class RBACContext implements Serializable {
	
	/**
	 * Access control starts enabled and view-object filtering disabled; a new context must opt out
	 * explicitly.
	 */
	private boolean accessControlEnabled     = true;
	private boolean viewObjectControlEnabled = false;
	private String viewObjFilterEntityClass  = null;
	/**
	 * 0 means no user is bound.
	 */
	private int userId = 0;

	public RBACContext() {
		
	}
	
	/**
	 * returns the user id related to this RBAC context
	 * @return 0 if there's no user associated with this RBAC context
	 */
	public int getUserId() {
		return userId;
	}
	
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public boolean accessControlEnabled() {
		return accessControlEnabled;
	}
	
	/**
	 * Convenience negation; both methods read the same single flag.
	 */
	public boolean accessControlDisabled() {
		return !accessControlEnabled;
	}
	
	public void enableAccessControl() {
		accessControlEnabled = true;
	}
	
	public void disableAccessControl() {
		accessControlEnabled = false;
	}
	
	public boolean isViewObjectControlEnabled() {
		return viewObjectControlEnabled;
	}
	
	public void setViewObjectControl(boolean flag) {
		viewObjectControlEnabled = flag;
	}
	
	public String getViewObjFilterEntityClass() {
		return viewObjFilterEntityClass;
	}
	
	public void setViewObjFilterEntityClass(String entity) {
		viewObjFilterEntityClass = entity;
	}
	
}
