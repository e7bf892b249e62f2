package net.jalnero.jmp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import net.jalnero.jmp.annotation.json.Externalizer;
import net.jalnero.jmp.annotation.paging.Filterable;
import net.jalnero.jmp.cmp.systemService.security.JmpTag;
import net.jalnero.jmp.cmp.validation.ValidationMessageCode;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.hibernate.validator.ClassValidator;
import org.hibernate.validator.InvalidValue;

/**
 * Abstract base class of managed objects
 * 
 * ManagedObjects can have children.
 * 
 * @see ManagedObject
 * 
 */
@XmlAccessorType(XmlAccessType.NONE)
public abstract class AbstractManagedObject implements ManagedObject,
        Serializable {
	/**
	 * Subclasses are serialized, so every field below must be serializable or transient.
	 */
	private static final long serialVersionUID = -2669048360093347898L;
    /**
     * exception thrown when certain methods aren't overridden by a
     * child class
     * 
     * 
     */
    @SuppressWarnings("serial")
    public class UnimplementedMethodException extends JMPException implements
            Serializable {
        private static final long serialVersionUID = 1L;
        public UnimplementedMethodException() {
            super();
        }
        public UnimplementedMethodException(String msg) {
            super(msg);
        }
    }

    /**
     * Children and parent stay consistent only through addChild and removeChild, not through
     * setParent alone.
     */
    private AbstractManagedObject _parent = null;
    private ArrayList<AbstractManagedObject> _children = null;
    private String owner;
    protected Integer etagVersionId;
    protected Integer domainId;
    protected String domainName;
    private Collection<JmpTag> tags;
    
    protected String imageName;
    private int imageWidth;
    private int imageHeight;
    
    protected String auditDetail;

    /**
     * add child managed object
     * 
     * @param child
     *            - child managed object
     */
    public void addChild(AbstractManagedObject child) {
        // The list is created lazily, so a childless object keeps it null.
        if (_children == null) {
            _children = new ArrayList<AbstractManagedObject>();
        }
        // Duplicates are not checked, so adding the same child twice lists it twice.
        _children.add(child);
        // The child is reparented but not removed from any earlier parent's list.
        child.setParent(this);
    }

    /**
     * removes a child from the ManagedObject
     * 
     * @param child
     *            - child managed object to remove
     */
    public void removeChild(AbstractManagedObject child) {
        if (_children != null) {
            // Removal goes by equals, which compares MOIDs, so another child with the same MOID
            // may be removed.
            _children.remove(child);
            // The parent is cleared even if the child was not in the list.
            child.setParent(null);
        }
    }

    /**
     * @return an array of managed object children
     */
    public AbstractManagedObject[] getLeafs() {
        // Returns null, not an empty array, when no child was ever added.
        if (_children == null)
            return null;
        else
            return _children.toArray(new AbstractManagedObject[_children.size()]);
    }

    /**
     * @return true if children exist
     */
    public boolean hasChildren() {
        // False both for a null list and for one emptied by removeChild.
        return (_children != null && _children.size() > 0);
    }

    /**
     * set the managed object parent
     * 
     * @param parent
     *            - parent mo
     */
    public void setParent(AbstractManagedObject parent) {
        this._parent = parent;
    }

    /**
     * @return the parent
     */
    public AbstractManagedObject getParent() {
        return _parent;
    }

    @Override
    public abstract String getMOID();

    @Override
    public abstract void setMOID(String moid);

    /**
     * @return the list of entity IDs that are serving this mo up
     * 
     */
    @Deprecated
    public Collection<UniqueExternalID> getMappedEntityID() {
        // Always null here.
        return null;
    }

    /**
     * @return a human readable name for the object
     */
    public String getName() {
        // Defaults to the simple class name, for example "ManagedObjectType".
        return this.getClass().getSimpleName();
    }

    @Override
    public ManagedObjectType getManagedObjectType() {
        // Builds a new type from the class's fully qualified name on each call.
        return new ManagedObjectType(this.getClass().getName());
    }

    public void setOwenr(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return this.owner;
    }

    /**
     * Note: This should return a Long to be consistant with jxData but it
     * returns only an int
     * 
     * @throws UnimplementedMethodException
     */
    public Integer getEtagVersionId() throws UnimplementedMethodException {
        // Always throws here, so subclasses that use etags must override both accessors.
        throw new UnimplementedMethodException(
                "Unimplemented getEtagVersionId() method called.");
    }

    /**
     * Note: This should take a Long to be consistant with jxData but it
     * takes only an int
     * 
     * @param versionId
     * @throws UnimplementedMethodException
     */
    public void setEtagVersionId(Integer versionId)
            throws UnimplementedMethodException {
        throw new UnimplementedMethodException(
                "Unimplemented setEtagVersionId() method called.");
    }

    
    /**
     * @return the domainId
     */
    @Filterable(entityAttrName="domainId")
    public Integer getDomainId() {
        return domainId;
    }

    /**
     * @param domainId
     *            the domainId to set
     */
    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    /**
     * @return the domainName
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * @param domainName
     *            the domainName to set
     */
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setTags(Collection<JmpTag> tags) {
    	this.tags = tags;
    }
    
    public Collection<JmpTag> getTags() {
    	return tags;
    }
    
    public void addTag(JmpTag tag) {
    	// The list is created on first add; duplicates, judged by equals, are skipped.
    	if(tags == null) tags = new ArrayList<JmpTag>();
    	if(!tags.contains(tag)) {
    		tags.add(tag);
    	}
    }
    
    public void removeTag(JmpTag tag) {
    	if(tags==null) return;
    	// Nothing happens when the tag is absent or no tag was ever added.
    	if(tags.contains(tag)) {
    		tags.remove(tag);
    	}
    }
    
    public boolean contains(JmpTag tag) {
    	if(tags == null) return false;
    	return tags.contains(tag);
    }
    
    /**
     * both equal if their MOIDs are equal
     */
    @Override
    public boolean equals(Object o) {
        // Only the MOID is compared, so objects of different subclasses with the same MOID are
        // equal.
        if (o instanceof AbstractManagedObject) {
            String moId = this.getMOID();
            String otherMOId = ((AbstractManagedObject) o).getMOID();
            // An object whose MOID is null equals only itself.
            return moId == null ? this == o : moId.equals(otherMOId);
        }
        return false;
    }

    /**
     * return hashcode of the MOID, or of the super if null
     */
    @Override
    public int hashCode() {
        String moId = this.getMOID();
        // With a null MOID this falls back to identity hashing, as equals does.
        return (moId == null) ? super.hashCode() : moId.hashCode();
    }

    @NotProperty
    protected ClassValidator getClassValidator() {
        // Validation messages come from ValidationMessageCode for the concrete subclass.
        return MessageCode.getClassValidator(this.getClass(),
                ValidationMessageCode.class);
    }

    @NotProperty
    public InvalidValue[] getInvalidValues() {
        return getClassValidator().getInvalidValues(this);
    }

    @Override
    public void setImageName( String imageName) {
        this.imageName = imageName;
    }
    @Override
    @Externalizer("net.jalnero.jmp.cmp.system.ImageUrlBuilder")
    public String getImageName() {
    	// Example: imageName "a.png", MOID "5" gives "a.png&moid=5"; with no imageName and default
    	// "d.png" it gives "&moid=5&default=d.png".
    	StringBuffer retval = new StringBuffer();
    	if ( imageName != null) {
    		retval.append(imageName);
    	}
    	retval.append("&moid=").append(getMOID());
    	// The default is appended only when no explicit name is set.
    	if (imageName == null && getDefaultImageName() != null) {
    		retval.append("&default=").append(getDefaultImageName());
    	}
    	return retval.toString();
    }
    @Override
    public String getDefaultImageName() {
    	return null;
    }

    public void setImageWidth( int width) {
        this.imageWidth =  width;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageHeight( int height) {
        this.imageHeight =  height;
    }

    public int getImageHeight() {
        return imageHeight;
    }
    
    public String getAuditDetail() {
    	if(this.auditDetail==null){
    		// toString is captured once and reused, so later changes to the object do not show
    		// unless the detail is reset.
    		this.auditDetail = this.toString();
    	}
        return this.auditDetail;
    }
    
    public void setAuditDetail(String detail){
    	this.auditDetail = detail;
    }
    
    public String getLevel2Desc(){
    	return "";
    }
    /**
     * Does nothing; the level-2 description is always empty.
     */
    public void setLevel2Desc(String desc){
    }
}
