package net.jalnero.jmp.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IpRangeTest {

    @Test
    public void rangeAcross128IsSeenOverlappingARangeInsideIt() {
        // The range crosses from 127 to 128 in the first octet, where the address's top bit
        // changes.
        IpRange across = new IpRange("127.255.255.0", "128.0.0.255", IpRange.IP);
        IpRange inside = new IpRange("127.255.255.10", "127.255.255.20", IpRange.IP);
        assertTrue(IpRange.isOverLapping(across, inside));
    }
}
