package net.jalnero.jmp.cmp.systemService.load;

import java.io.Serializable;

/**
 * The memory limits of the node at one address: its maximum heap size and the memory reserved on it, in bytes.
 */
public class MaxMemSizeMO implements Serializable
{
    /**
     * Fixed serial version. Change it only when the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The node's address, the same key getLimits and deleteLimits take.
     */
    private String ipAddress;
    /**
     * In bytes, like reservedMemory, so the two can be compared directly.
     */
    private long maxMemSize;
    private long reservedMemory;

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public long getMaxMemSize()
    {
        return maxMemSize;
    }

    public void setMaxMemSize(long maxMemSize)
    {
        this.maxMemSize = maxMemSize;
    }

    public long getReservedMemory()
    {
        return reservedMemory;
    }

    public void setReservedMemory(long reservedMemory)
    {
        this.reservedMemory = reservedMemory;
    }
}
