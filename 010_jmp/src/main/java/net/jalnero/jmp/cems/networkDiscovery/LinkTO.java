package net.jalnero.jmp.cems.networkDiscovery;

import java.io.Serializable;

import net.jalnero.jmp.AbstractManagedObject;

/**
 * This class acts as the transport object for Link details.
 *
 */
public class LinkTO extends AbstractManagedObject implements Serializable {

	private String moid = null;
	public String getMOID() {
		return moid;
	}
	public void setMOID(String moid) {
		this.moid = moid;
	}
	private int id;

	private String sourceDeviceSubnet = "UNKNOWN";
	private String destinationDeviceSubnet = "UNKNOWN";

	private String	sourceDeviceIpAddress		= null;		/** holds the ip address*/
	private String	sourceDevicePhysAddress	    = null;
	private String  sourceDeviceIdentifier      = null;

	private String	sourceDeviceName			    = null;
	private String	destinationDeviceIpAddress		= null; /** holds the ip address */
	private String	destinationDevicePhysAddress	= null;
	private String  destinationDeviceIdentifier	    = null;

	private String	destinationDeviceName			= null;

	private int     sourceDeviceIfIndex           = 0;
	private String	sourceDeviceIfName			    = null;	
	private int     destinationDeviceIfIndex      = 0;
	private String	destinationDeviceIfName		    = null;

	private String	linkSpeedDisplayString = null; // e.g. "1 Gbps", "100 Mbps"
	private int 	edgeLink = 0;

	private String linkToolTipString = null;
	private int    discoveryMethod = 0;

	private String	discoveredFromEnd = null; // SOURCE or DESTINATION
	private long	discoveredTimestamp = 0;
	private int	discoveredByDiscoveryInstanceId = 0; // id of the discovery instance that found the link

	/**
	 * Return the id
	 *
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Set the id
	 *
	 * @param id the id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Return the sourceDeviceSubnet
	 *
	 * @return the sourceDeviceSubnet
	 */
	public String getSourceDeviceSubnet() {
		return sourceDeviceSubnet;
	}

	/**
	 * Set the sourceDeviceSubnet
	 *
	 * @param sourceDeviceSubnet the sourceDeviceSubnet
	 */
	public void setSourceDeviceSubnet(String sourceDeviceSubnet) {
		this.sourceDeviceSubnet = sourceDeviceSubnet;
	}

	/**
	 * Return the destinationDeviceSubnet
	 *
	 * @return the destinationDeviceSubnet
	 */
	public String getDestinationDeviceSubnet() {
		return destinationDeviceSubnet;
	}

	/**
	 * Set the destinationDeviceSubnet
	 *
	 * @param destinationDeviceSubnet the destinationDeviceSubnet
	 */
	public void setDestinationDeviceSubnet(String destinationDeviceSubnet) {
		this.destinationDeviceSubnet = destinationDeviceSubnet;
	}

	/**
	 * Return the sourceDeviceIdentifier
	 *
	 * @return the sourceDeviceIdentifier
	 */
	public String getSourceDeviceIdentifier() {
		return sourceDeviceIdentifier;
	}

	/**
	 * Set the sourceDeviceIdentifier
	 *
	 * @param sourceDeviceIdentifier the sourceDeviceIdentifier
	 */
	public void setSourceDeviceIdentifier(String sourceDeviceIdentifier) {
		this.sourceDeviceIdentifier = sourceDeviceIdentifier;
		// Both derived addresses are refreshed on every set, so the identifier must hold a "_".
		// Without one, indexOf returns -1 and substring(0, -1) throws
		// StringIndexOutOfBoundsException. A null identifier throws NullPointerException.
		sourceDeviceIpAddress = setSourceDeviceIpAddress();
		sourceDevicePhysAddress = setSourceDevicePhysAddress();
	}

	/**
	 * Return the destinationDeviceIdentifier
	 *
	 * @return the destinationDeviceIdentifier
	 */
	public String getDestinationDeviceIdentifier() {
		return destinationDeviceIdentifier;
	}

