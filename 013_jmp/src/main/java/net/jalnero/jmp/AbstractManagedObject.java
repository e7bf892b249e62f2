/*
 * Base class for managed objects, giving each instance an optional parent/child tree, an owner, a
 * set-like tag list, image data, an audit text and Hibernate validation. Identity rests on the
 * subclass's MOID: equals and hashCode both use it and fall back to object identity while it is
 * null. The children list and the tag list are created only on first add, so their getters can
 * return null. addChild and removeChild keep the child's parent link in step with the list.
 */
package net.jalnero.jmp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import net.jalnero.jmp.annotation.json.Externalizer;
import net.jalnero.jmp.cmp.systemService.security.JmpTag;
import net.jalnero.jmp.cmp.validation.ValidationMessageCode;
import net.jalnero.jmp.constant.MessageCode;
import net.jalnero.jmp.metadata.UniqueExternalID;

import org.hibernate.validator.ClassValidator;
import org.hibernate.validator.InvalidValue;

/**
 * With XmlAccessType.NONE, JAXB maps no field or property of this class unless that member is
 * annotated explicitly.
 */
@XmlAccessorType(XmlAccessType.NONE)
public abstract class AbstractManagedObject implements ManagedObject, Serializable
{

    private static final long serialVersionUID = -2669048360093347898L;

    private AbstractManagedObject _parent = null;
    /**
     * Stays null until the first addChild, so a leaf that never had children reports null from
     * getLeafs rather than an empty array.
     */
    private ArrayList<AbstractManagedObject> _children = null;

    private String owner;
    private Collection<JmpTag> tags;
    protected String imageName;
    private int imageWidth;
    private int imageHeight;

    /**
     * Audit details for this object.
     */
    protected String auditDetail;

    /**
     * Sets the back link so that getParent on the child returns this object. Duplicates are not
     * checked, so adding the same child twice lists it twice.
     */
    public void addChild(AbstractManagedObject child)
    {
        if (_children == null)
        {
            _children = new ArrayList<AbstractManagedObject>();
        }
        _children.add(child);
        child.setParent(this); // set child's parent as this object.
    }

    /**
     * The parent link is cleared only when this object has a children list. If it never had
     * children, the child's parent is left as it was.
     */
    public void removeChild(AbstractManagedObject child)
    {
        if (_children != null)
        {
            _children.remove(child);
            /* set child's parent as null */
            child.setParent(null);
        }
    }

    /**
     * Returns a new array each call, so changing the array does not change the tree. After all
     * children are removed, this returns an empty array, not null.
     */
    public AbstractManagedObject[] getLeafs()
    {
        if (null == _children)
        {
            return null;
        }
        return _children.toArray(new AbstractManagedObject[_children.size()]);
    }

    public boolean hasChildren()
    {
        return _children != null && _children.size() > 0;
    }

    public void setParent(AbstractManagedObject parent)
    {
        this._parent = parent;
    }

    public AbstractManagedObject getParent()
    {
        return _parent;
    }

    @Override
    public abstract String getMOID();

    @Override
    public abstract void setMOID(String moid);

    @Deprecated
    public Collection<UniqueExternalID> getMappedEntityID()
    {
        return null;
    }

    /**
     * @return the simple class name of this object
     */
    public String getName()
    {
        // Gives the class's simple name, so an instance of net.x.Device returns "Device";
        // subclasses may override this.
        return this.getClass().getSimpleName();
    }

    @Override
    public ManagedObjectType getManagedObjectType()
    {
        // Builds a new type object on each call, named with the fully qualified class name. Its
        // MOID is null, so two results are equal only if they are the same instance.
        return new ManagedObjectType(this.getClass().getName());
    }

    public void setOwenr(String owner)
    {
        this.owner = owner;
    }

    public String getOwner()
    {
        return owner;
    }

    public void setTags(Collection<JmpTag> tags)
    {
        this.tags = tags;
    }

    public Collection<JmpTag> getTags()
    {
        return tags;
    }

    /**
     * The tag list is kept set-like: it is created on first use, and a tag equal to one already
     * present is not added again.
     */
    public void addTag(JmpTag tag)
    {
        if (tags == null)
        {
            tags = new ArrayList<JmpTag>();
        }
        if (!tags.contains(tag))
        {
            tags.add(tag);
        }
    }

    public void removeTag(JmpTag tag)
    {
        if (tags != null && tags.contains(tag))
        {
            tags.remove(tag);
        }
    }

    public boolean contains(JmpTag tag)
    {
        if (tags != null)
            return tags.contains(tag);
        else
            return false;
    }

    /**
     * For two objects extend AbstractManagedObject, they are considered to be same object if it has the same non-null MOID.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof AbstractManagedObject)
        {
            String moId = getMOID();
            String otherMOId = ((AbstractManagedObject) o).getMOID();

            return moId == null ? this == o : moId.equals(otherMOId);
        }
        return false;
    }

    /**
     * MOID is also used as the hashcode.
     */
    @Override
    public int hashCode()
    {
        // Objects that are equal by MOID get the same hash. Because the hash follows the MOID, the
        // MOID must not be set or changed while the object is held in a hash-based collection.
        String moId = getMOID();
        return moId == null ? super.hashCode() : moId.hashCode();
    }

    @NotProperty
    protected ClassValidator getClassValidator()
    {
        // The Hibernate validator checks the constraint annotations of the concrete subclass, with
        // messages taken from ValidationMessageCode.
        return MessageCode.getClassValidator(this.getClass(), ValidationMessageCode.class);
    }

    @NotProperty
    public InvalidValue[] getInvalidValues()
    {
        // Each returned entry describes one constraint that this instance's current state fails.
        return getClassValidator().getInvalidValues(this);
    }

    @Override
    public void setImageName(String imageName)
    {
        this.imageName = imageName;
    }

    /**
     * @return an image name builder to get the image URL
     * We return the image name + moid so we know which image URL to return for each
     * instance of an object
     */
    @Override
    @Externalizer("net.jalnero.jmp.cmp.system.ImageUrlBuilder")
    public String getImageName()
    {
        // For example, image "pic.png" with MOID "dev:7" gives "pic.png&moid=dev:7". With no image
        // and default "dev.gif", it gives "&moid=dev:7&default=dev.gif". A null MOID is appended
        // as the text "null".
        StringBuffer retval = new StringBuffer();
        if (imageName != null)
            retval.append(imageName);
        retval.append("&moid=").append(getMOID());
        if (imageName == null && getDefaultImageName() != null)
            retval.append("&default=").append(getDefaultImageName());
        return retval.toString();
    }

    /*
     * Return the image name to be used if no image is associated with this instance
     * Override to return some other value
     */
    @Override
    public String getDefaultImageName()
    {
        return null;
    }

    public void setImageWidth(int width)
    {
        this.imageWidth = width;
    }

    public int getImageWidth()
    {
        return imageWidth;
    }

    public void setImageHeight(int height)
    {
        this.imageHeight = height;
    }

    public int getImageHeight()
    {
        return imageHeight;
    }
    
    public String getAuditDetail()
    {
        // Caches toString() on the first call, so later changes to the object are not reflected.
        // Calling setAuditDetail(null) makes the next call compute it again.
        if(this.auditDetail == null)
        {
            auditDetail = this.toString();
        }
        
        return auditDetail;
    }
    
    public void setAuditDetail(String auditDetail)
    {
        this.auditDetail = auditDetail;
    }

    public String getLevel2Desc()
    {
        return "";
    }
    public void setLevel2Desc(String desc)
    {
    }
}
