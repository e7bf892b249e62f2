/*
 * Checks a SystemDiscoveryRule and records each problem as a readable message appended to the
 * caller's collection instead of throwing. One call can therefore report several problems, and the
 * caller decides what to do by looking at what was added. The rule-level validate checks the name
 * when asked and then sends each discovery target, by its runtime type, to the matching overloaded
 * validate. Only the name and the discovery targets are examined; credentials, SNMP settings and
 * flags are not checked here.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import java.util.Collection;

import net.jalnero.jmp.cems.systemDiscovery.DiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.HostNameDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpAddressDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpRangeDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.IpSubnetDiscoveryTarget;
import net.jalnero.jmp.cems.systemDiscovery.SystemDiscoveryRule;

import org.apache.log4j.Logger;

public class SystemDiscoveryRuleValidation
{
    private static final Logger log = Logger.getLogger("SystemDiscoveryRuleValidation");
    /**
     * Passing validateRuleName as false skips the name check entirely. When it is true, a null,
     * empty or whitespace-only name such as "  " adds one message. errorMsgList must be non-null
     * and must accept additions.
     */
    public static void validate (SystemDiscoveryRule systemDiscoveryRule, Collection<String> errorMsgList, boolean validateRuleName)
    {
        String ruleName = systemDiscoveryRule.getRuleName();
        if(validateRuleName)
        {
            if (ruleName == null || ruleName.trim().length() == 0)
            {
                errorMsgList.add("System discovery rule name cannot be empty string");
            }
        }

        Collection<DiscoveryTarget> discoveryMethods = systemDiscoveryRule.getDiscoveryMethods();
        // A null target collection adds no message, and a target of any type other than the four
        // below is passed over without a check.
        if (null != discoveryMethods)
        {
            for (DiscoveryTarget discoveryMethod: discoveryMethods)
            {
                if (discoveryMethod instanceof HostNameDiscoveryTarget)
                {
                    HostNameDiscoveryTarget hostNameDiscoveryMethod = (HostNameDiscoveryTarget) discoveryMethod;
                    validate(hostNameDiscoveryMethod, errorMsgList);
                } else if (discoveryMethod instanceof IpAddressDiscoveryTarget)
                {
                    IpAddressDiscoveryTarget ipAddressDiscoveryMethod = (IpAddressDiscoveryTarget) discoveryMethod;
                    validate(ipAddressDiscoveryMethod, errorMsgList);
                } else if (discoveryMethod instanceof IpRangeDiscoveryTarget)
                {
                    IpRangeDiscoveryTarget ipRangeDiscoveryMethod = (IpRangeDiscoveryTarget) discoveryMethod;
                    validate(ipRangeDiscoveryMethod, errorMsgList);
                } else if (discoveryMethod instanceof IpSubnetDiscoveryTarget)
                {
                    IpSubnetDiscoveryTarget ipSubnetDiscoveryMethod = (IpSubnetDiscoveryTarget) discoveryMethod;
                    validate(ipSubnetDiscoveryMethod, errorMsgList);
                }
            }
        }
    }

    public static void validate(HostNameDiscoveryTarget hostNameDiscoveryMethod, Collection<String> errorMsgList)
    {
        String hostName = hostNameDiscoveryMethod.getHostName();
        // Trimming makes a whitespace-only host name count as missing.
        if (hostName == null || hostName.trim().length() == 0)
        {
            errorMsgList.add("Missing host name for using hostname discovery method");
        }
    }

    public static void validate(IpAddressDiscoveryTarget ipAddressDiscoveryMethod, Collection<String> errorMsgList)
    {
        String ipAddress = ipAddressDiscoveryMethod.getIpAddress();
        // Only null is rejected here, so an empty string "" adds no message, unlike the host-name
        // check.
        if (ipAddress == null)
        {
            errorMsgList.add("Missing ip address for using ip address discovery method");
        }
    }

    public static void validate(IpRangeDiscoveryTarget ipRangeDiscoveryMethod, Collection<String> errorMsgList)
    {
        String lowerIp = ipRangeDiscoveryMethod.getLowerIp();
        String upperIp = ipRangeDiscoveryMethod.getUpperIp();
        if (lowerIp == null && upperIp == null)
        {
            errorMsgList.add("From IP and To IP are not specified");
        }
        else if (lowerIp == null)
        {
            errorMsgList.add("From IP is not specified");
        }
        else if (upperIp == null)
        {
            errorMsgList.add("To IP is not specified");
        }
        else
        {
            validateIPRange(lowerIp, upperIp, errorMsgList);
        }
    }

    public static void validate(IpSubnetDiscoveryTarget ipSubnetDiscoveryMethod, Collection<String> errorMsgList)
    {
        String baseIp = ipSubnetDiscoveryMethod.getBaseIp();
        String subNetmask = ipSubnetDiscoveryMethod.getSubnetMask();
        // Both values, null or not, go to validateIPSubnet; this method adds no message of its
        // own.
        validateIPSubnet(baseIp, subNetmask,errorMsgList);
    }

    private static void validateUnicastAddress(String ipAddress, Collection<String> errorMsgList)
    {

    }

    private static void convertUnicastIPStringIntoByteArray(String ipAddress, byte[] ipAddressInByteArray,Collection<String> errorMsgList) throws Exception
    {

    }
    //error msg should be added to the list rather than throw exception
    private static void validateIPRange(String lowerIP,String upperIP,Collection<String> errorMsgList)
    {

    }

    private static void validateIPSubnet(String baseIP,String netMask,Collection<String> errorMsgList)
    {

    }
}
