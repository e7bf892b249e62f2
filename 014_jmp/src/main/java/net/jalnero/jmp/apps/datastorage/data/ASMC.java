package net.jalnero.jmp.apps.datastorage.data;

import java.io.BufferedWriter;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalnero.jmp.apps.bizlogic.CollectionContextInterface;
import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.datastorage.CategoryIdentifier;
import net.jalnero.jmp.apps.datastorage.DomainIdentifier;
import net.jalnero.jmp.apps.datastorage.RecordIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.AttrKey;
import net.jalnero.jmp.apps.datastorage.attr.AttrPath;
import net.jalnero.jmp.apps.datastorage.attr.Attribute;
import net.jalnero.jmp.apps.datastorage.attr.AuxXmlAttributeType;
import net.jalnero.jmp.apps.datastorage.attr.MutableAttrPath;
import net.jalnero.jmp.apps.datastorage.attr.ObjectIdentifier;
import net.jalnero.jmp.apps.datastorage.attr.XMLAttribute;
import net.jalnero.jmp.apps.datastorage.attr.XmlAttrUtil;
import net.jalnero.jmp.apps.utils.ASMCListLookupHelper;
import net.jalnero.jmp.apps.utils.LargeBinaryData;
import net.jalnero.jmp.setlist.SetList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Data storage context.
 * A context that represents instances of arbitrarily structured data based on
 * their attribute schema.
 */
