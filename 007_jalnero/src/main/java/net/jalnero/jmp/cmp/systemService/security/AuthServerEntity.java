package net.jalnero.jmp.cmp.systemService.security;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Stored row of one remote authentication server (RADIUS or TACACS+) of a user profile, at its place in the profile's
 * ordered list; the login tries the servers in that order.
 */
@Entity
@Table(name = "JmpAuthServer")
@NamedQuery(name = "AuthServerEntity.byProfile",
        query = "select a from AuthServerEntity a where a.userProfileId = :profile order by a.orderIndex")
public class AuthServerEntity
{
    @Id @GeneratedValue int id;
    int userProfileId;
    /**
     * The byProfile query sorts a profile's servers by this index, ascending.
     */
    int orderIndex;
    String name;
    String hostName;
    String ipAddress;
    String type;
    String protocol;
    String tacacsProtocol;
    String sharedSecret;
    int port;
    int tacPort;
    int timeout;
    int retries;

    /**
     * userProfileId and orderIndex are not copied; the order reaches callers only as the position
     * in the list the named query returns.
     */
    AuthServerTO toAuthServer()
    {
        AuthServerTO t = new AuthServerTO();
        t.setId(id);
        t.setName(name);
        t.setHostName(hostName);
        t.setIpAddress(ipAddress);
        t.setType(type);
        t.setProtocol(protocol);
        t.setTACACSProtocol(tacacsProtocol);
        t.setSharedSecret(sharedSecret);
        t.setPort(port);
        t.setTacPort(tacPort);
        t.setTimeout(timeout);
        t.setRetries(retries);
        return t;
    }
}
