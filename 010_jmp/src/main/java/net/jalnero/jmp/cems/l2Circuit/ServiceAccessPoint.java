package net.jalnero.jmp.cems.l2Circuit;

/**
 * Empty base type that marks an L2 circuit endpoint as a service access point.
 */
public class ServiceAccessPoint extends CommonResourceInfo
{
}
