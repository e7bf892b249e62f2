/*
 * Checks whether a device address answers a ping sent from a given server address, and picks one
 * of two ways of doing it once per class lifetime. On the first call, startICMPCheck runs a
 * one-time test that pings the loopback address through the pingIp command. If that test succeeds,
 * later checks go through icmpPing. Otherwise they go through startICMPCheckJavaReachable, which
 * turns the address text into raw bytes and calls InetAddress.isReachable on the interface that
 * owns the server address. The two static flags hold that choice and are written only under the
 * class lock, and exceptions on every path end as a false result.
 */
package net.jalnero.jmp.cems.inventoryManagerImpl.ejb.inventory.utils;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.StringTokenizer;

import net.jalnero.jmp.cmp.nma.NMACommand;
import net.jalnero.jmp.cmp.nma.NMAResponse;
import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;
import net.jalnero.jmp.utils.ValidationUtil;

import org.apache.log4j.Logger;

public class DevicePingUtils {

    private static final Logger LOGGER = Logger.getLogger(DevicePingUtils.class);

    /**
     * Set once the loopback test has run, whatever its outcome, so the test is never repeated.
     */
    private static boolean cgiPingTested = false;

    /**
     * Result of the loopback test; true sends every later check through the pingIp command instead
     * of Java reachability.
     */
    private static boolean useCgiPing = false;

    /**
     * Returns true only when the chosen method reports the device reachable; the first call may
     * block while the loopback test runs.
     */
    public static boolean startICMPCheck(String ip, String serverIP) {
        // check if ping cgi perl script can run ok, if not use tcp echo request
        if (!cgiPingTested) {
            sanityTestCgiPingScript();
        }

        // When the script test failed or threw, the whole check is delegated and its result
        // returned unchanged.
        if (!useCgiPing) {
            return startICMPCheckJavaReachable(ip, serverIP);
        }

        boolean isReachable = false;
        // use ping cgi perl script
        try {
            if (icmpPing(ip, serverIP)) {
                isReachable = true;
            } else {
                isReachable = false;
            }
        } catch (Exception ex) {
            // Exceptions other than IOException escape icmpPing and are turned into false here.
            isReachable = false;
        }

        return isReachable;
    }



    /**
     * Decides which ping method all later calls use.
     */
    private static void sanityTestCgiPingScript() {
        // run only once
        synchronized (DevicePingUtils.class) {
            // Checked again inside the lock so that threads which raced past the unlocked check in
            // startICMPCheck do not rerun the test.
            if (!cgiPingTested) {
                try {
                    // sanity test for cgi perl script pingip
                    useCgiPing = icmpPing("127.0.0.1", "127.0.0.1");
                    if (useCgiPing) {
                        LOGGER.info("Cgi perl pingIp script tests ok. System will use icmp ping for add Device.");
                    } else {
                        LOGGER.info("Cgi perl pingIp script test failed. " +
                                "System will use tcp echo request instead of icmp ping in add Device!");
                    }
                } catch (Exception ex) {
                    LOGGER.info("Run into exception " + ex.getMessage()
                            + " when sanity test cgi perl script for ping");
                    useCgiPing = false;
                    LOGGER.info("System will use tcp echo request instead of icmp ping in add Device!");

                } finally {
                    // Marked tested even after an exception, so a failing script leaves useCgiPing
                    // false permanently.
                    cgiPingTested = true;
                }
            }
        }
    }

