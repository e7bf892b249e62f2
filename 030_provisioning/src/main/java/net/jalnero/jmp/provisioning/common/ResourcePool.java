package net.jalnero.jmp.provisioning.common;

@SuppressWarnings("serial")
public abstract class ResourcePool extends LogicalObject
{
    private static final long serialVersionUID = 6161136060106387012L;
}
