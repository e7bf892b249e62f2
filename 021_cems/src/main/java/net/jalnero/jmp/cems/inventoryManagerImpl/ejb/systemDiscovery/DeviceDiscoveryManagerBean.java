/*
 * Stores device discovery profiles and turns them into discovery jobs. Each profile holds targets,
 * and each target has SSH credentials, optional host-key fingerprints and tags; a profile may also
 * carry SNMP settings and trigger parameters. A create or update call validates the incoming rule,
 * maps it onto JPA entities and saves it. It then reloads the profile with its real secrets,
 * converts it into a SystemDiscoveryRule, hands that to the system discovery manager and records
 * the returned job id on the profile. Reads turn entities back into rule objects and replace
 * secrets with a fixed mask string; when that mask comes back on a save, the stored secret with
 * the same id is kept. The other methods list, look up, delete and describe profiles for other
 * services, check who may change a profile whose job is still running, and fetch the results of a
 * discovery job.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import com.sshtools.publickey.SshPrivateKeyFileFactory;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.ejb.EJBContext;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.jalnero.jmp.ApiContext;
import net.jalnero.jmp.PagingContext;
import net.jalnero.jmp.PagingResult;
import net.jalnero.jmp.ScheduleContext;
import net.jalnero.jmp.annotation.domain.Domain;
import net.jalnero.jmp.annotation.paging.Cursor;
import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.TargetBean;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceFingerprintEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceSnmpDetailEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceSshCredentialEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceTargetEntity;
import net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DiscoveryTriggerActionParamsEntity;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryManager;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryManagerLocal;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRule;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRuleByCSV;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRuleByHostName;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRuleByIPHostname;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRuleByIPRange;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRuleByIPSubnet;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRuleByIp;
import net.jalnero.jmp.cems.systemDiscovery.DeviceDiscoveryRuleUIMO;
import net.jalnero.jmp.cems.systemDiscovery.DeviceSnmpDetail;
import net.jalnero.jmp.cems.systemDiscovery.DeviceSshCredential;
import net.jalnero.jmp.cems.systemDiscovery.DeviceTarget;
import net.jalnero.jmp.cems.systemDiscovery.DeviceTargetFingerprint;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryJobResultManager;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.DiscoveryTriggerActionParam;
import net.jalnero.jmp.cems.systemDiscovery.HostNameDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpAddressDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpRangeDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpSubnetDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.SnmpSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV2CSetting;
import net.jalnero.jmp.cems.systemDiscovery.SnmpV3Setting;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryManager;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryResult;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryRule;
import net.jalnero.jmp.cmp.cursor.EntityManagerWrapper;
import net.jalnero.jmp.cmp.jobManager.JobInfoTO;
import net.jalnero.jmp.cmp.jobManager.JobManager;
import net.jalnero.jmp.cmp.jobManager.JobState;
import net.jalnero.jmp.cmp.jobManager.JobStatus;
import net.jalnero.jmp.cmp.jobManager.MonitorableTaskInstanceManagedObject;
import net.jalnero.jmp.cmp.jobManager.TimeZoneLocaleHelper;
import net.jalnero.jmp.cmp.resourceDistributionManager.RdmUtils;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.domain.DomainCache;
import net.jalnero.jmp.cmp.systemService.param.GlobalParamManager;
import net.jalnero.jmp.cmp.systemService.security.AuthManager;
import net.jalnero.jmp.cmp.systemService.security.ManagedObjectInfo;
import net.jalnero.jmp.cmp.systemService.utilities.ApplicationSettingUtils;
import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;
import net.jalnero.jmp.cmp.validation.ValidationExceptions;
import net.jalnero.jmp.exception.InvalidInputException;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.exception.NBIException;
import net.jalnero.jmp.exception.ObjectNotFoundException;
import net.jalnero.jmp.exception.ResponseCode;
import net.jalnero.jmp.utils.ValidationUtil;

import org.apache.log4j.Logger;

/**
 * One stateless bean serves both the remote and the local interface, so fields such as hostIP and
 * ipType belong to a pooled instance, not to one call. Methods without a TransactionAttribute run
 * under the container default, which joins the caller's transaction or starts a new one.
 */
@Stateless(name = "DeviceDiscoveryManagerEJB")
@Remote(DeviceDiscoveryManager.class)
@Local(DeviceDiscoveryManagerLocal.class)
public class DeviceDiscoveryManagerBean implements DeviceDiscoveryManager, Serializable  {

    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager em;

    /**
     * Read only by getDeviceDiscoveryRulesByUser, which uses the caller principal's name as the
     * profile owner to filter on.
     */
    @Resource
    private EJBContext sessionCtx;

    /**
     * The logger is named by a plain string rather than by the class, so log configuration has to
     * target the name "DeviceDiscoveryManagerBean".
     */
    private static final Logger logger = Logger.getLogger("DeviceDiscoveryManagerBean");

    /**
     * Scratch state that validate writes on each call and no other method reads; it keeps the last
     * compiled subnet pattern and its matcher between calls.
     */
    private Pattern pattern;

    private Matcher matcher;

    /**
     * Prefix length for an IPv4 subnet: 1 to 32 with no leading zero. "24" and "32" pass, while
     * "0", "024" and "33" fail.
     */
    private static final String REGEX_SUBNET_IPV4  = "^([1-9]|[1][0-9]|[2][0-9]|[3][0-2])$";

    /**
     * Prefix length for an IPv6 subnet: 1 to 128, built from four alternatives (1-9, 10-99,
     * 100-119, 120-128). "64" and "128" pass, while "0" and "129" fail.
     */
    private static final String REGEX_SUBNET_IPV6 = "^([1-9]|[1-9][0-9]|[1][0-1][0-9]|[1][2][0-8])$";

    /**
     * Mask returned in place of stored passwords, passphrases and private keys on reads. When a
     * save carries this exact string back, the code looks up the stored entity by id and keeps its
     * value, so a client can resubmit a profile it read without knowing the secrets.
     */
    private static final String OBFUSCATED_PASSWORD = "************";

    /**
     * Global parameter key read by isNATEnabled; only the exact value "true" counts as enabled.
     */
    private static final String USE_NAT = "useNAT";

    /**
     * Resolved once when the bean instance is created and used only to derive ipType.
     */
    String hostIP = ServerInfo.getHostIP();

    /**
     * Address family setting of this server as reported by RdmUtils. isConfigured compares it with
     * the IPv4, IPv6 and dual constants to decide which range and subnet addresses are allowed.
     */
    String ipType = RdmUtils.getConfiguredIpType(hostIP);

    /**
     * Bound to the same persistence unit as the other injected entity manager. Most finds, merges
     * and removes go through this one, either directly or through an EntityManagerWrapper built
     * per call that also takes the caller's context.
     */
    @PersistenceContext(unitName = "InventoryPersistenceUnit")
    private EntityManager manager;

    /**
     * Rejects null or blank input with one message, and anything that is neither a valid IPv4 nor
     * a valid IPv6 address with another. The CSV and IP_HOSTNAME paths call it inside try blocks
     * and replace both messages with their own.
     */
    private void validateIp(String ip) throws Exception {
        if (ip == null || ip.trim().isEmpty()) {
            throw new InvalidInputException("Invalid IP address.");
        }
        if (!ValidationUtil.isValidIPv4Address(ip) && !ValidationUtil.isValidIPv6Address(ip)) {
            throw new InvalidInputException("Invalid IP address (or) Reserved IP address.");
        }
    }

