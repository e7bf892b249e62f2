/*
 * Declares the operations on permissions: adding, editing and deleting them by object, name or row
 * id, listing and looking them up, and attaching or detaching a role or users through the
 * permission's row id. It also declares a per-role user count taken from an API context and a
 * no-argument isAuthenticated call.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.exception.JMPException;

public interface PermissionManager extends Serializable {
    /**
     * Returns a PermissionTO and declares DuplicateUniqueKeyException apart from the general
     * JMPException.
     */
    public PermissionTO addPermission(PermissionTO perm) throws
        DuplicateUniqueKeyException, JMPException;

    public void editPermission(PermissionTO perm) throws JMPException;

    public void deletePermission(PermissionTO perm) throws JMPException;

    public void deletePermission(String name) throws JMPException;

    public void deletePermission(int rowId) throws JMPException;

    public Collection<PermissionTO> getAllPermissions();

    public PermissionTO getPermission(String name);

    public PermissionTO getPermission(int rowId);

    public void addRoleToPermission(Role role, int rowId) throws JMPException;

    public void deleteRoleFromPermission(int rowId) throws JMPException;

    public void addUsersToPermission(Collection<UserTO> userNames, int rowId) throws JMPException;

    public void deleteUsersFromPermission(int rowId) throws JMPException;
    public List getUserCountByRole(ApiContext context) throws Exception;
    public void isAuthenticated();
}
