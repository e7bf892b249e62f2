package net.jalnero.jmp.provisioning.common;

/**
 * A logical object that can be enabled or disabled; base of the service, device and access point
 * model classes.
 */
@SuppressWarnings("serial")
public abstract class EnabledLogicalObject extends LogicalObject
{
}
