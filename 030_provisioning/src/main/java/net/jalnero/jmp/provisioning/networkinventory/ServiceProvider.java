/*
 * Represents a service provider with an AS number and two ResourcePool references, named RT and
 * RD. The values are held as plain fields behind getters and setters.
 */
package net.jalnero.jmp.provisioning.networkinventory;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.provisioning.common.ManagedSystemObject;
import net.jalnero.jmp.cmp.networkResourceManager.ejb.ResourcePool;

@JmpNotification( destination = "topic/ProvisioningDatabaseChange")
public class ServiceProvider extends ManagedSystemObject implements Serializable {

    private static final long serialVersionUID = -5101718690934628926L;

    /**
     * A primitive int, so it defaults to 0 when not set; any range check is left to the caller.
     */
    private int _asNumber;
    /**
     * The setters store the given pool references without copying them, and they accept null.
     */
    private ResourcePool _rtPool;
    private ResourcePool _rdPool;

    public int getAsNumber() {
        return _asNumber;
    }
    public void setAsNumber(int asNumber) {
        _asNumber = asNumber;
    }

    public ResourcePool getRTPool() {
        return _rtPool;
    }
    public void setRTPool(ResourcePool rtpool) {
        _rtPool = rtpool;
    }

    public ResourcePool getRDPool() {
        return _rdPool;
    }
    public void setRDPool(ResourcePool rdpool) {
        _rdPool = rdpool;
    }
}
