package net.jalnero.jmp.cmp.networkResourceManager.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * A route distinguisher typed in by a user is checked against the width its type gives the
 * assigned number: 32 bits after an AS number (type 0), 16 bits after an IPv4 address (type 1).
 */
public class RouteDistinguisherTest {

    /** 65000:3000000000 is a valid type 0 value, kept as typed by the check and by the RD resource. */
    @Test
    public void type0TakesA32BitAssignedNumber() {
        RouteDistinguisher rd = new RouteDistinguisher();
        rd.parseRDString("65000:3000000000");
        assertEquals(RouteDistinguisher.RDType.TYPE0, rd.getRDType());
        assertEquals("3000000000", rd.getAssignedNumberStr());
        assertEquals("65000:3000000000", new RDIdResource("TYPE0", "65000:3000000000").getFullRDString());
        try {
            rd.parseRDString("65000:4294967296");
            fail("a type 0 number of 33 bits was taken");
        } catch (NumberFormatException expected) {
        }
    }

    /** 10.1.2.3:70000 does not fit the 16 bits a type 1 number has, while 10.1.2.3:65535 does. */
    @Test
    public void type1RefusesAnAssignedNumberAbove16Bits() {
        RouteDistinguisher rd = new RouteDistinguisher();
        rd.parseRDString("10.1.2.3:65535");
        assertEquals("10.1.2.3:65535", rd.getFullRDStr());
        try {
            rd.parseRDString("10.1.2.3:70000");
            fail("a type 1 number of 17 bits was taken");
        } catch (NumberFormatException expected) {
        }
        assertEquals("10.1.2.3:65535", rd.getFullRDStr());
    }
}
