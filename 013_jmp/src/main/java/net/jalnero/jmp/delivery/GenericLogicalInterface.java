package net.jalnero.jmp.delivery;

/**
 * An interface of a GenericLogicalDevice.
 */
public class GenericLogicalInterface extends GenericManagedObject
{
}