    private static boolean startICMPCheckJavaReachable(String ip, String serverIP) {
        boolean isReachable = false;
        try {

            byte[] ipAddressInByteArray = null;
            StringTokenizer st = null;

            BigInteger ipAddressAsInt = BigInteger.ZERO;
            BigInteger segment = BigInteger.ZERO;

            if (IPv6AddressUtil.isValidIPv4(ip)) {
                st = new StringTokenizer(ip, ". ");

                while (st.hasMoreTokens()) {
                    String s = st.nextToken();
                    segment = new BigInteger(s);
                    ipAddressAsInt = ipAddressAsInt.shiftLeft(8);
                    ipAddressAsInt = ipAddressAsInt.or(segment);
                }

                // BigInteger.toByteArray adds a leading sign byte when the top bit is set:
                // 0xC0A80101 yields five bytes starting with 0x00, and the loop keeps bytes 1 to
                // 4.
                if (ipAddressAsInt.toByteArray().length > 4) {
                    byte[] ipAddressInByteArrayNew = new byte[4];
                    for (int i = 0, j = i + 1; i < 4; i++, j++) {
                        ipAddressInByteArrayNew[i] = ipAddressAsInt.toByteArray()[j];
                    }
                    ipAddressInByteArray = ipAddressInByteArrayNew;
                } else {
                    ipAddressInByteArray = ipAddressAsInt.toByteArray();
                }
            } else if (IPv6AddressUtil.isValidIPv6(ip)) {
                // Expanded first so that tokenizing on colons yields all eight 16-bit groups.
                if (IPv6AddressUtil.isCompressed(ip)) {
                    // ip address is compressed. uncompress it
                    IPv6AddressUtil ipObj = new IPv6AddressUtil(ip);
                    ip = ipObj.hexaFormat();
                }
                st = new StringTokenizer(ip, ": ");
                while (st.hasMoreTokens()) {
                    String s = st.nextToken();
                    segment = new BigInteger(s, 16);
                    ipAddressAsInt = ipAddressAsInt.shiftLeft(16);
                    ipAddressAsInt = ipAddressAsInt.or(segment);
                }

                // Same sign-byte case for IPv6: an address whose first group is 0x8000 or higher
                // yields 17 bytes, and the leading zero is dropped.
                if (ipAddressAsInt.toByteArray().length > 16) {
                    byte[] ipAddressInByteArrayNew = new byte[16];
                    for (int i = 0, j = i + 1; i < 16; i++, j++) {
                        ipAddressInByteArrayNew[i] = ipAddressAsInt.toByteArray()[j];
                    }
                    ipAddressInByteArray = ipAddressInByteArrayNew;
                } else {
                    ipAddressInByteArray = ipAddressAsInt.toByteArray();
                }
            }

            InetAddress inetAddress = InetAddress.getByAddress(ipAddressInByteArray);

            // The interface owning the server address is used as the source of the probe.
            NetworkInterface nif = NetworkInterface.getByInetAddress(InetAddress.getByName(serverIP));

            // TTL 0 leaves the default hop limit, and the probe waits at most 1000 ms.
            if (inetAddress.isReachable(nif, 0, 1000)) {
                isReachable = true;
            } else {
                isReachable = false;
            }

        }
        catch (Exception e) {
            // Parse errors, unknown hosts and probe failures all count as unreachable.
            isReachable = false;
        }

        return isReachable;

    }

    private static boolean icmpPing(String ip, String serverIP) {
        try {
            String loopBack = "127.0.0.1";
            String ping = "pingIp";

            String serverAddress = serverIP;
            String deviceAddress = ip;

            // The V6 command is used only when both addresses are IPv6; a mixed pair uses the
            // plain command.
            if (IPv6AddressUtil.isValidIPv6(serverAddress) && IPv6AddressUtil.isValidIPv6(deviceAddress)) {
                ping = ping + "V6";
            }
            boolean isReachable = false;

            NMACommand cmd = null;
            long start = System.currentTimeMillis();
            // validate the addresses before invoking the command
            if (ValidationUtil.isValidIPAddress(ip) &&
                ValidationUtil.isValidIPAddress(serverIP)) {
                // The command goes to the local agent on the loopback address, which sends the
                // ping from sourceIp.
                cmd = new NMACommand(loopBack, ping);
                cmd.addParam("ip", ip);
                cmd.addParam("sourceIp", serverIP);
                NMAResponse resp = cmd.execute();
                // Reachable needs both a SUCCESS status and "ttl" in the response text, which
                // reply lines of ping output contain.
                if (resp != null &&
                    "SUCCESS".equals(resp.getStatus())&&
                    resp.toString().indexOf("ttl") != -1) {
                    isReachable = true;
                }
            }
            else {
                // Invalid input skips the command entirely and is reported as unreachable.
                LOGGER.warn("Security Validation Failure. Invalid IPAddress: " + ip);
            }
            
            long end = System.currentTimeMillis();
            LOGGER.info("Pinged " + ip + " from server ip: " + serverIP + "." + ((isReachable) ? "" : "Not")
                        + "Reachable. This ping takes " + (end - start) + " ms.");            
            return isReachable;
        }
        catch (IOException e) {
            LOGGER.info("Encountered IOException when try to ping " + ip + " from serverIP " + serverIP + ": "
                        + e.getMessage());
            // Only IOException is handled here; other exceptions go to the caller.
            return false;
        }

    }

}
