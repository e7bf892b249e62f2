/*
 * Holds one aggregation member port as plain serializable state with paired getters and setters
 * and no validation. LinkAggregatorTO collects these in a HashSet and finds them by ifIndex.
 */
package net.jalnero.jmp.cems.networkDiscovery;

/**
 * equals and hashCode are not overridden, so sets hold instances by identity and two objects with
 * the same ifIndex both stay in a set.
 */
public class LinkAggregatePortTO implements java.io.Serializable {
	
	private int id=0;
	private int ifIndex=0;
	private String dot3adAggPortActorSystemID=null;
	private String  dot3adAggPortPartnerOperSystemID=null;
	private int dot3adAggPortAttachedAggID=0;
	private int dot3adAggPortActorPort=0;
	private int dot3adAggPortPartnerOperPort=0;
	/**
	 * Defaults to 0, which cannot be told apart from an index really set to 0.
	 */
	private int partnerIfIndex=0;
			
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIfIndex() {
		return ifIndex;
	}
	/**
	 * Changing this after the port is added to a LinkAggregatorTO changes which index
	 * getLinkAggregatePortTO finds it under, since that lookup reads ifIndex on each call.
	 */
	public void setIfIndex(int ifIndex) {
		this.ifIndex = ifIndex;
	}
	
	public int getDot3adAggPortActorPort() {
		return dot3adAggPortActorPort;
	}
	public void setDot3adAggPortActorPort(int dot3adAggPortActorPort) {
		this.dot3adAggPortActorPort = dot3adAggPortActorPort;
	}
	public String getDot3adAggPortActorSystemID() {
		return dot3adAggPortActorSystemID;
	}
	public void setDot3adAggPortActorSystemID(String dot3adAggPortActorSystemID) {
		this.dot3adAggPortActorSystemID = dot3adAggPortActorSystemID;
	}
	public int getDot3adAggPortAttachedAggID() {
		return dot3adAggPortAttachedAggID;
	}
	public void setDot3adAggPortAttachedAggID(int dot3adAggPortAttachedAggID) {
		this.dot3adAggPortAttachedAggID = dot3adAggPortAttachedAggID;
	}
	public int getDot3adAggPortPartnerOperPort() {
		return dot3adAggPortPartnerOperPort;
	}
	public void setDot3adAggPortPartnerOperPort(int dot3adAggPortPartnerOperPort) {
		this.dot3adAggPortPartnerOperPort = dot3adAggPortPartnerOperPort;
	}
	public String getDot3adAggPortPartnerOperSystemID() {
		return dot3adAggPortPartnerOperSystemID;
	}
	public void setDot3adAggPortPartnerOperSystemID(
			String dot3adAggPortPartnerOperSystemID) {
		this.dot3adAggPortPartnerOperSystemID = dot3adAggPortPartnerOperSystemID;
	}
	public int getPartnerIfIndex() {
		return partnerIfIndex;
	}
	public void setPartnerIfIndex(int partnerIfIndex) {
		this.partnerIfIndex = partnerIfIndex;
	}

}