	/**
	 * Set the destinationDeviceIdentifier
	 *
	 * @param destinationDeviceIdentifier the destinationDeviceIdentifier
	 */
	public void setDestinationDeviceIdentifier(String destinationDeviceIdentifier) {
		this.destinationDeviceIdentifier = destinationDeviceIdentifier;
		// The same "_" rule as the source side applies here. The IP and physical address fields
		// change only through this setter, so they always follow the latest identifier.
		destinationDeviceIpAddress = setDestinationDeviceIpAddress();
		destinationDevicePhysAddress = setDestinationDevicePhysAddress();
	}

	/**
	 * Return the sourceDeviceName
	 * fallback to IP and Mac address if device name null
	 *
	 * @return the sourceDeviceName
	 */
	public String getSourceDeviceName() {
		// The lookup order is name, then IP address, then physical address. The last branch
		// returns sourceDeviceName, which is null here, so the result is null only when all three
		// are null.
		if (null != sourceDeviceName) {
			return sourceDeviceName;
		} else if (null != sourceDeviceIpAddress){
			return sourceDeviceIpAddress;
		} else if (null != sourceDevicePhysAddress) {
			return sourceDevicePhysAddress;
		} else {
			return sourceDeviceName;
		}
	}

	/**
	 * Set the sourceDeviceName
	 *
	 * @param sourceDeviceName the sourceDeviceName
	 */
	public void setSourceDeviceName(String sourceDeviceName) {
		this.sourceDeviceName = sourceDeviceName;
	}

	/**
	 * Return the destinationDeviceName
	 * fallback to IP and Mac address if device name null
	 *
	 * @return the destinationDeviceName
	 */
	public String getDestinationDeviceName() {
		// The order is name, then IP address, then physical address, the same as the source side.
		// The result is null only when all three are null.
		if (null != destinationDeviceName) {
			return destinationDeviceName;
		} else if (null != destinationDeviceIpAddress) {
			return destinationDeviceIpAddress;
		} else if (null != destinationDevicePhysAddress) {
			return destinationDevicePhysAddress;
		} else {
			return destinationDeviceName;
		}
	}

	/**
	 * Set the destinationDeviceName
	 *
	 * @param destinationDeviceName the destinationDeviceName
	 */
	public void setDestinationDeviceName(String destinationDeviceName) {
		this.destinationDeviceName = destinationDeviceName;
	}

	/**
	 * Return the sourceDeviceIfIndex
	 *
	 * @return the sourceDeviceIfIndex
	 */
	public int getSourceDeviceIfIndex() {
		return sourceDeviceIfIndex;
	}

	/**
	 * Set the sourceDeviceIfIndex
	 *
	 * @param sourceDeviceIfIndex the sourceDeviceIfIndex
	 */
	public void setSourceDeviceIfIndex(int sourceDeviceIfIndex) {
		this.sourceDeviceIfIndex = sourceDeviceIfIndex;
	}

	/**
	 * Return the sourceDeviceIfName
	 * fallback to string ifIndex if ifName null
	 *
	 * @return the sourceDeviceIfName
	 */
	public String getSourceDeviceIfName() {
		if (null != sourceDeviceIfName) {
			return sourceDeviceIfName;
		} else if (-1 != sourceDeviceIfIndex) {
			return Integer.toString(sourceDeviceIfIndex);
		} else {
			return "-";
		}
	}

	/**
	 * Set the sourceDeviceIfName
	 *
	 * @param sourceDeviceIfName the sourceDeviceIfName
	 */
	public void setSourceDeviceIfName(String sourceDeviceIfName) {
		this.sourceDeviceIfName = sourceDeviceIfName;
	}

	/**
	 * Return the destinationDeviceIfIndex
	 *
	 * @return the destinationDeviceIfIndex
	 */
	public int getDestinationDeviceIfIndex() {
		return destinationDeviceIfIndex;
	}

	/**
	 * Set the destinationDeviceIfIndex
	 *
	 * @param destinationDeviceIfIndex the destinationDeviceIfIndex
	 */
	public void setDestinationDeviceIfIndex(int destinationDeviceIfIndex) {
		this.destinationDeviceIfIndex = destinationDeviceIfIndex;
	}

	/**
	 * Return the destinationDeviceIfName
	 * fallback to string ifIndex if ifName null
	 *
	 * @return the destinationDeviceIfName
	 */
	public String getDestinationDeviceIfName() {
		if (null != destinationDeviceIfName) {
			return destinationDeviceIfName;
		} else if (-1 != destinationDeviceIfIndex) {
			return Integer.toString(destinationDeviceIfIndex);
		} else {
			return "-";
		}
	}

