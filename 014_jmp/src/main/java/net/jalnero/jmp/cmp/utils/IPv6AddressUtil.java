package net.jalnero.jmp.cmp.utils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import com.google.common.net.InetAddresses;

/**
 * Checks and converts IPv4 and IPv6 address text. compress gives the shortest IPv6 form
 * ("fe80::1"), hexaFormat the full eight-group form ("fe80:0000:...:0001").
 */
public class IPv6AddressUtil {

    private final byte[] address;

    public IPv6AddressUtil(String ip) {
        address = toBytes(ip);
        if (address == null) {
            throw new IllegalArgumentException("Not an IPv6 address: " + ip);
        }
    }

    public static boolean isValidIPv4(String ip) {
        // InetAddresses.isInetAddress accepts both families, so the ':' test is what keeps IPv6
        // text out.
        return ip != null && ip.indexOf(':') < 0 && InetAddresses.isInetAddress(ip);
    }

    public static boolean isValidIPv6(String ip) {
        return ip != null && ip.indexOf(':') >= 0 && InetAddresses.isInetAddress(ip);
    }

    /**
     * An IPv6 network address is an IPv6 address followed by "/" and a prefix length of 0 to 128.
     */
    public static boolean isValidIPv6NetworkAddr(String addr) {
        if (addr == null) {
            return false;
        }
        int slash = addr.indexOf('/');
        // Only the text before the first '/' must be IPv6, so "fe80::/64" is valid while "fe80::"
        // and "fe80::/x" are not.
        if (slash < 0 || !isValidIPv6(addr.substring(0, slash))) {
            return false;
        }
        try {
            int prefix = Integer.parseInt(addr.substring(slash + 1));
            return prefix >= 0 && prefix <= 128;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isCompressed(String ip) {
        // This only looks for "::" and does not check that the rest is an address.
        return ip != null && ip.indexOf("::") >= 0;
    }

    /**
     * Gives the canonical short form of an IPv6 address; any other text comes back unchanged.
     */
    public static String compress(String ip) {
        byte[] bytes = toBytes(ip);
        if (bytes == null) {
            return ip;
        }
        try {
            // A scope of -1 means no scope id; "fe80:0:0:0:0:0:0:1" comes back as "fe80::1".
            return InetAddresses.toAddrString(Inet6Address.getByAddress(null, bytes, -1));
        } catch (UnknownHostException e) {
            return ip;
        }
    }

    public String hexaFormat() {
        StringBuilder sb = new StringBuilder(39);
        // There are eight groups of two bytes each, giving 8*4 digits plus 7 colons, or 39
        // characters; "::1" becomes "0000:...:0001".
        for (int i = 0; i < 16; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x%02x", address[i] & 0xff, address[i + 1] & 0xff));
        }
        return sb.toString();
    }

    /**
     * Resolves a host name, preferring an address of the same family (IPv4 or IPv6) as the
     * address this server is configured with.
     */
    public static InetAddress resolveIPAddressByConfiguredIp(String hostName) throws UnknownHostException {
        InetAddress[] all = InetAddress.getAllByName(hostName);
        // The family comes from InetAddress.getLocalHost().
        boolean v6 = InetAddress.getLocalHost() instanceof Inet6Address;
        for (InetAddress a : all) {
            if ((a instanceof Inet6Address) == v6) {
                return a;
            }
        }
        // getAllByName throws rather than return an empty array, so index 0 exists when no address
        // of the same family is found.
        return all[0];
    }

    private static byte[] toBytes(String ip) {
        if (!isValidIPv6(ip)) {
            return null;
        }
        InetAddress a = InetAddresses.forString(ip);
        if (a instanceof Inet4Address) {
            // an IPv4-mapped address ("::ffff:1.2.3.4") comes back as IPv4
            byte[] bytes = new byte[16];
            // Bytes 10 and 11 are 0xff and bytes 12 to 15 hold the IPv4 bytes, which rebuilds the
            // mapped 16-byte form.
            bytes[10] = (byte) 0xff;
            bytes[11] = (byte) 0xff;
            System.arraycopy(a.getAddress(), 0, bytes, 12, 4);
            return bytes;
        }
        return a.getAddress();
    }
}
