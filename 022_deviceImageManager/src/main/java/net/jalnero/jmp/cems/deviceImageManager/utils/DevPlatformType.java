/*
 * Device platform types, each holding a fixed integer code from 0 to 7 that val() returns, in
 * declaration order.
 */
package net.jalnero.jmp.cems.deviceImageManager.utils;

public enum DevPlatformType {
    M_MX_T_PLATFORM(0), EX3200_PLATFORM(1), EX4200_PLATFORM(2), EX8200_PLATFORM(3), SRXSME_PLATFORM(4),SRX3000_PLATFORM(5), SRX5000_PLATFORM(6), JSR_PLATFORM(7);
    private final int val;
    DevPlatformType(int value) {
        val = value;
    }
    public int val() {
        return val;
    }
}
