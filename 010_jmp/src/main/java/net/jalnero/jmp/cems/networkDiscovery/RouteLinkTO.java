/*
 * Holds one discovered route as a flat, serializable value. It records the router and interface
 * that own the route, the destination network, the route type and protocol, the next-hop router
 * and interface, and the time and discovery instance that found it. Every field is a String, int
 * or long filled through plain setters with no checks, so strings stay null and numbers stay 0
 * until set. equals and hashCode use all twenty-three fields, including discovery time and
 * instance, and toFormattedString renders the record as one readable line.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * Tagged with JmpNotification naming the topic/CEMSDatabaseChange destination, and Serializable,
 * so every field below must stay serializable; all of them are Strings or primitives.
 */
@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class RouteLinkTO implements Serializable
{
    private String routedNetwork = null;     //includes both IP address of subnet, and prefix mask

    /**
     * Printed first in toFormattedString and joined to routerIfIndex with an underscore, for
     * example R1_3.
     */
    private String routerDeviceIdentifier = null;     //this enables router interface node --> router node relationship
    private String routerName = null;
    private String routerManagementIpAddress = null;
    private String routerPhysAddress = null;

    /**
     * Stays 0 until set; 0 is printed and compared like any other index, so an unset index cannot
     * be told apart from an index of 0.
     */
    private int routerIfIndex = 0;
    private String routerInterfaceName = null;
    /**
     * A null here is appended by StringBuilder as the text null in toFormattedString, and two
     * nulls compare equal in equals.
     */
    private String routerInterfaceIpAddress = null;     //this distinguishes router interface nodes, is "null" if unknown!
    private String routerInterfaceSubnet = null;     //this enables routed network --> router interface node relationship
    private String routerInterfaceIfTypeDisplayString = null;     //this is for user-display

    /**
     * A free-form String; RouteType in this package offers the constants other, reject, local and
     * remote, but nothing here restricts the value to them.
     */
    private String routeType = null;
    private String routeProtocol = null;     //ie userDefined, otherClosedRouting, rip, eigrp, ospf, bgp, etc.

    /**
     * Decides the shape of the next-hop part of toFormattedString: when null or empty only
     * nextHopRouterInterfaceIpAddress is printed, otherwise the full device_index(name)_ip(type)
     * form.
     */
    private String nextHopRouterDeviceIdentifier = null;     //this enables next hop router interface node --> next hop router node relationship
    private String nextHopRouterName = null;
    private String nextHopRouterManagementIpAddress = null;
    private String nextHopRouterPhysAddress = null;

    /**
     * Printed only when nextHopRouterDeviceIdentifier is non-empty, yet always part of equals and
     * hashCode.
     */
    private int nextHopRouterIfIndex = 0;
    private String nextHopRouterInterfaceName = null;
    private String nextHopRouterInterfaceIpAddress = null;     //this distinguishes next hop router interface nodes
    private String nextHopRouterInterfaceSubnet = null;     //this enables this route link --> next hop router interface node relationship
    private String nextHopRouterInterfaceIfTypeDisplayString = null;     //this is for user-display

    /**
     * Part of equality, so the same route found at two different times gives two unequal objects,
     * and a HashSet of them keeps both; printed as a raw long.
     */
    private long discoveredTimestamp = 0;
    /**
     * Also part of equals and hashCode, but not printed by toFormattedString.
     */
    private int discoveredByDiscoveryInstanceId = 0;


    /**
     * The accessors below store and return references as given, with no null or format checks; the
     * int and long setters accept any value, including negatives.
     */
    public String getRoutedNetwork()
    {return routedNetwork;}
    public void setRoutedNetwork(final String routedNetwork)
    {this.routedNetwork = routedNetwork;}

    public String getRouterDeviceIdentifier()
    {return routerDeviceIdentifier;}
    public void setRouterDeviceIdentifier(final String routerDeviceIdentifier)
    {this.routerDeviceIdentifier = routerDeviceIdentifier;}
    public String getRouterName()
    {return routerName;}
    public void setRouterName(final String routerName)
    {this.routerName = routerName;}
    public String getRouterManagementIpAddress()
    {return routerManagementIpAddress;}
    public void setRouterManagementIpAddress(final String routerManagementIpAddress)
    {this.routerManagementIpAddress = routerManagementIpAddress;}
    public String getRouterPhysAddress()
    {return routerPhysAddress;}
    public void setRouterPhysAddress(final String routerPhysAddress)
    {this.routerPhysAddress = routerPhysAddress;}

    public int getRouterIfIndex()
    {return routerIfIndex;}
    public void setRouterIfIndex(final int routerIfIndex)
    {this.routerIfIndex = routerIfIndex;}
    public String getRouterInterfaceName()
    {return routerInterfaceName;}
    public void setRouterInterfaceName(final String routerInterfaceName)
    {this.routerInterfaceName = routerInterfaceName;}
    public String getRouterInterfaceIpAddress()
    {return routerInterfaceIpAddress;}
    public void setRouterInterfaceIpAddress(final String routerInterfaceIpAddress)
    {this.routerInterfaceIpAddress = routerInterfaceIpAddress;}
    public String getRouterInterfaceSubnet()
    {return routerInterfaceSubnet;}
    public void setRouterInterfaceSubnet(final String routerInterfaceSubnet)
    {this.routerInterfaceSubnet = routerInterfaceSubnet;}
    public String getRouterInterfaceIfTypeDisplayString()
    {return routerInterfaceIfTypeDisplayString;}
    public void setRouterInterfaceIfTypeDisplayString(final String routerInterfaceIfTypeDisplayString)
    {this.routerInterfaceIfTypeDisplayString = routerInterfaceIfTypeDisplayString;}

    public String getRouteType()
    {return routeType;}
    public void setRouteType(final String routeType)
    {this.routeType = routeType;}
    public String getRouteProtocol()
    {return routeProtocol;}
    public void setRouteProtocol(final String routeProtocol)
    {this.routeProtocol = routeProtocol;}

    public String getNextHopRouterDeviceIdentifier()
    {return nextHopRouterDeviceIdentifier;}
    public void setNextHopRouterDeviceIdentifier(final String nextHopRouterDeviceIdentifier)
    {this.nextHopRouterDeviceIdentifier = nextHopRouterDeviceIdentifier;}
    public String getNextHopRouterName()
    {return nextHopRouterName;}
    public void setNextHopRouterName(final String nextHopRouterName)
    {this.nextHopRouterName = nextHopRouterName;}
    public String getNextHopRouterManagementIpAddress()
    {return nextHopRouterManagementIpAddress;}
    public void setNextHopRouterManagementIpAddress(final String nextHopRouterManagementIpAddress)
    {this.nextHopRouterManagementIpAddress = nextHopRouterManagementIpAddress;}
    public String getNextHopRouterPhysAddress()
    {return nextHopRouterPhysAddress;}
    public void setNextHopRouterPhysAddress(final String nextHopRouterPhysAddress)
    {this.nextHopRouterPhysAddress = nextHopRouterPhysAddress;}

    public int getNextHopRouterIfIndex()
    {return nextHopRouterIfIndex;}
    public void setNextHopRouterIfIndex(final int nextHopRouterIfIndex)
    {this.nextHopRouterIfIndex = nextHopRouterIfIndex;}
    public String getNextHopRouterInterfaceName()
    {return nextHopRouterInterfaceName;}
    public void setNextHopRouterInterfaceName(final String nextHopRouterInterfaceName)
    {this.nextHopRouterInterfaceName = nextHopRouterInterfaceName;}
    public String getNextHopRouterInterfaceIpAddress()
    {return nextHopRouterInterfaceIpAddress;}
    public void setNextHopRouterInterfaceIpAddress(final String nextHopRouterInterfaceIpAddress)
    {this.nextHopRouterInterfaceIpAddress = nextHopRouterInterfaceIpAddress;}
    public String getNextHopRouterInterfaceSubnet()
    {return nextHopRouterInterfaceSubnet;}
    public void setNextHopRouterInterfaceSubnet(final String nextHopRouterInterfaceSubnet)
    {this.nextHopRouterInterfaceSubnet = nextHopRouterInterfaceSubnet;}
    public String getNextHopRouterInterfaceIfTypeDisplayString()
    {return nextHopRouterInterfaceIfTypeDisplayString;}
    public void setNextHopRouterInterfaceIfTypeDisplayString(final String nextHopRouterInterfaceIfTypeDisplayString)
    {this.nextHopRouterInterfaceIfTypeDisplayString = nextHopRouterInterfaceIfTypeDisplayString;}

    public long getDiscoveredTimestamp()
    {return discoveredTimestamp;}
    public void setDiscoveredTimestamp(final long discoveredTimestamp)
    {this.discoveredTimestamp = discoveredTimestamp;}
    public int getDiscoveredByDiscoveryInstanceId()
    {return discoveredByDiscoveryInstanceId;}
    public void setDiscoveredByDiscoveryInstanceId(final int discoveredByDiscoveryInstanceId)
    {this.discoveredByDiscoveryInstanceId = discoveredByDiscoveryInstanceId;}


    /**
     * Value equality over all twenty-three fields: the four numeric fields are checked first, so a
     * mismatch there returns before any string comparison, then each String. Records that differ
     * only in a display string or in discovery time are therefore not equal.
     */
    @Override
    public boolean equals(final Object o)
    {
        if(this == o)
        {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // RouteLinkTO, which keeps equals symmetric.
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }

        final RouteLinkTO that = (RouteLinkTO) o;

        if(discoveredByDiscoveryInstanceId != that.discoveredByDiscoveryInstanceId)
        {
            return false;
        }
        if(discoveredTimestamp != that.discoveredTimestamp)
        {
            return false;
        }
        if(nextHopRouterIfIndex != that.nextHopRouterIfIndex)
        {
            return false;
        }
        if(routerIfIndex != that.routerIfIndex)
        {
            return false;
        }
        // Each String test below follows one pattern: both null counts as equal, null against a
        // value as unequal, otherwise String.equals; an empty string and null therefore differ,
        // though toFormattedString treats them alike for names.
        if(nextHopRouterDeviceIdentifier != null ? !nextHopRouterDeviceIdentifier.equals(that.nextHopRouterDeviceIdentifier) : that.nextHopRouterDeviceIdentifier != null)
        {
            return false;
        }
        if(nextHopRouterInterfaceIfTypeDisplayString != null ? !nextHopRouterInterfaceIfTypeDisplayString.equals(that.nextHopRouterInterfaceIfTypeDisplayString) : that.nextHopRouterInterfaceIfTypeDisplayString != null)
        {
            return false;
        }
        if(nextHopRouterInterfaceIpAddress != null ? !nextHopRouterInterfaceIpAddress.equals(that.nextHopRouterInterfaceIpAddress) : that.nextHopRouterInterfaceIpAddress != null)
        {
            return false;
        }
        if(nextHopRouterInterfaceName != null ? !nextHopRouterInterfaceName.equals(that.nextHopRouterInterfaceName) : that.nextHopRouterInterfaceName != null)
        {
            return false;
        }
        if(nextHopRouterInterfaceSubnet != null ? !nextHopRouterInterfaceSubnet.equals(that.nextHopRouterInterfaceSubnet) : that.nextHopRouterInterfaceSubnet != null)
        {
            return false;
        }
        if(nextHopRouterManagementIpAddress != null ? !nextHopRouterManagementIpAddress.equals(that.nextHopRouterManagementIpAddress) : that.nextHopRouterManagementIpAddress != null)
        {
            return false;
        }
        if(nextHopRouterName != null ? !nextHopRouterName.equals(that.nextHopRouterName) : that.nextHopRouterName != null)
        {
            return false;
        }
        if(nextHopRouterPhysAddress != null ? !nextHopRouterPhysAddress.equals(that.nextHopRouterPhysAddress) : that.nextHopRouterPhysAddress != null)
        {
            return false;
        }
        if(routeProtocol != null ? !routeProtocol.equals(that.routeProtocol) : that.routeProtocol != null)
        {
            return false;
        }
        if(routeType != null ? !routeType.equals(that.routeType) : that.routeType != null)
        {
            return false;
        }
        if(routedNetwork != null ? !routedNetwork.equals(that.routedNetwork) : that.routedNetwork != null)
        {
            return false;
        }
        if(routerDeviceIdentifier != null ? !routerDeviceIdentifier.equals(that.routerDeviceIdentifier) : that.routerDeviceIdentifier != null)
        {
            return false;
        }
        if(routerInterfaceIfTypeDisplayString != null ? !routerInterfaceIfTypeDisplayString.equals(that.routerInterfaceIfTypeDisplayString) : that.routerInterfaceIfTypeDisplayString != null)
        {
            return false;
        }
        if(routerInterfaceIpAddress != null ? !routerInterfaceIpAddress.equals(that.routerInterfaceIpAddress) : that.routerInterfaceIpAddress != null)
        {
            return false;
        }
        if(routerInterfaceName != null ? !routerInterfaceName.equals(that.routerInterfaceName) : that.routerInterfaceName != null)
        {
            return false;
        }
        if(routerInterfaceSubnet != null ? !routerInterfaceSubnet.equals(that.routerInterfaceSubnet) : that.routerInterfaceSubnet != null)
        {
            return false;
        }
        if(routerManagementIpAddress != null ? !routerManagementIpAddress.equals(that.routerManagementIpAddress) : that.routerManagementIpAddress != null)
        {
            return false;
        }
        if(routerName != null ? !routerName.equals(that.routerName) : that.routerName != null)
        {
            return false;
        }
        if(routerPhysAddress != null ? !routerPhysAddress.equals(that.routerPhysAddress) : that.routerPhysAddress != null)
        {
            return false;
        }

        return true;
    }

    /**
     * Folds the same twenty-three fields as equals with the multiply-by-31 chain, using 0 for a
     * null string, so objects equal under equals always hash alike; int overflow simply wraps.
     */
    @Override
    public int hashCode()
    {
        int result = routedNetwork != null ? routedNetwork.hashCode() : 0;
        result = 31 * result + (routerDeviceIdentifier != null ? routerDeviceIdentifier.hashCode() : 0);
        result = 31 * result + (routerName != null ? routerName.hashCode() : 0);
        result = 31 * result + (routerManagementIpAddress != null ? routerManagementIpAddress.hashCode() : 0);
        result = 31 * result + (routerPhysAddress != null ? routerPhysAddress.hashCode() : 0);
        result = 31 * result + routerIfIndex;
        result = 31 * result + (routerInterfaceName != null ? routerInterfaceName.hashCode() : 0);
        result = 31 * result + (routerInterfaceIpAddress != null ? routerInterfaceIpAddress.hashCode() : 0);
        result = 31 * result + (routerInterfaceSubnet != null ? routerInterfaceSubnet.hashCode() : 0);
        result = 31 * result + (routerInterfaceIfTypeDisplayString != null ? routerInterfaceIfTypeDisplayString.hashCode() : 0);
        result = 31 * result + (routeType != null ? routeType.hashCode() : 0);
        result = 31 * result + (routeProtocol != null ? routeProtocol.hashCode() : 0);
        result = 31 * result + (nextHopRouterDeviceIdentifier != null ? nextHopRouterDeviceIdentifier.hashCode() : 0);
        result = 31 * result + (nextHopRouterName != null ? nextHopRouterName.hashCode() : 0);
        result = 31 * result + (nextHopRouterManagementIpAddress != null ? nextHopRouterManagementIpAddress.hashCode() : 0);
        result = 31 * result + (nextHopRouterPhysAddress != null ? nextHopRouterPhysAddress.hashCode() : 0);
        result = 31 * result + nextHopRouterIfIndex;
        result = 31 * result + (nextHopRouterInterfaceName != null ? nextHopRouterInterfaceName.hashCode() : 0);
        result = 31 * result + (nextHopRouterInterfaceIpAddress != null ? nextHopRouterInterfaceIpAddress.hashCode() : 0);
        result = 31 * result + (nextHopRouterInterfaceSubnet != null ? nextHopRouterInterfaceSubnet.hashCode() : 0);
        result = 31 * result + (nextHopRouterInterfaceIfTypeDisplayString != null ? nextHopRouterInterfaceIfTypeDisplayString.hashCode() : 0);
        // Folds the 64-bit timestamp into 32 bits by XOR of its high and low halves, as
        // Long.hashCode does: for 0x0000000100000002, 0x100000002 XOR 1 is 0x100000003, and the
        // int cast keeps 3.
        result = 31 * result + (int) (discoveredTimestamp ^ (discoveredTimestamp >>> 32));
        result = 31 * result + discoveredByDiscoveryInstanceId;
        return result;
    }

    public String toFormattedString()
    {
        final StringBuilder stringBuilder = new StringBuilder();
        // The leading newline puts each record on its own line when several results are
        // concatenated.
        stringBuilder.append("\n");

        stringBuilder.append(routerDeviceIdentifier).append("_").append(routerIfIndex);
        // The interface name is wrapped in parentheses only when present and non-empty, so a
        // missing name leaves R1_3 with no empty pair of parentheses.
        if(null != routerInterfaceName && !routerInterfaceName.isEmpty())
        {
            stringBuilder.append("(").append(routerInterfaceName).append(")");
        }

        // The interface IP is appended unconditionally, so an unknown address shows as the text
        // null.
        stringBuilder.append("_").append(routerInterfaceIpAddress);
        if(null != routerInterfaceIfTypeDisplayString && !routerInterfaceIfTypeDisplayString.isEmpty())
        {
            stringBuilder.append("(").append(routerInterfaceIfTypeDisplayString).append(")");
        }

        stringBuilder.append(" --> ").append(routedNetwork).append("/").append(routeType).append("/").append(routeProtocol);

        stringBuilder.append(" through ");
        // With a non-empty next-hop device identifier the next hop is printed in the same
        // device_index(name)_ip(type) form as the local side.
        if(null != nextHopRouterDeviceIdentifier && !nextHopRouterDeviceIdentifier.isEmpty())
        {
            stringBuilder.append(nextHopRouterDeviceIdentifier).append("_").append(nextHopRouterIfIndex);
            if(null != nextHopRouterInterfaceName && !nextHopRouterInterfaceName.isEmpty())
            {
                stringBuilder.append("(").append(nextHopRouterInterfaceName).append(")");
            }

            stringBuilder.append("_").append(nextHopRouterInterfaceIpAddress);
            if(null != nextHopRouterInterfaceIfTypeDisplayString && !nextHopRouterInterfaceIfTypeDisplayString.isEmpty())
            {
                stringBuilder.append("(").append(nextHopRouterInterfaceIfTypeDisplayString).append(")");
            }
        }
        else
        {
            // Without a device identifier only the next-hop IP is printed, which may itself be the
            // text null, e.g. through 10.0.0.2.
            stringBuilder.append(nextHopRouterInterfaceIpAddress);
        }

        // The timestamp is printed as its raw long value, with no date formatting.
        stringBuilder.append(" [discoveredTimestamp: ").append(discoveredTimestamp).append("]");

        return stringBuilder.toString();
    }
}