public abstract class ASMC implements 
    ElementContextInterface, CollectionContextInterface, Comparable, Externalizable, Serializable
{
    private static Logger logger = Logger.getLogger(ASMC.class);

    /** Name prefix of the wrapper node hiding the original collection */
    private static final String NodeWrapperCollectionOf = "collection-of";
    private static final String NodeWrapperUnionOf = "union-of";
    
    public static final String EMPTY_STRING = "";
    public static final String COLLECTION_NODE_PREFIX = "collection-of-";
    public static final byte SKIP_SUBCATEGORY = 0x01;
    public static final byte DO_NOT_SKIP_SUBCATEGORY = 0;

    /** Indicates that values cannot be changed in the object represented by the context. */
    public static final byte STATE_READONLY = -1;
    
    /** Indicates that no change has been made to the object represented by the context. */
    public static final byte STATE_NOCHANGE = 0;
    
    /** Indicates that the context is adding a new collection child context. */
    public static final byte STATE_ADDING = 1;

    /** Indicates that the context is an edit context copy of an originator. */
    public static final byte STATE_EDITING = 2;

    /** Indicates that this node has been removed. */
    public static final byte STATE_DELETE=4;
    
    /** Indicates a transient context. */
    private static final byte STATE_TRANSIENT = 3;

    /** Indicates that this context's state has not been set yet. */
    private static final byte STATE_INVALID = Byte.MAX_VALUE;

    public static final ArrayList emptyList = new ArrayList();
    public static final String INHERIT_UNION = "inherit-union";
    public static final String INHERIT_BRANCH = "inherit-branch";

    /** Enables the output of bad syntax diagnostics. */
    private static final boolean TURN_ON_BAD_SYNTAX_OUTPUT = false;

    public SetList toSetListExpanded() {
        return toSetList(true /* expand */);
    }

        
    /**
     * The error list is registered only while populate runs and removed afterwards. The table is
     * static and keyed by context.
     */
    public void setAndValidate(final SetList data, List errorList) {
        ASMC.errorTable.put(this, errorList);
        populate(getAttr(), data);
        ASMC.errorTable.remove(this);
    }
    

    /**
     * Returns an iterator over a snapshot of the children of this context,
     * in their current order. Returns an empty iterator if there are no children.
     *
     * @return The iterator through the children.
     */
    public Iterator iterator() {
        List childContextList = getChildContextList();
        // The iterator is over a copy, so children may be added or removed during iteration.
        if (childContextList == null) return(ASMC.emptyList.iterator());
        return (new java.util.ArrayList(childContextList)).iterator();
    }

     /**
     * Retrieve the nearest parent context that corresponds to a collection.
     */
    public ASMC getCollectionParent() {
        ASMC context = null;
        
        for (context = this.getParent(); context != null; context = context.getParent()) {
            if (context.isCollection())
                return (context);
        }
        
        return (null);
    }    

    /**
     * Retrieve the nearest context (this one included) whose attribute is a
     * collection member ('*').
     */
    public ASMC getCollectionMemberParent() {
        ASMC context = null;

        for (context = this; context != null; context = context.getParent()) {
            if (context.getAttr().isStar()) {
                return (context);
            }
        }
        return (null);
    }

    /**
     * Returns the category identifier for the category to which this context belongs.
     * @return The identifier.
     */
    public CategoryIdentifier getCategoryId() {
        return new CategoryIdentifier(getAttr().getPath().getAttribute(0).getName());
    }

    /**
     * Returns the domain identifier for the domain to which this context belongs.
     * @return The identifier.
     */
    public DomainIdentifier getDomainId()
    {
        DomainIdentifier aReturnValue = getDomainIdInternal();
        if (null == aReturnValue)
            aReturnValue = ASMC.domainIdentifier;
        return aReturnValue;

    }    
    
    /**
     * @return Whether the schema of this context is transient.
     */
    public final boolean isTransientSchema() {
        return (getAttr().getSchema().isTransient());
    }
    
    @Override
    public final  Attribute getAttr() {
        return attr;
    }
    public final  String getNameRaw() {
        return name;
    }

    /************* ContextProperties ********************/
    
    /**
     * Returns the value of the named property of the context.
     * @param key The name of the property.
     * @return The value of the property associated with the specified name; null
     *         if no such property
     */
    public String getProperty(String key) {
	    if (properties == null) return (null);
	    return(properties.getProperty(key, null));
    }    

    /**
     * copy properties from other ASMC object to this object
     */
    public void copyProperties(ASMC originalASMC) {
        if (originalASMC.properties == null) {
            this.properties = null;
        } else {
            this.properties = (Properties) originalASMC.properties.clone();
        }
    }

    public void removeAllProperties() {
        this.properties = null;
    }
    
    /**
     * Deletes a specific property of the context.
     *
     * @param key The name of the property.
     * @param fromWhom notification source
     */
    public void removeProperty(String key, Object fromWhom) {
	    boolean performSuperCheckIn = true;

        if (this.properties == null) return;
        if (this.properties.get(key) == null) return;
        this.properties.remove(key);
        initializeParent();
        superCheckIn(fromWhom, this);

        return;
    }
    
    /**
     * Deletes a specific property of the context without notification.
     *
     * @param key The name of the property.
     */
    public void removeProperty(String key) {
        this.removeProperty(key, ContextInterface.NO_NOTIFICATION_MODIFIER);
    }
    
    /**
     * Sets the specified property of the context. A null value is ignored.
     *
     * @param key The name of the property.
     * @param value The value to be associated with the specified property
     * @param fromWhom notification source
     */
    public void setProperty(String key, String value, Object fromWhom) {
	    boolean performSuperCheckIn = true;

        if (value == null) return;

        if (this.properties == null) {
            this.properties = new java.util.Properties();
        }

        // change the value only if it is different from the original value
        // or the original value does not exist
        Object currentValue = this.properties.get(key);
        if ((value == null && currentValue != null)
            ||
            (value != null && !value.equals(currentValue))) {
            
            this.properties.put(key, value);
            initializeParent();
            superCheckIn(fromWhom, this);
        }
    }    

    /**
     * Sets the specified property of the context without notification.
     *
     * @param key The name of the property.
     * @param value The value to be associated with the specified property
     */
    public void setProperty(String key, String value) {
        this.setProperty(key, value, ContextInterface.NO_NOTIFICATION_MODIFIER);
    }
    
    /**
     * @return true if there is a property list
     */
    public boolean hasProperties() {
        if (null != this.properties) {
            return true;
        }
        return false;
    }

    /**
     * @return an enumeration of all the keys of the defined properties, or
     *         null if there are none.
     */
    public Enumeration propertyKeys() {
        return ((this.properties != null) ? this.properties.keys() : null);
    }
    
    /**
     * Returns the RecordIdentifier for the context.
     * @return The RecordIdentifier.
     */
    public RecordIdentifier getParentRecordId() {
        return getAttr().isStar() ? RecordIdentifier.UNINDEXED : RecordIdentifier.ROOT;
    }

    /**
     * Returns the value of the node with the specified path as a string, or
     * <code>null</code> if such a node cannot be found.
     *
     * @param aPath The path of the node.
     * @return The requested value or null.
     */
    public final String getValueAsString(AttrPath aPath) {
        ContextInterface result = getChild(aPath);
        return ((null == result) ? (null) : (result.getName()));    
    }
    

    /**
     * Returns the value of the node with the specified related path as a string, or
     * <code>null</code> if such a node cannot be found.
     *
     * @param aPath The path relative to this context.
     * @return The requested value or null.
     */
    public final String getValueAsString(String aPath) {
        ContextInterface result = getChild(aPath);
        return ((null == result) ? (null) : (result.getName()));    
    }
    
    
    /**
     * Returns the value of the named node starting at the current context as a
     * string, without creating missing nodes.
     *
     * @param pathString A period delimited path relative to this node.
     *
     * @return The value of named field.
     */
    public String findValueAsString(String pathString) {
        ContextInterface result = findChild(pathString);
        return ((null == result) ? (null) : (result.getName()));    
    }

    /**
     * Same as getValueAsString(AttrPath aPath) except that the value is taken
     * from the child with the given record identifier.
     */
    public final String getValueAsString(RecordIdentifier recordIdentifier, AttrPath aPath) {
        ASMC element =  (ASMC)getChild(recordIdentifier);
        if (element == null) {
            return null;
        } else {
            return element.getValueAsString(aPath);
        }
    }
    
    /**
     * @return Whether the given attribute corresponds to a collection.
     */
    public final boolean isCollection(Attribute attr) {
        return (attr.isCollection());
    }
    
    /**
     * @return Does this context correspond to a collection.
     */
    public boolean isCollection() {
        return (isCollection(this.getAttr()));
    }

    /**
     * Returns the path to the specified related node, relative to the path of
     * the current context.
     *
     * @param key Path relative to the current context.
     *
     * @return The path for the node.
     */
    public AttrPath getRelatedPath(String key) {
        AttrPath contextPath = this.getContextPath();

        if (contextPath != null) {
            return (contextPath.getRelatedPath(key, false));
        }
        return (null);
    }

    /**
     * Same as getRelatedPath(String) except allows suppression of error messages.
     */
    public AttrPath getRelatedPath(String key, boolean suppressErrors) {

	    AttrPath contextPath = this.getContextPath();

	    if (contextPath != null) {
	        return (contextPath.getRelatedPath(key, suppressErrors));
	    }
	
	    return (null);
    }

    /**
     * Returns the number of children of the current context.
     * @return The child count.
     */
    public int size() {
        List children = this.getChildContextList();
        return ((children == null) ? 0 : children.size());
    }

    /**
     * Returns the parent Context for this ASMC.
     * @return The parent.
     */
    public final ASMC getParent() {
        return (this.parentContext);
    }

    /**
     * Returns the enclosing StorageManager of this context.
     *
     * @return The StorageManager, or null if the context is not within a StorageManager tree.
     */
    public final StorageManager getManager() {
        ASMC context;

        for (context = this; ((context != null) && !(context instanceof StorageManager)); 
             context = context.getParent()) {}
        return ((StorageManager)context);
    }    
    
    /**
     * Returns the enclosing ObjectLevelContext of this context.
     *
     * @return The ObjectLevelContext, or null if the context is not within an ObjectLevelContext tree.
     */
    public final ObjectLevelContext getObjectLevelContext() {
        ASMC context;

        for (context = this;
             ((context != null) && !(context instanceof ObjectLevelContext));
             context = context.getParent())
        {}
        return ((ObjectLevelContext)context);
    }
    
    /**
     * Returns whether this is an ObjectLevelContext. Only this context is tested.
     *
     * @return Whether this is an ObjectLevelContext.
     */
    public final boolean isObjectLevelContext() {
        return (this instanceof ObjectLevelContext);
    }

    /**
     * Calls findChildForMutablePath if the path is a MutableAttrPath,
     * otherwise findOrCreateChildContext.
     */
    @Override
    public ElementContextInterface getChild(AttrPath attrPath) {
        if (attrPath instanceof MutableAttrPath) {
            return findChildForMutablePath((MutableAttrPath) attrPath);
        } else {
            return findOrCreateChildContext(attrPath);
        }
    }

    public ContextInterface getChildMutable(MutableAttrPath path)
    {
        return findChildForMutablePath(path);
    }

    @Override
    public ElementContextInterface getChild(String relatedPathString) 
    {
        return getChild(getRelatedPath(relatedPathString));
    }
    
    /**
     * Calls findChildForMutablePath if the path is a MutableAttrPath,
     * otherwise findChildContext.
     */
    @Override
    public final ElementContextInterface findChild(AttrPath attrPath) {
        if (attrPath instanceof MutableAttrPath) {
            return findChildForMutablePath((MutableAttrPath) attrPath);
        } else {
            return findChildContext(attrPath);
        }
    }

    public final ContextInterface findChildMutable(MutableAttrPath path)
    {
        return findChildForMutablePath(path);
    }

    @Override
    public final ElementContextInterface findChild(String relatedPathString) 
    {
        return findChild(getRelatedPath(relatedPathString));
    }

    /**
     * Like findChild(String), but suppresses path errors and returns only
     * initialized contexts.
     */
    public final ContextInterface findChildWorkaround(String relatedPathString)
    {
        ContextInterface asmc = findChild(getRelatedPath(relatedPathString, true));
        return (((asmc != null) && asmc.isInitialized()) ? asmc : null);
    }

    /**
     * Used to obtain a ASMC child by its recordIdentifier.
     * Returns null if no such child exists.
     */
    public ASMC findChildContext(RecordIdentifier recordId) {
    
        return findChildContext(recordId, this.getChildContextList());
    }
    
    /**
     * Find a child with a specified record identifier in the given child list of a collection context
     * @param recordId The record identifier of the desired child
     * @param childContextList the child list to search
     * @return the child if it is found, otherwise <code>null</code>
     */
    public ASMC findChildContext(RecordIdentifier recordId, Collection childContextList) {
	    
        if (RecordIdentifier.ROOT == recordId)
            return this;
	    
        if (childContextList == null)
            return null;
	    
        boolean isCollection = this.isCollection();
	    
        if (isCollection) {
            if (RecordIdentifier.UNINDEXED == recordId)
                return null;
            return findChildContext((ArrayList)childContextList, recordId);
        }
	    
        return null;
    } 
    
    /**
     * Used to obtain an existing ASMC sub-context of this context.
     *
     * @param path The path of the desired sub-context.
     *
     * @return The context corresponding to path or null
     *         if that path does not refer to an existing sub-context.
     */
    public final ASMC findChildContext(AttrPath path) {
        return findChildContext(path, false /* returnLastNonNullContext */);
    }
    

    /**
     * @return {@code true} if all children have already been created; {@code false} otherwise.
     */
    public boolean isFull() {
        // Only a non-collection can be full: one child exists for every child attribute.
        return (!isCollection() && (size() == getAttr().size()));
    }

    public void makeFull() {
        Attribute a = getAttr();
        for (int i = 0; i < a.size(); ++i) {
            getChild(a.getChild(i).getPath());
        }        
    }

    /**
     * Used to obtain index of a child based on its name.
     *
     * @param name The name of the child to be searched.
     * @return Index of the child; -1 if name is not found
     */
    public int findChildIndexByName(String name)
    {
        return ASMC.findChildIndexByName(getChildContextList(), name, false);
    }

    /**
     * @return The context used to add a new collection member.
     */
    public abstract ASMC getAddContext();
    
    /**
     * @param recordIdentifier the RecordIdentifier for the desired context or
     *            <code>RecordIdentifier.ROOT</code>
     * @param aPath The path from this context to the desired subcontext.
     * @return The context associated with the path starting from this context,
     *	         or <code>null</code> if no such context exists.
     */
    public abstract ASMC getLinkedContext(RecordIdentifier recordIdentifier,
                                          AttrPath aPath);
    
    /**
     * Sets the value of a sub-context associated with this context based on the
     * attrPath starting from that of this context.
     *
     * @param aPath The attrPath from this context to the desired context.
     * @param aValue A SetList that represents the data associated with the context.
     */
    public final void setValue(AttrPath aPath, SetList aValue) {
        setValue(RecordIdentifier.ROOT, aPath, aValue, this);
    }
    
    public final void setValue(AttrPath aPath, SetList aValue, Object fromWhom) {
        setValue(RecordIdentifier.ROOT, aPath, aValue, fromWhom);
    }

    public final void setValue(RecordIdentifier recordIdentifier, AttrPath aPath, SetList aValue,
                         Object fromWhom) {
        try {
            setValueInternal(recordIdentifier, aPath, aValue, fromWhom);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public final void setValueMutable(MutableAttrPath mutablePath, SetList data) {
        AttrPath currentPath = this.getContextPath();
        // A mutable path no longer than this context's path addresses this context itself.
        if (currentPath.size() >= mutablePath.size()) {
            setValueInternal(RecordIdentifier.ROOT, getContextPath(), data, null);
            return;
        }
            
        ASMC childContext = null;
        int keyIndex = currentPath.size();
        if (keyIndex < mutablePath.size()) {
            AttrKey attrKey = mutablePath.getKey(keyIndex);

            int keyType = attrKey.getType();
            if (this.isCollection()) {
                RecordIdentifier recordIdentifier = null;
                switch(keyType) {
                    // Key type 1 is a record key, 2 an index, 5 a lookup key. Other types are not
                    // resolved.
                    case AttrKey.TYPE_FIELD:
                        String recordID = attrKey.getLookupKey();
                        recordIdentifier = RecordIdentifier.createRecordIdentifier(recordID);
                        break;
                    case AttrKey.TYPE_NUMERIC:
                        int index = attrKey.getIndex();
                        recordIdentifier = RecordIdentifier.createIndexIdentifier(index);
                        break;
                    case AttrKey.TYPE_KEY:
                        String lookupKey = attrKey.getLookupKey();
                        recordIdentifier = RecordIdentifier.createLookupIdentifier(lookupKey);
                        break;
                    default:
                        outputBadSyntax("BADSYNTAX17: Cannot have attrkey with type " + keyType + " in setValueForMutablePath");
                }

                if (recordIdentifier != null) {
                    childContext = findChildContext(recordIdentifier);
                    if (childContext != null) {
                        childContext.setValueMutable(mutablePath, data);
                    }
                    else {
                        // A missing member is created through the add context and saved into this
                        // collection.
                        ASMC addContext = getAddContext();
                        addContext.setValueMutable(mutablePath, data);
                        addContext.saveChanges(null, false /* not invalidateEditCopy */);
                    }
                }
            }
            else {
                String fieldID = attrKey.getLookupKey();
                childContext = (ASMC)getChild(fieldID);
                if (childContext != null) {
                    childContext.setValueMutable(mutablePath, data);
                }
                else {
                    outputBadSyntax("BADSYNTAX19: Cannot find child for mutable path " + mutablePath + " in setValueForMutablePath");
                }
            }
        }
        else {
            outputBadSyntax("BADSYNTAX20: Bad mutable path " + mutablePath);
        }
    }

    public final SetList getValueMutable(MutableAttrPath mutablePath) {
        AttrPath currentPath = this.getContextPath();
        if (currentPath.size() >= mutablePath.size()) {
            if (!isInitialized()) {
                 return getValueFromTemplate(mutablePath, this);
            }
            else {
                return toSetList();
            }
        }
            
        ASMC childContext = null;
        int keyIndex = currentPath.size();
        if (keyIndex < mutablePath.size()) {
            AttrKey attrKey = mutablePath.getKey(keyIndex);

            int keyType = attrKey.getType();
            if (this.isCollection()) {
                RecordIdentifier recordIdentifier = null;
                switch(keyType) {
                    case AttrKey.TYPE_FIELD:
                        String recordID = attrKey.getLookupKey();
                        recordIdentifier = RecordIdentifier.createRecordIdentifier(recordID);
                        break;
                    case AttrKey.TYPE_NUMERIC:
                        int index = attrKey.getIndex();
                        recordIdentifier = RecordIdentifier.createIndexIdentifier(index);
                        break;
                    case AttrKey.TYPE_KEY:
                        String lookupKey = attrKey.getLookupKey();
                        recordIdentifier = RecordIdentifier.createLookupIdentifier(lookupKey);
                        break;
                    default:
                        outputBadSyntax("BADSYNTAX13: Cannot have attrkey with type " + keyType + " in getValueMutable");
                }

                if (recordIdentifier != null) {
                    childContext = findChildContext(recordIdentifier);
                    if (childContext != null) {
                        return childContext.getValueMutable(mutablePath);
                    }
                    else {
                        outputBadSyntax("BADSYNTAX14: Cannot find child for mutable path " + mutablePath + " in getValueMutable");
                    }
                }
            }
            else {
                String fieldID = attrKey.getLookupKey();
                childContext = findChildContext(getContextPath().getRelatedPath(fieldID));
                if (childContext != null) {
                    return childContext.getValueMutable(mutablePath);
                }
                else {
                    outputBadSyntax("BADSYNTAX15: Cannot find child for mutable path " + mutablePath + " in getValueMutable");
                }
            }
        }
        else {
            outputBadSyntax("BADSYNTAX16: Bad mutable path " + mutablePath);
        }

        // When the path cannot be followed, the template or default value is returned.
        return getValueFromTemplate(mutablePath, this);
    }

    public final SetList getDefaultMutable(MutableAttrPath mutablePath) {

        ArrayList<ObjectLevelContext> templates = getObjectLevelContext().templates;

        // flag bit of the last template
        String defaultsFlag = "0";
	if (templates != null ) 
	    defaultsFlag = Long.toString(1L << (templates.size() -1));
        return Templates.getTemplateOrDefaultValue(mutablePath, this, defaultsFlag);
    }

    public final void setNameMutable(MutableAttrPath mutablePath, String data) {
        AttrPath currentPath = this.getContextPath();
        if (currentPath.size() >= mutablePath.size()) {
            setName(data, null);
            return;
        }
            
        int keyIndex = currentPath.size();
        if (keyIndex < mutablePath.size()) {
            AttrKey attrKey = mutablePath.getKey(keyIndex);

            int keyType = attrKey.getType();
            if (this.isCollection()) {
                RecordIdentifier recordIdentifier = null;
                switch(keyType) {
                    case AttrKey.TYPE_FIELD:
                        String recordID = attrKey.getLookupKey();
                        recordIdentifier = RecordIdentifier.createRecordIdentifier(recordID);
                        break;
                    case AttrKey.TYPE_NUMERIC:
                        int index = attrKey.getIndex();
                        recordIdentifier = RecordIdentifier.createIndexIdentifier(index);
                        break;
                    case AttrKey.TYPE_KEY:
                        String lookupKey = attrKey.getLookupKey();
                        recordIdentifier = RecordIdentifier.createLookupIdentifier(lookupKey);
                        break;
                    default:
                        outputBadSyntax("BADSYNTAX17: Cannot have attrkey with type " + keyType + " in setNameMutable");
                }

                if (recordIdentifier != null) {
                    ASMC childContext = findChildContext(recordIdentifier);
                    if (childContext != null) {
                        childContext.setNameMutable(mutablePath, data);
                    }
                    else {
                        // a missing member is created through the add context, which follows the
                        // rest of the mutable path before it is saved
                        ASMC addContext = getAddContext();
                        addContext.setNameMutable(mutablePath, data);
                        addContext.saveChanges(null, false /* not invalidateEditCopy */);
                    }
                }
            }
            else {
                String fieldID = attrKey.getLookupKey();
                ASMC childContext = (ASMC)getChild(fieldID);
                if (childContext != null) {
                    childContext.setNameMutable(mutablePath, data);
                }
                else {
                    outputBadSyntax("BADSYNTAX19: Cannot find child for mutable path " + mutablePath + " in setNameMutable");
                }
            }
        }
        else {
            outputBadSyntax("BADSYNTAX20: Bad mutable path " + mutablePath);
        }
    }
    
    /**
     * Gets the value of a sub-context associated with this context based on the
     * attrPath starting from that of this context. If the sub-context has no
     * value, the template or default value is returned.
     *
     * @param recordIdentifier The <code>RecordIdentifier</code> for the child of interest 
     *                         of this context or <code>RecordIdentifier.ROOT</code>.
     *
     * @param aPath The attrPath from this context to the desired context.
     *
     * @return  A SetList that represents the data associated with the context.
     */
    public final SetList getValue(RecordIdentifier recordIdentifier, AttrPath aPath) {
        if(aPath instanceof MutableAttrPath) {
             outputBadSyntax("MUTABLE_ATTR_PATH: please use getValueMutable");
             return(getValueMutable((MutableAttrPath)aPath));
        }
        ASMC childContext = getChildForGetValue(recordIdentifier, aPath);
        if (childContext != null && childContext.isInitialized()) {
            return childContext.toSetList();
        } else {
            if(!isCollection()) {
                childContext = findChildContext(aPath, true);
            }
            if (childContext == null) {
                childContext = this;
            }
            return getValueFromTemplate(aPath, childContext);
        }
    }
    
    public final SetList getValue(AttrPath aPath) {
        return getValue(RecordIdentifier.ROOT, aPath);
    }
    
    public final SetList getValueExpanded(AttrPath aPath) {
	if (aPath == null) {
		return(null);
	}
    return (Templates.getValueExpanded((ASMC)this.getChild(aPath)));
    }



    /** String attribute attached to this ASMC object
     */
    public final String getAttribute() {

        return this.attribute;

    }

    public final void setAttribute(String attribute, Object fromWhom) {
        this.attribute=attribute;
	superCheckIn(fromWhom,this);
        return;
    }
    public final void setAttribute(String attribute) {
        setAttribute(attribute,ContextInterface.NO_NOTIFICATION_MODIFIER);
        return;
    }

    
    /**
     * Sets the state of this context.
     *
     * @param state byte State of the context.
     */
    public void setContextState(byte state) {
	    this.state=state;
    }


/**
 * Whether the enclosing collection member (or this context if there is none) is adding.
 */
    public boolean isCollectionMemberAdding() {
	ASMC asmc=getCollectionMemberParent();
	if (asmc!=null) return asmc.isAdding();
	return isAdding();
    }

    /**
     * @return true only if the state is STATE_EDITING
     */
    public final boolean isEditing() {
	    return (getContextState() == STATE_EDITING);
    }
    
    /**
     * @return true if the attribute path of this context is a prefix of that of the given context
     */
    public boolean isAncestor(ASMC potentialChild){
        AttrPath childPath = potentialChild.getAttr().getPath();
        if( childPath == this.getAttr().getPath()){
            return true;
        }
        int parentLength = this.getAttr().getPath().size();
        while( childPath.size() > parentLength ){
            childPath = childPath.getParent();
        }
        if( childPath == this.getAttr().getPath() ){
            return true;
        }
        return false;
    }
    
    /**
     * @return true only if the state is STATE_ADDING
     */
    public final boolean isAdding() {
        return (getContextState() == STATE_ADDING);
    }

    /**
     * @return Returns <code>true</code> only if the state is STATE_READONLY.
     */
    public final boolean isReadOnly() {
        return (getContextState() == STATE_READONLY);
    }

    public final boolean isTransient() {
	return(getContextState() == STATE_TRANSIENT);
    }

    /**
     * @return Always true.
     */
    public final boolean hasData() {
        return (true);
    }
    
    /**
     * @return Whether the enclosing object level context has its lock.
     */
    public boolean hasContextLock() {
        ObjectLevelContext objectLevelContext = getObjectLevelContext();
	    if (objectLevelContext != null) {
	        return objectLevelContext.hasContextLock();
	    }
	    return false;
    }

    /**
     * Reverts the state of this context. If the parent context is adding,
     * the state is set to STATE_EDITING, otherwise to that of the parent.
     * Without a parent the state is STATE_READONLY. The edit copy mapping is cleared.
     */
    public void revert() {
        if (getParent() != null) {
            if (getParent().isAdding()) {
                setContextState(STATE_EDITING);
            } else {
                setContextState(getParent().getContextState());
            }
        } else {
            setContextState(STATE_READONLY);
        }
        clearEditCopy();
    }

    /**
     * @return The existing edit copy of this context, or null if there is none.
     */
    public ASMC getEditContextIfExist() {
        return getEditContext(this);
    }

    /**
     * Creates a new edit copy of the underlying context.
     *
     * @return The edit context copy.
     */
    public ASMC getEditContext() {
        return getEditContext(false);
    }

    /**
     * Return an edit context copy of this context.
     *
     * @param reuseIfExist Whether to reuse the edit copy if exist. If false,
     *            a new edit copy is created
     * @return The edit context copy, or null if this context cannot be edited.
     */
    public ASMC getEditContext(boolean reuseIfExist) {
        // A context has at most one registered edit copy. Asking again without reuse discards the
        // old mapping and logs the duplicate request.
        ASMC editContext = this.getEditContext(this);

        // If we are to reuse the copy then we DO NOT need to create a new one.
        if ((null == editContext) || !reuseIfExist) {
            // If we still have an editContext, it needs to be
            // removed from our internal editToOriginatorMap.
            if (null != editContext) {
                editToOriginatorMap.remove(editContext);
                logger.error("Trying to getEditContext twice!");
            }

            // Check to see if we should have an editCopy
            if (!this.hasContextLock() && (!this.isEditing()) &&
                !this.isAdding()) {
                editContext = null;
                originatorToEditMap.remove(this);
            } else {
                editContext = setEditCopy();
            }
        }

        return (editContext);
    }

    /**
     * Removes both directions of the edit mapping. After this, saveChanges on the copy reports an
     * invalidated edit copy.
     */
    protected void clearEditCopy() {
        Object originatorContext = editToOriginatorMap.remove(this);
        if (null != originatorContext) {
            originatorToEditMap.remove(originatorContext);
        }
    }

    /**
     * The copy is registered in both static maps, so saveChanges can find the originator and
     * getEditContext can find the copy.
     */
    private ASMC setEditCopy() {
        // Create the edit context copy
        ASMC copy = this.createDeepCopy(STATE_EDITING);
        ASMC.editToOriginatorMap.put(copy, this);
        copy.setAttribute(getAttribute());
        ASMC.originatorToEditMap.put(this, copy);
        return (copy);
    }

    protected ASMC getEditContext(ASMC originatorContext) {
        return ((ASMC)ASMC.originatorToEditMap.get(originatorContext));
    }

    protected ASMC getOriginatorContext(ASMC editContext) {
        return ((ASMC)ASMC.editToOriginatorMap.get(editContext));
    }

    /**
     * Returns the DomainIdentifier of the repository of the enclosing manager.
     *
     * @return The DomainIdentifier, or null if there is no enclosing manager.
     */
    protected DomainIdentifier getDomainIdInternal()
    {
        StorageManager manager = getManager();
        if (null != manager)
        {
            StorageRepository repository = manager.getRepository();
            return (repository.getDomainID());
        }

        return null;
    }

    public void saveChanges(final Object fromWhom, boolean invalidateEditCopy) {
        this.saveChanges(fromWhom, invalidateEditCopy, true /*performSuperCheckInNotification*/);
    }

    /**
     * Commits this context. An edit copy writes its data into its originator;
     * an adding context with a parent is appended to the parent collection.
     *
     * @param fromWhom notification source
     * @param invalidateEditCopy Whether to invalidate the edit copy.
     * @param performSuperCheckInNotification If true, a superCheckIn notification is performed.
     */
    public void saveChanges(final Object fromWhom, boolean invalidateEditCopy,
                                 boolean performSuperCheckInNotification) {
     if (isEditing()) {
           // An edit copy writes its data into its originator. An adding context is appended at
           // the end of its parent.
           ASMC originatorContext = this.getOriginatorContext();
           if (null == originatorContext)
           {
             new Exception("Editing an already invalidated edit context copy").printStackTrace();
           }
           else
           {
             try {
                originatorContext.changeData(this, fromWhom, performSuperCheckInNotification,
                                                 false /* onlyIncludeHighLevelLoadingData */);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (invalidateEditCopy) {
                    clearEditCopy();
                }
           }
      } else if (isAdding()) {
          // Inserts the child context into the parent collection
          if (this.getParent() != null) {
            final ArrayList a = new ArrayList(1);
            a.add(this);
            getParent().insertChildren(a, getParent().getEntryCount(), fromWhom, performSuperCheckInNotification);
          }
      }        
    }

    public void mergeWithOrder(ASMC mergeFromContext, final Object fromWhom, ASMCListLookupHelper lookupHelper) {
	    merge(mergeFromContext,fromWhom,lookupHelper);
    }

    @Override
    public void merge(ElementContextInterface mergeFromContext, Object fromWhom, ASMCListLookupHelper lookupHelper) {
        merge((ASMC)mergeFromContext, fromWhom, lookupHelper);
    }

    public void merge(ASMC mergeFromContext, final Object fromWhom, ASMCListLookupHelper lookupHelper) {
        // change the name
        this.setName(mergeFromContext.getNameRaw(), fromWhom, false);

        // change the properties
        if (mergeFromContext.properties != null) 
	{
            if (this.properties == null) 
	    {
                this.properties = new java.util.Properties();
            }
            this.properties.putAll(mergeFromContext.properties);
            this.setChangeState(STATE_EDITING, true);
        }

        // merge the children
        boolean contextIsCollection = this.isCollection();
        for (Iterator iter = mergeFromContext.iterator(); iter.hasNext();) {
            ASMC mergeChildContext = (ASMC)iter.next();
            ASMC childContext = null;
            boolean collectionChildAdded = false;
            if (contextIsCollection) 
	    {
                boolean needToReorder = false;
                String key = null;
                String keyValue = null;
                String secondKey = null;
                String secondKeyValue = null;
                String pro = mergeChildContext.getProperty("insert");
                if ((pro != null) && pro.equals("before")) 
		{
                    Attribute attr = mergeChildContext.getAttr();
                    SetList uniqueKeySet = attr.getUniqueKey();
                    int numKeyFields = uniqueKeySet.getNumAttributes();
                    key = uniqueKeySet.getString(0);
                    if ((numKeyFields == 1) && "".equals(key)) 
		    {
                        // A unique key with one empty field is treated as keyed by "name".
                        key = "name"; // set missing key field to "name"
                    }
                    keyValue = mergeChildContext.getProperty(key);
                    if (numKeyFields > 1) 
		    {
                        secondKey = uniqueKeySet.getString(1);
                        secondKeyValue = mergeChildContext.getProperty(secondKey);
                    }
                    needToReorder = true;
                }
                boolean bothA = false;
                // Matches by list key. A new unindexed member is created when no peer matches.
                childContext = ASMC.getCorrespondingChild(lookupHelper, mergeChildContext, this);
                if (childContext == null) 
		{
                    childContext = createChildContext(this.getAttr().getChild("*"), RecordIdentifier.UNINDEXED, null, false);
                    addChildContextInternal(childContext);
                    collectionChildAdded = true;
                }
		else
		{
		    String insertValue = mergeChildContext.getProperty("insert");
		    String operValue = mergeChildContext.getProperty("operation");
		    if(insertValue != null)
		    {
			String oValue = childContext.getProperty("operation");
			if(oValue != null && oValue.equals("create"))
			{
			    bothA = true;
			}
		    }
		    else if(operValue != null && operValue.equals("create"))
		    {
			String iValue = childContext.getProperty("insert");
			if(iValue != null)
			{
			    bothA = true;
			}
		    }
		}

                if (needToReorder) 
		{
                    this.removeChild(childContext, this);
                    int idx = findCollectionChildIndexByKeys(key, keyValue, secondKey, secondKeyValue);
                    if (idx != -1) 
		    {
                        this.addChildContextInternal(childContext, idx);
                    }
		    else 
		    {
                        this.addChildContextInternal(childContext);
                    }
                }
                childContext.setAttribute(mergeChildContext.getAttribute());
                this.initializeParent();
            }
	    else 
	    {
                AttrPath childPath = mergeChildContext.getContextPath();
                childContext = null;
                // In a union, a create of a set branch with a name over a deleted branch adds a
                // second branch instead of merging into the deleted one.
                if (this.isUnion() && mergeChildContext.getAttr().getType().equals("set") && mergeChildContext.getAttr().hasChild("name"))
                {
                    if ((mergeChildContext.getProperty("operation") != null) && mergeChildContext.getProperty("operation").equals("create")) 
		    {
                        childContext = (ASMC)this.findChild(childPath);
                        if ((childContext != null) && (childContext.getProperty("operation") != null)
                            && childContext.getProperty("operation").equals("delete")) 
			{
                            childContext = createChildContext(mergeChildContext.getAttr(), RecordIdentifier.ROOT, null, true);
                            this.addChildContextSimple(childContext);
                        }
                    }
                }
                if (childContext == null) 
		{
                    childContext = (ASMC)this.getChild(childPath);
                }
            }

            childContext.merge(mergeChildContext,fromWhom,lookupHelper);
            if (collectionChildAdded) 
	    {
                Object listKey = ASMC.getListKey(childContext);
                if (lookupHelper != null && (listKey != null) && (listKey instanceof TemplateListKey)) 
		{
                    lookupHelper.insertLookupEntry(this, childContext);
                }
            }
        }
    }

    public void mergeNoOrder(ASMC mergeFromContext, final Object fromWhom, ASMCListLookupHelper lookupHelper) {
        
        // change the name
        this.setName(mergeFromContext.getNameRaw(), fromWhom, false);

        // change the properties
        if (mergeFromContext.properties != null) {
            if (this.properties == null) {
                this.properties = new java.util.Properties();
            }
            this.properties.putAll(mergeFromContext.properties);
        }

        // merge the children
        boolean contextIsCollection = this.isCollection();
        for (Iterator iter = mergeFromContext.iterator(); iter.hasNext();) {
            ASMC mergeChildContext = (ASMC)iter.next();
            ASMC childContext = null;
            boolean collectionChildAdded = false;
            if (contextIsCollection) 
	    {
                childContext = ASMC.getCorrespondingChild(lookupHelper, mergeChildContext, this);
                if (childContext == null) 
		{
                    childContext = createChildContext(this.getAttr().getChild("*"), RecordIdentifier.UNINDEXED, null, false);
                    addChildContextInternal(childContext);
                    collectionChildAdded = true;
                } 
		else 
		{
		    // an insert on one side and a create on the other side make a new member
		    boolean bothA = false;
		    String insertValue = mergeChildContext.getProperty("insert");
		    String operValue = mergeChildContext.getProperty("operation");
                    if (insertValue != null) 
		    {
			String oValue = childContext.getProperty("operation");
			if (oValue != null && oValue.equals("create"))
			{
			    bothA = true;
			}
                    } 
		    else if (operValue != null && operValue.equals("create"))
		    {
			String iValue = childContext.getProperty("insert");
			if (iValue != null)
			{
			    bothA = true;
			}
		    }
		    if (bothA)
		    {
                        childContext = createChildContext(this.getAttr().getChild("*"), RecordIdentifier.UNINDEXED, null, false);
                        this.addChildContextInternal(childContext);
		    }
		}
                childContext.setAttribute(mergeChildContext.getAttribute());
                this.initializeParent();
            } 
	    else 
	    {
                AttrPath childPath = mergeChildContext.getContextPath();
                childContext = (ASMC)this.getChild(childPath);
            }

            childContext.mergeNoOrder(mergeChildContext,fromWhom,lookupHelper);
            if (collectionChildAdded) 
	    {
                Object listKey = ASMC.getListKey(childContext);
                if (lookupHelper != null && (listKey != null) && (listKey instanceof TemplateListKey)) 
		{
                    lookupHelper.insertLookupEntry(this, childContext);
                }
            }
        }
    }

    private static ASMC getCorrespondingChild(ASMCListLookupHelper lookupHelper, ASMC childObject, ASMC peerParent) 
    {
        Object listKey = ASMC.getListKey(childObject);
        if (listKey != null && (listKey instanceof TemplateListKey)) 
	{
            ASMC peerChild = null;
            if (lookupHelper == null) 
	    {
                peerChild = Templates.findByListKeyLinearSearch(peerParent, (TemplateListKey)listKey);
            }
	    else 
	    {
                peerChild = lookupHelper.findByListKey(peerParent, (TemplateListKey)listKey);
            }
            return peerChild;
        }
        return null;
    }

    public static Object getListKey(ASMC child) 
    {
        Object item = null;
        SetList uniqueKeySet = child.getContextPath().getLastAttribute().getUniqueKey();
        if (uniqueKeySet != null && uniqueKeySet.getNumAttributes() == 0) 
	{
            // A member without unique key fields gets a non-template key, so it is never matched
            // and is always appended.
            item = new java.lang.Integer(0);
        }
	else 
	{
            TemplateListKey keyList = Templates.createListKey(child, false);
            String[] keys = keyList.getKeys();
            if (keys == null || ((keys.length > 0) && (keys[0] == null))) 
	    {
                logger.warn("Data object with path " + child.getContextPath().toString() + " does not have correct key defined!");
                try 
		{
                    logger.warn("The object's content is: " + child.toSetList().str_dump());
                } catch (java.io.IOException exc) {}
            }
            // A single empty key, or no key array, is treated as having no key, so the member is not matched.
            if (keys == null || (keys.length == 1 && (keys[0] == null || keys[0].isEmpty()))) 
	    {
                item = null;
            }
	    else 
	    {
                item = keyList;
            }
        }
        return item;
    }

    public void copy(ContextInterface contextInterface, Object fromWhom,
                     boolean performSuperCheckInNotification) {
        this.changeData((ASMC)contextInterface, fromWhom, performSuperCheckInNotification,
                        false /* onlyIncludeHighLevelLoadingData */);
    }

    public ASMC getOriginatorContext() {
        return (this.getOriginatorContext(this));
    }

    /**
     * Determines whether this edit copy's name is changed
     */
    public boolean nameChanged() {
        ASMC originatorContext = this.getOriginatorContext();

        if ((null != originatorContext) && isEditing() && (this != originatorContext)) {
            String thisRaw = getNameRaw();
            String origRaw = originatorContext.getNameRaw();
            // Compares null-safely: the name changed if exactly one side is null or the values
            // differ.
            return(null != thisRaw) ? !thisRaw.equals(origRaw) : thisRaw != origRaw;
        }

        return false;
    }
    
    /** For debug purposes only. */
    public void print() {
        SetList setList = toSetList();
        if (setList != null) {
            setList.print();
        }
    }    

    /** For debug purposes only. Dumps expanded set list */
    public void printExpanded() {
        SetList setList = toSetListExpanded();
        if (setList != null) {
            setList.print();
        }
    }    

    public void printDebugInfo() {
        logger.debug("Debug info for context: " + this.toString() + "----------------------------------");
        logger.debug("  State: " + this.getStateDescription());
        logger.debug("  Parent RecordID: " + getParentRecordId());
        try {
            SetList setList = toSetList();
            logger.debug("  Data: " + (setList != null ? setList.str_dump() : "<null>"));
        } catch (java.io.IOException exc) {
            exc.printStackTrace();
        }
        if (null != this.getParent()) {
            logger.debug("\nParent Context:");
            this.getParent().printDebugInfo();
        }
    }
    
    
    /**
     * Creates a reference context to the specified child.
     *
     * @param referencedChild The context to be referenced.
     *
     * @return The new reference context.
     */
    public ASMC createRefContext(ASMC referencedChild) {
        SetList data = new SetList(ContextUtils.createObjectIdString(referencedChild,this));
        return new SubContext(this.getAttr(), RecordIdentifier.UNINDEXED, this, data, false);
    }

    /**
     * Return the number of initialized children.
     *
     * @return The number of children.
     */
    public int getInitializedChildEntryCount() {
        if (this.size() <= 0) {
            return (0);
        }
        else {
            int count = 0;
            for (Iterator it = this.iterator(); it.hasNext(); ) {
                ASMC childContext = (ASMC)it.next();
                if (childContext.isInitialized()) {
                    count++;
                }
            }
            return count;
        }
    }
    
    /**
     * @return Whether this context corresponds to a union.
     */
    public final boolean isUnion() {
        return (this.getAttr().isUnion());
    }
    
   
    /**
     * Does nothing in the base class.
     */
    public void findReferences(ContextInterface childContext, Object fromWhom) {
    }
    

    /**
     * Sets the name of this context to the reference string of the given object.
     *
     * @param referenceObject the object to be referenced.
     * @param fromWhom notification source
     */
    public void setAsReference(ContextInterface referenceObject, final Object fromWhom) {
        this.setName(ASMC.getAsReference(referenceObject, this.getDomainId(), this.getCategoryId()), fromWhom);
    }
    
    /**
     * Calculates the string representation of a reference to the given object:
     * the object identifier for object level contexts, otherwise its name.
     */
    public static String getAsReference(ContextInterface referenceObject,
                                        DomainIdentifier defaultDomain,
                                        CategoryIdentifier defaultCategory) {
        ContextInterface referenceContext = (referenceObject);

        // A path of two elements denotes an object level context. For those the object identifier
        // is used; otherwise the name is used.
        if (referenceContext.getContextPath().size() == 2) {
            return (referenceObject.getObjectIdentifier().toString(defaultDomain, defaultCategory));
        } else {
            return (referenceObject.getName());
        }
    }
    
    /**
     * @return Whether this context holds an object level reference.
     */
    public boolean isObjectLevelReference() {
        boolean isMixedMultiReference = isMixedMultiReference();
        return (isMixedMultiReference && ObjectIdentifier.isReference(name)) ||
            (!isMixedMultiReference && isObjectLevelReference(getAttr().getRef()));
    }

    /**
     * @param refPath The reference path to be checked.
     *
     * @return whether the path references an object rather than a component.
     */
    private boolean isObjectLevelReference(AttrPath refPath) {
        
        if (refPath == null) {
            return false;
        }
        // A reference path of exactly two elements points at an object rather than a component.
        return (refPath.size() == 2);
    }

    /**
     * @return the referenced ObjectLevelContext, or <code>null</code> if
     *         there is no such reference.
     */
    public ObjectLevelContext getObjectLevelReference() {

        ObjectIdentifier identifier = getReferenceObjectIdentifier();

        if (identifier != null && identifier.getRecordId() != null) {
            return (StorageRepository.getObjectLevelContext(identifier));
        } else {
            return (null);
        }
    }
    
    /**
     * @return the StorageManager of the referenced object, or <code>null</code> if
     *         this context is not an object level reference.
     */
    public StorageManager getStorageManagerReference() {
        
        ObjectIdentifier identifier = getReferenceObjectIdentifier();
        if (identifier != null) {
            return (StorageRepository.getStorageManager(identifier));
        } else {
            return (null);
        }
    }
    
    /**
     * @return Whether this attribute holds a reference.
     */
    public boolean isReference() {
        return (getAttr().getRef() != null);
    }
    
    /**
     * @return Whether the reference paths of this attribute mix object level
     *         and component level references.
     */
    private boolean isMixedMultiReference() {
        AttrPath[] refs = getAttr().getRefs();

        // A reference is mixed only if its paths disagree on object vs. component level. In that
        // case the value itself decides, via isReference.
        if ((refs != null) && (refs.length > 1)) {
            boolean firstValue = isObjectLevelReference(refs[0]);
            for (int i = 1; i < refs.length; i++) {
                if (isObjectLevelReference(refs[i]) != firstValue) {
                    return (true);
                }
            }
        }
        return (false);
    }

    /**
     * @return the context referred by this context, or <code>null</code>.
     */
    public ASMC getReference() {
        return this.getReference(null);
    }
    
    /**
     * Resolves the object or component referred by this context.
     *
     * @return the referred context, or <code>null</code> if the reference
     *         cannot be resolved.
     */
    public ASMC getReference(final CollectionMemberChoiceEvaluator memberChoiceEvaluator) {
	    String name = this.getName();
	    if (!this.isReference() || (null == name)) {
	        return null;
	    }
	
	    if (this.isObjectLevelReference()) {
	    return (this.getObjectLevelReference());
	
        } else if (ASMC.EMPTY_STRING.equals(name)) {
        	    return null;
	    }
	
    	else {
	        AttrPath[] referencedPathArray = this.getAttr().getRefs();
	
	        for (int i = 0; (null != referencedPathArray) && (i < referencedPathArray.length); i++) {
	            AttrPath referencedPath = referencedPathArray[i];
	
	            ASMC referenced = this.getReference(referencedPath, memberChoiceEvaluator);
                        
	            if (null != referenced) {
	                return referenced;
	            }
	        }
	
	        // Not resolved by the reference paths, follow the parentLink instead
	        ASMC parentLink = this.getRelatedPath("parentLink", true /* suppressErrors */) != null?(ASMC)this.getChild("parentLink"):null;
	        if (parentLink != null) {
                ASMC parentRef = (ASMC)parentLink.getReferenceContextInterface();
	            if (null != parentRef) {
	                String parentRefOIDString = parentRef.getObjectIdentifier().toString();
	                // Finds where the parent's identifier ends inside this value, ignoring the
	                // identifier's first character. The rest after one separator is a dotted path;
	                // if the identifier is not found the walk is skipped.
	                int remainingRefPathStart = name.indexOf(parentRefOIDString.substring(1));
	                if (remainingRefPathStart >= 0) {
	                    remainingRefPathStart += parentRefOIDString.substring(1).length();
	                    StringTokenizer tokenizer = new StringTokenizer(name.substring(Math.min(remainingRefPathStart + 1, name.length())), ".", false);
	                    while (tokenizer.hasMoreTokens() && (null != parentRef)) {
	                        String token = tokenizer.nextToken();
                            int childIndex = -1;
                            // Numeric tokens select a child by position; anything else is looked
                            // up as a field name.
                            try {
                                childIndex = Integer.parseInt(token);
                            } catch (NumberFormatException nfe) {
                                // Look at this as a name of a field.
                                parentRef = (ASMC)parentRef.getChild(token);
                            }
                            if (childIndex >= 0) {
                                parentRef = (ASMC)parentRef.getChild(childIndex);
                            }
	                    }
	                }
	            }
	            return parentRef;
	        }
	    }
	
	    return (null);
    }
    
    private ASMC getReference(AttrPath referencedPath, final CollectionMemberChoiceEvaluator memberChoiceEvaluator) {
        if (null != referencedPath) {
            Attribute referencedAttr = referencedPath.getLastAttribute();
            
            for (ASMC c = this; c != null; c = c.getParent()) {
                // Starts from the nearest ancestor whose path is a prefix of the referenced path,
                // excluding the referenced attribute itself.
                if (c.getContextPath().isPrefixOf(referencedPath) && c.getAttr() != referencedAttr) {
                    // Find the referred container by following referencedPath
                    // from the nearest (common) ancestor context.
                    ArrayList results = new ArrayList();
                    if(memberChoiceEvaluator!=null)
                    {
                        this.findChild(c, referencedPath.getParent(),memberChoiceEvaluator,results);
                    }
                    else
                    {
                        c = (ASMC)c.getChild(referencedPath.getParent());
                        if(c != null)
                        {
                            results.add(c);
                        }
                    }
                    
                    if(!results.isEmpty() && (null != this.name))
                    {
                        Iterator it = results.iterator();
                        while (it.hasNext())
                        {
                            ASMC asmc = (ASMC)it.next();
                            // look for this context in the container, identified by name
                            RecordIdentifier rid = RecordIdentifier.createLookupIdentifier(this.name);
                            asmc = ((ASMC)asmc.getChild(rid));
                            if (asmc != null) {
                                return asmc;
                            }
                        }
                    }
                    
                    return null;
	            }
	        }
	    }
	
	    return null;
    }

    /**
     * Get the collection referred by the members of this collection context.
     *
     * @return the referred collection as a whole, or <code>null</code>.
     */
    public ASMC getCollectionReference() {
        if (!isCollection()) return null;
        Attribute childAttr = this.getAttr().getChild("*");
        AttrPath referencedPath = childAttr.getRef();
        // A reference of at most two elements outside this context's own subtree refers to a whole
        // category manager.
        if (referencedPath.size() <= 2 && 
            !referencedPath.isPrefixOf(this.getContextPath())) {
            if (referencedPath.size() == 2) {
                return getManager().getRepository().getStorageManager(referencedPath.getAttribute(0).getName());
            }
            System.err.println("getCollectionReference for object level is not supported yet");
        } else {
            referencedPath = referencedPath.getParent();
	        if (null != referencedPath) {
		        Attribute referencedAttr = referencedPath.getLastAttribute();
		
		        for (ASMC c = this; c != null; c = c.getParent()) {
		            if (c.getContextPath().isPrefixOf(referencedPath)) {
		                if (c.getAttr() == referencedAttr) {
		                    return (c);
		                } else {
		                    return (ASMC)c.getChild(referencedPath);
		                }
		            }
		        }
            }
        }
        return null;
    }

    /**
     * Get the collections referred by this context.
     */
    @Override
    public Collection getCollectionReferences() {
        return (this.getCollectionReferences(null, false));
    }

    public static interface CollectionMemberChoiceEvaluator {

        public static class EvaluateCollectionMemberValueResult {
            public ElementContextInterface result; 
            public boolean notSupportedForEvaluation = false;
            
            public EvaluateCollectionMemberValueResult() {
                
            }
            
            public EvaluateCollectionMemberValueResult(final ElementContextInterface result, final boolean notSupportedForEvaluation) {
                this.result = result;
                this.notSupportedForEvaluation = notSupportedForEvaluation;
            }
        }
        /**
         * Chooses the member of the given collection to follow. If the result is null and
         * notSupportedForEvaluation is set, all members are followed.
         */
        public EvaluateCollectionMemberValueResult evaluateCollectionMemberValue(CollectionContextInterface collection);
    }
    
    public Collection getCollectionReferences(final CollectionMemberChoiceEvaluator memberChoiceEvaluator) {
        return (this.getCollectionReferences(memberChoiceEvaluator, false));
    }

    /**
     * Get the contexts referred by the reference paths of this context
     * (or of its members if this is a collection).
     *
     * @return the referred contexts, or <code>null</code> if there are no reference paths.
     */
    public Collection getCollectionReferences(final CollectionMemberChoiceEvaluator memberChoiceEvaluator, boolean subContextValue) {
        Attribute childAttr = this.getAttr();
        if (isCollection()) {
            childAttr = childAttr.getChild("*");
        }
        AttrPath []referencedPaths = childAttr.getRefs();
        if( null != referencedPaths && referencedPaths.length > 0){
            // list of results to be returned.
            ArrayList returnValue = new ArrayList();
            for( int i=0; i<referencedPaths.length; i++ ){
                getCollectionReference(
                        referencedPaths[i],memberChoiceEvaluator, subContextValue, returnValue);
            }
            return returnValue;
        }
        return null;
    }

    /**
     * Find the contexts with the given path by following it
     * from the given ancestor context, using the evaluator to choose collection members.
     */
    public final Collection findChild(ASMC asmc, AttrPath path,
                                       final CollectionMemberChoiceEvaluator memberChoiceEvaluator, Collection results)
    {
        ASMC previousASMC = null;
        ASMC currentASMC = asmc;
        
        // The walk also stops when a step makes no progress, so a missing child ends the loop
        // instead of repeating it.
        while (currentASMC != previousASMC && currentASMC.getAttr() != path.getLastAttribute()) {
            previousASMC = currentASMC;
            if (currentASMC.isCollection()) {

                final CollectionMemberChoiceEvaluator.EvaluateCollectionMemberValueResult evaluateCollectionMemberValueResult = 
                        memberChoiceEvaluator.evaluateCollectionMemberValue(currentASMC);
                
                ElementContextInterface starChild = evaluateCollectionMemberValueResult.result;
                if (null == starChild) {
                    
                    // When the evaluator cannot choose a member, every member is followed and all
                    // matches are collected.
                    if (evaluateCollectionMemberValueResult.notSupportedForEvaluation == true) {
                        for (Iterator it = currentASMC.iterator(); it.hasNext();) {
                            final ASMC child = (ASMC)it.next();
                            findChild(child, path, memberChoiceEvaluator, results);
                        }
                        
                        return results;
                    } else {
                        return results;
                    }
                } else {
                currentASMC = (ASMC)starChild;
            }
            }
            ElementContextInterface next = currentASMC.findChildContext(path, true);
            if (next != null) {
                currentASMC = (ASMC)next;
            }
        }
        if( null != currentASMC){
            results.add(currentASMC);
        }
        
        return results;
    }

    /**
     * Looks through the children (and into union children) for a child with the given attribute name.
     * For a match inside a union, the union child is returned.
     */
    public ASMC findChildByAttrName(String attrName) {
        
        ASMC currentASMC = this;
        for( Iterator it = currentASMC.iterator(); it.hasNext();){
            ASMC child = (ASMC)it.next();

            String keyName = child.getAttr().getName();
            if( keyName.equals(attrName) )
                return child;

            if( child.isUnion() ) {
                ASMC unionChild = child.findChildByAttrName(attrName);
                if( unionChild != null)
                    return child;                
            }
        }
        return null;
    }
    /**
     * Searches this context and its children for a value containing '&'.
     *
     * @return whether any value includes '&'
     */
    public boolean containsRef()
    {
        String aName = this.getName();
        if (null != aName && (aName.indexOf("&") != -1)) {
            return true;
        }
        // visit all children
        Collection theChildren = this.getChildren();
        if (null != theChildren) {
            for (Iterator c = this.getChildren().iterator(); c.hasNext(); ) {
                ASMC aChild = (ASMC)c.next();
                if (aChild.containsRef()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * @return the nearest context (this one included) whose path is a prefix of the given path, or null.
     */
    public ASMC getCommonParent(AttrPath commonPath) {
	    for(ASMC c = this; c != null; c = c.getParent()) {
	        if(c.getContextPath().isPrefixOf(commonPath)) {
                return c;
            }
        }
	    return null;
    }
    
    /************* Object Interfaces *********************/

    /**
     * @return the raw name of this context.
     */
    @Override
    public String toString() 
    {
        return (getNameRaw());
    }

    /**
     * Gets the value of the current node, falling back to config groups,
     * templates and defaults.
     *
     * @return The value.
     */
    @Override
    public String getName()
    {
        // Empty-type fields and feature-enable containers can take "true" from a config group
        // before their own value is considered.
        if (isRegularEmptyType(this)) {
            return getNameForEmptyType();
        }
	
	if (ASMCNameType.isFeatureEnableContainerNode(this)) {
            return getNameForNotRemoveIfEmptyContainer();
	}

        // all other types
        return getNameNormalType();
    }

    private String getNameForNotRemoveIfEmptyContainer() {
        String cgValue = getCGValue();
        if ("true".equals(cgValue)) { 
            return cgValue;
        }
	
        if (isInitialized() && !name.equals("")) {
	    return name;
	}
        
        // otherwise take the value from the enclosing template
        String lastTemplateFlag = Templates.getEnclosingTemplateFlag(this);
        ASMC templateCtx = Templates.getTemplateContext(getContextPath(), this, this, lastTemplateFlag);

        if (templateCtx != null) {
            return templateCtx.getNameRaw();
        }
        return null;
    }

    private String getNameNormalType() {
        if (!isInitialized()
            || (isUnion()
                && name.equals("")
               )
           )
        {
            // An uninitialized node, or a union with no selected branch, takes its value from the
            // templates or defaults.
            SetList rv = getValueFromTemplate(this.getContextPath(), this);
            if (rv != null) {
                return rv.getName();
            } else {
                return getUnionName();
            }
        }
        else {
            return name;
        }
    }

    private static boolean isRegularEmptyType(ASMC asmc) {
        return isEmptyType(asmc) && ! ConfigGroups.inCGDefinition(asmc.getContextPath());
    }

    private String getNameForEmptyType() {
        String cgValue = getCGValue();
        if ("true".equals(cgValue)) { 
            return cgValue;
        } else {
            return getNameNormalType();
        }
    }
    
    /*
     * Returns the value of the matching config group context, or null.
     */
    public String getCGValue(){
        ASMC cgCtx = getCgCtx();
        return (cgCtx == null) ? null : cgCtx.getNameRaw();
    }

    /*
     * Returns the matching context of the first config groups template, or null.
     */
    private ASMC getCgCtx(){
        ObjectLevelContext olc = getObjectLevelContext();
        if (olc == null || olc.templates == null) {
            return null;
        }

        // Only the first template whose type is "config groups" is consulted.
        for(ObjectLevelContext template :olc.templates){
            ASMC typeCtx = (ASMC)template.getChild("type");
            if (typeCtx != null && ("config groups".equals(typeCtx.getName()))) {
                return Templates.findContextWithPathKeys(Templates.createPathKeys(getContextPath(), this), template);
            }
        }

        return null;
    }


    public final String getNameFromTemplate() 
    {
        SetList rv = getValueFromTemplate(this.getContextPath(), this);
        return (rv == null) ? null : rv.getName();
    }

    /**
     * Determines where the value of this context comes from: object,
     * template, config group, cluster, or default.
     *
     * @return The origin of the data value.
     */
    public final Object getDataOrigin() {
        return getDataOrigin(false);
    }
    
    /**
     * Same as getDataOrigin except that the object's own value can be ignored.
     */
    public final Object getDataOrigin(boolean skipObjectValue) {
        ASMC listContext;
        String value = getName();
        if (value == null) {
            return Templates.ORIGIN_NO_VALUE;
        }
        // config group
        if (isRegularEmptyType(this) && "true".equals(getCGValue())) {
            return new ConfigGroups(this).getDataOriginConfigGroup(this);
        }
	
	if (ASMCNameType.isFeatureEnableContainerNode(this) && "true".equals(getCGValue())) {
            return new ConfigGroups(this).getDataOriginConfigGroup(this);
	}

        listContext = getCollectionMemberParent();
        if (listContext == null) {
            return Templates.ORIGIN_NO_VALUE;
        }	
        Object unkeyedListOrigin = Templates.originFromUnkeyedList(this, skipObjectValue);
        if (unkeyedListOrigin != null) {
            return unkeyedListOrigin;
        }
        String listFlag = null;
        if (!(this instanceof ObjectLevelContext)) {
            if (listContext instanceof ObjectLevelContext) {
                // Members of an object level collection use "-1" as their list flag.
                listFlag = "-1";
            } else {
                listFlag = listContext.getAttribute();
            }
            // A list flag of "-" marks the member as deleted by a template.
            if ("-".equals(listFlag)) {
                return Templates.ORIGIN_DELETED;
            }
        }

        Attribute attr = getAttr();
        String rawValue =skipObjectValue?null: getNameRaw();
        // An empty raw value on a union or feature-enable container does not count as an object
        // value.
        if (isUnion() && "".equals(rawValue)) {
            rawValue = null;
         }
	 
	if (isNotRemoveIfEmpty() && "".equals(rawValue)) {
            rawValue = null;
	}

        if( rawValue != null ) {
            // non-default value
            if (listFlag == null || listFlag.length() == 0) {
                return Templates.ORIGIN_OBJECT;
            } else if (Templates.hasFromObjFlag(listFlag)) {
                return Templates.ORIGIN_OBJECT;
            } else if (!attr.isStar() && !attr.isKeyField()) {
                return Templates.ORIGIN_OBJECT;
            }
        }
        ObjectLevelContext originTemplate = Templates.findTemplateForField(getContextPath(), this, listFlag);
        if (originTemplate == null) {
        return (rawValue != null) ? Templates.ORIGIN_OBJECT : Templates.ORIGIN_DEFAULT;
        }
        String originTemplateType = originTemplate.getValueAsString("type");
        if ("config groups".equals(originTemplateType)) {
            return new ConfigGroups(this).getDataOriginConfigGroup(this);
        } else if (originTemplate.isTransientContext()) {
            return originTemplate;
        } else if ("cluster".equals(originTemplateType)) {
	return originTemplate;
        }
        // Template data: return the user template record of the originating template
        ObjectLevelContext olc = getObjectLevelContext();
        ArrayList<ObjectLevelContext> templates = olc.templates;
        ObjectLevelContext aTemplate;
        int index;
        // Finds the originating template searching from the last template, which has the highest
        // priority.
        for (index = templates.size()-1; index >= 0; index--) {
            if (templates.get(index) == originTemplate) {
                break;
            }
        }
        if (index == -1) {
            return null;
        }
        ASMC userTemplatesContext = (ASMC)olc.getChild("templates");
        // Maps the template back to the entry in this object's "templates" list that references
        // it, again starting from the end.
        for (int i=index; i >= 0; i--) {
            aTemplate = templates.get(i);
            String anObjectId = aTemplate.getParentRecordId().getRecordKey();
            if (anObjectId == null) {
                continue;
            }
            for (int j = userTemplatesContext.getEntryCount()-1;
                j >= 0; j--) {
                String objectRef = userTemplatesContext.getChild(j).getName();
                String objectId = ObjectIdentifier.parse(objectRef, getManager()).getRecordId().getRecordKey();
                if (anObjectId.equals(objectId)) {
                    return aTemplate;
                }
            }
        }
        return null;
    }

    /**
     * @return Whether this context is a key field of a collection member coming from a template.
     */
    public boolean isKeyFieldFromTemplate() {
        ASMC listContext = this;
        while ((null != listContext) && !(listContext instanceof ObjectLevelContext) && !listContext.getAttr().isStar()) {
            listContext = listContext.getParent();
        }
        if (listContext == null) {
            return false;
        }
        int listContextPathLen = listContext.getContextPath().size();
        if (listContextPathLen == 2) {
            return false;
        }
        String listAttr = listContext.getAttribute();
        if (listAttr == null || listAttr.equals(""))
            return false;
        Attribute attr = listContext.getAttr();
        SetList uniqueKey = attr.getUniqueKey();
        if (uniqueKey == null) {
            return getContextPath().size() == listContextPathLen;
        }
        return Templates.isUniqueKeyField(getContextPath(), uniqueKey, listContextPathLen);
    }

    /**
     * Sets the context's value.
     *
     * @param value New value.
     * @param fromWhom notification source
     */
    @Override
    public final void setName(String value, Object fromWhom) {
	    setName(value, fromWhom, true);
    }
    
    protected final void setName(String newValue, Object fromWhom, boolean performSuperCheckIn) {

	    // A null value is ignored on an uninitialized context or one already holding "". Setting
	    // the current value again does nothing, which avoids a spurious change state and
	    // notification.
	    if (newValue == null) {
	        if (!isInitialized()) return;
	        else if ("".equals(name)) return;
	    } else if (newValue.equals(name))
	        return;

	    //	<<UNINITIALIZE>> means uninitializing the context
        if ("<<UNINITIALIZE>>" == newValue) {
	        uninitializeContext(fromWhom);
	        return;
	    }

	    else if (this.changeState == STATE_READONLY) setChangeState(STATE_ADDING,true);
	    else if (this.changeState == STATE_ADDING) setChangeState(STATE_ADDING,true);
	    else {
	      saveOrigName();
	      setChangeState(STATE_EDITING,true);
	    }
	    // Storing the value makes the node initialized. initializeParent then initializes the
	    // non-collection ancestors so the value appears in toSetList.
	    setNameRaw(newValue);
	    if (performSuperCheckIn) {
		initializeParent();
		superCheckIn(fromWhom, this);
	    }        
    }

    /**
     * Tells whether the node has been initialized or not.
     */
    @Override
    public boolean isInitialized() {
        // A node is initialized exactly when its raw name is non-null. "" counts as initialized.
        return (name != null);
    }
    
    /**
     * Initializes this context with an empty value if it is not initialized.
     *
     * @param fromWhom notification source
     */    
    @Override
    public void initializeContext(Object fromWhom) {
        if (!isInitialized()) {
	        initializeContextInternal();
        }
    }
    
    /**
     * Clears the value of the current context and its children.
     *
     * @param fromWhom notification source
     */    
    @Override
    public void uninitializeContext(Object fromWhom) {
        uninitializeContext(fromWhom, false, true);
    }

    /**
     * Clears the value of the current context, keeping the children.
     *
     * @param fromWhom notification source
     * @param performSuperCheckIn True if a superCheckIn notification is to be performed
     */
    @Override
    public void uninitializeContext(Object fromWhom, boolean performSuperCheckIn) {
	uninitializeContext(fromWhom,performSuperCheckIn,false);
    }
    public void uninitializeContext(Object fromWhom, 
				    boolean performSuperCheckIn,
				    boolean deleteChildren) {
        if (isInitialized()) {
            if (deleteChildren || this.size() == 0) {
                if (isCollection()) {
                    removeAllChildren(fromWhom);
                    childrenList = null;
                } else {
                    for(Iterator it = this.iterator(); it.hasNext(); ) {
                        ASMC c = (ASMC)it.next();
                        c.uninitializeContext(fromWhom,false,true);
                    }
                }
                uninitializeContextInternal();
            }
            else {
                setName("",fromWhom); // "" so that the value is taken from templates
            }
            if (performSuperCheckIn) {
                superCheckIn(fromWhom, this);
            }
        }
    }
        
    
    /**
     * Returns the AttrPath for this Context
     *
     * @return The attribute path for this Context.
     */    
    @Override
    public AttrPath getContextPath() {
        return this.getAttr().getPath();
    }

    @Override
    public int getIndexInCollection() {
        ASMC child = this;
        // Climbs to the ancestor that is a direct member of a collection; its position there is
        // returned.
        while ((child.getParent()!=null)&&(!child.getParent().isCollection()))
            child=child.getParent();
        return (child.getParent().findChildIndex(child));
    }

    /**
     * Returns the object identifier of the object level context to which this context belongs.
     *
     * @return The object identifier, or null.
     */
    @Override
    public ObjectIdentifier getObjectIdentifier() {
        ObjectLevelContext objectLevelContext = getObjectLevelContext();
        if (objectLevelContext == null) {
            return null;
        }
        return objectLevelContext.getObjectIdentifier();
    }
    
    @Override
    public void copy(ContextInterface contextInterface, Object fromWhom) {
        this.changeData((ASMC)contextInterface, fromWhom, false /*performSuperCheckInNotification*/,
                        false /* onlyIncludeHighLevelLoadingData */);
    }

    public void copyHighLevelData(ContextInterface contextInterface, Object fromWhom) {
        this.changeData((ASMC)contextInterface, fromWhom, false /*performSuperCheckInNotification*/,
                        true /* onlyIncludeHighLevelLoadingData */);
    }

    /**
     * @return The context being referenced
     */
    @Override
    public ContextInterface getReferenceContextInterface() {

        return (getReference());
    }

    @Override
    public ObjectIdentifier getReferenceObjectIdentifier() {
        if (isObjectLevelReference()) {
            String name = this.getName();
            if (!ObjectIdentifier.isReference(name)) {
                // A bare record name is turned into a reference string of the form
                // "&<category>.<name>", using the first element of the reference path.
                name = "&" + this.getAttr().getRef().getAttribute(0).getName() + "." + name;
            }
            ObjectIdentifier oid = ObjectIdentifier.parse(name, this.getManager());

            // For versioned domains, references are kept within the current domain version.
            if (this.getObjectIdentifier().getDomainId().hasVersion()) {
                DomainIdentifier newDomainId =
                    DomainIdentifier.getDomainIdentifier(oid.getDomainId().getDomainId(),
                                                         this.getObjectIdentifier().getDomainId().getVersionId());
                oid = new ObjectIdentifier(newDomainId, oid.getCategory().getCategoryKey(), oid.getRecordId());
            }
            return (oid);
        } else { 
            return (null);
        }
    }

    ///////////////////////////ContextInterface API for collection/////////////////////////


    @Override
    public ElementContextInterface getChild(RecordIdentifier recordId) {
        return(findChildContext(recordId));
    }

    @Override
    public ElementContextInterface getChild(int index) {
        List childContextList = this.getChildContextList();
        if (null == childContextList || index < 0 || index >= childContextList.size())
	        return (null);
        return ((ElementContextInterface)childContextList.get(index));
    }
    
    /**
     * @return The index-th child that is not marked as deleted, or null.
     */ 
   public ASMC  getUndeleteChild(int index){

         List childContextList = getChildContextList();
        if (null == childContextList ||  index >= childContextList.size()) return null;
      int count=0;
	for(int i=0; i < childContextList.size(); i++){
	      ASMC child = (ASMC)childContextList.get(i);
	      // Members marked deleted are skipped, so the index counts only live members.
	      if(child.changeState != STATE_DELETE ) {
		    if(count==index) return child;
		    else count++;	
	      }
	      
	}
	return null;
	
    
   }
public int getUndeleteChildrenCount() {
     List childContextList = getChildContextList();
        if (childContextList ==null) return 0;
        int count=0;
       for(int i=0;i<childContextList.size();i++){
            ASMC child = (ASMC)childContextList.get(i);
            if(child.changeState!=STATE_DELETE){
            count++;
            }
       }
       return count;
}

    /**
     * @param name The name of a context to be searched for
     * @return The child context with that name, null if it is not found
     */
    @Override
    public ElementContextInterface getChildByName(String name) {
        return findChildByName(name, false /* caseInsensitive */);
    }

    @Override
    public Collection getChildren() {
        List childContextList = getChildContextList();
        return ((childContextList == null) ? 
                ASMC.emptyList : new java.util.ArrayList(childContextList));
    }

    @Override
    public final int getEntryCount() {
        return size();
    }

    @Override
    public void removeAllChildren(Object fromWhom) {
        if (this.getEntryCount() > 0 ) {
	    removeAllChildrenInternal();
        }
    }
    
    /**
     * @param recordId The RecordIdentifier for the child context to be removed
     * @param fromWhom notification source
     */
    @Override
    public void removeChild(RecordIdentifier recordId, Object fromWhom) {
        ASMC childContext = findChildContext(recordId);
        int location=-1;
        if(recordId.getIndex()==1) location=recordId.getIndex();
        removeChild(childContext, fromWhom,location);
    }
    
    /**
     * @param childContext The child context of this node to be removed
     * @param fromWhom notification source
     */
    @Override
    public void removeChild(ElementContextInterface childContext, Object fromWhom) {
	removeChild(childContext,fromWhom,-1);
    }
    private void removeChild(ElementContextInterface childContext, Object fromWhom,int location) {
        if (childContext == null) {
            logger.error("Cannot remove unexisting child context with record id " + getParentRecordId());
        } else if (isCollection()) {
            final Collection list = new java.util.ArrayList(1);
            list.add(childContext);
            removeChildContextInternal(childContext,location);
            superCheckIn(fromWhom, this);
        } else {
            childContext.uninitializeContext(fromWhom);
        }
        
    }
    
    /**
     * @param contextInterfaces The collection of contexts to be removed.
     * @param fromWhom notification source
     */
    @Override
    public void removeChildren(Collection contextInterfaces, Object fromWhom) {
        if ((contextInterfaces == null) || contextInterfaces.isEmpty()) {
            logger.warn("Cannot remove empty list");
        } else if ( this.isCollection() ) {
            final Collection list  = new ArrayList(contextInterfaces);
            for (Iterator it = contextInterfaces.iterator(); it.hasNext();) {
                final ASMC childContext = (ASMC)it.next();
                removeChildContextInternal(childContext,-1);
            }
            superCheckIn(fromWhom, this);        
        } else {
            logger.error("Cannot use removeChildren within a non-collection context");
        }
    }

    /**
     * @param childContext The child context of this node to be inserted
     * @param location The location of the child
     * @param fromWhom notification source
     */
    @Override
     public void insertChild(ElementContextInterface childContext, int location, Object fromWhom) {
         final Collection list = new java.util.ArrayList(1);
         list.add(childContext);
        insertChildren(list,location,fromWhom);
    }
    
    /**
     * @param contextInterfaces The child contexts to be inserted.
     * @param location The location index of the children
     * @param fromWhom notification source
     */
    @Override
    public void insertChildren(Collection contextInterfaces, int location, Object fromWhom) 
    {
        insertChildren(contextInterfaces,location,fromWhom,true /* performSuperCheckInNotification */);
    }
    
    /**
     * @param childContext The new child of the node.
     * @param fromWhom notification source
     **/
    @Override
    public void appendChild(ElementContextInterface childContext, Object fromWhom) 
    {
        this.insertChild(childContext, getEntryCount(),fromWhom);
    }

    /**
     * @param contextInterfaceCollection The contexts to be appended.
     * @param fromWhom notification source
     */
    @Override
    public void appendAllChildren(Collection contextInterfaceCollection, Object fromWhom) 
    {
        final Collection list = new java.util.ArrayList(contextInterfaceCollection.size());
        for (Iterator it = contextInterfaceCollection.iterator(); it.hasNext();) {
            final ASMC childContext = (ASMC)it.next();
            this.insertChildContext(childContext, this.getEntryCount());
            list.add(childContext);
        }
        
        initializeParent();
        superCheckIn(fromWhom, this);
    }
    
    /**
     * Moves a continuous range of children to a specified location. The moved range is
     * specified by its first element and its size.
     *
     * @param firstChild The first child of the block to be moved.
     * @param size The number of children in the block
     * @param newLocation The new location of the block
     * @param fromWhom notification source
     */
    @Override
    public void relocateChildren(ContextInterface firstChild, int size, int newLocation, Object fromWhom) {
        final int firstChildIndex = firstChild.getIndexInCollection();
        if (firstChildIndex < 0) {
            logger.warn("invalid new rule location (<0)!");
            return;
        } 
        
        final List childContextList = getChildContextList();
        final ArrayList entriesToMove = new ArrayList(size);
        
	    // Hold the block in a temporary place.
	    for (int i = 0; i < size; i++) {
	        // Copies the block aside before shifting, because the shift overwrites its slots.
	        // Example: firstChildIndex 5, size 2, newLocation 1 gives distance 4. Entries 1..4
	        // move to 3..6, working backwards, then the block fills 1 and 2.
	        entriesToMove.add(childContextList.get(i+firstChildIndex));
	    }
	
	    // Shift the entries between the old and the new location.
        if (newLocation < firstChildIndex) {
            int distance = (firstChildIndex - newLocation);
            for (int i = distance; --i >= 0;) {
                childContextList.set(newLocation + size + i, childContextList.get(newLocation + i));
            }
        } else {
            // Moving forward shifts the entries after the block down by size, working forwards, so
            // no entry is overwritten before it is read.
            int distance = (newLocation - firstChildIndex);
            for (int i = 0; i < distance; i++) {
                childContextList.set(firstChildIndex + i, childContextList.get(firstChildIndex + size + i));
            }
        }

	    // Move the block.
        for (int i = 0; i < size; i++) {
            childContextList.set(newLocation+i, entriesToMove.get(i));
        }
        
        initializeParent();
        superCheckIn(fromWhom, this);
    }
    
    /**
     * Returns the index of the specified child context.
     *
     * @param context The child context
     * @return the index position; -1 if not found
     */
    @Override
    public int findChildIndex(ElementContextInterface context) {
        if (this.size() <= 0) {
            return -1;
        } else {
            List childContextList = this.getChildContextList();
        
            int i = childContextList.indexOf(context);
            if (i >= 0) {
                return i;
            }
            else {
                // also match the originator of an edit copy
                i = -1;
                for (Iterator it = this.iterator(); it.hasNext();) {
                    i++;
                    final ASMC childContext = (ASMC)it.next();
                    if ((context == childContext)||
		        (((ASMC)context).getOriginatorContext()==childContext)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
    
    /**
     * Returns the index of the collection member whose key fields have the given values.
     *
     * @return the index; -1 if not found
     */
    public int findCollectionChildIndexByKeys(String key,
        String keyValue, String secondKey, String secondKeyValue) {
        Iterator it;
        int i=-1;
        for (it = iterator(); it.hasNext(); ) {
            i++;
            ASMC childContext = (ASMC)it.next();
            ASMC keyChild;
            if (childContext.size() > 0) {
                keyChild = childContext.findChildByAttrName(key);
                if (keyChild != null && keyChild.getNameRaw().equals(keyValue)) {
                    if (secondKey == null) {
                        return i;
                    } else {
                        keyChild = childContext.findChildByAttrName(secondKey);
                        if (keyChild.getNameRaw().equals(secondKeyValue)) {
                            return i;
                        }
                    }
                }
            } else if (childContext.getNameRaw().equals(keyValue)){
                return i;
            }
        }
        return -1;
    }


    /**
     * This method does nothing in base class
     */
    public void disposeResources() {
    }

    /**
     * Compares the string representations.
     */
    @Override
    public int compareTo(Object o) {
	    return (this.toString().compareTo(o.toString()));
    }

    /**
     * Check whether the ASMC is an XML sub context of a device object.
     */
    private boolean isDmiDeviceSubContext() {
        if("deviceobj".equals(getCategoryId().getCategoryKey()) && 
           (this.getAttr() instanceof XMLAttribute)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isXmlAttribute() {
        Attribute attr = getAttr();
        return attr != null && attr.isXmlAttribute();
    }

    /**
     * @return A SetList representation of this data.
     */
    @Override
    public SetList toSetList() {
        return toSetList(/*skipSubcat:*/DO_NOT_SKIP_SUBCATEGORY);
    }

    private SetList toSetList(byte skipSubCategoryData) {
        if (!this.containsData()) 
	{
            return (new SetList());
        }

	if ((skipSubCategoryData == SKIP_SUBCATEGORY) && isDmiDeviceSubContext()) 
	{
	    return null;
	}

        String setName = getNameRaw();

        // inherit the union name from template if it is defined there
        if( attr.isUnion() && (setName == null || setName.length() == 0)) {
            String unionName = getUnionName();
            if( unionName != null) {
                // get name from template
                String templateValue = null;
                SetList rv = getValueFromTemplate(this.getContextPath(), this); 
                if (rv != null) {
                    templateValue = rv.getName();
                }
                if( (templateValue == null) || (templateValue.length() == 0)) {
                    setName = unionName;
                    logger.warn("ASMC.toSetList(): Union name override for " + this.getContextPath());
                }
            }
        }

        final boolean isCollection = isCollection();
        SetList setList = new SetList(setName);
        List childContextList = getChildContextList();
        for (int i = 0; i < size(); i++) {
            final ASMC child = (ASMC)childContextList.get(i);
            if (child.toSetList(skipSubCategoryData) != null) 
            {
                if (isCollection) {
                    RecordIdentifier childRecordId = child.getParentRecordId();
                    // Record-keyed members are keyed by record key. Others use their string
                    // attribute, then the "index" property, and otherwise no key.
                    if (childRecordId.getType() == RecordIdentifier.USE_RECORD_KEY) {
                        setList.append(childRecordId.getRecordKey(), child.toSetList(skipSubCategoryData));
                    } else {
                        if (child.getAttribute()!=null||child.getProperty("index") != null)
			{
			    setList.append((child.getAttribute()!=null)?(child.getAttribute()):(child.getProperty("index")), child.toSetList(skipSubCategoryData));
		        }
                        else
			{
			    setList.append(null,child.toSetList(skipSubCategoryData));
		        }
                    }
                } else {
                    // Uninitialized fields are omitted from non-collection output.
                    if (child.isInitialized()) {
                        setList.append(child.getAttr().getName(), child.toSetList(skipSubCategoryData));
                    }
                }
            }
        }

        return setList;
    }
    /**
     * @return SetList to be saved
     */
    public SetList getSaveData() {
	return toSetList(getManager().isSaveDefaultExpansion(), /*skip sublevel data*/SKIP_SUBCATEGORY);
    }

    /**
     * Writes the save data as XML.
     *
     * @param f writer to be written to
     *
     * @throws java.io.IOException Saving error.
     */
    public void getSavedDataXml(Writer f) throws java.io.IOException {
	getSaveData().toXml(f);
    }

    public void toNmlXml(XmlPrettyPrintWriter out) {
        if (!this.containsData()) {
            return;
        }
        String setName = getNameRaw();
        if (isUnion() && (setName == null || setName.length() == 0)) {
            String unionName = getUnionName();
            if (unionName != null) {
                String templateValue = null;
                SetList rv = getValueFromTemplate(this.getContextPath(), this);
                if (rv != null) {
                    templateValue = rv.getName();
                }
                if ((templateValue == null) || (templateValue.length() == 0)) {
                    setName = unionName;
                    logger.warn("ASMC.toSetList(): Union name override for " + this.getContextPath());
                }
            }
        }
        final boolean isCollection = isCollection();
        if (isCollection) {
            out.startNode(getAttr().getName() + "_collection");
        } else if (isUnion()) {
            out.startNode(getAttr().getName());
        }
        ASMC parent = getParent();
        boolean isParentCollection = parent != null && parent.isCollection();
        if (getAttribute() != null && !isCollection() && !isUnion() && !isObjectLevelContext()) {
            out.startNode(getAttribute());
            if (isParentCollection && getAttr().size() > 0) {
                out.startNode("name_");
                out.setValue(setName);
                out.endNode();
            } else {
                out.setValue(setName);
            }
        } else if (!isCollection && !isUnion()) {
            String key = null;
            if (isParentCollection) {
                try {
                    key = parent.getContextPath().getLastAttribute().getName();
                } catch (Exception e) {}
                if (key != null && key.startsWith(COLLECTION_NODE_PREFIX)) {
                    // Strips the wrapper prefix, e.g. "collection-of-foo" gives the element name
                    // "foo".
                    key = key.substring(COLLECTION_NODE_PREFIX.length());
                }
            } else if (parent == null) {
                key = getContextPath().getLastAttribute().getTitle();
            } else {
                key = getContextPath().getLastAttribute().getName();
            }
            out.startNode(key);
            if (isParentCollection && getAttr().size() > 0) {
                out.startNode("name_");
                out.setValue(setName);
                out.endNode();
            } else {
                out.setValue(setName);
            }
        }
        List childContextList = getChildContextList();
        for (int i = 0; i < size(); i++) {
            ASMC child = (ASMC)childContextList.get(i);
            child.toNmlXml(out);
        }
        out.endNode();
    }

    public void printXml()
    {
        Writer out = new BufferedWriter(new OutputStreamWriter(System.out));
        XmlPrettyPrintWriter writer = new XmlPrettyPrintWriter(out);
        this.toXml(writer);
    }        

    public String toXml(){

        final StringWriter sWriter = new StringWriter();
        Writer writer = new BufferedWriter(sWriter);
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(writer);
        this.toXml(xmlWriter);
        java.lang.StringBuffer buffer = sWriter.getBuffer();
        return buffer.toString();
    }

    public byte[] toXmlBytes() {
        
        final StringWriter sWriter = new StringWriter();
        Writer writer = new BufferedWriter(sWriter);
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(writer);
        this.toXml(xmlWriter);
        java.lang.StringBuffer buffer = sWriter.getBuffer();
        try {
            return buffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            logger.error(ex.getMessage());
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Writes the content of the current and child nodes as XML.
     * @param out - The XmlPrettyPrintWriter we want to send output to
     */
    public void toXml(XmlPrettyPrintWriter out) {
        if (!this.containsData()) {
            //There is no data in this node or a child of this node to print out, so it just return
            return;
        }
	    if ("undocumented".equals(this.attr.getName()) && out.isInEditConfig() && this.attr instanceof XMLAttribute
            && !XmlAttrUtil.isUndocumentSupported((XMLAttribute) this.attr))
        {
            return;
        }
	
	XmlAttrUtil.handleIveEmptyIntegerNodeForToxml(out, this);
	String setName = getNameRaw();
	boolean needTruncate = needTruncate(out);
	if( needTruncate) {
	    setName = truncateFilter(setName, out);
	}
	
        if (isUnion()) {
            toXmlUnionNode(out);
        } else 
	{
            // output the base64 binary data of large binary data fields in edit config
            if (!needTruncate && out.isInEditConfig() && LargeBinaryData.isLargeBinaryDataField(getAttr())) {
                // In edit config, a large binary field is written as its base64 payload when one
                // is present.
                LargeBinaryData lbd = new LargeBinaryData();
                lbd.initWithString(setName);
                if (lbd.hasHighlevelData()) {
                    String b64Data = lbd.getBinaryData();
                    if (b64Data != null)
                        setName = b64Data;
                }
            }

            // On device output, a feature-enable container is written as false unless its
            // effective value is "true".
            if(out.isDeviceConfig() && this.isNotRemoveIfEmpty()) {
                String effectiveValue = getName();

                if(!"true".equals(effectiveValue)){
                    setName = "false";
                }
            }

            final SetList unkeySet = getUnkeyTagFromChildCollectionNode();    
            if( !out.isDeviceConfig() && unkeySet != null) 
            {
                for( int i=0; i<unkeySet.size(); i++)
                {
                    setProperty(unkeySet.getKey(i), unkeySet.get(i).getName());
                }
            }
		
            final boolean isCollection = isCollection();
            // We don't want to write the Name in for collections
            boolean canOutputNode = true;
            if (getAttribute() != null && !isCollection && getParent()!=null)	{
                if( getParent().getContextPath().size() == 2)
                    canOutputNode = writeXmlNode(out, getAttribute(), setName);
                else {
                    String key = getParent().getAttr().getName();
                    if( key.startsWith(COLLECTION_NODE_PREFIX))
                    {
                        key = key.substring(COLLECTION_NODE_PREFIX.length());
                        canOutputNode = writeXmlNode(out, key, setName);
                    }
                    else
                        canOutputNode = writeXmlNode(out, getAttribute(), setName);
                }
            } else if (!isCollection){
                ASMC parent = getParent();
                String key;
                if( parent != null ) {
                    key = parent.getAttr().getName();
                    if( key != null && key.startsWith(COLLECTION_NODE_PREFIX))
                        key = key.substring(COLLECTION_NODE_PREFIX.length());
                    else
                        key = getAttr().getName();
                } else
                    key = getAttr().getName();
                canOutputNode = writeXmlNode(out, key, setName);
            }
                
            if (!canOutputNode) {
		        return;
            }

            this.writeChildrenXmlNode(out);
		
            if (!isCollection && !isUnion())
		        out.endNode();
	    }
	}
    // writes the selected branch of a union node
    public void toXmlUnionNode(final XmlPrettyPrintWriter out)
    {
        // the 'inherit-union' will be set if the union has an empty raw name
    	boolean inheritUnion=false;
    	final String rawName = this.getNameRaw();
    	// A union without a raw name is marked inherit-union on its branch while it is written,
    	// then the mark is removed.
    	if( rawName == null || rawName.length()==0 )
	    inheritUnion=true;
           
    	final String name = this.getName();
    	if( name==null || name.length()==0 ) {
            logger.warn("No union selector defined for path: " + this.getContextPath().toString());

            try {
               logger.warn("data is: " +this.toSetList().str_dump());
            } catch (java.io.IOException ioe) {
              ioe.printStackTrace();
            }
                    
            logger.warn("skipped outputting this union node.");
            return;
        }
        ASMC childBranch = (ASMC)this.getChild(name);
        if (null == childBranch) {// unable to find a valid child branch
            logger.warn("Union selector: " + name + " is not a valid branch for union with path: " +this.getContextPath().toString());
            logger.warn("skipped outputing this union node");
            return;
        }
    	if( childBranch.isInitialized() ) {
	        final ASMC firstOutputableNode = childBranch.getFirstOutputableNode();
	        if (firstOutputableNode != null) 
	        {
                // a deleted branch may be followed by a created one
                String operValue = firstOutputableNode.getProperty("operation");
                ASMC secondChildBranch = null;
                // A deleted branch may be followed by a create for the same path. Both are
                // written, in that order.
                if( operValue != null && operValue.equals("delete") && this.childrenList != null && this.childrenList.size() > 1) 
                {
                    AttrPath firstAttrPath = firstOutputableNode.getContextPath();
                    List childContextList = this.childrenList;
	                for(Iterator i=childContextList.iterator();i.hasNext();)
		            {
                        Object obj = i.next();

                        ASMC childObj = (ASMC) obj;
                	    ASMC childOutputableObj = childObj.getFirstOutputableNode();
                	    // a child that is an empty collection has no outputable node and is skipped
                	    if (childOutputableObj == null)
                	        continue;
                	    operValue = childOutputableObj.getProperty("operation");
                	    if( operValue != null && operValue.equals("create"))
                	    {
                            AttrPath secAttrPath = childOutputableObj.getContextPath();
                	        if(secAttrPath.toString().equals(firstAttrPath.toString())) 
                    	    {
                                if( childBranch.getAttr().getType().equals("set") && childBranch.getAttr().hasChild("name") )
                                {
                                    secondChildBranch = childObj;
		                     }
                            }
                	        else 
                    	    {
                                childBranch = childObj;
		                     }
                	    	break;
                		 }
	                 }
                }
                if( inheritUnion ) 
                firstOutputableNode.setProperty("inherit-union", "true");
                childBranch.toXml(out);
                if( secondChildBranch != null )
                {
                    secondChildBranch.toXml(out);
                }
                if( inheritUnion )
                firstOutputableNode.removeProperty("inherit-union");
	    	} else{
                logger.warn("Cannot find an outputable node to write inherit-union=true property for data with path: "
                            + childBranch.getContextPath().toString());
                if (Level.DEBUG.equals(logger.getLevel())) {
                    try {
                        logger.debug("nml data is: " +childBranch.toSetList().str_dump());
                    } catch (Exception exc) {}}
            }
            return;
        }
        // else branch is empty
        if( inheritUnion )
            return;
        else
        {
            // Empty wrapper branches are not written as inherit-branch nodes.
            final boolean nestedUnion = name.startsWith( NodeWrapperUnionOf ) || name.startsWith( NodeWrapperCollectionOf );
            if( nestedUnion )
                return;
            out.startNode(name);
            if( !out.isDeviceConfig() )
                out.addAttribute("inherit-branch", "true");
            out.endNode();
        }
    }

    /**
     * @return the first member for a collection (null if empty), otherwise this
     **/
    public ASMC getFirstOutputableNode() {
        if (isCollection()) {
            if (size() > 0)
                return (ASMC)getChild(0);
            else
                return null;
        }
        // else
        return this;
    }

    /**
     * Writes the key fields first, then the remaining children.
     */
    private void writeChildrenXmlNode(final XmlPrettyPrintWriter out) 
    {
        boolean keysHandled = false;
        if (!getAttr().isUnion()) {
            final SetList uniqueKeySet = getAttr().getUniqueKey();
            if ((uniqueKeySet != null) && (!getAttr().hasNestedKey())) {
                keysHandled = true;
                outXmlKeyFields(uniqueKeySet, out);
            }
        }
        // a deleted node only needs its keys in edit config
        if (out.isInEditConfig() && keysHandled && "delete".equals(getProperty("operation"))) {
	    return;
        }
	
        List childContextList = getChildContextList();
        for (int i = 0; i < size(); i++) {
            ASMC child = (ASMC)childContextList.get(i);
            // Key fields are written first by outXmlKeyFields, and skipped here when that
            // happened.
            if( !child.getAttr().isKeyField() || keysHandled==false ){
                child.toXml(out);
            }
        }
    }

    /**
     * @return whether the node is of type "empty" and not a union branch
     */
    private static boolean isEmptyType(ASMC node)
    {
	    if(node.getParent()==null) return false;
	    return (node.getAttr().getType().equals("empty") && (!node.getParent().getAttr().isUnion()));
    }

    /**
     * @return Whether the node is base64 binary.
     */
    private boolean isBase64Binary() 
    {
	return this.getAttr().getType().equals("base64Binary");
    }

    /**
     * Collects the unkey tag property keys and values of the collection children.
     *
     * @return the unkey tags, or null if there are none
     */
    protected SetList getUnkeyTagFromChildCollectionNode() 
    {
        if ( this.isCollection() || this.isUnion() )
            return null;

        SetList keySet = null;
        final List childContextList = getChildContextList();
        if( childContextList != null && childContextList.size() > 0 ) 
        {
            for(int i = 0; i < size(); ++i)
        	{
                ASMC child = (ASMC)childContextList.get(i);
                if( child.getAttr().isCollection() ) 
                {
                    String unKeyProp = child.getUnkeyTagPropertyKey();
                    String unkeyTag = child.getName();
                    if( unkeyTag != null && !unkeyTag.isEmpty() ) 
                    {
                        if (keySet == null)
                            keySet = new SetList();
                        keySet.append( unKeyProp, unkeyTag );
                    }
                }
            }
        }

        return keySet;
    }

    /**
     * @return whether at least one unkey tag property is set
     */
    public boolean hasUnkeyTag()
    {
        if ( !hasProperties() )
            return false;

        Enumeration e = propertyKeys();
        while (e.hasMoreElements()){
            String key = e.nextElement().toString();
            if (XmlContextContentHandler.isUnkeyTag(key) ) return true;
        }

        return false;
    }

    /**
     * @return the unkey tag property key of this collection, or null if this is not a collection
     */
    protected String getUnkeyTagPropertyKey()
    {

        if (!isCollection()) return null;
        final String name = this.getAttr().getName();
        // The property key is built from the text after the last '-', e.g. "collection-of-foo"
        // gives "unkeyTag-foo".
        return "unkeyTag-" + name.substring( name.lastIndexOf("-") + 1 );

    }


    public void outXmlKeyFields(final SetList uniqueKeySet, final XmlPrettyPrintWriter out) {
        for (int i = 0; i < uniqueKeySet.size(); ++i) {
            String childName = uniqueKeySet.getString(i);
            if(!ASMC.EMPTY_STRING.equals(childName)) {
                ASMC key_child = (ASMC)findChild(childName);
                if( key_child != null ) {
                    // If the key child isn't set, set its value to the default value
                    if (!key_child.containsData()) {
                        String key = key_child.getAttr().getName();
                        final SetList defVal = key_child.getAttr().getDefaultValue(key_child);

                        if (defVal != null) {
                            String def = defVal.getName();
                            if ((def != null) && (def.length()>0)) {
                                key_child.setName(def,null);
                            }
                        }
                    }

                    key_child.toXml(out);
                }
            }
        }
    }
    
    public boolean isNotRemoveIfEmpty() {
	return ASMCNameType.isFeatureEnableContainerNode(this);
    }
    /**
     * Starts the node with its attributes and value.
     *
     * @return false if the node must not be written
     */
    public boolean writeXmlNode(final XmlPrettyPrintWriter out, String key, String value) {
        // For empty-type nodes in device config, "true" becomes an empty tag. From the config
        // editor, "false" or "" also yields an empty tag. Any other value suppresses the node.
        if (out.isDeviceConfig() && (isEmptyType(this) || (out.isFromConfigEditor() && getAttr().getType().equals("empty")))) {
            if( "true".equals(value)){ 
                value = null;
            }else if( ("false".equals(value) || "".equals(value)) &&  out.isFromConfigEditor() ){ 
                value = null;
            }else{
                return false;
            }
        }else if(isNotRemoveIfEmpty()) {
            if(out.isDeviceConfig()) {
                if ("true".equals(value)) {
                    value = null;
                }else if(("".equals(value) && containsData())) {
                    value = null;
                }else {
                    return false;
                }
            } else {
                if ("true".equals(value)) {
                    value = null;
                } else if( "".equals(value) ) {
                    setProperty("auto-generated", "true");
                    value = null;
                }
            }
        }
        out.startNode(key);
        String attr = getAttribute();
        if (this.getAttr().isStar()) {
            if (attr!=null && !out.isDeviceConfig()) { 
                out.addAttribute("startag", attr);
            }
        }

        if (hasProperties()) {
            final String changedfrom = getProperty("changedfrom");
            final String deletekey = getProperty("deletekey");
            // A changed key is written as a delete of the old key node, then the element is
            // reopened as a create.
            if ((changedfrom != null) && (deletekey != null)) {
                // write a delete of the old node followed by a create of the new one
                out.addAttribute("operation", "delete");
                out.startNode(deletekey);
                out.setValue(changedfrom);
                out.endNode();
                out.endNode();
                out.startNode(key);
                removeProperty("changedfrom");
                removeProperty("deletekey");
                setProperty("operation", "create");
            }
            for (final Enumeration e = propertyKeys(); e.hasMoreElements(); ) {
                String pKey = (String)e.nextElement();
                out.addAttribute(pKey, this.getProperty(pKey));
                if( pKey.startsWith("unkeyTag") || pKey.equals("auto-generated"))
                    removeProperty(pKey);
            }
        }

        if (value != null && !value.isEmpty()) {
            String firstUniqueKey = getAttr().getFirstUniqueKey();
            // The value is written only for plain nodes, or for members whose key is their own
            // value (first unique key "").
            if ((firstUniqueKey == null)
                || (this.getAttr().isStar() && (firstUniqueKey.equals("")))
		) {
		    value = passwordFilter(value,out); 
                    out.setValue(value);
            }
        }
	return true;
    }

    /**
     * @return whether binary data is to be truncated for the given writer.
     */
    private boolean isTruncateBinaryData(final XmlPrettyPrintWriter out)
    {
	    return (out.getTruncateBinaryData() || !out.isShowSecret()); 
    }
    
    
    /**
     * Masks the value of secret fields unless the writer shows secrets.
     */
    public String passwordFilter(String oV,final XmlPrettyPrintWriter out) {
        String nV = oV;
        if( this.isSecretType() && !out.isShowSecret() ) {
            nV = new String("****");
        }
        return nV;
    }

    /*
     * Truncates long binary values for output.
     */
    public String truncateFilter(String oV,final XmlPrettyPrintWriter out) {
        String nV = oV;

        if( needTruncate(out) && oV != null) {
            // Keeps 128 characters. For example, a 300-character value becomes its first 128
            // characters plus "... (total size = 300)".
            int size = Math.min(128, oV.length());
            if( size < oV.length()){
                nV = oV.substring(0, size) 
                     + "... (total size = " + oV.length() + ")";
            }
        }

        return nV ;
    }

    public boolean needTruncate( final XmlPrettyPrintWriter out){
	return (this.isBase64Binary() && isTruncateBinaryData(out));
    }

    public boolean isSecretType() {
        Attribute attrib = this.getAttr();

        if (!(attrib instanceof XMLAttribute)) {
            return false;
        }

        if (AuxXmlAttributeType.isPasswordType((XMLAttribute)attrib)) {
            return true;
        }
        
        return false;
    }
    
    /************* Implementation methods *********************/
    
    /**
     *  Sets the node's AttrPath
     *
     * @param contextPath The path for the node.
     */
    protected void setContextPath(AttrPath contextPath) {
        attr = contextPath.getLastAttribute();
    }
    
    protected ASMC() {}
        
    /**
     * Creates a ASMC object for the given attribute, populated with the given data.
     *
     * A new record is ADDING; otherwise the state is taken from the parent
     * (EDITING if the parent is adding), or READONLY without a parent.
     *
     * @param recordId The Record Id of the context.
     * @param attr The attribute of the context
     * @param parentContext The parent of this ASMC being created
     * @param data The SetList containing data for this ASMC node, may be null
     */
    protected ASMC(RecordIdentifier recordId, final Attribute attr, ASMC parentContext, final SetList data) {
        this(recordId, attr, parentContext, data, false /* forceReadOnly */);
    }
    
    protected ASMC(RecordIdentifier recordId, final Attribute attr, ASMC parentContext, final SetList data, 
                   boolean forceReadOnly) {
        
        // The parent is set first because the initial state is derived from it. populate runs last
        // so children inherit the final state.
        this.setParent(parentContext);
        this.attr = attr;
        byte state = STATE_INVALID;

        if (!forceReadOnly) {
            // A new record is adding. A child of an adding parent is editing. Otherwise the
            // parent's state is inherited, or READONLY without a parent.
            if (recordId.isNewRecord()) {
               state = STATE_ADDING;
            }
            else if (parentContext!=null) {
                state = parentContext.isAdding() ? STATE_EDITING : parentContext.getContextState();
            }
            else {
                state = STATE_READONLY;
            }
        }
        else {
            state = STATE_READONLY;
        }
        setContextState(state);            
        if (data != null) {
            populate(this.getAttr(), data);
        }
    }
    
    /**
     * Is there any data in this node or any of its children
     * @return true if node has data, false if no data in this node or its children
     */
    public boolean containsData() 
    {
        if (isInitialized()) {
            return true;
        }
        int i = size();
        while(--i >= 0) {
            if (((ASMC)getChild(i)).containsData()) {
                return true;
            }
        }
        return false; //No data was found in this node or a child of this node
    }

    /**
     * @return true unless the modifier is NO_NOTIFICATION_MODIFIER
     */
    private static boolean isPublishNotification(Object fromWhom) {
        return(ContextInterface.NO_NOTIFICATION_MODIFIER != fromWhom);
    }

    /**
     * Adds the contexts referred by the given reference path to the results.
     */
    protected Collection getCollectionReference(AttrPath referencedPath, final CollectionMemberChoiceEvaluator memberChoiceEvaluator,
            boolean subContextValue, Collection results) {
        // subContextValue forces the category manager of the referenced path to be returned.
        if (referencedPath.size() <= 2 && 
            !referencedPath.isPrefixOf(this.getContextPath())||subContextValue) {
            if (referencedPath.size() == 2 || subContextValue) {
                StorageManager sm = getManager().getRepository().getStorageManager(referencedPath.getAttribute(0).getName());
	            results.add(sm);
                return results;
            }
            System.err.println("getCollectionReference for object level is not supported yet");
        } else {
            referencedPath = referencedPath.getParent();
            if (null != referencedPath) {
                Attribute referencedAttr = referencedPath.getLastAttribute();
                for(ASMC c = this; c != null; c = c.getParent())
		{
                    // The first ancestor containing the referenced path decides the result; the
                    // search does not continue past it.
                    if(referencedPath.startsWith(c.getContextPath())) 
		    {
                        if (c.getAttr() == referencedAttr) 
			{
                            results.add(c);
                        }
			else if(memberChoiceEvaluator != null)
                        {
                            this.findChild(c, referencedPath,memberChoiceEvaluator,results);
                        }
			else 
			{
                            // Find the child of the common ancestor.
                            ElementContextInterface result = c.getChild(referencedPath);
                            if (null != result) 
			    {
                                results.add(result);
                            }
                        }
                        return (results);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the attribute name of the only initialized child of a union,
     * otherwise the raw name.
     */
    private String getUnionName()
    {
        if (isUnion() && (getInitializedChildEntryCount()==1))
        {
            ASMC theOne = getFirstInitializedChild();
            return theOne.getAttr().getName();
        }
        return name;
    }

    /**
     * Returns the first initialized child, or null.
     */
    private ASMC getFirstInitializedChild()
    {
        if (this.getChildContextList() != null)
        {
            for (Iterator it = this.iterator(); it.hasNext(); )
            {
                ASMC childContext = (ASMC)it.next();
                if (childContext.isInitialized())
                {
                    return childContext;
                }                
            }   
        }
        return null;
    }    

    /**
     * Returns the state of this node in a string form. For debug display only.
     *
     * @return The description of the state.
     */
    protected String getStateDescription() {
        switch (state) {
            case STATE_READONLY: return "STATE_READONLY";
            case STATE_ADDING: return "STATE_ADDING";
            case STATE_EDITING: return "STATE_EDITING";
            default: return "invalid";
        }
    }    
    
    /**
     * Creates the default list entry for the supported categories.
     *
     * @return The default entry, or null for other categories.
     */
    protected SetList createListDefaultEntry() { 
	AttrPath path = this.getContextPath();
	final String objType = path.getAttribute(0).getName();
        
    if (!"protresource".equals(objType) && !"rb_multicast".equals(objType) && !"rb_firewall".equals(objType)
        && !"rb_idp".equals(objType) && !"rb_exempt".equals(objType) && !"rb_backdoor".equals(objType)
        && !"rb_syndef".equals(objType) && !"rb_tsig".equals(objType) && !"rb_portfaker".equals(objType)
        && !"extranetpolicyobj".equals(objType) && !"permittedobj".equals(objType))
    {
        return null;
    }
        return path.getLastAttribute().createListDefaultEntry(this);
    }

    private void insertChildren(final Collection contextInterfaces, final int location, final Object fromWhom, final boolean performSuperCheckInNotification) {
        new ArrayList(contextInterfaces);
        int index = location;
        for (Iterator it = contextInterfaces.iterator(); it.hasNext();) {
            this.insertChildContext((ASMC)it.next(), index++);
        }
        
        initializeParent();
        if (performSuperCheckInNotification) {
            superCheckIn(fromWhom, this);
        }
    }
    
    /** 
     * @param contextState State of the copy (see STATE_* attributes).
     *
     * @return deep copy of this ASMC object.
     */
    protected abstract ASMC createDeepCopy(byte contextState);

    
    /**
     * Sets the state to that of a transient ASMC.
     */
    protected final void setTransient() {
        state = STATE_TRANSIENT;            
    }
    
    /**
     * @return The state of this context (see STATE_* attributes).
     */    
    protected byte getContextState() {
        return state;
    }

    /**
     * Overwrites this context with the data of the given context.
     *
     * @param originalContext the modified ASMC object.
     * @param fromWhom Notification source
     * @param performSuperCheckIn
     * @param onlyIncludeHighLevelLoadingData
     */
    protected void changeData(ASMC originalContext,
			      final Object fromWhom,
                              boolean performSuperCheckIn,
			      boolean onlyIncludeHighLevelLoadingData)
    {
        changeDataInternal(originalContext, fromWhom, onlyIncludeHighLevelLoadingData);
        initializeParent();
	if ( performSuperCheckIn )  {
	    superCheckIn(fromWhom, this);
	}
    }
	   
private void changeDataInternal(ASMC originalContext, final Object fromWhom, final boolean onlyIncludeHighLevelLoadingData) {
        
        if (!originalContext.isInitialized() || (onlyIncludeHighLevelLoadingData && 
            !this.getAttr().isHighLevelSelectLoadingAttr())) {
            uninitializeContext(fromWhom);

            removeAllChildren(fromWhom);
            return;
        }
        
        setName(originalContext.getNameRaw(), fromWhom, false /* performSuperCheckIn */); // set the object name
	copyProperties(originalContext);
        setNodeKind(originalContext.getNodeKind());

        ArrayList childToBeKept = new ArrayList();
        
        final boolean contextIsCollection = this.isCollection();
        boolean sameAsInput = (this.getEntryCount() == originalContext.getEntryCount());
        for (Iterator iter = originalContext.iterator(); iter.hasNext();) {
            ASMC copyChildContext = (ASMC)iter.next();
	        String currentName = copyChildContext.getNameRaw();
	        // Uninitialized source children are skipped. Children that are not kept are
	        // uninitialized or removed below.
	        if (currentName == null) {
               continue;
            }
            
            String currentAttribute = copyChildContext.getAttribute();
	        ASMC childContext = null;
            
	        if (contextIsCollection) {
               // Get a lookup record identifier
                RecordIdentifier lookupChildRecordId = createChildRecordKeyIdentifier(copyChildContext.getParentRecordId().getRecordKey());
                // Create the appropriate child record identifier
                RecordIdentifier creationChildRecordId = lookupChildRecordId;
                if (lookupChildRecordId == null) {
                    // fall back to the name for the lookup
                    if ((currentName != null) && !currentName.equals ( ASMC.EMPTY_STRING )) {
                        lookupChildRecordId = RecordIdentifier.createLookupIdentifier(currentName);
                    }
                    creationChildRecordId = RecordIdentifier.UNINDEXED;
                }
                
                // Members are matched by lookup key only when the member's unique key does not
                // include that key. Otherwise each source member becomes a new child.
                if ( (lookupChildRecordId != null) && !this.getAttr().getChild(0).uniqueKeyIncludeLookupKey() ) {
	                    childContext = findChildContext(lookupChildRecordId);
                    }
                
                // If the child is not found, then we need to use a new one
                    if (childContext == null) {
                        childContext = createChildContext(this.getAttr().getChild("*"), creationChildRecordId, null /* data */, false);
                        childContext.changeDataInternal(copyChildContext, fromWhom, onlyIncludeHighLevelLoadingData);
                        sameAsInput = false;
                        }
                else {
                        childContext.changeDataInternal(copyChildContext, fromWhom, onlyIncludeHighLevelLoadingData);
                    }
                childContext.setAttribute(currentAttribute);
                }
            else {	// Single element
	            AttrPath childPath = copyChildContext.getContextPath();
	            childContext = findChildContext(childPath);
	            if (childContext == null) {
                	childContext = createChildContext(childPath.getLastAttribute(), RecordIdentifier.ROOT, null /*data*/, false);
                        addChildContextInternal(childContext);
                    }
                    childContext.changeDataInternal(copyChildContext, fromWhom, onlyIncludeHighLevelLoadingData);
                }
                
	        if (childContext != null) {
               childToBeKept.add(childContext);
                childContext = null;
            }
        } // end for
            
        // The kept members replace the whole member list, which drops members absent from the
        // source.
        if( contextIsCollection) {
            removeAllChildrenInternal();
            appendAllChildrenInternal(childToBeKept);
            initializeParent();
        }
        else {
            // iterate over a snapshot since uninitializing changes the children
            Collection children = this.getChildren();
            for (Iterator it = children.iterator(); it.hasNext(); ) {
                ASMC tmpChild = (ASMC)it.next();
                if (!childToBeKept.contains(tmpChild)) {
            	    tmpChild.uninitializeContext(fromWhom);
		        }
	        }
        }         
    }

    protected void changeData(AttrPath contextPath, final SetList data, final Object fromWhom, final boolean performSuperCheckIn) {
        changeDataInternal(contextPath, data, fromWhom);
        initializeParent();
        if ( performSuperCheckIn )  {
            superCheckIn(fromWhom, this);
        }
    }
        
    private void changeDataInternal(AttrPath contextPath, final SetList data, final Object fromWhom) {
        String name = data.getName();
        setName(name == null ? "" : name , fromWhom, false /* performSuperCheckIn */); // set the object name
        
        ArrayList childToBeKept = new ArrayList();
        
        final boolean contextIsCollection = this.isCollection(contextPath.getLastAttribute());
        boolean sameAsInput = (this.getEntryCount() == data.size());

        for (int i = 0, len = data.size(); i < len; i++) {
            String currentSetKey = data.getKey(i);
            SetList currentSetList = data.get(i);

            ASMC childContext = null;
            
            if (contextIsCollection) {
                // Get the recordIdentifer of the current set
                RecordIdentifier lookupChildRecordId = createChildRecordKeyIdentifier(currentSetKey);
                
                // Create the appropriate child record identifier
                RecordIdentifier creationChildRecordId = lookupChildRecordId; 
                if (lookupChildRecordId == null) {
                    // fall back to the name for the lookup
                    if ((currentSetList.getName()!= null) && !currentSetList.getName().equals( ASMC.EMPTY_STRING )) {
                        lookupChildRecordId = RecordIdentifier.createLookupIdentifier(currentSetList.getName());
                    }
                    creationChildRecordId = RecordIdentifier.UNINDEXED;
                }
                
                // Look for this child
                if (lookupChildRecordId != null) {
                    childContext = findChildContext(lookupChildRecordId);
                    // A key already used by an earlier entry in this data creates a new child, so
                    // duplicates in the input are kept rather than merged.
                    if (null != childContext && 
                        (null != findChildContext(childToBeKept, lookupChildRecordId)) 
                    ) {
                        // the same key was already used by a previous entry, create a new child instead
			            childContext = null;
                    }
                }

                
                // If the child is not found, then we need to use a new one
                if (childContext == null) {
                    childContext = createChildContext(contextPath.getRelatedPath("*").getLastAttribute(), creationChildRecordId, currentSetList, false /*forceReadOnly*/);
                    sameAsInput = false;
                }
                else {
                    childContext.changeDataInternal(contextPath.getRelatedPath("*"), currentSetList, fromWhom);
                }
                
                childContext.setAttribute(currentSetKey);
            }
            else {	// Single element
                if (contextPath.hasChild(currentSetKey)) {
                    
                    AttrPath childPath = contextPath.getRelatedPath(currentSetKey);
                    childContext = findChildContext(childPath);
                    if (childContext == null) {
                        childContext = createChildContext(childPath.getLastAttribute(), RecordIdentifier.ROOT, null /*data*/, false);
                        addChildContextInternal(childContext);
                    }
                    
                    childContext.changeDataInternal(childPath, currentSetList, fromWhom);
                }
                else {
                    outputBadSyntax("BADSYNTAX9: Cannot find related path " + currentSetKey + " for " + contextPath);
                    childContext = null;
                }
            }

            if (childContext != null) {
                childToBeKept.add(childContext);
                childContext = null;
            }            
        }
        
        if( contextIsCollection) {
            // remove the old children first since appendAllChildrenInternal blocks duplicated IDs
            removeAllChildrenInternal();

            appendAllChildrenInternal(childToBeKept);
            initializeParent();
        }
        else {
            // iterate over a snapshot since uninitializing changes the children
            Collection children = this.getChildren();
            for (Iterator it = children.iterator(); it.hasNext(); ) {
                ASMC tmpChild = (ASMC)it.next();
                if (!childToBeKept.contains(tmpChild)) {
            	    tmpChild.uninitializeContext(fromWhom);
                }
            }
        } 
    }
    
    /** 
     * Removes the members of all collections in this subtree.
     *
     * @param fromWhom notification source
     */
    protected void removeCollectionChildren(Object fromWhom) {
	if(isCollection()) {
	    if (size() > 0) {
		removeAllChildrenInternal();
            }
	}
	else {
	    List children = this.getChildContextList();
	    if (children != null) {
		for (Iterator it = children.iterator(); it.hasNext();) {
		    ASMC c = (ASMC)it.next();
		    c.removeCollectionChildren(fromWhom);
		}
	    }
	}	
    }

    /** 
     * Takes over the children of the given context.
     *
     * @param originalContext the context whose children are taken over.
     * @param fromWhom notification source
     * @param dataChanged True if the data is really changed.
     */
    protected void replaceCollectionChildren(ASMC originalContext,
                                             final Object fromWhom,
                                             final boolean dataChanged)
    {
        setName(originalContext.getNameRaw(), fromWhom, false /* performSuperCheckIn */);
        
        // Swap them and fix parents
	if (originalContext.childrenList != null) {
	    for (Iterator it = originalContext.childrenList.iterator(); it.hasNext();) {
		ASMC childASMC = (ASMC)it.next();
		childASMC.setParent(this);
	    }
	}
	// The child list is shared with originalContext after the swap.
	childrenList = originalContext.childrenList;
	
        if (dataChanged) {
	    initializeParent();
	    superCheckIn(fromWhom, this);
        }
        
    }

    /**
     * Makes this context look like the given context, reusing the collection
     * members of the given context.
     *
     * @param originalContext The context providing the data.
     * @param fromWhom notification source
     * @param dataChanged True if the data is really changed.
     */
    protected void raidCollectionChildren(ASMC originalContext, final Object fromWhom, final boolean dataChanged)
    {
        raidCollectionChildrenInternal(originalContext, fromWhom, dataChanged);
        if (dataChanged) {
            initializeParent();
            superCheckIn(fromWhom, this);
        }        
    }
    
    private void raidCollectionChildrenInternal(ASMC originalContext, 
                                                final Object fromWhom,
                                                final boolean dataChanged)
    {
        if (!originalContext.isInitialized()) {
            uninitializeContext(fromWhom);

	    removeAllChildren(fromWhom);
	    return;
        }
        
        setName(originalContext.getNameRaw(), fromWhom, false /* performSuperCheckIn */); // set the object name
        
	ArrayList childToBeKept = new ArrayList();
        
	final boolean contextIsCollection = this.isCollection();
        
	boolean sameAsInput = (dataChanged) ? false : (this.getEntryCount() == originalContext.getEntryCount());

        for (int i = 0; i < originalContext.size(); i++) {
            ASMC copyChildContext = (ASMC)originalContext.getChild(i);
	    String currentName = copyChildContext.getNameRaw();
            if (currentName == null) continue;
            
            ASMC childContext = null;
            if (contextIsCollection) {
                // reuse the members
                childContext = copyChildContext;
                // Members are moved, not copied: they are reparented to this context.
                childContext.setParent(this);
                sameAsInput = false;
            }
            else {
                AttrPath childPath = copyChildContext.getContextPath();
                childContext = findChildContext(childPath);
                if (childContext == null) {
                    childContext =
                        createChildContext(childPath.getLastAttribute(), RecordIdentifier.ROOT, null /*data*/, false);
                    addChildContextInternal(childContext);
                    sameAsInput = false;
                }
                
                childContext.raidCollectionChildrenInternal(copyChildContext, fromWhom, dataChanged);
            }
            

	    if (childContext != null) {
                childToBeKept.add(childContext);
                childContext = null;
            }
        }
        
        if(contextIsCollection) {
            removeAllChildrenInternal();
            appendAllChildrenInternal(childToBeKept);
            initializeParent();
        }
        else {
            // iterate over a snapshot since uninitializing changes the children
            Collection children = this.getChildren();
            for (Iterator it = children.iterator(); it.hasNext(); ) {
                ASMC tmpChild = (ASMC)it.next();
                if (!childToBeKept.contains(tmpChild)) {
            	    tmpChild.uninitializeContext(fromWhom);
                }
            }
        }
    }


    /**
     * @return the record identifier for a child with the given key; null in the base class.
     */
    public RecordIdentifier createChildRecordKeyIdentifier(String key) {
        return null;
    }

    /**
     * Returns the template or default value of the given path.
     */
    private SetList getValueFromTemplate(AttrPath path, ASMC context) {
        SetList entry = null;

        if (context == null) return null;

        String lastTemplateFlag = Templates.getEnclosingTemplateFlag(context);
        
        try {
        entry = Templates.getTemplateOrDefaultValue(path, this, lastTemplateFlag);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        return (entry);
    } 
	
    private ASMC getChildForGetValue(RecordIdentifier recordIdentifier, AttrPath aPath)
    {
        ASMC childContext = null;
        
        Attribute anAttr = aPath.getLastAttribute();
        
        if(isCollection()) {
            if(RecordIdentifier.ROOT == recordIdentifier) {
                if(getAttr() == anAttr) {
                    childContext = this;
                }
                else {
                    childContext = (ASMC)getChild(aPath);
                }
            }
            else {
		        childContext = findChildContext(recordIdentifier);
                if(null != childContext && childContext.getAttr() != anAttr) {
		            if (childContext.getContextPath().isPrefixOf(aPath)) {
		                childContext = (ASMC)childContext.getChild(aPath);
		            }
		            else {
		                String name = getName();
                        outputBadSyntax("BADSYNTAX8: I am " + getParentRecordId() + ":" + getContextPath() + ":"+ ((name != null) && !name.equals( ASMC.EMPTY_STRING ) ? name : getParentRecordId().toString()) + " Unable to find child context for " + recordIdentifier.toString() + ":" + aPath );
		            }
		        }	
		    } 
        }
        else if (anAttr == getAttr()) {
            childContext = this;
        }
        else {
            childContext = (ASMC)getChild(aPath);
        }        
        return (childContext);
    }    

    protected void removeAllChildrenInternal() 
    {
        List childContextList = getChildContextList();

        if (null == childContextList) return;

        childContextList.clear();
    }
    
    protected SetList toSetList(boolean expand) 
    {
        return this.toSetList(expand, DO_NOT_SKIP_SUBCATEGORY);
    }

    protected SetList toSetList(boolean expand, byte skipSubContextData) {
        if (expand) {
	    return getValueExpanded(this.getContextPath());
        }
	
        return this.toSetList(skipSubContextData);
    }

    protected void appendAllChildrenInternal(final Collection contextInterfaceCollection) {
        for (Iterator it = contextInterfaceCollection.iterator(); it.hasNext();) {
            ASMC childContext = (ASMC)it.next();
            this.addChildContextInternal(childContext);
        }
    }
    
    protected void insertChildContext(ContextInterface contextInterface, int location) 
    {
        if (null == contextInterface)return;
        
        ASMC childContext = (ASMC)contextInterface;
        
        childContext.setParent(this);
        // The child re-derives its state from its new parent.
        childContext.revert();
        
	// Out-of-range insert positions are clamped to 0 or to the end.
	if (location < 0 ) {
            outputBadSyntax("BADSYNTAX2: Trying to add an object at location: " + location);
	    location = 0;
	}
	else if(location > getEntryCount()) {
	    outputBadSyntax("BADSYNTAX3: Trying to add an object at location: " + location + " when total count is " + getEntryCount());
	    location = getEntryCount();
	}
        addChildContextInternal(childContext, location);
    }

    /**
     * Marks the enclosing object level context as changed.
     *
     * @param fromWhom notification source
     */    
    protected void superCheckIn(Object fromWhom, ASMC theChangedContext)  
    {
        // NO_NOTIFICATION_MODIFIER suppresses the whole walk.
        if (!isPublishNotification(fromWhom)) return;

        ASMC child = this;
        // Climbs to the topmost ancestor below the nearest collection, then walks up to flag the
        // enclosing object level context as changed.
        while ((child.getParent() != null) && !child.getParent().isCollection())  {
            child = child.getParent();            
        }
        
        while (child != null) 
        {
            if(child instanceof ObjectLevelContext) {
                ObjectLevelContext olc = (ObjectLevelContext)child;
                olc.setOLCChangedState(true);
                break;
            }
            
            // Stops at a node that is neither adding nor a fresh edit context. An edit copy with a
            // registered originator also stops, because its change is reported when it is saved.
            if ((!child.isEditing() || (child.getOriginatorContext()!=null)) && !child.isAdding()) {
                break;
            }
            child = child.getParent();
        }

    }
    
    /**
     * Initializes the non-collection ancestors if this context is initialized.
     */    
    protected void initializeParent()  
    {
        ASMC child = this;
        boolean isInitialized = this.isInitialized();
        
        // Initialization stops at the nearest collection, so collection members are never
        // initialized implicitly.
        while ((child.getParent() != null) && !child.getParent().isCollection()) {
            child = child.getParent();
            
            if( isInitialized) {
                child.initializeContextInternal();         
            }
        }
    }    

    protected final void setNameRaw(String newName) {
        // Null is stored as "", so setNameRaw always leaves the context initialized. Only
        // clearNameRaw and uninitializeContextInternal make the name null.
        name = newName == null ? EMPTY_STRING : newName;
    }

    protected void clearNameRaw() {
        name = null;
    }

    /**
     * Used to obtain a ASMC child of this context by its recordIdentifier.
     *
     * @param recordId The RecordIdentifier of the child
     */
    protected ASMC findChildContext(final ArrayList childContextList, RecordIdentifier recordId) {
        ASMC result = null;
         
        switch (recordId.getType()) {
            case RecordIdentifier.USE_INDEX:
            // An index id outside the list is logged and yields null.
            if ((childContextList.size() > recordId.getIndex()) && (recordId.getIndex() >= 0)) {
                result = (ASMC)childContextList.get(recordId.getIndex());
            }
            else {
                logger.error("In ASMC, bad index: " + recordId);
            }
            break;
            case RecordIdentifier.USE_RECORD_KEY:
            int index = indexOf(childContextList, recordId);
            if (index >= 0) {
                result = (ASMC)childContextList.get(index);
            }
            break;
            case RecordIdentifier.USE_LOOKUP_KEY:
            // A sorted lookup uses binary search on names; otherwise the children are scanned
            // linearly.
            if (recordId.isSortedLookup()) {
                    int lookupIndex = indexOf(childContextList, recordId.getLookupKey());
                    if (lookupIndex >= 0) {
                        result = (ASMC)childContextList.get(lookupIndex);
                    }
                }
                else {
                    result = (ASMC)findChildByName(childContextList, recordId.getLookupKey(),false /* caseInsensitive */);
                }
            break;
            default:
            break;
        }
        
        return (result);        
    }

    /**
     * @return the first key field child of a collection member, or null.
     */
    public ASMC findKeyChildContextForStar() {
        if (getAttr().isStar()) {
            List childContextList = this.childrenList;
            for (Object obj : childContextList) {
                ASMC asmcObj = (ASMC)obj;
                if (asmcObj.getAttr().isKeyField()) {
                    return asmcObj;
                }
            }
        }
        return null;
    }
    
    /**
     * @return all key field children of a collection member; null if the member has no children.
     */
    public List<ASMC> findKeysChildContextForStar() {
        ArrayList<ASMC> keys = new ArrayList<ASMC>();
        if (getAttr().isStar()) {
            List childContextList = this.childrenList;
            if (childContextList == null || childContextList.size() == 0) {
                return null;
            }

            for (Object obj : childContextList) {
                ASMC asmcObj = (ASMC)obj;
                if (asmcObj.getAttr().isKeyField()) {
                    keys.add(asmcObj);
                }
            }
        }
        return keys;
    }

    public final ASMC findChildContext(AttrPath path, boolean returnLastNonNullContext)
    {

        if (path == null) return null;
                
        AttrPath contextPath = getContextPath();
        if (!path.startsWith(contextPath)) {
            return null;
        }
                
        ASMC context = this;
        int size = path.size();
        for (int i = contextPath.size(); i < size; i++) {
            Attribute attr = path.getAttribute(i);
            
            // Paths reaching into a collection member ('*') cannot be followed by attribute. Only
            // the partial context can be returned.
            if (attr.isStar()) {
                if( i <= (path.size()-1) && returnLastNonNullContext){
                    return context;
                }
                else{
                    return null;
                }
            }
            
            List childContextList = context.getChildContextList();            
            if (childContextList == null) {
                return returnLastNonNullContext ? context : null;
            } 

            int index = context.indexOf(childContextList, attr);
            if (index < 0) {
                return returnLastNonNullContext ? context : null;
            } 
            
            context = (ASMC)childContextList.get(index);
        }

        return context;
    }
    
        
    /**
     * Used to obtain a ASMC child by its name.
     *
     * @param name The name of the child
     * @param caseInsensitive Whether to compare the lowercased child names
     */
    protected ASMC findChildByName( String name,boolean caseInsensitive)
    {
        return (ASMC)ASMC.findChildByName(getChildContextList(), name,caseInsensitive);
    }

    public static ContextInterface findChildByName(List childContextList, String name, boolean caseInsensitive) {
        int index = findChildIndexByName(childContextList, name, caseInsensitive);
                if (index >= 0) {
                    return (ContextInterface)childContextList.get(index);
                }
                else {
                    return null;
                }
    }

    /**
     * Used to obtain index of a context based on child's name.
     *
     * @param name The name of the child to be searched.
     * @return Index of the child; -1 if name is not found
     */
    public static int findChildIndexByName(List childContextList, String name,boolean caseInsensitive) {
        if (null == childContextList) return -1;

        int index = 0;
        for (Iterator it = childContextList.iterator(); it.hasNext();) {
            ContextInterface context = (ContextInterface)it.next();
            if (name != null) {
                String value = context.getName();
                if (caseInsensitive) {
                    value = Templates.screenOSLowercase(value);
                }

                if (name.equals(value)){
                    return index;
                }
            }
            index++;
        }

        return -1;
    }

    protected final ASMC findChildForMutablePath(MutableAttrPath mutablePath) {
        AttrPath currentPath = this.getContextPath();
        if (currentPath.size() >= mutablePath.size()) {
            return this;
	}
                	    
	    ASMC childContext = null;
        int keyIndex = currentPath.size();
        if (keyIndex < mutablePath.size()) {
            AttrKey attrKey = mutablePath.getKey(keyIndex);

            int keyType = attrKey.getType();
            if (this.isCollection()) {
		            RecordIdentifier recordIdentifier = null;
                switch(keyType) {
                    case AttrKey.TYPE_FIELD:
                        String recordID = attrKey.getLookupKey();
                        recordIdentifier = RecordIdentifier.createRecordIdentifier(recordID);
                        break;
                    case AttrKey.TYPE_NUMERIC:
                        int index = attrKey.getIndex();
                        recordIdentifier = RecordIdentifier.createIndexIdentifier(index);
                        break;
                    case AttrKey.TYPE_KEY:
                        String lookupKey = attrKey.getLookupKey();
                        recordIdentifier = RecordIdentifier.createLookupIdentifier(lookupKey);
                        break;
                    default:
                        outputBadSyntax("BADSYNTAX13: Cannot have attrkey with type " + keyType + " in findChildForMutablePath");
                }

                if (recordIdentifier != null) {
                    childContext = findChildContext(recordIdentifier);
                    if (childContext != null) {
                        return childContext.findChildForMutablePath(mutablePath);
                    }
		    else {
			outputBadSyntax("BADSYNTAX14: Cannot find child for mutable path " + mutablePath + " in findChildForMutablePath");
		    }
                }		
            }
            else { 
                String fieldID = attrKey.getLookupKey();
                childContext = (ASMC)getChild(getContextPath().getRelatedPath(fieldID));
                if (childContext != null ) {
                    return childContext.findChildForMutablePath(mutablePath);
                }
                else {
                    outputBadSyntax("BADSYNTAX15: Cannot find child for mutable path " + mutablePath + " in findChildForMutablePath");
                }
            }
        }
        else {
            outputBadSyntax("BADSYNTAX16: Bad mutable path " + mutablePath);
        }

        return null;
    }

    /**
     * Finds the child with the given path, creating the missing contexts on the way.
     *
     * @param path The path to the desired child.
     *
     * @return The child, or null if it cannot be created.
     */    
    protected final ASMC findOrCreateChildContext(AttrPath path)
    {
        ASMC childContext = findChildContext(path, true);
        
        if (childContext == null) return null;
        
        for (int i = childContext.getContextPath().size(); i < path.size(); i++) {
            Attribute attr = path.getAttribute(i);
            
            // Missing fields are created along the path, but a '*' is allowed only as the last
            // element.
            if (attr.isStar()) {
                if( i == (path.size()-1)){
                    return childContext;
                }
                else{
                    return null;
                }
            }
            
            ASMC nextContext = childContext.createChildContext(attr, RecordIdentifier.ROOT, null, true);
            childContext.addChildContextInternal(nextContext);
            childContext = nextContext;
        }
            
        return childContext;
    }


    /**
    * Creates a child context of the proper subtype for the given attribute and data.
    */
    public abstract ASMC createChildContext(Attribute attr, RecordIdentifier recordIdent, final SetList data, boolean forceReadOnly);

    
    protected abstract ASMC createEmptyChildContext();

    protected void addChildContextInternal(ASMC childContext) 
    {
        this.addChildContextInternal(childContext, size());        
    }

    /**
     * Adds a child, keeping record keyed collections and non-collections sorted.
     * The caller is responsible for setting the parent.
     */
    protected void addChildContextInternal(ASMC childContext, int defaultLocation) {
        if (null == childContext) return;

        // Adding is synchronized on this context, so concurrent adds cannot interleave a lookup
        // and an insert.
        synchronized (this) {
            boolean isCollection = this.isCollection();
        
            List childContextList = getChildContextList();
        
            // The child list is created lazily. A collection becomes initialized as soon as its
            // first member is added.
            if (childContextList == null) {
                childrenList = new ArrayList();
                childContextList = childrenList;
    
                if (isCollection) {
                    initializeContextInternal();
                }
            }
        
            int location = -1;
            if (isCollection) {
                
                RecordIdentifier rid = childContext.getParentRecordId();
                
                // Record-keyed members (type 2) are placed in record-key order, and a second
                // member with the same key is rejected. All other members go to defaultLocation
                // and are given an empty value if they have none.
                if (rid.getType() == RecordIdentifier.USE_RECORD_KEY) {
                    location = indexOf(childContextList, rid);
                    
                    if (location >= 0) {
                        logger.error("ASMC::addChildContextInternal: duplicate child with record id " + rid );
                        return;
                    }
                    // Turns the negative "not found" result back into the insertion point: -(-3 +
                    // 1) = 2 keeps the list sorted.
                    location = -(location + 1);
                }
                else {
                    location = defaultLocation;
                    childContext.initializeContext(null);
                }
            }
            else {
                // A non-collection holds at most one child per attribute, ordered by attribute
                // name. A duplicate is logged and dropped.
                location = indexOf(childContextList, childContext.getAttr());
                if (location >= 0) {
                    logger.error("ASMC::addChildContextInternal: duplicate child with path " + childContext.getContextPath());
                    return;
                }
                
                location = -(location + 1);
            }
        
            addChildContextInternal(childContextList, childContext, location);
        }
    }
    
    public void addChildContextSimple(ElementContextInterface childContext) {
       synchronized (this) {
          List childContextList = getChildContextList();
  
          if (childContextList == null) {
            childrenList = new ArrayList();
            childContextList = childrenList;
          }
          childContextList.add(childContext);
       }
    }
    
    private void addChildContextInternal(
        List childContextList, ASMC childContext, int location) {
        synchronized (this) {
            childContextList.add(location, childContext);
        }
    }
    
    protected boolean delayRestoreChildren() {
        return (ASMC.MemSaverSet.getInstance().isDelayRestoreChildrenAttr(
            getAttr()));
    }

    /**
     * Initializes this context with an empty value if it is not initialized.
     */
    protected final void initializeContextInternal()
    {
        if (!isInitialized()) {
            setNameRaw(EMPTY_STRING);
        }
    }
    
    /**
     * @return whether the given path is this context's path or a sub path
     *         with at most one additional wildcard.
     */
    protected boolean isValidPath(AttrPath subpath, AttrPath contextPath) {
        if (subpath == null || getContextPath() == null) return false;
        if (!(subpath == getContextPath() || subpath.isEquivalentTo(getContextPath()))) {
            if (!subpath.startsWith(getContextPath())) {
                return false;
            }
            
            // A subpath may add at most one wildcard beyond this context's path.
            int addtlWC = subpath.getWildcardElementCount() - getContextPath().getWildcardElementCount();
            if ((addtlWC != 0) && (addtlWC != 1)) {
                return false;
            }
        }
        return true;
    }
    
    protected void outputBadSyntax(String msg) {
    }
    
    public void removeChildContextSimple(ASMC childContext)
    {
        List childContextList = getChildContextList();
        
        if (null == childContextList) return;

        int location = indexOf(childContextList, childContext.getAttr());
        if(location >= 0) {
            childContextList.remove(location);
        }
    }

    protected void removeChildContextInternal(ContextInterface contextInterface,
                                              int location)
    {
        List childContextList = getChildContextList();
        
        if (null == childContextList) return;
        
        if (null == contextInterface) return;
            
        ASMC childContext = (ASMC)contextInterface;
        if (isCollection()) {
            RecordIdentifier rid = childContext.getParentRecordId();
            if (rid.getType() == RecordIdentifier.USE_RECORD_KEY) {
                    location = indexOf(childContextList, rid);
                }
            }
            else {
                location = indexOf(childContextList, childContext.getAttr());
            }
        // Positive positions are removed by index. Position 0 or not found falls back to removal
        // by identity.
        if (location > 0) {
                childContextList.remove(location);
        }
        else {
            childContextList.remove(childContext);
        }
    }

    private void setValueInternal(RecordIdentifier recordIdentifier, AttrPath aPath, SetList aValue, Object fromWhom) {
        
        if (aPath instanceof MutableAttrPath) {
             outputBadSyntax("MUTABLE_ATTR_PATH: please use setValueForMutablePath");
             setValueMutable((MutableAttrPath)aPath, aValue);
             return;
        }

        if (!isValidPath(aPath, getContextPath())) {
            throw (new RuntimeException("ObjectLevelContext.setValue: Path [" + aPath
                + "] can not be resolved in context " + this + " RecordIdentifier : " + recordIdentifier.toString()));
        }

        ASMC childContext = getLinkedContext(recordIdentifier, aPath);
              
        if (childContext != null) {
            if (aValue == null) {
                // remove child if it is null
                outputBadSyntax("In setValueInternal !!!removing " + aPath);
                removeChildContextInternal(childContext, -1);
            } else {
                if (childContext.getContextPath().equals(aPath)) {	
                    childContext.changeData(childContext.getContextPath(), aValue, fromWhom, true);
                }
                else {
                    outputBadSyntax("BADSYNTAX10: In setValueInternal, the argument aPath is " + aPath + "; it should be " + 
                                    childContext.getContextPath());
                    if (childContext.isCollection() && childContext.getContextPath().getRelatedPath("*").equals(aPath)) {
                        childContext.changeData(childContext.getContextPath(), aValue, fromWhom, true);
                    }
                    else {
                        outputBadSyntax("BADSYNTAX11: ... This one was really bad!!!  It was ignored!!!");
                    }
                }
            }
        } else {
            String name = getName();
                
            if ((name == null) || name.equals( ASMC.EMPTY_STRING )) {
                name = getParentRecordId().toString();
            }
            
            outputBadSyntax("BADSYNTAX12: In setValueInternal cannot find linked context. I am " + getParentRecordId() + ":" + getContextPath() + ":" + name + " Unable to find child context for " + recordIdentifier.toString() + ":" + aPath);
        }
    }

    /**
     * Binary search over children sorted by raw name. It returns the index when found, otherwise
     * -(insertion point + 1). For example, names [a, c, e] looked up with "d" end with low = 2 and
     * return -3.
     */
    protected int indexOf(List l, String lookupName) {
        int low = 0;
        int high = l.size()-1;

        while (low <= high) {
            int mid = (low + high) >> 1;
            ASMC midVal = (ASMC)l.get(mid);
            String tmpName = midVal.getNameRaw();
            
            int cmp = tmpName.compareTo(lookupName);
            if (cmp < 0)  {
                low = mid + 1;
            }
            else if (cmp > 0) {
                high = mid - 1;
            }
            else {
                return mid; // key found
            }
        }
        return -(low + 1);  // key not found.
    }

    /**
     * Same binary search, but keyed by each child's record key. The list must already be sorted by
     * record key, which addChildContextInternal keeps for record-keyed members.
     */
    protected int indexOf(List l, RecordIdentifier rid) {
        int low = 0;
        int high = l.size()-1;
        String recordKey = rid.getRecordKey();
            
        while (low <= high) {
            int mid = (low + high) >> 1;
            ASMC midVal = (ASMC)l.get(mid);
            RecordIdentifier tmpRID = midVal.getParentRecordId();
                
            int cmp = tmpRID.getRecordKey().compareTo(recordKey);
            if (cmp < 0)  {
                low = mid + 1;
            }
            else if (cmp > 0) {
                high = mid - 1;
            }
            else {
                return mid; // key found
            }
        }
        return -(low + 1);  // key not found.
    }
    
    /**
     * Same binary search, keyed by attribute name. Non-collection children are kept sorted by
     * attribute name, so this finds a field or its insertion point.
     */
    protected int indexOf(List l, Attribute attr) {
        int low = 0;
        int high = l.size()-1;
        
        String key = attr.getName();

        while (low <= high) {
            int mid = (low + high) >> 1;
            String tmpKey = null;
            if (tmpKey == null) {    
                ASMC midVal = (ASMC)l.get(mid);            
                tmpKey = midVal.getAttr().getName();
            }
            int compare = tmpKey.compareTo(key);
            if (compare < 0) {
                low = mid + 1;
            }
            else if (compare > 0) {
                high = mid - 1;
            }            
            else {
                return mid; // key found
            }            
        }
        return -(low + 1);  // key not found.
    }

    protected void uninitializeContextInternal() {
            name = null;
    }

    protected void populate(Attribute contextAttribute, final SetList data) {
        if (data == null) return;
        final boolean contextIsCollection = isCollection(contextAttribute);

        // A collection always gets a name (possibly ""). A non-collection with child data but no
        // name gets "" so it counts as initialized.
        if (contextIsCollection || data.getName() != null) {
            setNameRaw(data.getName() == null ? EMPTY_STRING:data.getName());
        }
        else if (data.size() > 0) {
            setNameRaw(EMPTY_STRING);
        }

        ArrayList errorList = null;
        for (int i = 0, len = data.size(); i < len; i++) {
            String currentSetKey = data.getKey(i);
            SetList currentSetList = data.get(i);
                
            Attribute childAttribute = null;
            RecordIdentifier childRecordId = null;

            if (contextIsCollection) {
                childAttribute = contextAttribute.getChild("*");
                    
                // In a collection, a key the subclass cannot turn into a record id makes the
                // member unindexed.
                childRecordId = createChildRecordKeyIdentifier(currentSetKey);
                    
                if (childRecordId == null) {
                    childRecordId = RecordIdentifier.UNINDEXED;
                }
            }
            else {
                // see if it is a valid child attribute
                if (contextAttribute.hasChild(currentSetKey)) {
                    childAttribute = contextAttribute.getChild(currentSetKey);
                    childRecordId = RecordIdentifier.ROOT;
                }
                else {
                    String msg = "BADSYNTAX1: Cannot find related path " + currentSetKey + " for " + contextAttribute.getPath() +  " in object " + data.getName();
                    // look for an error list registered for this context or an ancestor
                    for (ASMC c = this; (c != null) && ((null == (errorList = (ArrayList)errorTable.get(c)))); c = c.getParent()){}
                    if (errorList != null) {
                        errorList.add(msg);
                    }
                    outputBadSyntax(msg);
                    childAttribute = null;
                }
            }

            
            if (childAttribute != null) {
                ASMC childContext = createChildContext(childAttribute, childRecordId, currentSetList, false);

                // The set-list key becomes the child's string attribute, which toSetList writes
                // back as the key.
                childContext.setAttribute(currentSetKey);
                addChildContextInternal(childContext);
            }
        }
    }

    public void setParent(ASMC parent) {
        this.parentContext = parent;
    }

	static class MemSaverSet {
	
	private HashSet memSaverAttrSet = new HashSet();
	private HashSet notMemSaverAttrSet = new HashSet();
	
	private HashSet delayRestoreChildrenAttrSet = new HashSet();
	private static MemSaverSet instance = null;

	public static MemSaverSet getInstance() {
		if (instance == null) {
			instance = new MemSaverSet();

			instance.addMemSaverAttr(getAttr("$deviceobj.*"));
			instance.addMemSaverAttr(getAttr("$sysvpn.*.policy"));
			instance.addMemSaverAttr(getAttr("$sysvpn.*.allmemberdevices.*"));
			instance.addMemSaverAttr(getAttr("$address.*.address.address"));
			instance.addMemSaverAttr(getAttr("$address.*.group.members"));
			instance.addMemSaverAttr(getAttr("$rb_firewall.*.rules"));
			instance.addMemSaverAttr(getAttr("$rb_multicast.*.rules"));
			instance.addMemSaverAttr(getAttr("$nsmpolicy.*"));

			instance.addNotMemSaverAttr(getAttr("$deviceobj.*.members"));
			instance.addNotMemSaverAttr(getAttr("$deviceobj.*.header"));
			instance.addNotMemSaverAttr(getAttr("$deviceobj.*.templates"));

			instance
			.addDelayRestoreChildrenAttr(getAttr("$rb_firewall.*.rules.*"));
		}
		return instance;
	}

	private MemSaverSet() {}
 
	public boolean isDelayRestoreChildrenAttr(Attribute attr) {
		return delayRestoreChildrenAttrSet.contains(attr);
	}
	
	public boolean isMemSaverAttr(Attribute attr) {
		return memSaverAttrSet.contains(attr);
	}
	
	public boolean isNotMemSaverAttr(Attribute attr) {
		// Attributes without children always count as not mem-saver.
		return (attr.size() == 0) || notMemSaverAttrSet.contains(attr);
	}

	private void addDelayRestoreChildrenAttr(
				 Attribute attr) {
		delayRestoreChildrenAttrSet.add(attr);
	}
	
	private void addMemSaverAttr(Attribute attr) {
		memSaverAttrSet.add(attr);
	}

	private void addNotMemSaverAttr(Attribute attr) {
		notMemSaverAttrSet.add(attr);
	}


	private static Attribute getAttr(String path) {
		return AttrPath.getPath(path).getLastAttribute();
	}
	}

	protected final void writeChildrenExternal(ObjectOutput out)
		throws IOException {
		writeChildCount(out);
		List childContextList = getChildContextList();
		for (int i = 0, len = childContextList != null ? childContextList.size():0; i < len; i++) {
			ASMC childContext = (ASMC)childContextList.get(i);
			childContext.writeSelfExternal(out);
		}
		// Writing is destructive: after the children are serialized, this context's child list is
		// emptied.
		if (childContextList != null) {
			childContextList.clear();
			childContextList = null;
		}
	}

	protected final void readChildrenExternal(ObjectInput in)
	throws IOException, ClassNotFoundException
	{
		int childCount = readChildCount(in);
		if (childCount > 0) {
			childrenList = new ArrayList(childCount);
			for (int i = 0; i < childCount; i++) {
				ASMC nextChildContext = createEmptyChildContext();
				nextChildContext.setParent(this);
				nextChildContext.readSelfExternal(in);
				// Unlike readExternalChildrenHelper, this path re-sorts children through
				// addChildContextInternal, and duplicates are dropped.
				addChildContextInternal(nextChildContext);
			}
		}
	}

	protected void writeChildCount(ObjectOutput out) throws IOException {
		List childContextList = getChildContextList();
		// The child count is written as a short, so the reader sees at most 32767 children.
		out.writeShort(childContextList == null ? 0:childContextList.size());
	}

	protected int readChildCount(ObjectInput in) throws IOException {
		return (in.readShort());
	}

	/**
	 * @return The children of the Context or null if childless
	 */
	public List getChildContextList() {
		return (childrenList);
	}

	protected void writeSelfExternal(ObjectOutput out) throws IOException {
			writeAttr(out);
		writeState(out);
		writeName(out);
		writeRecordId(out);
		writeSmallString(out, attribute);
		// The parent link is cut before the children are written, so the serialized node is
		// detached from its tree.
		setParent(null);
		writeChildrenExternal(out);
	}

	protected void readSelfExternal(ObjectInput in)
	throws IOException, ClassNotFoundException
	{
		readAttr(in);
		readState(in);
		readName(in);
		readRecordId(in);
		attribute = readSmallString(in);
		readChildrenExternal(in);
	}


	protected void writeAttr(ObjectOutput out) throws IOException {
		out.writeObject(getAttr().getName());
	}

	protected void readAttr(ObjectInput in) throws IOException, ClassNotFoundException {
		String attrId = (String)in.readObject();
		
                if (parentContext == null) System.err.println("in readAttr: parentContext is null");
		else if (parentContext.getAttr() == null) System.err.println("in readAttr: parentContext.getAttr() is null");
                
		// Only an unresolved attribute is looked up by name under the parent. If no such child
		// attribute exists, the known children are printed to stderr.
		if(attr == null) {
	    	attr = parentContext.getAttr().getChild(attrId);
			if (attr == null)
			{
                Attribute[] children = parentContext.getAttr().getChildren();
                if (children == null) System.err.println("in readAttr: children of "+ parentContext.getAttr().getPath().toString() + " is null");
                else {
                	System.err.println("in readAttr: trying to get attrId: " + attrId);
                	for (int i = 0; i < children.length; i++)
                	{
                    	System.err.println("child " + i + ": "+ children[i].getName() + ": "+ children[i].getPath().toString());
                	}
            	}
			}
		}
	}
	protected void writeState(ObjectOutput out) throws IOException {
		out.writeByte(state);
	}
	protected void readState(ObjectInput in) throws IOException, ClassNotFoundException {
		state=in.readByte();
	}
	protected void writeName(ObjectOutput out) throws IOException {
		writeString(out, name);
	}
	protected void readName(ObjectInput in) throws IOException, ClassNotFoundException {
		name=readString(in);
	}
        
	protected void writeRecordId(ObjectOutput out) throws IOException {
	}
        
	protected void readRecordId(ObjectInput in) throws IOException, ClassNotFoundException {
	}

	protected void writeDomainId(ObjectOutput out) throws IOException {
        writeString(out, getDomainId().getDomainKey());
        writeString(out, getDomainId().getVersionKey());
    }
        
    protected static DomainIdentifier domainIdentifier = null;
        
    protected void readDomainId(ObjectInput in) throws IOException, ClassNotFoundException {
        int aDomainId = DomainIdentifier.domainKeyToDomainID(readString(in));
        int aVersionId = DomainIdentifier.versionKeytoVersionId(readString(in));
        // The domain read here is kept in a static field shared by all contexts. getDomainId falls
        // back to it when there is no enclosing manager.
        domainIdentifier = DomainIdentifier.getDomainIdentifier(aDomainId, aVersionId);
    }        
        
	/**
	 * Length-prefixed encoding: -1 means null, 0 means empty, otherwise the byte count of the
	 * platform default encoding followed by the bytes. readString must mirror this exactly.
	 */
	protected void writeString(ObjectOutput out, String s) throws IOException {
	if (s == null) {
		out.writeInt(-1);
		}
		else 
		if (s.length() == 0) {
			out.writeInt(0);
		}
		else {
			byte[] b = s.getBytes();
			out.writeInt(b.length);
			out.write(b);
		}
	}

	protected String readString(ObjectInput in) throws IOException, ClassNotFoundException {
	int size = in.readInt();
	if (size < 0) return null;
	if (size == 0) return EMPTY_STRING;
	
	byte[] b = new byte[size];
	in.readFully(b);
	// Read strings are interned, so equal names share one instance.
	return (new String(b)).intern();
	}

	/**
	 * Compact form for short strings. The length byte counts the encoded bytes, in the same
	 * charset as writeString; encodings longer than 127 bytes are marked with -2 and written as a
	 * full string.
	 */
	protected void writeSmallString(ObjectOutput out, String s) throws IOException {
		if (s == null) {
			out.writeByte(-1);
		}
		else 
		if (s.length() == 0) {
			out.writeByte(0);
		}
		else {
			byte[] b = s.getBytes();
			if (b.length > 127) {
				out.writeByte(-2);
				writeString(out, s);
			} else {
				out.writeByte(b.length);
				out.write(b);
			}
		}
	}

	protected String readSmallString(ObjectInput in) throws IOException, ClassNotFoundException {
		// The size is read as a signed byte: -2 marks a full string, other negative sizes null,
		// and 0 yields the shared empty string.
		byte size = in.readByte();
		if (size == -2) return readString(in);
		if (size < 0) return null;
		if (size == 0) return EMPTY_STRING;
                
		byte[] b = new byte[size];
		in.readFully(b);
		return (new String(b)).intern();
	}


        /**
         * Reads the domain id, then the attribute path string, then the node tree, in the same
         * order writeExternal writes them.
         */
        @Override
        public final void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		readDomainId(in);
		// Resolves the root attribute from the path string, so readAttr in the helper finds attr
		// already set and keeps it.
		attr = AttrPath.getPath(readString(in)).getLastAttribute();
		
            readExternalHelper(in);
	}

        
        @Override
        public final void writeExternal(ObjectOutput out) throws IOException {
            writeDomainId(out);
            writeString(out, getAttr().getPath().toString());
	    
            writeExternalHelper(out);
	}

	protected void readExternalHelper(ObjectInput in) throws IOException, ClassNotFoundException {
		readAttr(in);
		readState(in);
		readName(in);
            // The string attribute is serialized only for collection members ('*'). For other
            // nodes it is rebuilt from the attribute name.
            if (attr.isStar()) {
		attribute=readSmallString(in);
            } else {
                attribute = attr.getName();
            }
            nodeType = in.readShort();
            // Properties travel as a serialized object, so a null property set stays null.
            this.properties = (java.util.Properties)in.readObject();
		readExternalChildrenHelper(in);
	}

	protected void readExternalChildrenHelper(ObjectInput in)
	throws IOException, ClassNotFoundException {
		int childCount = readChildCount(in);

		if (childCount > 0)	{
		    childrenList = new ArrayList(childCount);
		    for (int i = 0; i < childCount; i++) {
					ASMC nextChildContext = createEmptyChildContext();
					// The parent must be set before reading, because readAttr resolves the child
					// attribute through parentContext.
					nextChildContext.setParent(this);
					nextChildContext.readExternalHelper(in);
					// Children are inserted at their read position, keeping the written order
					// without the sorted placement of addChildContextInternal.
					addChildContextInternal(childrenList, nextChildContext, i);
            }
		}
	}

    protected void writeExternalHelper(ObjectOutput out) throws IOException {
        writeAttr(out);
        writeState(out);
        writeName(out);
        if (attr.isStar())
            writeSmallString(out, attribute);
        out.writeShort(nodeType);
        out.writeObject(properties);
        writeChildCount(out);
        final List childContextList = this.getChildContextList();
        for (int i = 0, len = (childContextList != null ? childContextList.size() : 0); i < len; i++) {
            ASMC childContext = (ASMC)childContextList.get(i);
            childContext.writeExternalHelper(out);
        }
    }

    private static HashMap editToOriginatorMap = new HashMap();
    private static HashMap originatorToEditMap = new HashMap();
    
    // Error lists passed in by setAndValidate, keyed by context.
    private static Hashtable errorTable = new Hashtable();
    
    private ASMC parentContext = null;	
    protected List childrenList;
    
    private String name;
    private Attribute attr;
    private String attribute; // string attribute attached to this ASMC object
    
    private Properties properties = null;

    private short nodeType = 1;
    
    /**
     * Get node type of node.
     * @return node type.
     */
    public short getNodeKind() {
        return nodeType;
    }
    
    /**
     * Set node type of node.
     * @param type node type.
     */
    public void setNodeKind(short type) {
        nodeType = type;
    }
    
    /** state of this context (STATE_*) */
    private byte state = STATE_INVALID;

    /** change state of this context (STATE_*) */
    private byte changeState = STATE_READONLY;

    private String origName ;
    private void saveOrigName () { origName = this.name == null ? "" : this.name; }

    public byte  getChangeStatue() { return changeState; }
    
    /**
     * Sets the change state of this context and optionally of its ancestors.
     * STATE_NOCHANGE is not set while a child is still changed, and
     * STATE_EDITING does not override STATE_ADDING.
     */
    public void setChangeState(byte newState, boolean propagateToParent){
        // NOCHANGE is refused while any child is still changed, so a clean parent never hides a
        // changed child.
        if(newState == STATE_NOCHANGE){
            List childContextList = this.getChildContextList();
            if( (childContextList!=null) && (childContextList.size() >0 ) ) {
                for(Iterator i=childContextList.iterator();i.hasNext();){
                    Object obj = i.next();
                    ASMC child = (ASMC)obj;
                    if (child.getChangeStatue()!= STATE_NOCHANGE) return;//still has some working state, return.
                }
            }
        }
        
	// Editing never downgrades a node that is already adding.
	if(newState == STATE_EDITING && changeState == STATE_ADDING) return;
    
	this.changeState  = newState;

	if (propagateToParent){
		final ASMC parentObj = this.getParent();
		if( parentObj != null ){
		    // A node that is its own parent would recurse forever. It is logged instead of
		    // propagated.
		    if (parentObj == this) {
			    Exception e = new Exception("Debug child parent wrong linkage in asmc");
                logger.warn("Found wrong child parent linkage in path: " + this.getContextPath().toString()+" for data: "+ this.toXml(), e);
		    }else{
			    parentObj.setChangeState(newState, propagateToParent);
		    }
		}
	}
    }

    /**
     * Clones this context without its children, keeping the parent.
     **/
    public ASMC cloneMyself(){
        ASMC context = this;
    	ASMC clone = null;
    	if( context instanceof ObjectLevelContext )
    	    clone = new ObjectLevelContext( this.getParentRecordId(), this.getAttr(), this.getManager(), null /* data */, false);
    	else if( context instanceof SubContext ){
            clone = new SubContext(this.getAttr(), RecordIdentifier.UNINDEXED, this.parentContext, null, true );
    	}
    	if( clone != null ){
    	    clone.setNameRaw( this.name );
    	    clone.setContextState(STATE_EDITING);
    		clone.copyProperties(context);
    	}
    	return clone;
    }

    /**
     * Returns a clone of the changed part of this tree; key fields are always included.
     **/
    public ASMC getChangedOnlyTree(){
	    // Key fields are kept even when unchanged, so the changed tree still identifies its
	    // members.
	    if(this.changeState == STATE_NOCHANGE && !this.attr.isKeyField())
            return null;

    	final ASMC clone = this.cloneMyself();
        
        // now handle the child nodes
        final List childContextList = this.getChildContextList();
        
        if( childContextList == null || childContextList.size() == 0 )
            return clone;
    
        for(int i = 0; i < this.size(); ++i) { // iterate through the children
            final ASMC child = (ASMC)childContextList.get(i);
            final ASMC childObj = child.getChangedOnlyTree(); // get changed tree of this child
            if( childObj == null )
                continue;
            childObj.parentContext = clone;
            clone.addChildContextInternal(childObj);
        }
        
    	return clone;
    }

    /**
     * Returns a clone of the changed part of this tree.
     * forceClone clones the whole subtree except nodes marked for deletion;
     * always set nodes are cloned entirely.
     **/
    public ASMC getChangedOnlyTree( boolean forceClone ){

    	ASMC clone = null;
        if(! forceClone ){
        	if(this.changeState == STATE_NOCHANGE && !this.attr.isKeyField())
                return null;

            String asn = null;
            if (this.attr instanceof XMLAttribute && ((XMLAttribute)this.attr).isAlwaysSetNodes()) {
                asn = ((XMLAttribute)this.attr).getAlwaysSetNode();
            }
            
            clone = this.cloneMyself();
            
            // now handle the child nodes
            final List childContextList = this.getChildContextList();
            
            if( childContextList == null || childContextList.size() == 0 )
                return clone;
            
            for(int i = 0; i < this.size(); ++i) { // iterate through the children
            	ASMC childObj = null;
                final ASMC child = (ASMC)childContextList.get(i);
                final String attrName = child.getAttr().getName();
               // An always-set child, or its "collection-of-" wrapper, is cloned whole even if
               // unchanged.
               if (asn != null && (attrName.equals(asn) || attrName.equals(COLLECTION_NODE_PREFIX+asn))) {
                   childObj = child.getChangedOnlyTree(true);
               } else {
                   childObj = child.getChangedOnlyTree(forceClone);
               }
                if( childObj == null )
                    continue;
                childObj.parentContext = clone;
                clone.addChildContextInternal(childObj);
            }
        } else {
            String op = this.getProperty("operation");
            // A forced clone drops subtrees marked for deletion.
            if( op != null && op.equals("delete") ){
                return null;
        	}
            
        	clone = this.cloneMyself();
            
            // now handle the child nodes
            final List childContextList = this.getChildContextList();
            
            if( childContextList == null || childContextList.size() == 0 )
                return clone;
            
            for(int i = 0; i < this.size(); ++i) { // iterate through the children
                final ASMC child = (ASMC)childContextList.get(i);
                final ASMC childObj = child.getChangedOnlyTree(forceClone);
                if( childObj == null )
                    continue;
                childObj.parentContext = clone;
                clone.addChildContextInternal(childObj);
            }
        }
        
        return clone;
    }

    public String getChangedXML(){
	    final ASMC changedTree = this.getChangedOnlyTree( false );
	    if( changedTree != null ){
	        StringWriter xmlWriter = new StringWriter();
	        XmlPrettyPrintWriter ppWriter = new XmlPrettyPrintWriter(xmlWriter);
            
            ppWriter.setIsDeviceConfig(true);
            ppWriter.setInEditConfig(true);
            ppWriter.setFromConfigEditor( true );

	        changedTree.toXml(ppWriter);
	        return xmlWriter.toString();
	    }
        return null;
    }

    /**
     * Resets the change state of this subtree to STATE_NOCHANGE.
     */
    public void resetChangeState(){
	    if(this.changeState == STATE_NOCHANGE)
        	return;

	    this.changeState = STATE_NOCHANGE;
    
	    final List childContextList =
            this.getChildContextList();

	    if( childContextList == null || childContextList.size() == 0)
	        return;
    
	    for(int i = 0; i < this.size(); ++i) { // iterate through the children
            final ASMC child = (ASMC)childContextList.get(i);
            child.resetChangeState();
	    }
    }
    
    public void resetChangeState(byte newState){
        this.changeState = newState;
        
        final List childContextList =
            this.getChildContextList();

        if( childContextList == null || childContextList.size() == 0)
            return;
    
        for(int i = 0; i < this.size(); ++i) { // iterate through the children
            final ASMC child = (ASMC)childContextList.get(i);
            child.resetChangeState(newState);
        }
    }

    private int levelOfStar=0;
    private ArrayList<Integer> starIDList=null;

    
    public void increaseStarLevel() {
        this.levelOfStar++;
    }
    
    public void addStarID(int aID) {
        if (this.starIDList == null) this.starIDList = new ArrayList<Integer>();
        this.starIDList.add(aID);
        this.levelOfStar++;
    }

    public int getStarID(int lvl) {
        Integer tmp = this.starIDList.get(lvl);
        return tmp.intValue();
    }

    public ArrayList<Integer> getStarIDList() { return this.starIDList; }
    
  /**
 * Returns a clone of this context with the changed trees of its children.
 **/
public ASMC cleanupOperationAttributes(){
    
    final ASMC clone = this.cloneMyself();
        
    // now handle the child nodes
    final List childContextList = this.getChildContextList();
    if( childContextList == null || childContextList.size() == 0 ){
        return clone;
    }
    for(int i = 0; i < this.size(); ++i) { // iterate through the children
        final ASMC child = (ASMC)childContextList.get(i);
        final ASMC childObj = child.getChangedOnlyTree(); // get changed tree of this child
        if( childObj == null )
            continue;
        childObj.parentContext = clone;
        clone.addChildContextInternal(childObj);
    }        
    return clone;
    }
  
  /**
 * Splits collection members that carry both an insert and a create operation
 * into an insert twin followed by the create member.
 **/
  public void handleCreateAndInsert(){
      boolean isCollectionNode=this.isCollection();
      List childContextList = this.getChildContextList();
      if( (childContextList==null) || (childContextList.size()<=0) ) return ;
      for(Iterator it = this.iterator(); it.hasNext();) {
          ASMC childContext = (ASMC)it.next();
          if(isCollectionNode){
              String insertValue = childContext.getProperty("insert");
              String oValue = childContext.getProperty("operation");
              if( insertValue!=null && oValue != null && oValue.equals("create")){
                  // The twin is placed right after its original. The loop runs over a snapshot, so
                  // the twin is not visited again.
                  int indexC = childContextList.indexOf(childContext);
                
                final ASMC twin = this.createChildContext(this.getAttr().getChild("*"), RecordIdentifier.UNINDEXED, null, true);
                
                twin.copyProperties(childContext);
                // The twin carries the insert position. The original keeps only operation=create.
                twin.removeProperty("operation");

                // copy the key fields to the twin
                List<ASMC> keyList = childContext.findKeysChildContextForStar();
                if (keyList!=null && keyList.size() > 0) {
                    for(ASMC keyChild :keyList) {
                                ASMC correspendChild = (ASMC)this.findChild(keyChild.getContextPath());
                                if (correspendChild != null) {
                                    // Existing children at a key's path take the key value;
                                    // otherwise the key is cloned into the twin.
                                    correspendChild.setNameRaw(keyChild.getNameRaw());
                                } else {
                                    ASMC clonedKeyChild = keyChild.cloneMyself();
                                    twin.addChildContextSimple(clonedKeyChild);
                                }
                    }
                } else {
                    // A keyless string member copies its value into the twin.
                    if (childContext.getAttr().getType().equals("string")) {
                      twin.setNameRaw(childContext.getNameRaw());
                    }
                }
                
                synchronized(this) {
                    childContextList.add(indexC+1,twin);
                }
              childContext.removeAllProperties();
              childContext.setProperty("operation","create");
              }

          }
          childContext.handleCreateAndInsert();
      } 
  }

    /**
     * Uses the same matching rules as findCollectionChildIndexByKeys, but returns the child
     * itself, or null.
     */
    public ASMC findCollectionChildByKeys(String key, String keyValue, String secondKey,
    																 String secondKeyValue) {
	    Iterator it = iterator();
	    int i = -1;

	    while (it.hasNext()) {
	        i++;
	        ASMC childContext = (ASMC) it.next();

	        if (childContext.size() > 0) {

	        	ASMC keyChild = childContext.findChildByAttrName(key);
	        	if (keyChild != null && keyChild.getNameRaw().equals(keyValue)) {
	        		if (secondKey == null) {
	        			return childContext;
	        		}
	        		keyChild = childContext.findChildByAttrName(secondKey);
	        		if (keyChild != null && keyChild.getNameRaw().equals(secondKeyValue)) {
	        			return childContext;
	        		}
	        	}
	        } else {
	            //unkey
	            if (childContext.getNameRaw().equals(keyValue)) {
	                return childContext;
	            }
	        }
	    }
	    return null;
    }

    /**
     * Only the first two entries, in HashMap iteration order, are used, and any further keys are
     * ignored. Because HashMap order is unspecified, which key becomes the primary one depends on
     * hashing, not on insertion.
     */
    public ASMC findCollectionChildByKeys(HashMap<String, String> keyMap) {

    	String key = null;
    	String keyValue = null;
    	String secondKey = null;
    	String secondKeyValue = null;

    	int i = 0;
    	Iterator itr = keyMap.keySet().iterator();
    	while (itr.hasNext()) {
    		String dkey = (String) itr.next();
    		String kValue = keyMap.get(dkey);
    		if (i == 0) {
    			key = dkey;
    			keyValue = kValue;
    		} else if (i == 1) {
    			secondKey = dkey;
    			secondKeyValue = kValue;
    		} else {
    			break;
    		}
    		i++;
    	}
	    return findCollectionChildByKeys(key, keyValue, secondKey, secondKeyValue);
    }

  /**
   * Clone this context to a new backend manager
   * @param resultTreeParent the node's parent in the original result tree
   * @return a copy of this node
   */
  public ASMC createCopy(ASMC resultTreeParent) {
    ASMC context = this;
    ASMC clone = null;
    if (context instanceof ObjectLevelContext) {
      clone = new ObjectLevelContext(getParentRecordId(), getAttr(), getManagerFromParent(resultTreeParent), null, false);
    } else if (context instanceof SubContext) {
      // The copy is attached to the given result tree parent rather than this node's parent.
      // Unlike cloneMyself, it also copies the attribute string.
      clone = new SubContext(getAttr(), RecordIdentifier.UNINDEXED, resultTreeParent, null, true);
    }
    if (clone != null) {
      clone.setNameRaw(name);
      clone.setAttribute(attribute);
      clone.setContextState(STATE_EDITING);
      clone.copyProperties(context);
    }
    return clone;
  }

    /**
     *
     * getManagerFromParent
     *
     * walks up the parent chain from the given parent in search of a storage manager.
     */
    public final StorageManager getManagerFromParent(ASMC parent)
    {
        ASMC context = parent;

        while ((null != context) && !(context instanceof StorageManager))
        {
            context = context.getParent();
        }
        return (StorageManager) context;
    }

  /**
   * Sets state 8 on this node and its subtree, unless this node is in state 0.
   */
  public void setCCChangeState() {
    // Like resetChangeState, a state 0 node ends the recursion for its whole subtree.
    if (changeState == STATE_NOCHANGE) {
      return;
    }
    changeState = 8;
    List childContextList = getChildContextList();
    if (childContextList == null || childContextList.size() == 0) {
      return;
    }
    for (int i = 0; i < size(); i++) {
      ASMC child = (ASMC) childContextList.get(i);
      child.setCCChangeState();
    }
  }

  /**
   * Recursively runs through the tree and add all nodes with an op attribute (delete, replace, create ...etc)
   * @param opNodes List of nodes with op attribute that is discovered in the tree is added to this list
   */
  public void getAllNodeWithOp(List<ASMC> opNodes)
  {
    if (childrenList==null || childrenList.size()==0)
      return ;

    Iterator childIter = childrenList.iterator() ;

    while (childIter.hasNext()) {
      ASMC child = (ASMC) childIter.next() ;

      if (child.hasProperties()) {
        String opValue = child.getProperty("operation") ;
        if (opValue != null) {
          opNodes.add(child);
        }
      }

      child.getAllNodeWithOp(opNodes);
    }
  }

  /**
   * Allows an update record set, with contexts marked for delete and replace, to be
   * processed in place resulting in a runnning config version.
   */
  public void applyOperation()
  {
    if (childrenList==null || childrenList.size()==0)
      return ;

    Iterator childIter = childrenList.iterator() ;

    while (childIter.hasNext()) {
      boolean removed = false ;
      ASMC child = (ASMC) childIter.next() ;

      if (child.hasProperties()) {
	String opValue = child.getProperty("operation") ;

	// "create" and "replace" are dropped once applied, and "change" and "insert" are cleared,
	// leaving plain running config. Deleted children are removed and not visited further.
	if (opValue!=null) {
	  if (opValue.equals("delete")) {
	    childIter.remove();
	    removed = true ;
	  }
	  else {
	    if (opValue.equals("create") || opValue.equals("replace") )
	      child.removeProperty("operation") ;

	  }
	}

        if (child.getProperty("change")!=null) {
        }
        child.removeProperty("change") ;

        if (child.getProperty("insert")!=null) {
        }
        child.removeProperty("insert");
      }

      if (!removed) {
	child.applyOperation() ;
      }
    }
  }

  /*
 * Locates a leaf config node defined by the relative data path. This data path is relative from the
 * root configuration node.
 * @param rootNode the root node of the configuration tree
 * @param dataXpath relative data path from the root. path pattern: a/b[k1 and k2]/c, where a, b, c are
 * node names, and k1, k2 are key nodes under b.
 * @return config node if it is found, null if it is not found
 */
  public static ASMC getConfigNodeByRelativeDataPath(ASMC rootNode, String dataXPath) {
    // A null or empty path yields null here and then throws on length.
    Object[] partsOfXPath = splitDataPath(dataXPath);
    ASMC parentNode = rootNode;
    ASMC childNode = null;
    for (int i = 1 ; i < partsOfXPath.length ; i++) {
      // Each element after the first is one step below the previous node, so "a/b[k1='x']/c" walks
      // b's collection, then the member keyed k1='x', then c. Element 0 names the root itself and
      // is skipped.
      String nodeName = (String) partsOfXPath[i];
      int keyIdx= nodeName.indexOf("[");
      if (keyIdx != -1) {
        int endIdx = nodeName.indexOf("]");
        // The key part is assumed to hold a "]" after the "["; a step lacking it throws.
        HashMap<String, String> keyMap = getKeyMap(nodeName.substring(keyIdx+1, endIdx));
        String collectionName = "collection-of-" + nodeName.substring(0, keyIdx);
        parentNode = parentNode.findChildByAttrName(collectionName);
        if (parentNode == null) {
          return null;
        }
        // Keys are resolved under the collection node, so the path names the member type, not its
        // collection.
        childNode = parentNode.findCollectionChildByKeys(keyMap);
      }
      else {
        childNode = parentNode.findChildByAttrName(nodeName);
      }
      if (childNode == null) {
        return null;
      }
      parentNode = childNode;
    }
    return childNode;
  }

  public static Object[] splitDataPath(String dataXPath) {
    ArrayList<String> nodes = new ArrayList<String>();
    int bIndex = 0;
    int eIndex = 0;

    while (eIndex != -1) {
      // A slash inside an open bracket does not end a step: for "a/b[k='x/y']/c" the token
      // "b[k='x" has "[" but no "]", so the search moves past that slash and the step becomes
      // "b[k='x/y']".
      eIndex = dataXPath.indexOf("/", eIndex);
      if (eIndex != -1) {
        String token = dataXPath.substring(bIndex, eIndex);
        if (token != null && token.length() > 0 && token.indexOf("[") != -1 && token.indexOf("]") == -1) {
          eIndex ++;
          continue;
        }
        nodes.add(token);
        bIndex = eIndex + 1;
        eIndex ++;
      }
      else {
        String token = dataXPath.substring(bIndex);
        nodes.add(token);
      }
    }
    // Non-null input always yields at least one token, so null is returned only on input with no
    // tokens.
    if (nodes.size() > 0) {
      return nodes.toArray();
    }
    return null;
  }

  public static String getPartialXml(ASMC configNode, List<String> dataXPaths) {
    if (dataXPaths == null || dataXPaths.size() == 0) {
      return null;
    }
    // Paths are resolved from the parent of configNode, since their first element names configNode
    // itself.
    ASMC rootNode = configNode.getParent();
    for (String aPath : dataXPaths) {
      ASMC aNode = getConfigNodeByRelativeDataPath(rootNode, aPath);
      if (aNode != null) {
        // Marking each node with propagation pulls it and its ancestors into the diff built next.
        aNode.setChangeState(STATE_EDITING, true);
      }
    }
    ASMC changeTree = configNode.getChangedOnlyTree();
    if (changeTree == null) {
      return null;
    }
    return changeTree.toXml();
  }

  /**
   * Matches name='value' pairs with no spaces inside either part. For "k1='a' and k2='b'" the map
   * is {k1=a, k2=b}.
   */
  private static String keyPattern = "(\\S+)=\\'(\\S+)\\'";

  /**
   * get the keys from an attribute value, which may contain more than one key.
   */
  public static HashMap<String, String> getKeyMap(String keyAttr) {
    HashMap<String, String> res = new HashMap<String, String>();
    Pattern pattern = Pattern.compile(keyPattern);
    Matcher matcher = pattern.matcher(keyAttr);
    while (matcher.find()) {
      String keyName = matcher.group(1);
      String keyValue = matcher.group(2);
      res.put(keyName, keyValue);
    }
    return res;
  }

  /**
   * Builds the data xpaths of the leaf nodes and star nodes under this node.
   * @param parentPaths the path for the parent node of the current node, from the root node of the database to the current node's parent.
   * @return the data xpaths found under this node, or null for a leaf key field.
   */
  public List<String> buildDataXPaths(List<String> parentPaths) {
    List<String> newPaths = new ArrayList<String>();
    List<String> childPaths = null;
    // A leaf key field adds no path of its own, since its value is already carried in the parent's
    // [..] step.
    if (childrenList==null || childrenList.size() == 0) {
      if (getAttr().isKeyField()) {
        return null;
      }
      StringBuffer pathBuff = new StringBuffer();
      for (String aP : parentPaths) {
        pathBuff.append("/").append(aP);
      }
      if (getAttr().isStar()) {
        pathBuff.append("/").append(getNameRaw());
      }
      else {
        pathBuff.append("/").append(getAttr().getName());
      }
      newPaths.add(pathBuff.toString());
      return newPaths;
    }
    else {
      // set up the current node path in the parent paths, used by its children.
      String nodeName = getAttr().getName();

      if (isCollection()) {
        nodeName = nodeName.substring("collection-of-".length());
      }
      else if (isUnion()) {
        nodeName = null;
      }
      else if (getAttr().isStar()) {
        SetList uniqueKeySet = getAttr().getUniqueKey();
        int numKeyFields = uniqueKeySet.getNumAttributes();
        String keyStr = "[";

        for (int j=0 ; j < numKeyFields ; j++) {
          String nextKey = uniqueKeySet.getString(j);

          ASMC keyChild = findChildByAttrName(nextKey);
          // Missing key children are skipped, and the " and " separator depends on j, so skipping
          // the first key gives "[ and k2='b']".
          if (keyChild == null) {
            continue;
          }

          if (j != 0) {
            keyStr += " and ";
          }
          keyStr += nextKey + "=" + "'" + keyChild.getNameRaw() + "'";
        }

        keyStr += "]";
        // The last parent path entry is the collection name added by the parent. It is replaced by
        // "name[k1='v1' and k2='v2']", so children see the keyed step.
        nodeName = parentPaths.remove(parentPaths.size() -1);
        nodeName = nodeName + keyStr;

        parentPaths.add(nodeName);

        // the star node's own path is added here
        StringBuffer pathBuff = new StringBuffer();
        for (String aP : parentPaths) {
          pathBuff.append("/").append(aP);
        }

        if (getAttr().isStar()) {
          pathBuff.append("/").append(getNameRaw());
        }
        else {
          pathBuff.append("/").append(getAttr().getName());
        }

        newPaths.add(pathBuff.toString());
        // Already pushed above, so the shared pop below must not remove it a second time.
        nodeName = null;
      }

      if (nodeName != null) {
        parentPaths.add(nodeName);
      }

      Iterator childIter = childrenList.iterator() ;

      while (childIter.hasNext()) {
        ASMC child = (ASMC)childIter.next();
        childPaths = child.buildDataXPaths(parentPaths);
        if (childPaths != null && childPaths.size() > 0) {
          newPaths.addAll(childPaths);
        }
        // put the collection's node name back for the next child
        if (isCollection()) {
          parentPaths.remove(parentPaths.size() - 1);
          parentPaths.add(nodeName);
        }
      }
      if (nodeName != null) {
        parentPaths.remove(parentPaths.size() - 1);
      }
    }
    return newPaths;
  }
}
