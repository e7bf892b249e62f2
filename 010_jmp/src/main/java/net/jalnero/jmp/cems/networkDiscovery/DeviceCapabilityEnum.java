/*
 * Seven device kinds, named like DeviceCapabilityMethod's bit constants.
 */
package net.jalnero.jmp.cems.networkDiscovery;

/**
 * Capability enum.
 *
 */
public enum DeviceCapabilityEnum {

  ROUTER,
  SWITCH,
  TELEPHONE,
  PC,
  WLAN_ACCESS_POINT,
  PRINTER,
  OTHERS;
}
