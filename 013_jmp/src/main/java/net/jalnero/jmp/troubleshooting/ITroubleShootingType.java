package net.jalnero.jmp.troubleshooting;

/**
 * Represents the type of devices which support troubleshooting operations.
 */
public interface ITroubleShootingType
{
}
