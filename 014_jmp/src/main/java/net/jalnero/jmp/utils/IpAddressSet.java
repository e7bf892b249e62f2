/*
 * Keeps a set of IPv4 addresses and ranges on top of IntSet, holding single addresses as Long
 * values and ranges as IpRange objects built from address pairs, netmasks, prefix lengths or
 * sizes. The static helpers ip2Int and int2Ip convert between dotted text and a 32-bit value in a
 * long, and the string-based add, delete and parse paths go through ip2Int. New sets come from
 * negate, which fills the gaps between elements, from toNextSubnet, which widens a netmask until
 * it covers the set, and from intersection, which also carries over a name. getSubnetVector and
 * getIpList flatten the elements into aligned blocks or single addresses.
 */
package net.jalnero.jmp.utils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public class IpAddressSet extends IntSet {
    private static final Logger log = Logger.getLogger("IpAddressSet");

    /** Adds an IP address to a set */
    public void addElement(String ip) {
        addElement(ip2Int(ip));
    }

    /** Converts an IP address to integer */
    public static Long ip2Int(String ip) {
        if (ip == null) {
            log.error("Wrong ip format!");
            return null;
        }

        long ipvalue = 0;
        String rest = ip;
        for (int i = 0; i < 4; i++) {
            int index = rest.indexOf('.');
            // With fewer than four parts the whole input is tried as one number, so "12345"
            // returns 12345 while "1.2.3" fails to parse and returns null.
            if (index == -1 && i != 3) {
                // perhaps we put as an argument one number only?
                try {
                    return new Long(Long.parseLong(ip));
                } catch (NumberFormatException nfe) {
                    log.error("Wrong ip format!");
                    return null;
                }
            }
            String part;
            if (index != -1) {
                // A dot still present in the fourth part means five or more parts, as in
                // "1.2.3.4.5", which is rejected.
                if (i == 3) {
                    log.error("Wrong ip format!");
                    return null;
                }
                part = rest.substring(0, index);
                rest = rest.substring(index + 1);
            } else {
                part = rest;
            }
            // A part that is not a number throws NumberFormatException from the Long constructor
            // rather than returning null.
            long octet = new Long(part).longValue();
            if (octet > 255) {
                log.error("Wrong ip format!");
                return null;
            }
            octet = octet << ((3 - i) * 8);
            ipvalue += octet;
        }
        return new Long(ipvalue);
    }

    /** Converts a subnet mask (dotted or prefix length) to integer */
    public static Long subnet2Int(String subnet) {
        long result;
        // Without a dot the text is read as a prefix length: "24" leaves 8 host bits, and clearing
        // them from 0xffffffff gives 0xffffff00, which is 255.255.255.0.
        if (subnet.indexOf('.') == -1) {
            // looks "/nn" - CIDR form
            result = 0xffffffffL ^ ((1L << (int) (32L - Long.parseLong(subnet))) - 1L);
        } else {
            result = ip2Int(subnet);
        }
        return result;
    }

    /** Converts IpInt as Long to IP */
    public static String int2Ip(Long l) {
        if (l < 0)
            return null;
        return int2Ip(l.longValue());
    }

    /** Converts IpInt as long to IP */
    public static String int2Ip(long address) {
        if (address < 0) return null;
        long value = address;
        StringBuffer result = new StringBuffer(16);

        for (int i = 0; i < 4; i++) {
            long octet = (value & 0xFF);
            if (result.length() == 0) {
                result.append(octet);
            } else {
                result.insert(0, ".").insert(0, octet);
            }
            value = (value >> 8);
        }

        // String.intern guarantees that the same string value corresponds to the same object
        return result.toString().intern();
    }

    /** Returns the logical negation of a set as a new set */
    public static IpAddressSet negate(IntSet setObj1) {

        Enumeration e;
        e = setObj1.getElements().elements();
        int size = setObj1.getElements().size();

        IpAddressSet result = new IpAddressSet();
        Object nextElmt = null;
        Object next2 = null;
        long firstElmt = ip2Int("0.0.0.0").longValue();

        long lastElmt = ip2Int("255.255.255.255").longValue();
        // First range from 0.0.0.0 till 1st element

        if (e.hasMoreElements()) {
            nextElmt = e.nextElement();
        }

        Object first = result.makeRange(new Long(firstElmt), new Long(IntSet.getLowerFor(nextElmt) - 1));
        result.addElement(first);

        // Goes along with the enumeration and makes ranges for the gaps
        for (int i = 0; i <= size - 1; i++) {
            // The inner loop consumes the whole enumeration on the first outer pass, turning the
            // space between nextElmt's upper bound and next2's lower bound into a range each step.
            while (e.hasMoreElements()) {
                next2 = e.nextElement();

                long upper = IntSet.getUpperFor(nextElmt) + 1;
                long lower = IntSet.getLowerFor(next2) - 1;

                Object newRange = new Object();
                newRange = result.makeRange(new Long(upper), new Long(lower));
                result.addElement(newRange, true);
                nextElmt = next2;
            }
        }

        //  Last range from last element till 255.255.255.255
        Object lastRange = new Object();
        // next2 stays null when the set has a single element, so the tail then starts after that
        // element.
        if (next2 != null) {
            lastRange = result.makeRange(new Long(IntSet.getUpperFor(next2) + 1), new Long(lastElmt));
        } else {
            lastRange = result.makeRange(new Long(IntSet.getUpperFor(nextElmt) + 1), new Long(lastElmt));
        }
        result.addElement(lastRange, true);

        return result;
    }

    /** Returns an IpRange object */
    @Override
    public Object makeRange(Long l1, Long l2) {
        // Returns IpRange objects so ranges built here print as dotted addresses or prefix
        // notation.
        return new IpRange().makeRange(l1, l2);
    }

    @Override
    public String toString() {
        String result = "";
        if (elements.size() == 0) {
            return "Empty";
        }

        for (int i = 0; i < elements.size(); i++) {
            Object element = elements.elementAt(i);
            if (element instanceof Long) {
                result = result + int2Ip((Long) element);
            } else {
                result = result + element;
            }

            if (i < elements.size() - 1) {
                result = result + " ";
            }
        }
        return result;
    }

    /*
       Returns each IP address as a String. Ranges are expanded into
       their single addresses.
    */
    public Collection<String> getIpList() {
        ArrayList<String> result = new ArrayList<String>();
        if (elements.size() == 0) {
            return result;
        }
        Object element;

        for (Object object : elements) {
            element = object;
            if (element instanceof Long) {
                result.add(int2Ip((Long) element));
            } else if (element instanceof IntRange) {
                long lower = ((IntRange) element).getLower();
                long upper = ((IntRange) element).getUpper();
                // Adds one string per address, so a /16 range alone adds 65536 entries.
                for (long ip = lower; ip <= upper; ip++) {
                    result.add(int2Ip(ip));
                }
            } else {
                // Elements of any other type are logged and left out of the list.
                log.error("NOT SUPPORTED TYPE in IpAddressSet" + element.toString());
            }
        }
        return result;
    }

    @Override
    public IntSet makeSet() {
        return new IpAddressSet();
    }

    public IpAddressSet toNextSubnet() {
        IpAddressSet result = new IpAddressSet();

        if (this.isEmpty()) {
            return result;
        }

        Vector subnets = getSubnetVector();

        IpRange range = null;
        Object first = subnets.elementAt(0);
        if (first instanceof IpRange) {
            range = (IpRange) first;
        } else {
            Long single = (Long) first;
            range = new IpRange(single.longValue(), single.longValue());
        }

        // network and netmask come from the first block; each pass adds a range from that same
        // network with the wider mask, and the IpRange constructor clears the host bits.
        String network = range.network();
        String netmask = range.netmask();
        result.addElement(range);

        long mask;
        // widen the netmask one bit at a time until the subnet covers this set
        while (!this.subseteq(result)) {
            // The shift can set a bit above bit 31, but int2Ip prints only the low 32 bits, so the
            // text form stays a dotted mask.
            mask = ip2Int(netmask).longValue();
            mask = mask << 1;
            mask &= ~0L;
            netmask = int2Ip(mask);

            result.addIpMask(network, netmask);
        }

        return result;
    }

    /**
     * Long addresses are copied as they are, IpRange elements are split into netmask-aligned
     * blocks, and an element of unknown type leaves a null entry after logging.
     */
    public Vector getSubnetVector() {
        Vector vector = new Vector();
        for (int i = 0; i < elements.size(); i++) {
            Object element = elements.elementAt(i);
            if (element instanceof Long) {
                vector.add(element);
            } else if (element instanceof IpRange) {
                IpRange range = (IpRange) element;
                range.splitToMask(vector);
            } else {
                log.error("Unknown object met when generating sub net vector.");
                vector.add(null);
            }
        }

        return vector;
    }

    public void addIp(String ip) {
        addElement(ip2Int(ip));
    }

    /**
     * Range between two dotted addresses, both ends included.
     */
    public void addIpIp(String ip, String ip2) {
        addElement(new IpRange(ip, ip2, IpRange.IP));
    }

    /**
     * mask may be dotted or a prefix length; the range covers the whole network containing ip.
     */
    public void addIpMask(String ip, String mask) {
        addElement(new IpRange(ip, mask, IpRange.NETMASK));
    }

    /**
     * Covers s consecutive addresses starting at ip.
     */
    public void addIpSize(String ip, long s) {
        addElement(new IpRange(ip, s));
    }

    /**
     * The delete forms mirror the add forms, building the same Long or IpRange before handing it
     * to deleteElement.
     */
    public void deleteIp(String ip) {
        deleteElement(ip2Int(ip));
    }

    public void deleteIpIp(String ip, String ip2) {
        deleteElement(new IpRange(ip, ip2, IpRange.IP));
    }

    public void deleteIpMask(String ip, String mask) {
        deleteElement(new IpRange(ip, mask, IpRange.NETMASK));
    }

    /** Returns unique name for use as a key */
    public String getUniqueName() {
        // Interning makes sets with the same printed contents return one shared String instance,
        // so the name works as a map key or with ==.
        return toString().intern();
    }

    /**
     * Lowercased label, copied onto intersections that equal one of their inputs.
     */
    protected String name = null;

    public String getName() {
        return name;
    }

    public void setName(String name_) {
        // Null clears the name; otherwise it is stored lowercased, so "LAN" and "lan" end up the
        // same.
        name = null;
        if (name_ != null) {
            name = name_.toLowerCase();
        }
    }

    /** Our intersection */
    public static IntSet intersection(IntSet setObj1, IntSet setObj2) {
        // Both arguments must be IpAddressSet instances or the casts throw ClassCastException;
        // when the intersection equals an input, that input's name is kept, checking setObj1
        // first.
        IpAddressSet ip1 = (IpAddressSet) setObj1;
        IpAddressSet ip2 = (IpAddressSet) setObj2;
        IpAddressSet result = (IpAddressSet) IntSet.intersection(ip1, ip2);
        if (result.equals(ip1)) result.setName(ip1.getName());
        else if (result.equals(ip2)) result.setName(ip2.getName());
        return result;
    }

    private static long stringtoInt(String ipAddress) {
        long result = 0;
        try {
            // getByName accepts a literal or a host name, which can trigger a lookup; the first
            // four bytes are masked with 0xFF to undo sign extension and packed most significant
            // first. Any exception is printed and 0 is returned.
            byte[] bytes = InetAddress.getByName(ipAddress).getAddress();
            //processing bytes to get integer value
            long octet1 = bytes[0] & 0x000000FF;
            octet1 = octet1 << 24;
            long octet2 = bytes[1] & 0x000000FF;
            octet2 = octet2 << 16;
            long octet3 = bytes[2] & 0x000000FF;
            octet3 = octet3 << 8;
            long octet4 = bytes[3] & 0x000000FF;

            result = octet1 | octet2 | octet3 | octet4;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void main(String[] args) {
        IpAddressSet address = new IpAddressSet();

        address.addIpMask("192.168.1.1", "255.255.255.0");

        System.out.println("Negate is " + negate(address));

        System.out.println("Alex:");
    }

}
