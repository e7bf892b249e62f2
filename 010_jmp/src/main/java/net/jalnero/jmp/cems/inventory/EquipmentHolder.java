/*
 * Node in a containment tree of equipment holders such as racks, shelves, slots and ports. Each
 * node records its kind and its installed-versus-expected state, the Equipment it holds, its child
 * holders, links to a parent holder and a ManagedElement, and free-form cv1 to cv12 strings.
 * findNextChild, findChild and addNextEquipmentHolder share the cursor lastIndexFound. When a
 * caller looks up or inserts children in the list's own order, each search starts just past the
 * previous match, and each insert lands right after it. compareTo gives a natural order by name in
 * which numeric tokens compare by value.
 */
package net.jalnero.jmp.cems.inventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.metadata.UniqueExternalID;

@XmlRootElement
@JmpNotification(destination = "topic/DbChangeNotification/CEMS")
public class EquipmentHolder extends AbstractManagedObject implements Serializable, Comparable<EquipmentHolder> {

    public enum HolderTypes {
            RACK, SHELF, SUB_SHELF, BAY, SLOT, SUBSLOT, PORT, REMOTE_UNIT, REMOTE_SUBSLOT
    }

    /**
     * Combines whether equipment is installed and whether it is expected, plus states for an
     * empty, unavailable or unknown holder.
     */
    public enum HolderState {
            EMPTY, INSTALLED_AND_EXPECTED, EXPECTED_AND_NOT_INSTALLED, INSTALLED_AND_NOT_EXPECTED, 
            MISMATCH_OF_INSTALLED_AND_EXPECTED, UNAVAILABLE, UNKNOWN
    }
    
    private int id;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    private String name=null;
    @XmlElement(name="name")
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    private String displayName=null;
    @XmlElement(name="displayName")
    public String getDisplayName() {
        return this.displayName;
    }
    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    private String moid=null;
    private UniqueExternalID uuid;
    /**
     * Null until addEquipmentHolder, addNextEquipmentHolder or setContainedEquipment runs.
     * Replacing the list does not reset lastIndexFound, so the search cursor carries over to the
     * new list.
     */
    private List<EquipmentHolder> containedEquipment;
    private HolderTypes holderType;
    private HolderState holderState;
    private Equipment expectedOrInstalledEquipment;
    private String path;
    private String alias;
    
    @XmlElement(name="containedEquipment")
    public List<EquipmentHolder> getContainedEquipment() { return containedEquipment; }
    public void setContainedEquipment(List<EquipmentHolder> containedEquipmentStr) { 
        this.containedEquipment = containedEquipmentStr; 
    }
    /**
     * Appends at the end, creating the list on first use. It does not move lastIndexFound, unlike
     * addNextEquipmentHolder.
     */
    public void addEquipmentHolder(EquipmentHolder equipmentHolder) {
        if(containedEquipment == null) {
            containedEquipment = new ArrayList<EquipmentHolder>();
        }
        containedEquipment.add(equipmentHolder);
    }
    
    public HolderTypes getHolderType() { return this.holderType; }
    public void   setHolderType(HolderTypes holderTypeVal) { this.holderType = holderTypeVal; }
    @XmlElement(name="holderState")
    public HolderState getHolderState() { return holderState; }
    public void   setHolderState(HolderState holderState) { this.holderState = holderState; }
    
    @XmlElement(name="expectedOrInstalledEquipment")
    public Equipment getExpectedOrInstalledEquipment() { return expectedOrInstalledEquipment; }
    public void setExpectedOrInstalledEquipment(Equipment equipmentStr) {
        this.expectedOrInstalledEquipment = equipmentStr;
    }

    public String getPath() { return this.path; }
    public void setPath(String pathStr) { this.path = pathStr; }

    public String getAlias() { return this.alias; }
    public void setAlias(String aliasStr) { this.alias= aliasStr; }

