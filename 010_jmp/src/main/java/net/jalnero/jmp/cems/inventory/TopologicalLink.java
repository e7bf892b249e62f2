/*
 * Link between two termination points, the A end and the Z end, with a free-form type string. Like
 * TerminationPoint, it tracks the multilayer subnetworks it belongs to through a list created on
 * the first add.
 */
package net.jalnero.jmp.cems.inventory;

import java.util.ArrayList;
import java.util.Collection;

public class TopologicalLink extends CommonResourceInfo{
	
	/**
	 * Has no setter, so this list stays null until addMultilayerSubnetwork first runs; remove and
	 * clear skip the null case.
	 */
	private Collection<MultiLayerSubnetwork> multilayerSubnetworks;
	/**
	 * Both ends hold references to shared TerminationPoint objects, so changes to an endpoint
	 * elsewhere show through the link.
	 */
	private TerminationPoint aEndTP;
	private TerminationPoint zEndTP;
	private String type;
	
	public Collection<MultiLayerSubnetwork> getMultilayerSubnetworks() {
		return multilayerSubnetworks;
	}
	
	public void addMultilayerSubnetwork(MultiLayerSubnetwork multilayerSubnetwork) {
		if (multilayerSubnetworks == null)
		{
			// An ArrayList keeps insertion order and duplicates, so adding the same subnetwork
			// twice stores it twice.
			multilayerSubnetworks = new ArrayList <MultiLayerSubnetwork>();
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

	public TerminationPoint getAEndTP() {
		return aEndTP;
	}

	public void setAEndTP(TerminationPoint aEndTP) {
		this.aEndTP = aEndTP;
	}

	public TerminationPoint getZEndTP() {
		return zEndTP;
	}

	public void setZEndTP(TerminationPoint zEndTP) {
		this.zEndTP = zEndTP;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
