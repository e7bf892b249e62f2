/*
 * Empty extension; it re-exposes all DeviceStateMachineItf members unchanged.
 */
package net.jalnero.jmp.cmp.deviceManager;

public interface DeviceStateMachineItfLocal extends DeviceStateMachineItf  {

}
