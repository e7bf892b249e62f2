/*
 * Abstract base for a termination point on a device. It holds names and ids, the multilayer
 * subnetworks it belongs to, edge and loopback flags, the owning managed element, a collection of
 * IP addresses, ingress and egress transmission descriptors, and a map of XML configs. The
 * subnetwork list is created on the first add; remove and clear do nothing while it is null. The
 * single-value IP accessors act only on the first element the address collection's iterator
 * yields, so which entry that is depends on the collection type passed to setIpAddresses.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public abstract class TerminationPoint extends CommonResourceInfo {
	private String description;
	private String deviceName;
	private String domainName;
	private Integer domainId;

	private String deviceId;


	/**
	 * Has no setter: only addMultilayerSubnetwork creates this list, so getMultilayerSubnetworks
	 * returns null until the first add.
	 */
	private Collection <MultiLayerSubnetwork>multilayerSubnetworks;
	private boolean edgePoint;
	private boolean isLoopback;
	private ManagedElement managedElement;
	private Collection<TPIPAddress> ipAddresses;
	private TransmissionDescriptor egressTMD;
	private TransmissionDescriptor ingressTMD;
	private Map<String, Object>xmlConfigs;

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceId() {
		return this.deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	
	public Collection<MultiLayerSubnetwork> getMultilayerSubnetworks() {
		return multilayerSubnetworks;
	}
	
	public void addMultilayerSubnetwork(MultiLayerSubnetwork multilayerSubnetwork) {
		if (multilayerSubnetworks == null)
		{
			// An ArrayList keeps duplicates, so adding the same subnetwork twice stores it twice.
			multilayerSubnetworks= new ArrayList <MultiLayerSubnetwork>();
		}
		multilayerSubnetworks.add(multilayerSubnetwork);
	}
	
	public void removeMultilayerSubnetwork(MultiLayerSubnetwork multilayerSubnetwork) {
		if (multilayerSubnetworks != null)
		  multilayerSubnetworks.remove(multilayerSubnetwork);
	}
	
	public void clearAllMultilayerSubnetworks() {
		if (multilayerSubnetworks != null)
		  multilayerSubnetworks.clear();
	}

	public boolean getEdgePoint() {
		return edgePoint;
	}
	public void setEdgePoint(boolean edgePoint) {
		this.edgePoint = edgePoint;
	}

	public boolean getLoopback() {
		return isLoopback;
	}
	public void setLoopback(boolean isLoopback) {
		this.isLoopback = isLoopback;
	}

	public ManagedElement getManagedElement() {
		return managedElement;
	}
	public void setManagedElement(ManagedElement me) {
		this.managedElement = me;
	}
	
	public Collection<TPIPAddress> getIpAddresses() {
		return ipAddresses;
	}
	
	public void setIpAddresses(Collection<TPIPAddress> ipAddresses) {
		this.ipAddresses = ipAddresses;
	}
	
	//Reads the IP address of the first entry in ipAddresses.
	public String getIpAddr() {
		String ipAddr = null;
		
		// A null collection and an empty one both give null here.
		if (this.ipAddresses != null && this.ipAddresses.size() != 0)
		{
			// For a List this is element 0; for a Set it is whatever the set's iteration order
			// puts first.
			TPIPAddress address = ipAddresses.iterator().next();
			ipAddr = address.getIpAddr();
		}
		
		return ipAddr;
	}
	
	//Sets the IP address of the first entry in ipAddresses, if there is one.
	public void setIpAddr(String ipAddr) {
		// With no entries the value is silently dropped, and no TPIPAddress is created, so call
		// setIpAddresses first.
		if (this.ipAddresses != null && this.ipAddresses.size() != 0)
		{
			TPIPAddress address = ipAddresses.iterator().next();
			// Changes the TPIPAddress object inside the collection the caller passed in, so anyone
			// holding that collection sees the change.
			address.setIpAddr(ipAddr);
		}
	}
	
	//Reads the netmask of the first entry in ipAddresses.
	public String getIpNetmask() {
		String ipNetmask = null;
		
		if (this.ipAddresses != null && this.ipAddresses.size() != 0)
		{
			TPIPAddress address = ipAddresses.iterator().next();
			ipNetmask = address.getIpNetmask();
		}
		
		return ipNetmask;
	}
	
	//Sets the netmask of the first entry in ipAddresses, if there is one.
	public void setIpNetmask(String ipNetmask) {
		if (this.ipAddresses != null && this.ipAddresses.size() != 0)
		{
			TPIPAddress address = ipAddresses.iterator().next();
			address.setIpNetmask(ipNetmask);
		}
	}

	public TransmissionDescriptor getEgressTMD() {
		return egressTMD;
	}
	public void setEgressTMD(TransmissionDescriptor egressTMD) {
		this.egressTMD = egressTMD;
	}
	public TransmissionDescriptor getIngressTMD() {
		return ingressTMD;
	}
	public void setIngressTMD(TransmissionDescriptor ingressTMD) {
		this.ingressTMD = ingressTMD;
	}

	public Map<String, Object> getXmlConfigs() {
		return xmlConfigs;
	}

	public void setXmlConfigs(Map<String, Object> xmlConfigs) {
		this.xmlConfigs = xmlConfigs;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public  Integer getDomainId() {
		return domainId;
	}

	public void setDomainId( Integer domainId) {
		this.domainId = domainId;
	}
}
