package net.jalnero.jmp.provisioning.common;

@SuppressWarnings("serial")
public abstract class ServiceAccessPoint extends EnabledLogicalObject 
{
	private static final long serialVersionUID = 4599412308153505960L;
}
