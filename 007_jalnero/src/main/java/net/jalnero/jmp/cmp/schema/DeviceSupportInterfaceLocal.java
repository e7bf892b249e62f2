package net.jalnero.jmp.cmp.schema;

/**
 * Local view of DeviceSupportInterface. It adds no methods.
 */
public interface DeviceSupportInterfaceLocal extends DeviceSupportInterface {
}