	/**
	 * Set the destinationDeviceIfName
	 *
	 * @param destinationDeviceIfName the destinationDeviceIfName
	 */
	public void setDestinationDeviceIfName(String destinationDeviceIfName) {
		this.destinationDeviceIfName = destinationDeviceIfName;
	}

	/**
	 * Return the discoveredFromEnd
	 *
	 * @return the discoveredFromEnd
	 */
	public String getDiscoveredFromEnd() {
		return discoveredFromEnd;
	}

	/**
	 * Set the discoveredFromEnd
	 *
	 * @param discoveredFromEnd the discoveredFromEnd
	 */
	public void setDiscoveredFromEnd(String discoveredFromEnd) {
		this.discoveredFromEnd = discoveredFromEnd;
	}

	/**
	 * Return the discoveredTimestamp
	 *
	 * @return the discoveredTimestamp
	 */
	public long getDiscoveredTimestamp() {
		return discoveredTimestamp;
	}

	/**
	 * Set the discoveredTimestamp
	 *
	 * @param discoveredTimestamp the discoveredTimestamp
	 */
	public void setDiscoveredTimestamp(long discoveredTimestamp) {
		this.discoveredTimestamp = discoveredTimestamp;
	}

	/**
	 * Return the discoveredByDiscoveryInstanceId
	 *
	 * @return the discoveredByDiscoveryInstanceId
	 */
	public int getDiscoveredByDiscoveryInstanceId() {
		return discoveredByDiscoveryInstanceId;
	}

	/**
	 * Set the discoveredByDiscoveryInstanceId
	 *
	 * @param discoveredByDiscoveryInstanceId the discoveredByDiscoveryInstanceId
	 */
	public void setDiscoveredByDiscoveryInstanceId(int discoveredByDiscoveryInstanceId) {
		this.discoveredByDiscoveryInstanceId = discoveredByDiscoveryInstanceId;
	}


	/**
	 * Return the linkSpeedDisplayString
	 *
	 * @return the linkSpeedDisplayString
	 */
	public String getLinkSpeedDisplayString() {
		return linkSpeedDisplayString;
	}

	/**
	 * Set the linkSpeedDisplayString
	 *
	 * @param linkSpeedDisplayString the linkSpeedDisplayString
	 */
	public void setLinkSpeedDisplayString(String linkSpeedDisplayString) {
		this.linkSpeedDisplayString = linkSpeedDisplayString;
	}

	/**
	 * Return the edgeLink
	 *
	 * @return the edgeLink
	 */
	public int getEdgeLink() {
		return edgeLink;
	}

	/**
	 * Set the edgeLink
	 *
	 * @param edgeLink the edgeLink
	 */
	public void setEdgeLink(int edgeLink) {
		this.edgeLink = edgeLink;
	}


	/**
	 * Return the discoveryMethod
	 *
	 * @return the discoveryMethod
	 */
	public int getDiscoveryMethod() {
		return discoveryMethod;
	}

	/**
	 * Set the discoveryMethod
	 *
	 * @param discoveryMethod the discoveryMethod
	 */
	public void setDiscoveryMethod(int discoveryMethod) {
		this.discoveryMethod = discoveryMethod;
		// The tool tip is built only when the discovery method is set. It reads the derived
		// addresses and interface names as they are at that moment. Setting the identifiers or
		// interface names after this leaves the tool tip stale, so setDiscoveryMethod must come
		// last.
		linkToolTipString = setLinkToolTipString();
	}


	/**
	 * extending the super class EQUALS method
	 */
	@Override
	public boolean equals(Object other) {
		// null or type mismatch
		if (null == other) return false;
		if (this == other) return true;
		if (!(other instanceof LinkTO)) return false;

		// we have an equivalent type and it is not null
		LinkTO otherLinkTO = (LinkTO) other;

		// check all params that determine equality.
		if (null == sourceDeviceIdentifier && null != otherLinkTO.getSourceDeviceIdentifier()) {
			return false;
		} else if ((null != sourceDeviceIdentifier) && !sourceDeviceIdentifier.equals(otherLinkTO.getSourceDeviceIdentifier())) {
			return false;
		}

		if (sourceDeviceIfIndex != otherLinkTO.getSourceDeviceIfIndex()) return false;

		if (null == destinationDeviceIdentifier && null != otherLinkTO.getDestinationDeviceIdentifier()) {
			return false;
		} else if ((null != destinationDeviceIdentifier) && !destinationDeviceIdentifier.equals(otherLinkTO.getDestinationDeviceIdentifier())) {
			return false;
		}
		if (destinationDeviceIfIndex != otherLinkTO.getDestinationDeviceIfIndex()) return false;

		// finally
		return true;
	}

