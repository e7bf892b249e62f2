/*
 * Service access point that holds a collection of address strings and an address type. addAddress
 * creates the list on first use and skips an address that is already present. setAddressList
 * replaces the whole collection with whatever the caller passes, duplicates included.
 */
package net.jalnero.jmp.cems.resourceModel;

import java.util.ArrayList;

public abstract class ProtocolEndPoint extends ServiceAccessPoint {
	private static final long serialVersionUID = 51L;

	private java.util.Collection<String> addressList;
	private String addressType;
	
	public java.util.Collection<String> getAddressList() {
		return addressList;
	}

	public void setAddressList(java.util.Collection<String> addressList) {
		this.addressList = addressList;
	}
	
	public String getAddressType() {
		return addressType;
	}
	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}
	
	public void addAddress(String address) {
		if(addressList == null) addressList = new ArrayList<String>();
		if(!addressList.contains(address)) addressList.add(address);
	}
	
	public void removeAddress(String address) {
		if(addressList != null) addressList.remove(address);
	}

}
