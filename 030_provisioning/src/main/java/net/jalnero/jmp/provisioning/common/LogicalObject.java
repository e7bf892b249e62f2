package net.jalnero.jmp.provisioning.common;

@SuppressWarnings("serial")
public abstract class LogicalObject extends ManagedSystemObject
{
    private static final long serialVersionUID = -8394676026164022132L;
}