	/*
	 * extending the hashcode method of the Object class
	 */
	@Override
	public int hashCode() {
		// Concatenating with "" turns a null identifier into the text "null", so a null value
		// hashes without a NullPointerException. It hashes the same as an identifier that is
		// literally "null", and equals still tells those two apart.
		int result = ("" + sourceDeviceIdentifier).hashCode();
		// The 31-multiplier chain mixes the four fields in a fixed order, so the source and
		// destination ends are not interchangeable. A link and its reverse usually hash
		// differently and are never equal.
		result = 31 * result + ("" + destinationDeviceIdentifier).hashCode();
		result = 31 * result + sourceDeviceIfIndex;
		result = 31 * result + destinationDeviceIfIndex;
		return result;
	}

	/**
	 * Return the sourceDeviceIpAddress
	 *
	 * @return the sourceDeviceIpAddress
	 */
	public String getSourceDeviceIpAddress()
	{
		return sourceDeviceIpAddress;
	}

	/**
	 * Derive the sourceDeviceIpAddress from the part of the identifier before "_"
	 *
	 * @return the ip address, or null if it is "null"
	 */
	public String setSourceDeviceIpAddress()
	{
		String ipAddress = sourceDeviceIdentifier.substring(0, sourceDeviceIdentifier.indexOf("_"));
		if ("null".equals(ipAddress)) {
			return null;
		} else {
			return ipAddress;
		}
	}

	/**
	 * Return the sourceDevicePhysAddress
	 *
	 * @return the sourceDevicePhysAddress
	 */
	public String getSourceDevicePhysAddress()
	{
		return sourceDevicePhysAddress;
	}

	/**
	 * Derive the sourceDevicePhysAddress from the part of the identifier after "_"
	 *
	 * @return the physical address, or null if it is "null"
	 */
	public String setSourceDevicePhysAddress()
	{
		// The physical address is everything after the first "_", so later underscores stay in it.
		// Given "null_aa:bb", this gives "aa:bb", and the IP address becomes null.
		String PhysAddress = sourceDeviceIdentifier.substring(sourceDeviceIdentifier.indexOf("_")+1, sourceDeviceIdentifier.length());
		if ("null".equals(PhysAddress)) {
			return null;
		} else {
			return PhysAddress;
		}
	}

	/**
	 * Return the destinationDeviceIpAddress
	 *
	 * @return the destinationDeviceIpAddress
	 */
	public String getDestinationDeviceIpAddress()
	{
		return destinationDeviceIpAddress;
	}

	/**
	 * Derive the destinationDeviceIpAddress from the part of the identifier before "_"
	 *
	 * @return the ip address, or null if it is "null"
	 */
	public String setDestinationDeviceIpAddress()
	{
		// This splits at the first "_", in the same way as the source identifier, and "null"
		// becomes a Java null.
		String ipAddress = destinationDeviceIdentifier.substring(0, destinationDeviceIdentifier.indexOf("_"));
		if ("null".equals(ipAddress)) {
			return null;
		} else {
			return ipAddress;
		}
	}

	/**
	 * Return the destinationDevicePhysAddress
	 *
	 * @return the destinationDevicePhysAddress
	 */
	public String getDestinationDevicePhysAddress()
	{
		return destinationDevicePhysAddress;
	}

	/**
	 * Derive the destinationDevicePhysAddress from the part of the identifier after "_"
	 *
	 * @return the destinationDevicePhysAddress
	 */
	public String setDestinationDevicePhysAddress()
	{
		// This takes everything after the first "_". The literal text "null" becomes a Java null.
		String PhysAddress = destinationDeviceIdentifier.substring(destinationDeviceIdentifier.indexOf("_")+1, destinationDeviceIdentifier.length());
		if ("null".equals(PhysAddress)) {
			return null;
		} else {
			return PhysAddress;
		}
	}


