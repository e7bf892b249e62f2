package net.jalnero.jmp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

public class IpRangeTest {

    @Test
    public void rangeAcross128IsSeenOverlappingARangeInsideIt() {
        IpRange across = new IpRange("127.255.255.0", "128.0.0.255", IpRange.IP);
        IpRange inside = new IpRange("127.255.255.10", "127.255.255.20", IpRange.IP);
        assertTrue(IpRange.isOverLapping(across, inside));
    }

    @Test
    public void sizeOfASlash64BlockIsTwoToThe64() {
        // A /64 leaves 128 - 64 = 64 host bits, so 2^64 addresses.
        assertEquals(BigInteger.ONE.shiftLeft(64), new IpRangev6("2001:db8::", "64", IpRangev6.NETMASK).size());
    }
}
