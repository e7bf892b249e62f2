/*
 * Extends DeviceIOMgrInf without adding any members.
 */
package net.jalnero.jmp.cmp.deviceIOMgr;

public interface DeviceIOMgrInfLocal extends DeviceIOMgrInf {
}
