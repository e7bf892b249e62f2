/*
 * Serializable record of one BGP peering link between a source and a destination device. For each
 * end it holds addresses, identifiers, AS, TCP endpoint and interface, plus shared display strings
 * and discovery metadata. Identity for equals and hashCode rests on the BGP session facts of both
 * ends (version, identifiers, AS, TCP address and port, interface index), not on names, MAC or IP
 * addresses, display text or discovery data. toFormattedString renders the link as two
 * column-aligned text lines.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * Attaches a fixed destination name to the class; nothing in this class reads it.
 */
@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class BGPPeerageLinkTO implements Serializable {

    /**
     * First field compared in equals and the seed of hashCode; it stays 0 until set.
     */
    private int bgpPeerNegotiatedVersion = 0;
    // network address(v4 or v6) of the source device
    private String sourceDeviceIpAddress = null;
    // mac address of the source device
    private String sourceDevicePhysAddress = null;
    // logical device identifier of the source device
    private String sourceDeviceIdentifier = null;
    // logical device name (for display) of the source device
    private String sourceDeviceName = null;
    // the local AS number
    private int sourceDeviceAS = 0;
    // network address(v4 or v6)  of the source device local router
    private String sourceDeviceBGPIdentifier = null;
    // The local IP address for this BGP connection at local device
    private String sourceDeviceTCPIpAddress = null;
    // port number for this BGP connection at local device
    private int sourceDeviceTCPPort = 0;
    // The source interface
    private int sourceDeviceIfIndex = 0;
    // source interface name
    private String sourceDeviceIfName = null;

    // network address(v4 or v6)  of the destination device
    private String destinationDeviceIpAddress = null;
    // mac address of the destination device
    private String destinationDevicePhysAddress = null;
    // logical device identifier of the destination device
    // this is the identifier used for display (eg name) of the destination device
    private String destinationDeviceIdentifier = null;
    // logical device name (for display) of the destination device
    // this is the nameused for display of the destination device
    private String destinationDeviceName = null;
    // the AS number
    private int destinationDeviceAS = 0;
    // network address(v4 or v6)  of the destination device router
    private String destinationDeviceBGPIdentifier = null;
    // The  IP address for this BGP connection at destination device
    private String destinationDeviceTCPIpAddress = null;
    // port number for this BGP connection at destination device
    private int destinationDeviceTCPPort = 0;
    // The destination interface
    private int destinationDeviceIfIndex = 0;
    // destination interface name
    private String destinationDeviceIfName = null;

    // The speed of the link as a string suitably formatted for display
    // if the there is/are multiple links between 2 devices, then this represents the
    // sum of the speeds of all the links
    private String linkSpeedDisplayString = null;
    // The string which will be displayed as the tooltip for the link on the tree view
    // tooltip for links
    private String linkToolTipString = null;

    // denotes which end of the link was discovered and initiated the insertion of the link into the
    // db.  Possible values are BOTH, SOURCE or DESTINATION
    private String discoveredFromEnd = null;

    //epoch timestamp (in msec) when this was last discovered
    private long discoveredTimestamp = 0;

    // distinguishes which of several "discoveries/jobs" instance was responsible
    // for discovering this link
    private int discoveredByDiscoveryInstanceId = 0;

    /**
     * Leaves every string null and every number 0; an unfilled link therefore formats with literal
     * null text and hashes to 0.
     */
    public BGPPeerageLinkTO() {}

    public int getBgpPeerNegotiatedVersion() {
        return bgpPeerNegotiatedVersion;
    }

    public void setBgpPeerNegotiatedVersion(final int bgpPeerNegotiatedVersion) {
        this.bgpPeerNegotiatedVersion = bgpPeerNegotiatedVersion;
    }

    public String getSourceDeviceIpAddress() {
        return sourceDeviceIpAddress;
    }

    /**
     * The device IP address is not used by equals, hashCode or toFormattedString; only the TCP
     * session address takes part.
     */
    public void setSourceDeviceIpAddress(final String sourceDeviceIpAddress) {
        this.sourceDeviceIpAddress = sourceDeviceIpAddress;
    }

    public String getSourceDevicePhysAddress() {
        return sourceDevicePhysAddress;
    }

    /**
     * MAC addresses are carried only as data; no method here reads them.
     */
    public void setSourceDevicePhysAddress(final String sourceDevicePhysAddress) {
        this.sourceDevicePhysAddress = sourceDevicePhysAddress;
    }

    public String getSourceDeviceIdentifier() {
        return sourceDeviceIdentifier;
    }

    /**
     * Part of both equals and hashCode, so changing it while the object is a HashSet member or
     * HashMap key leaves it in the wrong bucket.
     */
    public void setSourceDeviceIdentifier(final String sourceDeviceIdentifier) {
        this.sourceDeviceIdentifier = sourceDeviceIdentifier;
    }

    public String getSourceDeviceName() {
        return sourceDeviceName;
    }

    /**
     * Display name only; equals ignores it, so two links whose names differ can still be equal.
     */
    public void setSourceDeviceName(final String sourceDeviceName) {
        this.sourceDeviceName = sourceDeviceName;
    }

    public int getSourceDeviceAS() {
        return sourceDeviceAS;
    }

    /**
     * The AS number is part of identity and appears in brackets on the second formatted line.
     */
    public void setSourceDeviceAS(final int sourceDeviceAS) {
        this.sourceDeviceAS = sourceDeviceAS;
    }

    public String getSourceDeviceBGPIdentifier() {
        return sourceDeviceBGPIdentifier;
    }

    public void setSourceDeviceBGPIdentifier(final String sourceDeviceBGPIdentifier) {
        this.sourceDeviceBGPIdentifier = sourceDeviceBGPIdentifier;
    }

    public String getSourceDeviceTCPIpAddress() {
        return sourceDeviceTCPIpAddress;
    }

    public void setSourceDeviceTCPIpAddress(final String sourceDeviceTCPIpAddress) {
        this.sourceDeviceTCPIpAddress = sourceDeviceTCPIpAddress;
    }

    public int getSourceDeviceTCPPort() {
        return sourceDeviceTCPPort;
    }

    public void setSourceDeviceTCPPort(final int sourceDeviceTCPPort) {
        this.sourceDeviceTCPPort = sourceDeviceTCPPort;
    }

    public int getSourceDeviceIfIndex() {
        return sourceDeviceIfIndex;
    }

    /**
     * The interface index joins identity and follows the device identifier after an underscore on
     * line one, e.g. R1_3.
     */
    public void setSourceDeviceIfIndex(final int sourceDeviceIfIndex) {
        this.sourceDeviceIfIndex = sourceDeviceIfIndex;
    }

    public String getSourceDeviceIfName() {
        return sourceDeviceIfName;
    }

    /**
     * A null or empty name is left out of line one; otherwise it is added in brackets after the
     * index.
     */
    public void setSourceDeviceIfName(final String sourceDeviceIfName) {
        this.sourceDeviceIfName = sourceDeviceIfName;
    }

    public String getDestinationDeviceIpAddress() {
        return destinationDeviceIpAddress;
    }

    public void setDestinationDeviceIpAddress(final String destinationDeviceIpAddress) {
        this.destinationDeviceIpAddress = destinationDeviceIpAddress;
    }

    public String getDestinationDevicePhysAddress() {
        return destinationDevicePhysAddress;
    }

    public void setDestinationDevicePhysAddress(final String destinationDevicePhysAddress) {
        this.destinationDevicePhysAddress = destinationDevicePhysAddress;
    }

    public String getDestinationDeviceIdentifier() {
        return destinationDeviceIdentifier;
    }

    /**
     * Matched the same way as its source counterpart; swapping the source and destination values
     * gives a different link under equals.
     */
    public void setDestinationDeviceIdentifier(final String destinationDeviceIdentifier) {
        this.destinationDeviceIdentifier = destinationDeviceIdentifier;
    }

    public String getDestinationDeviceName() {
        return destinationDeviceName;
    }

    public void setDestinationDeviceName(final String destinationDeviceName) {
        this.destinationDeviceName = destinationDeviceName;
    }

    public int getDestinationDeviceAS() {
        return destinationDeviceAS;
    }

    public void setDestinationDeviceAS(final int destinationDeviceAS) {
        this.destinationDeviceAS = destinationDeviceAS;
    }

    public String getDestinationDeviceBGPIdentifier() {
        return destinationDeviceBGPIdentifier;
    }

    public void setDestinationDeviceBGPIdentifier(final String destinationDeviceBGPIdentifier) {
        this.destinationDeviceBGPIdentifier = destinationDeviceBGPIdentifier;
    }

    public String getDestinationDeviceTCPIpAddress() {
        return destinationDeviceTCPIpAddress;
    }

    public void setDestinationDeviceTCPIpAddress(final String destinationDeviceTCPIpAddress) {
        this.destinationDeviceTCPIpAddress = destinationDeviceTCPIpAddress;
    }

    public int getDestinationDeviceTCPPort() {
        return destinationDeviceTCPPort;
    }

    public void setDestinationDeviceTCPPort(final int destinationDeviceTCPPort) {
        this.destinationDeviceTCPPort = destinationDeviceTCPPort;
    }

    public int getDestinationDeviceIfIndex() {
        return destinationDeviceIfIndex;
    }

    public void setDestinationDeviceIfIndex(final int destinationDeviceIfIndex) {
        this.destinationDeviceIfIndex = destinationDeviceIfIndex;
    }

    public String getDestinationDeviceIfName() {
        return destinationDeviceIfName;
    }

    public void setDestinationDeviceIfName(final String destinationDeviceIfName) {
        this.destinationDeviceIfName = destinationDeviceIfName;
    }

    public String getLinkSpeedDisplayString() {
        return linkSpeedDisplayString;
    }

    /**
     * Display text only; no method here reads it or the tooltip.
     */
    public void setLinkSpeedDisplayString(final String linkSpeedDisplayString) {
        this.linkSpeedDisplayString = linkSpeedDisplayString;
    }

    public String getLinkToolTipString() {
        return linkToolTipString;
    }

    public void setLinkToolTipString(final String linkToolTipString) {
        this.linkToolTipString = linkToolTipString;
    }

    public String getDiscoveredFromEnd() {
        return discoveredFromEnd;
    }

    /**
     * toFormattedString matches only the exact strings SOURCE and DESTINATION; BOTH, null or any
     * other value, including lower case, draws the two-way arrow.
     */
    public void setDiscoveredFromEnd(final String discoveredFromEnd) {
        this.discoveredFromEnd = discoveredFromEnd;
    }

    public long getDiscoveredTimestamp() {
        return discoveredTimestamp;
    }

    /**
     * Shown at the end of line one but outside equals and hashCode, so a rediscovered link with a
     * new timestamp still equals the old one.
     */
    public void setDiscoveredTimestamp(final long discoveredTimestamp) {
        this.discoveredTimestamp = discoveredTimestamp;
    }

    public int getDiscoveredByDiscoveryInstanceId() {
        return discoveredByDiscoveryInstanceId;
    }

    /**
     * Printed first on line one and also ignored by equals, so the same link found by two
     * discovery instances compares equal.
     */
    public void setDiscoveredByDiscoveryInstanceId(final int discoveredByDiscoveryInstanceId) {
        this.discoveredByDiscoveryInstanceId = discoveredByDiscoveryInstanceId;
    }


    /**
     * Checks the seven int fields first, then six strings with a null-safe test in which two nulls
     * match; any other field, such as names, MAC and IP addresses, display strings and discovery
     * data, is ignored.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rejects null and other types; a subclass instance can pass this test.
        if (!(o instanceof BGPPeerageLinkTO)) {
            return false;
        }

        final BGPPeerageLinkTO that = (BGPPeerageLinkTO) o;

        // Any differing int field returns false before the string fields are compared.
        if (bgpPeerNegotiatedVersion != that.bgpPeerNegotiatedVersion) {
            return false;
        }
        if (destinationDeviceAS != that.destinationDeviceAS) {
            return false;
        }
        if (destinationDeviceIfIndex != that.destinationDeviceIfIndex) {
            return false;
        }
        if (destinationDeviceTCPPort != that.destinationDeviceTCPPort) {
            return false;
        }
        if (sourceDeviceAS != that.sourceDeviceAS) {
            return false;
        }
        if (sourceDeviceIfIndex != that.sourceDeviceIfIndex) {
            return false;
        }
        if (sourceDeviceTCPPort != that.sourceDeviceTCPPort) {
            return false;
        }
        // Null-safe: a null field equals only a null field, and a non-null one defers to
        // String.equals.
        if (destinationDeviceBGPIdentifier != null ? !destinationDeviceBGPIdentifier
                .equals(that.destinationDeviceBGPIdentifier) : that.destinationDeviceBGPIdentifier != null) {
            return false;
        }
        if (destinationDeviceIdentifier != null ? !destinationDeviceIdentifier
                .equals(that.destinationDeviceIdentifier) : that.destinationDeviceIdentifier != null) {
            return false;
        }
        if (destinationDeviceTCPIpAddress != null ? !destinationDeviceTCPIpAddress
                .equals(that.destinationDeviceTCPIpAddress) : that.destinationDeviceTCPIpAddress != null) {
            return false;
        }
        if (sourceDeviceBGPIdentifier != null ? !sourceDeviceBGPIdentifier
                .equals(that.sourceDeviceBGPIdentifier) : that.sourceDeviceBGPIdentifier != null) {
            return false;
        }
        if (sourceDeviceIdentifier != null ? !sourceDeviceIdentifier
                .equals(that.sourceDeviceIdentifier) : that.sourceDeviceIdentifier != null) {
            return false;
        }
        if (sourceDeviceTCPIpAddress != null ? !sourceDeviceTCPIpAddress
                .equals(that.sourceDeviceTCPIpAddress) : that.sourceDeviceTCPIpAddress != null) {
            return false;
        }

        return true;
    }

    /**
     * Uses exactly the thirteen fields that equals compares, so equal objects hash alike; each
     * step multiplies by 31 and adds the next field, with null strings as 0 and int overflow
     * wrapping. Example: version 4, a null source identifier and source AS 65000 give 4, then
     * 4*31+0=124, then 124*31+65000=68844.
     */
    @Override
    public int hashCode() {
        int result = bgpPeerNegotiatedVersion;
        result = 31 * result + (sourceDeviceIdentifier != null ? sourceDeviceIdentifier
                .hashCode() : 0);
        result = 31 * result + sourceDeviceAS;
        result = 31 * result + (sourceDeviceBGPIdentifier != null ? sourceDeviceBGPIdentifier
                .hashCode() : 0);
        result = 31 * result + (sourceDeviceTCPIpAddress != null ? sourceDeviceTCPIpAddress
                .hashCode() : 0);
        result = 31 * result + sourceDeviceTCPPort;
        result = 31 * result + sourceDeviceIfIndex;
        result = 31 * result + (destinationDeviceIdentifier != null ? destinationDeviceIdentifier
                .hashCode() : 0);
        result = 31 * result + destinationDeviceAS;
        result = 31 * result + (destinationDeviceBGPIdentifier != null ?
                destinationDeviceBGPIdentifier.hashCode() : 0);
        result = 31 * result + (destinationDeviceTCPIpAddress != null ? destinationDeviceTCPIpAddress
                .hashCode() : 0);
        result = 31 * result + destinationDeviceTCPPort;
        result = 31 * result + destinationDeviceIfIndex;
        return result;
    }

    /**
     * Builds two newline-prefixed lines aligned in columns: line one holds the discovery instance,
     * both interface ends, a direction arrow and the timestamp; line two holds each end's BGP
     * identifier, TCP address, port and AS. Columns are made by padding a builder up to fixed
     * widths; text longer than a column is never cut, so it pushes later columns right.
     */
    public String toFormattedString() {
        try {
            // Column stops: the instance id ends at 12, the source end at 12+61=73, and line one
            // is dotted out to 150 before the timestamp.
            final int INSTANCE_ID_WIDTH = 12;
            final int SOURCE_LINK_END_WIDTH = 61;
            final int DESTINATION_LINK_END_WIDTH = SOURCE_LINK_END_WIDTH;
            //path linking the 2 ends
            final String PATH_WIDTH = " <---> ";
            final int LINE1_WIDTH_BEFORE_DISCOVERY_METHOD = 150;
            String spaces = " ";
            String dots = ".";
            final StringBuilder stringBuilder1 = new StringBuilder();
            // An int prints in at most 11 characters, so padding to 12 always ends at exactly 12;
            // for id 7 that is 7 plus 11 spaces.
            stringBuilder1.append(discoveredByDiscoveryInstanceId);
            int requiredLineWidthTillNow = INSTANCE_ID_WIDTH;
            while (requiredLineWidthTillNow > stringBuilder1.length()) {
                stringBuilder1.append(spaces);
            }

            // Saved so line two can fill the same leading width with dots and line up under the
            // instance column.
            final int actualInstanceIdWidth = stringBuilder1.length();
            // A null identifier is printed as the text null by StringBuilder.
            stringBuilder1.append(sourceDeviceIdentifier).append("_");
            stringBuilder1.append(sourceDeviceIfIndex);
            if (null != sourceDeviceIfName && !sourceDeviceIfName.isEmpty()) {
                stringBuilder1.append("(").append(sourceDeviceIfName).append(")");
            }
            // Pads with spaces to column 73; an end text longer than 61 characters gets no padding
            // and shifts the arrow right. Example: R1_3(ge0) is 9 characters, ending at 21, so 52
            // spaces follow.
            requiredLineWidthTillNow = INSTANCE_ID_WIDTH + SOURCE_LINK_END_WIDTH;
            while (requiredLineWidthTillNow > stringBuilder1.length()) {
                stringBuilder1.append(spaces);
            }

            // SOURCE draws a right arrow, DESTINATION a left arrow, and anything else the two-way
            // arrow; each arrow is seven characters wide.
            if ("SOURCE".equals(discoveredFromEnd)) {
                stringBuilder1.append(" ----> ");
            } else if ("DESTINATION".equals(discoveredFromEnd)) {
                stringBuilder1.append(" <---- ");
            } else {
                stringBuilder1.append(" <---> ");
            }

            stringBuilder1.append(destinationDeviceIdentifier).append("_");
            stringBuilder1.append(destinationDeviceIfIndex);
            if (null != destinationDeviceIfName && !destinationDeviceIfName.isEmpty()) {
                stringBuilder1.append("(").append(destinationDeviceIfName).append(")");
            }
            // Fills with dots rather than spaces up to column 150; e.g. after a 7-character arrow
            // ending at 80 and R2_5 ending at 84, 66 dots follow.
            requiredLineWidthTillNow = LINE1_WIDTH_BEFORE_DISCOVERY_METHOD;
            while (requiredLineWidthTillNow > stringBuilder1.length()) {
                stringBuilder1.append(dots);
            }
            // The raw epoch value is printed, with no date formatting.
            stringBuilder1.append(" [discoveredTimestamp: ")
                    .append(discoveredTimestamp).append("]");

            final StringBuilder stringBuilder2 = new StringBuilder();
            // Twelve dots replace the instance id so the second line starts under the first line's
            // source column.
            while (actualInstanceIdWidth > stringBuilder2.length()) {
                stringBuilder2.append(dots);
            }
            stringBuilder2.append("(");
            stringBuilder2.append(sourceDeviceBGPIdentifier).append("_");
            stringBuilder2.append(sourceDeviceTCPIpAddress).append(":").append(sourceDeviceTCPPort);
            stringBuilder2.append("(").append(sourceDeviceAS).append(")");
            requiredLineWidthTillNow = INSTANCE_ID_WIDTH + SOURCE_LINK_END_WIDTH;
            while (requiredLineWidthTillNow > stringBuilder2.length()) {
                stringBuilder2.append(spaces);
            }
            // Line two always uses the two-way arrow, whatever discoveredFromEnd holds.
            stringBuilder2.append(PATH_WIDTH);

            stringBuilder2.append(destinationDeviceBGPIdentifier).append("_");
            stringBuilder2.append(destinationDeviceTCPIpAddress).append(":").append(destinationDeviceTCPPort);
            stringBuilder2.append("(").append(destinationDeviceAS).append(")");
            requiredLineWidthTillNow = LINE1_WIDTH_BEFORE_DISCOVERY_METHOD;
            // Line two gets no padding after the destination end, so its length varies with the
            // data.
            stringBuilder2.append(")");

            // Both builders always hold at least twelve characters by now, so each line is added
            // and the result always starts with a newline.
            final StringBuilder stringBuilder3 = new StringBuilder();
            //appending line1
            if (0 < stringBuilder1.length()) {
                stringBuilder3.append("\n").append(stringBuilder1.toString());
            }
            //appending line2
            if (0 < stringBuilder2.length()) {
                stringBuilder3.append("\n").append(stringBuilder2.toString());
            }
            return stringBuilder3.toString();

        } catch (Exception e) {
            // Any Exception becomes the return value as its message, which can be null, so none
            // escapes to the caller.
            return e.getMessage();
        }
    }
}
