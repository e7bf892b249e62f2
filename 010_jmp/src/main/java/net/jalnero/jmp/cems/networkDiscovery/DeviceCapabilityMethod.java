/*
 * Decodes an int capability bit field into device-kind names, one bit per kind, from bit 0
 * (SWITCH) to bit 6 (OTHERS).
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.util.ArrayList;
import java.util.List;

/**
 * Device Capability method.
 *
 */
public class DeviceCapabilityMethod {

  public static final int SWITCH = (1 << 0);
  public static final int ROUTER = (1 << 1);
  public static final int TELEPHONE = (1 << 2);
  public static final int PC = (1 << 3);
  public static final int WLAN_ACCESS_POINT = (1 << 4);
  public static final int PRINTER  = (1 << 5);
  public static final int OTHERS = (1 << 6);

  /**
   * Tests bits in ascending order, ignores bits above 6, and returns an empty list for 0; for
   * example, 5 (bits 0 and 2) gives [SWITCH, TELEPHONE].
   */
  public static List<String> getDeviceCapabilityMethodList(int bitField) {
    ArrayList<String> result = new ArrayList<String>();
    if (0 != (SWITCH & bitField)) result.add("SWITCH");
    if (0 != (ROUTER & bitField)) result.add("ROUTER");
    if (0 != (TELEPHONE & bitField)) result.add("TELEPHONE");
    if (0 != (PC & bitField)) result.add("PC");
    if (0 != (WLAN_ACCESS_POINT & bitField)) result.add("WLAN_ACCESS_POINT");
    if (0 != (PRINTER & bitField)) result.add("PRINTER");
    if (0 != (OTHERS & bitField)) result.add("OTHERS");
    return result;

  }

  /**
   * Uses List.toString, so 5 renders as "[SWITCH, TELEPHONE]" and 0 as "[]".
   */
  public static String getDeviceCapabilityMethodDisplayName(final int bitField) {
    return getDeviceCapabilityMethodList(bitField).toString();
  }
}