    /**
     * Index of the last child matched by its first candidate name in sequence, or -1 before any
     * match. findChild advances it, and addNextEquipmentHolder increments it and inserts at the
     * new value.
     */
    private int lastIndexFound = -1;
    /**
     * Returns null for a missing child list or a null or empty locations list. Otherwise it scans
     * from the cursor to the end, then wraps to scan the slots before the cursor. Example:
     * children [A, B, C] with cursor 0. A search for "B" hits B at index 1 and moves the cursor to
     * 1. A later search for "A" finds nothing in 1..3, wraps to 0..1, finds A, and leaves the
     * cursor at 1.
     */
    public EquipmentHolder findNextChild(List<String> locations)
    {
        if(containedEquipment == null || locations == null || locations.size() == 0)
        {
            return null;
        }
        
        // The first pass includes the cursor slot itself, so looking up the same child twice in a
        // row still hits on the first pass.
        int start = Math.max(0, lastIndexFound);
        int end = containedEquipment.size();
        EquipmentHolder eh = findChild(locations, start, end);
        if(eh == null)
        {
            start = 0;
            // The wrap pass stops before the cursor slot because the first pass already checked
            // it.
            end = Math.max(0, lastIndexFound);
            eh = findChild(locations, start, end);
        }
        return eh;
    }

