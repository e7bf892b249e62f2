package net.jalnero.jmp.qos.common;

/**
 * A logical object that can be enabled or disabled; base of the QoS and scheduler profiles.
 */
public abstract class EnabledLogicalObject extends LogicalObject {

}
