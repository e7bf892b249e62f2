package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * Represents the IF-MIB::IfStackEntry for simple discovery
 * 
 * 
 */
public class InterfaceStackTO implements Serializable {
    
    /**
     * Identifier of this stack entry.
     */
    private int id = 0;
    
    /**
     * IF-MIB::ifStackLowerLayer
     * 
     * The value of ifIndex corresponding to the lower sub-layer of the
     * relationship, i.e., the sub-layer that runs below the sub-layer
     * identified by the ifStackHigherLayer.  If there is no relationship
     * between the two sub-layers, the value is zero.
     */
    private int ifStackLowerLayerIfIndex;
    
    /**
     * IF-MIB::ifStackHigherLayer
     * 
     * The value of ifIndex corresponding to the higher sub-layer of the
     * relationship, i.e., the sub-layer that runs above the sub-layer
     * identified by the ifStackLowerLayer.  If there is no relationship
     * between the two sub-layers, the value is zero.
     */
    private int ifStackHigherLayerIfIndex;
    
    /**
     * Identifier of the stack entry. It is 0 until set.
     */
    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    /**
     * A value of 0 means there is no relationship between the two sub-layers, as the field comment
     * states.
     */
    public int getIfStackLowerLayerIfIndex() {
        return ifStackLowerLayerIfIndex;
    }

    public void setIfStackLowerLayerIfIndex(final int ifStackLowerLayerIfIndex) {
        this.ifStackLowerLayerIfIndex = ifStackLowerLayerIfIndex;
    }

    /**
     * A value of 0 means there is no relationship, the same as for the lower layer.
     */
    public int getIfStackHigherLayerIfIndex() {
        return ifStackHigherLayerIfIndex;
    }

    /**
     * Stored as given. Nothing checks that the value matches a known ifIndex.
     */
    public void setIfStackHigherLayerIfIndex(final int ifStackHigherLayerIfIndex) {
        this.ifStackHigherLayerIfIndex = ifStackHigherLayerIfIndex;
    }
}
