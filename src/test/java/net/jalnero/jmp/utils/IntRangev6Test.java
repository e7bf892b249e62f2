package net.jalnero.jmp.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

public class IntRangev6Test {

    @Test
    public void sizeOfASlash64BlockIsTwoToThe64() {
        assertEquals(BigInteger.ONE.shiftLeft(64), new IpRangev6("2001:db8::", "64", IpRangev6.NETMASK).size());
    }
}
