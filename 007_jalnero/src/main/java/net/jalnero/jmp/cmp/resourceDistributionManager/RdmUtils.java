package net.jalnero.jmp.cmp.resourceDistributionManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.utils.ValidationUtil;

import org.apache.log4j.Logger;

/**
 * IP version helpers for device management: the version of a device address, the versions the
 * server's interface is configured with, and the server address to reach devices of each version.
 */
public final class RdmUtils {

    public static final String IPCONFIGURED_IPv4 = "IPv4";
    public static final String IPCONFIGURED_IPv6 = "IPv6";
    public static final String IPCONFIGURED_DUAL = "DUAL";

    /** the server's network interfaces by name */
    public enum IntfType { eth0, eth1, eth2, eth3 }

    private static final Logger log = Logger.getLogger(RdmUtils.class);

    private RdmUtils() {
    }

    /** IPv4 or IPv6 for a valid address, null otherwise. */
    public static String getDeviceIpVersion(String ip) {
        if (ip == null) {
            return null;
        }
        if (ValidationUtil.isValidIPv4Address(ip.trim())) {
            return IPCONFIGURED_IPv4;
        }
        if (ValidationUtil.isValidIPv6Address(ip.trim())) {
            return IPCONFIGURED_IPv6;
        }
        return null;
    }

    /** The IP versions of this server's own interface. */
    public static String getConfiguredIpType() {
        return getConfiguredIpType(ServerInfo.getHostIP());
    }

    /** The IP versions of the interface holding hostIP: IPv4, IPv6 or DUAL. */
    public static String getConfiguredIpType(String hostIP) {
        NetworkInterface intf = interfaceOf(hostIP);
        // When no local interface holds hostIP, the address's own version is returned. When that
        // is not valid either, the default is IPv4: null or "host1" gives IPv4, and "2001:db8::5"
        // gives IPv6.
        if (intf == null) {
            String version = getDeviceIpVersion(hostIP);
            return version == null ? IPCONFIGURED_IPv4 : version;
        }
        return ipTypeOf(intf);
    }

    /** The IP versions of the named interface, or of the one holding hostIP if there is none such. */
    public static String getConfiguredIpType(String hostIP, IntfType intfType) {
        // A failed read is logged and falls back to hostIP. A missing interface, where getByName
        // returns null, falls back the same way without a log line.
        try {
            NetworkInterface intf = NetworkInterface.getByName(intfType.name());
            if (intf != null) {
                return ipTypeOf(intf);
            }
        } catch (Exception e) {
            log.warn("Cannot read interface " + intfType + ": " + e.getMessage());
        }
        return getConfiguredIpType(hostIP);
    }

    /** The server addresses devices are reached from, keyed by IP version (IPv4, IPv6). */
    public static Map<String, String> getDevConnectionIpMappedByFamily() {
        Map<String, String> map = new HashMap<String, String>();
        String hostIP = ServerInfo.getHostIP();
        NetworkInterface intf = interfaceOf(hostIP);
        if (intf != null) {
            for (Enumeration<InetAddress> e = intf.getInetAddresses(); e.hasMoreElements();) {
                InetAddress addr = e.nextElement();
                // Skips link-local and loopback addresses. Only the first remaining address of
                // each family is kept, in the order the interface lists them.
                if (addr.isLinkLocalAddress() || addr.isLoopbackAddress()) {
                    continue;
                }
                String family = addr instanceof Inet6Address ? IPCONFIGURED_IPv6 : IPCONFIGURED_IPv4;
                if (!map.containsKey(family)) {
                    String text = addr.getHostAddress();
                    // Drops a scope suffix, so "fe80::1%eth0" becomes "fe80::1".
                    int zone = text.indexOf('%');
                    map.put(family, zone < 0 ? text : text.substring(0, zone));
                }
            }
        }
        // The host address replaces whatever was found for its own family. If no interface was
        // found, it is the only entry, and an invalid host address leaves the map empty.
        String hostFamily = getDeviceIpVersion(hostIP);
        if (hostFamily != null) {
            map.put(hostFamily, hostIP);
        }
        return map;
    }

    /**
     * The message for an address that is no valid IP address of a version this server is configured
     * with; withConfiguredType adds the configured version(s).
     */
    public static String getInvalidIPErrorMessage(String ip, boolean withConfiguredType) {
        // A null address is left out: the message is "Invalid IP address" rather than "Invalid IP
        // address null".
        String message = "Invalid IP address" + (ip == null ? "" : " " + ip);
        if (withConfiguredType) {
            message += ". The server is configured for " + getConfiguredIpType() + " addresses";
        }
        return message;
    }

    private static NetworkInterface interfaceOf(String hostIP) {
        // Only literal addresses reach InetAddress.getByName, so no host name is ever resolved
        // through DNS here. getByInetAddress returns null when no local interface holds the
        // address.
        if (hostIP == null || getDeviceIpVersion(hostIP) == null) {
            return null;
        }
        try {
            return NetworkInterface.getByInetAddress(InetAddress.getByName(hostIP));
        } catch (Exception e) {
            log.warn("Cannot find the interface of " + hostIP + ": " + e.getMessage());
            return null;
        }
    }

    private static String ipTypeOf(NetworkInterface intf) {
        boolean v4 = false;
        boolean v6 = false;
        for (Enumeration<InetAddress> e = intf.getInetAddresses(); e.hasMoreElements();) {
            InetAddress addr = e.nextElement();
            // Link-local addresses are skipped, but loopback is not. An interface with IPv4 plus
            // only an fe80:: IPv6 address counts as IPv4, not DUAL.
            if (addr.isLinkLocalAddress()) {
                continue;
            }
            v4 |= addr instanceof Inet4Address;
            v6 |= addr instanceof Inet6Address;
        }
        // An interface with no usable address reports IPv4.
        return v4 && v6 ? IPCONFIGURED_DUAL : v6 ? IPCONFIGURED_IPv6 : IPCONFIGURED_IPv4;
    }
}
