package net.jalnero.jmp.cmp.systemService.security;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * Stored row of one user: name, password digest (Base64 of MD5), contact fields, status and expiry, its roles and
 * the failed-login records of the addresses it logged in from.
 */
@Entity
@Table(name = "JmpUser")
public class UserEntity
{
    @Id @GeneratedValue int id;
    /**
     * Unique and required. addReadOnlyUser stores it trimmed and lower-cased, so lookups by name
     * must use that form.
     */
    @Column(unique = true, nullable = false) String name;
    String password;
    String firstName;
    String lastName;
    String primaryEmail;
    /**
     * Rows created without an auth mode count as local users. addReadOnlyUser sets the remote
     * mode.
     */
    String authMode = "Local";
    /** a read-only user is authenticated by the remote authentication servers, with the remote profile profileName */
    boolean readOnly;
    String status;
    String profileName;
    Timestamp expiryDate;
    Timestamp lastLoginTime;
    /** names of the permission labels (tags) whose objects the user may see */
    @ElementCollection(fetch = FetchType.EAGER) Set<String> permissionLabels = new HashSet<String>();
    @ManyToMany(fetch = FetchType.EAGER) Set<RoleEntity> roles = new HashSet<RoleEntity>();
    /**
     * Records added to this set are inserted through the cascade without em.persist. Records
     * removed from it are deleted by orphanRemoval.
     */
    @OneToMany(mappedBy = "user", fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    Set<UserIPAddressEntity> ipAddresses = new HashSet<UserIPAddressEntity>();

    UserTO toUser()
    {
        UserTO u = new UserTO(name, password, authMode);
        u.setId(id);
        u.setAuthMode(authMode);
        u.setReadOnly(readOnly);
        // Only the profile name is carried over. Without one, the UserTO gets no remote profile.
        if (profileName != null)
        {
            RemoteProfileTO profile = new RemoteProfileTO();
            profile.setName(profileName);
            u.setRemoteProfile(profile);
        }
        u.setFirstName(firstName);
        u.setLastName(lastName);
        u.setPrimaryEmail(primaryEmail);
        u.setStatus(status);
        u.setExpiryDate(expiryDate);
        ArrayList<UserIPAddressTO> ips = new ArrayList<UserIPAddressTO>();
        for (UserIPAddressEntity e : ipAddresses)
        {
            ips.add(e.toUserIPAddress());
        }
        u.setUserIPAddressTO(ips);
        ArrayList<Role> rs = new ArrayList<Role>();
        for (RoleEntity r : roles)
        {
            rs.add(r.toRole());
        }
        u.setRoles(rs);
        return u;
    }
}
