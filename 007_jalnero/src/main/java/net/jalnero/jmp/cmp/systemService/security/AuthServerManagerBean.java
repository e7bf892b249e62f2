/*
 * Reads the remote authentication servers of one user profile from the AuthServerDBUnit unit. The
 * named query AuthServerEntity.byProfile selects the profile's rows sorted by orderIndex, and each
 * row is converted with toAuthServer into the paged result. The order index itself is not copied
 * into AuthServerTO, so a server's position in the result carries the order.
 */
package net.jalnero.jmp.cmp.systemService.security;

import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;

/**
 * Stateless bean of the remote authentication servers (RADIUS, TACACS+) recorded per user profile, read by the login
 * (LoginUtilities.remoteUserAuthentication) in their order.
 */
@Stateless(name = "cmp.sm.AuthServerManagerEJB")
@Local({ AuthServerManagerLocal.class })
@Remote({ AuthServerManager.class })
public class AuthServerManagerBean implements AuthServerManagerLocal
{
    // A persistence unit separate from the security tables; the named query is declared on
    // AuthServerEntity.
    @PersistenceContext(unitName = "AuthServerDBUnit")
    private EntityManager em;

    // Returns every server of the profile in one result, in ascending orderIndex; a profile with
    // none gives an empty result. The profile is matched by its id alone.
    public PagingResult<AuthServerTO> getAuthServers(UserProfileTO userProfileTO, PagingContext pagingContext)
    {
        PagingResult<AuthServerTO> servers = new PagingResult<AuthServerTO>();
        // The named query is untyped, so each row is cast to AuthServerEntity before conversion.
        for (Object row : em.createNamedQuery("AuthServerEntity.byProfile").setParameter("profile", userProfileTO.getId()).getResultList())
        {
            servers.add(((AuthServerEntity) row).toAuthServer());
        }
        return servers;
    }

    public void addRemoteAuthServer(AuthServerTO authServerTO, int order, UserProfileTO userProfileTO, ApiContext ctx)
    {
        throw new UnsupportedOperationException();
    }

    public void editRemoteAuthServer(AuthServerTO authServerTO, UserProfileTO userProfileTO, ApiContext ctx)
    {
        throw new UnsupportedOperationException();
    }

    public void reorderRemoteAuthServer(AuthServerTO authServerTO, int newOrderIndex, UserProfileTO userProfileTO, ApiContext ctx)
    {
        throw new UnsupportedOperationException();
    }

    public void reorderRemoteAuthServerTableByDirection(AuthServerTO authServerTO, UserProfileTO userProfileTO, int direction)
    {
        throw new UnsupportedOperationException();
    }

    public void deleteRemoteAuthServer(AuthServerTO authServerTO, UserProfileTO userProfileTO, ApiContext ctx)
    {
        throw new UnsupportedOperationException();
    }

    public void deleteRemoteAuthServerByOrderIndex(int orderIndex, UserProfileTO userProfileTO, ApiContext ctx)
    {
        throw new UnsupportedOperationException();
    }

    public AuthServerTO getAuthServerById(int authServerId, int userProfileId)
    {
        throw new UnsupportedOperationException();
    }

    public boolean checkDuplicatedAuthServer(AuthServerTO authServerTO, UserProfileTO userProfileTO)
    {
        throw new UnsupportedOperationException();
    }
}
