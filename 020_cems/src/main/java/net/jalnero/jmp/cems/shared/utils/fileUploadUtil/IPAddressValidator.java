package net.jalnero.jmp.cems.shared.utils.fileUploadUtil;

import java.io.Serializable;

import net.jalnero.jmp.cmp.resourceDistributionManager.RdmUtils;
import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;

/**
 * Strict check of one address of a CSV record: a valid IPv4 address, or a valid IPv6 address
 * unless the server is configured for IPv4 only. IpPatternValidator only checks the shape.
 */
public class IPAddressValidator implements Serializable
{
    private static final long serialVersionUID = 1L;

    public boolean validate(final String ip)
    {
        if (ip == null)
            return false;
        // IPv4 passes whatever IP type the server is configured for.
        if (IPv6AddressUtil.isValidIPv4(ip))
            return true;
        // IPv6 fails only when the configured type is IPv4; any other configured type accepts it.
        return IPv6AddressUtil.isValidIPv6(ip) && !RdmUtils.IPCONFIGURED_IPv4.equals(RdmUtils.getConfiguredIpType());
    }
}
