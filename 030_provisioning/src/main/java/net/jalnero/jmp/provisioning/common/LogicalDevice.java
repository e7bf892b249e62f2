package net.jalnero.jmp.provisioning.common;

@SuppressWarnings("serial")
public abstract class LogicalDevice extends EnabledLogicalObject
{
    private static final long serialVersionUID = 2098139499542582148L;
}
