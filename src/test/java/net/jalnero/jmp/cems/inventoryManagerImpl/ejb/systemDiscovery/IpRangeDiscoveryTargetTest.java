/*
 * Feeds IpRangeDiscoveryTarget objects to the static addIpRangeTargetToIpAddressSetv6 and checks
 * the addresses the set lists, in order, as well as the IllegalArgumentException for a range whose
 * two ends are of different IP versions.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.systemDiscovery;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalnero.jmp.cems.systemDiscovery.IpRangeDiscoveryTarget;
import net.jalnero.jmp.utils.IpAddressSetv6;

import org.junit.Test;

/**
 * An IP-range discovery target is expanded into every address of the range, both ends included.
 */
public class IpRangeDiscoveryTargetTest {

    @Test
    public void rangeTargetExpandsIntoEachAddress() {
        IpRangeDiscoveryTarget target = new IpRangeDiscoveryTarget();
        target.setLowerIp("10.0.0.254");
        // The range crosses an octet boundary: from .254 the last octet runs to 255, wraps to 0
        // and carries into the third octet, which gives five addresses with both ends included.
        target.setUpperIp("10.0.1.2");
        IpAddressSetv6 set = new IpAddressSetv6();

        SystemDiscoveryManagerBean.addIpRangeTargetToIpAddressSetv6(target, set);

        // Copied into a list, so the comparison checks order as well as content.
        List<String> ips = new ArrayList<String>(set.getIpList());
        assertEquals(Arrays.asList("10.0.0.254", "10.0.0.255", "10.0.1.0", "10.0.1.1", "10.0.1.2"), ips);
    }

    @Test(expected = IllegalArgumentException.class)
    public void rangeOfMixedVersionsIsRejected() {
        IpRangeDiscoveryTarget target = new IpRangeDiscoveryTarget();
        target.setLowerIp("10.0.0.1");
        target.setUpperIp("2001:db8::1");
        SystemDiscoveryManagerBean.addIpRangeTargetToIpAddressSetv6(target, new IpAddressSetv6());
    }
}
