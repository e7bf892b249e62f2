/*
 * Holds one discovered MPLS label-switched path between a source device end and a destination
 * device end, as a serializable bean of interface, router, discovery and LSP/path attributes plus
 * a set of per-hop segment objects. Callers fill it through setters and addMPLSLspSegment; nothing
 * is validated, strings start as null and numbers as 0. equals and hashCode use the scalar and
 * string fields only, so two links whose segment sets differ still compare equal and share a hash
 * code. toFormattedString renders those fields as a five-line, column-aligned text block.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;
import java.util.HashSet;

import net.jalnero.jmp.annotation.notification.JmpNotification;

/**
 * Instances go through Java serialization with all fields, segment set included; its elements are
 * MplsLspSegmentTO, which is Serializable too. The annotation names the topic/CEMSDatabaseChange
 * destination.
 */
@JmpNotification(destination = "topic/CEMSDatabaseChange")
public class MplsLspLinkTO implements Serializable {

    //-----------------------------------------------source device info-----------------------------------------------
    private String sourceDeviceIpAddress = null;
    /**
     * Source-end attributes. toFormattedString prints a null identifier as the text null, because
     * StringBuilder.append writes a null String that way.
     */
    private String sourceDevicePhysAddress = null;
    private String sourceDeviceIdentifier = null;
    /**
     * Interface index of the source end; stays 0 until set and is printed after the identifier,
     * joined by an underscore.
     */
    private int sourceDeviceIfIndex = 0;
    private String sourceDeviceIfName = null;

    //---------------------------------------------destination device info------------------------------------------
    private String destinationDevicePhysAddress = null;
    /**
     * Destination-end attributes mirror the source block and are compared, hashed and printed the
     * same way.
     */
    private String destinationDeviceIdentifier = null;
    private int destinationDeviceIfIndex = 0;
    private String destinationDeviceIfName = null;
    private String destinationDeviceIpAddress = null;

    //---------------------------------------------common link info ------------------------------------------------
    private String sourceDeviceRouterId  = null;
    /**
     * Router ids for both ends take part in equals and hashCode but are not printed by
     * toFormattedString.
     */
    private String destinationDeviceRouterId  = null;
    /**
     * toFormattedString matches this case-sensitively: exactly SOURCE draws ---->, exactly
     * DESTINATION draws <----, and any other value, null included, draws <--->.
     */
    private String discoveredFromEnd = null;                    // SOURCE, DESTINATION or unknown
    /**
     * Compared exactly in equals and folded into hashCode by xoring its high and low 32-bit
     * halves.
     */
    private long   discoveredTimestamp = 0;                     // Timestamp of last discovery
    private int discoveredByDiscoveryInstanceId = 0;            // Instance Identifier of last discovery

    //---------------------------------------------other static link info ------------------
    private String mplsLspInfoName = null;
    /**
     * LSP and path attributes are opaque strings here; only the configured path count is numeric,
     * and it defaults to 0.
     */
    private String mplsLspInfoState = null;
    private int mplsLspInfoConfiguredPaths = 0;
    private String mplsPathInfoName = null;
    private String mplsPathInfoType = null;
    /**
     * Explicit and record routes each get their own formatted line, so long route strings do not
     * widen the attribute line.
     */
    private String mplsPathInfoExplicitRoute = null;
    private String mplsPathInfoRecordRoute = null;
    private String mplsPathInfoProperties = null;


    //---------------------------------------------segments of the LSP ------------------
    private HashSet<MplsLspSegmentTO> mplsLspSegmentTOs = new HashSet<MplsLspSegmentTO>();



    //-----------------------------------------default constructor ------------------------------------------------------------------
    public MplsLspLinkTO(){}


    //-----------------------------------------getters and setters------------------------------------------------------------------

