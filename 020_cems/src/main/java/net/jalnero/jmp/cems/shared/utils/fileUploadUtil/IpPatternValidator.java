/*
 * Loosely checks whether a string has the shape of an IP address.
 */
package net.jalnero.jmp.cems.shared.utils.fileUploadUtil;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.cmp.resourceDistributionManager.RdmUtils;

public class IpPatternValidator implements Serializable
{


    private Pattern pattern;
    private Matcher matcher;
  
    String _nums = "[0-9]+";

    public boolean validate(final String ip )
    {
        

        
        if (!Pattern.matches("^(?:" + _nums + "[.]){3}" + _nums + "$", ip)) // ipv4
        {
            if (Pattern.matches("^(?:[0-9A-Fa-f]+:){7}" + "[0-9A-Fa-f]+$",ip) && !RdmUtils.getConfiguredIpType().equals(RdmUtils.IPCONFIGURED_IPv4))
                return true;
            else
                return false;
        }

        return true;
    }
}
