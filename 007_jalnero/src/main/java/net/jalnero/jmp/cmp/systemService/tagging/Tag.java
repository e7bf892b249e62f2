/*
 * Represents a tag as a managed object whose identity in equals and hashCode is its name, ignoring
 * case. The access type is held twice, as a string and as a legacy integer, and the static
 * converters keep the two in step whenever either setter runs. Filterable and Sortable annotations
 * on the getters name the entity attributes that filtering and sorting refer to. getAuditDetail
 * builds a one-line summary of name, access type and object count. The class is annotated for
 * notifications on topic/CMPDatabaseChange.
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
import net.jalnero.jmp.cmp.systemService.security.TagAssociationScope;
import net.jalnero.jmp.exception.JMPRuntimeException;
import net.jalnero.jmp.metadata.UniqueExternalID;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class Tag extends AbstractManagedObject implements Unique, Serializable {
    private static final long serialVersionUID = -2383990736916363990L;
    private int id;
    private String name;
    private String title;
    private String domainName;
    private int objectCount;
    /**
     * Numeric form of accessType: 0 private, 1 protected, 2 public, 3 permissionLabel.
     * setVisibility and setAccessType each update both fields.
     */
    private int visibility;
    private String accessType;
    private TagAssociationScope  associcatinType;
    private int userAssigned = 0;
    /**
     * Defaults to "None" and is read and written through getMoTypeLabeled and setMoTypeLabeled.
     */
    private String moTypeGrped = "None";
    private String moid = null;
    private UniqueExternalID uuid;

    public static final String ACCESS_TYPE_PRIVATE = "private";
    public static final String ACCESS_TYPE_PUBLIC = "public";
    public static final String ACCESS_TYPE_PROTECTED = "protected";
    public static final String ACCESS_TYPE_PERMISSION_LABEL = "permissionLabel";

    public Tag() {
    }

    public void setName(String name) {
        this.name = name;
    }

    @Filterable(entityAttrName="name")
    @Sortable(entityAttrName = "name")
    @Override
    public String getName() {
        return this.name;
    }
    
    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public void setTitle(String title) {
    	this.title = title;
    }

    @Override
    public void setDomainName(String name) {
        domainName = name;
    }
    
    @Filterable(entityAttrName="domainname")
    @Sortable(entityAttrName = "domainname")
    @Override
    public String getDomainName() {
        return this.domainName;
    }
    
    /**
     * Exposes the same domain name as getDomainName, filterable and sortable on the same entity
     * attribute.
     */
    @Filterable(entityAttrName="domainname")
    @Sortable(entityAttrName = "domainname")
    @Override
    public String getOwner(){
    	return domainName;
    }
    public void setObjectCount(int cnt) {
        objectCount =cnt;
    }

    /**
     * Sorting by object count orders on the size of the association collection in the query, not
     * on this field.
     */
    @Sortable(customOrderBy = "size(t.managedObjectMetadataAssociations)", customOrderByDesc = "size(t.managedObjectMetadataAssociations) desc", 
            entityAttrName="t.managedObjectMetadataAssociations")
    public int getObjectCount() {
        return objectCount;
    }
    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }

    @Override
    public String getMOID() {
        return this.moid;
    }

    public void setUUID(UniqueExternalID uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns a new one-element list holding uuid, which is null when setUUID was never called.
     */
    @Override
    public Collection<UniqueExternalID> getMappedEntityID() {
        Collection<UniqueExternalID> us = new ArrayList();
        us.add(uuid);
        return us;
    }
    
    /**
     * Compares names ignoring case; hashCode folds case the same way. A null name throws
     * NullPointerException.
     */
    @Override
    public boolean equals (Object obj) {
    	return ((obj instanceof Tag) && this.name.equalsIgnoreCase(((Tag)obj).getName()));
    }

    /**
     * Folds each character through upper case and then lower case, the same per-character rule
     * equalsIgnoreCase applies, so tags that are equal by name hash alike; a null name gives 0.
     * Example: "Ab" and "AB" both give 31*97+98 = 3105.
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
     * Stores the number first, then derives accessType from it; a value outside 0..3 makes
     * accessTypeIntToString throw RuntimeException.
     */
    @Deprecated
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        this.accessType = accessTypeIntToString(visibility);
    }
    
    @Filterable(entityAttrName="visibility")
    @Sortable(entityAttrName = "visibility")
    public String getAccessType() {
        return this.accessType;
    }
    
    /**
     * Example: "public" sets visibility to 2. A null or unrecognised string throws from
     * accessTypeStringToInt.
     */
    public void setAccessType(String a) {
        this.accessType = a;
        this.visibility = accessTypeStringToInt(a);
    }

    public void setUserAssigned(int userAssigned) {
		this.userAssigned = userAssigned;
	}

	public int getUserAssigned() {
		return userAssigned;
	}

	public void setMoTypeLabeled(String moTypeGrped) {
		this.moTypeGrped = moTypeGrped;
	}
	
	public String getMoTypeLabeled(){
		return moTypeGrped;
	}

    /*
     * The scope the tag is associated with.
     */
    public TagAssociationScope getAssocicatinType() {
        return associcatinType;
    }

    public void setAssocicatinType(TagAssociationScope associcatinType) {
        this.associcatinType = associcatinType;
    }

	/**
	 * Reads the numeric visibility, so a Tag whose access type was never set prints as "name
	 * (private)" because visibility defaults to 0.
	 */
	@Override
	public String toString() {
		return name + " (" + accessTypeIntToString(visibility) + ")";
	}

	/**
	 * Inverse of accessTypeStringToInt; any other integer throws RuntimeException.
	 */
	public static String accessTypeIntToString(int i) {
		String aType = null;
		switch (i) {
			case 0: aType = Tag.ACCESS_TYPE_PRIVATE;  break; 
			case 1: aType = Tag.ACCESS_TYPE_PROTECTED; break;
			case 2: aType = Tag.ACCESS_TYPE_PUBLIC;    break;
			case 3: aType = Tag.ACCESS_TYPE_PERMISSION_LABEL; break;
			default: throw new RuntimeException(i+ " is not a valid accessType integer");
		}
		return aType;
	}
	
	/**
	 * The comparison is case-sensitive. Null throws RuntimeException, and any other unknown string
	 * throws JMPRuntimeException.
	 */
	public static int accessTypeStringToInt(String a) {
		int v = -1;
		if (a == null) {
			throw new RuntimeException("Invalid accessType <null>");
		}
		//TODO Replace with enum
		if (a.equals(Tag.ACCESS_TYPE_PUBLIC)) {
			v = 2;
		} else if (a.equals(Tag.ACCESS_TYPE_PROTECTED)) {
			v = 1;
		} else if (a.equals(Tag.ACCESS_TYPE_PRIVATE)) {
			v = 0;
		} else if (a.equals(Tag.ACCESS_TYPE_PERMISSION_LABEL)) {
			v = 3;
		} else {
			throw new JMPRuntimeException("Invalid acccessType"+a);
		}
 
		return v;
	}

	/**
	 * Example output: "Name = x, Visibility = public, Object Count = 3". Visibility shows the
	 * accessType string, which prints as null until an access type is set.
	 */
	@Override
	public String getAuditDetail() {
		StringBuilder sb = new StringBuilder();
		sb.append("Name = ").append(name).append(", ")
		  .append("Visibility = ").append(accessType).append(", ")
		  .append("Object Count = ").append(objectCount);
		return sb.toString();
	}
	
	public final static String UNTAGGED = "untagged";
	public final static String MYFAVORITE = "MY FAVORITE";
}
