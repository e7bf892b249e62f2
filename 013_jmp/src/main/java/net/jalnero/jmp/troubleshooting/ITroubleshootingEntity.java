package net.jalnero.jmp.troubleshooting;

/**
 * Entity used for troubleshooting purposes.
 */
public interface ITroubleshootingEntity
{
    /**
     * Returns id of the device this entity refers to.
     */
    public int getDeviceId();
}
