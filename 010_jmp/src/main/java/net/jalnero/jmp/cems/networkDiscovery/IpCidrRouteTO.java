/*
 * Holds one row of a CIDR route table collected during discovery: destination, mask, next hop,
 * outgoing interface index, route type, protocol and next-hop AS. The getters and setters store
 * and return values unchanged, with no checks. The equals and hashCode methods together make two
 * rows with the same seven values act as one key in hash-based sets and maps. Both methods read
 * every field, so a new field has to be added to both to keep equal objects hashing alike.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

/**
 * Represents the IP-FORWARD-MIB::IpCidrRouteTable for simple discovery
 * 
 * 
 */
public class IpCidrRouteTO implements Serializable {

    /**
     * IP-FORWARD-MIB::ipCidrRouteDest
     * 
     */
    private String ipCidrRouteDest = null;

    /**
     * IP-FORWARD-MIB::ipCidrRouteMask
     * 
     */
    private String ipCidrRouteMask = null;

    /**
     * IP-FORWARD-MIB::ipCidrRouteNextHop
     * 
     */
    private String ipCidrRouteNextHop = null;

    /**
     * IP-FORWARD-MIB::ipCidrRouteIfIndex
     * 
     */
    private int ipCidrRouteIfIndex = 0;

    /**
     * IP-FORWARD-MIB::ipCidrRouteType
     * 
     */
    private String ipCidrRouteType = null;

    /**
     * IP-FORWARD-MIB::ipCidrRouteProto
     * 
     */
    private String ipCidrRouteProto = null;

    /**
     * IP-FORWARD-MIB::ipCidrRouteNextHopAS
     * 
     */
    private int ipCidrRouteNextHopAS = 0;

    public String getIpCidrRouteDest() {
        return ipCidrRouteDest;
    }

    public void setIpCidrRouteDest(final String ipCidrRouteDest) {
        this.ipCidrRouteDest = ipCidrRouteDest;
    }

    public String getIpCidrRouteMask() {
        return ipCidrRouteMask;
    }

    public void setIpCidrRouteMask(final String ipCidrRouteMask) {
        this.ipCidrRouteMask = ipCidrRouteMask;
    }

    public String getIpCidrRouteNextHop() {
        return ipCidrRouteNextHop;
    }

    public void setIpCidrRouteNextHop(final String ipCidrRouteNextHop) {
        this.ipCidrRouteNextHop = ipCidrRouteNextHop;
    }

    public int getIpCidrRouteIfIndex() {
        return ipCidrRouteIfIndex;
    }

    public void setIpCidrRouteIfIndex(final int ipCidrRouteIfIndex) {
        this.ipCidrRouteIfIndex = ipCidrRouteIfIndex;
    }

    public String getIpCidrRouteType() {
        return ipCidrRouteType;
    }

    public void setIpCidrRouteType(final String ipCidrRouteType) {
        this.ipCidrRouteType = ipCidrRouteType;
    }

    public String getIpCidrRouteProto() {
        return ipCidrRouteProto;
    }

    public void setIpCidrRouteProto(final String ipCidrRouteProto) {
        this.ipCidrRouteProto = ipCidrRouteProto;
    }

    public int getIpCidrRouteNextHopAS() {
        return ipCidrRouteNextHopAS;
    }

    public void setIpCidrRouteNextHopAS(final int ipCidrRouteNextHopAS) {
        this.ipCidrRouteNextHopAS = ipCidrRouteNextHopAS;
    }

    /**
     * Implement equals method by first checking for object identity and then
     * checking for equality between all individual object attributes that uniquely
     * identify an IpCidrRouteTO object.
     * 
     * @param other the other object to check equality for.
     * @return <code>true</code>if a specific instance of IpCidrRouteTO is the same
     * as the current instance, otherwise false.
     */
    @Override
    public boolean equals(Object other) {

        // A null argument is never equal, and this check runs before any cast or field access.
        if (null == other) {
            return false;
        }

        // first check object identity
        if (this == other) {
            return true;
        }

        // The instanceof test also accepts subclasses; any other type is unequal.
        if (!(other instanceof IpCidrRouteTO)) {
            return false;
        }

        IpCidrRouteTO otherIpCidrRouteTO = (IpCidrRouteTO) other;

        if ((null == ipCidrRouteDest && null != otherIpCidrRouteTO.getIpCidrRouteDest())
                || (null != ipCidrRouteDest && !ipCidrRouteDest.equals(otherIpCidrRouteTO
                        .getIpCidrRouteDest()))) {
            return false;
        }

        if ((null == ipCidrRouteMask && null != otherIpCidrRouteTO.getIpCidrRouteMask())
                || (null != ipCidrRouteMask && !ipCidrRouteMask.equals(otherIpCidrRouteTO
                        .getIpCidrRouteMask()))) {
            return false;
        }

        if ((null == ipCidrRouteNextHop && null != otherIpCidrRouteTO.getIpCidrRouteNextHop())
                || (null != ipCidrRouteNextHop && !ipCidrRouteNextHop
                        .equals(otherIpCidrRouteTO.getIpCidrRouteNextHop()))) {
            return false;
        }

        // The integer fields have no null state, so they are compared directly by value.
        if (ipCidrRouteIfIndex != otherIpCidrRouteTO.getIpCidrRouteIfIndex()) {
            return false;
        }

        if ((null == ipCidrRouteType && null != otherIpCidrRouteTO.getIpCidrRouteType())
                || (null != ipCidrRouteType && !ipCidrRouteType.equals(otherIpCidrRouteTO
                        .getIpCidrRouteType()))) {
            return false;
        }

        if ((null == ipCidrRouteProto && null != otherIpCidrRouteTO.getIpCidrRouteProto())
                || (null != ipCidrRouteProto && !ipCidrRouteProto.equals(otherIpCidrRouteTO
                        .getIpCidrRouteProto()))) {
            return false;
        }

        if (ipCidrRouteNextHopAS != otherIpCidrRouteTO.getIpCidrRouteNextHopAS()) {
            return false;
        }

        // This is reached only when all seven fields match.
        return true;
    }

    /**
     * Overrides the default hashCode() method.
     * 
     * @return the hashCode() value of the object.
     */
    @Override
    public int hashCode() {

        String temp = ipCidrRouteDest + "_" + ipCidrRouteMask + "_" + ipCidrRouteNextHop + "_"
                + ipCidrRouteIfIndex + "_" + ipCidrRouteType + "_" + ipCidrRouteProto + "_"
                + ipCidrRouteNextHopAS;

        // The hash follows the current field values. Changing a field of an object already held in
        // a hash set or map leaves it filed under its old hash.
        return temp.hashCode();
    }
}
