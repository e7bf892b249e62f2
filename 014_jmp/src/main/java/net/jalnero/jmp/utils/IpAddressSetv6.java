/*
 * Keeps a set of IPv4 or IPv6 addresses as BigInteger values and formats them back to text. Each
 * entry is either a single BigInteger or an IpRangev6. The static helpers ip2Int, int2Ip,
 * subnet2Int and ipType do all conversion between text and numbers, and IpRangev6 calls them as
 * well. The set operations come from IntSetv6. makeSet and makeRange are overridden here so that
 * sets and ranges built from this class are IP-aware. toString, getIpList, getSubnetVector and
 * toNextSubnet read the inherited elements vector and convert its entries for output.
 */
package net.jalnero.jmp.utils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;

import org.apache.log4j.Logger;

public class IpAddressSetv6 extends IntSetv6 
{
	private static final Logger log = Logger.getLogger("IpAddressSetv6");
	
	public void addElement(String ip)
	{
		addElement(ip2Int(ip));
	}
	
	public static BigInteger ip2Int(String ip)
	{
	    String ipString = ip;
		char separator = 0;
		int loopIndex = 0;
		int bits = 0;
		int base = 0;
		BigInteger range = BigInteger.ZERO;
	    BigInteger ipvalue = BigInteger.ZERO;
		
		if (IPv6AddressUtil.isValidIPv4(ip))
		{
			separator = '.';
			loopIndex = 4;
			bits = 8;
			base = 10;
			range = BigInteger.valueOf(255);
		}
		else if (IPv6AddressUtil.isValidIPv6(ip))
		{
		    if (IPv6AddressUtil.isCompressed(ip)) {
		        ipString = new IPv6AddressUtil(ip).hexaFormat();
		    }
			separator = ':';
			loopIndex = 8;
			bits = 16;
			base = 16;
			range = BigInteger.valueOf(65535);
		}
		else
		{
			try
			{
				return new BigInteger(ip);
			}
			catch(NumberFormatException e)
			{
				log.error("Wrong ip format!");
				return null;
			}
		}
		
		// Each pass cuts off the text up to the next separator. A missing separator before the
		// last group makes the whole input fall back to decimal parsing, and an extra separator on
		// the last group is rejected.
		for (int i = 0; i < loopIndex; ++i)
		{
			int index = ipString.indexOf(separator);
			if (index == -1 && i != loopIndex - 1)
			{
				try
				{
					return new BigInteger(ip);
				}
				catch (NumberFormatException e)
				{
					log.error("Wrong ip format!");
					return null;
				}
			}

			String tempIpString;
			if (index != -1)
			{
				if (i == loopIndex - 1)
				{
					log.error("Wrong ip format!");
					return null;
				}
				
				tempIpString = ipString.substring(0, index);
				ipString = ipString.substring(index+1);
			}
			else
				tempIpString = ipString;
			
			BigInteger t = BigInteger.valueOf(new Long(Long.parseLong(tempIpString, base)));
			
			if (range.compareTo(t) < 0)
			{
				log.error("Wrong ip format!");
				return null;
			}
			
			// Group i lands at bit (groups-1-i)*bits, so the last group occupies the lowest bits.
			int shift = (loopIndex - 1 - i) * bits;
			t = t.shiftLeft(shift);
			ipvalue = ipvalue.add(t);
		}
		
		return ipvalue;
	}
	
	public static int colonCount(String inpStr) {
	    int colonCount = 0;
	    for (char c : inpStr.toCharArray()) {
	        if (c == ':') {
	            colonCount++;
	        }
	    }
	    return colonCount;
	}
	
	/**
	 * Returns a mask as an integer. A bare prefix length sets that many top bits: for IPv4 "24"
	 * gives 0xFFFFFFFF ^ 0xFF = 0xFFFFFF00, and for IPv6 it works the same way over 128 bits. A
	 * mask written in dotted or colon form is parsed with ip2Int instead.
	 */
	public static BigInteger subnet2Int(String baseIp, String subnet)
	{
		BigInteger result  = BigInteger.ZERO;
		if (IPv6AddressUtil.isValidIPv4(baseIp))
		{
			if (subnet.indexOf('.') == -1)
			{
				long mask = 0xFFFFFFFFL ^ ((1L << (int)(32 - Long.parseLong(subnet))) - 1);
				result = BigInteger.valueOf(mask);
			}
			else
			{
				result = ip2Int(subnet);
			}
		}
		else if (IPv6AddressUtil.isValidIPv6(baseIp))
		{
			if (subnet.indexOf(':') == -1)
			{
				BigInteger ipv6Mask = new BigInteger("ffffffffffffffffffffffffffffffff", 16);
				BigInteger prefix = BigInteger.ONE.shiftLeft((128 - Integer.parseInt(subnet))).subtract(BigInteger.ONE);
				result = ipv6Mask.xor(prefix);
			}
			else
			{
				result = ip2Int(subnet);
			}
		}
		else
		{
			result = ip2Int(subnet);
		}
		return result;
	}
	
