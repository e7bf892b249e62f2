/*
 * Carries the local LLDP system data gathered for one device: the chassis identifier, its subtype
 * as both a number and display text, and the supported capabilities as display strings. The
 * getters and setters store and return values unchanged. The subtype number and its display string
 * are set separately, and nothing keeps them in step.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;
import java.util.HashSet;

/**
 * Represents the LLDP-MIB::LldpLocalSystem for simple discovery
 * 
 * 
 */
public class LLDPLocalInfoTO implements Serializable {

    private int id = 0;

    /**
     * LLDP-MIB::lldpLocChassisId
     */
    private String lldpLocChassisId = null;

    /**
     * LLDP-MIB::lldpLocChassisIdSubtype
     */
    private int lldpLocChassisIdSubtype = 4;

    /**
     * LLDP-MIB::lldpLocChassisIdSubtype display string
     */
    private String lldpLocChassisIdSubTypeDisplayString = null;

    /**
     * LLDP-MIB::lldpLocSysCapSupported
     */
    private HashSet<String> lldpLocSysCapSupportedDisplayStrings = new HashSet<String>();

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getLldpLocChassisId() {
        return lldpLocChassisId;
    }

    public void setLldpLocChassisId(final String lldpLocChassisId) {
        this.lldpLocChassisId = lldpLocChassisId;
    }

    public int getLldpLocChassisIdSubtype() {
        return lldpLocChassisIdSubtype;
    }

    /**
     * The value is stored without a range check. Until this call the subtype is 4, not 0.
     */
    public void setLldpLocChassisIdSubtype(final int lldpLocChassisIdSubtype) {
        this.lldpLocChassisIdSubtype = lldpLocChassisIdSubtype;
    }

    public String getLldpLocChassisIdSubTypeDisplayString() {
        return lldpLocChassisIdSubTypeDisplayString;
    }

    public void setLldpLocChassisIdSubTypeDisplayString(
            final String lldpLocChassisIdSubTypeDisplayString) {
        this.lldpLocChassisIdSubTypeDisplayString = lldpLocChassisIdSubTypeDisplayString;
    }

    /**
     * Returns the live set, which starts empty rather than null, so entries a caller adds change
     * this object.
     */
    public HashSet<String> getLldpLocSysCapSupportedDisplayStrings() {
        return lldpLocSysCapSupportedDisplayStrings;
    }

    public void setLldpLocSysCapSupportedDisplayStrings(
            final HashSet<String> lldpLocSysCapSupportedDisplayStrings) {
        // Stores the given set as passed. Passing null makes the getter return null instead of the
        // initial empty set.
        this.lldpLocSysCapSupportedDisplayStrings = lldpLocSysCapSupportedDisplayStrings;
    }
}
