/*
 * Describes one switch port as a managed object: its name, status, AE bundle, applied profile
 * name, member, voice and native VLANs, and IP address. VLANs are held as VLANMO objects, while
 * the name-based setters build new VLANMOs carrying only a name, and the name-based getters read
 * the names back out. getAllVlans gathers every VLAN that has a non-blank name into one list, and
 * equals compares two ports field by field, matching member VLANs by name regardless of order. The
 * class-level annotation names a topic destination for database-change notifications.
 */
package net.jalnero.jmp.cdcm.provisionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.cdcm.vlanManager.VLANMO;

/**
 * Port to profile mapping information.
 */
@SuppressWarnings("serial")
@JmpNotification(destination = "topic/CDCMDatabaseChange")
public class CDCMPortToProfileMapInfo extends AbstractManagedObject {

    /** the port name **/
    private String portName;

    /** the port status **/
    private PortStatus status;

    /** the ae bundle **/
    private String aeBundle;

    /** the profile applied to name **/
    private String profileName;

    /** the member vlans **/
    private Collection<VLANMO> vlans;

    /**
     * Null until set; setVoiceVlan creates it on demand.
     */
    private VLANMO voiceVlan;

    /**
     * Null until set; setNativeVlan creates it on demand.
     */
    private VLANMO nativeVlan;

    private String ipAddress;

    /**
     * Port status; toString yields the lowercase label, which getStatusAsString and equals use for
     * comparison.
     */
    public static enum PortStatus {
	Enabled("enabled"), DISABLED("disabled");

	private final String name;

	PortStatus(String name) {
	    this.name = name;
	}

	@Override
	public String toString() {
	    return name;
	}
    }

    /**
     * Get the port name.
     * 
     * @return the name
     */
    public String getPortName() {
	return portName;
    }

    /**
     * Set the port name.
     * 
     * @param portName
     *            the port name
     */
    public void setPortName(String portName) {
	this.portName = portName;
    }

    /**
     * Get the profile name.
     * 
     * @return the profileName
     */
    public String getProfileName() {
	return profileName;
    }

    /**
     * Set the profile name.
     * 
     * @param profileName
     *            the profile name
     */
    public void setProfileName(String profileName) {
	this.profileName = profileName;
    }

    /**
     * Get the status.
     * 
     * @return the status
     */
    public PortStatus getStatus() {
	return status;
    }

    /**
     * Gives null when no status is set, which lets equals compare statuses without dereferencing
     * null.
     */
    public String getStatusAsString() {
	if (status != null)
	    return status.toString();
	return null;
    }

    /**
     * Set the status.
     * 
     * @param status
     *            the status
     */
    public void setStatus(PortStatus status) {
	this.status = status;
    }

    /**
     * Get the ae bundle.
     * 
     * @return the ae bundle
     */
    public String getAeBundle() {
	return aeBundle;
    }

    /**
     * Set the ae bundle.
     * 
     * @param aeBundle
     *            the ae bundle
     */
    public void setAeBundle(String aeBundle) {
	this.aeBundle = aeBundle;
    }

    public String getVoiceVlan() {
	return (voiceVlan == null) ? null : voiceVlan.getName();
    }

