/*
 * Managed-object model for a tag: name, title, domain, object count, MOID, external ID and an
 * access level. The access level is held in two forms, an int visibility and a string accessType,
 * and each setter updates the other form through the static converters. Equality and hashing both
 * ignore case in the name. The class is annotated to publish change notifications on a
 * database-change topic.
 */
package net.jalnero.jmp.cmp.systemService.tagging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.common.Unique;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination="topic/CMPDatabaseChange")
public class Tag extends AbstractManagedObject implements Unique,
		Serializable {

	private static final long serialVersionUID = -2383990736916363990L;
	private int id;
	private String name;
	private String title;
	private String domainName;
	private int objectCount;
    /**
     * Int code from 0 to 3, mirrored by accessType. It defaults to 0 while accessType stays null
     * until a setter runs.
     */
    private int visibility;
	private String accessType;
    private int userAssigned = 0;
    /**
     * Defaults to the string None rather than null until setMoTypeLabeled runs.
     */
    private String moTypeGrped = "None";
    private String moid = null;
	/**
	 * The only external ID; getMappedEntityID wraps it in a new one-element list, even when it is
	 * null.
	 */
	private UniqueExternalID uuid;
	
	//tag is either private, public, protected or a permission label
	public final static String ACCESS_TYPE_PRIVATE =  "private";
	public final static String ACCESS_TYPE_PUBLIC = "public";
	public final static String ACCESS_TYPE_PROTECTED = "protected";
	public final static String ACCESS_TYPE_PERMISSION_LABEL = "permissionLabel";	

	public void setName(String name) {
		this.name = name;
	}

	@Override
	@Filterable(entityAttrName = "name")
	@Sortable(entityAttrName = "name")
	public String getName() {
		return name;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setDomainName(String name){
		domainName=name;
	}
	
	public String getDomainName() {
		return domainName;
	}	
	
	public void setObjectCount(int count){
		objectCount = count;
	}
	
	public int getObjectCount() {
		return objectCount;
	}
	
	@Override
	public void setMOID(String moid){
		this.moid = moid;
	}
	
	@Override
	public String getMOID() {
		return moid;
	}

	public void setUUID(UniqueExternalID uuid) {
		this.uuid = uuid; 
	}

    @Override
	public Collection<UniqueExternalID> getMappedEntityID() {
    	Collection<UniqueExternalID> us = new ArrayList<UniqueExternalID>();
    	us.add(uuid);
		return us;
	}
	 
    /**
     * Two tags are equal if they have the same name
     */
	@Override
	public boolean equals(Object obj) {
		// Compares names ignoring case, so "Lab" equals "lab" whatever the access type. hashCode
		// folds case the same way, so equal tags hash alike.
		// A null name throws NullPointerException.
		return ((obj instanceof Tag) && (name.equalsIgnoreCase(((Tag)obj).getName())));
	}

	/**
	 * Worked example: "Ab" and "aB" both fold to 'a','b', giving 31*97+98 = 3105. A null name
	 * hashes to 0, although equals throws on such a tag.
	 */
	@Override
	public int hashCode() {
		int h = 0;
		if (name != null) {
			for (int i = 0; i < name.length(); i++) {
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
			}
		}
		return h;
	}

	@Deprecated
	public int getVisibility() {
		return visibility;
	}

	/**
	 * visibility is assigned before the conversion runs. A code outside 0 to 3 therefore throws
	 * RuntimeException after visibility has changed, leaving accessType as it was.
	 */
	@Deprecated
	public void setVisibility(int visibility) {
		this.visibility = visibility;
		this.accessType = accessTypeIntToString(visibility);;
	}
	
	@Filterable(entityAttrName = "visibility")
	@Sortable(entityAttrName = "visibility")
	public String getAccessType() {
		    return accessType;
	}

	/**
	 * Mirrors setVisibility: accessType is stored first, so a null or unknown string throws after
	 * accessType has changed but before visibility does.
	 */
	public void setAccessType(String accessType) {
		this.accessType = accessType;
		this.visibility = accessTypeStringToInt(accessType);
	}
	
	public void setUserAssigned(int flag) {
		this.userAssigned = flag;
	}
	
	public int getUserAssigned() {
		return this.userAssigned;
	}

	public void setMoTypeLabeled(String moTypeGrped){
		this.moTypeGrped = moTypeGrped;
	}
	
	public String getMoTypeLabeled(){
		return moTypeGrped;
	}
	
	/**
	 * Reads the int field, so a tag whose access level was never set prints as private, e.g. "lab
	 * (private)". A visibility left invalid by a failed setVisibility makes this throw.
	 */
	@Override
	public String toString() {
		return name + " (" + accessTypeIntToString(visibility) + ")";
	}

    /**
     * Maps 0 to private, 1 to protected, 2 to public and 3 to permission label; any other int
     * throws RuntimeException.
     */
    public static String accessTypeIntToString(int visibility) {
        switch (visibility) {
        case 0:
            return ACCESS_TYPE_PRIVATE;
        case 1:
            return ACCESS_TYPE_PROTECTED;
        case 2:
        	return ACCESS_TYPE_PUBLIC;
        case 3:
        	return ACCESS_TYPE_PERMISSION_LABEL;            
        default:
            throw new RuntimeException(visibility + " is not a valid accessType integer");
                }
    }

    /**
     * Inverse of accessTypeIntToString using exact, case-sensitive matches: "public" gives 2,
     * while "Public" throws.
     */
    public static int accessTypeStringToInt(String accessType) {
          
      int value = -1;
      if (accessType == null) {
          throw new RuntimeException("Invalid accessType <null>");
      }
      if (accessType.equals(ACCESS_TYPE_PUBLIC))
        value = 2;
      else if (accessType.equals(ACCESS_TYPE_PROTECTED))
        value = 1;

      else if (accessType.equals(ACCESS_TYPE_PRIVATE))
        value = 0;
      else if (accessType.equals(ACCESS_TYPE_PERMISSION_LABEL))
          value = 3;            
      else {
        throw new RuntimeException("Invalid acccessType" + accessType);
      }
        return value;
    }
    
	@Override
	public String getAuditDetail() {
		// Reports the string accessType, which is null if the default visibility was never
		// replaced through a setter.
		return "Name = " + name + ", " + "Visibility = "
					+ accessType + ", " + "Object Count = "
					+ objectCount;
}
}
