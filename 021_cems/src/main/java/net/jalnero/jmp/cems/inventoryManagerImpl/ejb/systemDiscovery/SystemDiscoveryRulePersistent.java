/*
 * Converts system discovery rules between the domain objects that callers use (SystemDiscoveryRule
 * with its discovery targets, credentials and SNMP settings) and their JPA entities, and stores,
 * deletes and looks them up through the given EntityManager. A write copies the domain object into
 * a new entity with populateSystemDiscoveryRuleEntity and then persists it. A read runs a JPQL
 * query and copies each entity into a fresh domain object with populateSystemDiscoveryRule. Delete
 * and single lookup both find the entity by rule name through one private query helper. Every
 * method is static and keeps no state, so the transaction and the EntityManager lifetime belong to
 * the caller.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.SnmpSettingEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.SshSettingEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.SystemDiscoveryMethodEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.SystemDiscoveryRuleEntity;
import net.jalnero.jmp.cems.systemDiscovery.Credential;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.HostNameDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpAddressDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpRangeDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpSubnetDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV1Setting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV2CSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting;
import net.jalnero.jmp.cems.systemDiscovery.SshCredential;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryRule;

public class SystemDiscoveryRulePersistent
{
    /**
     * Builds a brand-new entity each call instead of looking up an existing rule of the same name,
     * so this always asks the EntityManager to insert.
     */
    public static void persistSystemDiscoveryRule(SystemDiscoveryRule systemDiscoveryRule, EntityManager em)
    {
        SystemDiscoveryRuleEntity systemDiscoveryRuleEntity = new SystemDiscoveryRuleEntity();
        // The entity, with its child discovery-method, SSH and SNMP entries, is filled in
        // completely before it is handed to persist.
        populateSystemDiscoveryRuleEntity(systemDiscoveryRule, systemDiscoveryRuleEntity, em);
        em.persist(systemDiscoveryRuleEntity);
        // Flushing sends the pending SQL at once, so database errors surface inside this call
        // rather than when the caller's transaction commits.
        em.flush();
    }

    /**
     * Removes the rule whose name matches exactly. The entity comes from
     * getSystemDiscoveryRuleEntityByName and is removed and flushed in the same call.
     */
    public static void deleteSystemDiscoveryRule(String ruleName, EntityManager em)
    {
        SystemDiscoveryRuleEntity discoverRuleEntity = getSystemDiscoveryRuleEntityByName(ruleName, em);
        em.remove(discoverRuleEntity);
        em.flush();
    }

    /**
     * Loads every stored rule and converts each one into a new SystemDiscoveryRule. The query has
     * no ORDER BY, so the order is whatever the database returns.
     */
    public static Collection<SystemDiscoveryRule> getAllSystemDiscoveryRules(EntityManager em)
    {
        // getResultList returns a raw List, which is assigned here without a type check. With no
        // rows it is empty, so the method then returns an empty list.
        Collection<SystemDiscoveryRuleEntity> discoveryRuleEntities = em.createQuery("select m from SystemDiscoveryRuleEntity m").getResultList();
        Collection<SystemDiscoveryRule> discoveryRules = null;
        if (discoveryRuleEntities != null)
        {
            discoveryRules = new ArrayList<SystemDiscoveryRule>();
            for (SystemDiscoveryRuleEntity discoveryRuleEntity : discoveryRuleEntities)
            {
                SystemDiscoveryRule systemDiscoveryRule = new SystemDiscoveryRule();
                populateSystemDiscoveryRule(discoveryRuleEntity, systemDiscoveryRule);
                discoveryRules.add(systemDiscoveryRule);
            }
        }
        return discoveryRules;
    }

    /**
     * Looks the rule up by exact name and copies the entity into a new domain object, so changes
     * to the result do not touch the managed entity.
     */
    public static SystemDiscoveryRule getSystemDiscoveryRuleByName(String ruleName, EntityManager em)
    {
        SystemDiscoveryRuleEntity discoveryRuleEntity = getSystemDiscoveryRuleEntityByName(ruleName, em);
        SystemDiscoveryRule systemDiscoveryRule = new SystemDiscoveryRule();
        populateSystemDiscoveryRule(discoveryRuleEntity,systemDiscoveryRule);
        return systemDiscoveryRule;
    }

    private static SystemDiscoveryRuleEntity getSystemDiscoveryRuleEntityByName (String ruleName, EntityManager em)
    {
        // The name is bound as a named parameter, not spliced into the query text, so any
        // characters in a rule name are matched literally.
        Query q = em.createQuery("select m from SystemDiscoveryRuleEntity m where m.ruleName = :name");
        q.setParameter("name", ruleName);
        SystemDiscoveryRuleEntity discoveryRuleEntity = null;
        // getSingleResult throws when zero rows or more than one row match, and the catch turns
        // both cases, and any other failure, into null. For example, two rules both named "lab"
        // give null, the same as no rule at all.
        try
        {
            discoveryRuleEntity = (SystemDiscoveryRuleEntity) q.getSingleResult();
        } catch (Exception e)
        {
            return null;
        }
        return discoveryRuleEntity;
    }

    /**
     * Copies the name, each discovery target, the SSH credentials, the SNMP settings and the three
     * flags into the entity. Each target type is stored as an enum value plus only the fields that
     * belong to that type.
     */
    private static void populateSystemDiscoveryRuleEntity(SystemDiscoveryRule systemDiscoveryRule, SystemDiscoveryRuleEntity systemDiscoveryRuleEntity, EntityManager em)
    {
        systemDiscoveryRuleEntity.setRuleName(systemDiscoveryRule.getRuleName());

        Collection<DiscoveryTarget> discoverMethods = systemDiscoveryRule.getDiscoveryMethods();
        if (discoverMethods != null)
        {
            for (DiscoveryTarget discoveryMethod : discoverMethods)
            {
                SystemDiscoveryMethodEntity systemDiscoveryMethodEntity = new  SystemDiscoveryMethodEntity();
                // The method entity is attached to the rule before its fields are set. It is the
                // same object, so the setters below still reach the attached entry.
                systemDiscoveryRuleEntity.addSystemDiscoveryMethod(systemDiscoveryMethodEntity);
                // The enum stored in each branch is what populateSystemDiscoveryRule later uses to
                // rebuild the same target subclass. A new target type therefore needs a matching
                // branch in both methods.
                if (discoveryMethod instanceof HostNameDiscoveryTarget)
                {
                    HostNameDiscoveryTarget hostNameDiscoveryMethod = (HostNameDiscoveryTarget) discoveryMethod;
                    systemDiscoveryMethodEntity.setSystemDiscoveryMethod(SystemDiscoveryMethodEntity.SystemDiscoveryMethodEnum.HOSTNAME);
                    systemDiscoveryMethodEntity.setHostName(hostNameDiscoveryMethod.getHostName());
                } else if (discoveryMethod instanceof IpAddressDiscoveryTarget)
                {
                    IpAddressDiscoveryTarget ipAddressDiscoveryMethod = (IpAddressDiscoveryTarget) discoveryMethod;
                    systemDiscoveryMethodEntity.setSystemDiscoveryMethod(SystemDiscoveryMethodEntity.SystemDiscoveryMethodEnum.IP_ADDRESS);
                    systemDiscoveryMethodEntity.setIpAddress(ipAddressDiscoveryMethod.getIpAddress());
                } else if (discoveryMethod instanceof IpRangeDiscoveryTarget)
                {
                    IpRangeDiscoveryTarget ipRangeDiscoveryMethod = (IpRangeDiscoveryTarget) discoveryMethod;
                    systemDiscoveryMethodEntity.setSystemDiscoveryMethod(SystemDiscoveryMethodEntity.SystemDiscoveryMethodEnum.IP_RANGE);
                    // Both ends of the range are stored as given, with no check that the lower
                    // address comes first.
                    systemDiscoveryMethodEntity.setUpperIp(ipRangeDiscoveryMethod.getUpperIp());
                    systemDiscoveryMethodEntity.setLowerIp(ipRangeDiscoveryMethod.getLowerIp());
                } else if (discoveryMethod instanceof IpSubnetDiscoveryTarget)
                {
                    IpSubnetDiscoveryTarget ipSubnetDiscoveryMethod = (IpSubnetDiscoveryTarget) discoveryMethod;
                    systemDiscoveryMethodEntity.setSystemDiscoveryMethod(SystemDiscoveryMethodEntity.SystemDiscoveryMethodEnum.IP_SUBNET);
                    systemDiscoveryMethodEntity.setBaseIp(ipSubnetDiscoveryMethod.getBaseIp());
                    systemDiscoveryMethodEntity.setSubnetMask(ipSubnetDiscoveryMethod.getSubnetMask());
                }
            }
        }

        Collection<Credential> credentials = systemDiscoveryRule.getCredentials();
        if (credentials != null)
        {
            for(Credential credential : credentials)
            {
                // Only SSH credentials are persisted, and any other credential is dropped.
                if (credential instanceof SshCredential)
                {
                    SshCredential sshCredential = (SshCredential) credential;
                    SshSettingEntity sshSettingEntity = new SshSettingEntity();
                    sshSettingEntity.setUserName(sshCredential.getUserName());
                    sshSettingEntity.setPassword(sshCredential.getPassword());
                    systemDiscoveryRuleEntity.addSshSetting(sshSettingEntity);
                }
            }
        }

        Collection<SnmpSetting> snmpSettings = systemDiscoveryRule.getSnmpSettings();
        if (snmpSettings != null)
        {
            for (SnmpSetting snmpSetting: snmpSettings)
            {
                // Each SNMP setting becomes one entity tagged with its version. V1 and V2C share
                // the single community column, while V3 fills the user, authentication and privacy
                // fields instead.
                SnmpSettingEntity snmpSettingEntity = new SnmpSettingEntity();
                if (snmpSetting instanceof SnmpV1Setting)
                {
                    // On read, this version value alone decides whether an SnmpV1Setting,
                    // SnmpV2CSetting or SnmpV3Setting is rebuilt.
                    snmpSettingEntity.setSnmpVersion(SystemDiscoveryRule.SnmpVersionEnum.V1);
                    SnmpV1Setting snmpV1Setting = (SnmpV1Setting) snmpSetting;
                    snmpSettingEntity.setSnmpv1v2cCommunity(snmpV1Setting.getCommunityName());
                } else if (snmpSetting instanceof SnmpV2CSetting)
                {
                    snmpSettingEntity.setSnmpVersion(SystemDiscoveryRule.SnmpVersionEnum.V2C);
                    SnmpV2CSetting snmpV2CSetting = (SnmpV2CSetting) snmpSetting;
                    snmpSettingEntity.setSnmpv1v2cCommunity(snmpV2CSetting.getCommunityName());
                } else if (snmpSetting instanceof SnmpV3Setting)
                {
                    snmpSettingEntity.setSnmpVersion(SystemDiscoveryRule.SnmpVersionEnum.V3);
                    SnmpV3Setting snmpV3Setting = (SnmpV3Setting) snmpSetting;
                    snmpSettingEntity.setAuthenticationType(snmpV3Setting.getAuthenticationType());
                    snmpSettingEntity.setAuthenticationPassword(snmpV3Setting.getAuthenticationPassword());
                    snmpSettingEntity.setPrivacyType(snmpV3Setting.getPrivacyType());
                    snmpSettingEntity.setPrivacyPassword(snmpV3Setting.getPrivacyPassword());
                    snmpSettingEntity.setUserName(snmpV3Setting.getUserName());
                }
                systemDiscoveryRuleEntity.addSnmpSetting(snmpSettingEntity);
            }
        }
        // The domain getters carry "Discovered" in their names but the entity setters do not. The
        // same three values are read back at the end of populateSystemDiscoveryRule.
        systemDiscoveryRuleEntity.setManageDiscoveredSystemsFlag(systemDiscoveryRule.getManageDiscoveredSystemsFlag());
        systemDiscoveryRuleEntity.setTagNewlyManagedSystemsFlag(systemDiscoveryRule.getTagNewlyManagedDiscoveredSystemsFlag());
        systemDiscoveryRuleEntity.setTagForNewlyManagedSystems(systemDiscoveryRule.getTagForNewlyManagedDiscoveredSystems());
    }

    /**
     * Does the reverse of populateSystemDiscoveryRuleEntity, rebuilding each domain subclass from
     * the enum or version stored on the entity.
     */
    private static void populateSystemDiscoveryRule(SystemDiscoveryRuleEntity systemDiscoveryRuleEntity, SystemDiscoveryRule systemDiscoveryRule)
    {
        systemDiscoveryRule.setRuleName(systemDiscoveryRuleEntity.getRuleName());

        Collection<DiscoveryTarget> discoveryMethods = new ArrayList<DiscoveryTarget>();
        // The discovery-method list is always set, even when it stays empty. Credentials and SNMP
        // settings, by contrast, are set only when the entity's collection is non-null; otherwise
        // they keep whatever a new SystemDiscoveryRule holds.
        systemDiscoveryRule.setDiscoveryMethods(discoveryMethods);

        Collection<SystemDiscoveryMethodEntity> discoveryMethodEntities = systemDiscoveryRuleEntity.getSystemDiscoveryMethods();
        if (discoveryMethodEntities != null)
        {
            for (SystemDiscoveryMethodEntity discoveryMethodEntity : discoveryMethodEntities)
            {
                // A method entity whose enum matches none of the four branches, for example null,
                // is skipped and does not appear in the rebuilt rule.
                if (SystemDiscoveryMethodEntity.SystemDiscoveryMethodEnum.HOSTNAME == discoveryMethodEntity.getSystemDiscoveryMethod())
                {
                    HostNameDiscoveryTarget hostNameDiscoveryMethod = new HostNameDiscoveryTarget();
                    hostNameDiscoveryMethod.setHostName(discoveryMethodEntity.getHostName());
                    discoveryMethods.add(hostNameDiscoveryMethod);
                } else if (SystemDiscoveryMethodEntity.SystemDiscoveryMethodEnum.IP_ADDRESS == discoveryMethodEntity.getSystemDiscoveryMethod())
                {
                    IpAddressDiscoveryTarget ipAddressDiscoveryMethod = new IpAddressDiscoveryTarget();
                    ipAddressDiscoveryMethod.setIpAddress(discoveryMethodEntity.getIpAddress());
                    discoveryMethods.add(ipAddressDiscoveryMethod);
                } else if (SystemDiscoveryMethodEntity.SystemDiscoveryMethodEnum.IP_RANGE == discoveryMethodEntity.getSystemDiscoveryMethod())
                {
                    IpRangeDiscoveryTarget ipRangeDiscoveryMethod = new IpRangeDiscoveryTarget();
                    ipRangeDiscoveryMethod.setLowerIp(discoveryMethodEntity.getLowerIp());
                    ipRangeDiscoveryMethod.setUpperIp(discoveryMethodEntity.getUpperIp());
                    discoveryMethods.add(ipRangeDiscoveryMethod);
                } else if (SystemDiscoveryMethodEntity.SystemDiscoveryMethodEnum.IP_SUBNET == discoveryMethodEntity.getSystemDiscoveryMethod())
                {
                    IpSubnetDiscoveryTarget ipSubnetDiscoveryMethod = new IpSubnetDiscoveryTarget();
                    ipSubnetDiscoveryMethod.setBaseIp(discoveryMethodEntity.getBaseIp());
                    ipSubnetDiscoveryMethod.setSubnetMask(discoveryMethodEntity.getSubnetMask());
                    discoveryMethods.add(ipSubnetDiscoveryMethod);
                }
            }
        }

        // Only SSH settings are stored, so every credential read back is an SshCredential.
        Collection<SshSettingEntity> sshSettingEntities = systemDiscoveryRuleEntity.getSshSettings();
        if (sshSettingEntities != null)
        {
            Collection<Credential> credentials = new ArrayList<Credential>();
            for (SshSettingEntity sshSettingEntity : sshSettingEntities)
            {
                SshCredential sshCredential = new SshCredential();
                sshCredential.setUserName(sshSettingEntity.getUserName());
                sshCredential.setPassword(sshSettingEntity.getPassword());
                ((Collection) credentials).add(sshCredential);
            }
            systemDiscoveryRule.setCredentials(credentials);
        }

        Collection<SnmpSettingEntity> snmpSettingEntities = systemDiscoveryRuleEntity.getSnmpSettings();
        if (snmpSettingEntities !=null)
        {
            Collection<SnmpSetting> snmpSettings = new ArrayList<SnmpSetting>();
            for (SnmpSettingEntity snmpSettingEntity : snmpSettingEntities)
            {
                // A setting whose version matches none of the three branches, for example null, is
                // left out of the rebuilt list.
                SystemDiscoveryRule.SnmpVersionEnum snmpVersion = snmpSettingEntity.getSnmpVersion();
                if (SystemDiscoveryRule.SnmpVersionEnum.V1 == snmpVersion)
                {
                    SnmpV1Setting snmpV1Setting = new SnmpV1Setting();
                    snmpV1Setting.setCommunityName(snmpSettingEntity.getSnmpv1v2cCommunity());
                    snmpSettings.add(snmpV1Setting);
                } else if (SystemDiscoveryRule.SnmpVersionEnum.V2C == snmpVersion)
                {
                    SnmpV2CSetting snmpV2CSetting = new SnmpV2CSetting();
                    snmpV2CSetting.setCommunityName(snmpSettingEntity.getSnmpv1v2cCommunity());
                    snmpSettings.add(snmpV2CSetting);
                } else if (SystemDiscoveryRule.SnmpVersionEnum.V3 == snmpVersion)
                {
                    SnmpV3Setting snmpV3Setting = new SnmpV3Setting();
                    snmpV3Setting.setAuthenticationPassword(snmpSettingEntity.getAuthenticationPassword());
                    snmpV3Setting.setAuthenticationType(snmpSettingEntity.getAuthenticationType());
                    snmpV3Setting.setPrivacyPassword(snmpSettingEntity.getPrivacyPassword());
                    snmpV3Setting.setPrivacyType(snmpSettingEntity.getPrivacyType());
                    snmpV3Setting.setUserName(snmpSettingEntity.getUserName());
                    snmpSettings.add(snmpV3Setting);
                }
            }
            systemDiscoveryRule.setSnmpSettings(snmpSettings);
        }
        // The flags and tag map back through the same three fields that were written, so they
        // survive a store-and-load round trip unchanged.
        systemDiscoveryRule.setManageDiscoveredSystemsFlag(systemDiscoveryRuleEntity.getManageDiscoveredSystemsFlag());
        systemDiscoveryRule.setTagNewlyManagedDiscoveredSystemsFlag(systemDiscoveryRuleEntity.getTagNewlyManagedSystemsFlag());
        systemDiscoveryRule.setTagForNewlyManagedDiscoveredSystems(systemDiscoveryRuleEntity.getTagForNewlyManagedSystems());
    }
}
