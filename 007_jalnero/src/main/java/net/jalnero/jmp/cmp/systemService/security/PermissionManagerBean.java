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

    @Resource
    private SessionContext context;
    public void isAuthenticated()
    {
        if (context.getCallerPrincipal() == null)
        {
            throw new EJBAccessException("The caller is not authenticated");
        }
    }

    public PermissionTO addPermission(PermissionTO a0) throws DuplicateUniqueKeyException, JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void addRoleToPermission(Role a0, int a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void addUsersToPermission(Collection<UserTO> a0, int a1) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deletePermission(String a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deletePermission(PermissionTO a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deletePermission(int a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deleteRoleFromPermission(int a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void deleteUsersFromPermission(int a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public void editPermission(PermissionTO a0) throws JMPException
    {
        throw new UnsupportedOperationException();
    }

    public Collection<PermissionTO> getAllPermissions()
    {
        throw new UnsupportedOperationException();
    }

    public PermissionTO getPermission(String a0)
    {
        throw new UnsupportedOperationException();
    }

    public PermissionTO getPermission(int a0)
    {
        throw new UnsupportedOperationException();
    }

    public List getUserCountByRole(ApiContext a0) throws Exception
    {
        throw new UnsupportedOperationException();
    }
}