    public String     getSourceDeviceIpAddress() {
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

    public String getSourceDeviceRouterId() {
        return sourceDeviceRouterId;
    }

    public void setSourceDeviceRouterId(String sourceDeviceRouterId) {
        this.sourceDeviceRouterId = sourceDeviceRouterId;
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

    public String getDestinationDeviceIfName() {
        return destinationDeviceIfName;
    }

    public void setDestinationDeviceIfName(String destinationDeviceIfName) {
        this.destinationDeviceIfName = destinationDeviceIfName;
    }

    public String getDestinationDeviceRouterId() {
        return destinationDeviceRouterId;
    }

    public void setDestinationDeviceRouterId(String destinationDeviceRouterId) {
        this.destinationDeviceRouterId = destinationDeviceRouterId;
    }

    public int getDestinationDeviceIfIndex() {
        return destinationDeviceIfIndex;
    }

    public void setDestinationDeviceIfIndex(int destinationDeviceIfIndex) {
        this.destinationDeviceIfIndex = destinationDeviceIfIndex;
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

    public String getMplsLspInfoName() {
        return mplsLspInfoName;
    }

    public void setMplsLspInfoName(String mplsLspInfoName) {
        this.mplsLspInfoName = mplsLspInfoName;
    }

    public String getMplsLspInfoState() {
        return mplsLspInfoState;
    }

    public void setMplsLspInfoState(String mplsLspInfoState) {
        this.mplsLspInfoState = mplsLspInfoState;
    }

    public int getMplsLspInfoConfiguredPaths() {
        return mplsLspInfoConfiguredPaths;
    }

    public void setMplsLspInfoConfiguredPaths(int mplsLspInfoConfiguredPaths) {
        this.mplsLspInfoConfiguredPaths = mplsLspInfoConfiguredPaths;
    }

    public String getMplsPathInfoName() {
        return mplsPathInfoName;
    }

    public void setMplsPathInfoName(String mplsPathInfoName) {
        this.mplsPathInfoName = mplsPathInfoName;
    }

    public String getMplsPathInfoType() {
        return mplsPathInfoType;
    }

    public void setMplsPathInfoType(String mplsPathInfoType) {
        this.mplsPathInfoType = mplsPathInfoType;
    }

    public String getMplsPathInfoExplicitRoute() {
        return mplsPathInfoExplicitRoute;
    }

    public void setMplsPathInfoExplicitRoute(String mplsPathInfoExplicitRoute) {
        this.mplsPathInfoExplicitRoute = mplsPathInfoExplicitRoute;
    }

    public String getMplsPathInfoRecordRoute() {
        return mplsPathInfoRecordRoute;
    }

    public void setMplsPathInfoRecordRoute(String mplsPathInfoRecordRoute) {
        this.mplsPathInfoRecordRoute = mplsPathInfoRecordRoute;
    }

    public String getMplsPathInfoProperties() {
        return mplsPathInfoProperties;
    }

    public void setMplsPathInfoProperties(String mplsPathInfoProperties) {
        this.mplsPathInfoProperties = mplsPathInfoProperties;
    }

    /**
     * Returns the live set, not a copy: adding to or removing from it changes this link's segments
     * directly.
     */
    public HashSet<MplsLspSegmentTO> getMplsLspSegmentTOs() {
        return mplsLspSegmentTOs;
    }

    /**
     * Replaces the set reference, so later addMPLSLspSegment calls add to the caller's set and
     * segments held only in the previous set leave this link.
     */
    public void setMplsLspSegmentTOs(HashSet<MplsLspSegmentTO> mplsLspSegmentTOs) {
        this.mplsLspSegmentTOs = mplsLspSegmentTOs;
    }

    //------------------------------equals and hash methods----------------------------------------------
    @Override
    public boolean equals( Object o )
    {
        // Identity check first, then instanceof, which returns false for null and lets a subclass
        // instance compare equal when all compared fields match.
        if ( this == o )
            return true;
        if ( !( o instanceof MplsLspLinkTO ) )
            return false;

        MplsLspLinkTO that = (MplsLspLinkTO) o;

        // Primitive fields are checked first as cheap early exits. Each string is then compared
        // null-safely: two nulls match, and a null against a non-null does not.
        if ( destinationDeviceIfIndex != that.destinationDeviceIfIndex )
            return false;
        if ( discoveredByDiscoveryInstanceId != that.discoveredByDiscoveryInstanceId )
            return false;
        if ( discoveredTimestamp != that.discoveredTimestamp )
            return false;
        if ( this.mplsLspInfoConfiguredPaths != that.mplsLspInfoConfiguredPaths )
            return false;
        if ( sourceDeviceIfIndex != that.sourceDeviceIfIndex )
            return false;
        if ( destinationDeviceIdentifier != null ?
                !destinationDeviceIdentifier.equals( that.destinationDeviceIdentifier ) : that.destinationDeviceIdentifier != null )
            return false;
        if ( destinationDeviceIfName != null ?
                !destinationDeviceIfName.equals( that.destinationDeviceIfName ) : that.destinationDeviceIfName != null )
            return false;
        if ( destinationDeviceIpAddress != null ?
                !destinationDeviceIpAddress.equals( that.destinationDeviceIpAddress ) : that.destinationDeviceIpAddress != null )
            return false;
        if ( destinationDeviceIfName != null ?
                !destinationDeviceIfName.equals( that.destinationDeviceIfName) : that.destinationDeviceIfName != null )
            return false;
        if ( destinationDevicePhysAddress != null ?
                !destinationDevicePhysAddress.equals( that.destinationDevicePhysAddress ) : that.destinationDevicePhysAddress != null )
            return false;

        if ( destinationDeviceRouterId != null ?
                !destinationDeviceRouterId.equals( that.destinationDeviceRouterId ) : that.destinationDeviceRouterId != null )
            return false;
        if ( discoveredFromEnd != null ? !discoveredFromEnd.equals( that.discoveredFromEnd ) : that.discoveredFromEnd != null )
            return false;

        if ( mplsLspInfoName != null ? !mplsLspInfoName.equals( that.mplsLspInfoName ) : that.mplsLspInfoName != null )
            return false;
        if ( mplsLspInfoState != null ? !mplsLspInfoState.equals( that.mplsLspInfoState ) : that.mplsLspInfoState != null )
            return false;

        if ( mplsPathInfoExplicitRoute != null ? !mplsPathInfoExplicitRoute.equals( that.mplsPathInfoExplicitRoute ) : that.mplsPathInfoExplicitRoute != null )
            return false;
        if ( mplsPathInfoName != null ? !mplsPathInfoName.equals( that.mplsPathInfoName ) : that.mplsPathInfoName != null )
            return false;
        if ( mplsPathInfoProperties != null ? !mplsPathInfoProperties.equals( that.mplsPathInfoProperties ) : that.mplsPathInfoProperties != null )
            return false;
        if ( mplsPathInfoRecordRoute != null ? !mplsPathInfoRecordRoute.equals( that.mplsPathInfoRecordRoute ) : that.mplsPathInfoRecordRoute != null )
            return false;
        if ( mplsPathInfoType != null ? !mplsPathInfoType.equals( that.mplsPathInfoType ) : that.mplsPathInfoType != null )
            return false;

        if ( sourceDeviceIdentifier != null ? !sourceDeviceIdentifier.equals( that.sourceDeviceIdentifier ) : that.sourceDeviceIdentifier != null )
            return false;
        if ( sourceDeviceIfName != null ? !sourceDeviceIfName.equals( that.sourceDeviceIfName ) : that.sourceDeviceIfName != null )
            return false;
        if ( sourceDeviceIpAddress != null ? !sourceDeviceIpAddress.equals( that.sourceDeviceIpAddress ) : that.sourceDeviceIpAddress != null )
            return false;
        if ( sourceDeviceIfName != null ? !sourceDeviceIfName.equals( that.sourceDeviceIfName ) : that.sourceDeviceIfName != null )
            return false;
        if ( sourceDevicePhysAddress != null ? !sourceDevicePhysAddress.equals( that.sourceDevicePhysAddress ) : that.sourceDevicePhysAddress != null )
            return false;

        if ( sourceDeviceRouterId != null ? !sourceDeviceRouterId.equals( that.sourceDeviceRouterId ) : that.sourceDeviceRouterId != null )
            return false;

        // Every listed field matched. The segment set is never consulted, so links that differ
        // only in their segments are equal.
        return true;
    }

    /**
     * Combines fields with the usual 31 multiplier, each null string contributing 0. Every field
     * hashed here is also compared by equals, so equal links get equal hash codes; int overflow
     * simply wraps.
     */
    @Override
    public int hashCode() {
        // Seeded with the source IP hash, or 0 when it is null, so a link with every field at its
        // default hashes to 0.
        int result = sourceDeviceIpAddress != null ? sourceDeviceIpAddress.hashCode() : 0;
        result = 31 * result + ( sourceDevicePhysAddress != null ? sourceDevicePhysAddress.hashCode() : 0 );
        result = 31 * result + ( sourceDeviceIdentifier != null ? sourceDeviceIdentifier.hashCode() : 0 );
        result = 31 * result + ( sourceDeviceIfName != null ? sourceDeviceIfName.hashCode() : 0 );
        result = 31 * result + ( sourceDeviceRouterId != null ? sourceDeviceRouterId.hashCode() : 0 );
        result = 31 * result + sourceDeviceIfIndex;
        result = 31 * result + ( sourceDeviceIfName != null ? sourceDeviceIfName.hashCode() : 0 );
        result = 31 * result + ( destinationDeviceIpAddress != null ? destinationDeviceIpAddress.hashCode() : 0 );
        result = 31 * result + ( destinationDevicePhysAddress != null ? destinationDevicePhysAddress.hashCode() : 0 );
        result = 31 * result + ( destinationDeviceIdentifier != null ? destinationDeviceIdentifier.hashCode() : 0 );
        result = 31 * result + ( destinationDeviceIfName != null ? destinationDeviceIfName.hashCode() : 0 );
        result = 31 * result + ( destinationDeviceRouterId != null ? destinationDeviceRouterId.hashCode() : 0 );
        result = 31 * result + destinationDeviceIfIndex;
        result = 31 * result + ( destinationDeviceIfName != null ? destinationDeviceIfName.hashCode() : 0 );
        result = 31 * result + ( discoveredFromEnd != null ? discoveredFromEnd.hashCode() : 0 );
        // Folds the 64-bit timestamp into 32 bits. For 0x100000002 the high half is 1 and the low
        // half is 2, and 1 xor 2 gives 3.
        result = 31 * result + (int) ( discoveredTimestamp ^ ( discoveredTimestamp >>> 32 ) );
        result = 31 * result + discoveredByDiscoveryInstanceId;
        result = 31 * result + ( mplsLspInfoName != null ? mplsLspInfoName.hashCode() : 0 );
        result = 31 * result + ( mplsLspInfoState != null ? mplsLspInfoState.hashCode() : 0 );
        result = 31 * result + mplsLspInfoConfiguredPaths;
        result = 31 * result + ( mplsPathInfoName != null ? mplsPathInfoName.hashCode() : 0 );
        result = 31 * result + ( mplsPathInfoType != null ? mplsPathInfoType.hashCode() : 0 );
        result = 31 * result + ( mplsPathInfoExplicitRoute != null ? mplsPathInfoExplicitRoute.hashCode() : 0 );
        result = 31 * result + ( mplsPathInfoRecordRoute != null ? mplsPathInfoRecordRoute.hashCode() : 0 );
        result = 31 * result + ( mplsPathInfoProperties != null ? mplsPathInfoProperties.hashCode() : 0 );
        return result;
    }

    //------------------------------string format method------------------------------------------------
    public String toFormattedString(){

        // Builds five lines: the link ends with direction and timestamp, a bracketed spacer row,
        // the LSP/path attributes, the explicit route, and the record route. Any exception is
        // caught and its message is returned instead.
        try{
            // Column plan: instance id padded to 12, source end padded to column 73 (12 + 61),
            // then arrow and destination, then dots up to column 150 before the timestamp bracket.
            final int INSTANCE_ID_WIDTH = 12;
            final int SOURCE_LINK_END_WIDTH = 61;
            int DESTINATION_LINK_END_WIDTH = SOURCE_LINK_END_WIDTH;
            final int LINE1_WIDTH_BEFORE_DISCOVERY_METHOD = 150;

            StringBuilder firstLine = new StringBuilder();
            int requiredLineWidthTillNow;
            firstLine.append ( discoveredByDiscoveryInstanceId );
            requiredLineWidthTillNow = INSTANCE_ID_WIDTH;
            // Pads with spaces to 12 characters. An int prints in at most 11 characters
            // (-2147483648), so the id never overruns this column.
            while ( requiredLineWidthTillNow > firstLine.length () ){
                firstLine.append ( " " );
            }

            // This width, 12, is reused as the dot indent of the four MPLS lines so their opening
            // brackets align under the source end.
            int actualInstanceIdWidth = firstLine.length();

            // The source end prints as identifier_ifIndex, with (ifName) added only for a
            // non-null, non-empty name. For example, R1, 3 and ge0 give R1_3(ge0), while an empty
            // name gives R1_3.
            firstLine.append ( sourceDeviceIdentifier ).append ( "_" );
            firstLine.append ( sourceDeviceIfIndex );
            if ( null != sourceDeviceIfName && sourceDeviceIfName.isEmpty () == false ){
                firstLine.append ( "(" ).append ( sourceDeviceIfName ).append ( ")" );
            }

            requiredLineWidthTillNow = INSTANCE_ID_WIDTH + SOURCE_LINK_END_WIDTH;
            // Pads to column 73. If the source text already reaches past that column, nothing is
            // added and the arrow follows directly, shifting later columns right.
            while ( requiredLineWidthTillNow > firstLine.length () ){
                firstLine.append ( " " );
            }

            // With the constant on the left, a null discoveredFromEnd falls through to the two-way
            // arrow instead of throwing.
            if ( "SOURCE".equals ( discoveredFromEnd ) ){
                firstLine.append ( " ----> " );
            }else if  ( "DESTINATION".equals ( discoveredFromEnd ) ){
                firstLine.append ( " <---- " );
            }else {
                firstLine.append ( " <---> " );
            }
            // The destination end uses the same identifier_ifIndex(ifName) form without padding of
            // its own; the dot fill after it does the aligning.
            firstLine.append ( destinationDeviceIdentifier ).append ( "_" );
            firstLine.append ( destinationDeviceIfIndex );
            if ( null != destinationDeviceIfName && destinationDeviceIfName.isEmpty () == false ){
                firstLine.append ( "(" ).append ( destinationDeviceIfName ).append ( ")" );
            }

            // Dots fill to column 150 so timestamps line up; a line already longer than that gets
            // no dots and the bracket follows immediately.
            requiredLineWidthTillNow = LINE1_WIDTH_BEFORE_DISCOVERY_METHOD;
            while ( requiredLineWidthTillNow > firstLine.length () ){
                firstLine.append ( "." );
            }
            firstLine.append ( " [discoveredTimestamp: " ).append ( discoveredTimestamp ).append ( "]");

            StringBuilder mplsFirstLine = new StringBuilder();
            // Spacer line: 12 dots, an opening bracket, spaces to column 73, a two-way arrow, dots
            // to column 150 and a closing bracket, 151 characters in all, with no field values.
            while ( actualInstanceIdWidth > mplsFirstLine.length () ){
                mplsFirstLine.append ( "." );
            }
            mplsFirstLine.append ( "(" );

            requiredLineWidthTillNow =  (INSTANCE_ID_WIDTH+SOURCE_LINK_END_WIDTH);
            while ( requiredLineWidthTillNow > mplsFirstLine.length () ){
                mplsFirstLine.append ( " " );
            }
            mplsFirstLine.append ( " <---> " );

            requiredLineWidthTillNow = LINE1_WIDTH_BEFORE_DISCOVERY_METHOD;
            while ( requiredLineWidthTillNow > mplsFirstLine.length () ){
                mplsFirstLine.append ( "." );
            }
            mplsFirstLine.append ( ")" );


            // Attribute line lists name, state, configured path count, path name, type and
            // properties after the same 12-dot indent; null strings print as null.
            StringBuilder mplsSecondLine = new StringBuilder();
            while ( actualInstanceIdWidth > mplsSecondLine.length () ){
                mplsSecondLine.append ( "." );
            }
            mplsSecondLine.append ( "(" );
            mplsSecondLine.append ( "mplsLspInfoName: " ).append ( mplsLspInfoName  );
            mplsSecondLine.append ( ", " );
            mplsSecondLine.append ( "mplsLspInfoState: " ).append ( mplsLspInfoState );
            mplsSecondLine.append ( ", " );
            mplsSecondLine.append ( "mplsLspInfoConfiguredPaths: " ).append ( mplsLspInfoConfiguredPaths );
            mplsSecondLine.append ( ", " );
            mplsSecondLine.append ( "mplsPathInfoName: " ).append ( mplsPathInfoName );
            mplsSecondLine.append ( ", " );
            mplsSecondLine.append ( "mplsPathInfoType: " ).append ( mplsPathInfoType );
            mplsSecondLine.append ( ", " );
            mplsSecondLine.append ( "mplsPathInfoProperties: " ).append ( mplsPathInfoProperties );
            mplsSecondLine.append ( ")" );

            // The explicit route and, below it, the record route each sit on a line of their own
            // with the same indent and brackets.
            StringBuilder mplsThirdLine = new StringBuilder();
            while ( actualInstanceIdWidth > mplsThirdLine.length () ){
                mplsThirdLine.append ( "." );
            }
            mplsThirdLine.append ( "(" );
            mplsThirdLine.append ( "mplsPathInfoExplicitRoute: " ).append ( mplsPathInfoExplicitRoute );
            mplsThirdLine.append ( ")" );

            StringBuilder mplsFourthLine = new StringBuilder();
            while ( actualInstanceIdWidth > mplsFourthLine.length () ){
                mplsFourthLine.append ( "." );
            }
            mplsFourthLine.append ( "(" );
            mplsFourthLine.append ( "mplsPathInfoRecordRoute: " ).append ( mplsPathInfoRecordRoute );
            mplsFourthLine.append ( ")" );

            StringBuilder finalText = new StringBuilder();
            // Each line is appended after a newline, so the returned text begins with a line
            // break.
            if ( 0 < firstLine.length()  ){
                finalText.append("\n").append ( firstLine.toString() );
            }
            if ( 0 < mplsFirstLine.length() ){
                finalText.append("\n").append ( mplsFirstLine.toString() );
            }
            if ( 0 < mplsSecondLine.length() ){
                finalText.append("\n").append ( mplsSecondLine.toString() );
            }
            if ( 0 < mplsThirdLine.length() ){
                finalText.append("\n").append (  mplsThirdLine.toString() );
            }
            if ( 0 < mplsFourthLine.length() ){
                finalText.append("\n").append (  mplsFourthLine.toString() );
            }
            return finalText.toString();
        }catch ( Exception exe ){
            // On any exception the caller gets that exception's message in place of the formatted
            // text.
            return exe.getMessage();
        }
    }

    /**
     * Adds to whichever set is current, including one passed to setMplsLspSegmentTOs.
     * MplsLspSegmentTO keeps Object's equals and hashCode, so only the same instance is
     * deduplicated; two distinct segments with identical fields are both kept.
     */
    public void addMPLSLspSegment ( MplsLspSegmentTO mplsLspSegmentTO ){
        this.mplsLspSegmentTOs.add ( mplsLspSegmentTO );
    }
}
