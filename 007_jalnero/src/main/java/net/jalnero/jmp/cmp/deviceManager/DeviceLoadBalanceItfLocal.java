/*
 * Local view of the load-balance contract; it adds no methods of its own.
 */
package net.jalnero.jmp.cmp.deviceManager;

public interface DeviceLoadBalanceItfLocal extends DeviceLoadBalanceItf {
}
