package net.jalnero.jmp.utils;

import net.jalnero.jmp.cmp.utils.IPv6AddressUtil;

/**
 * Checks of user-supplied values: file names and IP address text.
 */
public class ValidationUtil {

    /**
     * Returns the file name unchanged when it names no parent folder ("..") and holds no NUL
     * character; otherwise throws IllegalArgumentException.
     */
    public static String checkFileName(String fileName) {
        // A null name is rejected with the same exception.
        if (fileName == null || fileName.indexOf('\0') >= 0) {
            throw new IllegalArgumentException("Invalid file name: " + fileName);
        }
        // Backslashes count as separators, so "a\..\b" is rejected. "..a" and "a..b" pass.
        for (String part : fileName.replace('\\', '/').split("/")) {
            if ("..".equals(part)) {
                throw new IllegalArgumentException("Invalid file name: " + fileName);
            }
        }
        return fileName;
    }

    public static boolean isValidIPv4Address(String ip) {
        return IPv6AddressUtil.isValidIPv4(ip);
    }

    public static boolean isValidIPv6Address(String ip) {
        return IPv6AddressUtil.isValidIPv6(ip);
    }

    public static boolean isValidIPAddress(String ip) {
        return isValidIPv4Address(ip) || isValidIPv6Address(ip);
    }
}
