/*
 * Serializable record of one spanning tree port, held as integer codes and a string: its number,
 * enable state, designated bridge and port, and edge and point-to-point status.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * With no equals or hashCode override, a bridge's port set compares instances by identity, so
 * changing the port number after insertion does not disturb the set.
 */
public class SpanningTreePortTO implements Serializable {

    private int id = 0;

    /**
     * This number is the key that SpanningTreeBridgeTO.getSpanningTreePortTO matches on, and it
     * starts at 0.
     */
    private int dot1dStpPort = 0;
    private int dot1dStpPortEnable = 2; // disabled
    /**
     * The designated bridge stays null until set, while the designated port starts at 0.
     */
    private String dot1dStpPortDesignatedBridge = null;
    private int dot1dStpPortDesignatedPort = 0;
    private int dot1dStpPortOperEdgePort = 2; // false
    private int dot1dStpPortOperPointToPoint = 2; // false

    public SpanningTreePortTO() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDot1dStpPort() {
        return dot1dStpPort;
    }

    public void setDot1dStpPort(int dot1dStpPort) {
        this.dot1dStpPort = dot1dStpPort;
    }

    public int getDot1dStpPortEnable() {
        return dot1dStpPortEnable;
    }

    public void setDot1dStpPortEnable(int dot1dStpPortEnable) {
        this.dot1dStpPortEnable = dot1dStpPortEnable;
    }

    public String getDot1dStpPortDesignatedBridge() {
        return dot1dStpPortDesignatedBridge;
    }

    public void setDot1dStpPortDesignatedBridge(String dot1dStpPortDesignatedBridge) {
        this.dot1dStpPortDesignatedBridge = dot1dStpPortDesignatedBridge;
    }

    public int getDot1dStpPortDesignatedPort() {
        return dot1dStpPortDesignatedPort;
    }

    public void setDot1dStpPortDesignatedPort(int dot1dStpPortDesignatedPort) {
        this.dot1dStpPortDesignatedPort = dot1dStpPortDesignatedPort;
    }

    public int getDot1dStpPortOperEdgePort() {
        return dot1dStpPortOperEdgePort;
    }

    public void setDot1dStpPortOperEdgePort(int dot1dStpPortOperEdgePort) {
        this.dot1dStpPortOperEdgePort = dot1dStpPortOperEdgePort;
    }

    public int getDot1dStpPortOperPointToPoint() {
        return dot1dStpPortOperPointToPoint;
    }

    public void setDot1dStpPortOperPointToPoint(int dot1dStpPortOperPointToPoint) {
        this.dot1dStpPortOperPointToPoint = dot1dStpPortOperPointToPoint;
    }
}
