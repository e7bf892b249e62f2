package net.jalnero.jmp.utils;

import java.util.Vector;

/**
 * Range of IPv4 addresses held as long bounds, inclusive at both ends.
 */
public class IpRange extends IntRange {

    // Possible types of "second" argument for constructor
    public static int IP = 0; // 2nd argument is IP address
    public static int NETMASK = 1; // 2nd argument is network mask

    // no-arg constructor
    public IpRange() {
    }

    // constructor from Long bounds
    public IpRange(Long lower, Long upper) {
        super(lower, upper);
    }

    public IpRange(long lower, long upper) {
        super(lower, upper);
    }

    // constructor taking an ip address and either a second ip address or a netmask

    public IpRange(String ip, String arg, int argtype) {
        // first argument is always IP address rep in dotted form
        long low = IpAddressSet.ip2Int(ip);

        // take care of the secondary argument
        long high;
        // A NETMASK argument with no dot is a prefix length, for example "24" gives 0xFFFFFF00.
        if (argtype == NETMASK && arg.indexOf('.') == -1) {
            // looks "/nn" - CIDR form
            high = 0xffffffffL ^ ((1L << (int) (32L - Long.parseLong(arg))) - 1L);
        } else {
            high = IpAddressSet.ip2Int(arg);
        }

        // careful here - if this range has been created from a netmask,
        // it specifies the first AND the last addresses of the range

        if (argtype == NETMASK) {
            // here you may want the check that size of the range pointed
            // by netmask high is > low
            low &= high;
            long span = (1L << 32) - high - 1;
            high = low + span;
        }
        this.lowerBound = new Long(low);
        this.upperBound = new Long(high);
    }

    // constructor from IP/size
    public IpRange(String ip, long size) {
        long low = IpAddressSet.ip2Int(ip);
        // Size 0 gives high = low - 1, which is an empty range.
        long high = low + size - 1;
        this.lowerBound = new Long(low);
        this.upperBound = new Long(high);
    }

    // Splits this range into netmask-aligned blocks and appends them to v.
    public void splitToMask(Vector v) {
        this.splitToMask(lowerBound.longValue(), upperBound.longValue(), v);
    }

    // Splits [ip1, ip2] into netmask-aligned blocks and appends them to v;
    // an empty range (ip1 > ip2) adds nothing.
    public void splitToMask(long ip1, long ip2, Vector v) {

        // Check for trivial case to eliminate corner cases
        if (ip1 > ip2) return;
        if (ip1 == ip2) {
            v.add(new IpRange(ip1, ip2));
            return;
        }

        // At this point, we know at least two values
        long size = ip2 - ip1 + 1;
        int trailingZeros = numTrailingZeros(ip1); // alignment of the block start
        // The block is limited by the alignment of ip1 and then by the remaining size. For
        // example, 10..17 splits into 10-11, 12-15 and 16-17.
        long blockSize = 1l << trailingZeros; // don't break off a chunk too big (this also handles ip1==0 condition)
        while (blockSize > size) {
            blockSize >>= 1;
        }

        v.add(new IpRange(ip1, ip1 + blockSize - 1));
        // Recursion depth grows with the number of blocks, at most about 64 for a 32-bit range.
        splitToMask(ip1 + blockSize, ip2, v);
    }

    // auxilary method - gives the exponent of the largest power of two
    // which divides this number (32 for 0)
    public static int numTrailingZeros(long value) {
        long bitpos = 1L;
        for (int i = 0; i < 32; i++) {
            if ((value & bitpos) != 0L) {
                return i;
            } else {
                bitpos <<= 1;
            }
        }

        return 32;
    }

    //
    //  can this object be converted to netmask (have a form
    //  2^^N GG 0)?
    public boolean isSubNet() {
        long low = lowerBound.longValue();
        long high = upperBound.longValue();
        int zeros = numTrailingZeros(low);
        // Checks that the block size divides the alignment of low. The size is assumed to be a
        // power of two.
        if (((1L << zeros) % (high - low + 1L)) == 0L) return true;
        return false;
    }


    public String netmask() {
        if (!isSubNet()) return null;

        long low = lowerBound.longValue();
        long high = upperBound.longValue();
        // For a block of 256 addresses this gives 2^32 - 255 - 1 = 255.255.255.0.
        long mask = (1L << 32) - (high - low) - 1;
        return IpAddressSet.int2Ip(mask);
    }

    public String network() {
        if (!isSubNet()) return null;

        long low = lowerBound.longValue();
        return IpAddressSet.int2Ip(low);
    }

    public int netmaskbits() {
        if (!isSubNet()) return -1;

        long low = lowerBound.longValue();
        long high = upperBound.longValue();
        // Counts the host bits, for example diff 255 gives 8, which toString prints as /24.
        long diff = high - low;
        int bits = 0;
        while (diff != 0L) {
            diff >>= 1;
            bits++;
        }
        return bits;
    }

    @Override
    public Object makeRange(Long lower, Long upper) {
        return new IpRange(lower, upper);
    }

    @Override
    public String toString() {
        String ip1 = IpAddressSet.int2Ip(lowerBound);
        if (!isSubNet()) {
            String ip2 = IpAddressSet.int2Ip(upperBound);
            return (ip1) + "-" + ip2;
        } else {
            return (ip1) + "/" + (32 - netmaskbits());
        }
    }

    public static boolean isOverLapping(IpRange rangeOne, IpRange rangeTwo) {
        long firstRangeStart = rangeOne.getLower().longValue();
        long firstRangeEnd = rangeOne.getUpper().longValue();

        long secondRangeStart = rangeTwo.getLower().longValue();
        long secondRangeEnd = rangeTwo.getUpper().longValue();

        if ((firstRangeEnd == 0) && (secondRangeEnd == 0)) {
            // 2 ranges are size 1, so check them against each other
            if (secondRangeStart == firstRangeStart) {
                return true;
            }
        } else if ((firstRangeEnd != 0) && (secondRangeEnd == 0)) {
            if ((secondRangeStart >= firstRangeStart) && (secondRangeStart <= firstRangeEnd)) {
                return true;
            }
        } else if ((firstRangeEnd == 0) && (secondRangeEnd != 0)) {
            if ((firstRangeStart >= secondRangeStart) && (firstRangeStart <= secondRangeEnd)) {
                return true;
            }
        } else {
            if (((secondRangeStart >= firstRangeStart) && (secondRangeStart <= firstRangeEnd)) ||
                    ((firstRangeStart >= secondRangeStart) && (firstRangeStart <= secondRangeEnd))
                    ||
                    ((secondRangeEnd >= firstRangeStart) && (secondRangeEnd <= firstRangeEnd)) ||
                    ((firstRangeEnd >= secondRangeStart) && (firstRangeEnd <= secondRangeEnd))) {
                return true;
            }
        }
        return false;
    }
}
