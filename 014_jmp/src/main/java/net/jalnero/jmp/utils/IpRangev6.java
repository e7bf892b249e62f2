/*
 * Models an inclusive range of IPv4 or IPv6 addresses held as BigInteger bounds. Ranges can be
 * built from a start and end, a network with a mask, or a start with a size. splitToMask,
 * isSubNet, netmask, network and netmaskbits treat a range as a CIDR block when it is aligned. All
 * of them use numTrailingZeros and IpAddressSetv6.ipType to choose between a 32-bit and a 128-bit
 * width, and toString depends on the same alignment test to print "a/len" or "a-b".
 */
package net.jalnero.jmp.utils;

import java.math.BigInteger;
import java.util.Vector;

import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;

public class IpRangev6 extends IntRangev6 
{	
	public static int IP = 0;
	public static int NETMASK = 1;
	
	public IpRangev6()
	{
		
	}
	
	public IpRangev6(BigInteger lower, BigInteger upper)
	{
		super(lower, upper);
	}
	
	public IpRangev6(String ip, String arg, int argtype)
	{
		BigInteger lower = IpAddressSetv6.ip2Int(ip);
		BigInteger upper = null;
		
		int netMaskShift = 0;
		if (argtype == NETMASK && IPv6AddressUtil.isValidIPv4(ip) && arg.indexOf('.') == -1)
		{
			long mask = 0xFFFFFFFFL ^ ((1L << (int)(32 - Long.parseLong(arg))) - 1);
			upper = BigInteger.valueOf(mask);
			netMaskShift = 31;
		}
		else if (argtype == NETMASK && IPv6AddressUtil.isValidIPv6(ip) && arg.indexOf(':') == -1)
		{
			BigInteger ipv6Mask = new BigInteger("ffffffffffffffffffffffffffffffff", 16);
			BigInteger prefix = BigInteger.ONE.shiftLeft((128 - Integer.parseInt(arg))).subtract(BigInteger.ONE);
			upper = ipv6Mask.xor(prefix);
			netMaskShift = 127;
		}
		else
		{
			upper = IpAddressSetv6.ip2Int(arg);
		}
		
		if (argtype == NETMASK)
		{	
			lower = lower.and(upper);
			BigInteger sz;
			sz = (BigInteger.valueOf(2).shiftLeft(netMaskShift)).subtract(upper).subtract(BigInteger.ONE);
			upper = lower.add(sz);
		}
		lowerBound = lower;
		upperBound = upper;
	}
	
	public IpRangev6(String ip, BigInteger size)
	{
		BigInteger lower = IpAddressSetv6.ip2Int(ip);
		BigInteger upper = lower.add(size).subtract(BigInteger.ONE);
		
		lowerBound = lower; 
		upperBound = upper;
	}
	
	public void splitToMask(Vector v)
	{
		splitToMask(lowerBound, upperBound, v);
	}
	
	public void splitToMask(BigInteger ip1, BigInteger ip2, Vector v)
	{
		if (ip1.compareTo(ip2)> 0)
			return;
		
		if (ip1 == ip2)
		{
			v.add(new IpRangev6(ip1, ip2));
			return;
		}
		BigInteger size = ip2.subtract(ip1).add(BigInteger.ONE);
		int n = numTrailingZeros(ip1);
		BigInteger size2 = BigInteger.ONE.shiftLeft(n);
		while (size2.compareTo(size) > 0)
		{
			size2 = size2.shiftRight(1);
		}
		
		v.add(new IpRangev6(ip1, ip1.add(size2).subtract(BigInteger.ONE)));
		splitToMask(ip1.add(size2), ip2, v);
	}
	
	public static int numTrailingZeros(BigInteger l)
	{
		BigInteger bitpos = BigInteger.ONE;
		int length = 0;
		int ipType = IpAddressSetv6.ipType(l);
		if (ipType == 4)
			length = 32;
		else if (ipType == 6)
			length = 128;

		for (int i = 0; i < length; ++i)
		{
			if (l.and(bitpos).signum() != 0)
				return i;
			
			bitpos = bitpos.shiftLeft(1);
		}
		
		return length;
	}
	
