package net.jalnero.jmp.cmp.deviceManager;

import java.util.Collection;
import java.util.Iterator;

/**
 * Data object to represent a group of devices
 */

public class DeviceGroupDO extends DeviceDO {
	private Collection<DeviceDO> members;

	public Collection<DeviceDO> getMembers(){
		return members;
	}

	public void setMembers(Collection<DeviceDO> members){
		this.members = members;
	}

	public String toString(){
		String returnString = null;
		// An empty or unset collection gives null rather than an empty
		// string.
		if(members == null){
			return returnString;
		}
		Iterator it = members.iterator();
		while(it.hasNext()){
			// Member strings are concatenated with no separator.
			returnString = (returnString == null ? "" : returnString) + ((DeviceDO)it.next()).toString();
		}
		return returnString;
	}

}
