/*
 * Managed object for one domain in a tree. It holds name, description, ids, timestamp strings,
 * type, child lock and the caller's access level, plus a parent link and a child list. addToChild
 * builds the tree and links both directions, and findDomainById searches it depth first. The
 * writeEnabled, root and childCount values are computed from other fields rather than stored.
 */
package net.jalnero.jmp.cmp.systemService.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import net.jalnero.jmp.AbstractManagedObject;
import net.jalnero.jmp.NotProperty;
import net.jalnero.jmp.annotation.notification.JmpNotification;
import net.jalnero.jmp.annotation.paging.Sortable;
import net.jalnero.jmp.cmp.systemService.domain.DomainConstants.DomainPermission;
import net.jalnero.jmp.cmp.systemService.domain.DomainConstants.DomainType;

@JmpNotification(destination = "topic/CMPDatabaseChange")
public class DomainMO extends AbstractManagedObject implements Serializable{
	private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String moid;
    private int id;
    private String createdAt;
    private String modifiedAt;
    
	private DomainType domainType = DomainType.CUSTOM;
    public DomainType getDomainType() {
		return domainType;
	}

	public void setDomainType(DomainType domainType) {
		this.domainType = domainType;
	}

	private Boolean childLock=false;
    
    @XmlTransient
    private DomainMO parent;
    private List<DomainMO> children;
    /**
     * Defaults to NOTSET, the least permissive level, until setAccessMode is called.
     */
    DomainPermission accessMode = DomainPermission.NOTSET;
    
    public DomainMO() {
    }

    @Override
    public String getName() {
        return name;
    }
    
    @Sortable(entityAttrName = "name")    
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /*
     * This method exports the property as writeEnabled.
     */
    public Boolean getWriteEnabled() {
        // True only for ASSIGNED or CHILD, whose ordinals 0 and 1 are below INHERITED's 2;
        // INHERITED and NOTSET give false.
        return accessMode.isMorePermissiveThan(DomainPermission.INHERITED);
    }
    public void setWriteEnabled(Boolean writeEnabled) {
    }

    public Boolean getRoot() {
        
        // True only for the GLOBAL type; the default CUSTOM gives false.
        return domainType == DomainType.GLOBAL;
    }
    
    public Boolean getChildLock() {
        return childLock;
    }

    public void setRoot(Boolean root) {
    }
    
    public void setChildLock(Boolean childLock) {
        this.childLock = childLock;
    }
    
    
    
    @Override
    public DomainMO getParent() {
        return parent;
    }

    public void setParent(DomainMO parent) {
		this.parent = parent;
	}

	public List<DomainMO> getChildren() {
        
        // Returns a read-only view, so callers add children through addToChild; it is null until a
        // list is set or a child is added.
        return children ==null ? null : Collections.unmodifiableList(children);

    }

    /**
     * Stores the list as given and, unlike addToChild, does not set each child's parent.
     */
    public void setChildren(List<DomainMO> domains) {
        this.children = domains;
    }

    public DomainPermission getAccessMode() {
        return accessMode;
    }
    
    public void setAccessMode(DomainPermission mode) {
    	accessMode = mode;
    }
    
    public void addToChild(DomainMO dom) {
    	if (children ==null) {
    		children = new ArrayList<DomainMO>();
    	}
    	children.add(dom);
    	// Sets the back-link so that getParent on the child returns this domain.
    	dom.setParent(this);
    }
     
    @Override
    public String getMOID() {
        return moid;
    }
    
    @Override
    public void setMOID(String moid) {
        this.moid = moid;
    }
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public int getChildCount() {
    	return children!=null? children.size():0;
    }

    public void setChildCount(int childCount) {
    }

    /**
     * Copies only name, id and moid. The copy keeps type CUSTOM, access mode NOTSET and child lock
     * false, and has no parent or children.
     */
    public DomainMO shallowClone() {
        DomainMO shallowClone = new DomainMO();
        shallowClone.setName(this.name);
        shallowClone.setId(this.id);
        shallowClone.setMOID(this.moid);
        return shallowClone;
    }

	@Override
    @NotProperty
	public String getAuditDetail() {
		String delimiter = ",";
		StringBuilder strBldr= new StringBuilder();
		strBldr.append("Name: "+name).append(delimiter);
		strBldr.append("Description:").append(description).append(delimiter);
		// Prints the negation of childLock, so childLock false yields Read-only access to parent
		// domain:true. The value must not be null, since it is unboxed here.
		strBldr.append("Read-only access to parent domain:").append(!childLock).append(delimiter);
		return strBldr.toString();
	}

	/**
	 * Pre-order search that checks this node before its children in list order. It returns the
	 * first node whose id matches, or null if none does.
	 */
	public DomainMO findDomainById(int id) {
	    if (this.getId() == id) {
	        return this;
	    } else if (this.getChildren() != null && !this.getChildren().isEmpty()) {
	        for (DomainMO m : this.getChildren()) {
	            DomainMO ret = m.findDomainById(id);
	            if (ret != null) {
	                return ret;
	            }
	        }
	    }
	    return null;
	}

}
