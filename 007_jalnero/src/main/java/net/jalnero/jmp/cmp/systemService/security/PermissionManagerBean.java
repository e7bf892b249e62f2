/*
 * isAuthenticated reads the caller principal from the injected session context and throws
 * EJBAccessException when there is none. Any principal passes, whatever its roles or capabilities.
 * The same bean is reachable through both its local and its remote interface.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.util.Collection;
import java.util.List;
import javax.annotation.Resource;
import javax.ejb.EJBAccessException;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.exception.JMPException;

/**
 * Stateless bean for the permission checks of the callers: a caller is authenticated when the container hands the
 * bean a principal (the user logged in on JmpSecurityDomain, or the internal user).
 */
@Stateless(name = "cmp.sm.PermissionManagerEJB")
@Local({ PermissionManagerLocal.class })
@Remote({ PermissionManager.class })
public class PermissionManagerBean implements PermissionManagerLocal
{
    private static final long serialVersionUID = 1L;

    // Injected by the container. The principal read from it belongs to the business call in
    // progress, so the check has to be made on each call.
    @Resource
    private SessionContext context;
    // Reports failure only by throwing. EJBAccessException is unchecked, so callers need no throws
    // clause, and there is no return value to test.
    public void isAuthenticated()
    {
        if (context.getCallerPrincipal() == null)
        {
            throw new EJBAccessException("The caller is not authenticated");
        }
    }

    public PermissionTO addPermission(PermissionTO perm) throws DuplicateUniqueKeyException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void addRoleToPermission(Role role, int rowId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void addUsersToPermission(Collection<UserTO> userNames, int rowId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deletePermission(String name) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deletePermission(PermissionTO perm) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deletePermission(int rowId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deleteRoleFromPermission(int rowId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deleteUsersFromPermission(int rowId) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void editPermission(PermissionTO perm) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Collection<PermissionTO> getAllPermissions()
    {
        throw new UnsupportedOperationException();
    }

    public PermissionTO getPermission(String name)
    {
        throw new UnsupportedOperationException();
    }

    public PermissionTO getPermission(int rowId)
    {
        throw new UnsupportedOperationException();
    }

    public List getUserCountByRole(ApiContext context) throws Exception
    {
        throw new UnsupportedOperationException();
    }
}
