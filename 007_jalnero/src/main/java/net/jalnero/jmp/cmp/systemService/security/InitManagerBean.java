/*
 * At container start the post-construct hook hands off to initDB, which reads the two system
 * properties and stops early when either is missing or when a user of that name already exists.
 * Otherwise initDB persists a new enabled user, giving it the role that adminRole finds or builds.
 * adminRole reuses a role named ADMIN_ROLE if there is one. If not, it creates that role with the
 * capability named by JmpSecurityAction.ALL_CAPABILITIES, and creates that capability first when
 * it is absent. The stored password is produced by digest.
 */
package net.jalnero.jmp.cmp.systemService.security;

import java.security.MessageDigest;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.Asynchronous;
import javax.ejb.Local;
import javax.ejb.SessionContext;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import net.jalnero.jmp.cmp.systemService.utilities.JmpSecurityAction;

import org.apache.log4j.Logger;
import org.jboss.util.Base64;

/**
 * Seeds the SecurityDBUnit tables at the first start: the all-capabilities capability, the predefined role that holds
 * it and the first administrator, whose name and password are given to the start in the system properties
 * jmp.admin.user and jmp.admin.password (the password is kept as Base64 of its MD5 digest, as the login module
 * compares it). An administrator already stored is left as it is.
 */
@Singleton(name = "cmp.sm.InitManagerEJB")
@Startup
@Local({ InitManagerLocal.class })
public class InitManagerBean implements InitManagerLocal
{
    private static final Logger logger = Logger.getLogger(InitManagerBean.class);
    // Name of the predefined role. adminRole looks it up by this name, so an existing role of that
    // name is reused as it stands, whatever capabilities it holds.
    static final String ADMIN_ROLE = "SuperAdmin";

    @PersistenceContext(unitName = "SecurityDBUnit")
    private EntityManager em;

    @Resource
    private SessionContext context;

    @PostConstruct
    void start()
    {
        // Calls initDB through the container's business-object reference rather than directly,
        // because only a call through the container honors @Asynchronous. The start therefore does
        // not wait on the database work, and initDB runs as its own container call.
        context.getBusinessObject(InitManagerLocal.class).initDB();
    }

    @Asynchronous
    public void initDB()
    {
        String name = System.getProperty("jmp.admin.user");
        String password = System.getProperty("jmp.admin.password");
        // A blank user name or an empty password skips seeding with a warning. The password is not
        // trimmed, so any spaces in it become part of the digest.
        if (name == null || name.trim().isEmpty() || password == null || password.isEmpty())
        {
            logger.warn("No first administrator: the start gave no jmp.admin.user and jmp.admin.password");
            return;
        }
        // Names are stored trimmed and lowercased, so a jmp.admin.user of " Admin " is stored and
        // matched as "admin".
        name = name.trim().toLowerCase();
        // Any existing row of that name ends the method, whatever its roles or password, so a
        // restart with a new jmp.admin.password changes nothing.
        if (!em.createQuery("select e from UserEntity e where e.name = ?1", UserEntity.class).setParameter(1, name).getResultList().isEmpty())
        {
            return;
        }
        UserEntity admin = new UserEntity();
        admin.name = name;
        admin.password = digest(password);
        admin.status = "Enabled";
        // adminRole has already persisted the role, which this relation needs because
        // UserEntity.roles declares no cascade.
        admin.roles.add(adminRole());
        em.persist(admin);
        logger.info("First administrator " + name + " created");
    }

    private RoleEntity adminRole()
    {
        List<RoleEntity> roles = em.createQuery("select e from RoleEntity e where e.name = ?1", RoleEntity.class)
                .setParameter(1, ADMIN_ROLE).getResultList();
        if (!roles.isEmpty())
        {
            return roles.get(0);
        }
        List<CapabilityEntity> caps = em.createQuery("select e from CapabilityEntity e where e.name = ?1", CapabilityEntity.class)
                .setParameter(1, JmpSecurityAction.ALL_CAPABILITIES).getResultList();
        // One instance serves both cases: a stored capability is reused, and otherwise a new one
        // is filled in and persisted below.
        CapabilityEntity all = caps.isEmpty() ? new CapabilityEntity() : caps.get(0);
        if (caps.isEmpty())
        {
            all.name = JmpSecurityAction.ALL_CAPABILITIES;
            all.title = "All Capabilities";
            // The capability is persisted before the role that refers to it, because
            // RoleEntity.caps has no cascade either.
            em.persist(all);
        }
        RoleEntity role = new RoleEntity();
        role.name = ADMIN_ROLE;
        role.title = "Super Administrator";
        role.predefined = true;
        role.caps.add(all);
        em.persist(role);
        return role;
    }

    static String digest(String password)
    {
        try
        {
            // getBytes uses the platform default charset, so the stored value matches a login
            // check only if that check encodes the password the same way. Every Java platform must
            // provide MD5, so the catch below is not expected to run.
            return Base64.encodeBytes(MessageDigest.getInstance("MD5").digest(password.getBytes()));
        }
        catch (java.security.NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public void initDB(String xml, String moduleName)
    {
        throw new UnsupportedOperationException();
    }

    public void initHost()
    {
        throw new UnsupportedOperationException();
    }
}
