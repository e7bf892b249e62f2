/*
 * Holds one VLAN record as a managed object: name, unit, tag, description, MAC aging time and IP
 * subnet as strings, plus an int id and the moid/uuid pair. The class annotation names
 * topic/CDCMDatabaseChange as its notification destination, and the @Sortable getters map paging
 * sort keys to entity attribute names. Derived views are computed on each call: whether the tag is
 * a range, the layer-3 interface name built from unit, and an audit string.
 */
package net.jalnero.jmp.cdcm.vlanManager;

import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/CDCMDatabaseChange")
public class VLANMO extends AbstractManagedObject
{
	private int id;
    private String name;
    private String unit;
    private String tag;
    private String description;
    private String macagingtime;
    private String ipAddress;

    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Sortable(entityAttrName = "ipAddress")
	public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Sortable(entityAttrName = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    @Sortable(entityAttrName = "tag")
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
    
    @Sortable(entityAttrName = "description")
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
    
    @Sortable(entityAttrName = "macagingtime")
	public String getMacagingtime() {
		return macagingtime;
	}
	public void setMacagingtime(String macagingtime) {
		this.macagingtime = macagingtime;
	}
	/**
	 * Starts null and stays so until setMOID is called.
	 */
	private String moid = null;
    private UniqueExternalID uuid;

    public void setMOID(String moid) {
	this.moid = moid;
    }

    public String getMOID() {
	return this.moid;
    }

    public void setUUID(UniqueExternalID uuid) {
	this.uuid = uuid;
    }

    /**
     * Returns a new one-element list on each call; it holds null if setUUID was never called.
     */
    public Collection<UniqueExternalID> getMappedEntityID() {
	Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
	us.add(this.uuid);
	return us;
    }
    
    /**
     * A tag counts as a range only when a '-' appears after the first character: "10-20" gives
     * true, "10" gives false, and "-5" gives false because indexOf returns 0. The numbers on
     * either side are not checked here.
     */
    public boolean isRangeVlan() {
    	if( null != tag && tag.indexOf('-') > 0) {
    		return true;
    	}
    	return false;
    }

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	/**
	 * Derives the interface name from unit, e.g. unit "7" gives "vlan.7". It returns null when
	 * unit is unset, while an empty unit gives "vlan.".
	 */
	public String getL3Interface() {
		if(null != unit) {
			return "vlan." + unit;
		}
		return null;
		
	}
	
    
	/**
     * Get the AuditDetail string. Include only non empty data fields.
     * @return a string representing the VLAN.
     */
 	public String getAuditDetail()
 	{
 		// Name and tag are always written, even when null (they then appear as "null"); only the
 		// other three fields are skipped when empty. Every entry ends with a comma, so a VLAN
 		// named v1 with tag 10 and nothing else gives "Profile Name = v1,Tag = 10,".
 		StringBuffer logDetail = new StringBuffer("Profile Name = ");
 		logDetail.append(this.name);
 		logDetail.append(",");
                logDetail.append("Tag = ");
        	logDetail.append(this.tag);
        	logDetail.append(",");
        	if (this.description != null && !this.description.equals("")) {
 			logDetail.append("Description = ");
 			logDetail.append(this.description);
 			logDetail.append(",");
 		}
        	if (this.macagingtime != null && !this.macagingtime.equals("")) {
 			logDetail.append("Mac Aging Time = ");
 			logDetail.append(this.macagingtime);
 			logDetail.append(",");
 		}
        	if (this.ipAddress != null && !this.ipAddress.equals("")) {
 			logDetail.append("IP Address = ");
 			logDetail.append(this.ipAddress);
 			logDetail.append(",");
 		}
 		
 		return logDetail.toString();
 	}			
}
