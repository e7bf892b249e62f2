/*
 * Turns a host string from a discovery CSV into a TargetBean by trying a single address, then a
 * dash range, then a slash subnet, and falling back to a hostname. The helpers share the
 * validators and the server's IP type, both set once at class load. isRange and isMask pass the
 * two parts back through the caller's list. Strings shaped like addresses that fail validation
 * throw JMPException instead of becoming hostnames.
 */
package net.jalnero.jmp.cems.shared.utils.fileUploadUtil;

import java.util.ArrayList;
import java.util.List;

import net.jalnero.jmp.cems.inventoryManager.discovery.datamodel.TargetBean;
import net.jalnero.jmp.cmp.resourceDistributionManager.RdmUtils;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.utils.ValidationUtil;

import org.apache.log4j.Logger;

/**
 * Util class for parsing CSV file to create TargetBean.
 */
public class DeviceDiscoveryCSVRecordUtils
{
    static Logger logger = Logger.getLogger(DeviceDiscoveryCSVRecordUtils.class);

    static IPAddressValidator ipAddressValidator = new IPAddressValidator();

    static IpPatternValidator ipValPatternLike = new IpPatternValidator();

    /**
     * Resolved once when the class loads; every later isConfigured check uses this value.
     */
    static String  hostIP = ServerInfo.getHostIP();
    static String ipType = RdmUtils.getConfiguredIpType(hostIP);


    public static TargetBean getTarget(String host) throws Exception
    {

        TargetBean target;
        List<String> ipList = new ArrayList<String>();
        if (isIP(host))
            target = TargetBean.createIp(host);
        else if (isRange(host, ipList))
            target = TargetBean.createIpRange(ipList.get(0), ipList.get(1));
        else if (isMask(host, ipList))
            target = TargetBean.createIpSubnet(ipList.get(0), ipList.get(1));
        else
            target = TargetBean.createHostname(host);

        return target;

    }

    private static boolean isIP(String val) throws Exception
    {
        boolean valid = false;


        // A well-formed address of a family the server is not configured for returns false rather
        // than throwing, so the later tests may treat it as a hostname.
        if (IPv6AddressUtil.isValidIPv4(val) || IPv6AddressUtil.isValidIPv6(val))
        {
            if (isConfigured(val) && (ValidationUtil.isValidIPv4Address(val) || ValidationUtil.isValidIPv6Address(val)))
                valid = true;

        }

        else if (ipValPatternLike.validate(val))
        {
            logger.warn(RdmUtils.getInvalidIPErrorMessage(val, false));
            throw new JMPException("Invalid ip : " + val);
        }

        return valid;
    }

    private static boolean isConfigured(String val) throws JMPException
    {
        // A dual configuration accepts either family; an IPv4 or IPv6 configuration accepts only
        // its own.
        if ((ipType.equalsIgnoreCase(RdmUtils.IPCONFIGURED_IPv4) || ipType.equalsIgnoreCase(RdmUtils.IPCONFIGURED_DUAL)) && IPv6AddressUtil.isValidIPv4(val))
                return true;
        
        if ((ipType.equalsIgnoreCase(RdmUtils.IPCONFIGURED_IPv6) || ipType.equalsIgnoreCase(RdmUtils.IPCONFIGURED_DUAL)) && IPv6AddressUtil.isValidIPv6(val))
                return true;
        
        return false;
    }
    
    private static boolean isRange(String val, List<String> ipList) throws Exception
    {
        boolean valid = false;

        String[] ips = val.split("-");
        if (ips.length == 2)
        {
            boolean valid1 = ipAddressValidator.validate(ips[0].trim());
            boolean valid2 = ipAddressValidator.validate(ips[1].trim());

            ipList.add(ips[0].trim());
            ipList.add(ips[1].trim());

            valid = valid1 && valid2;
            if(!valid && (ipValPatternLike.validate(ips[0].trim()) || ipValPatternLike.validate(ips[1].trim())))
            {
                throw new JMPException("Invalid range: "+ val);
            }
        }

        return valid;
    }

    private static boolean isMask(String val, List<String> ipList) throws Exception
    {
        boolean valid = false;
        String[] ips = val.split("/");
        if (ips.length == 2)
        {
            boolean valid1 = ipAddressValidator.validate(ips[0].trim());
            try
            {
                int mask = Integer.parseInt(ips[1].trim());

                if (mask <= 255 && mask >= 0)
                {
                    valid = valid1;
                    ipList.add(ips[0].trim());
                    ipList.add(ips[1].trim());
                }
                else
                    valid = false;
            }
            catch (NumberFormatException ex)
            {
                valid = false;
            }

            if(ipValPatternLike.validate(ips[0].trim()) && !valid)
            {
                throw new JMPException("Invalid subnet/mask: "+ val);
            }
        }
        return valid;
    }

   

    /**
     * Returns true at the first equal entry; an empty list gives false.
     */
    private static boolean isTargetExists(TargetBean target, List<TargetBean> targetList)
    {
        boolean exits = false;
        for (TargetBean atarget : targetList)
        {
            if (target.equals(atarget))
            {
                exits = true;
                break;
            }

        }
        return exits;
    }

}