    /**
     * Visits children in [start, end) in list order and skips null entries. For each child it
     * tries every candidate name in order and returns the first child equal to any of them. The
     * caller must keep end within the list size and the list non-null, because get runs outside
     * the try block. A null candidate throws on equals; that is caught and printed, and the loop
     * moves on to the next candidate.
     */
    public EquipmentHolder findChild(List<String> locations, int start, int end)
    {
        // locations may hold several candidate names; the first child whose
        // name matches any of them is returned
        for(int i = start; i < end; i++)
        {
            EquipmentHolder eh = containedEquipment.get(i);
            if(eh == null)
            {continue;}
            for(int j = 0; j < locations.size(); j++)
            {
                String location= locations.get(j);
                try{
                    if(location.equals(eh.getName()))
                    {
                        // Advances the cursor only when the primary candidate matches the slot
                        // right after it. A match by an alternative name, or one out of sequence,
                        // leaves the cursor unchanged.
                        if(j ==0 && i == (lastIndexFound+1)) {
                            lastIndexFound = i;
                        }
                        return eh;
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
     
    public String getMOID() { return this.moid; }
    public void setMOID(String moiStr) { this.moid = moiStr; }
    /**
     * Same as in Equipment: a new one-element list each call, which holds null until setUUID runs.
     */
    public Collection<UniqueExternalID> getMappedEntityID() { 
        Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>(); 
        us.add(uuid);
        return us;
    }
    public void setUUID(UniqueExternalID uuidVal) { this.uuid = uuidVal; }
    
    /**
     * Increments the cursor, then inserts at that index, so consecutive calls keep their order
     * right after the last matched child. Example: [A, B] with cursor 0 becomes [A, X, B] with
     * cursor 1. The increment happens before the insert, so it stays even when add throws for an
     * index beyond the list size.
     */
    public void addNextEquipmentHolder(EquipmentHolder equipmentHolder) {
        if(containedEquipment == null) {
            containedEquipment = new ArrayList<EquipmentHolder>();
        }
        try{
            containedEquipment.add(++lastIndexFound, equipmentHolder);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private String deviceName;

    @XmlElement(name="deviceName")
    public String getDeviceName(){return this.deviceName;}

    public void setDeviceName(String hostName)
    {
       this.deviceName =  hostName;
    }
    
    @XmlElement(name="cv1")
	public String getCv1() {
		return cv1;
	}
	public void setCv1(String cv1) {
		this.cv1 = cv1;
	}
	
	@XmlElement(name="cv2")
	public String getCv2() {
		return cv2;
	}
	public void setCv2(String cv2) {
		this.cv2 = cv2;
	}
	
	@XmlElement(name="cv3")
	public String getCv3() {
		return cv3;
	}
	public void setCv3(String cv3) {
		this.cv3 = cv3;
	}

	@XmlElement(name="cv4")
	public String getCv4() {
		return cv4;
	}
	public void setCv4(String cv4) {
		this.cv4 = cv4;
	}
	
	@XmlElement(name="cv5")
	public String getCv5() {
		return cv5;
	}
	public void setCv5(String cv5) {
		this.cv5 = cv5;
	}
	
	@XmlElement(name="cv6")
	public String getCv6() {
		return cv6;
	}
	public void setCv6(String cv6) {
		this.cv6 = cv6;
	}
	
	@XmlElement(name="cv7")
	public String getCv7() {
		return cv7;
	}
	public void setCv7(String cv7) {
		this.cv7 = cv7;
	}
	
	@XmlElement(name="cv8")
	public String getCv8() {
		return cv8;
	}
	public void setCv8(String cv8) {
		this.cv8 = cv8;
	}
	
	@XmlElement(name="cv9")
	public String getCv9() {
		return cv9;
	}
	public void setCv9(String cv9) {
		this.cv9 = cv9;
	}
	
	@XmlElement(name="cv10")
	public String getCv10() {
		return cv10;
	}
	public void setCv10(String cv10) {
		this.cv10 = cv10;
	}
	private String cv1;
	private String cv2;
	private String cv3;
	private String cv4;
	private String cv5;
	private String cv6;
	private String cv7;
	private String cv8;
	private String cv9;
	private String cv10;

	/**
	 * Compares space-separated tokens; two all-digit tokens compare by numeric value, so "Slot 2"
	 * sorts before "Slot 10". Equal names return 0, and a null name throws.
	 */
	@Override
    public int compareTo(EquipmentHolder eh) {
		String[] name1 = getName().split(" ");
		String[] name2 = eh.getName().split(" ");
		// Walks name1's tokens in step with name2's. The first token pair that differs decides the
		// result.
		for (int i=0; i<name1.length; i++) {
			// name1 has more tokens, and all of name2's tokens matched, so the longer name sorts
			// after.
			if (i >= name2.length) return 1;
			if (isNumeric(name1[i]) && isNumeric(name2[i])) {
				// Both tokens are digit-only and therefore non-negative, so the difference cannot
				// overflow. Parsing a token longer than a long can hold throws
				// NumberFormatException. Example: "Slot 2" vs "Slot 10" ties on "Slot", then 2 -
				// 10 < 0 gives -1. Tokens "02" and "2" count as equal.
				if (Long.parseLong(name1[i]) - Long.parseLong(name2[i]) < 0) return -1;
				else if (Long.parseLong(name1[i]) - Long.parseLong(name2[i]) > 0) return 1;
			} else if (name1[i].compareTo(name2[i]) != 0) return name1[i].compareTo(name2[i]);
		}
		// Every token of name1 matched. A name with fewer tokens sorts first, and equal counts
		// return 0.
		return name1.length < name2.length ? -1 : 0;
	}
	
	/**
	 * True only for a non-empty string made entirely of the ASCII digits '0' to '9' (codes 48 to
	 * 57). A sign or a decimal point makes it false, so "-1" and "1.5" are not numeric.
	 */
	public static boolean isNumeric(String str)
	{
	  if(str == null || str.isEmpty()) return false;
      int i = str.length();
      while (--i >= 0) {
        int chr = str.charAt(i);
        if (chr < 48 || chr > 57) return false;
      }
      return true;
	}

    /**
     * The belongTo object and belongToId are separate fields, and setting one does not update the
     * other.
     */
    private EquipmentHolder belongTo;
    public EquipmentHolder getBelongTo() { return belongTo; }
    public void setBelongTo(EquipmentHolder belongTo) { this.belongTo = belongTo; }

    private int belongToId;
    public int getBelongToId() { return belongToId; }
    public void setBelongToId(int belongToId) { this.belongToId = belongToId; }

    private String cv11;
    public String getCv11() { return cv11; }
    public void setCv11(String cv11) { this.cv11 = cv11; }

    private String cv12;
    public String getCv12() { return cv12; }
    public void setCv12(String cv12) { this.cv12 = cv12; }

    private Integer deviceId;
    public Integer getDeviceId() { return deviceId; }
    public void setDeviceId(Integer deviceId) { this.deviceId = deviceId; }

    private ManagedElement hostingMe;
    public ManagedElement getHostingMe() { return hostingMe; }
    public void setHostingMe(ManagedElement hostingMe) { this.hostingMe = hostingMe; }

    /**
     * Stored as given, not derived from the size of containedEquipment.
     */
    private int childCount;
    public int getChildCount() { return childCount; }
    public void setchildCount(int childCount) { this.childCount = childCount; }
}
