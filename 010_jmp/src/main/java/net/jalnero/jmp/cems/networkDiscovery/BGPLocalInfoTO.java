package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * Serializable transfer object for the BGP settings of one device as reported by it.
 */
public class BGPLocalInfoTO implements Serializable {

    /**
     * Zero means not reported or not set.
     */
    private int bgpVersion = 0;
    // the local AS number
    private int bgpLocalAs = 0;
    // The BGP Identifier of this device expressed as a dotted quad. This might be 0.0.0.0 if
    // bgpVersion is not 4.
    private String bgpIdentifier = null;

    public int getBgpVersion() {
        return bgpVersion;
    }

    public void setBgpVersion(int bgpVersion) {
        this.bgpVersion = bgpVersion;
    }

    public int getBgpLocalAs() {
        return bgpLocalAs;
    }

    public void setBgpLocalAs(int bgpLocalAs) {
        this.bgpLocalAs = bgpLocalAs;
    }

    public String getBgpIdentifier() {
        return bgpIdentifier;
    }

    public void setBgpIdentifier(String bgpIdentifier) {
        this.bgpIdentifier = bgpIdentifier;
    }
}
