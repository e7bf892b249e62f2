/*
 * Holds both ends of one OSPF adjacency between two discovered devices, plus the area, two display
 * strings and which end reported the link, in a Serializable bean filled through its setters. Link
 * identity rests on nine fields: the area id and, for each end, the identifier, router id,
 * interface IP and interface index. equals and hashCode read exactly these nine, so names,
 * physical addresses, display strings and discovery details can change without changing identity.
 * toFormattedString lays the same data out as two fixed-column console lines, one for device and
 * interface ends and one for OSPF router ids and the area.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * OSPFAdjacencyLinkTO class will be used to carry OSPF link information
 * between discovered devices.
 */
@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class OSPFAdjacencyLinkTO implements Serializable {

    /**
     * Part of link identity, and printed at the end of the second formatted line after "OSPF Area:
     * "; a null value prints as "null".
     */
    private String ospfAreaId = null;

    // Left Hand Side OSPF Router End information
    private String sourceDeviceIpAddress = null;
    /**
     * Not read by equals, hashCode or toFormattedString, like the IP address above and the name
     * below.
     */
    private String sourceDevicePhysAddress = null;
    /**
     * Part of link identity, and the start of the source column on the first formatted line,
     * followed by "_" and the interface index.
     */
    private String sourceDeviceIdentifier = null;
    private String sourceDeviceName = null;
    /**
     * Part of link identity; printed after "(" at the start of the source column on the second
     * formatted line, joined to the interface IP by "_".
     */
    private String sourceDeviceRouterId = null;
    /**
     * Part of link identity; a null here matches only a null on the other link.
     */
    private String sourceDeviceInterfaceIpAddress = null;
    /**
     * Compared as a plain int, so the default 0 matches another link's unset index just like any
     * stored value.
     */
    private int sourceDeviceIfIndex = 0;
    /**
     * Printed in parentheses after the interface index only when non-null and non-empty; not part
     * of identity.
     */
    private String sourceDeviceIfName = null;

    // Right Hand Side OSPF Router End information
    private String destinationDeviceIpAddress = null;
    /**
     * Mirrors the source end: the IP address above, this physical address and the name below stay
     * outside identity and formatting.
     */
    private String destinationDevicePhysAddress = null;
    /**
     * Compared only against the other link's destination identifier, never its source, so the same
     * adjacency stored with its ends swapped is a different link to equals.
     */
    private String destinationDeviceIdentifier = null;
    private String destinationDeviceName = null;
    private String destinationDeviceRouterId = null;
    private String destinationDeviceInterfaceIpAddress = null;
    /**
     * Same int rule as the source index: an unset 0 matches another unset 0.
     */
    private int destinationDeviceIfIndex = 0;
    /**
     * Shown in parentheses after the destination index only when non-null and non-empty.
     */
    private String destinationDeviceIfName = null;

    // link information
    private String linkSpeedDisplayString = null;
    /**
     * Neither display string is read by equals, hashCode or toFormattedString.
     */
    private String linkToolTipString = null;

    // Source of this adjacent link
    private String discoveredFromEnd = null; // SOURCE, DESTINATION, or anything else for both ends
    /**
     * Printed as a raw number in brackets at the end of the first formatted line; not part of
     * identity.
     */
    private long discoveredTimestamp = 0;
    /**
     * Printed first on the first formatted line, padded to the instance-id column; not part of
     * identity.
     */
    private int discoveredByDiscoveryInstanceId = 0;


    public String getOspfAreaId() {
        return ospfAreaId;
    }
    public void setOspfAreaId(String ospfAreaId) {
        this.ospfAreaId = ospfAreaId;
    }


    public String getSourceDeviceIpAddress() {
        return sourceDeviceIpAddress;
    }
    public void setSourceDeviceIpAddress(String sourceDeviceIpAddress) {
        this.sourceDeviceIpAddress = sourceDeviceIpAddress;
    }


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


    public String getSourceDeviceName() {
        return sourceDeviceName;
    }
    public void setSourceDeviceName(String sourceDeviceName) {
        this.sourceDeviceName = sourceDeviceName;
    }


    public String getSourceDeviceRouterId() {
        return sourceDeviceRouterId;
    }
    public void setSourceDeviceRouterId(String sourceDeviceRouterId) {
        this.sourceDeviceRouterId = sourceDeviceRouterId;
    }


    public String getSourceDeviceInterfaceIpAddress() {
        return sourceDeviceInterfaceIpAddress;
    }
    public void setSourceDeviceInterfaceIpAddress(String sourceDeviceInterfaceIpAddress) {
        this.sourceDeviceInterfaceIpAddress = sourceDeviceInterfaceIpAddress;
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


    public String getDestinationDeviceName() {
        return destinationDeviceName;
    }
    public void setDestinationDeviceName(String destinationDeviceName) {
        this.destinationDeviceName = destinationDeviceName;
    }


    public String getDestinationDeviceRouterId() {
        return destinationDeviceRouterId;
    }
    public void setDestinationDeviceRouterId(String destinationDeviceRouterId) {
        this.destinationDeviceRouterId = destinationDeviceRouterId;
    }


    public String getDestinationDeviceInterfaceIpAddress() {
        return destinationDeviceInterfaceIpAddress;
    }
    public void setDestinationDeviceInterfaceIpAddress(String destinationDeviceInterfaceIpAddress) {
        this.destinationDeviceInterfaceIpAddress = destinationDeviceInterfaceIpAddress;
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




    public String getLinkSpeedDisplayString() {
        return linkSpeedDisplayString;
    }
    public void setLinkSpeedDisplayString(String linkSpeedDisplayString) {
        this.linkSpeedDisplayString = linkSpeedDisplayString;
    }


    public String getLinkToolTipString() {
        return linkToolTipString;
    }
    public void setLinkToolTipString(String linkToolTipString) {
        this.linkToolTipString = linkToolTipString;
    }


    public String getDiscoveredFromEnd() {
        return discoveredFromEnd;
    }
    public void setDiscoveredFromEnd(String discoveredFromEnd) {
        this.discoveredFromEnd = discoveredFromEnd;
    }


    public long getDiscoveredTimestamp() {
        return discoveredTimestamp;
    }
    public void setDiscoveredTimestamp(long discoveredTimestamp) {
        this.discoveredTimestamp = discoveredTimestamp;
    }


    public int getDiscoveredByDiscoveryInstanceId() {
        return discoveredByDiscoveryInstanceId;
    }
    public void setDiscoveredByDiscoveryInstanceId(int discoveredByDiscoveryInstanceId) {
        this.discoveredByDiscoveryInstanceId = discoveredByDiscoveryInstanceId;
    }


    /**
     * @return true if this link is between same two ends as that of the passed on link, otherwise false.
     * This test looks at area id and, for both ends, device identifier, router id, interface ip address and iface index
     */
    @Override
    public boolean equals(Object o) {
        // The reference check short-circuits; instanceof also rejects null, so equals(null)
        // returns false.
        if (this == o) return true;
        if (!(o instanceof OSPFAdjacencyLinkTO)) return false;

        OSPFAdjacencyLinkTO that = (OSPFAdjacencyLinkTO) o;

        // The two int indexes are checked first, then each String pair in turn with null-safe
        // equality where null matches only null.
        if (destinationDeviceIfIndex != that.destinationDeviceIfIndex) return false;
        if (sourceDeviceIfIndex != that.sourceDeviceIfIndex) return false;
        if (destinationDeviceIdentifier != null ? !destinationDeviceIdentifier.equals(that.destinationDeviceIdentifier) : that.destinationDeviceIdentifier != null)
            return false;
        if (destinationDeviceInterfaceIpAddress != null ? !destinationDeviceInterfaceIpAddress.equals(that.destinationDeviceInterfaceIpAddress) : that.destinationDeviceInterfaceIpAddress != null)
            return false;
        if (destinationDeviceRouterId != null ? !destinationDeviceRouterId.equals(that.destinationDeviceRouterId) : that.destinationDeviceRouterId != null)
            return false;
        if (ospfAreaId != null ? !ospfAreaId.equals(that.ospfAreaId) : that.ospfAreaId != null) return false;
        if (sourceDeviceIdentifier != null ? !sourceDeviceIdentifier.equals(that.sourceDeviceIdentifier) : that.sourceDeviceIdentifier != null)
            return false;
        if (sourceDeviceInterfaceIpAddress != null ? !sourceDeviceInterfaceIpAddress.equals(that.sourceDeviceInterfaceIpAddress) : that.sourceDeviceInterfaceIpAddress != null)
            return false;
        if (sourceDeviceRouterId != null ? !sourceDeviceRouterId.equals(that.sourceDeviceRouterId) : that.sourceDeviceRouterId != null)
            return false;

        return true;
    }

    /**
     * Combines the same nine fields as equals in a multiply-by-31 chain, with null adding 0, so
     * equal links always hash alike; adding a field to one method but not the other breaks
     * hash-based collections.
     */
    @Override
    public int hashCode() {
        int result = ospfAreaId != null ? ospfAreaId.hashCode() : 0;
        result = 31 * result + (sourceDeviceIdentifier != null ? sourceDeviceIdentifier.hashCode() : 0);
        result = 31 * result + (sourceDeviceRouterId != null ? sourceDeviceRouterId.hashCode() : 0);
        result = 31 * result + (sourceDeviceInterfaceIpAddress != null ? sourceDeviceInterfaceIpAddress.hashCode() : 0);
        result = 31 * result + sourceDeviceIfIndex;
        result = 31 * result + (destinationDeviceIdentifier != null ? destinationDeviceIdentifier.hashCode() : 0);
        result = 31 * result + (destinationDeviceRouterId != null ? destinationDeviceRouterId.hashCode() : 0);
        result = 31 * result + (destinationDeviceInterfaceIpAddress != null ? destinationDeviceInterfaceIpAddress.hashCode() : 0);
        result = 31 * result + destinationDeviceIfIndex;
        return result;
    }


    /**
     * @return a formatted two-line String for pretty printing to console
     */
    public String toFormattedString() {
        // Both lines share column stops: the instance id fills 12 characters, the source end runs
        // to column 73, the arrow follows, and dots fill to column 150 before the trailing
        // details. A stop only pads; text longer than its column is never cut and pushes later
        // columns right.
        try {
            final int INSTANCE_ID_WIDTH = 12;
            final int SOURCE_LINK_END_WIDTH = 61;
            final int ARROWS_WIDTH = " <---> ".length();
            final int DESTINATION_LINK_END_WIDTH = SOURCE_LINK_END_WIDTH;
            // column at which the trailing details of each line start
            final int LINE1_WIDTH_BEFORE_DISCOVERY_METHOD = 150;

            StringBuilder firstLine = new StringBuilder(); // starts with Instance Id
            // satisfy INSTANCE_ID_WIDTH
            firstLine.append(discoveredByDiscoveryInstanceId);
            // An int prints in at most 11 characters, so this padding always brings the id column
            // to exactly 12; for id 5 that is "5" plus 11 spaces.
            int requiredLineWidthTillNow = INSTANCE_ID_WIDTH;
            while (requiredLineWidthTillNow > firstLine.length()) {
                firstLine.append(" ");
            }
            // Kept so the second line's dot prefix matches the width of the first line's id
            // column.
            final int actualInstanceIdWidth = firstLine.length();
            // satisfy SOURCE_LINK_END_WIDTH
            firstLine.append(sourceDeviceIdentifier).append("_");
            // With identifier R1, index 3 and name eth0 the column reads R1_3(eth0), 10
            // characters, so spaces fill from column 22 to 73; a null identifier prints as "null".
            firstLine.append(sourceDeviceIfIndex);
            if (null != sourceDeviceIfName && !sourceDeviceIfName.isEmpty()) {
                firstLine.append("(").append(sourceDeviceIfName).append(")");
            }
            // The target becomes 73, the end of the source column.
            requiredLineWidthTillNow += SOURCE_LINK_END_WIDTH;
            while (requiredLineWidthTillNow > firstLine.length()) {
                firstLine.append(" ");
            }
            // satisfy ARROWS_WIDTH
            if ("SOURCE".equals(discoveredFromEnd)) {
                // Putting the constant first keeps a null discoveredFromEnd from throwing; null
                // and any value other than these two exact, case-sensitive strings give the
                // two-way arrow. Each arrow is 7 characters wide.
                firstLine.append(" ----> ");
            } else if ("DESTINATION".equals(discoveredFromEnd)) {
                firstLine.append(" <---- ");
            } else {
                firstLine.append(" <---> ");
            }
            // satisfy DESTINATION_LINK_END_WIDTH
            firstLine.append(destinationDeviceIdentifier).append("_");
            // The destination text has no column stop of its own; it is followed directly by the
            // dot fill to column 150.
            firstLine.append(destinationDeviceIfIndex);
            if (null != destinationDeviceIfName && !destinationDeviceIfName.isEmpty()) {
                firstLine.append("(").append(destinationDeviceIfName).append(")");
            }
            // Continuing the example, the arrow ends at column 80 and R2_7 at 84, so 66 dots reach
            // column 150 before the timestamp.
            requiredLineWidthTillNow = LINE1_WIDTH_BEFORE_DISCOVERY_METHOD;
            while (requiredLineWidthTillNow > firstLine.length()) {
                firstLine.append(".");
            }
            firstLine.append(" [discoveredTimestamp: ").append(discoveredTimestamp).append("]");

            // The second line puts OSPF details under the same columns: dots under the id column,
            // then an opening parenthesis that the one after the area id closes.
            StringBuilder ospfLine = new StringBuilder(); // starts with placeholder for Instance Id
            // satisfy INSTANCE_ID_WIDTH
            while (actualInstanceIdWidth > ospfLine.length()) {
                ospfLine.append(".");
            }
            ospfLine.append("(");
            // satisfy SOURCE_LINK_END_WIDTH
            ospfLine.append(sourceDeviceRouterId).append("_").append(sourceDeviceInterfaceIpAddress);
            // Padding to column 73 lines this arrow up with the first line's when neither source
            // column overflows; unlike the first line, this arrow is always two-way.
            requiredLineWidthTillNow = INSTANCE_ID_WIDTH + SOURCE_LINK_END_WIDTH;
            while (requiredLineWidthTillNow > ospfLine.length()) {
                ospfLine.append(" ");
            }
            // satisfy ARROWS_WIDTH
            ospfLine.append(" <---> ");
            // satisfy DESTINATION_LINK_END_WIDTH
            ospfLine.append(destinationDeviceRouterId).append("_").append(destinationDeviceInterfaceIpAddress);
            // Dots fill to column 150 so the area starts at that column.
            requiredLineWidthTillNow = LINE1_WIDTH_BEFORE_DISCOVERY_METHOD;
            while (requiredLineWidthTillNow > ospfLine.length()) {
                ospfLine.append(".");
            }
            ospfLine.append("OSPF Area: ").append(ospfAreaId);
            ospfLine.append(")");

            StringBuilder finalText = new StringBuilder();
            // By now firstLine holds at least 12 characters and ospfLine at least 13, so both
            // checks pass and the result is a newline, the first line, another newline and the
            // second line.
            if (0 < firstLine.length()) {
                finalText.append("\n").append(firstLine.toString());
            }
            if (0 < ospfLine.length()) {
                finalText.append("\n").append(ospfLine.toString());
            }
            return finalText.toString();

        } catch (Exception e) {
            // Any exception during formatting returns its message in place of the text, and that
            // message can be null.
            return e.getMessage();
        }
    }

}
