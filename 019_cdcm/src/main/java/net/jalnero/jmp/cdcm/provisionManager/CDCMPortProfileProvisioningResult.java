/*
 * Holds one device's outcome from a port-profile provisioning job: the device's identity and
 * address, a status, a commit error text and the list of per-port profile associations. The inner
 * association class stores VLANs as VLANMO objects but offers both name-based and object-based
 * accessors over the same fields, so either style of caller sees the same data. The getters marked
 * @Sortable declare which entity attribute the paging layer sorts by for that column, and
 * getPortsAsString turns the port list into an HTML fragment for display in a grid cell.
 */
package net.jalnero.jmp.cdcm.provisionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;
import net.jalnero.jmp.cmp.jobManager.JobResultObj;

public class CDCMPortProfileProvisioningResult extends JobResultObj {

    /**
     * Job status per device; toString gives the display label, so INPROGRESS prints as
     * "Inprogress" rather than the constant name.
     */
    public static enum PortProfileProvisioningStatusEnum {
	SUCCESS("Success"), FAILED("Failed"), INPROGRESS("Inprogress");

	private final String name;

	PortProfileProvisioningStatusEnum(String name) {
	    this.name = name;
	}

	@Override
	public String toString() {
	    return this.name;
	}
    }

    @SuppressWarnings("hiding")
    public class CDCMPortToProfileAssociationResult implements Serializable {
	private String portName;
	private String profileName;
	private Collection<VLANMO> memberVlans;
	private VLANMO voiceVlan;
	private VLANMO nativeVlan;
	private String ipAddress;

	public String getPortName() {
	    return portName;
	}

	public void setPortName(String portName) {
	    this.portName = portName;
	}

	public String getProfileName() {
	    return profileName;
	}

	public void setProfileName(String profileName) {
	    this.profileName = profileName;
	}

	/**
	 * Builds a new list of names on each call, so edits to the returned list never reach the
	 * stored VLANs; returns null when no member VLANs were ever set.
	 */
	public Collection<String> getMemberVlan() {
	    if (memberVlans == null)
		return null;

	    Collection<String> temp = new ArrayList<String>(memberVlans.size());
	    for (VLANMO vlan : memberVlans) {
		temp.add(vlan.getName());
	    }
	    return temp;
	}

	/**
	 * A null argument leaves the current list in place rather than clearing it; otherwise the list
	 * is replaced by one new VLANMO per name with only the name set, so ["10", "20"] becomes two
	 * VLANMOs.
	 */
	public void setMemberVlan(Collection<String> memberVlans) {

	    if (memberVlans == null)
		return;

	    this.memberVlans = new ArrayList<VLANMO>(memberVlans.size());

	    for (String name : memberVlans) {
		VLANMO vlanMO = new VLANMO();
		vlanMO.setName(name);
		this.memberVlans.add(vlanMO);
	    }
	}

	public Collection<VLANMO> getMemberVlanMO() {
	    return memberVlans;
	}

	/**
	 * Keeps the given collection itself, so later changes to it show up in getMemberVlan.
	 */
	public void setMemberVlanMO(Collection<VLANMO> memberVlans) {
	    this.memberVlans = memberVlans;
	}

	public String getVoiceVlan() {
	    return (voiceVlan == null) ? null : voiceVlan.getName();
	}

	/**
	 * Reuses an existing VLANMO and renames it, so an object passed earlier through setVoiceVlanMO
	 * is changed in place; passing null leaves an object with a null name, for which getVoiceVlan
	 * returns null.
	 */
	public void setVoiceVlan(String voiceVlan) {
	    if (this.voiceVlan == null) {
		this.voiceVlan = new VLANMO();
	    }
	    this.voiceVlan.setName(voiceVlan);
	}

	public VLANMO getVoiceVlanMO() {
	    return voiceVlan;
	}

	public void setVoiceVlanMO(VLANMO voiceVlan) {
	    this.voiceVlan = voiceVlan;
	}