    /**
     * Whole-string match through Matcher.matches, and the input is not trimmed: with the IPv4
     * prefix regex, "24" returns true and " 24" returns false. Each call compiles the regex again
     * and overwrites the pattern and matcher fields.
     */
    private boolean validate( final String input, final String regex ){

        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * Checks a rule whose discovery type is already set and throws on the first problem found. The
     * order is: targets and profile name present, profile name format, NAT allowed, then for each
     * target the address fields for its type, its SSH credentials and its fingerprints, and last
     * the SNMP settings when SNMP is on. Most failures are InvalidInputException, but a bad
     * profile name or host name raises IllegalArgumentException.
     */
    private void validateDeviceDiscoveryRule(DeviceDiscoveryRule deviceDiscoveryRule) throws Exception {
        Collection<DeviceTarget> deviceTargets = deviceDiscoveryRule.getDeviceTargets();
        if (deviceTargets == null || deviceTargets.isEmpty()) {
            throw new InvalidInputException("Device targets should not be empty.");
        }
        String profileName = deviceDiscoveryRule.getDiscoveryProfileName();
        if (profileName == null || profileName.trim().isEmpty()) {
            throw new InvalidInputException("Discovery profile name should not be empty.");
        }

        // Allows 1 to 255 letters, digits, hyphens, underscores, periods and spaces. "Core
        // switches_01" passes and "lab/1" fails on the slash. The blank check above runs first, so
        // "   " is rejected as empty rather than by this pattern.
        String profileRegex = "[-_. a-zA-Z0-9]{1,255}";
        if (!Pattern.matches(profileRegex, profileName)) {
            throw new IllegalArgumentException("Invalid ProfileName. "
                    + "Name must contain only alphanumeric characters, hyphens, space, underscores and periods;"
                    + "cannot exceed 255 characters");
        }
        
        // NAT can only be requested while the global useNAT parameter is "true". This is checked
        // once per rule, before any target.
        if(deviceDiscoveryRule.isUseNAT() && !isNATEnabled()) {
            throw new InvalidInputException("Currently NAT Configuration is not Enabled.");
        }
        
        // Null entries are skipped rather than rejected, so a list holding only nulls passes every
        // per-target check.
        for (DeviceTarget deviceTarget : deviceTargets) {
            if (deviceTarget == null) {
                continue;
            }

            if (deviceDiscoveryRule.getDiscoveryType() == DeviceDiscoveryRule.DiscoveryTypeEnum.HOSTNAME) {
                if (deviceTarget.getHostName() == null || deviceTarget.getHostName().trim().isEmpty()) {
                    throw new InvalidInputException("Host name in device targets should not be empty.");
                }
                 // A host name starts with a letter or digit and continues with up to 254 letters,
                 // digits, hyphens, periods or underscores. "core-sw.lab" passes; "-sw1" and "sw
                 // 1" fail.
                 String regex = "[a-zA-Z0-9][-.a-zA-Z0-9_]{0,254}";
                 if (!Pattern.matches(regex, deviceTarget.getHostName())){
                     throw new IllegalArgumentException("Invalid Hostname");
                 }
            } else if (deviceDiscoveryRule.getDiscoveryType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_ADDRESS) {
                if (deviceTarget.getIpAddress() == null || deviceTarget.getIpAddress().trim().isEmpty()) {
                    throw new InvalidInputException("ip-address in device targets should not be empty.");
                }
                validateIp(deviceTarget.getIpAddress());
            } else if (deviceDiscoveryRule.getDiscoveryType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_RANGE) {
                if (deviceTarget.getLowerIp() == null || deviceTarget.getLowerIp().trim().isEmpty()) {
                    throw new InvalidInputException("lower-ip in device targets should not be empty.");
                }
                validateIp(deviceTarget.getLowerIp());
                if (deviceTarget.getUpperIp() == null || deviceTarget.getUpperIp().trim().isEmpty()) {
                    throw new InvalidInputException("upper-ip in device targets should not be empty.");
                }
                validateIp(deviceTarget.getUpperIp());
                if (!isConfigured(deviceTarget.getLowerIp()) || !isConfigured(deviceTarget.getUpperIp())) {
                    throw new InvalidInputException("Space does not support for this IP Version");
                }
                // validateIPRange rejects equal ends and any count outside 1 to 1024, so a single
                // address has to be sent as an IP_ADDRESS rule instead.
                if (!validateIPRange(deviceTarget.getLowerIp(), deviceTarget.getUpperIp())) {
                    throw new InvalidInputException("The maximum number of IP addresses for a single target is 1024.");
                }
            } else if (deviceDiscoveryRule.getDiscoveryType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_SUBNET) {
                if (deviceTarget.getBaseIp() == null || deviceTarget.getBaseIp().trim().isEmpty()) {
                    throw new InvalidInputException("base-ip in device targets should not be empty.");
                }
                validateIp(deviceTarget.getBaseIp());
                // Starts from the IPv6 pattern and switches to IPv4 when the base is an IPv4
                // address. validateIp has already passed, so the base is one of the two.
                String regex = REGEX_SUBNET_IPV6;
                if (ValidationUtil.isValidIPv4Address(deviceTarget.getBaseIp())) {
                    regex = REGEX_SUBNET_IPV4;
                }
                if (deviceTarget.getSubnetMask() == null || deviceTarget.getSubnetMask().trim().isEmpty()) {
                    throw new InvalidInputException("subnet-mask in device targets should not be empty.");
                }
                if (!validate(deviceTarget.getSubnetMask(), regex)){
                    throw new InvalidInputException("Invalid subnet-mask.");
                }
                if (!isConfigured(deviceTarget.getBaseIp())) {
                    throw new InvalidInputException("Space does not support for this IP Version");
                }
                // validateIPSubnet lets /31 and /32 (IPv4) and /127 and /128 (IPv6) through
                // without the size limit; any other prefix must give 1 to 1024 addresses.
                if (!validateIPSubnet(deviceTarget.getBaseIp(),deviceTarget.getSubnetMask())) {
                    throw new InvalidInputException("The maximum number of IP addresses for a single target is 1024.");
                }
            } else if (deviceDiscoveryRule.getDiscoveryType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IMPORT_BY_CSV
                    || deviceDiscoveryRule.getDiscoveryType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_HOSTNAME) {
                // do Nothing
            } else {
                // CSV and IP_HOSTNAME rules skip the per-type address checks here; their target
                // addresses are checked while entities are built. Any other type, null included,
                // ends here once a non-null target exists.
                throw new InvalidInputException("Invalid discovery type.");
            }

            // Every non-null target needs at least one SSH credential, whatever the type, and each
            // credential is checked in turn; a null credential entry fails inside
            // validateDeviceSshCredentials.
            Collection<DeviceSshCredential> sshCredentials = deviceTarget.getDeviceSshCredentials();
            if (sshCredentials == null || sshCredentials.isEmpty()) {
                throw new InvalidInputException("Device Ssh Credentials should not be empty.");
            }
            for (DeviceSshCredential deviceSshCredential : sshCredentials) {
                validateDeviceSshCredentials(deviceSshCredential);
            }

            // Fingerprints are optional; a null or empty list skips this block.
            Collection<DeviceTargetFingerprint> fingerprints = deviceTarget.getDeviceFingerprints();
            if (fingerprints == null || fingerprints.isEmpty()) {

            } else {
                for (DeviceTargetFingerprint deviceTargetFingerprint : fingerprints) {
                    if (deviceTargetFingerprint == null) {
                        continue;
                    }

                    if (deviceTargetFingerprint.getFingerprint() != null && deviceTargetFingerprint.getFingerprint().trim().isEmpty()) {

                    }

                    if (deviceTargetFingerprint.getFingerprint() != null && !deviceTargetFingerprint.getFingerprint().trim().isEmpty()){
                        String fingerprint = deviceTargetFingerprint.getFingerprint();
                        // A fingerprint must be sixteen colon-separated groups of one or two
                        // lowercase hex digits, for example "0a:1b:...:ff" with sixteen groups.
                        // Uppercase digits or a seventeenth group fail. A blank fingerprint skips
                        // this test.
                        String regex = "(([0-9a-f]{1,2}):){15}[0-9a-f]{1,2}";
                        if (!Pattern.matches(regex, fingerprint)) {
                            throw new InvalidInputException("fingerprint should not be invalid.");
                        }
                    }

                    // The host name is required on every non-null fingerprint entry, even one
                    // whose fingerprint is blank. populateSystemDiscoveryRule keys the fingerprint
                    // map by this host name.
                    if (deviceTargetFingerprint.getHostName() == null || deviceTargetFingerprint.getHostName().trim().isEmpty()) {
                        throw new InvalidInputException("invalid host name in device finger print.");
                    }
                }
            }
        }

        // SNMP settings are checked only when SNMP is on. The version comes from the rule itself,
        // not from the detail object.
        if (deviceDiscoveryRule.isUseSnmp()) {
            DeviceSnmpDetail deviceSnmpDetail = deviceDiscoveryRule.getDeviceSnmpDetails();
            if (deviceSnmpDetail == null) {
                throw new InvalidInputException("Device SNMP details should not be empty.");
            }
            if (deviceSnmpDetail != null) {
                validateDeviceSNMPDetails(deviceSnmpDetail,deviceDiscoveryRule.getDeviceSnmpVersion());
            }
        }
    }
    
     /**
      * Looks up the global parameter on every call. Null, "false" and "TRUE" all return false,
      * because the comparison is exact and case-sensitive.
      */
     private boolean isNATEnabled(){
        GlobalParamManager paramMgr = getGlobalParamManager(); 
        String useNAT = paramMgr.getGlobalParam(USE_NAT);
        if(useNAT != null && useNAT.equals("true")) {
            return true;
        }   
        return false;
    }

    /**
     * Resolves the parameter bean by name through JxServiceLocator on every call; nothing is
     * cached in this class.
     */
    private static GlobalParamManager getGlobalParamManager()
    {
        return (GlobalParamManager) JxServiceLocator.lookup("cmp.GlobalParamManagerEJB");
    }

    /**
     * In FIPS mode the rule is fixed: SNMPV3 only, SHA1 authentication, an AES privacy type, and
     * both passwords required. Outside FIPS mode the required fields follow the version and the
     * chosen authentication and privacy types. Password lengths are measured untrimmed; user names
     * are measured after trimming.
     */
    private void validateDeviceSNMPDetails(DeviceSnmpDetail deviceSnmpDetail, DeviceDiscoveryRule.DeviceSnmpVersionEnum deviceSnmpVersionEnum) throws Exception {
        if (ServerInfo.isFIPSMode()) {
            if ((deviceSnmpVersionEnum == null)
                    || (deviceSnmpVersionEnum != null && deviceSnmpVersionEnum != DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV3)) {
                throw new InvalidInputException("SNMP version should be SNMPV3 when the server is in FIPS mode.");
            }

            // The null test comes first, so a missing type gets the same message as a type other
            // than SHA1.
            if ((deviceSnmpDetail.getSnmpAuthType() == null) || (deviceSnmpDetail.getSnmpAuthType() != null && deviceSnmpDetail.getSnmpAuthType() != DeviceSnmpDetail.SnmpUserAuthenticationTypeEnum.SHA1)) {
                throw new InvalidInputException("SNMPv3 AuthType should be SHA1 when the server is in FIPS mode.");
            }

            if ((deviceSnmpDetail.getPrivacyType() == null) || (deviceSnmpDetail.getPrivacyType() != null && deviceSnmpDetail.getPrivacyType() != DeviceSnmpDetail.SnmpPrivacyTypeEnum.AES128
                    && deviceSnmpDetail.getPrivacyType() != DeviceSnmpDetail.SnmpPrivacyTypeEnum.AES192 && deviceSnmpDetail.getPrivacyType() != DeviceSnmpDetail.SnmpPrivacyTypeEnum.AES256)) {
                throw new InvalidInputException("SNMPv3 PrivacyType should be AES128, AES192, AES256 when the server is in FIPS mode.");
            }

            // Passwords are only tested for empty, not for blank, so "   " passes with length 3.
            // The upper limit is 1024 characters.
            if (deviceSnmpDetail.getPrivacyPassword() == null || deviceSnmpDetail.getPrivacyPassword().isEmpty()) {
                throw new InvalidInputException("SNMPv3 Privacy Password should not be empty.");
            } else if (deviceSnmpDetail.getPrivacyPassword().length() > 1024) {
                throw new InvalidInputException("SNMPv3 Privacy Password cannot exceed 1024 characters");
            }

            if (deviceSnmpDetail.getAuthenticationPassword() == null || deviceSnmpDetail.getAuthenticationPassword().isEmpty()) {
                throw new InvalidInputException("SNMPv3 Authentication Password should not be empty.");
            } else if (deviceSnmpDetail.getAuthenticationPassword().length() > 1024) {
                throw new InvalidInputException("SNMPv3 Authentication Password cannot exceed 1024 characters");
            }

            // The user name is trimmed before both checks, so "  admin  " counts as 5 characters,
            // while a 33-character name fails.
            if (deviceSnmpDetail.getUserName() == null || deviceSnmpDetail.getUserName().trim().isEmpty()) {
                throw new InvalidInputException("SNMPv3 username should not be empty.");
            } else if (!(deviceSnmpDetail.getUserName().trim().length() > 0 && deviceSnmpDetail.getUserName().trim().length() <= 32)) {
                throw new InvalidInputException("The maximum length for SNMPV3 Username field is 32");
            }
        } else {
            // Outside FIPS mode a missing version is reported first, then any value other than the
            // two supported ones.
            if (deviceSnmpVersionEnum == null) {
                throw new InvalidInputException("SNMP version should not be empty. It should be either SNMPV1V2C or SNMPV3.");
            }


            if (deviceSnmpVersionEnum != DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV1V2C
                    && deviceSnmpVersionEnum != DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV3) {
                throw new InvalidInputException("SNMP version should be either SNMPV1V2C or SNMPV3.");
            }

            // Version 1/2c only needs a community of 1 to 254 characters; the authentication and
            // privacy fields are not looked at.
            if (deviceSnmpVersionEnum == DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV1V2C) {
                if (deviceSnmpDetail.getSnmpv1v2cCommunity() == null || deviceSnmpDetail.getSnmpv1v2cCommunity().isEmpty()) {
                    throw new InvalidInputException("SNMP v1/v2C Community should not be empty.");
                } else if (deviceSnmpDetail.getSnmpv1v2cCommunity().length() > 254) {
                    throw new InvalidInputException("The Community field cannot exceed 254 characters");
                }
            } else if (deviceSnmpVersionEnum == DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV3) {
                // Both type fields must be set before their passwords are judged, because the
                // password rules below depend on them.
                if (deviceSnmpDetail.getSnmpAuthType() == null) {
                    throw new InvalidInputException("SNMPv3 AuthType should be MD5, SHA1, NONE");
                }

                if (deviceSnmpDetail.getPrivacyType() == null) {
                    throw new InvalidInputException("SNMPv3 PrivacyType should be AES128, AES192, AES256, DES, NONE");
                }

                // Any encrypting privacy type, DES included outside FIPS mode, requires a privacy
                // password of 1 to 1024 characters.
                if (deviceSnmpDetail.getPrivacyType() == DeviceSnmpDetail.SnmpPrivacyTypeEnum.AES128 || deviceSnmpDetail.getPrivacyType() == DeviceSnmpDetail.SnmpPrivacyTypeEnum.AES192
                        || deviceSnmpDetail.getPrivacyType() == DeviceSnmpDetail.SnmpPrivacyTypeEnum.AES256
                        || deviceSnmpDetail.getPrivacyType() == DeviceSnmpDetail.SnmpPrivacyTypeEnum.DES) {
                    if (deviceSnmpDetail.getPrivacyPassword() == null || deviceSnmpDetail.getPrivacyPassword().isEmpty()) {
                        throw new InvalidInputException("SNMPv3 Privacy Password should not be empty.");
                    } else if (deviceSnmpDetail.getPrivacyPassword().length() > 1024) {
                        throw new InvalidInputException("SNMPv3 Privacy Password cannot exceed 1024 characters");
                    }

                }
                // MD5 and SHA1 need an authentication password, and with NONE the privacy type
                // must also be NONE. So SHA1 with privacy NONE passes, while NONE with AES128
                // fails.
                if (deviceSnmpDetail.getSnmpAuthType() == DeviceSnmpDetail.SnmpUserAuthenticationTypeEnum.MD5
                        || deviceSnmpDetail.getSnmpAuthType() == DeviceSnmpDetail.SnmpUserAuthenticationTypeEnum.SHA1) {
                    if (deviceSnmpDetail.getAuthenticationPassword() == null || deviceSnmpDetail.getAuthenticationPassword().isEmpty()) {
                        throw new InvalidInputException("SNMPv3 Authentication Password should not be empty.");
                    } else if (deviceSnmpDetail.getAuthenticationPassword().length() > 1024) {
                        throw new InvalidInputException("SNMPv3 Authentication Password cannot exceed 1024 characters");
                    }
                } else if (deviceSnmpDetail.getSnmpAuthType() == DeviceSnmpDetail.SnmpUserAuthenticationTypeEnum.NONE) {
                    if (deviceSnmpDetail.getPrivacyType() != DeviceSnmpDetail.SnmpPrivacyTypeEnum.NONE) {
                        throw new InvalidInputException("If SNMPv3 Privacy Type is NONE, then Authentication Type should also be NONE.");
                    }
                }
                if (deviceSnmpDetail.getUserName() == null || deviceSnmpDetail.getUserName().trim().isEmpty()) {
                    throw new InvalidInputException("SNMPv3 username should not be empty.");
                } else if (!(deviceSnmpDetail.getUserName().trim().length() > 0 && deviceSnmpDetail.getUserName().trim().length() <= 32)) {
                    throw new InvalidInputException("The maximum length for SNMPV3 Username field is 32");
                }
            }
        }
    }

    /**
     * Checks one credential: the user name is present and well formed, the type is present, then
     * come the fields that type needs. Only the password and custom-key types have required
     * secrets; the key-based type only constrains its optional upload fields.
     */
    @SuppressWarnings("unchecked")
	private void validateDeviceSshCredentials(DeviceSshCredential deviceSshCredential) throws Exception {
        if (deviceSshCredential == null) {
            throw new InvalidInputException("Device Ssh Credential should not be empty.");
        }
        if (deviceSshCredential.getUsername() == null || deviceSshCredential.getUsername().trim().isEmpty()) {
            throw new InvalidInputException("user name in device ssh credential should not be empty.");
        }

        if (!Pattern.compile("^[\\w][\\w\\-\\\\@\\\\.]{1,63}$").matcher(deviceSshCredential.getUsername()).matches()) {
            throw new InvalidInputException("The username must be 2 to 64 characters (letters, numbers, underscores or hyphens) starting with a non-hyphen character."+
        "Or using username@domain.com");
        }

        if (deviceSshCredential.getCredentialType() == null) {
            throw  new InvalidInputException("Device Discovery Credential Type should not be empty. It should be CREDENTIAL_BASED, KEY_BASED, CUSTOM_KEY_BASED.");
        }

        // The blank test trims the password, but the 64-character limit counts it untrimmed.
        if (deviceSshCredential.getCredentialType() == DeviceSshCredential.CredentialTypeEnum.CREDENTIAL_BASED) {
            if (deviceSshCredential.getPassword() == null || deviceSshCredential.getPassword().trim().isEmpty()) {
                throw new InvalidInputException("password in device ssh credential should not be empty.");
            } else if (deviceSshCredential.getPassword().length() > 64) {
                throw new InvalidInputException("maximum password length is 64 in device ssh credential.");
            }
        }

        // The upload fields are only checked when both are non-null. If either is non-empty, the
        // upload user name must match the same 2-to-64 pattern, so a password with an empty user
        // name fails, and the password may have at most 64 characters. Both empty passes.
        if (deviceSshCredential.getCredentialType() == DeviceSshCredential.CredentialTypeEnum.KEY_BASED) {
            if (deviceSshCredential.getUploadKeyUsername() != null && deviceSshCredential.getUploadKeyPassword() != null) {
                if (deviceSshCredential.getUploadKeyUsername().isEmpty() && deviceSshCredential.getUploadKeyPassword().isEmpty()) {
                    if (deviceSshCredential.getUploadKeyUsername().isEmpty() != deviceSshCredential.getUploadKeyPassword().isEmpty()) {
                        throw new InvalidInputException("both upload key username and upload key password fields required to do upload space key to device.");
                    }
                } else {
                    if (! Pattern.compile("^[\\w][\\w\\-\\\\@\\\\.]{1,63}$").matcher(deviceSshCredential.getUploadKeyUsername()).matches()) {
                        throw new InvalidInputException("upload key username must be 2 to 64 characters (letters, numbers, underscores or hyphens)"
                                + " starting with a non-hyphen character.Or using username@domain.com");
                    }

                    if (deviceSshCredential.getUploadKeyPassword().length()>64) {
                        throw new InvalidInputException("maximum password length is 64 in device upload key credential.");
                    }
                }
            }
        }

        // A passphrase is optional. A non-blank one must have 5 to 40 characters and no
        // whitespace, plus sign or backslash, so "key+phrase" fails on the plus.
        if(deviceSshCredential.getCredentialType() == DeviceSshCredential.CredentialTypeEnum.CUSTOM_KEY_BASED) {
            if(deviceSshCredential.getPassPhrase() != null && !deviceSshCredential.getPassPhrase().trim().isEmpty()) {
                if(!Pattern.matches("^[^\\s+\\\\]*$", deviceSshCredential.getPassPhrase()) || deviceSshCredential.getPassPhrase().length()<5 || deviceSshCredential.getPassPhrase().length()>40) {
                    throw new InvalidInputException("Custom SSH Passphrase field shouldn't contain Space, tab and special character \\ "
                            + "and length should be from 5 to 40.");
                }
            }
            // A private key is required. The mask value passes without parsing because the stored
            // key of that credential will be kept; anything else must parse as an SSH private key.
            if(deviceSshCredential.getPrivateKey() == null || deviceSshCredential.getPrivateKey().isEmpty()) {
                throw new InvalidInputException("Custom Ssh private key not be empty.");
            } else {
                if(!OBFUSCATED_PASSWORD.equals(deviceSshCredential.getPrivateKey()) && !validateSshPrivateKey(deviceSshCredential.getPrivateKey())) {
                    throw new InvalidInputException("Private key of this target is invalid.");
                }
            }
        }
    }

    /**
     * Single-address entry point: at most one target, type forced to IP_ADDRESS, full validation,
     * then the shared save-and-run path. It returns that path's job info, or null if starting the
     * job failed after the profile was saved.
     */
    @Override
    @Domain
    public JobInfoTO addDeviceDiscoveryRuleByIP(DeviceDiscoveryRuleByIp deviceDiscoveryRuleByIp, ScheduleContext scheduleContext) throws Exception {
        if(deviceDiscoveryRuleByIp == null) {
            throw new InvalidInputException("Input should not be empty. ");
        }

        // More than one target is rejected; several addresses go through the IP_HOSTNAME entry
        // point instead.
        if (deviceDiscoveryRuleByIp.getDeviceTargets().size() > 1) {
            throw new InvalidInputException("This type of discovery should have only one target, " +
                    "you can use IP_HOSTNAME target type for multiple targets.");
        }
        // The type must be set before validation, because validateDeviceDiscoveryRule and
        // addDiscoveryDeviceTarget both branch on it. Any type the caller sent is overwritten.
        deviceDiscoveryRuleByIp.setDiscoveryType(DeviceDiscoveryRule.DiscoveryTypeEnum.IP_ADDRESS);

        validateDeviceDiscoveryRule(deviceDiscoveryRuleByIp);
        return addDiscoveryDeviceTarget(deviceDiscoveryRuleByIp, deviceDiscoveryRuleByIp.getDiscoveryType(), scheduleContext);
    }

    /**
     * Host name entry point. Once the type is forced to HOSTNAME, validation requires each
     * target's host name to be non-blank and to match the host name pattern.
     */
    @Override
    @Domain
    public JobInfoTO addDeviceDiscoveryRuleByHostName(DeviceDiscoveryRuleByHostName deviceDiscoveryRuleByHostName, ScheduleContext scheduleContext) throws Exception {
        if (deviceDiscoveryRuleByHostName == null) {
            throw new InvalidInputException("Input should not be empty. ");
        }

        if (deviceDiscoveryRuleByHostName.getDeviceTargets().size() > 1) {
            throw new InvalidInputException("This type of discovery should have only one target, " +
                    "you can use IP_HOSTNAME target type for multiple targets.");
        }


        deviceDiscoveryRuleByHostName.setDiscoveryType(DeviceDiscoveryRule.DiscoveryTypeEnum.HOSTNAME);

        validateDeviceDiscoveryRule(deviceDiscoveryRuleByHostName);
        return addDiscoveryDeviceTarget(deviceDiscoveryRuleByHostName, deviceDiscoveryRuleByHostName.getDiscoveryType(), scheduleContext);
    }

    /**
     * Range entry point. With type IP_RANGE, validation also checks that the server's address
     * family allows both ends and that the range covers 1 to 1024 addresses.
     */
    @Override
    @Domain
    public JobInfoTO addDeviceDiscoveryRuleByIPRange(DeviceDiscoveryRuleByIPRange deviceDiscoveryRuleByIPRange, ScheduleContext scheduleContext) throws Exception {
        if(deviceDiscoveryRuleByIPRange == null) {
            throw new InvalidInputException("Input should not be empty. ");
        }

        if (deviceDiscoveryRuleByIPRange.getDeviceTargets().size() > 1) {
            throw new InvalidInputException("This type of discovery should have only one target, " +
                    "you can use IP_HOSTNAME target type for multiple targets.");
        }



        deviceDiscoveryRuleByIPRange.setDiscoveryType(DeviceDiscoveryRule.DiscoveryTypeEnum.IP_RANGE);

        validateDeviceDiscoveryRule(deviceDiscoveryRuleByIPRange);
        return addDiscoveryDeviceTarget(deviceDiscoveryRuleByIPRange, deviceDiscoveryRuleByIPRange.getDiscoveryType(), scheduleContext);
    }

    /**
     * Subnet entry point. With type IP_SUBNET, validation picks the prefix pattern from the base
     * address family and caps the subnet at 1024 addresses unless it uses one of the host-sized
     * prefixes.
     */
    @Override
    @Domain
    public JobInfoTO addDeviceDiscoveryRuleByIPSubnet(DeviceDiscoveryRuleByIPSubnet deviceDiscoveryRuleByIPSubnet, ScheduleContext scheduleContext) throws Exception {
        if(deviceDiscoveryRuleByIPSubnet == null) {
            throw new InvalidInputException("Input should not be empty. ");
        }

        if (deviceDiscoveryRuleByIPSubnet.getDeviceTargets().size() > 1) {
            throw new InvalidInputException("This type of discovery should have only one target, " +
                    "you can use IP_HOSTNAME target type for multiple targets.");
        }

        deviceDiscoveryRuleByIPSubnet.setDiscoveryType(DeviceDiscoveryRule.DiscoveryTypeEnum.IP_SUBNET);

        validateDeviceDiscoveryRule(deviceDiscoveryRuleByIPSubnet);
        return addDiscoveryDeviceTarget(deviceDiscoveryRuleByIPSubnet, deviceDiscoveryRuleByIPSubnet.getDiscoveryType(),scheduleContext);
    }

    /**
     * Mixed-target entry point with no limit on the number of targets. For this type, validation
     * only checks credentials, fingerprints and rule-level fields; each target's address kind is
     * decided and checked later, while entities are built.
     */
    @Override
    @Domain
    public JobInfoTO addDeviceDiscoveryRuleByIPHostname(DeviceDiscoveryRuleByIPHostname deviceDiscoveryRuleByIpHostname
    		, ScheduleContext scheduleContext) throws Exception {
        if(deviceDiscoveryRuleByIpHostname == null) {
            throw new InvalidInputException("Input should not be empty. ");
        }

        deviceDiscoveryRuleByIpHostname.setDiscoveryType(DeviceDiscoveryRule.DiscoveryTypeEnum.IP_HOSTNAME);

        validateDeviceDiscoveryRule(deviceDiscoveryRuleByIpHostname);
        return addDiscoveryDeviceTarget(deviceDiscoveryRuleByIpHostname, deviceDiscoveryRuleByIpHostname.getDiscoveryType(),scheduleContext);
    }

    /**
     * CSV entry point. validateDeviceDiscoveryRule is not called here, so only the checks inside
     * addDiscoveryDeviceTarget apply: a non-empty profile name that is not in use, and a
     * well-formed address on each target.
     */
    @Override
    @Domain
    public JobInfoTO addDeviceDiscoveryRuleByCSV(DeviceDiscoveryRuleByCSV deviceDiscoveryRuleByCSV, ScheduleContext scheduleContext) throws Exception {
        if(deviceDiscoveryRuleByCSV == null) {
            throw new InvalidInputException("Input should not be empty. ");
        }

        deviceDiscoveryRuleByCSV.setDiscoveryType(DeviceDiscoveryRule.DiscoveryTypeEnum.IMPORT_BY_CSV);

        return addDiscoveryDeviceTarget(deviceDiscoveryRuleByCSV, deviceDiscoveryRuleByCSV.getDiscoveryType(),scheduleContext);
    }

    /**
     * Shared save-and-run path for all add methods. It rejects a name already in use, builds one
     * rule entity with a target entity per input target, and persists it. It then starts a
     * discovery job and stores the job id. The job is built from the persisted entity, not from
     * the input, so persisting has to come first. If starting the job throws, the error is logged
     * and null is returned, while the saved profile remains.
     */
    @SuppressWarnings("unchecked")
    private JobInfoTO addDiscoveryDeviceTarget(DeviceDiscoveryRule deviceDiscoveryRule,
                                               DeviceDiscoveryRule.DiscoveryTypeEnum discoveryTypeEnum, ScheduleContext scheduleContext) throws Exception {
        EntityManagerWrapper entityManager = new EntityManagerWrapper(manager);
        // Filled only in the catch block below, where it is logged.
        DeviceDiscoveryRule responseTargetRule = new DeviceDiscoveryRule();
        DeviceDiscoveryRuleEntity deviceDiscoveryRuleEntity = new DeviceDiscoveryRuleEntity();

        // Needed here because the CSV path skips validation. This test does not trim, so on that
        // path a name made only of spaces gets through.
        if (deviceDiscoveryRule.getDiscoveryProfileName() == null || deviceDiscoveryRule.getDiscoveryProfileName().isEmpty() ) {
            throw new InvalidInputException("Discovery profile name should not be empty.");
        } else {
            Map paramMap = new HashMap();
            paramMap.put("name", deviceDiscoveryRule.getDiscoveryProfileName());


            List<DeviceDiscoveryRuleEntity> list = null;
            // The lookup by name runs with the caller's schedule context; any match, however many,
            // means the name is taken.
            list =  entityManager.executeNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getDiscoveryTargetRuleByName", paramMap, scheduleContext);

            if (list.size() > 0) {
                throw new InvalidInputException("Discovery profile name already exist.");
            }
        }



        Collection<DeviceTarget> deviceTargets = deviceDiscoveryRule.getDeviceTargets();

        if (deviceTargets != null) {

            DeviceTargetEntity deviceTargetEntity = null;
            DeviceSshCredentialEntity deviceSshCredentialEntity = null;
            String targetDetail = null;

            // A fresh target entity is built per input target. The rule's target type is set on
            // every pass, always to the same value, and targetDetail is overwritten each time, so
            // the last target's summary is the one kept.
            for (DeviceTarget deviceTarget : deviceTargets) {
                deviceTargetEntity = new DeviceTargetEntity();

                if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_ADDRESS) {
                    deviceDiscoveryRuleEntity.setTargetType(DeviceDiscoveryRule.DiscoveryTypeEnum.IP_ADDRESS);
                    deviceTargetEntity.setIpAddress(deviceTarget.getIpAddress());
                    targetDetail = deviceTargetEntity.getIpAddress();
                } else if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.HOSTNAME) {
                    deviceDiscoveryRuleEntity.setTargetType(DeviceDiscoveryRule.DiscoveryTypeEnum.HOSTNAME);
                    deviceTargetEntity.setHostName(deviceTarget.getHostName());
                    targetDetail = deviceTargetEntity.getHostName();
                } else if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_RANGE) {
                    deviceDiscoveryRuleEntity.setTargetType(DeviceDiscoveryRule.DiscoveryTypeEnum.IP_RANGE);
                    deviceTargetEntity.setLowerIp(deviceTarget.getLowerIp());
                    deviceTargetEntity.setUpperIp(deviceTarget.getUpperIp());
                    targetDetail = deviceTargetEntity.getLowerIp() + "-" +deviceTargetEntity.getUpperIp();
                } else if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_SUBNET) {
                    deviceDiscoveryRuleEntity.setTargetType(DeviceDiscoveryRule.DiscoveryTypeEnum.IP_SUBNET);
                    deviceTargetEntity.setBaseIp(deviceTarget.getBaseIp());
                    deviceTargetEntity.setSubnetMask(deviceTarget.getSubnetMask());
                    targetDetail = deviceTargetEntity.getBaseIp() + "/" + deviceTargetEntity.getSubnetMask();
                } else if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IMPORT_BY_CSV
                        || discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_HOSTNAME) {
                    // Set to IMPORT_BY_CSV first and then overwritten for IP_HOSTNAME, so the
                    // stored type matches the requested one.
                    deviceDiscoveryRuleEntity.setTargetType(DeviceDiscoveryRule.DiscoveryTypeEnum.IMPORT_BY_CSV);
                    if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_HOSTNAME) {
                        deviceDiscoveryRuleEntity.setTargetType(DeviceDiscoveryRule.DiscoveryTypeEnum.IP_HOSTNAME);
                    }
                    if (deviceTarget.getIpAddress() != null && !deviceTarget.getIpAddress().isEmpty()) {
                        try {
                            validateIp(deviceTarget.getIpAddress());
                        } catch (Exception e) {
                            throw new InvalidInputException("Invalid IP address specified.");
                        }
                        deviceTargetEntity.setIpAddress(deviceTarget.getIpAddress());
                    } else if (deviceTarget.getHostName() != null && !deviceTarget.getHostName().isEmpty()) {
                        deviceTargetEntity.setHostName(deviceTarget.getHostName());
                    } else if (deviceTarget.getLowerIp() != null && deviceTarget.getUpperIp() != null
                            && !deviceTarget.getLowerIp().isEmpty() && !deviceTarget.getUpperIp().isEmpty()) {
                        try {
                            validateIp(deviceTarget.getLowerIp());
                            validateIp(deviceTarget.getUpperIp());
                        } catch (Exception e) {
                            throw new InvalidInputException("Invalid Lower IP or Upper IP address specified.");
                        }
                        deviceTargetEntity.setLowerIp(deviceTarget.getLowerIp());
                        deviceTargetEntity.setUpperIp(deviceTarget.getUpperIp());
                    } else if (deviceTarget.getBaseIp() != null && deviceTarget.getSubnetMask() != null
                            && !deviceTarget.getBaseIp().isEmpty() && !deviceTarget.getSubnetMask().isEmpty()) {
                        try {
                            validateIp(deviceTarget.getBaseIp());
                        } catch (Exception e) {
                            throw new InvalidInputException("Invalid Base IP address specified.");
                        }
                        String regex = REGEX_SUBNET_IPV6;
                        if (ValidationUtil.isValidIPv4Address(deviceTarget.getBaseIp())) {
                            regex = REGEX_SUBNET_IPV4;
                        }
                        // The branch test above only uses isEmpty, so a mask made of spaces
                        // reaches this point and is rejected by the trimmed test.
                        if (deviceTarget.getSubnetMask() == null || deviceTarget.getSubnetMask().trim().isEmpty()) {
                            throw new InvalidInputException("subnet-mask in device targets should not be empty.");
                        }
                        if (!validate(deviceTarget.getSubnetMask(), regex))
                            throw new InvalidInputException("Invalid subnet-mask.");

                        deviceTargetEntity.setBaseIp(deviceTarget.getBaseIp());
                        deviceTargetEntity.setSubnetMask(deviceTarget.getSubnetMask());
                    } else {
                        throw new InvalidInputException("Invalid device target value specified.");
                    }

                    // Mixed and CSV rules take their summary from the rule object;
                    // populateSystemDiscoveryRule later passes it on as the selected CSV file
                    // name.
                    targetDetail = deviceDiscoveryRule.getTargetDetails();
                }


                // Credentials are copied per target. A secret equal to the mask is replaced by the
                // stored value of the credential with the same id; if no stored credential has
                // that id, the secret is left unset.
                for (DeviceSshCredential deviceSshCredential : deviceTarget.getDeviceSshCredentials()) {

                    deviceSshCredentialEntity = new DeviceSshCredentialEntity();
                    deviceSshCredentialEntity.setUsername(deviceSshCredential.getUsername());
                    if (deviceSshCredential.getCredentialType() == DeviceSshCredential.CredentialTypeEnum.CREDENTIAL_BASED) {
                        deviceSshCredentialEntity.setCredentialType(DeviceSshCredential.CredentialTypeEnum.CREDENTIAL_BASED);
                        if (deviceSshCredential.getPassword() != null && !deviceSshCredential.getPassword().isEmpty()) {
                            if (deviceSshCredential.getPassword().equals(OBFUSCATED_PASSWORD)) {
                                DeviceSshCredentialEntity deviceSshCredentialEntityExisting = manager.find(DeviceSshCredentialEntity.class, deviceSshCredential.getId());
                                if(deviceSshCredentialEntityExisting != null){
                                    deviceSshCredentialEntity.setPassword(deviceSshCredentialEntityExisting.getPassword());   
                                }
                            } else {
                                deviceSshCredentialEntity.setPassword(deviceSshCredential.getPassword());
                            }

                        }
                    } else if (deviceSshCredential.getCredentialType() == DeviceSshCredential.CredentialTypeEnum.KEY_BASED) {
                        deviceSshCredentialEntity.setCredentialType(DeviceSshCredential.CredentialTypeEnum.KEY_BASED);
                        deviceSshCredentialEntity.setUploadKeyUserName(deviceSshCredential.getUploadKeyUsername());


                        // Upload password handling: the mask restores the stored value, an empty
                        // string clears it to null, and anything else, null included, is copied as
                        // given.
                        if (deviceSshCredential.getUploadKeyPassword() != null && deviceSshCredential.getUploadKeyPassword().equals(OBFUSCATED_PASSWORD)) {
                            DeviceSshCredentialEntity deviceSshCredentialEntityExisting = manager.find(DeviceSshCredentialEntity.class, deviceSshCredential.getId());
                            if(deviceSshCredentialEntityExisting != null){
                                deviceSshCredentialEntity.setUploadKeyPassword(deviceSshCredentialEntityExisting.getUploadKeyPassword());
                            }
                        } else if (deviceSshCredential.getUploadKeyPassword() != null && deviceSshCredential.getUploadKeyPassword().isEmpty()) {
                            deviceSshCredentialEntity.setUploadKeyPassword(null);
                     } else {
                            deviceSshCredentialEntity.setUploadKeyPassword(deviceSshCredential.getUploadKeyPassword());
                        }

                    } else if (deviceSshCredential.getCredentialType() == DeviceSshCredential.CredentialTypeEnum.CUSTOM_KEY_BASED) {
                              // The passphrase and key are copied first, and keepMaskedKey then
                              // swaps any masked one for the stored value, so these steps must
                              // stay in this order.
                              deviceSshCredentialEntity.setCredentialType(DeviceSshCredential.CredentialTypeEnum.CUSTOM_KEY_BASED);
                              deviceSshCredentialEntity.setPassPhrase(deviceSshCredential.getPassPhrase());
                              if(deviceSshCredential.getPrivateKey() != null && !deviceSshCredential.getPrivateKey().isEmpty()) {
                                  deviceSshCredentialEntity.setPrivateKey(deviceSshCredential.getPrivateKey());
                              }
                              keepMaskedKey(deviceSshCredential, deviceSshCredentialEntity);
                    }

                    // The port given on the credential wins unless it is 22; in that case the
                    // application-wide SSH port is used, and a missing port means the application
                    // setting. With an application port of 830: credential 2222 gives 2222,
                    // credential 22 gives 830, and no credential port gives 830. With an
                    // application port of 22, every case gives the credential port, or 22 when
                    // none is given.
                    int sshPortFromAppSetting = ApplicationSettingUtils.getAppSettingSshPort();
                    int sshPortFromDevDiscoveryScreen = deviceSshCredential.getSshPort() != null ? deviceSshCredential.getSshPort() : ApplicationSettingUtils.getAppSettingSshPort();
                    if (sshPortFromDevDiscoveryScreen != 22 && sshPortFromAppSetting == 22) {
                        deviceSshCredentialEntity.setSshPort(sshPortFromDevDiscoveryScreen);
                    } else if (sshPortFromDevDiscoveryScreen == 22 && sshPortFromAppSetting != 22) {
                        deviceSshCredentialEntity.setSshPort(sshPortFromAppSetting);
                    } else if (sshPortFromDevDiscoveryScreen != 22 && sshPortFromAppSetting != 22) {
                        deviceSshCredentialEntity.setSshPort(sshPortFromDevDiscoveryScreen);
                    } else {
                        deviceSshCredentialEntity.setSshPort(sshPortFromAppSetting);
                    }
                    deviceTargetEntity.addDeviceSshCredential(deviceSshCredentialEntity);
                }


                // One fingerprint entity is made per input fingerprint, with the host name and
                // value copied unchanged.
                for (DeviceTargetFingerprint deviceFingerprint : deviceTarget.getDeviceFingerprints()) {
                    DeviceFingerprintEntity deviceFingerprintEntity = new DeviceFingerprintEntity();
                    deviceFingerprintEntity.setHostName(deviceFingerprint.getHostName());
                    deviceFingerprintEntity.setFingerPrint(deviceFingerprint.getFingerprint());
                    deviceTargetEntity.addDeviceFingerprints(deviceFingerprintEntity);
                }

                // Tags are joined with commas and the trailing comma is dropped, so ["core","lab"]
                // becomes "core,lab". An empty list leaves the tag field unset, while [""] is
                // stored as an empty string. A tag that contains a comma is split in two when read
                // back.
                if (deviceTarget.getTagList() != null) {
                    String tagNames = "";
                    for (String tag : deviceTarget.getTagList()) {
                        tagNames = tagNames + tag + ",";
                    }
                    if (!tagNames.trim().isEmpty()) {
                        deviceTargetEntity.setTagNames(tagNames.substring(0, tagNames.length() - 1));
                    }
                }

                deviceDiscoveryRuleEntity.addDeviceTarget(deviceTargetEntity);

            }

            // These rule-level fields, the owner and the SNMP settings are set only when a target
            // list was given.
            deviceDiscoveryRuleEntity.setDiscoveryProfileName(deviceDiscoveryRule.getDiscoveryProfileName());
            deviceDiscoveryRuleEntity.setTargetDetail(targetDetail);
            deviceDiscoveryRuleEntity.setUsePing(deviceDiscoveryRule.isUsePing());
            deviceDiscoveryRuleEntity.setUseNAT(deviceDiscoveryRule.isUseNAT());
            deviceDiscoveryRuleEntity.setUseSnmp(deviceDiscoveryRule.isUseSnmp());
            // A profile that is not sharable belongs to the calling user. A sharable one is saved
            // with no owner, which is how reads later tell the two apart.
            if (!deviceDiscoveryRule.getSharable()) {
                deviceDiscoveryRuleEntity.setProfileOwner(scheduleContext.getAuthCtx().getUsername());
            }


            // A new SNMP detail entity is made on each save. Version 1/2c keeps only the
            // community. Version 3 keeps the user name, both types and both passwords, and a
            // masked password is restored from the stored detail with the same id.
            if (deviceDiscoveryRuleEntity.isUseSnmp()) {
                DeviceSnmpDetailEntity snmpDetailEntity = new DeviceSnmpDetailEntity();
                DeviceSnmpDetail deviceSnmpDetail = deviceDiscoveryRule.getDeviceSnmpDetails();

                if (deviceDiscoveryRule.getDeviceSnmpVersion() == DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV1V2C) {
                    deviceDiscoveryRuleEntity.setSnmpType(DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV1V2C);
                    snmpDetailEntity.setSnmpv1v2cCommunity(deviceSnmpDetail.getSnmpv1v2cCommunity());
                } else if (deviceDiscoveryRule.getDeviceSnmpVersion() == DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV3) {
                    deviceDiscoveryRuleEntity.setSnmpType(DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV3);
                    snmpDetailEntity.setUserName(deviceSnmpDetail.getUserName());

                    if (deviceSnmpDetail.getAuthenticationPassword() != null && deviceSnmpDetail.getAuthenticationPassword().equals(OBFUSCATED_PASSWORD)) {
                        DeviceSnmpDetailEntity snmpDetailEntityExisting = manager.find(DeviceSnmpDetailEntity.class, deviceSnmpDetail.getId());
                        snmpDetailEntity.setAuthenticationPassword(snmpDetailEntityExisting.getAuthenticationPassword());
                    } else {
                        snmpDetailEntity.setAuthenticationPassword(deviceSnmpDetail.getAuthenticationPassword());
                    }

                    if (deviceSnmpDetail.getPrivacyPassword() != null && deviceSnmpDetail.getPrivacyPassword().equals(OBFUSCATED_PASSWORD)) {
                        DeviceSnmpDetailEntity snmpDetailEntityExisting = manager.find(DeviceSnmpDetailEntity.class, deviceSnmpDetail.getId());
                        snmpDetailEntity.setPrivacyPassword(snmpDetailEntityExisting.getPrivacyPassword());
                    } else {
                        snmpDetailEntity.setPrivacyPassword(deviceSnmpDetail.getPrivacyPassword());
                    }

                    snmpDetailEntity.setPrivacyType(deviceSnmpDetail.getPrivacyType());
                    snmpDetailEntity.setSnmpAuthType(deviceSnmpDetail.getSnmpAuthType());
                }
                deviceDiscoveryRuleEntity.setDeviceSnmpDetails(snmpDetailEntity);
            } else {
                // With SNMP off, no detail entity is attached and the type is recorded as
                // NOT_APPLICABLE.
                deviceDiscoveryRuleEntity.setSnmpType(DeviceDiscoveryRule.DeviceSnmpVersionEnum.NOT_APPLICABLE);
            }

        }

        // Trigger parameters are attached to the entity before persisting, so they are saved with
        // the rule.
        List<DiscoveryTriggerActionParam>actionParams = (List<DiscoveryTriggerActionParam>) deviceDiscoveryRule.getDiscoveryActionParams();
        updateDiscoveryActionParamsEntity(deviceDiscoveryRuleEntity,actionParams);
        // After persist the generated id is available; executeDeviceDiscoveryRules reloads the
        // rule by that id, with its real secrets.
        entityManager.persist(deviceDiscoveryRuleEntity, scheduleContext);
        logger.info("Successfully persisted.....");
        try {
            deviceDiscoveryRule.setId(deviceDiscoveryRuleEntity.getId());
            List<DeviceDiscoveryRule> deviceDiscoveryRules = new ArrayList<DeviceDiscoveryRule>();
            deviceDiscoveryRules.add(deviceDiscoveryRule);
            // A null schedule context is replaced by a default one before the job is started.
            if (scheduleContext == null)
            	scheduleContext = new ScheduleContext();
            JobInfoTO jobInfo = executeDeviceDiscoveryRules(deviceDiscoveryRules, scheduleContext);
            if (jobInfo != null) {
                jobInfo.getId();
                // Linking the job id lets the read methods fetch job details for this profile; the
                // merge saves the link.
                deviceDiscoveryRuleEntity.setJobId(jobInfo.getId());
                entityManager.merge(deviceDiscoveryRuleEntity, scheduleContext);
            }
            return jobInfo;
        } catch (Exception e) {
            logger.error("Exception while triggering device discovery job due to ", e);
            responseTargetRule.setDeviceSnmpVersion(deviceDiscoveryRuleEntity.getSnmpType());
            responseTargetRule.setDiscoveryType(deviceDiscoveryRuleEntity.getTargetType());
            responseTargetRule.setDiscoveryProfileName(deviceDiscoveryRuleEntity.getDiscoveryProfileName());
            responseTargetRule.setTargetDetails(deviceDiscoveryRuleEntity.getTargetDetail());
            responseTargetRule.setId(deviceDiscoveryRuleEntity.getId());
            logger.info("Response target....." + responseTargetRule);
            return null;
        }
    }

    /**
     * True only for two different addresses whose count, as computed by TargetBean, is between 1
     * and 1024. Equal ends, or any exception from the count, give false. A count of 1024 passes
     * and 1025 fails.
     */
    private boolean validateIPRange(String lowerIp,String upperIp) {
        BigInteger totalIps = BigInteger.ZERO;
        if(lowerIp.equals(upperIp)){
            return false;
        }
        TargetBean bean = new TargetBean();
        bean.setIpLow(lowerIp);
        bean.setIpHigh(upperIp);
        bean.setType(TargetBean.IP_RANGE);
        try {
            totalIps = bean.getIPCountInBigInt();
            if(!(totalIps.compareTo(BigInteger.ZERO) == 1 && totalIps.compareTo(BigInteger.valueOf(1025)) == -1)){
                return false;
            }
            return true;
        } catch (ValidationExceptions e) {
            return false;
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * Null inputs return false. The count is computed first, so an exception from TargetBean gives
     * false even for a host-sized prefix. After that, /31 and /32 for IPv4 and /127 and /128 for
     * IPv6 return true at once; any other prefix must give 1 to 1024 addresses.
     */
    private boolean validateIPSubnet(String baseIp, String subnetMask) {
        BigInteger ipCounts = BigInteger.ZERO;
        if(baseIp == null || subnetMask == null){
            return false;
        }
        TargetBean bean = new TargetBean();

        bean.setIpPrefix(baseIp);
        bean.setSubnet(subnetMask);
        bean.setType(TargetBean.IP_SUBNET);
        try {
            ipCounts = bean.getIPCountInBigInt();
            if((IPv6AddressUtil.isValidIPv4(baseIp) && (subnetMask.equals("32") || subnetMask.equals("31")))
                    || (IPv6AddressUtil.isValidIPv6(baseIp) && ((subnetMask.equals("127") || subnetMask.equals("128")))))  {
                return true;
            }
            if(!(ipCounts.compareTo(BigInteger.ZERO) == 1 && ipCounts.compareTo(BigInteger.valueOf(1025)) == -1)){
                return false;
            }
            return true;
        } catch (ValidationExceptions e) {
            return false;
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the address family of val is enabled on this server: IPv4 addresses on IPv4 or
     * dual servers, IPv6 addresses on IPv6 or dual servers. The comparison ignores case; an ipType
     * that matches none of the constants rejects every address.
     */
    private boolean isConfigured(String val) throws JMPException {
        if (( (ipType.equalsIgnoreCase(RdmUtils.IPCONFIGURED_IPv4) || ipType.equalsIgnoreCase(RdmUtils.IPCONFIGURED_DUAL))
                && IPv6AddressUtil.isValidIPv4(val))
                || ( (ipType.equalsIgnoreCase(RdmUtils.IPCONFIGURED_IPv6) || ipType.equalsIgnoreCase(RdmUtils.IPCONFIGURED_DUAL))
                && IPv6AddressUtil.isValidIPv6(val)) ) {
            return true;
        }
        return false;
    }

    /**
     * Folds incoming trigger parameters into the rule entity, matching existing ones by parameter
     * name, and leaves the entity's parameters untouched when the list is null. A name already
     * present reuses that entity and updates its value; an unknown name gets a new entity carrying
     * the incoming id. Each entity gets its back-reference to the rule before the list is set on
     * the rule.
     */
    private void updateDiscoveryActionParamsEntity(DeviceDiscoveryRuleEntity deviceDiscoveryRuleEntity, List<DiscoveryTriggerActionParam>deviceTriggerActionParams){
        if((deviceTriggerActionParams == null || deviceTriggerActionParams == null)){
            return;
        }
        DiscoveryTriggerActionParamsEntity actionParamsEntity = null;
        List<DiscoveryTriggerActionParamsEntity>paramsEntities = (List<DiscoveryTriggerActionParamsEntity>)deviceDiscoveryRuleEntity.getDiscoveryTriggerActionParams();
        if(paramsEntities == null){
            paramsEntities = new ArrayList<DiscoveryTriggerActionParamsEntity>();
        }
        HashMap<String,DiscoveryTriggerActionParamsEntity>nameIdMap = new HashMap<String,DiscoveryTriggerActionParamsEntity>();
        if(paramsEntities != null && !paramsEntities.isEmpty()){
            for(DiscoveryTriggerActionParamsEntity paramsEntity : paramsEntities){
                nameIdMap.put(paramsEntity.getParameter(),paramsEntity);
            }
        }
        for (DiscoveryTriggerActionParam actionParam : deviceTriggerActionParams) {

            if(nameIdMap.get(actionParam.getParameter()) != null){
            	actionParamsEntity = nameIdMap.get(actionParam.getParameter());
            }else{
                actionParamsEntity = new DiscoveryTriggerActionParamsEntity();
                actionParamsEntity.setId(actionParam.getId());
            }
            actionParamsEntity.setParameter(actionParam.getParameter());
            actionParamsEntity.setParamValue(actionParam.getParameterValue());
            actionParamsEntity.setDeviceDiscoveryRule(deviceDiscoveryRuleEntity);
            paramsEntities.add(actionParamsEntity);
        }
        deviceDiscoveryRuleEntity.setDiscoveryTriggerActionParams(paramsEntities);
    }


    /**
     * Lists one page of all profiles with secrets masked. For each profile whose job id is not 0
     * it asks the job manager for the job instance. The time-zone-aware call is used when the
     * request carries a date header value, and the REST call otherwise. A failed lookup is logged,
     * and the profile is still returned without job details.
     */
    @Override
    @Cursor(entityClass = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity",
        queryName = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDiscoveryTargetRules")
    public PagingResult<DeviceDiscoveryRule> getDeviceDiscoveryRules(PagingContext pagingContext) {
    	// The Solr flag is set on the paging context before the query runs.
    	pagingContext.setSolrFlag(true);

		JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");

        PagingResult<DeviceDiscoveryRule> deviceTargetRules = new PagingResult<DeviceDiscoveryRule>();
        EntityManagerWrapper entityManager = new EntityManagerWrapper(manager);

        List<DeviceDiscoveryRuleEntity> list = null;
        list =  entityManager.executeNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDiscoveryTargetRules", pagingContext);
    	
        if (list != null && !list.isEmpty()) {
            for (DeviceDiscoveryRuleEntity deviceTargetRuleEntity : list) {
            	DeviceDiscoveryRule deviceTargetRule = populateDiscoveryTargetRules(deviceTargetRuleEntity,false);
                if(deviceTargetRuleEntity.getJobId() != 0){
                	try{
                            MonitorableTaskInstanceManagedObject instanceManagedObject = null;
                            if(pagingContext != null && pagingContext.getHttpContext() != null && pagingContext.getHttpContext().getXdate() != null) {
                                TimeZoneLocaleHelper timeZoneLocaleHelper = TimeZoneLocaleHelper.makeHelper(pagingContext.getHttpContext().getXdate());
                                instanceManagedObject = jobMgr.getFullJobInstance(deviceTargetRuleEntity.getJobId(),timeZoneLocaleHelper, null);
                            }else {
                        	    instanceManagedObject = jobMgr.getFullJobInstanceREST(deviceTargetRuleEntity.getJobId(), null);
                            }
                    	deviceTargetRule.setDiscoveryJobDetails(instanceManagedObject);
                	}catch(Exception e){
                		logger.error("Exception occurred while fetching the device discovery rules due to ", e);
                	}
            	}
                deviceTargetRules.add(deviceTargetRule);
            }            
        }
        return deviceTargetRules;
    }

    /**
     * Works like getDeviceDiscoveryRules but returns only profiles owned by the calling principal,
     * and without job details. With no principal the result is empty and an error is logged.
     */
    @Override
    @Cursor(entityClass = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity",
    		queryName = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDiscoveryTargetRulesByUser")
    public PagingResult<DeviceDiscoveryRule> getDeviceDiscoveryRulesByUser(PagingContext pagingContext) {
    	pagingContext.setSolrFlag(true);
    	JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
		PagingResult<DeviceDiscoveryRule> deviceTargetRules = new PagingResult<DeviceDiscoveryRule>();
		EntityManagerWrapper entityManager = new EntityManagerWrapper(manager);
		String userName = null;

		if (sessionCtx.getCallerPrincipal() != null) {
			userName = sessionCtx.getCallerPrincipal().getName();
		
			List<DeviceDiscoveryRuleEntity> list = null;
	        Map<String, Object> parameter = new HashMap<String, Object>();
	        parameter.put("profileOwner", userName);
	        list = entityManager.executeNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDiscoveryTargetRulesByUser", parameter, pagingContext);
	
			if (list != null && !list.isEmpty()) {
				for (DeviceDiscoveryRuleEntity deviceTargetRuleEntity : list) {
	    			DeviceDiscoveryRule deviceTargetRule = populateDiscoveryTargetRules(deviceTargetRuleEntity,false);
	    			deviceTargetRules.add(deviceTargetRule);
				}
			}
		} else {
            logger.error("Exception occurred while getting username from context..!");
        }
		return deviceTargetRules;
	}


    /**
     * Returns one profile with secrets masked, plus job details when it has a job. runNow is set
     * when the job's scheduled start lies in the past: a job scheduled an hour ago gives true, and
     * one scheduled for tomorrow leaves the flag as populated. A failed job lookup is logged, and
     * the profile is returned without job details.
     */
    public DeviceDiscoveryRule getDeviceDiscoveryRule(int id,ApiContext apiContext) throws Exception {
        DeviceDiscoveryRule deviceDiscoveryRule = new DeviceDiscoveryRule();
        DeviceDiscoveryRuleEntity deviceTargetRuleEntity = manager.find(DeviceDiscoveryRuleEntity.class, id);
        if (deviceTargetRuleEntity == null) {
            throw new ObjectNotFoundException("No rule found for id: " + id);
        }

        deviceDiscoveryRule = populateDiscoveryTargetRules(deviceTargetRuleEntity,false);
		JobManager jobMgr = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
    	
    	if(deviceTargetRuleEntity.getJobId() != 0){
        	try{
                MonitorableTaskInstanceManagedObject instanceManagedObject = null;
                if(apiContext != null && apiContext.getHttpContext() != null && apiContext.getHttpContext().getXdate() != null) {
                    TimeZoneLocaleHelper timeZoneLocaleHelper = TimeZoneLocaleHelper.makeHelper(apiContext.getHttpContext().getXdate());
                    instanceManagedObject = jobMgr.getFullJobInstance(deviceTargetRuleEntity.getJobId(),timeZoneLocaleHelper, null);
                }else {
            	    instanceManagedObject = jobMgr.getFullJobInstanceREST(deviceTargetRuleEntity.getJobId(), null);
                }
                
                if(instanceManagedObject != null) {
            	    deviceDiscoveryRule.setDiscoveryJobDetails(instanceManagedObject);
                    long Schedule = instanceManagedObject.getScheduledStartTime().getTime();
        			if(Schedule < (new Date()).getTime() ) {
        				deviceDiscoveryRule.setRunNow(true);
        			}
                }
        	}catch(Exception e){
        		logger.error("Exception occurred while fetching the device discovery rule due to ", e);	
        	}
    	}
        return deviceDiscoveryRule;
    }

    /**
     * Builds a display object for one profile. On/off flags become "Enable" or "Disable", and the
     * user name comes from the first credential of the first target. The object is filled only
     * when the profile has a job id; otherwise it comes back empty. A failure partway, such as a
     * profile with no targets, is logged and the partly filled object is returned.
     */
    public DeviceDiscoveryRuleUIMO getDeviceDiscoveryRuleUI(int id,ApiContext apiContext) throws Exception
    {
        DeviceDiscoveryRule deviceDiscoveryRule = null;
        DeviceDiscoveryRuleUIMO ruleMO = new DeviceDiscoveryRuleUIMO();
        DeviceDiscoveryRuleEntity deviceTargetRuleEntity = manager.find(DeviceDiscoveryRuleEntity.class, id);
        if (deviceTargetRuleEntity == null)
        {
            throw new ObjectNotFoundException("No rule found for id: " + id);
        }
        deviceDiscoveryRule=populateDiscoveryTargetRules(deviceTargetRuleEntity,false);
        
    	if(deviceTargetRuleEntity.getJobId() != 0)
    	{
            try{
                ruleMO.setDiscoveryProfileName(deviceDiscoveryRule.getDiscoveryProfileName());
                ruleMO.setTargetDetails(deviceDiscoveryRule.getTargetDetails());
                ruleMO.setUsePingUI(deviceDiscoveryRule.isUsePing()?"Enable":"Disable");
                ruleMO.setUseSnmpUI(deviceDiscoveryRule.isUseSnmp()?"Enable":"Disable");
                ruleMO.setUseNATUI(deviceDiscoveryRule.isUseNAT()?"Enable":"Disable");
                ruleMO.setDiscoveryType(deviceDiscoveryRule.getDiscoveryType());
                ruleMO.parseSshCredentialUI(deviceDiscoveryRule);
                ruleMO.setProfileOwner(deviceDiscoveryRule.getProfileOwner());
                ruleMO.setDeviceSnmpVersionUI(deviceDiscoveryRule.getDeviceSnmpVersion().toString());
                DeviceTarget deviceTarget = deviceDiscoveryRule.getDeviceTargets().iterator().next();
                if (deviceTarget != null) {
                	ruleMO.setUserName(deviceTarget.getDeviceSshCredentials().iterator().next().getUsername());
                }
            }catch(Exception e){
                logger.error("Exception occurred while fetching the device discovery rule due to ", e);
            }
        }
        return ruleMO;
    }

    /**
     * Converts a rule entity into a rule object. With isToReturnDecodePassword true, stored
     * secrets are returned as they are; the job-starting paths and findProfileInstance ask for
     * this. With false, the mask replaces SNMPv3 passwords, passwords of password-type
     * credentials, passphrases, private keys and key-based upload passwords. The SNMP community
     * string is copied either way.
     */
    private DeviceDiscoveryRule populateDiscoveryTargetRules(DeviceDiscoveryRuleEntity deviceTargetRuleEntity,boolean isToReturnDecodePassword) {
    	DeviceDiscoveryRule deviceTargetRule = new DeviceDiscoveryRule();

        deviceTargetRule.setId(deviceTargetRuleEntity.getId());
        deviceTargetRule.setJobId(deviceTargetRuleEntity.getJobId());
        deviceTargetRule.setDiscoveryProfileName(deviceTargetRuleEntity.getDiscoveryProfileName());
        deviceTargetRule.setTargetDetails(deviceTargetRuleEntity.getTargetDetail());
        deviceTargetRule.setUsePing(deviceTargetRuleEntity.isUsePing());
        deviceTargetRule.setUseNAT(deviceTargetRuleEntity.isUseNAT());
        deviceTargetRule.setUseSnmp(deviceTargetRuleEntity.isUseSnmp());
        deviceTargetRule.setDeviceSnmpVersion(deviceTargetRuleEntity.getSnmpType());
        deviceTargetRule.setDiscoveryType(deviceTargetRuleEntity.getTargetType());
        deviceTargetRule.setProfileOwner(deviceTargetRuleEntity.getProfileOwner());
        deviceTargetRule.setDomainId(deviceTargetRuleEntity.getDomainId());
        deviceTargetRule.setDomainName(DomainCache.getName(deviceTargetRuleEntity.getDomainId()));
        // A profile counts as sharable exactly when it has no owner, matching how the save paths
        // store ownership.
        if (deviceTargetRuleEntity.getProfileOwner() != null) {
            deviceTargetRule.setSharable(false);
        } else {
            deviceTargetRule.setSharable(true);
        }

        List<DeviceTarget> deviceTargets = new ArrayList<DeviceTarget>();
        DeviceSnmpDetail deviceSnmpDetails = new DeviceSnmpDetail();

        // Which address fields are copied depends on the rule's type. Mixed and CSV rules copy all
        // six, leaving the unused ones null.
        for (DeviceTargetEntity deviceTargetEntity : deviceTargetRuleEntity.getDeviceTargets()) {
            DeviceTarget deviceTarget = new DeviceTarget();
            if (deviceTargetRuleEntity.getTargetType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_ADDRESS) {
                deviceTarget.setIpAddress(deviceTargetEntity.getIpAddress());
            } else if (deviceTargetRuleEntity.getTargetType() == DeviceDiscoveryRule.DiscoveryTypeEnum.HOSTNAME) {
                deviceTarget.setHostName(deviceTargetEntity.getHostName());
            } else if (deviceTargetRuleEntity.getTargetType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_RANGE) {
                deviceTarget.setLowerIp(deviceTargetEntity.getLowerIp());
                deviceTarget.setUpperIp(deviceTargetEntity.getUpperIp());
            } else if (deviceTargetRuleEntity.getTargetType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_SUBNET) {
                deviceTarget.setBaseIp(deviceTargetEntity.getBaseIp());
                deviceTarget.setSubnetMask(deviceTargetEntity.getSubnetMask());
            } else if (deviceTargetRuleEntity.getTargetType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IMPORT_BY_CSV || 
            		deviceTargetRuleEntity.getTargetType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_HOSTNAME) {
                deviceTarget.setIpAddress(deviceTargetEntity.getIpAddress());
                deviceTarget.setHostName(deviceTargetEntity.getHostName());
                deviceTarget.setLowerIp(deviceTargetEntity.getLowerIp());
                deviceTarget.setUpperIp(deviceTargetEntity.getUpperIp());
                deviceTarget.setBaseIp(deviceTargetEntity.getBaseIp());
                deviceTarget.setSubnetMask(deviceTargetEntity.getSubnetMask());
            }
            deviceTarget.setId(deviceTargetEntity.getId());

            List<DeviceSshCredential> deviceSshCredentials = populateDeviceSshCredential(deviceTargetEntity.getDeviceSshCredentials(),isToReturnDecodePassword);
            deviceTarget.setDeviceSshCredentials(deviceSshCredentials);

            if (deviceTargetEntity.getDeviceFingerprints() != null) {
                List<DeviceTargetFingerprint> deviceTargetFingerprints = populateDeviceTargetFingerprint(deviceTargetEntity.getDeviceFingerprints());
                deviceTarget.setDeviceFingerprints(deviceTargetFingerprints);
            }

            // Stored tags are split on commas, so "core,lab" becomes ["core","lab"] and an empty
            // stored string becomes [""].
            if (deviceTargetEntity.getTagNames() != null) {
                List<String> tagNameList = new ArrayList<String>();
                String[] tagList = deviceTargetEntity.getTagNames().split(",");
                for (int i = 0; i < tagList.length; i++) {
                    tagNameList.add(tagList[i]);
                }
                deviceTarget.setTagList(tagNameList);
            }

            deviceTargets.add(deviceTarget);
        }

        DeviceSnmpDetailEntity deviceSnmpDetail = deviceTargetRuleEntity.getDeviceSnmpDetails();

        // A detail object is always set on the result, but it is filled only for versions 1/2c and
        // 3; with SNMP off it stays empty.
        if (deviceTargetRule.getDeviceSnmpVersion() == DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV1V2C) {
            deviceSnmpDetails.setId(deviceSnmpDetail.getId());
            deviceSnmpDetails.setSnmpv1v2cCommunity(deviceSnmpDetail.getSnmpv1v2cCommunity());
        } else if (deviceTargetRule.getDeviceSnmpVersion() == DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV3) {
            deviceSnmpDetails.setId(deviceSnmpDetail.getId());
            deviceSnmpDetails.setUserName(deviceSnmpDetail.getUserName());
            deviceSnmpDetails.setSnmpAuthType(deviceSnmpDetail.getSnmpAuthType());
            deviceSnmpDetails.setPrivacyType(deviceSnmpDetail.getPrivacyType());
            if (isToReturnDecodePassword) {
            	deviceSnmpDetails.setAuthenticationPassword(deviceSnmpDetail.getAuthenticationPassword());
            	deviceSnmpDetails.setPrivacyPassword(deviceSnmpDetail.getPrivacyPassword());
            	
            } else {
                deviceSnmpDetails.setAuthenticationPassword(OBFUSCATED_PASSWORD);
                deviceSnmpDetails.setPrivacyPassword(OBFUSCATED_PASSWORD);
            }
        }

        deviceTargetRule.setDeviceTargets(deviceTargets);
        deviceTargetRule.setDeviceSnmpDetails(deviceSnmpDetails);

        //Device Discovery CommonParams
        List<DiscoveryTriggerActionParamsEntity>actionParamsEntityList = (List<DiscoveryTriggerActionParamsEntity>)deviceTargetRuleEntity.getDiscoveryTriggerActionParams();
        // Parameters are copied by name and value only, without their ids.
        if(actionParamsEntityList != null && !actionParamsEntityList.isEmpty()){
        	DiscoveryTriggerActionParam actionParam = null;
        	List<DiscoveryTriggerActionParam>discoveryTriggerActionParams = new ArrayList<DiscoveryTriggerActionParam>();
        	for(DiscoveryTriggerActionParamsEntity actionParamsEntity : actionParamsEntityList){
            	actionParam = new DiscoveryTriggerActionParam();
                actionParam.setParameter(actionParamsEntity.getParameter());
                actionParam.setParameterValue(actionParamsEntity.getParamValue());
                discoveryTriggerActionParams.add(actionParam);        		
        	}
        	deviceTargetRule.setDiscoveryActionParams(discoveryTriggerActionParams);
        }

        return deviceTargetRule;
    }

    /**
     * Converts stored SSH credentials and masks secrets unless isToReturnDecodePassword is set. A
     * null passphrase or private key stays null, so a client can tell an absent key from a hidden
     * one. A stored port of null or 0 is reported as 22.
     */
    private List<DeviceSshCredential> populateDeviceSshCredential(Collection<DeviceSshCredentialEntity> deviceSshCredentialEntities,boolean isToReturnDecodePassword) {

        List<DeviceSshCredential> credentials = new ArrayList<DeviceSshCredential>();
        DeviceSshCredential credential = null;
        for (DeviceSshCredentialEntity credentialEntity : deviceSshCredentialEntities) {
            credential = new DeviceSshCredential();
            credential.setUsername(credentialEntity.getUsername());
            credential.setCredentialType(credentialEntity.getCredentialType());
            credential.setId(credentialEntity.getId());
            credential.setPassPhrase(isToReturnDecodePassword || credentialEntity.getPassPhrase() == null ? credentialEntity.getPassPhrase() : OBFUSCATED_PASSWORD);
            credential.setPrivateKey(isToReturnDecodePassword || credentialEntity.getPrivateKey() == null ? credentialEntity.getPrivateKey() : OBFUSCATED_PASSWORD);
            Integer defaultSshPort = 22;
            if (credentialEntity.getSshPort() == null || credentialEntity.getSshPort() == 0) {
                credential.setSshPort(defaultSshPort);
            } else {
                credential.setSshPort(credentialEntity.getSshPort());
            }

            // Both key-based types set the keybased flag, which updateDeviceDiscoveryRule later
            // reads to choose how the credential is saved.
            boolean isKeybased = false;
            if(DeviceSshCredential.CredentialTypeEnum.KEY_BASED == credentialEntity.getCredentialType() || DeviceSshCredential.CredentialTypeEnum.CUSTOM_KEY_BASED == credentialEntity.getCredentialType()){
                isKeybased = true;
            }

            // The password field is copied as stored when secrets are requested or the credential
            // is key-based, and masked otherwise. The upload password is filled only in this
            // branch, and masked only when secrets are not requested.
            if (isToReturnDecodePassword || isKeybased) {
                credential.setPassword(credentialEntity.getPassword());

                if (credentialEntity.getUploadKeyPassword() != null) {
                    credential.setUploadKeyPassword(isToReturnDecodePassword ? credentialEntity.getUploadKeyPassword() : OBFUSCATED_PASSWORD);
                }
            } else {
                credential.setPassword(OBFUSCATED_PASSWORD);
            }

            credential.setKeybased(isKeybased);
            credential.setUploadKeyUsername(credentialEntity.getUploadKeyUserName());

            credentials.add(credential);

        }
        return credentials;
    }

    /**
     * A passphrase or private key sent back masked, as it was read, keeps the stored value of the credential with that id.
     */
    private void keepMaskedKey(DeviceSshCredential deviceSshCredential, DeviceSshCredentialEntity credentialEntity) {
        boolean maskedPassPhrase = OBFUSCATED_PASSWORD.equals(deviceSshCredential.getPassPhrase());
        boolean maskedPrivateKey = OBFUSCATED_PASSWORD.equals(deviceSshCredential.getPrivateKey());
        // Needs an id. Without one, or when no stored credential has that id, the entity keeps the
        // value already copied into it.
        if ((maskedPassPhrase || maskedPrivateKey) && deviceSshCredential.getId() != null) {
            DeviceSshCredentialEntity deviceSshCredentialEntityExisting = manager.find(DeviceSshCredentialEntity.class, deviceSshCredential.getId());
            if (deviceSshCredentialEntityExisting != null) {
                if (maskedPassPhrase) {
                    credentialEntity.setPassPhrase(deviceSshCredentialEntityExisting.getPassPhrase());
                }
                if (maskedPrivateKey) {
                    credentialEntity.setPrivateKey(deviceSshCredentialEntityExisting.getPrivateKey());
                }
            }
        }
    }

    /**
     * Copies each stored fingerprint together with its id; fingerprints are never masked.
     */
    private List<DeviceTargetFingerprint> populateDeviceTargetFingerprint(Collection<DeviceFingerprintEntity> deviceFingerprintEntities) {

        List<DeviceTargetFingerprint> deviceTargetFingerprints = new ArrayList<DeviceTargetFingerprint>();
        DeviceTargetFingerprint deviceTargetFingerprint = null;
        for (DeviceFingerprintEntity deviceFingerprintEntity : deviceFingerprintEntities) {
            deviceTargetFingerprint = new DeviceTargetFingerprint();
            deviceTargetFingerprint.setId(deviceFingerprintEntity.getId());
            deviceTargetFingerprint.setHostName(deviceFingerprintEntity.getHostName());
            deviceTargetFingerprint.setFingerprint(deviceFingerprintEntity.getFingerPrint());
            deviceTargetFingerprints.add(deviceTargetFingerprint);
        }
        return deviceTargetFingerprints;
    }

    /**
     * Deletes profiles by id in a transaction of its own. The first id with no stored profile
     * stops the call with ObjectNotFoundException. A failing remove is reported as a generic
     * JMPException without the original cause. A null or empty list raises InvalidInputException,
     * and success returns the string "SUCCESS".
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public String deleteDeviceDiscoveryRules(List<DeviceDiscoveryRule> deviceTargetRules, ApiContext apiContext) throws Exception {
    	if (deviceTargetRules != null && !deviceTargetRules.isEmpty()) {
    		DeviceDiscoveryRuleEntity targetRuleEntity = null;
    		EntityManagerWrapper entityManager = new EntityManagerWrapper(manager);
    		for (DeviceDiscoveryRule deviceTargetRuleMO : deviceTargetRules) {

                targetRuleEntity = manager.find(DeviceDiscoveryRuleEntity.class, deviceTargetRuleMO.getId());

                if (targetRuleEntity == null) {
                    throw new ObjectNotFoundException(" No such discovery target found with id: " + deviceTargetRuleMO.getId());
                } else {
					try {
						entityManager.remove(targetRuleEntity, apiContext);
					} catch (Exception e) {
						throw new JMPException(" Internal server error.");
					}
                }
            }
    		return "SUCCESS";
        }
    	throw new InvalidInputException(" No input provided.");
    }

    /**
     * Plain lookup by primary key; returns null when no profile has that id.
     */
    private DeviceDiscoveryRuleEntity getdeviceDiscoveryRuleById(int id) {
        return manager.find(DeviceDiscoveryRuleEntity.class, id);
    }

    /**
     * Updates a stored profile in place, in its own transaction. The caller must have set the
     * discovery type, because validation and the per-target mapping read it. Existing targets are
     * matched by id and changed, unmatched input targets are created, and stored targets missing
     * from the input are deleted. Credentials and fingerprints of matched targets are rebuilt from
     * the input. After the merge a new job is started, and only then is the old job cancelled.
     */
    @SuppressWarnings("unchecked")
    @Domain
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public JobInfoTO updateDeviceDiscoveryRule(int id, DeviceDiscoveryRule deviceDiscoveryRule, ScheduleContext scheduleContext) throws Exception {
        EntityManagerWrapper entityManager = new EntityManagerWrapper(manager);
        if (deviceDiscoveryRule == null) {
            throw new InvalidInputException(" Input should not be empty.");
        }
        DeviceDiscoveryRuleEntity deviceDiscoveryRuleEntity = getdeviceDiscoveryRuleById(id);
        if (deviceDiscoveryRuleEntity == null) {
            throw new ObjectNotFoundException(" No such rule found with ID: " + id);
        }

        validateDeviceDiscoveryRule(deviceDiscoveryRule);

        // A shared profile, stored without an owner, may not be made private by an update; the
        // attempt is reported as ObjectNotFoundException.
        if (deviceDiscoveryRuleEntity.getProfileOwner() == null && deviceDiscoveryRule.getSharable() == false) {
            throw new ObjectNotFoundException("Profile should be sharable");
        }
        Collection<DeviceTarget> deviceTargets = deviceDiscoveryRule.getDeviceTargets();

        if (deviceTargets != null && !deviceTargets.isEmpty()) {
            // Stored targets indexed by id. Each matched input target is removed from this map, so
            // whatever is left at the end is deleted.
            Map<Integer, DeviceTargetEntity> deviceTargetEntityMap = new HashMap<Integer, DeviceTargetEntity>();
            Collection<DeviceTargetEntity> deviceTargetEntities = deviceDiscoveryRuleEntity.getDeviceTargets();

            if (deviceTargetEntities != null && !deviceTargetEntities.isEmpty()) {
                for (DeviceTargetEntity deviceTargetEntity : deviceTargetEntities) {
                    deviceTargetEntityMap.put(deviceTargetEntity.getId(), deviceTargetEntity);
                }
            }

            String targetDetail = null;
            DeviceTargetEntity deviceTargetEntity = null;


            boolean isNewTarget = false;
            boolean isOldTargetRemoved = false;

            for (DeviceTarget deviceTarget : deviceTargets) {

                if (deviceTarget == null) {
                    continue;
                }

                // An input target whose id matches no stored target, including one with no id, is
                // treated as new.
                deviceTargetEntity = deviceTargetEntityMap.remove(deviceTarget.getId());
                isNewTarget = false;

                if (deviceTargetEntity == null) {
                    isNewTarget = true;

                    // Before the first new target is added, the rule's target list is replaced by
                    // a copy holding the same stored entities; new targets are appended to that
                    // copy.
                    if (!isOldTargetRemoved) {
                        deviceDiscoveryRuleEntity.setDeviceTargets(deviceTargetEntities != null
                                ? new ArrayList<DeviceTargetEntity>(deviceTargetEntities) : new ArrayList<DeviceTargetEntity>());
                        isOldTargetRemoved = true;
                    }

                     deviceTargetEntity = new DeviceTargetEntity();

                    // The new target is attached to the rule first, and its credentials and
                    // fingerprints are filled in afterwards.
                    deviceDiscoveryRuleEntity.addDeviceTarget(deviceTargetEntity);

                    for (DeviceSshCredential deviceSshCredential : deviceTarget.getDeviceSshCredentials()) {
                        // Each credential of a new target is built through the constructor, and
                        // its type defaults to password-based before being refined. A masked
                        // upload password or password that comes with an id is replaced from the
                        // stored credential; for upload passwords, an empty stored value becomes
                        // null.
                        DeviceSshCredentialEntity credentialEntity = new DeviceSshCredentialEntity(deviceSshCredential.getUsername(),
                                deviceSshCredential.getPassword(), deviceSshCredential.getUploadKeyUsername(), deviceSshCredential.getUploadKeyPassword());
                        credentialEntity.setCredentialType(DeviceSshCredential.CredentialTypeEnum.CREDENTIAL_BASED);
                        if (deviceSshCredential.getCredentialType() == DeviceSshCredential.CredentialTypeEnum.KEY_BASED) {
                            credentialEntity.setCredentialType(DeviceSshCredential.CredentialTypeEnum.KEY_BASED);

                            if (deviceSshCredential.getUploadKeyPassword() != null && deviceSshCredential.getUploadKeyPassword().equals(OBFUSCATED_PASSWORD) && deviceSshCredential.getId() != null) {
                                DeviceSshCredentialEntity deviceSshCredentialEntityExisting = manager.find(DeviceSshCredentialEntity.class, deviceSshCredential.getId());
                                if(deviceSshCredentialEntityExisting != null && !deviceSshCredentialEntityExisting.getUploadKeyPassword().isEmpty()) {
                                    credentialEntity.setUploadKeyPassword(deviceSshCredentialEntityExisting.getUploadKeyPassword());
                                }else {
                                    credentialEntity.setUploadKeyPassword(null);
                                }
                            }
                        }else if(deviceSshCredential.getCredentialType() == DeviceSshCredential.CredentialTypeEnum.CUSTOM_KEY_BASED) {
                            credentialEntity.setCredentialType(DeviceSshCredential.CredentialTypeEnum.CUSTOM_KEY_BASED);
                            credentialEntity.setPassPhrase(deviceSshCredential.getPassPhrase());

                            if(deviceSshCredential.getPrivateKey() != null && !deviceSshCredential.getPrivateKey().isEmpty()) {
                                credentialEntity.setPrivateKey(deviceSshCredential.getPrivateKey());
                            }
                            keepMaskedKey(deviceSshCredential, credentialEntity);

                        }else {

                            if (deviceSshCredential.getPassword().equals(OBFUSCATED_PASSWORD) && deviceSshCredential.getId() != null) {
                                DeviceSshCredentialEntity deviceSshCredentialEntityExisting = manager.find(DeviceSshCredentialEntity.class, deviceSshCredential.getId());
                                if(deviceSshCredentialEntityExisting != null){
                                    credentialEntity.setPassword(deviceSshCredentialEntityExisting.getPassword());   
                                }
                            }
                        }


                            deviceTargetEntity.addDeviceSshCredential(credentialEntity);
                    }

                    Collection<DeviceTargetFingerprint> fingerprints = deviceTarget.getDeviceFingerprints();

                        if (fingerprints != null) {
                            for (DeviceTargetFingerprint deviceTargetFingerprint : fingerprints) {
                                DeviceFingerprintEntity fingerprintEntity = new DeviceFingerprintEntity(deviceTargetFingerprint.getHostName(), deviceTargetFingerprint.getFingerprint());
                                deviceTargetEntity.addDeviceFingerprints(fingerprintEntity);
                            }
                        }



                }


                // Tags are handled the same way for new and existing targets. Unlike the add path,
                // a null tag list clears the stored tags.
                if (deviceTarget.getTagList() != null) {
                    String tagNames = "";
                    for (String tag : deviceTarget.getTagList()) {
                        tagNames = tagNames + tag + ",";
                    }
                    if (!tagNames.trim().isEmpty()) {
                        deviceTargetEntity.setTagNames(tagNames.substring(0, tagNames.length() - 1));
                    }
                } else {
                    deviceTargetEntity.setTagNames(null);
                }

                DeviceDiscoveryRule.DiscoveryTypeEnum discoveryTypeEnum = deviceDiscoveryRule.getDiscoveryType();
                // Checked per target, so a rule with no non-null targets never reaches this test.
                if (discoveryTypeEnum == null) {
                    throw new InvalidInputException(" Invalid input for discovery type.");
                }

                DeviceDiscoveryRule.DiscoveryTypeEnum oldDiscoveryTypeEnum = deviceDiscoveryRuleEntity.getTargetType();
                deviceTargetEntity = restDeviceTargetEntity(oldDiscoveryTypeEnum, deviceTargetEntity);

                if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_ADDRESS) {

                    if (deviceTarget.getIpAddress() == null || deviceTarget.getIpAddress().isEmpty()) {
                        throw new InvalidInputException(" Invalid field input for ip address.");
                    }

                    deviceDiscoveryRuleEntity.setTargetType(DeviceDiscoveryRule.DiscoveryTypeEnum.IP_ADDRESS);
                    deviceTargetEntity.setIpAddress(deviceTarget.getIpAddress());
                    targetDetail = deviceTargetEntity.getIpAddress();
                } else if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.HOSTNAME) {
                    if (deviceTarget.getHostName() == null || deviceTarget.getHostName().trim().isEmpty()) {
                        throw new InvalidInputException(" Invalid field input for host name.");
                    }
                    deviceDiscoveryRuleEntity.setTargetType(DeviceDiscoveryRule.DiscoveryTypeEnum.HOSTNAME);
                    deviceTargetEntity.setHostName(deviceTarget.getHostName());
                    targetDetail = deviceTargetEntity.getHostName();
                } else if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_RANGE) {
                    if (deviceTarget.getLowerIp() == null || deviceTarget.getLowerIp().trim().isEmpty()) {
                        throw new InvalidInputException(" Invalid field input for lower ip.");
                    }

                    if (deviceTarget.getUpperIp() == null || deviceTarget.getUpperIp().trim().isEmpty()) {
                        throw new InvalidInputException(" Invalid field input for upper ip.");
                    }
                    deviceDiscoveryRuleEntity.setTargetType(DeviceDiscoveryRule.DiscoveryTypeEnum.IP_RANGE);
                    deviceTargetEntity.setLowerIp(deviceTarget.getLowerIp());
                    deviceTargetEntity.setUpperIp(deviceTarget.getUpperIp());
                    targetDetail = deviceTargetEntity.getLowerIp() + "-" +deviceTargetEntity.getUpperIp();
                } else if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_SUBNET) {
                    if (deviceTarget.getBaseIp() == null || deviceTarget.getBaseIp().trim().isEmpty()) {
                        throw new InvalidInputException(" Invalid field input for base ip.");
                    }
                    if (deviceTarget.getSubnetMask() == null || deviceTarget.getSubnetMask().trim().isEmpty()) {
                        throw new InvalidInputException(" Invalid field input for sub net mask.");
                    }

                    deviceDiscoveryRuleEntity.setTargetType(DeviceDiscoveryRule.DiscoveryTypeEnum.IP_SUBNET);
                    deviceTargetEntity.setBaseIp(deviceTarget.getBaseIp());
                    deviceTargetEntity.setSubnetMask(deviceTarget.getSubnetMask());
                    targetDetail = deviceTargetEntity.getBaseIp() + "/" + deviceTargetEntity.getSubnetMask();
                } else if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IMPORT_BY_CSV || discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_HOSTNAME) {

                    // Mixed and CSV targets are classified as in the add path: the first non-empty
                    // field among IP address, host name, range and subnet decides.
                    if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_HOSTNAME) {
                        deviceDiscoveryRuleEntity.setTargetType(DeviceDiscoveryRule.DiscoveryTypeEnum.IP_HOSTNAME);
                    } else {
                        deviceDiscoveryRuleEntity.setTargetType(DeviceDiscoveryRule.DiscoveryTypeEnum.IMPORT_BY_CSV);
                    }

                    if (deviceTarget.getIpAddress() != null && !deviceTarget.getIpAddress().isEmpty()) {
                        try {
                            validateIp(deviceTarget.getIpAddress());
                        } catch (Exception e) {
                            throw new InvalidInputException("Invalid IP address specified.");
                        }
                        deviceTargetEntity.setIpAddress(deviceTarget.getIpAddress());


                    } else if (deviceTarget.getHostName() != null && !deviceTarget.getHostName().isEmpty()) {
                        deviceTargetEntity.setHostName(deviceTarget.getHostName());

                    } else if (deviceTarget.getLowerIp() != null && deviceTarget.getUpperIp() != null
                            && !deviceTarget.getLowerIp().isEmpty() && !deviceTarget.getUpperIp().isEmpty()) {
                        try {
                            validateIp(deviceTarget.getLowerIp());
                            validateIp(deviceTarget.getUpperIp());
                        } catch (Exception e) {
                            throw new InvalidInputException("Invalid Lower IP or Upper IP address specified.");
                        }
                        deviceTargetEntity.setLowerIp(deviceTarget.getLowerIp());
                        deviceTargetEntity.setUpperIp(deviceTarget.getUpperIp());
                    } else if (deviceTarget.getBaseIp() !=null && deviceTarget.getSubnetMask() != null
                            && !deviceTarget.getBaseIp().isEmpty() && !deviceTarget.getSubnetMask().isEmpty()) {
                        try {
                            validateIp(deviceTarget.getBaseIp());
                        } catch (Exception e) {
                            throw new InvalidInputException("Invalid Base IP address specified.");
                        }
                        String regex = REGEX_SUBNET_IPV6;
                        if (ValidationUtil.isValidIPv4Address(deviceTarget.getBaseIp())) {
                            regex = REGEX_SUBNET_IPV4;
                        }
                        if (deviceTarget.getSubnetMask() == null || deviceTarget.getSubnetMask().trim().isEmpty()) {
                            throw new InvalidInputException("subnet-mask in device targets should not be empty.");
                        }

                        if (!validate(deviceTarget.getSubnetMask(), regex))
                            throw new InvalidInputException("Invalid subnet-mask.");

                        deviceTargetEntity.setBaseIp(deviceTarget.getBaseIp());
                        deviceTargetEntity.setSubnetMask(deviceTarget.getSubnetMask());
                    } else {
                        throw new InvalidInputException("Invalid device target value specified.");
                    }
                    logger.error("######## update target details .... " + deviceDiscoveryRule.getTargetDetails());
                    // As in the add path, the summary for mixed and CSV rules comes from the rule
                    // object.
                    targetDetail = deviceDiscoveryRule.getTargetDetails();
                }

                if (deviceTarget.getDeviceSshCredentials() == null) {
                    throw new InvalidInputException(" Invalid field input device credentials.");
                }

                // Matched targets have their credentials rebuilt. The old entities are remembered
                // by id, the list is emptied, new entities are built from the input, and only then
                // are the old ones removed. Removing last keeps the stored rows available to
                // manager.find while masked secrets are being restored.
                if (!isNewTarget) {
                    Collection<DeviceSshCredentialEntity> deviceSshCredentialEntities = deviceTargetEntity.getDeviceSshCredentials();
                    DeviceSshCredentialEntity deviceSshCredentialEntity;
                    Map<Integer, DeviceSshCredentialEntity> credentialEntityMap = new HashMap<Integer, DeviceSshCredentialEntity>();
                    for (DeviceSshCredentialEntity credentialEntity : deviceSshCredentialEntities) {
                        credentialEntityMap.put(credentialEntity.getId(), credentialEntity);
                    }

                    deviceTargetEntity.setDeviceSshCredentials(new ArrayList<DeviceSshCredentialEntity>());

                    Collection<DeviceSshCredential> sshCredentialsUI = deviceTarget.getDeviceSshCredentials();

                    if (sshCredentialsUI != null && !sshCredentialsUI.isEmpty()) {
                        for (DeviceSshCredential deviceSshCredential : sshCredentialsUI) {

                            deviceSshCredentialEntity = new DeviceSshCredentialEntity();


                            if (deviceSshCredential.getUsername() == null || deviceSshCredential.getUsername().trim().isEmpty()) {
                                throw new InvalidInputException(" Invalid field input for ssh user name.");
                            }

                            deviceSshCredentialEntity.setUsername(deviceSshCredential.getUsername());

                            // The key-based case is chosen by the keybased flag, not by the type
                            // field. A credential typed KEY_BASED whose flag is false falls
                            // through to the password branch and then needs a password.
                            if (deviceSshCredential.isKeybased() && deviceSshCredential.getCredentialType() != DeviceSshCredential.CredentialTypeEnum.CUSTOM_KEY_BASED) {
                                deviceSshCredentialEntity.setUploadKeyUserName(deviceSshCredential.getUploadKeyUsername());
                                deviceSshCredentialEntity.setCredentialType(DeviceSshCredential.CredentialTypeEnum.KEY_BASED);

                                if (deviceSshCredential.getUploadKeyPassword() != null && deviceSshCredential.getUploadKeyPassword().equals(OBFUSCATED_PASSWORD)) {
                                    DeviceSshCredentialEntity deviceSshCredentialEntityExisting = manager.find(DeviceSshCredentialEntity.class, deviceSshCredential.getId());
                                    if(deviceSshCredentialEntityExisting != null){
                                        deviceSshCredentialEntity.setUploadKeyPassword(deviceSshCredentialEntityExisting.getUploadKeyPassword());
                                    }
                                } else if (deviceSshCredential.getUploadKeyPassword() != null && deviceSshCredential.getUploadKeyPassword().isEmpty()) {
                                    deviceSshCredentialEntity.setUploadKeyPassword(null);
                                } else {
                                    deviceSshCredentialEntity.setUploadKeyPassword(deviceSshCredential.getUploadKeyPassword());
                                }

                            } else if(deviceSshCredential.getCredentialType() == DeviceSshCredential.CredentialTypeEnum.CUSTOM_KEY_BASED) {
                                deviceSshCredentialEntity.setCredentialType(DeviceSshCredential.CredentialTypeEnum.CUSTOM_KEY_BASED);
                                deviceSshCredentialEntity.setPassPhrase(deviceSshCredential.getPassPhrase());

                                if(deviceSshCredential.getPrivateKey() != null && !deviceSshCredential.getPrivateKey().isEmpty()) {
                                    deviceSshCredentialEntity.setPrivateKey(deviceSshCredential.getPrivateKey());
                                }
                                keepMaskedKey(deviceSshCredential, deviceSshCredentialEntity);
                            }
                            else {

                                // A password credential must carry a non-blank password here; the
                                // mask restores the stored one, and any other value replaces it.
                                if (deviceSshCredential.getPassword() == null || deviceSshCredential.getPassword().trim().isEmpty()) {
                                    throw new InvalidInputException(" Invalid field input for ssh password name.");
                                }

                                if (deviceSshCredential.getPassword().equals(OBFUSCATED_PASSWORD)) {
                                    DeviceSshCredentialEntity deviceSshCredentialEntityExisting = manager.find(DeviceSshCredentialEntity.class, deviceSshCredential.getId());
                                    if(deviceSshCredentialEntityExisting != null){
                                        deviceSshCredentialEntity.setPassword(deviceSshCredentialEntityExisting.getPassword());
                                    }
                                } else {
                                    deviceSshCredentialEntity.setPassword(deviceSshCredential.getPassword());
                                }
                                deviceSshCredentialEntity.setCredentialType(DeviceSshCredential.CredentialTypeEnum.CREDENTIAL_BASED);

                            }

                            // Every credential of a matched target needs an explicit port; unlike
                            // the add path, there is no fallback to the application setting.
                            if (deviceSshCredential.getSshPort() == null) {
                                throw new InvalidInputException(" Invalid field input for ssh port.");
                            }
                            deviceSshCredentialEntity.setSshPort(deviceSshCredential.getSshPort());
                            deviceTargetEntity.addDeviceSshCredential(deviceSshCredentialEntity);
                        }
                    }


                    if (credentialEntityMap != null && !credentialEntityMap.isEmpty()) {
                        for (DeviceSshCredentialEntity credentialEntity : credentialEntityMap.values()) {
                            entityManager.remove(credentialEntity, scheduleContext);
                        }
                    }

                    // Fingerprints follow the same rebuild pattern: the old entities are
                    // remembered, the list is replaced by new ones made from the input, and the
                    // old ones are then removed.
                    Collection<DeviceFingerprintEntity> fingerprints = deviceTargetEntity.getDeviceFingerprints();
                    DeviceFingerprintEntity deviceFingerprintEntity = null;
                    Map<Integer, DeviceFingerprintEntity> fingerprintEntityMap = new HashMap<Integer, DeviceFingerprintEntity>();

                    if (fingerprints != null) {
                        for (DeviceFingerprintEntity fingerprintEntity : fingerprints) {
                            fingerprintEntityMap.put(fingerprintEntity.getId(), fingerprintEntity);
                        }
                    }

                    Collection<DeviceTargetFingerprint> fingerprintsUI = deviceTarget.getDeviceFingerprints();
                    deviceTargetEntity.setDeviceFingerprints(new ArrayList<DeviceFingerprintEntity>());

                    if (fingerprintsUI != null && !fingerprintsUI.isEmpty()) {
                        for (DeviceTargetFingerprint deviceTargetFingerprint : fingerprintsUI) {
                            deviceFingerprintEntity = new DeviceFingerprintEntity(deviceTargetFingerprint.getHostName(), deviceTargetFingerprint.getFingerprint());
                            deviceTargetEntity.addDeviceFingerprints(deviceFingerprintEntity);
                        }
                    }

                    if (fingerprintEntityMap != null && !fingerprintEntityMap.isEmpty()) {
                        for (DeviceFingerprintEntity fingerprintEntity : fingerprintEntityMap.values()) {
                            entityManager.remove(fingerprintEntity, scheduleContext);
                        }
                    }
                }
            }

            List<DiscoveryTriggerActionParam>actionParams = (List<DiscoveryTriggerActionParam>) deviceDiscoveryRule.getDiscoveryActionParams();
            updateDiscoveryActionParamsEntity(deviceDiscoveryRuleEntity,actionParams);

            // Stored targets not named in the input are taken off the rule and deleted. With
            // stored ids 5 and 7 and input targets with id 5 and no id, target 5 is updated, a new
            // target is added and target 7 is removed.
            if (!deviceTargetEntityMap.isEmpty()) {
                for (DeviceTargetEntity deviceTargetEntityRemote : deviceTargetEntityMap.values()) {
                    deviceDiscoveryRuleEntity.getDeviceTargets().remove(deviceTargetEntityRemote);
                    entityManager.remove(deviceTargetEntityRemote, scheduleContext);
                }
            }

            deviceDiscoveryRuleEntity.setDiscoveryProfileName(deviceDiscoveryRule.getDiscoveryProfileName());

            deviceDiscoveryRuleEntity.setTargetDetail(targetDetail);
            deviceDiscoveryRuleEntity.setUsePing(deviceDiscoveryRule.isUsePing());
            deviceDiscoveryRuleEntity.setUseNAT(deviceDiscoveryRule.isUseNAT());

            deviceDiscoveryRuleEntity.setUseSnmp(deviceDiscoveryRule.isUseSnmp());

            // Ownership is rewritten on every update: private means owned by the caller, and
            // sharable clears the owner.
            if(!deviceDiscoveryRule.getSharable()) {
                deviceDiscoveryRuleEntity.setProfileOwner(scheduleContext.getAuthCtx().getUsername());
            } else {
                deviceDiscoveryRuleEntity.setProfileOwner(null);
            }

            // The existing SNMP detail entity is reused and updated in place, or created when
            // missing.
            DeviceSnmpDetailEntity snmpDetailEntity = deviceDiscoveryRuleEntity.getDeviceSnmpDetails();
            if (deviceDiscoveryRuleEntity.isUseSnmp()) {
                if(snmpDetailEntity == null) {
                    snmpDetailEntity = new DeviceSnmpDetailEntity();
                    deviceDiscoveryRuleEntity.setDeviceSnmpDetails(snmpDetailEntity);
                }

                DeviceSnmpDetail deviceSnmpDetail = deviceDiscoveryRule.getDeviceSnmpDetails();

                if (deviceDiscoveryRule.getDeviceSnmpVersion() == DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV1V2C) {

                    deviceDiscoveryRuleEntity.setSnmpType(DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV1V2C);
                    // On update the community string must be non-blank after trimming, while
                    // validation only required it to be non-empty.
                    if (deviceSnmpDetail.getSnmpv1v2cCommunity() == null || deviceSnmpDetail.getSnmpv1v2cCommunity().trim().isEmpty()) {
                        throw new InvalidInputException("SNMPv1v2 community string should not be empty.");
                    }
                    String regex = "";
                    snmpDetailEntity.setSnmpv1v2cCommunity(deviceSnmpDetail.getSnmpv1v2cCommunity());
                } else if (deviceDiscoveryRule.getDeviceSnmpVersion() == DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV3) {
                    deviceDiscoveryRuleEntity.setSnmpType(DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV3);
                    snmpDetailEntity.setUserName(deviceSnmpDetail.getUserName());
                    snmpDetailEntity.setPrivacyType(deviceSnmpDetail.getPrivacyType());
                    snmpDetailEntity.setSnmpAuthType(deviceSnmpDetail.getSnmpAuthType());

                    // Masked SNMPv3 passwords are restored from the stored detail whose id the
                    // client sent.
                    if (deviceSnmpDetail.getAuthenticationPassword() != null && deviceSnmpDetail.getAuthenticationPassword().equals(OBFUSCATED_PASSWORD)) {
                        DeviceSnmpDetailEntity snmpDetailEntityExisting = manager.find(DeviceSnmpDetailEntity.class, deviceSnmpDetail.getId());
                        snmpDetailEntity.setAuthenticationPassword(snmpDetailEntityExisting.getAuthenticationPassword());
                    } else {
                        snmpDetailEntity.setAuthenticationPassword(deviceSnmpDetail.getAuthenticationPassword());
                    }

                    if (deviceSnmpDetail.getPrivacyPassword() != null && deviceSnmpDetail.getPrivacyPassword().equals(OBFUSCATED_PASSWORD)) {
                        DeviceSnmpDetailEntity snmpDetailEntityExisting = manager.find(DeviceSnmpDetailEntity.class, deviceSnmpDetail.getId());
                        snmpDetailEntity.setPrivacyPassword(snmpDetailEntityExisting.getPrivacyPassword());
                    } else {
                        snmpDetailEntity.setPrivacyPassword(deviceSnmpDetail.getPrivacyPassword());
                    }
                }
            } else {
                // Turning SNMP off deletes the stored detail entity and records the type as
                // NOT_APPLICABLE.
                if(snmpDetailEntity != null) {
                    entityManager.remove(snmpDetailEntity, scheduleContext);
                }
                deviceDiscoveryRuleEntity.setSnmpType(DeviceDiscoveryRule.DeviceSnmpVersionEnum.NOT_APPLICABLE);
            }
                // Changes are merged before the job starts, because the job is built from the
                // stored profile.
                entityManager.merge(deviceDiscoveryRuleEntity,scheduleContext);
                logger.info("Successfully merged.....");

                try {
                    deviceDiscoveryRule.setId(deviceDiscoveryRuleEntity.getId());
                    List<DeviceDiscoveryRule> deviceDiscoveryRules = new ArrayList<DeviceDiscoveryRule>();
                    deviceDiscoveryRules.add(deviceDiscoveryRule);
                    // The new job is started first. Only when it returns job info is the previous
                    // job dealt with, so a failure to start leaves the old job as it was.
                    JobInfoTO infoTO = executeDeviceDiscoveryRules(deviceDiscoveryRules,scheduleContext);

                    if(infoTO!=null) {
                        infoTO.getId();
                        int oldJobID = deviceDiscoveryRuleEntity.getJobId();
                        try {
                            // Cancels the old job's schedule, then cancels the old job instance
                            // and each immediate child that is not DONE. Any error here is logged
                            // and skipped, so the new job id is still stored.
                            JobManager jobManager = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
                            jobManager.cancelJobInstanceSchedule(oldJobID);
                            List<JobInfoTO> jobs = jobManager.getImmediateChildrenJobInstances(oldJobID);
                            MonitorableTaskInstanceManagedObject managedObject = jobManager.getFullJobInstance(oldJobID, null);
                            if(managedObject != null && managedObject.getJobState() != JobState.DONE) {
                                jobManager.cancelJobInstance(oldJobID, null);
                            }
                            for (JobInfoTO j : jobs) {
                                MonitorableTaskInstanceManagedObject managedObject1 = jobManager.getFullJobInstance(j.getId(), null);
                                if(managedObject1 != null && managedObject1.getJobState() != JobState.DONE)
                                {
                                    jobManager.cancelJobInstance(j.getId(), null);
                                }
                            }

                        } catch (Exception e) {
                            logger.error("Exception while cancel device discovery previous job due to ", e);
                        }

                        // Points the profile at the new job and merges again.
                        deviceDiscoveryRuleEntity.setJobId(infoTO.getId());
                        entityManager.merge(deviceDiscoveryRuleEntity,scheduleContext);
                    }
                    return infoTO;
                } catch (Exception e) {
                    logger.error("Exception while triggering device discovery job due to ", e);
                    DeviceDiscoveryRule responseTargetRule = populateDiscoveryTargetRules(getdeviceDiscoveryRuleById(deviceDiscoveryRuleEntity.getId()),false);
                    logger.info("Response target....." + responseTargetRule);
                    return null;
                }

            }
         // Reached when the input has no targets.
         throw new ObjectNotFoundException(" No discovery device targets found!");
    }


    /**
     * Converts loaded rules into one SystemDiscoveryRule. Discovery targets from all rules collect
     * in one shared collection. Ping, NAT, SNMP, fingerprint and trigger settings are set from
     * each rule in turn, so the last rule's values win. Single-type rules use only their first
     * target and its first credential; mixed and CSV rules use every target, each with its first
     * credential.
     */
    private SystemDiscoveryRule populateSystemDiscoveryRule(List<DeviceDiscoveryRule> deviceTargetRules){
        SystemDiscoveryRule systemDiscoveryRule = new SystemDiscoveryRule();
        Collection<DiscoveryTarget> discoveryTargets = new ArrayList<DiscoveryTarget>();
        String targetDetails = null;
        for(DeviceDiscoveryRule deviceDiscoveryRule:deviceTargetRules){
            targetDetails = deviceDiscoveryRule.getTargetDetails();

            // The cast needs the targets to be an ArrayList, which populateDiscoveryTargetRules
            // supplies, as populateDeviceSshCredential does for credentials.
            ArrayList<DeviceTarget> deviceTargets = (ArrayList<DeviceTarget>)deviceDiscoveryRule.getDeviceTargets();
            if (deviceDiscoveryRule.getDiscoveryType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_ADDRESS){
                if(deviceTargets != null && !deviceTargets.isEmpty()) {
                    DeviceTarget deviceTarget = deviceTargets.get(0);
                    IpAddressDiscoveryTarget ipAddressDiscoveryTarget = toIPDiscoveryTarget(deviceTarget);
                    ArrayList<DeviceSshCredential> deviceSshCredentials = (ArrayList<DeviceSshCredential>)deviceTarget.getDeviceSshCredentials();
                    DeviceSshCredential deviceSshCredential = deviceSshCredentials.get(0);
                    updateDeviceTargetSshCredential(ipAddressDiscoveryTarget, deviceSshCredential);
                    discoveryTargets.add(ipAddressDiscoveryTarget);
                }
            } else if(deviceDiscoveryRule.getDiscoveryType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_RANGE) {
                if(deviceTargets != null && !deviceTargets.isEmpty()) {
                    DeviceTarget deviceTarget = deviceTargets.get(0);
                    IpRangeDiscoveryTarget ipRangeTarget = toIPRangeDiscoveryTarget(deviceTarget);
                    ArrayList<DeviceSshCredential> deviceSshCredentials = (ArrayList<DeviceSshCredential>)deviceTarget.getDeviceSshCredentials();
                    DeviceSshCredential deviceSshCredential = deviceSshCredentials.get(0);
                    updateDeviceTargetSshCredential(ipRangeTarget, deviceSshCredential);
                    discoveryTargets.add(ipRangeTarget);
                }
            } else if(deviceDiscoveryRule.getDiscoveryType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_SUBNET) {
                if(deviceTargets != null && !deviceTargets.isEmpty()) {
                	DeviceTarget deviceTarget = deviceTargets.get(0);
                	IpSubnetDiscoveryTarget ipSubnetTarget = toIPSubnetDiscoveryTarget(deviceTarget);
                    ArrayList<DeviceSshCredential> deviceSshCredentials = (ArrayList<DeviceSshCredential>)deviceTarget.getDeviceSshCredentials();
                    DeviceSshCredential deviceSshCredential = deviceSshCredentials.get(0);
                    updateDeviceTargetSshCredential(ipSubnetTarget, deviceSshCredential);
                    discoveryTargets.add(ipSubnetTarget);
                }          
            } else if(deviceDiscoveryRule.getDiscoveryType() == DeviceDiscoveryRule.DiscoveryTypeEnum.HOSTNAME) {
            	if(deviceTargets != null && !deviceTargets.isEmpty()){
            		DeviceTarget deviceTarget = deviceTargets.get(0);
            		HostNameDiscoveryTarget hostnameTarget = toHostDiscoveryTarget(deviceTarget);
                    ArrayList<DeviceSshCredential> deviceSshCredentials = (ArrayList<DeviceSshCredential>)deviceTarget.getDeviceSshCredentials();
                    DeviceSshCredential deviceSshCredential = deviceSshCredentials.get(0);
                    updateDeviceTargetSshCredential(hostnameTarget, deviceSshCredential);
            		discoveryTargets.add(hostnameTarget);
            	}
            } else if(deviceDiscoveryRule.getDiscoveryType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IMPORT_BY_CSV
                    || deviceDiscoveryRule.getDiscoveryType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_HOSTNAME) {
            	IpAddressDiscoveryTarget ipAddressDiscoveryTarget;
            	HostNameDiscoveryTarget hostnameTarget;
            	IpRangeDiscoveryTarget ipRangeTarget;
            	IpSubnetDiscoveryTarget ipSubnetTarget;
                if(deviceTargets != null && !deviceTargets.isEmpty()) {

                	for (DeviceTarget deviceTarget : deviceTargets) {
                		// For IP_HOSTNAME rules the CSV file name is blanked; for CSV rules each
                		// target carries the rule's summary as its selected file name.
                		if (deviceDiscoveryRule.getDiscoveryType() == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_HOSTNAME) {
                			targetDetails = "";
                		}
                         if (deviceTarget.getIpAddress() != null && !deviceTarget.getIpAddress().isEmpty()) {
                        	ipAddressDiscoveryTarget = toIPDiscoveryTarget(deviceTarget); 
                            ArrayList<DeviceSshCredential> deviceSshCredentials = (ArrayList<DeviceSshCredential>)deviceTarget.getDeviceSshCredentials();
                            DeviceSshCredential deviceSshCredential = deviceSshCredentials.get(0);
                            updateDeviceTargetSshCredential(ipAddressDiscoveryTarget, deviceSshCredential);
                            ipAddressDiscoveryTarget.setSelectedCSVFileName(targetDetails);
                            ipAddressDiscoveryTarget.setTagList(deviceTarget.getTagList());
            		        discoveryTargets.add(ipAddressDiscoveryTarget);
                         } else if (deviceTarget.getHostName() != null && !deviceTarget.getHostName().isEmpty()) {
                        	hostnameTarget = toHostDiscoveryTarget(deviceTarget);
                            ArrayList<DeviceSshCredential> deviceSshCredentials = (ArrayList<DeviceSshCredential>)deviceTarget.getDeviceSshCredentials();
                            DeviceSshCredential deviceSshCredential = deviceSshCredentials.get(0);
                            updateDeviceTargetSshCredential(hostnameTarget, deviceSshCredential);
                            hostnameTarget.setSelectedCSVFileName(targetDetails);
                            hostnameTarget.setTagList(deviceTarget.getTagList());
            		        discoveryTargets.add(hostnameTarget);
                         } else if (deviceTarget.getLowerIp() != null && deviceTarget.getUpperIp() != null) {
                        	 ipRangeTarget = toIPRangeDiscoveryTarget(deviceTarget); 
                             ArrayList<DeviceSshCredential> deviceSshCredentials = (ArrayList<DeviceSshCredential>)deviceTarget.getDeviceSshCredentials();
                             DeviceSshCredential deviceSshCredential = deviceSshCredentials.get(0);
                             updateDeviceTargetSshCredential(ipRangeTarget, deviceSshCredential);
                             ipRangeTarget.setSelectedCSVFileName(targetDetails);
                             ipRangeTarget.setTagList(deviceTarget.getTagList());
            		         discoveryTargets.add(ipRangeTarget);
                         } else if (deviceTarget.getBaseIp() != null && deviceTarget.getSubnetMask() != null) {
                        	 ipSubnetTarget = toIPSubnetDiscoveryTarget(deviceTarget); 
                             ArrayList<DeviceSshCredential> deviceSshCredentials = (ArrayList<DeviceSshCredential>)deviceTarget.getDeviceSshCredentials();
                             DeviceSshCredential deviceSshCredential = deviceSshCredentials.get(0);
                             updateDeviceTargetSshCredential(ipSubnetTarget, deviceSshCredential);
                             ipSubnetTarget.setSelectedCSVFileName(targetDetails);
                             ipSubnetTarget.setTagList(deviceTarget.getTagList());
            		         discoveryTargets.add(ipSubnetTarget);
                         }
                         
                    }
                }          
            }
            systemDiscoveryRule.setDiscoveryMethods(discoveryTargets);
            systemDiscoveryRule.setUsePing(deviceDiscoveryRule.isUsePing());
            systemDiscoveryRule.setUseNAT(deviceDiscoveryRule.isUseNAT());
            systemDiscoveryRule.setUseSnmp(deviceDiscoveryRule.isUseSnmp());


            Collection<SnmpSetting> snmpSettingList = new ArrayList<SnmpSetting>();
            DeviceSnmpDetail deviceSnmpDetail = deviceDiscoveryRule.getDeviceSnmpDetails();

            if (deviceDiscoveryRule.getDeviceSnmpVersion() == DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV1V2C) {
                SnmpV2CSetting snmpV2CSetting = new SnmpV2CSetting();
                snmpV2CSetting.setCommunityName(deviceSnmpDetail.getSnmpv1v2cCommunity());
                snmpSettingList.add(snmpV2CSetting);

            } else if (deviceDiscoveryRule.getDeviceSnmpVersion() == DeviceDiscoveryRule.DeviceSnmpVersionEnum.SNMPV3) {
                SnmpV3Setting snmpV3Setting = new SnmpV3Setting();
                snmpV3Setting.setAuthenticationPassword(deviceSnmpDetail.getAuthenticationPassword());
                DeviceSnmpDetail.SnmpUserAuthenticationTypeEnum authenticationTypeEnum = deviceSnmpDetail.getSnmpAuthType();
                // Authentication and privacy types default to NONE; SHA1, MD5, DES and the AES
                // types map one to one.
                SnmpV3Setting.SnmpUSMAuthenticationTypeEnum authTypeEnum = SnmpV3Setting.SnmpUSMAuthenticationTypeEnum.NONE;
                if(authenticationTypeEnum == DeviceSnmpDetail.SnmpUserAuthenticationTypeEnum.SHA1) {
                    authTypeEnum = SnmpV3Setting.SnmpUSMAuthenticationTypeEnum.SHA1;
                } else if(authenticationTypeEnum == DeviceSnmpDetail.SnmpUserAuthenticationTypeEnum.MD5) {
                    authTypeEnum = SnmpV3Setting.SnmpUSMAuthenticationTypeEnum.MD5;
                }
                snmpV3Setting.setAuthenticationType(authTypeEnum);
                snmpV3Setting.setPrivacyPassword(deviceSnmpDetail.getPrivacyPassword());

                DeviceSnmpDetail.SnmpPrivacyTypeEnum type = deviceSnmpDetail.getPrivacyType();
                SnmpV3Setting.SnmpUSMPrivacyTypeEnum privacyTypeEnum = SnmpV3Setting.SnmpUSMPrivacyTypeEnum.NONE;
                if(type == DeviceSnmpDetail.SnmpPrivacyTypeEnum.DES) {
                    privacyTypeEnum = SnmpV3Setting.SnmpUSMPrivacyTypeEnum.DES;
                } else if(type == DeviceSnmpDetail.SnmpPrivacyTypeEnum.AES128) {
                    privacyTypeEnum = SnmpV3Setting.SnmpUSMPrivacyTypeEnum.AES128;
                } else if(type == DeviceSnmpDetail.SnmpPrivacyTypeEnum.AES192) {
                    privacyTypeEnum = SnmpV3Setting.SnmpUSMPrivacyTypeEnum.AES192;
                } else if(type == DeviceSnmpDetail.SnmpPrivacyTypeEnum.AES256) {
                    privacyTypeEnum = SnmpV3Setting.SnmpUSMPrivacyTypeEnum.AES256;
                }
                snmpV3Setting.setPrivacyType(privacyTypeEnum);
                snmpV3Setting.setUserName(deviceSnmpDetail.getUserName());
                snmpSettingList.add(snmpV3Setting);
            }

            systemDiscoveryRule.setSnmpSettings(snmpSettingList);
            // Fingerprints from all targets go into one map keyed by host name; a later
            // fingerprint for the same host replaces an earlier one.
            Map<String, String> deviceFingerprintMap = new HashMap<String, String>();
            for (DeviceTarget deviceTarget : deviceDiscoveryRule.getDeviceTargets()) {
                if (deviceTarget.getDeviceFingerprints() != null) {
                    for (DeviceTargetFingerprint deviceTargetFingerprint : deviceTarget.getDeviceFingerprints()) {
                        deviceFingerprintMap.put(deviceTargetFingerprint.getHostName(), deviceTargetFingerprint.getFingerprint());
                    }
                }
            }
            systemDiscoveryRule.setDeviceFingerprintMap(deviceFingerprintMap);

            systemDiscoveryRule.setDiscoveryTriggerActionParams(deviceDiscoveryRule.getDiscoveryActionParams());

        }
        // The manage-discovered-systems flag is set to true on every rule this method builds.
        systemDiscoveryRule.setManageDiscoveredSystemsFlag(true);
        return systemDiscoveryRule;
    }

    @Override
    @Domain
    public  DeviceDiscoveryRule cloneDeviceDiscoveryRule(int id, DeviceDiscoveryRule deviceDiscoveryRule, ApiContext apiContext) throws Exception {
    	EntityManagerWrapper entityManager = new EntityManagerWrapper(manager);
        if (deviceDiscoveryRule == null) {
            throw new InvalidInputException(" Input should not be empty.");
        }
        DeviceDiscoveryRuleEntity deviceDiscoveryRuleEntity = getdeviceDiscoveryRuleById(id);
        if (deviceDiscoveryRuleEntity == null) {
            throw new ObjectNotFoundException(" No such rule found with ID: " + id);
        }

        validateDeviceDiscoveryRule(deviceDiscoveryRule);

        Collection<DeviceTarget> deviceTargets = deviceDiscoveryRule.getDeviceTargets();

        if (deviceTargets != null && !deviceTargets.isEmpty()) {
        	return null;
        }

        throw new ObjectNotFoundException(" No discovery device targets found!");
    }


	/**
	 * An IPv6 address is passed on in the compressed form produced by IPv6AddressUtil; any other
	 * value is copied unchanged.
	 */
	public static IpAddressDiscoveryTarget toIPDiscoveryTarget(DeviceTarget target) {
		IpAddressDiscoveryTarget ipTarget = new IpAddressDiscoveryTarget();
		if (IPv6AddressUtil.isValidIPv6(target.getIpAddress())) {
			ipTarget.setIpAddress(IPv6AddressUtil.compress(target.getIpAddress()));
		} else {
			ipTarget.setIpAddress(target.getIpAddress());
		}
		return ipTarget;
	}
	
    /**
     * Both ends are compressed only when both are IPv6; otherwise both are copied unchanged.
     */
    public static IpRangeDiscoveryTarget toIPRangeDiscoveryTarget(DeviceTarget target) {
    	
    	IpRangeDiscoveryTarget ipRangeTarget = new IpRangeDiscoveryTarget();
		String lowIP = target.getLowerIp();
		String upperIP = target.getUpperIp();
		if (IPv6AddressUtil.isValidIPv6(lowIP) && IPv6AddressUtil.isValidIPv6(upperIP)) {
			ipRangeTarget.setLowerIp(IPv6AddressUtil.compress(lowIP));
			ipRangeTarget.setUpperIp(IPv6AddressUtil.compress(upperIP));
		} else {
			ipRangeTarget.setLowerIp(lowIP);
			ipRangeTarget.setUpperIp(upperIP);
		}
		return ipRangeTarget;
    }
    
    /**
     * Only the base address may be compressed; the prefix is copied as given.
     */
    public static IpSubnetDiscoveryTarget toIPSubnetDiscoveryTarget(DeviceTarget target) {
    	IpSubnetDiscoveryTarget ipSubnetTarget = new IpSubnetDiscoveryTarget();
		if (IPv6AddressUtil.isValidIPv6(target.getBaseIp())) {
			ipSubnetTarget.setBaseIp(IPv6AddressUtil.compress(target.getBaseIp()));
		} else {
			ipSubnetTarget.setBaseIp(target.getBaseIp());
		}
		
    	ipSubnetTarget.setSubnetMask(target.getSubnetMask());
    	return ipSubnetTarget;
    }
    
    public static HostNameDiscoveryTarget toHostDiscoveryTarget(DeviceTarget target) {
    	HostNameDiscoveryTarget hostnameTarget = new HostNameDiscoveryTarget();
		hostnameTarget.setHostName(target.getHostName());      		
		return hostnameTarget;

    }
    
	/**
	 * Copies one credential's fields onto a discovery target and returns the same target. A null
	 * password is sent as an empty string; the other fields, null included, are copied as they
	 * are. A null target is returned untouched.
	 */
	public static DiscoveryTarget updateDeviceTargetSshCredential(DiscoveryTarget deviceTarget,
			DeviceSshCredential deviceSshCredential) {
		if (deviceTarget != null) {
			deviceTarget.setUserName(deviceSshCredential.getUsername());
			String decodedPassword = "";
			if (deviceSshCredential.getPassword() != null) {
				decodedPassword = deviceSshCredential.getPassword();
			}
			deviceTarget.setUserPwd(decodedPassword);
			deviceTarget.setCredentialType(deviceSshCredential.getCredentialType());
			deviceTarget.setPassPhrase(deviceSshCredential.getPassPhrase());
			deviceTarget.setPrivateKey(deviceSshCredential.getPrivateKey());
			deviceTarget.setUploadKeyPwd(deviceSshCredential.getUploadKeyPassword());
			deviceTarget.setUploadKeyUserName(deviceSshCredential.getUploadKeyUsername());
			deviceTarget.setSshPort(deviceSshCredential.getSshPort());
		}
		return deviceTarget;
	}

    
	private static void setPermissionLabelAndTag(DiscoveryTarget discoveryTarget, TargetBean targetBean) {
		discoveryTarget.setTagList(targetBean.getTagList());
	}

    /**
     * Runs outside any transaction. Checks that the job exists and, by its task name, that it is a
     * network element discovery, then fetches the results from the results bean. When there are no
     * results it throws an error whose message depends on the job state: scheduled, cancelled
     * before it started, or otherwise unavailable.
     */
    @TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
    @Override
	public PagingResult<SystemDiscoveryResult> getDiscoveryJobResults(PagingContext ctx, int jobId) throws Exception {

        JobManager jobmanager = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB.remote");
		JobInfoTO job = jobmanager.getJobInstance(jobId);
		if (job == null) {
			throw new ObjectNotFoundException("Invalid Job Id : " + jobId);
		} else {
			// A job whose task name does not contain "Discover Network Elements" is rejected as
			// another kind of job.
			if (!job.getTaskName().contains("Discover Network Elements")) {
				throw new InvalidInputException(
						"Job Id " + jobId + " is not belongs to Discover Network Elements Job.");
			}
		}

    // Delegate to the results bean
    DiscoveryJobResultManager discoveryJobResultManager = (DiscoveryJobResultManager) JxServiceLocator.lookup("DiscoveryJobResultManagerEJB");
    PagingResult<SystemDiscoveryResult> discoveryResultList = discoveryJobResultManager.getJobResults(ctx, jobId);

	if (discoveryResultList.isEmpty() || discoveryResultList.size() == 0) {
        // No results yet, so explain why using the job state
        if (job.getJobState() == JobState.SCHEDULED) {
            throw new NBIException(ResponseCode.PRECONDITION_FAILED, "Job " + jobId + " is in Scheduled state, Detailed job information will present once job gets started.");
        } else if (job.getJobState() == JobState.DONE && job.getJobStatus() == JobStatus.CANCELLED) {
            throw new NBIException(ResponseCode.PRECONDITION_FAILED, "Job " + jobId + " is Cancelled, before it started.");
        } else {
            //Default
            throw new JMPException("Detailed job information not available.");
        }
    }

    return discoveryResultList;

    }
    
    /**
     * Starts a job for one rule. If a profile with the rule's id exists, the input is replaced by
     * the stored profile with real secrets; otherwise the input is validated and run as given,
     * without being saved. Unlike executeDeviceDiscoveryRules, it adds no context-information
     * parameter.
     */
    public JobInfoTO executeDeviceDiscoveryRule(DeviceDiscoveryRule deviceDiscoveryRule,ScheduleContext scheduleContext) throws Exception {
    	if (deviceDiscoveryRule == null) {
            throw new InvalidInputException("Rule should not be empty.");
        }
		DeviceDiscoveryRuleEntity deviceDiscoveryRuleEntity = getdeviceDiscoveryRuleById(deviceDiscoveryRule.getId());
    	if(deviceDiscoveryRuleEntity != null) {
    		deviceDiscoveryRule = populateDiscoveryTargetRules(deviceDiscoveryRuleEntity,true);
		} else {
			validateDeviceDiscoveryRule(deviceDiscoveryRule);
		}
        List<DeviceDiscoveryRule> deviceDiscoveryRules = new ArrayList<DeviceDiscoveryRule>();
        deviceDiscoveryRules.add(deviceDiscoveryRule);
        SystemDiscoveryRule systemDiscoveryRule = populateSystemDiscoveryRule(deviceDiscoveryRules);
        if (scheduleContext == null)
        	scheduleContext = new ScheduleContext();
        SystemDiscoveryManager discoveryMgr = (SystemDiscoveryManager) JxServiceLocator.lookup("SystemDiscoveryManagerEJB.local");
        return discoveryMgr.executeSystemDiscoveryRule(systemDiscoveryRule, scheduleContext);
    }
    
    /**
     * Starts one job for a batch of stored rules. Every id must exist, and each rule is reloaded
     * with real secrets; non-empty trigger parameters from the input replace the stored ones. A
     * context-information parameter carrying the schedule context object is appended before the
     * discovery manager is called.
     */
    @SuppressWarnings("unchecked")
    public JobInfoTO executeDeviceDiscoveryRules(List<DeviceDiscoveryRule> deviceTargetRules, ScheduleContext scheduleContext) throws Exception {
    	if (deviceTargetRules != null && !deviceTargetRules.isEmpty()) {
            List<DeviceDiscoveryRule> discoveryRules = new ArrayList<DeviceDiscoveryRule>();
            DeviceDiscoveryRule discoveryRule = null;
            for (DeviceDiscoveryRule deviceDiscoveryRule : deviceTargetRules) {
                DeviceDiscoveryRuleEntity deviceDiscoveryRuleEntity = getdeviceDiscoveryRuleById(deviceDiscoveryRule.getId());
                if (deviceDiscoveryRuleEntity == null) {
                    throw new ObjectNotFoundException("No such rule found with ID: " + deviceDiscoveryRule.getId());
                }

                discoveryRule = populateDiscoveryTargetRules(deviceDiscoveryRuleEntity,true);
                if(deviceDiscoveryRule != null && deviceDiscoveryRule.getDiscoveryActionParams() != null && deviceDiscoveryRule.getDiscoveryActionParams().size() > 0) {
            	    discoveryRule.setDiscoveryActionParams(deviceDiscoveryRule.getDiscoveryActionParams());
                }
                discoveryRules.add(discoveryRule);
            }

            SystemDiscoveryRule systemDiscoveryRule = populateSystemDiscoveryRule(discoveryRules);
            if (scheduleContext == null)
            	scheduleContext = new ScheduleContext();
            Collection<DiscoveryTriggerActionParam> discoveryTriggerActionParamsList = systemDiscoveryRule.getDiscoveryTriggerActionParams();
            if(discoveryTriggerActionParamsList == null) {
            	discoveryTriggerActionParamsList = new ArrayList<DiscoveryTriggerActionParam>();
            	systemDiscoveryRule.setDiscoveryTriggerActionParams(discoveryTriggerActionParamsList);
            }
	        DiscoveryTriggerActionParam actionParam = new DiscoveryTriggerActionParam();
	        actionParam.setParameter("context-information");
	        actionParam.setParameterObject(scheduleContext);
	        discoveryTriggerActionParamsList.add(actionParam);
            SystemDiscoveryManager discoveryMgr = (SystemDiscoveryManager) JxServiceLocator.lookup("SystemDiscoveryManagerEJB.local");
            return discoveryMgr.executeSystemDiscoveryRule(systemDiscoveryRule, scheduleContext);
        }

        throw new InvalidInputException("Rules should not be empty.");
	}


    /**
     * Clears the address fields that belong to the given type and returns the same entity. Mixed
     * and CSV types clear all six fields, and a null type clears nothing.
     */
    private DeviceTargetEntity restDeviceTargetEntity(DeviceDiscoveryRule.DiscoveryTypeEnum discoveryTypeEnum, DeviceTargetEntity deviceTargetEntity){
        if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_ADDRESS) {
            deviceTargetEntity.setIpAddress(null);
        } else if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.HOSTNAME) {
            deviceTargetEntity.setHostName(null);
        } else if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_RANGE) {
            deviceTargetEntity.setLowerIp(null);
            deviceTargetEntity.setUpperIp(null);
        } else if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_SUBNET) {
            deviceTargetEntity.setBaseIp(null);
            deviceTargetEntity.setSubnetMask(null);
        } else if (discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IP_HOSTNAME || discoveryTypeEnum == DeviceDiscoveryRule.DiscoveryTypeEnum.IMPORT_BY_CSV) {
            deviceTargetEntity.setIpAddress(null);
            deviceTargetEntity.setHostName(null);
            deviceTargetEntity.setLowerIp(null);
            deviceTargetEntity.setUpperIp(null);
            deviceTargetEntity.setBaseIp(null);
            deviceTargetEntity.setSubnetMask(null);
        }
        return  deviceTargetEntity;
    }

    /**
     * Finds one profile by keyword, with real secrets. No match, several matches or any other
     * error return null.
     */
    public DeviceDiscoveryRule findProfileInstance(String profileName)
    {
        DeviceDiscoveryRuleEntity instanceEntity = null;
        DeviceDiscoveryRule instanceMO = null;
        final Query query = em.createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDiscoveryTargetRules_keyword");
        query.setParameter("keyword", profileName);

        try {
            instanceEntity = (DeviceDiscoveryRuleEntity) query.getSingleResult();
            instanceMO = populateDiscoveryTargetRules(instanceEntity,true);
        } catch(Exception e)
        {
        }
        return instanceMO;
    }

    /**
     * True when the keyword query finds no profile. A query error also returns true, after
     * logging.
     */
    public boolean isProfileNameUnique(String profileName, ApiContext apiContext){
        try {
        EntityManagerWrapper entityManager = new EntityManagerWrapper(manager);
        Map paramMap = new HashMap();

        paramMap.put("keyword", profileName);

        List<DeviceDiscoveryRuleEntity> list = null;
        list = entityManager.executeNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDiscoveryTargetRules_keyword", paramMap, apiContext);
        if (list == null || list.isEmpty()) {
            return true;
        } else {
               return false;
        }
        } catch (Exception e) {
            logger.error("Error while get the profile name", e);
            return true;

    }
    }

    /**
     * Builds a summary rule object without targets, credentials, SNMP details, job id or domain;
     * getAllDeviceDiscoveryRules uses it.
     */
    private DeviceDiscoveryRule toDiscoveryRuleMO(DeviceDiscoveryRuleEntity deviceTargetRuleEntity) {
        DeviceDiscoveryRule deviceTargetRule = new DeviceDiscoveryRule();

        deviceTargetRule.setId(deviceTargetRuleEntity.getId());
        deviceTargetRule.setDiscoveryProfileName(deviceTargetRuleEntity.getDiscoveryProfileName());
        deviceTargetRule.setTargetDetails(deviceTargetRuleEntity.getTargetDetail());
        deviceTargetRule.setUsePing(deviceTargetRuleEntity.isUsePing());
        deviceTargetRule.setUseNAT(deviceTargetRuleEntity.isUseNAT());
        deviceTargetRule.setUseSnmp(deviceTargetRuleEntity.isUseSnmp());
        deviceTargetRule.setDeviceSnmpVersion(deviceTargetRuleEntity.getSnmpType());
        deviceTargetRule.setDiscoveryType(deviceTargetRuleEntity.getTargetType());
        deviceTargetRule.setProfileOwner(deviceTargetRuleEntity.getProfileOwner());

        if (deviceTargetRuleEntity.getProfileOwner() != null) {
            deviceTargetRule.setSharable(false);
        } else {
            deviceTargetRule.setSharable(true);
        }
        return deviceTargetRule;
    }

    /**
     * Looks up profiles by a list of ids and returns summaries. An error is logged, and whatever
     * was converted before it is returned.
     */
    public List<DeviceDiscoveryRule> getAllDeviceDiscoveryRules(List<Integer> Ids,ApiContext context) {
        List<DeviceDiscoveryRule> deviceDiscoveryRuleList = new ArrayList<DeviceDiscoveryRule>();
        try {
        EntityManagerWrapper entityManager = new EntityManagerWrapper(manager);
        Map paramMap = new HashMap<Object, Object>();

        paramMap.put("idList", Ids);
            List<DeviceDiscoveryRuleEntity> list = entityManager.executeNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDeviceDiscoveryProfileRulesByIdList",
                paramMap, context);
            if (list != null && !list.isEmpty()) {
                for (DeviceDiscoveryRuleEntity deviceTargetRuleEntity : list) {
                    deviceDiscoveryRuleList.add(toDiscoveryRuleMO(deviceTargetRuleEntity));
                }
            }
        } catch (Exception e) {
            logger.error("Error while fetching Device Discovery Rules by Profile Id " + e.getMessage(), e);
        }
        return deviceDiscoveryRuleList;
    }


    @Override
    @Cursor(entityClass = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity", queryName = "net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDiscoveryTargetRules")
    public PagingResult<ManagedObjectInfo> getManagedObjectInfos(String moType, PagingContext ctx) {
        PagingResult<ManagedObjectInfo> infoList = new PagingResult<ManagedObjectInfo>();
        if (moType.indexOf("DeviceDiscoveryRule") >= 0) {
            EntityManagerWrapper qm = new EntityManagerWrapper(manager);
            List<DeviceDiscoveryRuleEntity> resultList = qm.executeNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceDiscoveryRuleEntity.getAllDiscoveryTargetRules", ctx);
            if (resultList != null && !resultList.isEmpty()) {
                for (DeviceDiscoveryRuleEntity discoveryProfile : resultList) {
                    ManagedObjectInfo moInfo = new ManagedObjectInfo();
                    moInfo.setObjectName(discoveryProfile.getDiscoveryProfileName());
                    moInfo.setRowId(discoveryProfile.getId());
                    moInfo.setObjectType(moType);
                    moInfo.setDomainId(discoveryProfile.getDomainId());
                    moInfo.setEntityCategory(DeviceDiscoveryRuleEntity.class.getCanonicalName());
                    String targetDesc = "None";
                    if(discoveryProfile.getTargetDetail() != null && !discoveryProfile.getTargetDetail().isEmpty()){
                        targetDesc = discoveryProfile.getTargetDetail();
                    }
                    moInfo.setDescription("Target Type: " + discoveryProfile.getTargetType() +", Target Details: "+targetDesc);
                    moInfo.setDomainId(discoveryProfile.getDomainId());
                    infoList.add(moInfo);
                }
            }
        }
        return infoList;
    }

    /**
     * Ignores moType. An id of 0 or less returns false without a lookup, and a lookup error is
     * logged and returns false.
     */
    @Override
    public Boolean isObjectExistbyIDandMOType(String moType, int id) {
      Boolean isObjectExist = false;
      if(id>0) {
         try {
          if(manager.find(DeviceDiscoveryRuleEntity.class, id) != null) {
                 isObjectExist = true;
           }
         } catch (Exception e) {
             logger.error(e.getMessage());
         }
      }
      return isObjectExist;
    }


    /**
     * This bean never reports a managed-object type as disabled.
     */
    @Override
    public Boolean isMoTypeDisabled(String moType) {
        return false;
    }

    /**
     * Gives the same info as the paged variant, but for the given row ids through a direct query.
     */
    @Override
    public List<ManagedObjectInfo> getManagedObjectInfos(String moType, List<Integer> rowIds) {
        List<ManagedObjectInfo> infoList = new ArrayList<ManagedObjectInfo>();
        if (moType.indexOf("DeviceDiscoveryRule") >= 0) {
                 final List<DeviceDiscoveryRuleEntity> resultList = em.createQuery("select p from DeviceDiscoveryRuleEntity p where p.id in (:idList)")
                    .setParameter("idList", rowIds).getResultList();
                if (resultList != null && !resultList.isEmpty()) {
                    for (DeviceDiscoveryRuleEntity profileEntity : resultList) {
                        ManagedObjectInfo moInfo = new ManagedObjectInfo();
                        moInfo.setObjectName(profileEntity.getDiscoveryProfileName());
                        moInfo.setRowId(profileEntity.getId());
                        moInfo.setObjectType(moType);
                        moInfo.setEntityCategory(DeviceDiscoveryRuleEntity.class.getCanonicalName());
                        String targetDesc = "None";
                        if(profileEntity.getTargetDetail() != null && !profileEntity.getTargetDetail().isEmpty()){
                            targetDesc = profileEntity.getTargetDetail();
                        }
                        moInfo.setDescription("Target Type: " + profileEntity.getTargetType() +", Target Details: "+targetDesc);
                        moInfo.setDomainId(profileEntity.getDomainId());
                        infoList.add(moInfo);
                    }
                }
            }
        return infoList;
    }
    
    /**
     * Returns whether the key text parses as an SSH private key file; the bytes are taken in the
     * platform default charset. Any parse error is logged and gives false.
     */
    public boolean validateSshPrivateKey(String key){
        try {
            SshPrivateKeyFileFactory.parse(key.getBytes());
        } catch (Exception e) {
            logger.error("Error while validate the ssh private Key"+e.getMessage());
            return false;
        }
        return true;
    }
    
    // Re-sets each SNMP community string through the entity setter and merges the entity
    public void migration16dot1R1forEncryptSnmpDetail() {
        List<DeviceSnmpDetailEntity> snmpDetail = null;
        try {
            // Loads every stored SNMP detail through a named query; a NoResultException leaves the
            // list null and nothing is merged.
            final Query query = manager
                    .createNamedQuery("net.jalnero.jmp.cems.inventoryManagerImpl.jpa.systemDiscovery.DeviceSnmpDetailEntity.getAllSnmpDetail");
            snmpDetail = query.getResultList();
        } catch (NoResultException ex) {
            logger.info("No existing snmp detail");
        }
        // Each entity is handled in its own try, so one failure is logged and the rest still run.
        if (snmpDetail != null) {
            final Iterator<DeviceSnmpDetailEntity>  iter = snmpDetail.iterator();
            while(iter.hasNext()) {
                try {
                    DeviceSnmpDetailEntity deviceSnmpDetail = iter.next();
                    deviceSnmpDetail.setSnmpv1v2cCommunity(deviceSnmpDetail.getSnmpv1v2cCommunity());
                    
                    manager.merge(deviceSnmpDetail);
                } catch (Exception e) {
                    logger.error("Expection occured while performing migration 16.1R1 for Device Snmp Detail. Due to: ", e);
                }
            }
        }
    }

    /**
     * Returns the stored job id, which is 0 for a profile without a job, or -1 when no profile has
     * that id or the lookup fails.
     */
    @Override
    public int getJobIdByDiscoveryProfileId(int profileId) {
        int jobId = -1;
        try {
            DeviceDiscoveryRuleEntity profileEntity = manager.find(DeviceDiscoveryRuleEntity.class, profileId);
            if(profileEntity != null){
                jobId = profileEntity.getJobId();
            }
        }catch(Exception e) {
            logger.error("Exception while getting the job id "+e.getMessage());
        }
        return jobId;
    }

    /**
     * Copies the job id from each input rule onto the stored profile with the same id; unknown ids
     * are skipped without error.
     */
    @Override
    public void updateDiscoveryProfileJobId(List<DeviceDiscoveryRule> deviceTargetRules,ScheduleContext scheduleContext) {
        if(deviceTargetRules != null && deviceTargetRules.size() > 0){
            DeviceDiscoveryRuleEntity profileEntity = null;
        	EntityManagerWrapper entityManager = new EntityManagerWrapper(manager);
            for(DeviceDiscoveryRule profileRule : deviceTargetRules){
                profileEntity = manager.find(DeviceDiscoveryRuleEntity.class, profileRule.getId());
                if(profileEntity != null){
                    profileEntity.setJobId(profileRule.getJobId());
                    entityManager.merge(profileEntity,scheduleContext);
                }
            }
        }
    }

    /**
     * Deletes every profile owned by the given user; shared profiles have no owner and are left
     * alone. Returns true even when nothing matched, and false, after logging, when the query or a
     * remove fails.
     */
    @Override
    public boolean deleteDiscoveryProfilesByUsername(String profileOwner) {
        List<DeviceDiscoveryRuleEntity> profileEntities = null;
        try {
            profileEntities = em.createQuery("select d from DeviceDiscoveryRuleEntity d where d.profileOwner = :profileOwner")
                    .setParameter("profileOwner", profileOwner).getResultList();
            if(profileEntities != null) {
                for (DeviceDiscoveryRuleEntity profile : profileEntities) {
                    em.remove(profile);
                }
            }
            return true;
        } catch(Exception e) {
            logger.error("Exception while deleting Discovery Profiles by user name" + profileOwner + e.getMessage());
            return false;
        }
    }


// Checks whether the user may modify a profile whose job has not finished yet
@Override
public boolean doesUserCanModifyProfile(String userName, int jobId){
	AuthManager authMgr = (AuthManager) JxServiceLocator.lookup("cmp.sm.AuthManagerEJB");
	JobManager jobManager = (JobManager) JxServiceLocator.lookup("cmp.JobManagerEJB");
	// A job with no known state, or in state DONE, lets anyone modify the profile. For an
	// unfinished job the user needs CancelAnyJob, or must own the job and hold CancelJob. A
	// RUNNING job started by another user, with the caller lacking CancelAnyJob, gives false.
	String jobState = jobManager.getJobStateById(jobId);
	if(jobState != null && !jobState.equals("DONE")){
		if(authMgr.doesUserHaveCapability(userName, "CancelAnyJob", true)){
			return true;
		}else{
			String jobOwner = jobManager.getJobOwnerName(jobId);
			if(jobOwner != null && jobOwner.equals(userName) && authMgr.doesUserHaveCapability(userName, "CancelJob", true)){
				return true;
			}else{
				return false;
			}
		}
	}else{
		return true;
	}

}
}