	public boolean isSubNet()
	{
		BigInteger lower = lowerBound;
		BigInteger upper = upperBound;
        int n = numTrailingZeros(lower);
        if ((BigInteger.ONE.shiftLeft(n).mod(upper.subtract(lower).add(BigInteger.ONE))).signum() == 0)
        	return true;
        else
        	return false;
	}
	
	public String netmask()
	{
		if (!isSubNet())
			return null;
		
        BigInteger lower = lowerBound;
        BigInteger upper = upperBound;
        // 2^width minus the host count gives the mask; for a /24 that is 2^32 - 255 - 1 =
        // 0xFFFFFF00, or 255.255.255.0.
        BigInteger netmaskValue = BigInteger.ONE.shiftLeft(IpAddressSetv6.ipType(lower) == 6 ? 128 : 32).subtract(upper.subtract(lower)).subtract(BigInteger.ONE);
		return IpAddressSetv6.int2Ip(netmaskValue);
	}
	
	public String network()
	{
		if (!isSubNet())
			return null;
		
		BigInteger lower = lowerBound;
		return IpAddressSetv6.int2Ip(lower);
	}
	
	
	/**
	 * Returns the number of host bits, not prefix bits, as the bit length of upper-lower; 255
	 * gives 8. It returns -1 when the range is not aligned.
	 */
	public int netmaskbits()
	{
		if (!isSubNet())
			return -1;
		
		BigInteger lower = lowerBound;
		BigInteger upper = upperBound;
		BigInteger diff = upper.subtract(lower);
	
		int i = 0;
		
		while (diff.signum() != 0)
		{
			diff = diff.shiftRight(1);
			++i;
		}
		
		return i;
	}
	
	public Object makeRange(BigInteger lower, BigInteger upper)
	{
		return new IpRangev6(lower, upper);
	}

	public String toString()
	{	
		String ip1 = IpAddressSetv6.int2Ip(lowerBound);
		if (!isSubNet()) {
			String ip2 = IpAddressSetv6.int2Ip(upperBound);
			return ip1+"-"+ip2;
		} else {
			if (IPv6AddressUtil.isValidIPv4(ip1)) {
				// The prefix length is the width minus the host bits from netmaskbits.
				return ip1+"/"+(32-netmaskbits());
			} else if (IPv6AddressUtil.isValidIPv6(ip1)) {
				return ip1+"/"+(128-netmaskbits());
			} else {
				return null;
			}
		}
	}
	
	public static boolean isOverLapping(IpRangev6 rangeOne, IpRangev6 rangeTwo) {
	   	
    	BigInteger firstRangeStart = rangeOne.getLower();
    	BigInteger firstRangeEnd = rangeOne.getUpper();
    	BigInteger secondRangeStart = rangeTwo.getLower();
    	BigInteger secondRangeEnd =rangeTwo.getUpper();
    	
		// Both ends are zero - so just compare the starts.
		if (firstRangeEnd.signum() == 0 && secondRangeEnd.signum() == 0) {
			if (secondRangeStart.equals(firstRangeStart)) {
				return true;
			} 
		
		// First range has an end while second range end is zero
		} else if (firstRangeEnd.signum() != 0 && secondRangeEnd.signum() == 0) { 
			if ((secondRangeStart.compareTo(firstRangeStart) >= 0) && (secondRangeStart.compareTo(firstRangeEnd) <= 0)) {
				return true;
			}
		} else if (firstRangeEnd.signum() == 0 && secondRangeEnd.signum() != 0) { 
			if ((firstRangeStart.compareTo(secondRangeStart) >= 0) && (firstRangeStart.compareTo(secondRangeEnd) <= 0)) {
				return true;
			}
		} else {
			// check whether any endpoint of one range lies within the other range.
			if ((secondRangeStart.compareTo(firstRangeStart) >= 0) && (secondRangeStart.compareTo(firstRangeEnd) <= 0) ||
				(firstRangeStart.compareTo(secondRangeStart) >= 0) && (firstRangeStart.compareTo(secondRangeEnd) <= 0) ||
				(secondRangeEnd.compareTo(firstRangeStart) >= 0) && (secondRangeEnd.compareTo(firstRangeEnd) <= 0) ||
				(firstRangeEnd.compareTo(secondRangeStart) >= 0) && (firstRangeEnd.compareTo(secondRangeEnd) <= 0)) {
					return true;
			}	
		}
		
		return false;
	}
	
}
