/*
 * Holds one link aggregator, its actor and partner values and its set of member ports, as
 * serializable state. Ports are added through addLinkAggregatePortTO and found again by interface
 * index with getLinkAggregatePortTO; the partner device and interface index are set separately.
 */
package net.jalnero.jmp.cems.networkDiscovery;

import java.util.HashSet;

public class LinkAggregatorTO implements java.io.Serializable {
	private int id=0;
	private int dot3adAggIndex=0;
	private String dot3adAggActorSystemID=null;
	/**
	 * Both oper keys start at -1, not 0, so an unset key can be told from a real 0.
	 */
	private int dot3adAggActorOperKey=-1;
	private String dot3adAggPartnerSystemID=null;
	private int dot3adAggPartnerOperKey=-1;
	
	/**
	 * Members are held by identity, since LinkAggregatePortTO does not override equals or
	 * hashCode; adding the same object twice keeps one, while two separate objects with equal
	 * values both stay.
	 */
	private HashSet<LinkAggregatePortTO> linkAggregatePortTOs=new HashSet<LinkAggregatePortTO>();
	private DeviceTO partnerDeviceTO=null;
	private int partnerIfIndex=0;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getDot3adAggIndex() {
		return dot3adAggIndex;
	}
	public void setDot3adAggIndex(int dot3adAggIndex) {
		this.dot3adAggIndex = dot3adAggIndex;
	}
	public String getDot3adAggActorSystemID() {
		return dot3adAggActorSystemID;
	}
	public void setDot3adAggActorSystemID(String dot3adAggActorSystemID) {
		this.dot3adAggActorSystemID = dot3adAggActorSystemID;
	}
	
	public void setDot3adAggActorOperKey(int dot3adAggActorOperKey) {
		this.dot3adAggActorOperKey = dot3adAggActorOperKey;
	}
	public int getDot3adAggActorOperKey() {
		return dot3adAggActorOperKey;
	}
	public String getDot3adAggPartnerSystemID() {
		return dot3adAggPartnerSystemID;
	}
	public void setDot3adAggPartnerSystemID(String dot3adAggPartnerSystemID) {
		this.dot3adAggPartnerSystemID = dot3adAggPartnerSystemID;
	}
	public void setDot3adAggPartnerOperKey(int dot3adAggPartnerOperKey) {
		this.dot3adAggPartnerOperKey = dot3adAggPartnerOperKey;
	}
	public int getDot3adAggPartnerOperKey() {
		return dot3adAggPartnerOperKey;
	}
	public HashSet<LinkAggregatePortTO> getLinkAggregatePortTOs() {
		return linkAggregatePortTOs;
	}
	public void setLinkAggregatePortTOs(
			HashSet<LinkAggregatePortTO> linkAggregatePortTOs) {
		this.linkAggregatePortTOs = linkAggregatePortTOs;
	}
	
	public int getPartnerIfIndex() {
		return partnerIfIndex;
	}
	public void setPartnerIfIndex(int partnerIfIndex) {
		this.partnerIfIndex = partnerIfIndex;
	}
	
	/**
	 * Scans the members linearly, matching the argument against each port's ifIndex; returns null
	 * when the set is null, empty or has no match, and when several ports share the index,
	 * whichever one the HashSet yields first.
	 */
	public LinkAggregatePortTO getLinkAggregatePortTO(int dot3adAggPortIndex){
		if(null != linkAggregatePortTOs && 0 != linkAggregatePortTOs.size()){
			for (LinkAggregatePortTO linkAggregatePortTO : linkAggregatePortTOs) {
				if(linkAggregatePortTO.getIfIndex()==dot3adAggPortIndex){
					return linkAggregatePortTO;
				}
			}
		}
		
		return null;
	}
	
	public void addLinkAggregatePortTO(LinkAggregatePortTO linkAggregatePortTO){
		// Recreates the set if setLinkAggregatePortTOs was given null, so adding does not throw on
		// a null set.
		if(null==this.linkAggregatePortTOs) this.linkAggregatePortTOs = new HashSet<LinkAggregatePortTO>();
		this.linkAggregatePortTOs.add(linkAggregatePortTO);
	}
	public DeviceTO getPartnerDeviceTO() {
		return partnerDeviceTO;
	}
	public void setPartnerDeviceTO(DeviceTO partnerDeviceTO) {
		this.partnerDeviceTO = partnerDeviceTO;
	}

}