	/**
	 * Return the link's ToolTip
	 *
	 * @return the link's ToolTip
	 */
	public String getLinkToolTipString() {
		return linkToolTipString;
	}

	/**
	 * Builds the link's tool tip string
	 *  SourceId(IfName) -- (IfName)DestinationId
	 * where the device id is the IP address, or the physical address if no IP address is known.
	 *
	 * @return the tool tip string
	 */
	public String setLinkToolTipString() {

		String srcDeviceId = getSourceDeviceIpAddress();
		// The device falls back to its physical address when there is no IP address. If both are
		// null, the tool tip shows the text "null".
		if (null == srcDeviceId) srcDeviceId = getSourceDevicePhysAddress();
		String destDeviceId = getDestinationDeviceIpAddress();
		if (null == destDeviceId) destDeviceId = getDestinationDevicePhysAddress();
		String srcIfName = getSourceDeviceIfName();
		// This fallback never fires, because the getter already falls back to the index or "-".
		if (null == srcIfName) srcIfName = String.valueOf(getSourceDeviceIfIndex());
		String destIfName = getDestinationDeviceIfName();
		if (null == destIfName) destIfName = String.valueOf(getDestinationDeviceIfIndex());

		return srcDeviceId+"("+srcIfName+")"+" -- "+"("+destIfName+")"+destDeviceId;
	}

	/**
	 * Returns a formatted string
	 */
	public String toFormattedString() {
		try {
			int INSTANCE_ID_WIDTH = 12;
			int SOURCE_LINK_END_WIDTH = 61;
			int LINK_DIRECTION_SIGN_WIDTH = " <---> ".length();
			int DESTINATION_LINK_END_WIDTH = SOURCE_LINK_END_WIDTH;
			int LINE1_WIDTH_BEFORE_DISCOVERY_METHOD = 150;

			int requiredLineWidthTillNow = 0;

			StringBuilder firstLine = new StringBuilder();

			// Initiating Discovery Instance ID
			firstLine.append(discoveredByDiscoveryInstanceId);
			// The columns are padded to fixed widths: the instance id reaches column 12 and the
			// source end reaches column 73. The line is then filled with dots to column 150 before
			// "By:". A field longer than its width pushes the later columns right instead of being
			// cut.
			requiredLineWidthTillNow = INSTANCE_ID_WIDTH;
			while(requiredLineWidthTillNow > firstLine.length()) {
				firstLine.append(" ");
			}

			// Source Device Information
			firstLine.append(sourceDeviceIdentifier).append("_");
			firstLine.append(sourceDeviceIfIndex);

			// Now add ifName associated with the source i/p if present.
			if (null != sourceDeviceIfName && !sourceDeviceIfName.isEmpty()) {
				firstLine.append("(").append(sourceDeviceIfName).append(")");
			}
			requiredLineWidthTillNow += SOURCE_LINK_END_WIDTH;
			while (requiredLineWidthTillNow > firstLine.length()) {
				firstLine.append(" ");
			}
			// Now add the direction sign
			if ("SOURCE".equals(discoveredFromEnd)) {
				firstLine.append(" ----> ");
			} else if ("DESTINATION".equals(discoveredFromEnd)) {
				firstLine.append(" <---- ");
			} else {
				firstLine.append(" <---> ");

			}
			// Destination Device Information
			firstLine.append(destinationDeviceIdentifier).append("_");
			firstLine.append(destinationDeviceIfIndex);
			// Now add ifName associated with the destination i/p if present
			if (null != destinationDeviceIfName && !destinationDeviceIfName.isEmpty()) {
				firstLine.append("(").append(destinationDeviceIfName).append(")");

			}
			requiredLineWidthTillNow = LINE1_WIDTH_BEFORE_DISCOVERY_METHOD;
			while(requiredLineWidthTillNow > firstLine.length()) {
				firstLine.append(".");
			}
			firstLine.append("By: ").append(LinkDiscoveryMethod.getDiscoveryMethodDisplayName(discoveryMethod));
			firstLine.append(" [discoveredTimestamp: ").append(discoveredTimestamp).append("]");
			return firstLine.toString();

		} catch (Exception e) {
			return e.getMessage();
		}
	}

}