	/**
	 * Guesses the address family from magnitude alone. Zero, negatives and values wider than 128
	 * bits give 0. Positive values up to 0xffffffff give 4, except those below 0xff, which give 6.
	 * Larger values up to 128 bits give 6.
	 */
	public static int ipType(BigInteger ip)
	{
		if (ip.compareTo(BigInteger.ZERO) == 1)
		{
			if (ip.compareTo(new BigInteger("ff", 16)) == -1)
				return 6;
			if (ip.compareTo(new BigInteger("ffffffff", 16)) == -1 || ip.compareTo(new BigInteger("ffffffff",16))  == 0)
				return 4;
			if (ip.compareTo(new BigInteger("ffffffffffffffffffffffffffffffff", 16)) == -1 || ip.compareTo(new BigInteger("ffffffffffffffffffffffffffffffff", 16))  == 0)
				return 6;
		}
		return 0;
	}
	
	/**
	 * Reverse of ip2Int. Groups are peeled from the low bits and each one is inserted at the
	 * front, so they come out most significant first. IPv6 output is passed through compress.
	 * Negative values, and any value that ipType rates 0, return null.
	 */
	public static String int2Ip(BigInteger l)
	{
		StringBuffer result = new StringBuffer(50);
		String ip = null;
		if (l.compareTo(BigInteger.ZERO) < 0)
			return null;			

		int bits = 0;
		int loopIndex = 0;
		char separator = 0;
		BigInteger range = BigInteger.ZERO;
		int ipType = ipType(l);
		if (ipType == 6) {
			loopIndex = 8;
			bits = 16;
			range = new BigInteger("ffff", 16);
			separator = ':';
			
			for (int i = 0; i < loopIndex; ++i)
			{
				BigInteger t = l.and(range);
				String hex = t.toString(16);			
				
				if (result.length() == 0)
					result.append(hex);
				else
					result.insert(0, separator).insert(0, hex);
				
				l = l.shiftRight(bits);
			}
			ip =  IPv6AddressUtil.compress(result.toString().intern());
		} else if (ipType == 4) {
			loopIndex = 4;
			bits = 8;
			range = new BigInteger("ff", 16);
			separator = '.';
			
			for (int i = 0; i < loopIndex; ++i)
			{
				BigInteger t = l.and(range);
				
				if (result.length() == 0)
					result.append(t);
				else
					result.insert(0, separator).insert(0, t);
				
				l = l.shiftRight(bits);
			}
			ip =  result.toString().intern();
		}
		
		return ip;
	}
	
	/**
	 * Makes ranges created by inherited set logic IpRangev6 instances, so they print and split as
	 * address blocks.
	 */
	public Object makeRange(BigInteger l1, BigInteger l2)
	{
		return new IpRangev6().makeRange(l1, l2);
	}
	
	/**
	 * Returns "Empty" when there are no entries. Otherwise entries are separated by single spaces,
	 * and ranges print through IpRangev6.toString as "a/len" or "a-b".
	 */
	public String toString()
	{
		String result = "";
		
		if (elements.size() == 0)
			return "Empty";
		
		for (int i = 0; i < elements.size(); ++i)
		{
			Object o = elements.elementAt(i);
			if (o instanceof BigInteger)
			{
				result = result + int2Ip((BigInteger)o);
			}
			else
			{
				result = result + o;
			}
			
			if (i < elements.size() - 1)
				result = result + " ";
		}
		
		return result;
	}
	
	/**
	 * Expands every range into one string per address. A range with one null bound is treated as
	 * the single address it still has, and a range with both bounds null adds nothing.
	 */
	public Collection<String> getIpList()
	{
		ArrayList<String> result = new ArrayList<String>();
		
		if (elements.size() == 0)
			return result;
		
		Iterator it = elements.iterator();
		while(it.hasNext())
		{
			Object o = it.next();
			if (o instanceof BigInteger)
			{
				result.add(int2Ip((BigInteger)o));
			}
			else if (o instanceof IntRangev6)
			{
				BigInteger lower = ((IntRangev6)o).getLower();
				BigInteger upper = ((IntRangev6)o).getUpper();
				
				if (upper == null)
				{
					upper = lower;
				}
				else if (lower == null)
				{
					lower = upper;
				}
				
				if (lower != null && upper != null)
				{
					for (BigInteger l = lower; l.compareTo(upper) <= 0; l = l.add(BigInteger.ONE))
					{
						result.add(int2Ip(l));
					}
				}
			}
			else
			{
				log.error("NOT SUPPORTED TYPE in IpAddressSet"+o.toString());
			}
		}
		return result;
	}
	