    /**
     * Renames an existing VLANMO in place instead of replacing it, so an object supplied through
     * setVoiceVlanMO is modified.
     */
    public void setVoiceVlan(String voiceVlan) {
	if (this.voiceVlan == null)
	    this.voiceVlan = new VLANMO();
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
	if (this.nativeVlan == null)
	    this.nativeVlan = new VLANMO();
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

    /**
     * @return the vlans
     */
    public Collection<String> getVlans() {
	// Copies names into a new list on each call; returns null when member VLANs were never set.
	if (vlans == null)
	    return null;

	Collection<String> temp = new ArrayList<String>(vlans.size());
	for (VLANMO vlan : vlans) {
	    temp.add(vlan.getName());
	}
	return temp;
    }

    /**
     * @param vlans
     *            the vlans to set
     */
    public void setVlans(Collection<String> vlans) {

	// A null argument keeps the current list; otherwise the list is replaced with fresh name-only
	// VLANMOs.
	if (vlans == null)
	    return;

	this.vlans = new ArrayList<VLANMO>(vlans.size());

	for (String name : vlans) {
	    VLANMO vlanMO = new VLANMO();
	    vlanMO.setName(name);
	    this.vlans.add(vlanMO);
	}
    }

    /**
     * @param vlan
     *            the vlan name to add
     */
    public void addValn(String vlan) {
	// Creates the list on first use and appends without checking for duplicates, so adding "10"
	// twice yields two entries.
	if (vlans == null)
	    vlans = new ArrayList<VLANMO>();
	VLANMO temp = new VLANMO();
	temp.setName(vlan);
	vlans.add(temp);
    }

    /**
     * @return the vlans
     */
    public Collection<VLANMO> getVlansMO() {
	return vlans;
    }

    /**
     * @param vlans
     *            the vlans to set
     */
    public void setVlansMO(Collection<VLANMO> vlans) {
	this.vlans = vlans;
    }

    /**
     * @param vlan
     *            the vlan to add
     */
    public void addValnMO(VLANMO vlan) {
	// Creates the list on first use and appends the given object itself, not a copy.
	if (vlans == null)
	    vlans = new ArrayList<VLANMO>();
	vlans.add(vlan);
    }

    private String moid = null;

    public void setMOID(String moid) {
	this.moid = moid;
    }

    public String getMOID() {
	return moid;
    }

    /**
     * Returns native first, then voice, then member VLANs, skipping blank ones and not removing
     * repeats: native "100", a blank voice and members ["10", "20"] give [100, 10, 20]. The list
     * is new but holds the same VLANMO objects.
     */
    public Collection<VLANMO> getAllVlans() {
	Collection<VLANMO> allVlans = new ArrayList<VLANMO>();

	validateAddToList(nativeVlan, allVlans);

	validateAddToList(voiceVlan, allVlans);

	if (vlans == null)
	    return allVlans;

	for (VLANMO vlan : vlans) {
	    validateAddToList(vlan, allVlans);
	}

	return allVlans;
    }

    /**
     * Skips a VLAN that is null, has a null name, or has a name made only of whitespace.
     */
    private void validateAddToList(VLANMO vlan, Collection<VLANMO> result) {
	if (vlan != null && vlan.getName() != null && !vlan.getName().trim().equals("")) {
	    result.add(vlan);
	}
    }

    @Override
    public String toString() {
	StringBuilder sb = new StringBuilder();
	// Parts are joined without separators; a missing native or voice VLAN prints "null" in its
	// place.
	sb.append("NativeVlan:" + (nativeVlan == null ? null : nativeVlan.getName() + ":" + nativeVlan.getTag()));
	sb.append("VoiceVlan:" + (voiceVlan == null ? null : voiceVlan.getName() + ":" + voiceVlan.getTag()));
	// Prints "null" for an absent or empty member list, otherwise the word "following" and then
	// each member as name:tag.
	sb.append("membervlans:" + (vlans == null || vlans.size() == 0 ? null : "following"));
	if (vlans != null) {
	    for (VLANMO vlan : vlans) {
		sb.append(vlan.getName() + ":" + vlan.getTag());
	    }
	}
	return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
	if (obj instanceof CDCMPortToProfileMapInfo) {
	    CDCMPortToProfileMapInfo port = (CDCMPortToProfileMapInfo) obj;

	    if (portName == null || port.getPortName() == null || !portName.equals(port.getPortName()))
		return false;

	    if (getStatusAsString() == null && port.getStatusAsString() != null)
		return false;

	    if (getStatusAsString() != null && port.getStatusAsString() == null)
		return false;

	    if (getStatusAsString() != null && port.getStatusAsString() != null
		    && !getStatusAsString().equals(port.getStatusAsString()))
		return false;

	    if (aeBundle == null && port.getAeBundle() != null)
		return false;

	    if (aeBundle != null && port.getAeBundle() == null)
		return false;

	    if (aeBundle != null && port.getAeBundle() != null && !aeBundle.equals(port.getAeBundle()))
		return false;

	    if (profileName == null && port.getProfileName() != null)
		return false;

	    if (profileName != null && port.getProfileName() == null)
		return false;

	    if (profileName != null && port.getProfileName() != null && !profileName.equals(port.getProfileName()))
		return false;

	    // A voice VLAN object whose name is null matches a port that has no voice VLAN, since only
	    // names are compared in the later checks.
	    if (voiceVlan == null && port.getVoiceVlan() != null)
		return false;

	    if (getVoiceVlan() != null && port.getVoiceVlan() == null)
		return false;

	    if (voiceVlan != null && port.getVoiceVlan() != null && !port.getVoiceVlan().equals(getVoiceVlan()))
		return false;

	    if (nativeVlan == null && port.getNativeVlan() != null)
		return false;

	    if (getNativeVlan() != null && port.getNativeVlan() == null)
		return false;

	    if (nativeVlan != null && port.getNativeVlan() != null && !port.getNativeVlan().equals(getNativeVlan()))
		return false;

	    if (ipAddress == null && port.getIpAddress() != null)
		return false;

	    if (ipAddress != null && port.getIpAddress() == null)
		return false;

	    if (ipAddress != null && port.getIpAddress() != null && !ipAddress.equals(port.getIpAddress()))
		return false;

	    // An empty member list and a null one count as different.
	    if (vlans == null && port.getVlans() != null)
		return false;

	    if (vlans != null && port.getVlans() == null)
		return false;

	    // Sorting both name arrays makes order irrelevant while duplicates still count: [20, 10]
	    // equals [10, 20], but [10, 10] does not equal [10].
	    if (vlans != null && port.getVlans() != null) {
		// compare member vlan names irrespective of order
		String[] vlan1 = getVlans().toArray(new String[vlans.size()]);
		Arrays.sort(vlan1);

		// If the other port has more members, toArray allocates a larger array, so the length
		// check in Arrays.equals still applies.
		String[] vlan2 = port.getVlans().toArray(new String[vlans.size()]);
		Arrays.sort(vlan2);

		if (!Arrays.equals(vlan1, vlan2))
		    return false;
	    }

	    return true;

	} else {
	    return false;
	}
    }
}
