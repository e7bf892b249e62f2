/*
 * Carries no fields besides its managed-object ID and adds nothing to AbstractManagedObject beyond
 * getting and setting that ID.
 */
package net.jalnero.jmp.cmp.client.topology;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * Managed object published on topic/DbChangeNotification/CMP to notify
 * clients of a topology change.
 */
@JmpNotification(destination = "topic/DbChangeNotification/CMP")
public class TopologyNotificationMO extends AbstractManagedObject implements Serializable {

    /**
     * Defaults to a fixed string, so a new instance has a non-null ID before setMOID is called.
     */
    private String moid = "TopologyNotificationMO";

    @Override
    public String getMOID() {
        return moid;
    }

    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }
    
}
