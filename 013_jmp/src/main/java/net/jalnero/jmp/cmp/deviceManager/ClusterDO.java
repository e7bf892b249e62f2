package net.jalnero.jmp.cmp.deviceManager;

import java.util.Collection;
import java.util.Iterator;

/**
 * A cluster presented as one device. Most device getters forward to the chosen primary member, so
 * primary must be set before they are called.
 */
public class ClusterDO extends DeviceDO {
	private String clusterId;

	private Collection<DeviceDO> members;
	private DeviceDO primary;

	public ClusterDO(Collection<DeviceDO> members) {
		setMembers(members);
	}

	public String getClusterId() {
		return this.clusterId;
	}

	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}

	public Collection<DeviceDO> getMembers() {
		return this.members;
	}

	/**
	 * Primary selection: the first PRIMARY member wins unless a later PRIMARY has connection
	 * status "up" (case-insensitive). With no PRIMARY at all, the collection's first element is
	 * used. Primary is chosen afresh on each call, so a second call never keeps a device from an
	 * earlier collection.
	 */
	public void setMembers(Collection<DeviceDO> members) {
		// check if a member is primary
		this.members = members;
		this.primary = null;
		if (members != null) {
			for (DeviceDO device : members) {
				if (device.getRedundancyGroupStatus() == RedundancyGroupStatusEnum.PRIMARY) {
					// if we already found a primary (this is an error, but we have to
					// pick one) keep it. Otherwise set this as the primary device.
					if (primary != null) {
						// prefer a primary whose connection is up.
						if ((device.getConnectionStatus()).equalsIgnoreCase("up")) {
							primary = device;
						}
					} else {
						primary = device;
					}
				}
			}
		}
		// in case primary was not set we arbitrarily pick the first one as primary.
		if (primary == null && members != null && members.size() > 0) {
			// Takes the iteration's first element; for an unordered collection that choice is
			// arbitrary.
			for (Iterator iterator = members.iterator(); iterator.hasNext();) {
				DeviceDO device = (DeviceDO) iterator.next();
				primary = device;
				break;
			}
		}
	}

	/**
	 * Throws NullPointerException when members is null or empty, since primary stays unset.
	 */
	public String getDeviceFamily() {
		return primary.getDeviceFamily();
	}

	public String getSoftwareRelease() {
		return primary.getSoftwareRelease();
	}

	public String getPlatform() {
		return primary.getPlatform();
	}

	public String getOriginalPlatform() {
		return primary.getOriginalPlatform();
	}

	public String getSerialNumber() {
		return primary.getSerialNumber();
	}

	/**
	 * Copies the primary's name into this object on first read, so later reads keep it even if the
	 * primary changes.
	 */
	public String getName() {
		/* Fall back to the primary member's name when the cluster has no name set. */
		if (name == null) {
			this.setName(primary.getName());
		}
		return super.getName();
	}

	public String getHostName() {
		return primary.getHostName();
	}

	public String getDeviceIP() {
		return primary.getDeviceIP();
	}

	public String getDeviceType() {
		return primary.getDeviceType();
	}

	public DeviceStateMachineItf.DeviceConfigStatusEnum getConfigStatus() {
		return primary.getConfigStatus();
	}

	public String getStatus() {
		return primary.getStatus();
	}

	/**
	 * Example: members A (PRIMARY) and B (SECONDARY) give "Cluster(PRIMARY:A, SECONDARY:B)". Empty
	 * members give "Cluster)" because the substring cuts the "(" instead of a trailing ", ".
	 */
	public String displayName() {
		String name = "Cluster(";
		for (DeviceDO device : members) {
			name += device.getRedundancyGroupStatus() + ":" + device.getName() + ", ";
		}
		name = name.substring(0, name.length() - 2);
		name += ")";
		return name;
	}

}