	public IntSetv6 makeSet()
	{
		return new IpAddressSetv6();
	}
	
	public IpAddressSetv6 toNextSubnet()
	{
		IpAddressSetv6 result = new IpAddressSetv6();
		
		if (isEmpty())
			return result;
		
		Vector v = getSubnetVector();
		
		IpRangev6 ir = null;
		Object o = v.elementAt(0);
		if (o instanceof IpRangev6)
			ir = (IpRangev6)o;
		else
		{
			BigInteger ol = (BigInteger)o;
			ir = new IpRangev6(ol, ol);
		}
		
		String network = ir.network();
		String netmask = ir.netmask();
		result.addElement(ir);
		
		while (!this.subseteq(result))
		{
		    BigInteger l = ip2Int(netmask);
		    int ipType = ipType(l);
		    if (ipType == 4) {
		        l = l.shiftLeft(1);
		        l = l.and(new BigInteger("ffffffff",16));
		    } else if (ipType == 6) {
		        l = l.shiftLeft(1);
		        l = l.and(new BigInteger("ffffffffffffffffffffffffffffffff",16));
		    }
			netmask = int2Ip(l);
			result.addIpMask(network, netmask);
		}
		
		return result;
	}
	
	/**
	 * Single addresses are copied as they are, and ranges are broken into aligned CIDR blocks. An
	 * unknown entry is logged and stands as a null slot, so positions still line up with elements.
	 */
	public Vector getSubnetVector()
	{
		Vector v = new Vector();
		for (int i = 0; i < elements.size(); ++i)
		{
			Object o = elements.elementAt(i);
			if (o instanceof BigInteger)
			{
				v.add(o);
			}
			else if (o instanceof IpRangev6)
			{
				IpRangev6 r = (IpRangev6)o;
				r.splitToMask(v);
			}
			else
			{
				log.error("Unknown object met when generating sub net vector.");
				v.add(null);
			}
		}
		
		return v;
	}
	
	public void addIp(String ip)
	{
		addElement(ip2Int(ip));
	}
	
	public void addIpIp(String ip, String ip2)
	{
		addElement(new IpRangev6(ip, ip2, IpRangev6.IP));
	}
	
	/**
	 * NETMASK mode makes IpRangev6 treat mask as a prefix length or a dotted or colon mask, not as
	 * an end address.
	 */
	public void addIpMask(String ip, String mask)
	{
		addElement(new IpRangev6(ip, mask, IpRangev6.NETMASK));
	}
	
	public void addIpSize(String ip, BigInteger s)
	{
		addElement(new IpRangev6(ip, s));
	}
	
	public void deleteIp(String ip)
	{
		deleteElement(ip2Int(ip));
	}
	
	public void deleteIpIp(String ip, String ip2)
	{
		deleteElement(new IpRangev6(ip, ip2, IpRangev6.IP));
	}
	
	public void deleteIpMask(String ip, String mask)
	{
		deleteElement(new IpRangev6(ip, mask, IpRangev6.NETMASK));
	}
	
	
    /**
     * Interning means two sets with the same printed content share one String instance.
     */
    public String getUniqueName()
    {
        return this.toString().intern();
    }
	
    protected String name = null;
	public String getName() {
		return name;
	}

	/**
	 * Stored in lower case so names compare without regard to case; null clears the name.
	 */
	public void setName(String name_) {
		this.name = null;
		if( name_ != null ) this.name = name_.toLowerCase();
	}
	
    /**
     * Both arguments must be IpAddressSetv6, and so must the base intersection's result, because
     * of the casts. When the intersection equals one input unchanged, it takes that input's name,
     * and the first input is checked first.
     */
    public static IntSetv6 intersection(IntSetv6 setObj1, IntSetv6 setObj2)
    {
    	IpAddressSetv6 ip1 = (IpAddressSetv6)setObj1;
    	IpAddressSetv6 ip2 = (IpAddressSetv6)setObj2;
    	IpAddressSetv6 result = (IpAddressSetv6)IntSetv6.intersection(ip1, ip2);
    	if (result.equals(ip1))
    	{
    		result.setName(ip1.getName());
    	}
    	else if (result.equals(ip2))
    	{
    		result.setName(ip2.getName());
    	}
    	return result;
    }
    
    private static BigInteger stringtoInt(String ipAddress)
	{
		return ip2Int(ipAddress);
	}
}