	public String getNativeVlan() {
	    return (nativeVlan == null) ? null : nativeVlan.getName();
	}

	/**
	 * Same in-place renaming as setVoiceVlan, applied to the native VLAN.
	 */
	public void setNativeVlan(String nativeVlan) {
	    if (this.nativeVlan == null) {
		this.nativeVlan = new VLANMO();
	    }
	    this.nativeVlan.setName(nativeVlan);
	}

	public VLANMO getNativeVlanMO() {
	    return nativeVlan;
	}

	public void setNativeVlanMO(VLANMO nativeVlan) {
	    this.nativeVlan = nativeVlan;
	}

	public String getIpAddress() {
	    return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
	    this.ipAddress = ipAddress;
	}

    }

    private String hostname;
    private int deviceId;
    private String ip;
    private PortProfileProvisioningStatusEnum status;
    private String commitError;
    private boolean removeConflicts;

    private String moid = null;
    /**
     * Starts as an empty list so addPort works without a prior setPorts call.
     */
    private Collection<CDCMPortToProfileAssociationResult> ports = new ArrayList<CDCMPortToProfileAssociationResult>();

    @Sortable(entityAttrName = "hostname")
    public String getHostname() {
	return hostname;
    }

    public void setHostname(String hostname) {
	this.hostname = hostname;
    }

    public int getDeviceId() {
	return deviceId;
    }

    public void setDeviceId(int deviceId) {
	this.deviceId = deviceId;
    }

    @Sortable(entityAttrName = "ip")
    public String getIp() {
	return ip;
    }

    public void setIp(String ip) {
	this.ip = ip;
    }

    @Sortable(entityAttrName = "status")
    public PortProfileProvisioningStatusEnum getStatus() {
	return status;
    }

    public void setStatus(PortProfileProvisioningStatusEnum status) {
	this.status = status;
    }

    @Sortable(entityAttrName = "commitError")
    public String getCommitError() {
	return commitError;
    }

    public void setCommitError(String commitError) {
	this.commitError = commitError;
    }

    public boolean isRemoveConflicts() {
	return removeConflicts;
    }

    public void setRemoveConflicts(boolean removeConflicts) {
	this.removeConflicts = removeConflicts;
    }

    public Collection<CDCMPortToProfileAssociationResult> getPorts() {
	return ports;
    }

    /**
     * Renders each port as "name - profile<br>", showing a profile named "none" in any letter case
     * as "Profile removed", and wraps the text in a div carrying grid-cell CSS classes; with no
     * ports the div is empty.
     */
    public String getPortsAsString() {
	Collection<CDCMPortToProfileAssociationResult> ports = this.ports;
	StringBuffer portsArray = new StringBuffer();
	Iterator i = ports.iterator();
	while (i.hasNext()) {
	    CDCMPortToProfileAssociationResult temp = (CDCMPortToProfileAssociationResult) i.next();
	    String profileName = temp.getProfileName();
	    // Each port needs a non-null profile name here, since equalsIgnoreCase is called on it.
	    if (profileName.equalsIgnoreCase("none"))
		profileName = "Profile removed";
	    portsArray.append(temp.getPortName() + " - " + profileName + "<br>");
	}
	String portsArrString = portsArray.toString();
	// The guard keeps substring from being called with an end index of -1 when there are no ports.
	if (portsArrString.length() > 0)
	    portsArrString = portsArrString.substring(0, (portsArrString.length() - 1));
	return "<div style='margin-top:-4px;' unselectable=\"on\" class=\"x-grid3-cell-inner x-grid3-col-name\">"
		+ portsArrString + "</div>";

    }

    /**
     * Replaces the list with the caller's collection, which addPort then appends to directly.
     */
    public void setPorts(Collection<CDCMPortToProfileAssociationResult> ports) {
	this.ports = ports;
    }

    public void addPort(CDCMPortToProfileAssociationResult port) {
	ports.add(port);
    }

    public String getMoid() {
	return moid;
    }

    public void setMoid(String moid) {
	this.moid = moid;
    }

}
