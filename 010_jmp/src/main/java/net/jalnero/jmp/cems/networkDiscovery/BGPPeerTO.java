/*
 * Serializable bean for one BGP peer session seen from the local device: the local and remote TCP
 * endpoints, the peer's identifier and AS, the connection state and the negotiated version. It
 * holds only fields and accessors, and setters store values as given with no range or format
 * checks. Equality is object identity, since equals is not overridden.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

public class BGPPeerTO implements Serializable {

    /**
     * Strings start null and ints 0, so a port or AS of 0 reads the same as one never set.
     */
    private String bgpPeerLocalAddr = null;
    private int bgpPeerLocalPort = 0;
    private String bgpPeerRemoteAddr = null;
    private int bgpPeerRemotePort = 0;
    // Peer BGP Identifier as reported by the peer. initialized to 0.0.0.0 for state up
    private String bgpPeerIdentifier = null;
    // Peer AS
    private int bgpPeerRemoteAs = 0;
    // state of the BGP connection to the peer.
    private String bgpPeerState = null;
    // bgpversion(if state is established) else initialized to 0
    private int bgpPeerNegotiatedVersion = 0;

    public String getBgpPeerLocalAddr() {
        return bgpPeerLocalAddr;
    }

    public void setBgpPeerLocalAddr(final String bgpPeerLocalAddr) {
        this.bgpPeerLocalAddr = bgpPeerLocalAddr;
    }

    public int getBgpPeerLocalPort() {
        return bgpPeerLocalPort;
    }

    /**
     * Ports are plain ints; nothing limits them to 0 through 65535.
     */
    public void setBgpPeerLocalPort(final int bgpPeerLocalPort) {
        this.bgpPeerLocalPort = bgpPeerLocalPort;
    }

    public String getBgpPeerRemoteAddr() {
        return bgpPeerRemoteAddr;
    }

    public void setBgpPeerRemoteAddr(final String bgpPeerRemoteAddr) {
        this.bgpPeerRemoteAddr = bgpPeerRemoteAddr;
    }

    public int getBgpPeerRemotePort() {
        return bgpPeerRemotePort;
    }

    public void setBgpPeerRemotePort(final int bgpPeerRemotePort) {
        this.bgpPeerRemotePort = bgpPeerRemotePort;
    }

    public String getBgpPeerIdentifier() {
        return bgpPeerIdentifier;
    }

    public void setBgpPeerIdentifier(final String bgpPeerIdentifier) {
        this.bgpPeerIdentifier = bgpPeerIdentifier;
    }

    public int getBgpPeerRemoteAs() {
        return bgpPeerRemoteAs;
    }

    public void setBgpPeerRemoteAs(final int bgpPeerRemoteAs) {
        this.bgpPeerRemoteAs = bgpPeerRemoteAs;
    }

    public String getBgpPeerState() {
        return bgpPeerState;
    }

    /**
     * The state is free text, not an enum, so callers must compare it by exact string.
     */
    public void setBgpPeerState(final String bgpPeerState) {
        this.bgpPeerState = bgpPeerState;
    }

    public int getBgpPeerNegotiatedVersion() {
        return bgpPeerNegotiatedVersion;
    }

    public void setBgpPeerNegotiatedVersion(final int bgpPeerNegotiatedVersion) {
        this.bgpPeerNegotiatedVersion = bgpPeerNegotiatedVersion;
    }

}
