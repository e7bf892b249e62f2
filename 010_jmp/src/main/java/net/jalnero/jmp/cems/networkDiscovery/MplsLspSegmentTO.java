/*
 * Holds one hop of an MPLS LSP: the source and destination device ends of that hop and its
 * position in the path, as a serializable bean filled through setters. Instances are gathered in
 * MplsLspLinkTO's HashSet. With no equals or hashCode override they are told apart by identity,
 * and because a HashSet keeps no order, the hop's place in the path travels only in segmentOrder.
 * toFormattedString returns a fixed label rather than field values.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * Carries the same notification destination annotation as the link class, and being Serializable
 * lets it travel inside a serialized link's segment set.
 */
@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class MplsLspSegmentTO implements Serializable {

    //-----------------------------------------------source device info-----------------------------------------------
    protected String sourceDevicePhysAddress = null;
    /**
     * Endpoint fields are protected, so subclasses and classes in this package can read and write
     * them without the setters; strings start as null and the interface indexes as 0.
     */
    protected String sourceDeviceIdentifier = null;
    protected int sourceDeviceIfIndex = 0;
    protected String sourceDeviceIfName = null;
    protected String sourceDeviceIpAddress = null;


    //---------------------------------------------destination device info------------------------------------------
    protected String destinationDeviceIpAddress = null;
    /**
     * The destination end mirrors the source block field for field.
     */
    protected String destinationDevicePhysAddress = null;
    protected String destinationDeviceIdentifier = null;
    protected int destinationDeviceIfIndex = 0;
    protected String destinationDeviceIfName = null;

    //---------------------------------------------position of this segment in the LSP ------------------
    private int segmentOrder = 0;

    //-----------------------------------------default constructor ------------------------------------------------------------------
    public MplsLspSegmentTO(){}


    //-----------------------------------------getters and setters------------------------------------------------------------------

    public String getSourceDevicePhysAddress() {
        return sourceDevicePhysAddress;
    }

    public void setSourceDevicePhysAddress(String sourceDevicePhysAddress) {
        this.sourceDevicePhysAddress = sourceDevicePhysAddress;
    }

    public String getSourceDeviceIdentifier() {
        return sourceDeviceIdentifier;
    }

    public void setSourceDeviceIdentifier(String sourceDeviceIdentifier) {
        this.sourceDeviceIdentifier = sourceDeviceIdentifier;
    }

    public int getSourceDeviceIfIndex() {
        return sourceDeviceIfIndex;
    }

    public void setSourceDeviceIfIndex(int sourceDeviceIfIndex) {
        this.sourceDeviceIfIndex = sourceDeviceIfIndex;
    }

    public String getSourceDeviceIfName() {
        return sourceDeviceIfName;
    }

    public void setSourceDeviceIfName(String sourceDeviceIfName) {
        this.sourceDeviceIfName = sourceDeviceIfName;
    }

    public String getSourceDeviceIpAddress() {
        return sourceDeviceIpAddress;
    }

    public void setSourceDeviceIpAddress(String sourceDeviceIpAddress) {
        this.sourceDeviceIpAddress = sourceDeviceIpAddress;
    }

    public String getDestinationDeviceIpAddress() {
        return destinationDeviceIpAddress;
    }

    public void setDestinationDeviceIpAddress(String destinationDeviceIpAddress) {
        this.destinationDeviceIpAddress = destinationDeviceIpAddress;
    }

    public String getDestinationDevicePhysAddress() {
        return destinationDevicePhysAddress;
    }

    public void setDestinationDevicePhysAddress(String destinationDevicePhysAddress) {
        this.destinationDevicePhysAddress = destinationDevicePhysAddress;
    }

    public String getDestinationDeviceIdentifier() {
        return destinationDeviceIdentifier;
    }

    public void setDestinationDeviceIdentifier(String destinationDeviceIdentifier) {
        this.destinationDeviceIdentifier = destinationDeviceIdentifier;
    }

    public int getDestinationDeviceIfIndex() {
        return destinationDeviceIfIndex;
    }

    public void setDestinationDeviceIfIndex(int destinationDeviceIfIndex) {
        this.destinationDeviceIfIndex = destinationDeviceIfIndex;
    }

    public String getDestinationDeviceIfName() {
        return destinationDeviceIfName;
    }

    public void setDestinationDeviceIfName(String destinationDeviceIfName) {
        this.destinationDeviceIfName = destinationDeviceIfName;
    }

    //------------------------------string format method------------------------------------------------
    public String toFormattedString(){
        // Returns the same label whatever the field values are, unlike the link's multi-line
        // output.
        return "MplsLspSegmentTO";
    };

    /**
     * Defaults to 0, so a segment whose order was never set cannot be told apart from one placed
     * at position 0.
     */
    public int getSegmentOrder() {
        return segmentOrder;
    }

    public void setSegmentOrder(int segmentOrder) {
        this.segmentOrder = segmentOrder;
    }
}
