package net.jalnero.jmp.apps.datastorage.data.configuration;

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
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import net.jalnero.jmp.apps.bizlogic.CollectionContextInterface;
import net.jalnero.jmp.apps.bizlogic.ContextInterface;
import net.jalnero.jmp.apps.bizlogic.ElementContextInterface;
import net.jalnero.jmp.apps.bizlogic.ObjectLevelEntry;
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
import net.jalnero.jmp.apps.datastorage.data.ContextUtils;
import net.jalnero.jmp.apps.datastorage.data.StorageRepository;
import net.jalnero.jmp.apps.datastorage.data.TemplateListKey;
import net.jalnero.jmp.apps.datastorage.data.XmlPrettyPrintWriter;
import net.jalnero.jmp.apps.utils.ASMCListLookupHelper;
import net.jalnero.jmp.apps.utils.LargeBinaryData;
import net.jalnero.jmp.exception.JMPRuntimeException;
import net.jalnero.jmp.setlist.SetList;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * One type plays record, field, union and collection node alike; isCollection and isUnion of the
 * attribute decide which branch the shared methods take. compareTo orders entries through
 * toString, which is the raw value.
 */
public abstract class AbstractDmiConfigurationEntry implements  ElementContextInterface,
                                                                CollectionContextInterface,
                                                                Comparable,
                                                                Externalizable,
                                                                Serializable {

    private static Logger  logger  = Logger.getLogger(AbstractDmiConfigurationEntry.class);
    
    /**
     * A union whose selected name starts with either prefix is a wrapper branch, and
     * toXmlUnionNode writes no empty inherit-branch element for it.
     */
    private static final String NodeWrapperCollectionOf = "collection-of";
    private static final String NodeWrapperUnionOf = "union-of";
    public static final String  EMPTY_STRING            = "";
    /**
     * Collection attributes carry this prefix in their name. XML output strips it from the
     * parent's attribute name to get each member's element name, so members of
     * "collection-of-rule" are written as "rule" elements.
     */
    public static final String COLLECTION_NODE_PREFIX = "collection-of-";

    /**
     * Passed to the private toSetList(byte). With SKIP_SUBCATEGORY a device sub-context returns
     * null and its parent leaves it out; toSetList() passes 0 and keeps everything.
     */
    public static final byte SKIP_SUBCATEGORY = 1;
    public static final byte DO_NOT_SKIP_SUBCATEGORY = 0;

    /**
     * These codes serve two fields: `state` holds the access mode (read-only, adding, editing,
     * transient) and `changeState` records what changed since the last reset (no change, adding,
     * editing, delete). All the values are distinct, so either field can be compared with any of
     * them.
     */
    public static final byte STATE_READONLY      = -1;
    public static final byte STATE_NOCHANGE = 0;
    public static final byte STATE_ADDING        = 1;
    public static final byte STATE_EDITING       = 2;
    public static final byte STATE_DELETE        = 4;
    /**
     * Only setTransient assigns this value, and isTransient tests for it.
     */
    private static final byte STATE_TRANSIENT     = 3;
    /**
     * Initial value of `state`. The full constructor and readState replace it, and
     * getStateDescription reports it as "invalid".
     */
    private static final byte STATE_INVALID       = 127;

    /**
     * Property set on the first outputable node of a union branch while toXmlUnionNode writes it,
     * and removed right afterwards, so it shows up as an XML attribute in that output only.
     */
    public static final String INHERIT_UNION = "inherit-union";
    /**
     * XML attribute added to the empty element that toXmlUnionNode writes for an inherited branch,
     * outside device-config output.
     */
    public static final String INHERIT_BRANCH = "inherit-branch";

    private static final boolean TURN_ON_BAD_SYNTAX_OUTPUT = false;
    /**
     * Null until initializeChildrenMap runs, and set back to null by removeAllChildrenInternal and
     * dropChildren; size() counts a null map as zero children. For ordered collections the map is
     * wrapped by ListOrderedMap so that it keeps insertion order.
     */
    private Map<Object, AbstractDmiConfigurationEntry> childrenMap;
    /**
     * Set through setParent and assigned directly when getChangedOnlyTree builds a pruned copy.
     * Upward walks such as getManager, superCheckIn and initializeParent follow this link.
     */
    private AbstractDmiConfigurationEntry parentContext = null;
    /**
     * Static and shared by every instance; each call passes the entry whose children are meant.
     */
    private static DMIConfigEntryChildrenManager childrenMgr = new DMIConfigEntryChildrenManager();
    /**
     * The node's value. Null means uninitialized (isInitialized tests this) and "" means
     * initialized without a value. setNameRaw turns null into "", so only clearNameRaw,
     * uninitializeContextInternal and readName can store null here.
     */
    private String                      name;
    /**
     * Schema attribute of this node. getContextPath returns its path, so this one reference fixes
     * the node's position in the schema.
     */
    private Attribute                   attr;
    /**
     * The key under which this node appeared in its parent's SetList, set by populate and
     * changeDataInternal. toSetList and the XML writers use it as a member's key or element name,
     * and getDataOrigin reads a list member's value of it as the template flag.
     */
    private String                      attribute;
    /**
     * Null until the first setProperty or merge adds a key. hasProperties only tests for null, so
     * a table emptied by removeProperty still counts as having properties.
     */
    private Properties                  properties = null;
	/**
	 * Kind code copied by changeDataInternal and written as a short by writeExternalHelper.
	 */
	private short 						nodeType = 1;
	/**
	 * Both maps are static, so an edit copy made from one entry is visible to every entry.
	 * editToOriginatorMap maps copy to originator and originatorToEditMap the reverse; both
	 * entries stay referenced until clearEditCopy or a new getEditContext removes the link.
	 */
	private static HashMap				editToOriginatorMap = new HashMap();
    private static HashMap				originatorToEditMap = new HashMap();
    private static Hashtable 			errorTable = new Hashtable();

	public short getNodeKind() { return nodeType; }
	public void setNodeKind(short type) { nodeType = type; }
	
    /**
     * Access mode. The constructors set it from the record identifier and the parent, revert and
     * setContextState change it, and isEditing, isAdding and the other tests read it.
     */
    private byte                        state        = STATE_INVALID;       // state indicator
    /**
     * Change tracking for getChangedOnlyTree, separate from `state`. It starts as READONLY, so the
     * first setName moves the node to ADDING rather than EDITING.
     */
    private byte                        changeState = STATE_READONLY;  
    /**
     * The value a node had before its latest change made while in NOCHANGE, EDITING or DELETE
     * state; setName saves it through saveOrigName.
     */
    private String 						origName;

    // --------------------------------------------------------------
    // Iterator
    // --------------------------------------------------------------
    public Iterator<ElementContextInterface> iterator() {
        // An entry without children gets a shared empty iterator. Otherwise the manager's
        // collection is iterated, cast through the raw Iterator type because the manager holds
        // AbstractDmiConfigurationEntry elements.
        if (childrenMgr.isEmpty(this)) {
            return Collections.EMPTY_LIST.iterator();
        }
        return (Iterator<ElementContextInterface>) (Iterator) childrenMgr.getChildren(this).iterator();
    }

    /**
     * The walk starts at the parent, so a collection never returns itself; null when no ancestor
     * is a collection.
     */
    public AbstractDmiConfigurationEntry getCollectionParent() {
        AbstractDmiConfigurationEntry parent = getParent();
        while (parent != null) {
            if (parent.isCollection()) {
                return parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * The walk starts at this entry, so a collection member returns itself. Otherwise it gives the
     * nearest ancestor whose attribute is the star member of a collection, or null outside any
     * collection.
     */
    public AbstractDmiConfigurationEntry getCollectionMemberParent() {
        AbstractDmiConfigurationEntry current = this;
        while (current != null) {
            if (current.getAttr().isStar()) {
                return current;
            }
            current = current.getParent();
        }
        return null;
    }

    /**
     * The first attribute of the path names the category, so every node under one object shares
     * it; for a path like zone.*.name the category key is "zone".
     */
    public CategoryIdentifier getCategoryId() {
        return new CategoryIdentifier(getAttr().getPath()
                .getAttribute(0)
                .getName());
    }

    /**
     * domainIdentifier is static and set by readDomainId, so an entry without a manager reports
     * the domain of the most recent readExternal of any entry.
     */
    public DomainIdentifier getDomainId() {
    	DomainIdentifier aReturnValue = getDomainIdInternal();
    	if (null == aReturnValue) {
    		// fall back to the domain read during deserialization
    		aReturnValue = domainIdentifier;
    	}
    	return aReturnValue;
    }

    public final boolean isTransientSchema() {
        return getAttr().getSchema().isTransient();
    }

    // --------------------------------------------------------------
    // Property Methods
    // --------------------------------------------------------------

    public final Attribute getAttr() {
        return attr;
    }

    public final String getNameRaw() {
        return name;
    }

    /**
     * A missing table gives null for every key, the same result as a missing key.
     */
    public String getProperty(String key) {
        if (properties == null) {
            return null;
        } else {
            return properties.getProperty(key, null);
        }
    }

    /**
     * Properties.clone copies the table, so later puts on either side leave the other alone. A
     * source without properties clears this entry's table.
     */
    public void copyProperties(AbstractDmiConfigurationEntry originalASMC) {
        if (originalASMC.properties == null) {
            properties = null;
        } else {
        	properties = (Properties)originalASMC.properties.clone();
        }
    }

    public void removeAllProperties() {
    	properties = null;
    }
    
    /**
     * A missing table or key returns early, without notification. Otherwise the key is removed,
     * ancestors are initialized and superCheckIn publishes the change for fromWhom.
     */
    public void removeProperty(String key, Object fromWhom) {
        boolean performSuperCheckIn = true;

        if (properties == null) {
            return;
        } else if (properties.get(key) == null) {
            return;
        }

        properties.remove(key);
        initializeParent();
        superCheckIn(fromWhom, this);
    }

    public void removeProperty(String key) {
        removeProperty(key, ContextInterface.NO_NOTIFICATION_MODIFIER);
    }

    /**
     * A null value is ignored, so this method cannot remove a key; removeProperty does that. The
     * table is created on first use, and the put and the notification happen only when the value
     * differs from the stored one: setting "create" twice notifies once.
     */
    public void setProperty(String key, String value, Object fromWhom) {
        boolean performSuperCheckIn = true;

        if (value == null) {
            return;
        }

        if (properties == null) {
            properties = new Properties();
        }

        Object currentValue = properties.get(key);

        if (((value == null) && (currentValue != null)) || ((value != null) && !value.equals(currentValue))) {
            properties.put(key, value);
            initializeParent();
            superCheckIn(fromWhom, this);
        }
    }

    public void setProperty(String key, String value) {
        setProperty(key, value, ContextInterface.NO_NOTIFICATION_MODIFIER);
    }

    /**
     * True once any property was ever set, even if every key was removed since.
     */
    public boolean hasProperties() {
       if (properties != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives null rather than an empty enumeration when no table exists, so callers either check
     * hasProperties first or test for null.
     */
    public Enumeration propertyKeys() {
        return (properties != null) ? properties.keys() : null;
    }

    /**
     * Derived only from the attribute in this class: a star member reports UNINDEXED and any other
     * node ROOT.
     */
    public RecordIdentifier getParentRecordId() {
        return (getAttr().isStar() ? RecordIdentifier.UNINDEXED : RecordIdentifier.ROOT);
    }

    // --------------------------------------------------------------
    // Get/Set methods with AttrPath/String Parameters
    // --------------------------------------------------------------

    public final String getValueAsString(AttrPath aPath) {
        // getChild finds or creates the node along a plain path (new nodes read-only and
        // uninitialized), and getName then falls back to template values, so this read can add
        // empty nodes to the tree.
        ContextInterface result = getChild(aPath);

        return (null == result ? null : result.getName());
    }

    /**
     * The path string is resolved relative to this node's path before the same find-or-create
     * lookup.
     */
    public final String getValueAsString(String aPath) {
        ContextInterface result = getChild(aPath);

        return (null == result ? null : result.getName());
    }

    /**
     * findChild does not create nodes along a plain path; a missing node gives null.
     */
    public String findValueAsString(String pathString) {
        ContextInterface result = findChild(pathString);
        return null == result ? null : result.getName();
    }

    /**
     * The record identifier selects a collection member first, and the path is then resolved from
     * that member; an unknown record gives null.
     */
    public final String getValueAsString(RecordIdentifier id, AttrPath aPath) {
        AbstractDmiConfigurationEntry element = (AbstractDmiConfigurationEntry)getChild(id);

        if (element == null) {
            return null;
        }

        return element.getValueAsString(aPath);
    }

    
    /**
     * Indicates whether the attribute is a collection
     * 
     * @return <code>true</code> if this attribute is a collection; otherwise
     *         <code>false</code>
     */
      
    public final boolean isCollection(Attribute attr) {
        return attr.isCollection();
    }

   /**
     * Indicates whether the attribute is a collection
     * 
     * @return <code>true</code> if this attribute is a collection; otherwise
     *         <code>false</code>
     */
    public boolean isCollection() {
        return isCollection(getAttr());
    }
    
    /**
     * Resolves key relative to this node's path with errors reported; a node without a path gives
     * null.
     */
    public AttrPath getRelatedPath(String key) {
        AttrPath contextPath = getContextPath();
        if(contextPath != null){
            return getContextPath()
                    .getRelatedPath(key, false);
        }else{
            return null;        
        }
    }

    public AttrPath getRelatedPath(String key, boolean suppressErrors) {
        AttrPath contextPath = getContextPath();
        if(contextPath != null){
            return getContextPath()
                    .getRelatedPath(key, suppressErrors);
        }else{
            return null;        
        }
    }

    /**
     * Counts the entries of childrenMap directly instead of asking the manager.
     */
    public int size() {
        return (childrenMap != null) ? childrenMap.size() : 0;
    }

    // --------------------------------------------------------------
    // Get/Set methods with String parameter
    // --------------------------------------------------------------

    public final AbstractDmiConfigurationEntry getParent() {
        return parentContext;
    }

    /**
     * The walk starts at this entry, so a storage manager returns itself; null for a subtree that
     * is not attached under one.
     */
    public final DmiConfigurationEntryStorageMgr getManager() {
        AbstractDmiConfigurationEntry context = this;

        while ((context != null) && (!(context instanceof DmiConfigurationEntryStorageMgr))) {
            context = context.getParent();
        }

        return (DmiConfigurationEntryStorageMgr)context;
    }

    /**
     * Same upward walk, stopping at the nearest object-level entry, which may be this one; null
     * when detached.
     */
    public final DmiConfigurationEntryObjectLevel getDmiObjectLevelEntry() {
        AbstractDmiConfigurationEntry context = this;

        while ((context != null) && (!(context instanceof DmiConfigurationEntryObjectLevel))) {
            context = context.getParent();
        }

        return (DmiConfigurationEntryObjectLevel)context;
    }

    public final boolean isDmiConfigurationEntryObjectLevel() {
        return (this instanceof DmiConfigurationEntryObjectLevel);
    }

    /**
     * @param attrPath
     * @return ElementContextInterface
     */
    public ElementContextInterface getChild(AttrPath attrPath) {
        // Mutable paths carry record keys and are resolved key by key. Plain paths go through
        // findOrCreateChildContext, which creates missing non-collection nodes.
        if(attrPath instanceof MutableAttrPath)
            return findChildForMutablePath((MutableAttrPath)attrPath);
        else
            return findOrCreateChildContext(attrPath);
    }

    /**
     * @param attrPath
     * @return AbstractDmiConfigurationEntry
     */
    public AbstractDmiConfigurationEntry getExistingChild(AttrPath attrPath) {
    	// Lookup only: any missing step gives null instead of the deepest existing node.
    	return findChildContext(attrPath, false);
    }

    public ContextInterface getChildMutable(MutableAttrPath path) {
        return findChildForMutablePath(path);
    }

    /**
     * @param relatedPathString
     * @return ElementContextInterface
     */
    public ElementContextInterface getChild(String relatedPathString) {
        // Relative lookup with creation; a key that does not resolve to a path gives null.
        return getChild(getRelatedPath(relatedPathString));
    }

    /**
     * @param listKey
     * @return AbstractDmiConfigurationEntry
     */
    public AbstractDmiConfigurationEntry getChildByListKey(TemplateListKey listKey) {
        // A null key or an entry without children returns before the manager is asked.
        if (listKey == null) {
            return null;
        } else if (size() == 0) { 
            return null;
        }
        
        return childrenMgr.get(this, listKey);
    }

    /**
     * No creation along plain paths; a missing step gives null.
     */
    public final ElementContextInterface findChild(AttrPath attrPath) {
        if(attrPath instanceof MutableAttrPath)
            return findChildForMutablePath((MutableAttrPath)attrPath);
        else
            return findChildContext(attrPath);
    }

    public final ContextInterface findChildMutable(MutableAttrPath path) {
        return findChildForMutablePath(path);
    }

    public final ElementContextInterface findChild(String relatedPathString) {
        return findChild(getRelatedPath(relatedPathString));
    }

    public final ContextInterface findChildWorkaround(String relatedPathString) {
        // only return the child if it is initialized
        ContextInterface asmc = findChild(getRelatedPath(relatedPathString, true));
        // The related path is resolved with errors suppressed, and an uninitialized child counts
        // as absent.
        return (asmc != null && asmc.isInitialized()) ? asmc : null;
    }
    // --------------------------------------------------------------
    // Data Management
    // --------------------------------------------------------------
    public AbstractDmiConfigurationEntry findChildContext(RecordIdentifier recordId) {
        // The manager decides how the identifier's type (index, record key or lookup key) selects
        // the member.
        return childrenMgr.findChild(this, recordId);
    }

    /**
     * @param path
     * @return AbstractDmiConfigurationEntry
     */
    public final AbstractDmiConfigurationEntry findChildContext(AttrPath path) {
        return findChildContext(path, false);
    }

    /**
     * A collection never counts as full. A record is full when it holds one child node per schema
     * child, for example 3 nodes for an attribute with 3 children.
     */
    public boolean isFull() {
            return (!isCollection()) && (size() == getAttr().size());
    }

    /**
     * getChild finds or creates the node for each schema child, so the record ends up with a node
     * for every child path that resolves; newly created ones are uninitialized.
     */
    public void makeFull() {
        Attribute a = getAttr();
        for (int i = 0; i < a.size(); i++) {
            getChild(a.getChild(i).getPath());
        }
    }

    /**
     * @return AbstractDmiConfigurationEntry
     */
    public abstract AbstractDmiConfigurationEntry getAddContext();

    /**
     * @param recordId
     * @param aPath
     * @return AbstractDmiConfigurationEntry
     */
    public abstract AbstractDmiConfigurationEntry getLinkedContext(RecordIdentifier recordId, AttrPath aPath);
    
    /**
     * @param aPath
     * @param aValue
     */
    public final void setValue(AttrPath aPath, SetList aValue) {
        // Passing this as fromWhom, not NO_NOTIFICATION_MODIFIER, makes superCheckIn publish the
        // change.
        setValue(RecordIdentifier.ROOT, aPath, aValue, this);
    }

    /**
     * @param aPath
     * @param aValue
     * @param fromWhom
     */
    public final void setValue(AttrPath aPath, SetList aValue, Object fromWhom) {
        setValue(RecordIdentifier.ROOT, aPath, aValue, fromWhom);
    }

    /**
     * @param recordIdentifier
     * @param aPath
     * @param aValue
     * @param fromWhom
     */
    public final void setValue(RecordIdentifier recordIdentifier, AttrPath aPath, SetList aValue, Object fromWhom) {
        // Failures inside are printed and swallowed, including the JMPRuntimeException thrown for
        // a path outside this context, so callers cannot tell a rejected value from a stored one.
        try {
            setValueInternal(recordIdentifier, aPath, aValue, fromWhom);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Walks the mutable path one level per call: the key at position currentPath.size() names the
     * step below this node. A collection turns that key into a record identifier, and a record
     * resolves it as a field name.
     */
    public final void setValueMutable(MutableAttrPath mutablePath, SetList data) {
        AttrPath currentPath = getContextPath();

        // The target level is reached: the value replaces this node's data through
        // setValueInternal with this node's own path.
        if (currentPath.size() >= mutablePath.size()) {
            setValueInternal(RecordIdentifier.ROOT, getContextPath(), data, null);
            return;
        }

        AbstractDmiConfigurationEntry childContext = null;
        int keyIndex = currentPath.size();

        if (keyIndex < mutablePath.size()) {
            AttrKey attrKey = mutablePath.getKey(keyIndex);

            int type = attrKey.getType();

            if (isCollection()) {
                RecordIdentifier recordIdentifier = null;

                // Field keys become record identifiers, numeric keys index identifiers, and
                // key-typed keys lookup identifiers.
                switch (type) {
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

                // Any other key type leaves recordIdentifier null, so nothing is set.
                default:
                    outputBadSyntax("BADSYNTAX17: Cannot have attrkey with type " + type + " in setValueForMutablePath");
                }

                if (null != recordIdentifier) {
                    childContext = findChildContext(recordIdentifier);
                    if (childContext != null) {
                        childContext.setValueMutable(mutablePath, data); 
                    } else {
                        // unknown record - set the value on an add context and save it as a new member
                        AbstractDmiConfigurationEntry addContext = getAddContext();
                        addContext.setValueMutable(mutablePath, data);
                        // When the add context is adding and has a parent, saveChanges appends it
                        // there, so the new member joins the collection only after its value is in
                        // place.
                        addContext.saveChanges(null, false);
                    }
                }
            } else // not a collection
            {
                String fieldID = attrKey.getLookupKey();

                // getChild(String) may create the field node, so a schema field that is absent is
                // created rather than reported; null comes back only when the field name does not
                // resolve.
                childContext = (AbstractDmiConfigurationEntry)getChild(fieldID);

                if (childContext != null) {
                    childContext.setValueMutable(mutablePath, data);
                } else {
                    outputBadSyntax("BADSYNTAX19: Cannot find child for mutable path " + mutablePath
                            + " in setValueForMutablePath");
                }
            }
        } else {
            outputBadSyntax("BADSYNTAX20: Bad mutable path " + mutablePath);
        }
    }

    /**
     * Mirrors setValueMutable but does not create nodes. At the target level an uninitialized node
     * gives its template value and an initialized one its own SetList; any failed lookup below
     * falls back to the template value for the whole mutable path.
     */
    public final SetList getValueMutable(MutableAttrPath mutablePath) {
        AttrPath currentPath = getContextPath();

        if (currentPath.size() >= mutablePath.size()) {
            if (!isInitialized()) {
                return getValueFromTemplate(mutablePath, this);
            }

            return toSetList();
        }

        AbstractDmiConfigurationEntry childContext = null;
        int keyIndex = currentPath.size();

        if (keyIndex < mutablePath.size()) {
            AttrKey attrKey = mutablePath.getKey(keyIndex);
            int type = attrKey.getType();

            if (isCollection()) {
                RecordIdentifier recordIdentifier = null;

                switch (type) {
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
                    outputBadSyntax("BADSYNTAX13: Cannot have attrkey with type " + type + " in getValueMutable");
                }

                if (recordIdentifier != null) {
                    childContext = findChildContext(recordIdentifier);

                    if (childContext != null) {
                        return childContext.getValueMutable(mutablePath);
                    }
                    outputBadSyntax("BADSYNTAX14: Cannot find child for mutable path " + mutablePath
                            + " in getValueMutable");
                }
            } else {
                String fieldID = attrKey.getLookupKey();
                // findChildContext, not getChild, so a missing field stays missing and the
                // template fallback applies.
                childContext = findChildContext(getContextPath().getRelatedPath(fieldID));

                if (childContext != null) {
                    return childContext.getValueMutable(mutablePath);
                }
                outputBadSyntax("BADSYNTAX15: Cannot find child for mutable path " + mutablePath
                        + " in getValueMutable");
            }
        } else {
            outputBadSyntax("BADSYNTAX16: Bad mutable path " + mutablePath);
        }

        // Reached after a failed lookup or an unknown key type; the template is searched relative
        // to this node.
        return getValueFromTemplate(mutablePath, this);
    }

    /**
     * Same walk as setValueMutable, but sets only the name; a new member created here follows the
     * rest of the path too.
     */
    public final void setNameMutable(MutableAttrPath mutablePath, String data) {
        // At the target level only the value string is stored, through setName, so a null data
        // string follows setName's rules and is ignored on an uninitialized or empty node.
        AttrPath currentPath = getContextPath();
        if (currentPath.size() >= mutablePath.size()) {
            setName(data, null);
            return;
        }

        int keyIndex = currentPath.size();

        if (keyIndex < mutablePath.size()) {
            AttrKey attrKey = mutablePath.getKey(keyIndex);

            int type = attrKey.getType();

            if (isCollection()) {
                RecordIdentifier recordIdentifier = null;

                switch (type) {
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
                    outputBadSyntax("BADSYNTAX17: Cannot have attrkey with type " + type + " in setNameMutable");
                }

                if (null != recordIdentifier) {
                    AbstractDmiConfigurationEntry childContext = findChildContext(recordIdentifier);
                    if (childContext != null) {
                        childContext.setNameMutable(mutablePath, data); 
                    } else {
                        // unknown record - set the name on an add context and save it as a new member
                        AbstractDmiConfigurationEntry addContext = getAddContext();
                        addContext.setNameMutable(mutablePath, data);
                        addContext.saveChanges(null, false);
                    }
                }
            } else // not a collection
            {
                String fieldID = attrKey.getLookupKey();

                AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry)getChild(fieldID);

                if (childContext != null) {
                    childContext.setNameMutable(mutablePath, data);
                } else {
                    outputBadSyntax("BADSYNTAX19: Cannot find child for mutable path " + mutablePath
                            + " in setNameMutable");
                }
            }
        } else {
            outputBadSyntax("BADSYNTAX20: Bad mutable path " + mutablePath);
        }
    }

    /**
     * @param recordIdentifier
     * @param aPath
     * @return SetList
     */
    public final SetList getValue(RecordIdentifier recordIdentifier, AttrPath aPath) {
        // A mutable path is redirected to getValueMutable after the syntax notice.
        if (aPath instanceof MutableAttrPath) {
            outputBadSyntax("MUTABLE_ATTR_PATH: please use getValueMutable");
            return getValueMutable((MutableAttrPath)aPath);
        }

        // Only an initialized node supplies its own data; a missing or uninitialized one falls
        // through to the template lookup.
        AbstractDmiConfigurationEntry childContext = getChildForGetValue(recordIdentifier, aPath);
        if ((null != childContext) && childContext.isInitialized()) {
            return childContext.toSetList();
        }
        // For records the deepest existing node along aPath becomes the template context, so the
        // enclosing template flag comes from the closest existing ancestor of the wanted field.
        if(!isCollection()){
            childContext = findChildContext(aPath, true);
        }
        // no child context found - resolve the value from the template relative to this context
        if(childContext == null){
            childContext = this;
        }
        // The context only chooses the enclosing template flag; the lookup itself runs for aPath
        // from this node.
        return getValueFromTemplate(aPath, childContext);
    }

    public final SetList getValue(AttrPath aPath) {
        return getValue(RecordIdentifier.ROOT, aPath);
    }

    public final String getAttribute() {
        return attribute;
    }

    /**
     * Notifies through superCheckIn but, unlike setName and setProperty, does not initialize
     * ancestors.
     */
    public final void setAttribute(String attribute, Object fromWhom) {
        this.attribute = attribute;
        superCheckIn(fromWhom, this);
    }

    public final void setAttribute(String attribute) {
        setAttribute(attribute, ContextInterface.NO_NOTIFICATION_MODIFIER);
    }

    // --------------------------------------------------------------
    // State Related Methods
    // --------------------------------------------------------------

    /**
     * @param state
     */
    public void setContextState(byte state) {
        // The value is not checked; any byte, STATE_TRANSIENT included, is accepted.
        this.state = state;
    }

    /**
     * Inside a collection member the member's state decides, so fields of a member being added
     * report true even though their own state is editing.
     */
    public boolean isCollectionMemberAdding() {
        AbstractDmiConfigurationEntry asmc = getCollectionMemberParent();
        if(asmc != null){
            return asmc.isAdding();
        }else{
            return isAdding();
        }
    }

    public final boolean isEditing() {
        return getContextState() == STATE_EDITING;
    }

    /**
     * Compares paths to find if this context is an ancestor of the given context
     * 
     * @param potentialChild
     * @return boolean
     */

    public boolean isAncestor(AbstractDmiConfigurationEntry potentialChild) {
        // Paths are compared with ==, so a match needs the very AttrPath instance held by this
        // node's attribute. The child's path is shortened with getParent until it is no longer
        // than this path: for this path a.b and child a.b.c.d it becomes a.b after two steps.
        AttrPath childPath = potentialChild.getAttr().getPath();
        if (childPath == getAttr().getPath()) {
            return true;
        }
        int parentLength = getAttr().getPath().size();
        while (childPath.size() > parentLength) {
            childPath = childPath.getParent();
        }
        if (childPath == getAttr().getPath()) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isAdding() {
        return getContextState() == STATE_ADDING;
    }

    public final boolean isReadOnly() {
        return getContextState() == STATE_READONLY;
    }

    public final boolean isTransient() {
        return getContextState() == STATE_TRANSIENT;
    }

    public final boolean hasData() {
        // all DataObjects have data
        return true;
    }

    /**
     * The lock lives on the object-level entry; a detached subtree has none.
     */
    public boolean hasContextLock() {
        DmiConfigurationEntryObjectLevel objectLevel = getDmiObjectLevelEntry();

        if (objectLevel != null) {
            return objectLevel.hasContextLock();
        }

        return false;
    }

    public void revert() {
        // take over the parent's state; children of an adding parent are editing
        if (getParent() != null) {
            if (getParent().isAdding()) {
                setContextState(STATE_EDITING);
            } else {
                setContextState(getParent().getContextState());
            }
        } else {
            setContextState(STATE_READONLY);
        }
        // Also drops this entry's registration as an edit copy, so a later saveChanges on it finds
        // no originator.
        clearEditCopy();
    }

    /**
     * Lookup only; no copy is created.
     */
    public AbstractDmiConfigurationEntry getEditContextIfExist() {
    	return getEditContext(this);
    }

    /**
     * With reuse allowed, an existing copy is returned as is. Otherwise a stale copy is unlinked
     * from the copy-to-originator map and logged, and a new deep copy in editing state is made
     * only when this entry holds a context lock or is already editing or adding; without either,
     * the originator link is removed and null is returned.
     */
    public AbstractDmiConfigurationEntry getEditContext(boolean reuseIfExist) {
    	AbstractDmiConfigurationEntry editContext = getEditContext(this);
    	if (editContext == null || !reuseIfExist) {
    		if(editContext != null) {
    			//clean up the out-dated edit context for current originator Map
    			editToOriginatorMap.remove(editContext);
    			logger.error("Trying to getEditContext twice!");
    		}
    		
    		if (!hasContextLock() && !isEditing() && !isAdding()) {
    			editContext = null;
    			originatorToEditMap.remove(this);
    		} else {
    			editContext = setEditCopy();
    		}
    	}

    	return editContext;
    }

    /**
     * Treats this entry as a copy and removes both directions of its link. Called on an originator
     * that is not itself a copy, it changes nothing.
     */
    protected void clearEditCopy() {
    	Object originatorContext = editToOriginatorMap.remove(this);

    	if (originatorContext != null) {
    		originatorToEditMap.remove(originatorContext);
    	}
    }

    /**
     * The deep copy starts in editing state. Its attribute key is set explicitly, and both maps
     * are updated so getOriginatorContext and getEditContext find each other.
     */
    private AbstractDmiConfigurationEntry setEditCopy() {
        AbstractDmiConfigurationEntry copy = createDeepCopy(STATE_EDITING);

        editToOriginatorMap.put(copy, this);

        copy.setAttribute(getAttribute());

        originatorToEditMap.put(this, copy);
        
        return copy;
    }

    protected AbstractDmiConfigurationEntry getEditContext(AbstractDmiConfigurationEntry originatorContext) {
        return (AbstractDmiConfigurationEntry)originatorToEditMap.get(originatorContext);
    }

    protected AbstractDmiConfigurationEntry getOriginatorContext(AbstractDmiConfigurationEntry editContext) {
        return (AbstractDmiConfigurationEntry)editToOriginatorMap.get(editContext);
    }

    // --------------------------------------------------------------
    // DataObject Behaviour
    // --------------------------------------------------------------
    protected DomainIdentifier getDomainIdInternal() {
    	// The domain comes from the storage manager's repository; without a manager getDomainId
    	// uses the deserialized fallback.
    	DmiConfigurationEntryStorageMgr manager = getManager();
    	if (null != manager) {
    		StorageRepository repository = manager.getRepository();
            return repository.getDomainID();
    	} else {
    		return null;
    	}
    }

    /**
     * Notifies by default.
     */
    public void saveChanges(Object fromWhom, boolean invalidateEditCopy) {
        saveChanges(fromWhom, invalidateEditCopy, true);
    }

    /**
     * An edit copy pushes its data into the originator through changeData; an exception there is
     * printed and the method carries on. invalidateEditCopy then unlinks the copy, so a later save
     * on it only prints an "already invalidated" trace. An adding entry is appended at the end of
     * its parent, where insertChildContext derives its state from the parent again. Any other
     * state does nothing.
     */
    public void saveChanges(Object fromWhom, boolean invalidateEditCopy, boolean performSuperCheckInNotification) {
        if (isEditing()) {
            AbstractDmiConfigurationEntry originatorContext = getOriginatorContext();
            if (originatorContext == null) {
                new Exception("Editing an already invalidated edit context copy").printStackTrace();
            } else {
                try{
                    try {
                        originatorContext.changeData(this, fromWhom, performSuperCheckInNotification, false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }finally{}                
                
                
                if (invalidateEditCopy == true) {
                    clearEditCopy();
                }
            }
        } else if (isAdding() && (getParent() != null)) {
            ArrayList a = new ArrayList(1);
            a.add(this);
            getParent().insertChildren(a,
                    getParent()
                            .getEntryCount(), fromWhom, performSuperCheckInNotification);
        }
    }

    /**
     * The lookup helper is ignored; ordering comes from merge's own insert handling.
     */
    public void mergeWithOrder(AbstractDmiConfigurationEntry mergeFromContext, Object fromWhom,
            ASMCListLookupHelper notused) {
        merge(mergeFromContext, fromWhom);
    }
    
    /**
     * Method required by ContextInterface
     * 
     * @param mergeFromContext
     * @param fromWhom
     * @param notused
     */
    public void merge(ElementContextInterface mergeFromContext, Object fromWhom, ASMCListLookupHelper notused) {
        merge((AbstractDmiConfigurationEntry)mergeFromContext, fromWhom);
    }

    /**
     * Copies the source subtree into this one without removing anything. Values and properties are
     * laid over the existing ones, collection members are matched by list key or created, and
     * record fields are found or created by path before recursing. Unlike changeData, nodes absent
     * from the source are kept.
     */
    public void merge(AbstractDmiConfigurationEntry mergeFromContext, Object fromWhom) {
        // A null source value leaves an uninitialized or empty node alone but turns any other
        // value into "", and the "<<UNINITIALIZE>>" marker uninitializes this node.
        setName(mergeFromContext.getNameRaw(), fromWhom, false /* skip superCheckIn logic */);

        // putAll lays the source keys over this table and keeps keys only this entry has; the
        // change state is then raised to editing up the tree.
        if (mergeFromContext.properties != null) {
            if (properties == null) {
                properties = new Properties();
            }
            properties.putAll(mergeFromContext.properties);
            setChangeState(STATE_EDITING, true);
        }

        boolean contextIsCollection = isCollection();

        Iterator iter = mergeFromContext.iterator();
        while (iter.hasNext()) {
            AbstractDmiConfigurationEntry mergeChildContext = (AbstractDmiConfigurationEntry)iter.next();
            AbstractDmiConfigurationEntry childContext = null;

            if (contextIsCollection) {
                boolean needToReorder = false;
                String key = null;
                String keyValue = null;
                String secondKey = null;
                String secondKeyValue = null;
                // A source member marked insert="before" is repositioned after merging. Its
                // unique-key field names come from its attribute, and their values from the
                // member's properties of the same names: keys (host, port) read the properties
                // host and port, and a single unnamed key reads the property "name".
                String pro = mergeChildContext.getProperty("insert");
                if (pro != null && pro.equals("before")) {
                    Attribute attr = mergeChildContext.getAttr();
                    SetList uniqueKeySet = attr.getUniqueKey();
                    int numKeyFields = uniqueKeySet.getNumAttributes();
                    key = uniqueKeySet.getString(0);
                    
                    if (numKeyFields == 1 && ("".equals(key))) {
                        // a single unnamed key field - use the "name" field
                        key = "name";
                    }
                    
                    keyValue =  mergeChildContext.getProperty(key);
                    if (numKeyFields > 1) {
                        secondKey = uniqueKeySet.getString(1);
                        secondKeyValue = mergeChildContext.getProperty(secondKey);    
                    }
                    
                    needToReorder = true;
                }
                boolean bothA=false;
                // Members are matched by list key; members without a usable key never match and
                // are created in every case.
                childContext = getCorrespondingChild(mergeChildContext, this); 

                // An unmatched member is created and registered under its list key; without a key
                // it is appended.
                if (childContext == null) {
                    // The new member is writable, not forced read-only. It is registered under the
                    // source's list key so later lookups by that key find it; without a key it is
                    // simply added.
                    childContext = createChildContext(getAttr().getChild("*"), RecordIdentifier.UNINDEXED, null, false);
                    // get the DE's listkey
                    Object listKey = getListKey(mergeChildContext);
                    if (listKey != null) {
                        addCollectionChild(childContext, listKey);
                     } else {
                        addChildContextInternal(childContext);
                     }
                } else {
                    //test if both have operation="create" and insert="after"
                
                    String insertValue = mergeChildContext.getProperty("insert");
                    String operValue = mergeChildContext.getProperty("operation");
                    if (insertValue != null) {
                        String oValue = childContext.getProperty("operation");
                        if (oValue != null && oValue.equals("create")) {
                            bothA = true;
                        }
                    } else if (operValue != null && operValue.equals("create")) {
                        String iValue = childContext.getProperty("insert");
                        if (iValue != null) {
                            bothA = true;
                        }
                    }
                }

                // The member is removed, which publishes a change because fromWhom is this, and
                // added again; findCollectionChildIndexByKeys reports -1 when no member carries
                // the recorded key values.
                if (needToReorder) {
                    removeChild(childContext, this);
                    int idx = findCollectionChildIndexByKeys(key, keyValue, secondKey, secondKeyValue);
                    if (idx != -1) {
                        addChildContextInternal(childContext, idx);
                    } else {
                        addChildContextInternal(childContext);
                    }
                }
                // The source member's key string is copied so that XML output and template flags
                // follow the source.
                childContext.setAttribute(mergeChildContext.getAttribute());
                
                // When this collection is itself initialized, its uninitialized ancestors below
                // the next collection get an empty value.
                initializeParent();
            } else {
                AttrPath childPath = mergeChildContext.getContextPath();
                childContext = null;

                
                // Union branches that are sets with a "name" child and arrive with
                // operation="create" may need a second node. If the existing branch node is marked
                // operation="delete", a fresh node of the same attribute is added as well, so both
                // the delete and the create are kept.
                if (isUnion() && mergeChildContext.getAttr().getType().equals("set") 
                        && mergeChildContext.getAttr().hasChild("name") 
                        && mergeChildContext.getProperty("operation") != null 
                        && mergeChildContext.getProperty("operation").equals("create")) {
                    
                    // a union branch that is a set with a name child being created
    
                    childContext = (AbstractDmiConfigurationEntry)findChild(childPath);
                    if (childContext != null) {
                        String value = childContext.getProperty("operation");
                        if (value != null && value.equals("delete")) {
                            /* 
                             * If child already found but operation is delete, create a new child next to it
                             */
                            childContext = createChildContext(mergeChildContext.getAttr(), 
                                                              RecordIdentifier.ROOT, 
                                                              null, 
                                                              true);
                            addChildContextSimple(childContext); 
                        } 
                    }
                } 

                if (childContext == null) {
                    // Otherwise the record field is found or created from the source child's path.
                    childContext = (AbstractDmiConfigurationEntry)getChild(childPath);

                }
            }

            // Recursion merges the source child into the matched, created or existing node.
            childContext.merge(mergeChildContext, fromWhom);
        }
    }

    /**
     * Same walk as merge, but without repositioning and without raising changeState for
     * properties. A matched member is not reused when one side has an insert property and the
     * other operation="create": a new member is appended, so both versions survive.
     */
    public void mergeNoOrder(AbstractDmiConfigurationEntry mergeFromContext, Object fromWhom) {
        setName(mergeFromContext.getNameRaw(), fromWhom, false /* skip superCheckIn logic */);

        if (mergeFromContext.properties != null) {
            if (properties == null) {
                properties = new Properties();
            }
            properties.putAll(mergeFromContext.properties);
        }

        boolean contextIsCollection = isCollection();

        Iterator iter = mergeFromContext.iterator();
        while (iter.hasNext()) {
            AbstractDmiConfigurationEntry mergeChildContext = (AbstractDmiConfigurationEntry)iter.next();
            AbstractDmiConfigurationEntry childContext = null;
            boolean collectionChildAdded = false;

            if (contextIsCollection) {
                childContext = getCorrespondingChild(mergeChildContext, this);
                
                // Unmatched members are appended in source order instead of being registered under
                // a list key.
                if (childContext == null) {
                    childContext = createChildContext(getAttr().getChild("*"), RecordIdentifier.UNINDEXED, null, false);
                    addChildContextInternal(childContext);
                    collectionChildAdded = true;
                } else {
                    //test if both have operation="create" and insert="after"
                    boolean bothA = false;
                    String insertValue = mergeChildContext.getProperty("insert");
                    String operValue = mergeChildContext.getProperty("operation");
                    if (insertValue != null) {
                        String oValue = childContext.getProperty("operation");
                        if (oValue != null && oValue.equals("create")) {
                            bothA = true;
                        }
                    } else if (operValue != null && operValue.equals("create")) {
                        String iValue = childContext.getProperty("insert");
                        if (iValue != null) {
                            bothA = true;
                        }
                    }
                    if (bothA) {
                        childContext = createChildContext(getAttr().getChild("*"), RecordIdentifier.UNINDEXED, null, false);
                        addChildContextInternal(childContext);
                    }
                }

                childContext.setAttribute(mergeChildContext.getAttribute());
                
                initializeParent();
            } else {
                AttrPath childPath = mergeChildContext.getContextPath();
                childContext = (AbstractDmiConfigurationEntry)getChild(childPath);
            }

            // Recursion carries the same no-order rules into the child.
            childContext.mergeNoOrder(mergeChildContext, fromWhom);
        }
    }
    
    /**
     * @param childObject
     * @param peerParent
     * @return AbstractDmiConfigurationEntry
     */
    private static AbstractDmiConfigurationEntry getCorrespondingChild(AbstractDmiConfigurationEntry childObject,
                                                                        AbstractDmiConfigurationEntry peerParent) {
        // Only a TemplateListKey is looked up. The Integer used for key-less attributes and a null
        // key find nothing, so such members are treated as new each time.
        Object listKey = getListKey(childObject);
        if ((listKey != null) && (listKey instanceof TemplateListKey)) {
            return peerParent.getChildByListKey((TemplateListKey)listKey);
        }
        return null;
    }

    /**
     * @param child
     * @return Object
     */
    private static Object getListKey(AbstractDmiConfigurationEntry child) {
        Object item = null;
        SetList uniqueKeySet = child.getContextPath().getLastAttribute().getUniqueKey();
        // An attribute whose unique key lists no fields gets an Integer in place of a
        // TemplateListKey.
        if (uniqueKeySet != null && uniqueKeySet.getNumAttributes() == 0) {
            item = new Integer(0);
        } else {
            TemplateListKey keyList = DmiConfigurationEntryKeyManager.createListKey(child, false);
            String[] keys = keyList.getKeys();
            // A null key array or a null first key is reported as a warning.
            if (keys == null || (keys.length > 0 && keys[0] == null)) {
                logger.warn("Data object with path " + child.getContextPath().toString() + " does not have correct key defined!");
                try {
                    logger.warn("The object's content is: " + child.toSetList()
                                                                   .str_dump());
                } catch (IOException e) {}
            }
            // A missing array, or a single key that is null or empty, gives null so the member
            // cannot be matched; arrays of more than one key are used even when some entries are
            // null.
            if (keys == null || (keys.length == 1 && (keys[0] == null || keys[0].isEmpty()))) {
                // Key values all null - don't create TemplateListKey
                item = null;
            } else {
                item = keyList;
            }    
        }        
        
        return item;
    }
    
    /**
     * @param aContext
     */
    public void copy(ContextInterface aContext, Object fromWhom, boolean performSuperCheckInNotification) {
        // Copies aContext's subtree into this one; the caller decides whether to notify.
        changeData((AbstractDmiConfigurationEntry)aContext, fromWhom, performSuperCheckInNotification, false);
    }

    public AbstractDmiConfigurationEntry getOriginatorContext() {
        return getOriginatorContext(this);
    }

    /**
     * Only a registered edit copy can report a change. It compares its raw value with the
     * originator's, treating two nulls as equal and null against a value as changed.
     */
    public boolean nameChanged() {
        AbstractDmiConfigurationEntry originatorContext = this.getOriginatorContext();

        if ((originatorContext != null) && (isEditing()) && (this != originatorContext)) {
            String thisRaw = this.getNameRaw();
            String origRaw = originatorContext.getNameRaw();

            if (thisRaw != null) {
                return !thisRaw.equals(origRaw);
            }
            return thisRaw != origRaw;
        }

        return false;
    }

    public void print() {
        SetList setList = toSetList();

        if (setList != null) {
            setList.print();
        }
    }

    /**
     * Logs this entry and then each ancestor in turn, up to the root.
     */
    public void printDebugInfo() {
        logger.debug("Debug info for context: " + this.toString() + "----------------------------------");
        logger.debug("  State: " + getStateDescription());
        logger.debug("  Parent RecordID: " + this.getParentRecordId());
        try {
            SetList setList = this.toSetList();

            logger.debug("  Data: " + (setList != null ? setList.str_dump() : "<null>"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(null != getParent()) {
            logger.debug("\nParent Context:");
            getParent().printDebugInfo();
        } 
    }

    // --------------------------------------------------------------
    // Collection
    // --------------------------------------------------------------
    public AbstractDmiConfigurationEntry createRefContext(AbstractDmiConfigurationEntry referencedChild) {
        // Create copy using this context as template - we don't yet know what index to use
        // for the record Id
        SetList data = new SetList(ContextUtils.createObjectIdString(referencedChild, this));

        return new DmiConfigurationEntry(getAttr(), RecordIdentifier.UNINDEXED, this, data, false);
    }    

    /**
     * Counts children that hold a value; uninitialized placeholder nodes created by lookups are
     * not counted.
     */
    public int getInitializedChildEntryCount() {
        if (size() <= 0) { 
            return 0;
        }
        int count = 0;
        for (Iterator it = iterator(); it.hasNext();) {
            AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry)it.next();
            if (childContext.isInitialized()) {
                count++;
            }
        }
        return count;
    }
    

    public final boolean isUnion() {
        return getAttr().isUnion();
    }

    public void findReferences(ContextInterface childContext, Object fromWhom) {

    }

    /**
     * Stores the reference form of the target as this node's value, using this node's domain and
     * category as defaults, and notifies according to fromWhom.
     */
    public void setAsReference(ContextInterface referenceObject, Object fromWhom) {
        setName(AbstractDmiConfigurationEntry.getAsReference(referenceObject, getDomainId(), getCategoryId()), fromWhom);
    }
    
    /**
     * A target whose path has two elements is an object-level entry and is written as its object
     * identifier, with the given domain and category as defaults; deeper targets are referenced by
     * their value.
     */
    public static String getAsReference(ContextInterface referenceObject, DomainIdentifier defaultDomain, CategoryIdentifier defaultCategory) {
        ContextInterface referenceContext = referenceObject;

        if (referenceContext.getContextPath().size() == 2) {
            // outer edit context - lookup by object identifier
            return referenceObject.getObjectIdentifier().toString(defaultDomain, defaultCategory);
        } 
            
        // inner edit context - lookup by name
        return referenceObject.getName();
    }

    /**
     * When the refs mix object-level and deeper targets, the stored raw value decides, by whether
     * it looks like an object reference. Otherwise a single ref path with two elements makes this
     * an object-level reference.
     */
    public boolean isObjectLevelReference() {
        boolean isMixedMultiReference = isMixedMultiReference();
        return (isMixedMultiReference && ObjectIdentifier.isReference(name))
               || (! isMixedMultiReference && isObjectLevelReference(getAttr().getRef()));
    }

    private boolean isObjectLevelReference(AttrPath refPath) {
        return refPath == null ? false : refPath.size() == 2;
    }


    public DmiConfigurationEntryObjectLevel getObjectLevelReference() {
        ObjectIdentifier identifier = getReferenceObjectIdentifier();
        if ((identifier == null) || identifier.getRecordId() != null) {
            return null;
        } else {
            return null;
        }
    }

    public final ObjectLevelEntry getObjectLevelContext() {
        AbstractDmiConfigurationEntry context = this;

        while ((context != null) && (!(context instanceof ObjectLevelEntry))) {
            context = context.getParent();
        }

        return (ObjectLevelEntry)context;
    }

    public DmiConfigurationEntryStorageMgr getDmiConfigurationEntryStorageMgrReference() {
        ObjectIdentifier identifier = getReferenceObjectIdentifier();
        if (identifier == null) {
            return null;
        } else {
            return null;
        }
    }

    public boolean isReference() {
        return getAttr().getRef() != null;
    }

    /**
     * Example: refs [a.b, a.b.c] give true, since the first has two elements and the second three;
     * refs that all have two elements give false, and so does a single ref.
     */
    private boolean isMixedMultiReference() {
        AttrPath[] refs = getAttr().getRefs();

        if ((refs != null) && (refs.length > 1)) {
            // true if the refs mix object level and non object level references

            int i;

            boolean firstValue = isObjectLevelReference(refs[0]);

            for (i = 1; i < refs.length; i++) {
                if (isObjectLevelReference(refs[i]) != firstValue) {
                    return true;
                }
            }
        }

        return false;
    }

    public AbstractDmiConfigurationEntry getReference() {
        return getReference((CollectionMemberChoiceEvaluator)null);
    }
        
    /**
     * Non-reference nodes and nodes without a value give null, object-level references are
     * resolved separately, and an empty value gives null. The refs are then tried in order and the
     * first hit wins, with the parentLink walk as the last resort.
     */
    public AbstractDmiConfigurationEntry getReference(CollectionMemberChoiceEvaluator memberChoiceEvaluator) {
        String name = getName();
        if (!isReference() || (null == name)) {
            return null;
        }
        if (isObjectLevelReference()) {
             return getObjectLevelReference();
        }

        if ("".equals(name)) {
            return null;
        }


        // try each referenced path in turn

        AttrPath[] referencedPathArray = getAttr().getRefs();

        for (int i=0 ; referencedPathArray != null && i < referencedPathArray.length ; i++) {
            AttrPath referencedPath = referencedPathArray[i];
            AbstractDmiConfigurationEntry referenced = getReference(referencedPath, memberChoiceEvaluator);
            if (referenced != null) {
                return referenced;
            }
        }

        // Consulted only when the schema defines a related "parentLink" field; getChild may create
        // that node.
        AbstractDmiConfigurationEntry parentLink = (getRelatedPath("parentLink", true) != null) ? (AbstractDmiConfigurationEntry)getChild("parentLink") : null;

        if (parentLink != null) {
            AbstractDmiConfigurationEntry parentRef = (AbstractDmiConfigurationEntry)parentLink.getReferenceContextInterface();

            if (parentRef != null) {
                String parentRefOIDString = parentRef.getObjectIdentifier().toString();
                // The value is expected to contain the parent's object identifier minus its first
                // character, and the text after it and one separator is walked as dotted steps.
                // Example: parent identifier "&x.5" and value "&x.5.rules.3" give the steps
                // "rules" and "3"; a step that parses as a number selects a child by index, and
                // any other step selects one by name.
                int remainingRefPathStart = name.indexOf(parentRefOIDString.substring(1)) + parentRefOIDString.substring(1).length();

                if ( remainingRefPathStart >= 0) {

                    // walk the remainder of the name after the parent's object identifier
                    StringTokenizer tokenizer = new StringTokenizer(name.substring( remainingRefPathStart+1 ), ".", false);

                    while (tokenizer.hasMoreTokens() && parentRef != null) {
                        String token = tokenizer.nextToken();
                        int childIndex = -1;
                        try {
                            childIndex = Integer.parseInt(token);
                        } catch (NumberFormatException e) {
                            // not a number, so look up child by name
                            parentRef = (AbstractDmiConfigurationEntry)parentRef.getChild(token);
                        }

                        if (childIndex >= 0) {
                            parentRef = (AbstractDmiConfigurationEntry)parentRef.getChild(childIndex);
                        }
                    }
                }
            }

            // The walk's result is returned even when a step failed, in which case it is null.
            return parentRef;
        }

        return null;
    }

    /**
     * From this node upward, the first ancestor-or-self whose path is a prefix of the referenced
     * path, and which is not the referenced attribute itself, becomes the search root. The
     * referenced collection is resolved below it, and the first member matching this node's raw
     * value is returned; no other ancestor is tried.
     */
    private AbstractDmiConfigurationEntry getReference(AttrPath referencedPath, CollectionMemberChoiceEvaluator memberChoiceEvaluator) {
        if (referencedPath != null) {
            Attribute referencedAttr = referencedPath.getLastAttribute();
            AbstractDmiConfigurationEntry c = this;
            // name is relative to root of ad group

            while (c != null) {
                if (c.getContextPath().isPrefixOf(referencedPath) && (c.getAttr() != referencedAttr)) {
                    Collection results = new ArrayList();
                    if (memberChoiceEvaluator != null) {
                        // The evaluator may give several candidate collections when it cannot
                        // choose a member; the first one holding a matching member wins.
                        findChild(c, referencedPath.getParent(), memberChoiceEvaluator, results);
                    } else {
                        // Without an evaluator the collection is found or created below the search
                        // root.
                        c = (AbstractDmiConfigurationEntry)c.getChild(referencedPath.getParent());
                        if (c != null) {
                            results.add(c);
                        }
                    }

                    if (!results.isEmpty() && name != null) {
                        // return the first match
                        for (Iterator it = results.iterator() ; it.hasNext() ; ) {
                            AbstractDmiConfigurationEntry asmc = (AbstractDmiConfigurationEntry) it.next();

                            // look up on the child field of the member record
                            RecordIdentifier rid = RecordIdentifier.createLookupIdentifier(name);
                            asmc = (AbstractDmiConfigurationEntry)asmc.getChild(rid);
                            if (asmc != null) {
                                return asmc;
                            }
                        }
                    }
                    
                    // A search root was found but no member matched, so the search ends here.
                    return null;


                } else {
                    c = c.getParent();
                }
            }
        }

        return null;
    }

    /**
     * Resolves the collection that the star child's single ref points into, starting from the
     * nearest ancestor whose path is a prefix of it; meant for collections only.
     */
    public AbstractDmiConfigurationEntry getCollectionReference() {
        // assuming for now that references to collections are single-valued

        if (!isCollection()) {
            // USER ERROR
            return null;
        }

        Attribute childAttr = getAttr().getChild("*");
        AttrPath referencedPath = childAttr.getRef();

        // A ref longer than two elements, or one that is a prefix of this node's path, points
        // inside an object, so its parent path is the target collection.
        if ((referencedPath.size() > 2) || referencedPath.isPrefixOf(getContextPath()) ) {
            referencedPath = referencedPath.getParent();
            if ( referencedPath != null ) {
                Attribute referencedAttr = referencedPath.getLastAttribute();

                AbstractDmiConfigurationEntry c = this;
                for ( ; c != null; c = c.getParent()) {
                    // An ancestor that is the target collection itself is returned; otherwise the
                    // collection is found or created below it.
                    if (c.getContextPath().isPrefixOf(referencedPath)) {
                        if (c.getAttr() == referencedAttr) {
                            return c;
                        } else {
                            return (AbstractDmiConfigurationEntry)c.getChild(referencedPath);
                        }
                    }
                }
            }
        } else if (referencedPath.size() == 2) {
            // object level reference - not resolved here

        } else {
            System.err.println("getCollectionReference for object level is not supported yet");
        }

        return null;
    }
    
    public Collection getCollectionReferences() {
        return getCollectionReferences((CollectionMemberChoiceEvaluator)null, false /* subContextValue */);
    }

    /**
     * Interface for custom logic to determine which member a collection attribute choses to point at.
     */
    public interface CollectionMemberChoiceEvaluator {
        /**
         * A null result with notSupportedForEvaluation set makes findChild try every member of the
         * collection; a null result without it ends the walk with no match.
         */
        public static class EvaluateCollectionMemberValueResult {
            public ElementContextInterface result;
            public boolean notSupportedForEvaluation = false;

            public EvaluateCollectionMemberValueResult(ElementContextInterface result, boolean notSupportedForEvaluation) {
                this.result = result;
                this.notSupportedForEvaluation = notSupportedForEvaluation;
            }

            public EvaluateCollectionMemberValueResult() {}
 
        }

        public EvaluateCollectionMemberValueResult evaluateCollectionMemberValue(CollectionContextInterface collectionMemberCtx);
    }

    public Collection getCollectionReferences(CollectionMemberChoiceEvaluator memberChoiceEvaluator) {
        return getCollectionReferences(memberChoiceEvaluator, false /* subContextValue */);
    }

    /**
     * A collection uses its star child's refs, any other node its own. Each ref adds its results
     * to one list, and null means there are no refs at all.
     */
    public Collection getCollectionReferences(CollectionMemberChoiceEvaluator memberChoiceEvaluator, 
                                              boolean subContextValue) {
        Attribute childAttr = getAttr();

        if (isCollection()) {
            childAttr = childAttr.getChild("*");
        }

        AttrPath[] referencedPaths = childAttr.getRefs();
        
        if ((referencedPaths != null) && (referencedPaths.length > 0)) {
		
		ArrayList returnValue = new ArrayList();
		
		for (int i=0; i < referencedPaths.length; i++) {
			// The results of every ref accumulate in returnValue; a null return for one ref adds
			// nothing.
			getCollectionReference(referencedPaths[i], memberChoiceEvaluator, subContextValue, returnValue);
		}
		
		return returnValue;
        }

        return null;
    }

    /**
     * Walks from asmc toward the last attribute of path, letting the evaluator pick one member at
     * each collection; the walk also ends when a step makes no progress. An evaluator is needed
     * whenever a collection is met. The node reached is added to results.
     */
    public final Collection findChild(AbstractDmiConfigurationEntry asmc, AttrPath path, CollectionMemberChoiceEvaluator memberChoiceEvaluator, Collection results) {
        AbstractDmiConfigurationEntry previousASMC = null;
        AbstractDmiConfigurationEntry currentASMC = asmc;

        // walk down the path, letting the evaluator choose the member of each collection
        while( (currentASMC != previousASMC) && (currentASMC.getAttr() != path.getLastAttribute())) {
            previousASMC = currentASMC;
            if (currentASMC.isCollection() ) {
                CollectionMemberChoiceEvaluator.EvaluateCollectionMemberValueResult evaluateCollectionMemberValueResult = memberChoiceEvaluator.evaluateCollectionMemberValue(currentASMC);
                ElementContextInterface starChild = evaluateCollectionMemberValueResult.result;
                if (starChild == null) {
                    if (evaluateCollectionMemberValueResult.notSupportedForEvaluation) {
                        // try evaluating with each child
                        for (Iterator it = currentASMC.iterator(); it.hasNext(); ) {
                            AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry) it.next();
                            findChild(child, path, memberChoiceEvaluator, results);
                        }

                        return results;
                    } else {
                        // valid to not choose
                        return results;
                    }
                }
                currentASMC = (AbstractDmiConfigurationEntry)starChild;
            }
            // Moves to the deepest existing node along path below the current one; when nothing
            // deeper exists the node stays the same and the loop stops.
            ElementContextInterface next = currentASMC.findChildContext(path, true);
            if (next != null) {
                // move to next context if there is one
                currentASMC = (AbstractDmiConfigurationEntry)next;
            }
        }
        // The node reached is added even when it is not the target attribute, for example when the
        // path runs into a missing branch.
        if (currentASMC != null) {
            results.add(currentASMC);
        }
        return results;
    }

    /**
     * Searches direct children by attribute name. Union children are searched recursively, and a
     * match inside a union child returns that union child.
     */
    public AbstractDmiConfigurationEntry findChildByAttrName(String attrName) {
        AbstractDmiConfigurationEntry currentASMC = this;
        
        for(Iterator it = currentASMC.iterator(); it.hasNext(); ){
            AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry) it.next();
            String keyName = child.getAttr().getName();
            
            if(keyName.equals(attrName))
                return child;
            
            if(child.isUnion()){
                AbstractDmiConfigurationEntry unionChild =  child.findChildByAttrName(attrName);
                if (unionChild != null) {
                    return child;
                }
            }
        }
        
        return null;
    }
    
    public boolean containsRef() {
        String aName = getName();
        // A value containing "&" counts as a reference; otherwise children are checked
        // recursively. getName may supply template values here.
        if ((null != aName) && (aName.indexOf("&") != -1)) {
            return true;
        }

        Collection theChildren = getChildren();

        if (null != theChildren) {
            Iterator c = getChildren().iterator();

            while (c.hasNext()) {
                AbstractDmiConfigurationEntry aChild = (AbstractDmiConfigurationEntry)c.next();

                if (aChild.containsRef()) {
                    return true;
                }
            }
        }

        return false;
    }
    /** @param commonPath
     */
    public AbstractDmiConfigurationEntry getCommonParent(AttrPath commonPath) {
        // Nearest ancestor-or-self whose path is a prefix of commonPath; null when there is none.
        AbstractDmiConfigurationEntry c = this;
        while( c != null ){
            if( c.getContextPath().isPrefixOf(commonPath) ){
                return c;
            }
            c = c.getParent();
        }
        return null;
    }
    
    /**
     * The raw value, null for an uninitialized node.
     */
    public String toString() {
        return getNameRaw();
    }

    // --------------------------------------------------------------
    // ContextInterface
    // --------------------------------------------------------------
    public String getName() {

        // Empty-type fields outside DmiConfigurationGroups definitions and feature-enable
        // container nodes have their own rules; every other node uses getNameNormalType.
        if (isRegularEmptyType(this)) {
            return getNameForEmptyType();
        } else if (DmiConfigurationEntryNameType.isFeatureEnableContainerNode(this)) {
            return getNameForNotRemoveIfEmptyContainer();
        }
        return getNameNormalType();
    }

    /**
     * Priority: a "true" value from the matching group template, then this node's own non-empty
     * value, then the raw value of the user template context for this path, else null.
     */
    private String getNameForNotRemoveIfEmptyContainer() {
        // if it has CG value that is true or it was already created with the value then return it
        String cgValue = getCGValue();
        if ("true".equals(cgValue)) {
            return cgValue;
        }
        // isInitialized guards the equals call, since name is null for an uninitialized node.
        if (isInitialized() && !name.equals("")) {
            return name;
        }
        // if there is a user template then return the value from the user template
        String lastTemplateFlag = DmiConfigurationEntryUtils.getEnclosingTemplateFlag(this);
        AbstractDmiConfigurationEntry templateCtx = null;
        templateCtx = DmiConfigurationEntryUtils.getTemplateContext(getContextPath(), this, this, lastTemplateFlag);
        if (templateCtx != null) {
            return templateCtx.getNameRaw();
        }
        return null;
    }

    private String getNameNormalType() {
        // An initialized value is returned, except the empty value of a union, whose selected
        // branch still has to be found. Otherwise the template or default value is used, and last
        // getUnionName. Example: a union with value "" and one initialized child whose attribute
        // is named "tcp", with no template value, gives "tcp".
        if (isInitialized() && (!(isUnion() && name.equals("")))) {
            return name;
        } else {
            SetList rv = getValueFromTemplate(getContextPath(), this);
            if (rv != null) {
                return rv.getName();
            }
            return getUnionName();
        }
    }

    /**
     * @param asmc
     * @return boolean
     */
    private static boolean isRegularEmptyType(AbstractDmiConfigurationEntry asmc) {
        //do not handle cg context here
        return (isEmptyType(asmc) && (!DmiConfigurationGroups.inCGDefinition(asmc.getContextPath())));
    }

    /**
     * Only a "true" from the group template overrides; otherwise the normal rules apply.
     */
    private String getNameForEmptyType() {
        //check if this is part of a conf group - if so return effective value
        String cgValue = getCGValue();
        if ("true".equals(cgValue)) {
            return cgValue;
    } else {
            //not part of configuration group
            return getNameNormalType();
        }
        
    }
    /**
     * @return String
     */
    public String getCGValue() {
        // Raw value of the matching node in the group template, or null when there is none.
        AbstractDmiConfigurationEntry cgCtx = getCgCtx();
        return cgCtx == null ? null : cgCtx.getNameRaw();
    }

    /**
     * Scans the object-level entry's templates for the first whose "type" child reads "config
     * groups" and maps this node's path keys into it; later templates are not consulted.
     */
    private AbstractDmiConfigurationEntry getCgCtx() {
        DmiConfigurationEntryObjectLevel olc = getDmiObjectLevelEntry();
        if (olc != null && olc.templates != null) {

            for (DmiConfigurationEntryObjectLevel template : olc.templates) {
                AbstractDmiConfigurationEntry typeCtx = (AbstractDmiConfigurationEntry) template.getChild("type");
                if (typeCtx != null && "config groups".equals(typeCtx.getName())) {
                    return DmiConfigurationEntryUtils.findContextWithPathKeys(DmiConfigurationEntryUtils.createPathKeys(getContextPath(), this), template);
                }
            }
        }
        return null;
    }

    /**
     * Ignores this node's own value and reports what templates or defaults would supply.
     */
    public final String getNameFromTemplate() {
        SetList rv = getValueFromTemplate(getContextPath(), this);
        return rv == null ? null : rv.getName();
    }

    public final Object getDataOrigin() {
        return getDataOrigin(false);
    }

    /**
     * @param skipObjectValue
     * @return
     */
    public final Object getDataOrigin(boolean skipObjectValue) {
        // getName includes template fallbacks, so null means no value anywhere, and the origin is
        // ORIGIN_NO_VALUE.
        String value = getName();

		if (value != null) {
            // For empty-type fields and feature-enable containers, a "true" from the group
            // template makes the group the origin.
            if (isRegularEmptyType(this)) {
                String cgValue = getCGValue();
				if ("true".equals(cgValue)) {
					return new DmiConfigurationGroups(this).getDataOriginConfigGroup(this);
				}
            } else if (DmiConfigurationEntryNameType.isFeatureEnableContainerNode(this)) {
                String cgValue = getCGValue();
				if ("true".equals(cgValue)) {
					return new DmiConfigurationGroups(this).getDataOriginConfigGroup (this);
            }
			}
            // Nodes outside any collection member have no list flag to trace and report
            // ORIGIN_NO_VALUE.
            AbstractDmiConfigurationEntry listContext = getCollectionMemberParent();
            
            if(listContext == null){
                return DmiConfigurationEntryUtils.ORIGIN_NO_VALUE;
            }
            
            // An origin found through an unkeyed list takes precedence over the flag-based rules
            // below.
            Object unkeyedListOrigin = DmiConfigurationEntryUtils.originFromUnkeyedList(this, skipObjectValue);
            if (unkeyedListOrigin != null) {
                return unkeyedListOrigin;
            }
            
            // if the list context is the object level the flag is "-1",
            // otherwise the flag is taken from the list context
            String listFlag = null;
            // The list flag is the key string of the enclosing member, or "-1" when that member is
            // the object-level entry; an object-level entry itself has no flag.
            if (!(this instanceof DmiConfigurationEntryObjectLevel)) {
                if (listContext instanceof DmiConfigurationEntryObjectLevel) {
                    listFlag = "-1";
                } else {
                    listFlag = listContext.getAttribute();
                }
            }

            // A "-" flag marks the member as deleted.
            if ("-".equals(listFlag)) {
                return DmiConfigurationEntryUtils.ORIGIN_DELETED;
            }

            // With skipObjectValue the node's own value is ignored, so the origin is traced to
            // templates only.
            String rawValue = skipObjectValue ? null : this.getNameRaw();
            // an empty union value counts as unset
            if (isUnion() && "".equals(rawValue)) {
                rawValue = null;
            }
            //for CG container node if no user value was set
            if (isNotRemoveIfEmpty() && "".equals(rawValue)) {
                rawValue = null;
            }
            
            // A value stored on this node belongs to the object when there is no flag, when the
            // flag says so, or when the node is neither a star member nor a key field; key fields
            // and flagged members go on looking for a template.
            if (rawValue != null) {
                if ((listFlag == null) || (listFlag.length() == 0)) {
                    return DmiConfigurationEntryUtils.ORIGIN_OBJECT;
                }

                if (DmiConfigurationEntryUtils.hasFromObjFlag(listFlag)) {
                        return DmiConfigurationEntryUtils.ORIGIN_OBJECT;
                }

                if (!(attr.isStar() || attr.isKeyField())) {
                        return DmiConfigurationEntryUtils.ORIGIN_OBJECT;
                }
            }

            // The template that supplies this field for the flag decides. Without one, a stored
            // value makes the object the origin, and no value means the default.
            DmiConfigurationEntryObjectLevel originTemplate = DmiConfigurationEntryUtils.findTemplateForField(getContextPath(), this, listFlag);

            if (originTemplate == null) {
                return (rawValue != null) ? DmiConfigurationEntryUtils.ORIGIN_OBJECT : DmiConfigurationEntryUtils.ORIGIN_DEFAULT;
            }

            String originTemplateType = originTemplate.getValueAsString("type");

            // Group templates report their own origin; transient and cluster templates are
            // themselves returned as the origin.
            if ("config groups".equals(originTemplateType)) {
                return new DmiConfigurationGroups (this).getDataOriginConfigGroup(this);
            }
            
            if (originTemplate.isTransientContext()) {
                return originTemplate;
            }
            
            if ("cluster".equals(originTemplateType)) {
                return originTemplate;
            }
            
            // The origin template's position among the object-level templates is searched from the
            // end; a template missing from the list gives null.
            DmiConfigurationEntryObjectLevel olc = getDmiObjectLevelEntry();
            ArrayList<DmiConfigurationEntryObjectLevel> templates = olc.templates;
            int index;

            for (index = templates.size() - 1; (index >= 0) && (templates.get(index) != originTemplate); index--) {

            }

            if (index == -1) {
                return null;
            }

            AbstractDmiConfigurationEntry userTemplatesContext = (AbstractDmiConfigurationEntry)olc.getChild("templates");

            for (int i = index; i >= 0; i--) {
                DmiConfigurationEntryObjectLevel aTemplate = templates.get(i);
                String anObjectId = aTemplate.getParentRecordId().getRecordKey();
                if (anObjectId != null) {
                    for (Iterator it = userTemplatesContext.getDceChildren().iterator(); it.hasNext();) {
                        AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry)it.next();
                        child.getName();
                        throw new UnsupportedOperationException("Operation not supported in case");
                    }
                }
            }
        } else {
            return DmiConfigurationEntryUtils.ORIGIN_NO_VALUE;
        }

        return null;
    }
    
    /**
     * Tells whether this node is a key field of a member whose key comes from a template, judged
     * by the enclosing member's key string and unique key.
     */
    public boolean isKeyFieldFromTemplate() {
    	// get the list context for this attribute
    	AbstractDmiConfigurationEntry listContext;
    	// Climbs to the enclosing member (a star node) or to the object-level entry.
    	for (listContext = this;
             (null != listContext) && (!(listContext instanceof DmiConfigurationEntryObjectLevel)) && (!listContext.getAttr().isStar());
             listContext = listContext.getParent()) {
        }

        if (listContext == null) {
            // Prevent NPE if listContext is null (disconnected sub tree)
            return false;
        }
        
        int listContextPathLen = listContext.getContextPath().size();
        // Path length 2 is the root of a template or object, which has no key fields of its own.
        if (listContextPathLen  == 2) {
            // this is the root context for the template/actual
            return false;
        }

        // Only members whose key string is non-empty can have key fields from a template.
        String listAttr = listContext.getAttribute();
    	
    	if (listAttr != null && ! listAttr.equals("")) {
    		Attribute attr = listContext.getAttr();
    		
            SetList uniqueKey = attr.getUniqueKey();
    		// Without a unique key, only the member node itself, whose path has the member's
    		// length, qualifies.
    		if (uniqueKey == null) {
    			// if unique key is null, then the unique key is really the star attr name
    			// We determine this by looking at the path length of this node - making sure it is the same as the root value path
                return this.getContextPath().size() == listContextPathLen;  
    		}
            
    		return DmiConfigurationEntryUtils.isUniqueKeyField(getContextPath(), uniqueKey, listContextPathLen);
    	}
        
    	return false;
    }
    
    /**
     * Notifies and initializes ancestors.
     */
    public final void setName(String value, Object fromWhom) {
        setName(value, fromWhom, true /* preform superCheckIn logic */);
    }

    /**
     * Rules in order: null leaves an uninitialized or empty node alone, an equal value changes
     * nothing, and "<<UNINITIALIZE>>" uninitializes the node, removing its children, without
     * notification. Otherwise the change state moves to ADDING from READONLY or ADDING, and to
     * EDITING, with the old value saved, from any other state; the value is then stored with null
     * turned into "".
     */
    protected final void setName(String aNewValue, Object fromWhom, boolean performSuperCheckIn) {
        if (aNewValue == null) {
            if (!isInitialized()) {
                return;
            }
            if ("".equals(name)) {
                return;
            }
        }
        else if (aNewValue.equals(this.name)) {
            return;
        }

        if ("<<UNINITIALIZE>>".equals(aNewValue)) {      
            uninitializeContext(fromWhom);
            return;
        }
        
        // Example: a freshly loaded node (READONLY) becomes ADDING on its first change; after
        // resetChangeState it is NOCHANGE, and its next change makes it EDITING with origName
        // holding the previous value.
        if(changeState == AbstractDmiConfigurationEntry.STATE_READONLY){
            setChangeState(AbstractDmiConfigurationEntry.STATE_ADDING, true);
        }else if (changeState == AbstractDmiConfigurationEntry.STATE_ADDING) {
            setChangeState(AbstractDmiConfigurationEntry.STATE_ADDING, true);
        }else{
            saveOrigName();
            setChangeState(AbstractDmiConfigurationEntry.STATE_EDITING, true);
        }
        setNameRaw(aNewValue);
        // Callers that copy whole subtrees pass false and decide on notification themselves.
        if (performSuperCheckIn) {
            initializeParent();
            superCheckIn(fromWhom, this);
        }
    }

    /**
     * "" also counts as initialized; only null does not.
     */
    public boolean isInitialized() {
        return name != null;
    }

    /**
     * An uninitialized node gets the empty value; an existing value is kept.
     */
    public void initializeContext(Object fromWhom) {
        if (!isInitialized())
            initializeContextInternal();
    }

    /**
     * Removes the children and sends no notification.
     */
    public void uninitializeContext(Object fromWhom) {
        uninitializeContext(fromWhom, false, true);
    }

    /**
     * Keeps the children when there are any, and notifies as requested.
     */
    public void uninitializeContext(Object fromWhom, boolean performSuperCheckIn) {
        uninitializeContext(fromWhom, performSuperCheckIn, false);
    }

    /**
     * When children are to go, or there are none, the node loses its value: a collection drops its
     * members, and a record uninitializes each child recursively before dropping them. Otherwise
     * the node keeps its children and its value becomes "", so it stays initialized; for example
     * uninitializeContext(x, true) on a record with fields leaves name "" and notifies.
     */
    public void uninitializeContext(Object fromWhom, boolean performSuperCheckIn, boolean deleteChildren) {
        if (!isInitialized()) {
            return;
        }
	
	    if(deleteChildren || size() == 0){
            // remove the children before uninitializing this context
            if(isCollection()){
                removeAllChildren(fromWhom);
            }else{
                for ( Iterator it = iterator(); it.hasNext(); ){ 
                    AbstractDmiConfigurationEntry c = (AbstractDmiConfigurationEntry)it.next();
                    c.uninitializeContext(fromWhom,false,true);
                }
                removeAllChildren(null);
            }

            uninitializeContextInternal();
        }else{
            setName(EMPTY_STRING, fromWhom); 
        }
        
        if (performSuperCheckIn) {
            superCheckIn(fromWhom, this);
        }
    }

    public AttrPath getContextPath() {
        return attr.getPath();
    }

    /**
     * Climbs to the ancestor directly under the nearest collection and asks the collection for
     * that ancestor's position. Requires a collection ancestor.
     */
    public int getIndexInCollection() {
        AbstractDmiConfigurationEntry child;

        for (child = this; (child.getParent() != null) && (!child.getParent().isCollection()); child = child.getParent()) {
            //empty loop
        }

        return child.getParent().findChildIndex(child);
    }

    /**
     * Delegates to the enclosing object-level entry; null when detached.
     */
    public ObjectIdentifier getObjectIdentifier() {
        DmiConfigurationEntryObjectLevel objectLevel = getDmiObjectLevelEntry();

        if (objectLevel == null) {
            return null;
        } else {
            return objectLevel.getObjectIdentifier();
        }
    }

    public void copy(ContextInterface aContext, Object fromWhom) {
        changeData((AbstractDmiConfigurationEntry)aContext, fromWhom, false, false);
    }

    /**
     * Like copy, but only attributes marked for high-level select loading keep their data; the
     * other nodes in the copied subtree are uninitialized.
     */
    public void copyHighLevelData(ContextInterface aContext, Object fromWhom) {
        changeData((AbstractDmiConfigurationEntry)aContext, fromWhom, false, true);
    }

    public ContextInterface getReferenceContextInterface() {
        return getReference();
    }

    public ObjectIdentifier getReferenceObjectIdentifier() {
        if (isObjectLevelReference()) {
            String name = getName();
            if (!ObjectIdentifier.isReference(name)) {
                name = "&" + getAttr().getRef().getAttribute(0).getName() + "." + name;
            }
            throw new UnsupportedOperationException();
        } else {
            return null;
        }
    }

    // --------------------------------------------------------------
    // CollectionInterface
    // --------------------------------------------------------------
    public ElementContextInterface getChild(RecordIdentifier recordId) {
        return findChildContext(recordId);
    }

    /**
     * Positional access through the manager.
     */
    public ElementContextInterface getChild(int index) {
        return childrenMgr.getChildAtIndex(this, index);
    }

    /**
     * Positions count only children whose changeState is not DELETE. Example: children in states
     * EDITING, DELETE, ADDING with index 1 give the third child.
     */
    public AbstractDmiConfigurationEntry getUndeleteChild(int index){
        int count = 0;
        for (AbstractDmiConfigurationEntry child : getDceChildren()) {
            if (child.changeState != STATE_DELETE) {
                if (count == index) {
                    return child;
                }
                count++;
            }
        }
        return null;
    }
    
    /**
     * Same filter as getUndeleteChild; a null child collection counts as zero.
     */
    public int getUndeleteChildrenCount(){
        Collection<AbstractDmiConfigurationEntry> childContextList = getDceChildren();
        if(childContextList == null){
            return 0;
        }
        int count = 0;
        for (AbstractDmiConfigurationEntry child : childContextList) {
            if (child.changeState != STATE_DELETE) {
                count++;
            }
        }
        return count;
    }
    
    public ElementContextInterface getChildByName(String name) {
        return findChildByName(name, false);
    }

    /**
     * Live collection from the manager, seen as ElementContextInterface through a raw cast.
     */
    public Collection<ElementContextInterface> getChildren() {
        return (Collection<ElementContextInterface>) (Collection) childrenMgr.getChildren(this);
    }
    public Collection<AbstractDmiConfigurationEntry> getDceChildren() {
        return childrenMgr.getChildren(this);
    }

    public final int getEntryCount() {
        return size();
    }

    /**
     * Clears the children without notifying.
     */
    public void removeAllChildren(Object fromWhom) {
        if (getEntryCount() > 0) {
            removeAllChildrenInternal();
        }
    }

    public void removeChild(RecordIdentifier recordId, Object fromWhom) {
        AbstractDmiConfigurationEntry childContext = findChildContext(recordId);
        int location = -1;
        if(recordId.getIndex() == 1){
            location = recordId.getIndex();
        }
        removeChild(childContext, fromWhom, location);
    }

    public void removeChild(ElementContextInterface childContext, Object fromWhom) {
        removeChild(childContext, fromWhom, -1);
    }

    /**
     * A null child is logged and ignored. In a collection the member is removed and the change
     * published; in a record the child node stays in place and is only uninitialized.
     */
    private void removeChild(ElementContextInterface childContext, Object fromWhom, int location) {
        if (childContext == null) {
            logger.error("Cannot remove unexisting child context with record id " + this.getParentRecordId());
        } else {
            if (isCollection()) {

                Collection list = new ArrayList(1);
                list.add(childContext);

                removeChildContextInternal(childContext, location);
                superCheckIn(fromWhom, this);
            } else {
            	childContext.uninitializeContext(fromWhom);
            }
        }
    }

    /**
     * Each member is removed in turn and one notification follows. An empty argument logs a
     * warning, and a record refuses with an error log.
     */
    public void removeChildren(Collection contextInterfaces, Object fromWhom) {
        if ((contextInterfaces == null) || (contextInterfaces.isEmpty())) {
            logger.warn("Cannot remove empty list");
        } else if (isCollection()) {
            ArrayList list = new ArrayList(contextInterfaces);

            for (Iterator it = contextInterfaces.iterator(); it.hasNext();) {
                removeChildContextInternal((AbstractDmiConfigurationEntry)it.next(), -1);
            }
            superCheckIn(fromWhom, this);
        } else {
            logger.error("Cannot use removeChildren within a non-collection context");
        }
    }
    
    public void insertChild(ElementContextInterface childContext, int location, Object fromWhom) {
        Collection list = new ArrayList(1);
        list.add(childContext);
        
        insertChildren(list, location, fromWhom);
    }

    public void insertChildren(Collection contextInterfaces, int location, Object fromWhom) {
        insertChildren(contextInterfaces, location, fromWhom, true);
    }

    /**
     * Appends at the current end, the position getEntryCount().
     */
    public void appendChild(ElementContextInterface childContext, Object fromWhom) {
        insertChild(childContext, getEntryCount(), fromWhom);
    }

    /**
     * Each child is inserted at the then-current end, so the given order is kept; ancestors are
     * initialized and one notification is sent at the end. insertChildContext re-parents each
     * child and recomputes its state.
     */
    public void appendAllChildren(Collection contextInterfaceCollection, Object fromWhom) {
        Collection list = new ArrayList(contextInterfaceCollection.size());

        for (Iterator it = contextInterfaceCollection.iterator(); it.hasNext();) {
            AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry)it.next();
            insertChildContext(childContext, getEntryCount());
            list.add(childContext);
        }
        initializeParent();
        superCheckIn(fromWhom, this);
    }

    public void relocateChildren(ContextInterface firstChild, int size, int newLocation, Object fromWhom) {
    	// should never use this method
    }

    /**
     * Returns the index of the given child in this context.
     */
    public int findChildIndex(ElementContextInterface context) {
        // Index as reported by the manager for this entry's children.
        return childrenMgr.getIndexOfChild(this, (AbstractDmiConfigurationEntry)context);
    }


    /**
     * Returns the iteration position of the first member whose key fields carry the given values.
     * A member with children is searched by attribute name, unions included, and both keys must
     * match when a second key is given; a leaf member matches on its own value. Example: leaf
     * members with values a, b, c and keyValue "b" give 1; -1 when none match.
     */
    public int findCollectionChildIndexByKeys(String key, String keyValue, String secondKey,
                                              String secondKeyValue) {
        Iterator it = iterator();
        int i = -1;
        while (it.hasNext()) {
            i++;
            AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry)it.next();
            if (childContext.size() > 0) {
                AbstractDmiConfigurationEntry keyChild = childContext.findChildByAttrName(key);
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
            } else if (childContext.getNameRaw().equals(keyValue)) {
                return i;
            }
        }
        return -1;
    }
    
    // --------------------------------------------------------------
    // ElementContext Interface
    // --------------------------------------------------------------
    public void disposeResources() {
    }
    
	public int compareTo(Object o) {
		return toString().compareTo(o.toString() );
	}

    /**
     * True for nodes of the "deviceobj" category whose attribute is an XMLAttribute; toSetList
     * with SKIP_SUBCATEGORY leaves such nodes out.
     */
    private boolean isDmiDeviceSubContext() {
        if ("deviceobj".equals(getCategoryId().getCategoryKey()) && (getAttr() instanceof XMLAttribute)) {
                return true;
            } else {
                return false;
            }
    }

    /**
     * A node without an attribute is not an XML attribute.
     */
    public boolean isXmlAttribute() {
        Attribute attr = getAttr();
        
        if (attr != null) {
            return attr.isXmlAttribute();
        }
        
        return false;
    }

    // --------------------------------------------------------------
    // Outputting to SetList
    // --------------------------------------------------------------
    public SetList toSetList() {
		return toSetList((byte)0);
    }
    
    /**
     * A node with no data anywhere below gives an empty SetList, not null; only the
     * SKIP_SUBCATEGORY case returns null.
     */
    private SetList toSetList(byte skipSubCategoryData) {
        if(!containsData()){
            return new SetList();
        }
        
        if (skipSubCategoryData == SKIP_SUBCATEGORY && isDmiDeviceSubContext()) {
            return null;
        }

        String setName =  getNameRaw();

        // An empty union value is replaced by the name of its single initialized branch, unless a
        // template already supplies a value.
        if (attr.isUnion() && ((setName == null) || (setName.length() == 0))) {
            String unionName = getUnionName();
            if(unionName !=null){
                String templateValue = null;
                SetList rv = getValueFromTemplate(getContextPath(), this);
                if(rv!=null){
                    templateValue = rv.getName(); 
                }
                if(templateValue == null || templateValue.length() ==0){
                    setName = unionName;
                    logger.warn("ASMC.toSetList(): Union name override for " + getContextPath());
                }            
            }
        }

        boolean isCollection = isCollection();
        SetList setList = new SetList(setName);
        Collection<AbstractDmiConfigurationEntry> childContextList = getDceChildren();
        for (AbstractDmiConfigurationEntry child : childContextList) {

            SetList childSL = child.toSetList(skipSubCategoryData);
            if (childSL == null) {
                continue;   // trouble, skip
            }
            // Members are keyed by their record key when their identifier uses one; otherwise by
            // their key string, then by the "index" property, else with a null key.
            if ( isCollection ) {
                RecordIdentifier childRecordId = child.getParentRecordId();
                if (childRecordId.getType() == RecordIdentifier.USE_RECORD_KEY) {
                    setList.append(childRecordId.getRecordKey(), child.toSetList(skipSubCategoryData));
                } else {
                    if (child.getAttribute() == null
                            && child.getProperty("index") == null) {
                        // no filter key
                        setList.append(null, child.toSetList(skipSubCategoryData));
                    } else {
                        // filter key is not null
                        setList.append((child.getAttribute() != null) ? child.getAttribute() : child.getProperty("index"), 
                                child.toSetList(skipSubCategoryData));
                    }
                }
            } else {
                // Record fields appear only when initialized, under their attribute name;
                // uninitialized placeholders are left out.
                if (child.isInitialized()) {
                    setList.append(child.getAttr()
                            .getName(), child.toSetList(skipSubCategoryData));
                }
            }
        }
        return setList;
    }
    
    /**
     * @param out XmlPrettyPrintWriter
     */
    public void toNmlXml(XmlPrettyPrintWriter out){
        
        // Same empty-subtree and union-name rules as toSetList.
        if(!containsData()){
            return;
        }
        

        String setName =  getNameRaw();
        
        if (isUnion() && ((setName == null) || (setName.length() == 0))) {
            String unionName = getUnionName();
            if (unionName != null) {
                String templateValue = null;
                SetList rv = getValueFromTemplate(getContextPath(), this);
                if (rv != null) {
                    templateValue = rv.getName();
                }
                if (templateValue == null || templateValue.length() == 0) {
                    setName = unionName;
                    logger.warn("ASMC.toSetList(): Union name override for " + getContextPath());
                }
            }
        }
        

        boolean isCollection = isCollection();
        // Each branch below opens exactly one element, which the endNode at the end closes:
        // collections get "<name>_collection", unions their attribute name, and other nodes a
        // key-derived name.
        if ( isCollection ) {
            out.startNode(getAttr().getName()+"_collection");
        }else if(isUnion()){
            out.startNode(getAttr().getName());            
        }
        AbstractDmiConfigurationEntry parent = getParent();
        boolean isParentCollection = parent != null && parent.isCollection();
        
        if(getAttribute() != null && !isCollection() && !isUnion() && ! isDmiConfigurationEntryObjectLevel() ){
            out.startNode(getAttribute());
            // A member with schema children writes its own value into a "name_" element so it
            // stays apart from the child elements.
            if(isParentCollection && getAttr().size() > 0){
                out.startNode("name_");
                out.setValue(setName);
                out.endNode();
            }else{
                out.setValue(setName);
            }
        }else if(isCollection || isUnion()){
        }else{
            String key = null;
            // Members of a collection take the collection's name without the "collection-of-"
            // prefix; the root uses its attribute title and other fields their attribute name.
            if(isParentCollection){
                try{
                    key = parent.getContextPath().getLastAttribute().getName();
                }catch(Exception e){}
                
                if(key != null && key.startsWith(COLLECTION_NODE_PREFIX))
                    key = key.substring(COLLECTION_NODE_PREFIX.length());
            }else{
                if(parent == null){
                    key = getContextPath().getLastAttribute().getTitle();
                }else{
                    key = getContextPath().getLastAttribute().getName();
                }
            }            
            
            out.startNode(key);
            if(isParentCollection && getAttr().size() > 0){                    
                out.startNode("name_");
                out.setValue(setName);
                out.endNode();
            }else{
                out.setValue(setName);
            }
        }

        Collection<AbstractDmiConfigurationEntry> childContextList = getDceChildren();
        for (AbstractDmiConfigurationEntry child : childContextList) {
            child.toNmlXml(out);
        }
        out.endNode();
    }

    public void printXml() {
        // Writes to standard output through a buffered writer.
        Writer out = new BufferedWriter(new OutputStreamWriter(System.out));
        
        XmlPrettyPrintWriter writer = new XmlPrettyPrintWriter(out);
        
        toXml(writer);
        
    }

    public String toXml() {
        StringWriter sWriter = new StringWriter();
        
        Writer writer = new BufferedWriter(sWriter);
        
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(writer);
        
        toXml(xmlWriter);
        
        StringBuffer buffer = sWriter.getBuffer();
        
        return buffer.toString();
    }
    
    public byte[] toXmlBytes() {
        StringWriter sWriter = new StringWriter();
        
        Writer writer = new BufferedWriter(sWriter);
        
        XmlPrettyPrintWriter xmlWriter = new XmlPrettyPrintWriter(writer);
        
        toXml(xmlWriter);
        
        StringBuffer buffer = sWriter.getBuffer();
        
        try {
            // UTF-8 is supported by every Java platform, so the exception branch and its null
            // return are not expected to run.
            return buffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(e.getMessage()); 
            e.printStackTrace();
        }
        
        return null;
    }

    public void toXml(XmlPrettyPrintWriter out) {

        // Nodes with no data anywhere below write nothing.
        if(!containsData()){
            return;
        }
        // In edit-config output, "undocumented" XML nodes are dropped unless XmlAttrUtil reports
        // them supported.
        if (out.isInEditConfig()) {
            if ("undocumented".equals(attr.getName()) && (attr instanceof XMLAttribute)) {
                // skip undocumented nodes that are not supported
                if (!XmlAttrUtil.isUndocumentSupported((XMLAttribute) attr)) {
                    return;
                }
            }
        }
        
        XmlAttrUtil.handleIveEmptyIntegerNodeForToxml(out, this);
        
        String setName = getNameRaw();
        // Base64 values are cut to 128 characters plus a size note when the writer asks for
        // truncated binary data or hides secrets.
        boolean needTruncate = needTruncate(out);
        if (needTruncate) {
            setName = truncateFilter(setName, out);
        }
        

        // Unions write only their selected branch, or an empty inherit element, and return before
        // the generic node path below.
        if (isUnion()) {
           toXmlUnionNode(out);
    
           return;
        }
        
        // handle base64Binary type
        if (!needTruncate && out.isInEditConfig()) {
            // In edit-config output without truncation, a large-binary field holding high-level
            // data is written as its binary data string instead of the stored value.
            if (LargeBinaryData.isLargeBinaryDataField(getAttr())) {
                LargeBinaryData lbd = new LargeBinaryData();
                lbd.initWithString(setName);
                if (lbd.hasHighlevelData()) {
                    String b64Data = lbd.getBinaryData();
                    if (b64Data != null) {
                        setName = b64Data;
                    }
                }
            }
        }
        
        // In device-config output a feature-enable container whose effective value is not "true"
        // is written as "false", and writeXmlNode's flag rules then decide whether the element
        // appears.
        if (out.isDeviceConfig() && (isNotRemoveIfEmpty())) {
            String effectiveValue = getName();
            if (!"true".equals(effectiveValue)) {
                setName = "false";
            }
        }

        // Outside device-config output, each child collection with a value puts an "unkeyTag-…"
        // property on this node; writeXmlNode writes it as an XML attribute and then removes it
        // again.
        SetList unkeySet = getUnkeyTagFromChildCollectionNode();
        if(!out.isDeviceConfig() && unkeySet != null){
            for(int i=0; i< unkeySet.size(); i++){
                setProperty(unkeySet.getKey(i),unkeySet.get(i).getName());
            }
        }
        
        boolean isCollection = isCollection();
        boolean canOutputNode = true;

        // The comment element is written before this node's own element.
        if (out.needToConvertComment()) {
            outputJunosComment(out);
        }

        // Nodes with a key string: a field directly under an object-level entry (parent path
        // length 2) uses the key string as element name, a node under a "collection-of-" parent
        // uses the parent name without the prefix, and others use the key string.
        if( getAttribute() != null && !isCollection && getParent() != null ){
            
            if(getParent().getContextPath().size() == 2){
                canOutputNode = writeXmlNode(out, getAttribute(), setName);
            }else{
                String key = getParent().getAttr().getName();
                if(key.startsWith(COLLECTION_NODE_PREFIX)){
                    key = key.substring(COLLECTION_NODE_PREFIX.length());
                    canOutputNode = writeXmlNode(out, key, setName);
                }else{
                    canOutputNode = writeXmlNode(out, getAttribute(), setName);
                }
            }            
            
        }else if(!isCollection){
            // Without a key string the element is named after a "collection-of-" parent with the
            // prefix stripped, or else after this node's attribute; collections open no element of
            // their own.
            AbstractDmiConfigurationEntry parent = getParent();
            String key;
            if(parent != null){
                key = parent.getAttr().getName();
                if(key != null && key.startsWith(COLLECTION_NODE_PREFIX)){
                    key = key.substring(COLLECTION_NODE_PREFIX.length());
                }else{
                    key = getAttr().getName();
                }                
            }else{
                key = getAttr().getName();
            }
            canOutputNode = writeXmlNode(out, key, setName);        
        }
        
        // writeXmlNode opened nothing, so neither children nor a closing tag are written.
        if(!canOutputNode){
            return;
        }

        writeChildrenXmlNode(out);
        
        // Only nodes that opened an element close one; collection members write their own
        // elements.
        if( ! (isCollection || isUnion() )){
            out.endNode();
        }
    }
    
    /**
     * A non-empty "comment" property is written as a namespaced comment element and then removed
     * from the node, so repeated output writes it once.
     */
    public void outputJunosComment(XmlPrettyPrintWriter out) {
        String jcomment = getProperty("comment");
        if (jcomment != null && !(jcomment.isEmpty())) {
            out.startNode("junos:comment");
        
            out.setValue(jcomment);
            out.endNode();
            removeProperty("comment");
        }

    }

    /**
     * Writes a union node: the selected branch, or an empty inherit-branch tag
     *   
     * @param out XmlPrettyPrintWriter
     */
    public void toXmlUnionNode(XmlPrettyPrintWriter out){
           // An empty raw value marks the union as inherited: the branch's output node gets a
           // temporary inherit-union property, and an uninitialized branch writes nothing.
           boolean inheritUnion = false;
           String rawName = getNameRaw();
           if (rawName == null || rawName.length() == 0) {
            inheritUnion = true;
           }
           // getName may supply the selector from templates or, for a single initialized branch,
           // from getUnionName.
           String name = getName();
           if (name == null || name.length() == 0) {
               // no union selector is defined - nml is wrong and configuration is ignored
               logger.warn("No union selector defined for path: " + this.getContextPath().toString());
               try {
                logger.warn("data is: " + this.toSetList().str_dump());
            } catch (IOException e) {
                e.printStackTrace();
            }
               logger.warn("skipped outputting this union node.");
            return;
           } else {

               // lookup the name of the union subnode in the children
            AbstractDmiConfigurationEntry childBranch = (AbstractDmiConfigurationEntry) getChild(name);
            // getChild can create the branch node uninitialized, so null comes back only when the
            // selector does not resolve to a path.
            if (childBranch == null) {
                logger.warn("Union selector: " + name + " is not a valid branch for union with path: " + getContextPath().toString()); 
                logger.warn("skipped outputing this union node"); 
                return;
                } else if (childBranch.isInitialized()) {
                    // For a collection branch this is its first member, for any other branch the
                    // branch itself; an empty collection gives null.
                    AbstractDmiConfigurationEntry firstOutputableNode = childBranch.getFirstOutputableNode();
                    if(firstOutputableNode != null){
                        /*
                        * If the selected child is being deleted, look for another child that is being created.
                        * If it has the same path and the branch is a set with a name, output it after the selected one;
                        * otherwise output it instead of the selected one.
                        */
                        String operValue = firstOutputableNode.getProperty("operation");
                        AbstractDmiConfigurationEntry secondChildBranch = null;
                        // When the selected output node is being deleted and the union has other
                        // children, the first child whose output node has operation="create" is
                        // examined: with the same path and a set branch that has a "name" child it
                        // is written after the deleted one; with a different path it is written
                        // instead of the selected branch.
                        if (operValue != null && operValue.equals("delete")&&(childrenMap != null && size() > 1)) {
                            AttrPath firstAttrPath=firstOutputableNode.getContextPath();
                            Collection<AbstractDmiConfigurationEntry> children = childrenMgr.getChildren(this);
                            for (Iterator iter = children.iterator(); iter.hasNext();) {
                                AbstractDmiConfigurationEntry childObj = (AbstractDmiConfigurationEntry)iter.next();
                                AbstractDmiConfigurationEntry childOutputableObj = childObj.getFirstOutputableNode();
                                operValue = childOutputableObj.getProperty("operation");
                                if (operValue != null && operValue.equals("create")) {
                                     AttrPath secAttrPath= childOutputableObj.getContextPath();
                                     if (secAttrPath.toString()
                                                    .equals(firstAttrPath.toString())) {
                                         if (childBranch.getAttr().getType().equals("set") && 
                                            childBranch.getAttr().hasChild("name")) {
                                             secondChildBranch = childObj;
                                         } 
                                     } else {
                                         childBranch = childObj;                                            
                                     }
                                     break;
                                }
                        }
                    }
                        // The property is set only while the branch is written and removed
                        // afterwards.
                        if (inheritUnion){
                            firstOutputableNode.setProperty(INHERIT_UNION, "true");
                        }
                        childBranch.toXml(out);
                        if (secondChildBranch!=null) {
                            secondChildBranch.toXml(out);
                        }
                        if (inheritUnion) {
                            firstOutputableNode.removeProperty(INHERIT_UNION);
                        }
                } else {
                    logger.warn("Cannot find an outputable node to write inherit-union=true property for data with path: " + childBranch.getContextPath().toString());
                    if (Level.DEBUG.equals(logger.getLevel())){
                        try {
                            logger.debug("nml data is: " + childBranch.toSetList().str_dump());
                        } catch (Exception e) {
                        }
                    }

                }
                    // An initialized branch ends the method here, whether or not anything was
                    // written.
                    return;
                
                }



            // An uninitialized branch of an inherited union writes nothing.
            if (inheritUnion) {
                return;
            }

            // nested union or collection branches are not output
           boolean nestedUnion = name.startsWith(NodeWrapperUnionOf) || name.startsWith(NodeWrapperCollectionOf);
        
           if (nestedUnion){
            return;
           }

            // Otherwise an empty element names the selected branch, marked inherit-branch="true"
            // outside device-config output.
            out.startNode(name);
            if (!out.isDeviceConfig()) {
                out.addAttribute(INHERIT_BRANCH, "true");
            }
            out.endNode();
        }
    }

    /**
     * For a collection its first child, or null when empty; any other node is its own output node.
     */
    public AbstractDmiConfigurationEntry getFirstOutputableNode() {
        if (isCollection()) {
            if (size() > 0) {
                return (AbstractDmiConfigurationEntry) getChildren().iterator().next();
            } else
                return null;
        } else {
            return this;
        }
    }

    /**
     * Public entry to the child-writing step, for callers that write a delete element's contents.
     */
    public void writeChildrenXmlNodeForDelete(XmlPrettyPrintWriter out){
        writeChildrenXmlNode(out);
    }


    /**
     * @param out XmlPrettyPrintWriter
     */
    private void writeChildrenXmlNode(XmlPrettyPrintWriter out){
        
        boolean keysHandled = false; 
        if (! getAttr().isUnion()) {

            //check key fields
            SetList uniqueKeySet = getAttr().getUniqueKey();
    
            // For non-union nodes with a unique key and no nested key, key fields are written
            // first in unique-key order and skipped later, so keys come before the other children.
            if (uniqueKeySet != null) {
                if (!getAttr().hasNestedKey()) {
                    keysHandled = true;
                    outXmlKeyFields(uniqueKeySet, out);
                } 
            }
        }

        // An edit-config delete carries only its keys.
        if(out.isInEditConfig() && keysHandled && "delete".equals(getProperty("operation")) ){
            return;
        }
        

        //output children
        Collection<AbstractDmiConfigurationEntry> childContextList = getDceChildren();
        for (AbstractDmiConfigurationEntry child : childContextList) {
            if(child.getAttr().isKeyField() && keysHandled)
                continue;
            child.toXml(out);
        }
    }

    /**
     * "empty"-typed fields count, except directly under a union and at the root.
     */
    private static boolean isEmptyType(AbstractDmiConfigurationEntry node) {
        if (node.getParent() == null) {
            return false;
        }
        return node.getAttr().getType().equals("empty") && (!node.getParent().getAttr().isUnion());
    }

    private boolean isBase64Binary() {
        return getAttr().getType().equals("base64Binary");
    }    
    
    /**
     * Records only: each child collection with a non-empty value adds a pair (unkeyTag-<suffix>,
     * value); null when there is none.
     */
    protected SetList getUnkeyTagFromChildCollectionNode(){
        if( isCollection() || isUnion()){
            return null;
        }
        String unKeyProp;
        String unkeyTag;
        SetList keySet = null; 
        Collection<AbstractDmiConfigurationEntry> childContextList = getDceChildren();
        for (AbstractDmiConfigurationEntry child : childContextList) {
            if(child.getAttr().isCollection()){
                unKeyProp = child.getUnkeyTagPropertyKey();
                unkeyTag = child.getName();
                if(unkeyTag != null && !unkeyTag.isEmpty()){
                    if(keySet == null)
                        keySet = new SetList();
                    
                    keySet.append(unKeyProp,unkeyTag);
                }
            }
        }
        return keySet;
    }
    
    /**
     * True when any property key is recognized as an unkey tag by XmlToDmiConfigurationHandler.
     */
    public boolean hasUnkeyTag(){
        if(!hasProperties()){
            return false;
        }        
        
        Object key;
        for(Enumeration e = propertyKeys(); e.hasMoreElements(); ){
            key = e.nextElement();
            if ( XmlToDmiConfigurationHandler.isUnkeyTag(key.toString())) {
                return true;
            }
        }
        return false;
        
    }
    protected String getUnkeyTagPropertyKey(){
        if(!isCollection()){
            return null;
        }
        String name = this.getAttr().getName();
        // The suffix is the text after the last hyphen of the attribute name: "collection-of-rule"
        // gives "unkeyTag-rule", and a name without a hyphen is used whole.
        return "unkeyTag-" + name.substring(name.lastIndexOf("-") + 1);
    }
    
    
    /**
     * @param uniqueKeySet
     * @param out
     */
    public void outXmlKeyFields(SetList uniqueKeySet, XmlPrettyPrintWriter out) {
        for (int i = 0; i < uniqueKeySet.size(); i++) {
            String childName = uniqueKeySet.getString(i);
            // Unnamed key entries ("") are skipped.
            if( ! "".equals(childName) ){
                AbstractDmiConfigurationEntry key_child = (AbstractDmiConfigurationEntry) findChild(childName);
                if (key_child != null) {
                    // An empty key field is filled with its schema default through setName before
                    // being written, so the tree keeps that default, and the change state it
                    // caused, after output.
                    if (!key_child.containsData()) {
                        String attrName = key_child.getAttr().getName();
                        SetList defVal = key_child.getAttr().getDefaultValue(key_child);
                        
                        if (defVal != null) {
                            String def = defVal.getName();
                            if(def != null && def.length() > 0 ){
                            // fill an empty key field with its default value
                            key_child.setName(def, null);
                            }
                        }
                    }
                    key_child.toXml(out);
                }
            }
        }
    }

    public boolean isNotRemoveIfEmpty(){
        return DmiConfigurationEntryNameType.isFeatureEnableContainerNode(this);
    }
    

    /**
     * @param out XmlPrettyPrintWriter
     * @param key String
     * @param value String
     */
    public boolean writeXmlNode(XmlPrettyPrintWriter out, String key, String value){               
        // In device-config output, empty-type fields (and, from the config editor, any
        // "empty"-typed field) are flags: "true" becomes an element without text; "false" or ""
        // does too when coming from the config editor and is dropped otherwise; any other value is
        // dropped.
        if (out.isDeviceConfig() && (isEmptyType(this) || (out.isFromConfigEditor() && getAttr().getType().equals("empty")))) {
            if ("true".equals(value)) {
                value = null;
            } else if ("false".equals(value) || "".equals(value)/* empty name means empty*/) {
                if (out.isFromConfigEditor()) {
                    value = null;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else if (isNotRemoveIfEmpty()) {  //means CG container node
            // Feature-enable containers in device-config output: "true", or "" with data below,
            // becomes an element without text; anything else is dropped.
            if (out.isDeviceConfig()) {
                if ("true".equals(value)) {
                    value = null;
                } else if ("".equals(value) && containsData()) {
                    value = null;
                } else {
                    return false;
                }
            } else {
                if ("true".equals(value)) {
                    value = null;
                } else if ("".equals(value)) {
                    setProperty("auto-generated", "true");
                    value = null;
                }
            }
        }
        out.startNode(key);
        
        String attr = getAttribute();
        // Star members carry their key string as a "startag" attribute outside device-config
        // output.
        if(getAttr().isStar() && attr != null && ! out.isDeviceConfig()){            
            out.addAttribute("startag",attr);            
        }
        
        if(hasProperties()){
            String changedfrom=getProperty("changedfrom");
            String deletekey=getProperty("deletekey");
            // A renamed key: the old member is first written as a complete element with
            // operation="delete" that holds a deletekey element with the old value, then the
            // element is opened again and marked operation="create".
            if(changedfrom!=null && deletekey!=null){
                out.addAttribute("operation","delete");
                out.startNode(deletekey);
                out.setValue(changedfrom);
                out.endNode();
                out.endNode();
                out.startNode(key);
                removeProperty("changedfrom");
                removeProperty("deletekey");
                setProperty("operation","create");
            }
            
            String pKey;
            for(Enumeration e = propertyKeys(); e!=null && e.hasMoreElements();){
                pKey = (String)e.nextElement();
                out.addAttribute(pKey, getProperty(pKey));
                if ( pKey.startsWith("unkeyTag") ||
                     pKey.equals("auto-generated")
                ) {
                    removeProperty(pKey);
                }
            }
        }
        if((value != null && ! value.isEmpty() ) ){
            String firstUniqueKey = getAttr().getFirstUniqueKey();
            // Text is written only for nodes whose attribute has no unique key, or for star
            // members whose first unique key is ""; secret values are masked.
            if((firstUniqueKey == null) || (getAttr().isStar() && firstUniqueKey.equals(""))){
                value = passwordFilter(value, out);  
                out.setValue(value);                
            }                
        }
        return true;
    }

    /**
     * @return boolean true when need truncate base64Binary data.
     *    Either we have truncatedBinaryData as true if the caller has requested that
     *    Or showSecret is set to false which set truncatedBinaryData to true.
     */
    private boolean isTruncateBinaryData(XmlPrettyPrintWriter out) {
        return out.getTruncateBinaryData() || !out.isShowSecret(); 
    }
    

    
    /**
     * @return the value, masked when it is a secret and secrets are not shown
     */
    public String passwordFilter(String origValue, XmlPrettyPrintWriter out) {
        // When secrets are hidden, a secret field's value is replaced by four asterisks.
        if(isSecretType() && ! out.isShowSecret()){
            return new String("****"); 
        }
        return origValue;
    }          

    /**
     * if origValue length is over 128 characters, return first 128 characters only.
     * 
     */
    private static final int MAX_TRUNCATED_DATA_LENGTH = 128;
    /**
     * Example: a 200-character value becomes its first 128 characters plus "... (total size =
     * 200)"; values of 128 characters or fewer, and null or empty ones, are returned unchanged.
     */
    public String truncateFilter(String origValue, XmlPrettyPrintWriter out) {
        if (!needTruncate(out)) {
            return origValue;
        }
        if (origValue == null || origValue.isEmpty()) {
            return origValue;
        }
        int size = Math.min(MAX_TRUNCATED_DATA_LENGTH, origValue.length());
        if (size < origValue.length()) {
            String suffix = "... (total size = " + origValue.length() + ")";
            return origValue.substring(0, size) + suffix;
        }
        return origValue;
    }
    
    /**
     * need to truncate base64Binary data if isBase64Binary and {@link XmlPrettyPrintWriter#getTruncateBinaryData()}
     * @param out
     * @return
     */
    public boolean needTruncate(XmlPrettyPrintWriter out) {
        // Only base64Binary fields are ever truncated.
        return isBase64Binary() && isTruncateBinaryData(out);
    }
    

    /**
     * @return true for regular Password object  
     */
    public boolean isSecretType(){
        // Only XMLAttribute instances can be secret; the type test is left to AuxXmlAttributeType.
        Attribute attrib = getAttr();
        if( attrib instanceof XMLAttribute){
            if(AuxXmlAttributeType.isPasswordType((XMLAttribute) attrib)){
                return true;
            }
        }else{
            return false;
        }
        return false;
    }    


    
    
    /**
     * @param contextPath AttrPath
     */
    protected void setContextPath(AttrPath contextPath){
        // Only the last attribute is kept; getContextPath derives the path from it again.
        this.attr = contextPath.getLastAttribute();        
    }
    

    // --------------------------------------------------------------
    // .ctor
    // --------------------------------------------------------------
    protected AbstractDmiConfigurationEntry() {
    }

    protected AbstractDmiConfigurationEntry(RecordIdentifier recordId, 
                                            Attribute attr, 
                                            AbstractDmiConfigurationEntry parentContext,
                                            SetList data) {
        this(recordId, attr, parentContext, data, false);
    }
    
    protected AbstractDmiConfigurationEntry(RecordIdentifier recordId, 
                                            Attribute attr, 
                                            AbstractDmiConfigurationEntry parentContext,
                                            SetList data, 
                                            boolean forceReadOnly) {
        // The parent is set first because the state below is derived from it.
        setParent(parentContext);
        this.attr = attr;
        byte state;

        // New records start ADDING, children of an adding parent start EDITING, other children
        // inherit the parent's state, and roots and forced nodes are READONLY.
        if (!forceReadOnly) {
            if (recordId.isNewRecord()) {
                state = AbstractDmiConfigurationEntry.STATE_ADDING;
            } else {
                if (parentContext != null) {
                    if (parentContext.isAdding()) {
                        state = AbstractDmiConfigurationEntry.STATE_EDITING;
                    } else {
                        state = parentContext.getContextState();
                    }
                } else {
                    state = AbstractDmiConfigurationEntry.STATE_READONLY;
                }
            }
        } else {
            state = AbstractDmiConfigurationEntry.STATE_READONLY;
        }
        setContextState(state);
        // Initial data builds the child nodes at once.
        if (data != null)
            populate(getAttr(), data);
    }
    /**
     * True when this node or any node below it has a value, even "".
     */
    public boolean containsData(){

        if (isInitialized()) {
            return true;
        }
        
        Collection<AbstractDmiConfigurationEntry> childContextList = getDceChildren();
        for (AbstractDmiConfigurationEntry child : childContextList) {
           if(child.containsData())
               return true;
        }
        
        return false;
    }
    
    /**
     * Compared by reference with the marker object.
     */
    private static boolean isPublishNotification(Object fromWhom){
        return (ContextInterface.NO_NOTIFICATION_MODIFIER != fromWhom);
    }
    
    
    protected Collection getCollectionReference(AttrPath referencedPath, CollectionMemberChoiceEvaluator memberChoiceEvaluator, boolean subContextValue, Collection results) {
        if (((referencedPath.size() <= 2) && !referencedPath.isPrefixOf(getContextPath())) || subContextValue) {
            if ( (referencedPath.size() == 2) || subContextValue) {
                throw new UnsupportedOperationException("Should never reach this code");
            } else {
                System.err.println("getCollectionReference for object level is not supported yet");
            }
        } else {
            // Resolves one ref: the referenced collection, the ref's parent path, is looked up
            // from the first ancestor whose path the ref starts with. That ancestor is added
            // itself when it is the collection; otherwise the collection is looked up below it.
            referencedPath = referencedPath.getParent();

            if ( referencedPath != null ) {
                Attribute referencedAttr = referencedPath.getLastAttribute();

                AbstractDmiConfigurationEntry c = this;
                for ( ; c != null; c = c.getParent()) {
                    if (referencedPath.startsWith(c.getContextPath())) {
                        if (c.getAttr() == referencedAttr) {
                            results.add(c);
                        } else {
                            if (memberChoiceEvaluator != null) {
                                findChild(c, referencedPath, memberChoiceEvaluator, results);
                            } else {
                                ElementContextInterface result = c.getChild(referencedPath);
                                if (result != null) {
                                    results.add(result);
                                }    
                            }
                        }
                        
                        return results;
                    }
                }
            }
        }

        // No ancestor's path starts the ref, so there is no result.
        return null;
        }

    /**
     * @return String
     */
    private String getUnionName() {
        // A union with exactly one initialized branch is named by that branch's attribute; with
        // none or several, and for non-unions, the raw value is returned.
        if (isUnion() && (getInitializedChildEntryCount() == 1)) {
            return getFirstInitializedChild()
                       .getAttr()
                       .getName();
    }

        return name;
    }

    /**
     * @return AbstractDmiConfigurationEntry
     */
    private AbstractDmiConfigurationEntry getFirstInitializedChild() {
        Collection<AbstractDmiConfigurationEntry> childContextList = getDceChildren();
        for (AbstractDmiConfigurationEntry child : childContextList) {
            if (child.isInitialized()) {
                return child;
        }
    }
    
        return null;
    }
    
    /**
     * @return String
     */
    protected String getStateDescription() {
            // Only read-only, adding and editing have names; transient, invalid and the
            // change-state codes all print "invalid".
            switch (this.state) {
            case STATE_READONLY:
                return "STATE_READONLY";
                
            case STATE_ADDING:
                return "STATE_ADDING";
                
            case STATE_EDITING:
                return "STATE_EDITING";
                
            default:
                return "invalid";
            }
    }
    
    /**
     * @return SetList
     */
    protected SetList createListDefaultEntry() {
        AttrPath path = this.getContextPath();
        String objType = path.getAttribute(0).getName();
        // Only the listed object categories get a default list entry from the attribute; any other
        // gives null.
        if ("protresource".equals(objType) || "rb_multicast".equals(objType) || "rb_firewall".equals(objType) || 
        "rb_idp".equals(objType) || "rb_exempt".equals(objType) || "rb_backdoor".equals(objType) ||
        "rb_syndef".equals(objType) || "rb_tsig".equals(objType) || "rb_portfaker".equals(objType) ||
        "extranetpolicyobj".equals(objType) || "permittedobj".equals(objType)) {
            return path.getLastAttribute().createListDefaultEntry(this);
        }
        return null;
    }

    /**
     * @param contextInterfaces
     * @param location
     */
    private void insertChildren(Collection contextInterfaces, int location, Object fromWhom, boolean performSuperCheckInNotification) {
        ArrayList list = new ArrayList(contextInterfaces);
        
        // Positions are handed out consecutively from location, so three children at location 2
        // are given 2, 3 and 4, each clamped by insertChildContext. Ancestors are then initialized
        // and, if requested, one notification is sent.
        int index = location;
        for (Iterator it = contextInterfaces.iterator(); it.hasNext();) {
            insertChildContext((AbstractDmiConfigurationEntry)it.next(), index++);
        }
        initializeParent();
        if(performSuperCheckInNotification)
            superCheckIn(fromWhom, this);
    }
    

    /**
     * setEditCopy calls this with STATE_EDITING to make the copy that edits happen on.
     */
    protected abstract AbstractDmiConfigurationEntry createDeepCopy(byte contextState);

    protected final void setTransient() {
        state = STATE_TRANSIENT;
    }    
    
    protected byte getContextState() {
        return state;
    }
    
    /**
     * Makes this subtree mirror originalContext, then initializes ancestors and optionally
     * notifies once.
     */
    protected void changeData(AbstractDmiConfigurationEntry originalContext, Object fromWhom, boolean performSuperCheckIn, boolean onlyIncludeHighLevelLoadingData) {
        changeDataInternal(originalContext, fromWhom, onlyIncludeHighLevelLoadingData);
        initializeParent();
        if (performSuperCheckIn) {
            superCheckIn(fromWhom, this);
        }
    }

    private void changeDataInternal(AbstractDmiConfigurationEntry originalContext, Object fromWhom, boolean onlyIncludeHighLevelLoadingData) {
        // An uninitialized source, or a high-level copy of an attribute not loaded at high level,
        // leaves this node uninitialized and without children.
        if (!originalContext.isInitialized() ||
            (onlyIncludeHighLevelLoadingData && !getAttr().isHighLevelSelectLoadingAttr())) {
            uninitializeContext(fromWhom);
            removeAllChildren(fromWhom);
            return;
        }

        // Value, properties and node kind follow the source, without a notification per node.
        setName(originalContext.getNameRaw(), fromWhom, false /* skip superCheckIn logic */);
        copyProperties(originalContext);
        setNodeKind(originalContext.getNodeKind());
        
        ArrayList childToBeKept = new ArrayList();

        boolean contextIsCollection = isCollection();
        boolean sameAsInput = (getEntryCount() == originalContext.getEntryCount());
        Iterator iter = originalContext.iterator();
        
        while (iter.hasNext()) {
            AbstractDmiConfigurationEntry copyChildContext = (AbstractDmiConfigurationEntry)iter.next();
            String currentName = copyChildContext.getNameRaw();
            
            // Uninitialized source children are skipped, so their counterparts here end up removed
            // or uninitialized.
            if (currentName == null) {
                continue;
            }

            String currentAttribute = copyChildContext.getAttribute();
            AbstractDmiConfigurationEntry childContext = null;
            
            if (contextIsCollection) {
                // The case of a collection - the attr is already the asterisk -- the related path is not needed        
                RecordIdentifier lookupChildRecordId = createChildRecordKeyIdentifier(copyChildContext.getParentRecordId().getRecordKey());
                RecordIdentifier creationChildRecordId = lookupChildRecordId;
                 
                // createChildRecordKeyIdentifier returns null in this class, so a member is looked
                // up with a lookup identifier built from its non-empty value, and new members are
                // created UNINDEXED. Example: a source member with value "web" is looked up with a
                // lookup identifier for "web".
                if (lookupChildRecordId == null) {
                    if ((currentName != null) && !currentName.equals("")) {
                        lookupChildRecordId = RecordIdentifier.createLookupIdentifier(currentName);
                    }
                    
                    creationChildRecordId = RecordIdentifier.UNINDEXED;
                }

                // When the member attribute's unique key includes the lookup key, no match is
                // attempted, so each source member creates a new one.
                if ((lookupChildRecordId != null) && !getAttr().getChild(0).uniqueKeyIncludeLookupKey()) {
                    childContext = findChildContext(lookupChildRecordId);
                }

                // Unmatched members are created fresh and filled from the source.
                if (childContext == null) {
                    // get the record id from the passed in context if it exist
                    childContext = createChildContext(getAttr().getChild("*"), creationChildRecordId, null, false);
                    childContext.changeDataInternal(copyChildContext, fromWhom, onlyIncludeHighLevelLoadingData);
                    sameAsInput = false;
                } else {
                    childContext.changeDataInternal(copyChildContext, fromWhom, onlyIncludeHighLevelLoadingData);
                }
                // The source member's key string is copied.
                childContext.setAttribute(currentAttribute);
            } else {
                // Record fields are found or created by path before recursing.
                AttrPath childPath = copyChildContext.getContextPath();
                childContext = findChildContext(childPath);
                if (childContext == null) {
                    childContext = createChildContext(childPath.getLastAttribute(),
                                                           RecordIdentifier.ROOT,
                                                           null,
                                                           false);
                    addChildContextInternal(childContext);
                }
                
                childContext.changeDataInternal(copyChildContext, fromWhom, onlyIncludeHighLevelLoadingData);
            }            
            
            if (childContext != null) {
                childToBeKept.add(childContext);
                childContext = null;
            }
        }
        // The collection is rebuilt from the kept members in source order, so members absent from
        // the source disappear; records instead uninitialize fields absent from the source and
        // keep the nodes.
        if (contextIsCollection) {
            removeAllChildrenInternal();
            appendAllChildrenInternal(childToBeKept);
              
            initializeParent();
        } else {
            for ( Iterator it = getChildren().iterator(); it.hasNext();){
                AbstractDmiConfigurationEntry tmpChild = (AbstractDmiConfigurationEntry)it.next();
                if(!childToBeKept.contains(tmpChild)){
                    tmpChild.uninitializeContext(fromWhom); 
                }
            }
        }
    }
    
    protected void changeData(AttrPath contextPath, SetList data, Object fromWhom, boolean performSuperCheckIn) {
        changeDataInternal(contextPath, data, fromWhom);
        initializeParent();
        if (performSuperCheckIn) {
            superCheckIn(fromWhom, this);
        }
    }

    /**
     * Same mirroring as the other changeDataInternal, driven by a SetList; a null name in the data
     * is stored as "".
     */
    private void changeDataInternal(AttrPath contextPath, SetList data, Object fromWhom) {
        String name = data.getName();
        setName((name == null) ? "" : name, fromWhom, false /* skip superCheckIn logic */);
        ArrayList childToBeKept = new ArrayList();

        boolean contextIsCollection = isCollection(contextPath.getLastAttribute());
        boolean sameAsInput = (getEntryCount() == data.size());
        for (int i = 0, len = data.size(); i < len; i++) {
            String currentSetKey = data.getKey(i);
            SetList currentSetList = data.get(i);
            AbstractDmiConfigurationEntry childContext = null;

            if (contextIsCollection) {
                // The case of a collection - the attr is already the asterisk -- the related path is not needed
                RecordIdentifier lookupChildRecordId = createChildRecordKeyIdentifier(currentSetKey);
                RecordIdentifier creationChildRecordId = lookupChildRecordId;
                 
                // Without a record key, a non-empty member value becomes the lookup identifier;
                // members with an empty value are created new.
                if (lookupChildRecordId == null) {
                    if ((currentSetList.getName() != null) && !currentSetList.getName().equals("")) {
                        lookupChildRecordId = RecordIdentifier.createLookupIdentifier(currentSetList.getName());
                    }
                        
                    creationChildRecordId = RecordIdentifier.UNINDEXED;
                }

                // A member already matched in this pass is not matched again: with two data
                // members "x", if the first finds the existing member, the second cannot take it
                // again and a new member is created.
                if (lookupChildRecordId != null) {
                    childContext = findChildContext(lookupChildRecordId);
                    // do not match the same child twice
                    if (childContext != null && (findChildContext(childToBeKept, lookupChildRecordId)) != null) {
                        childContext = null;
                    }
                }
                // New members are built from their SetList by the constructor and are not recursed
                // into here.
                if (childContext == null) {
                    // get the record id from the passed in context if it exist 
                    childContext = createChildContext(contextPath.getRelatedPath("*").getLastAttribute(), creationChildRecordId, currentSetList, false);
                    sameAsInput = false;
                } else {
                    childContext.changeDataInternal(contextPath.getRelatedPath("*"), currentSetList, fromWhom);
                }
                childContext.setAttribute(currentSetKey);
            } else {
                // Keys the schema does not define are ignored.
                if (contextPath.hasChild(currentSetKey)) {
                    AttrPath childPath = contextPath.getRelatedPath(currentSetKey);
                    childContext = findChildContext(childPath);
                    if (childContext == null) {
                        childContext = createChildContext(childPath.getLastAttribute(),
                                                          RecordIdentifier.ROOT,
                                                          null,
                                                          false);
                        addChildContextInternal(childContext);
                    }
                    childContext.changeDataInternal(childPath, currentSetList, fromWhom);
                } else {
                    outputBadSyntax("BADSYNTAX9: Cannot find related path " + currentSetKey
                                   + " for " + contextPath);
                }
            }
            
            if (childContext != null) {
                childToBeKept.add(childContext);
                childContext = null;
            }
        }
        if (contextIsCollection) {
            removeAllChildrenInternal();
            appendAllChildrenInternal(childToBeKept);
            
            initializeParent();
        } else {
            for ( Iterator it = getChildren().iterator(); it.hasNext();){
                AbstractDmiConfigurationEntry tmpChild = (AbstractDmiConfigurationEntry)it.next();
                if(!childToBeKept.contains(tmpChild)){
                    tmpChild.uninitializeContext(fromWhom); 
                }
            }
        }
    }

    /**
     * Empties every collection in this subtree but keeps record nodes and their values.
     */
    protected void removeCollectionChildren(Object fromWhom) {
        if (isCollection()) {
            if (size() > 0) {
                removeAllChildrenInternal();
            }
        } else {
            Collection<AbstractDmiConfigurationEntry> childContextList = getDceChildren();
            for (AbstractDmiConfigurationEntry child : childContextList) {
                child.removeCollectionChildren(fromWhom);
            }
        }
    }
    
    /**
     * Re-parents originalContext's children to this entry and takes over its children map object,
     * so both entries then share that same map.
     */
    protected void replaceCollectionChildren(AbstractDmiConfigurationEntry originalContext, Object fromWhom, boolean dataChanged) {
        setName(originalContext.getNameRaw(), fromWhom, false /* skip superCheckIn logic */);
        DMIConfigEntryChildrenManager otherChildrenMgr = (null != originalContext) ? originalContext.getChildrenMgr() : null;
        if (null != originalContext && otherChildrenMgr.size(originalContext) > 0) {
            // set the parent to me before saving the children
            Iterator iter = otherChildrenMgr.values(originalContext).iterator();
            while (iter.hasNext()) {
                AbstractDmiConfigurationEntry childASMC = (AbstractDmiConfigurationEntry)iter.next();
                childASMC.setParent(this);
            }
        }
        // assign the new ones 
        childrenMap = originalContext.getChildrenMap();
        // Ancestors are initialized and a notification sent only when dataChanged is set.
        if (dataChanged) {
            initializeParent();
            superCheckIn(fromWhom, this);    
        }
    }
    
    /**
     * @return the childrenMgr
     */
    protected DMIConfigEntryChildrenManager getChildrenMgr() {
        return childrenMgr;
    }

    /**
     * Moves collection members from originalContext into this tree instead of copying them; record
     * fields are matched by path and recursed.
     */
    protected void raidCollectionChildren(AbstractDmiConfigurationEntry originalContext, Object fromWhom, boolean dataChanged) {
        raidCollectionChildrenInternal(originalContext, fromWhom, dataChanged);
        if (dataChanged) {
            initializeParent();
            superCheckIn(fromWhom, this);
        }
    }

    private void raidCollectionChildrenInternal(AbstractDmiConfigurationEntry originalContext, Object fromWhom, boolean dataChanged) {
        if (!originalContext.isInitialized()) {
            uninitializeContext(fromWhom);
            removeAllChildren(fromWhom);
            return;
        }

        setName(originalContext.getNameRaw(), fromWhom, false /* skip superCheckIn logic */);

        ArrayList childToBeKept = new ArrayList();

        boolean contextIsCollection = isCollection();
        boolean sameAsInput = !dataChanged && (getEntryCount() == originalContext.getEntryCount());
        Iterator iter = originalContext.getDceChildren().iterator();
        while (iter.hasNext()) {
            AbstractDmiConfigurationEntry copyChildContext = (AbstractDmiConfigurationEntry)iter.next();
            String currentName = copyChildContext.getNameRaw();
            if (currentName == null) {
                continue;
            }

            AbstractDmiConfigurationEntry childContext = null;
            if (contextIsCollection) {
                // The source member object itself is re-parented here, so it leaves the source
                // tree's parent chain.
                childContext = copyChildContext;
                childContext.setParent(this);
                sameAsInput = false;
            } else {
                AttrPath childPath = copyChildContext.getContextPath();
                childContext = findChildContext(childPath);
                if (childContext == null) {
                    childContext = createChildContext(childPath.getLastAttribute(),
                                                           RecordIdentifier.ROOT,
                                                           null,
                                                           false);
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
        if (contextIsCollection) {
            removeAllChildrenInternal();
            appendAllChildrenInternal(childToBeKept);
            
            initializeParent();
        } else {
            for ( Iterator it = getChildren().iterator(); it.hasNext();){
                AbstractDmiConfigurationEntry tmpChild = (AbstractDmiConfigurationEntry)it.next();
                if(!childToBeKept.contains(tmpChild)){
                    tmpChild.uninitializeContext(fromWhom); 
                }
            }
        }
    }
    
    /**
     * Returns null in this class, so collection members are matched by value and created without a
     * record key.
     */
    public RecordIdentifier createChildRecordKeyIdentifier(String key) {
    	return null;
    }

    // --------------------------------------------------------------
    // Private Methods
    // --------------------------------------------------------------

    /**
     * @param path
     * @param context
     * @return SetList
     */
    private SetList getValueFromTemplate(AttrPath path, AbstractDmiConfigurationEntry context){
        // A null context gives null without a lookup.
        if(context == null){
            return null;
        }
        // The context only supplies the enclosing template flag; the lookup is made for path from
        // this node. Exceptions are printed and give null.
        String lastTemplateFlag = DmiConfigurationEntryUtils.getEnclosingTemplateFlag(context);
        SetList entry = null;
        try {
            entry = DmiConfigurationEntryUtils.getTemplateOrDefaultValue(path, this, lastTemplateFlag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entry;
    }

    /**
     * @param recordIdentifier
     * @param aPath
     * @return AbstractDmiConfigurationEntry
     */
    private AbstractDmiConfigurationEntry getChildForGetValue(RecordIdentifier recordIdentifier, AttrPath aPath) {
        AbstractDmiConfigurationEntry childContext = null;
        Attribute anAttr = aPath.getLastAttribute();
        // For collections: ROOT with the collection's own attribute means the collection itself,
        // ROOT with another path finds or creates the node below, and a record identifier selects
        // a member and then the path below it.
        if (isCollection()) {
            if (RecordIdentifier.ROOT == recordIdentifier) {
                if (getAttr() == anAttr) {
                    // collection level context
                    childContext = this;
                } else {
                    childContext = (AbstractDmiConfigurationEntry)getChild(aPath);
                }
                
            } else {   
                childContext = findChildContext(recordIdentifier);
                // The member found is not the wanted node; the path is resolved below it only when
                // it lies under that member.
                if ((null != childContext) && (childContext.getAttr() != anAttr)) {
                    // ASMC for given record in collection, but not the child context we really want
                    // so just look it up as it may exist.
                    if (childContext.getContextPath().isPrefixOf(aPath)) {
                        childContext = (AbstractDmiConfigurationEntry)childContext.getChild(aPath);
                    } else {
                        String name = getName();
                        outputBadSyntax("BADSYNTAX8: I am " 
                                            + this.getParentRecordId()
                                            + ":" 
                                            + getContextPath()  
                                            + ":"
                                            + ((name != null && !name.equals("")) ? name : this.getParentRecordId().toString())
                                            + " Unable to find child context for " +
                                            recordIdentifier.toString() + ":" 
                                            + aPath
                                            );       
                    }
                }

            }
        } else {        
            // Records: the node itself when aPath ends at its attribute, otherwise a
            // find-or-create lookup.
            if (anAttr == getAttr()) {
                childContext = this;
            } else {
                // not a member of a collection simply lookup path to child context
                childContext = (AbstractDmiConfigurationEntry)getChild(aPath);
            }
        }
        return childContext;
    }
        

    /**
     * Leaves childrenMap null after clearing; a map that was never created is left null.
     */
    protected void removeAllChildrenInternal() {
        if (childrenMap != null) {
            childrenMap.clear();
        }
        childrenMap = null;
        
    }

    /**
     * Adds each child in iteration order.
     */
    protected void appendAllChildrenInternal(Collection contextInterfaceCollection) {
        for (Iterator it = contextInterfaceCollection.iterator(); it.hasNext();) {
            AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry)it.next();
            addChildContextInternal(childContext);
        }
    }

    /**
     * Re-parents the child, recomputes its state from this node and drops its edit-copy link, then
     * clamps the position into range: -3 becomes 0, and 7 with 5 children becomes 5.
     */
    protected void insertChildContext(ContextInterface contextInterface,
                                           int location) {
        if (contextInterface == null) {
            return;
        }
        AbstractDmiConfigurationEntry childContext = (AbstractDmiConfigurationEntry)contextInterface;
        childContext.setParent(this);
        childContext.revert(); // coerce to correct state
        if (location < 0) {
            outputBadSyntax("BADSYNTAX2: Trying to add an object at location: " + location);
            location = 0;
        } else if (location > getEntryCount()) {
            outputBadSyntax("BADSYNTAX3: Trying to add an object at location: " + location
                    + " when total count is " + getEntryCount());
            location = getEntryCount();
        }
        addChildContextInternal(childContext, location);
    }
    

    /**
     * @param fromWhom
     * @param theChangedContext
     */
    protected void superCheckIn(Object fromWhom, AbstractDmiConfigurationEntry theChangedContext) {
       
        // The walk stops at an editing node registered as an edit copy, or at a node that is
        // neither editing nor adding; only when it reaches an object-level entry is that entry
        // flagged changed. Example: a change under a read-only member stops at that member and
        // flags nothing.
        if(!isPublishNotification(fromWhom)){
            return;
        }
        
        // climb to the top of the nearest collection member (or the root), then walk up
        // until the object level context is found and mark it changed
        AbstractDmiConfigurationEntry child = this;

        while ((child.getParent() != null) && (!child.getParent().isCollection())) {
            child = child.getParent();
        }
    
        while (child != null) {
            if (child instanceof DmiConfigurationEntryObjectLevel) {
                DmiConfigurationEntryObjectLevel olc = (DmiConfigurationEntryObjectLevel)child;

                olc.setOLCChangedState(true);
                break;
            } else if (child.isEditing()) {
                if (child.getOriginatorContext() != null) {
                    break;
                }
            } else if (!child.isAdding()) {
                break;
            }

            child = child.getParent();
        }
    }

    /**
     * Only an initialized node propagates: each ancestor up to the member directly under the
     * nearest collection gets "" if it had no value. Example: once a.*.b.c has a value, b and the
     * member * are initialized, but the collection a is not.
     */
    protected void initializeParent() {
        AbstractDmiConfigurationEntry child = this;
        boolean isInitialized = this.isInitialized();
        while ((child.getParent() != null) && (!child.getParent().isCollection())) {
            child = child.getParent();
            if (isInitialized) {
                child.initializeContextInternal();
            }
        }
    }

    /**
     * null becomes "", so this method never uninitializes a node.
     */
    protected final void setNameRaw(String newName) {
        name = (newName == null) ? "" : newName;
    }

    /**
     * Besides uninitializeContextInternal and deserialization, the way back to an uninitialized
     * node.
     */
    protected void clearNameRaw() {
        name = null;
    }

    /**
     * Searches a plain list, such as the members already kept during changeDataInternal.
     */
    protected AbstractDmiConfigurationEntry findChildContext(ArrayList childContextList, RecordIdentifier recordId) {
        switch (recordId.getType()) {
        // Index identifiers are bounds-checked positions; record keys are found by binary search
        // over record keys; lookup keys by binary search over raw values when marked sorted, else
        // by a linear match on getName.
        case RecordIdentifier.USE_INDEX:
            if ((childContextList.size() > recordId.getIndex())  && (recordId.getIndex() >= 0)) {
                return (AbstractDmiConfigurationEntry)childContextList.get(recordId.getIndex());
            } else {
                logger.error("In ASMC, bad index: " + recordId);
            }
            break;
        // The binary searches assume the list is sorted by the key being searched.
        case RecordIdentifier.USE_RECORD_KEY:
            int index = indexOf(childContextList, recordId);
            if (index >= 0) {
                return (AbstractDmiConfigurationEntry)childContextList.get(index);
            }
            break;
        case RecordIdentifier.USE_LOOKUP_KEY:
            if (recordId.isSortedLookup()) {
                // If the collection is a fixed list and sorted, we can use binary
                // search to get the record
                int lookupIndex = indexOf(childContextList, recordId.getLookupKey());
                if (lookupIndex >= 0) {
                    return (AbstractDmiConfigurationEntry)childContextList.get(lookupIndex);
                }
            } else { 
                return (AbstractDmiConfigurationEntry)findChildByName(childContextList, recordId.getLookupKey(), false);
            }
            break;
            // All other unknown types
        }
        return null;
    }

    /**
     * @return AbstractDmiConfigurationEntry
     */
    public AbstractDmiConfigurationEntry findKeyChildContextForStar() {
       // The first child of a star member whose attribute is a key field; null for non-star nodes.
       if(getAttr().isStar()) {
           Collection<AbstractDmiConfigurationEntry> children = childrenMgr.getChildren(this);
             for (AbstractDmiConfigurationEntry child: children) {
                    if(child.getAttr().isKeyField()) {
                        return child;
                    }
               }
          }
          return null;
     }
     
     public List<AbstractDmiConfigurationEntry> findKeysChildContextForStar() {
            ArrayList<AbstractDmiConfigurationEntry> keys = null;
            if (getAttr().isStar()) {
                Collection<AbstractDmiConfigurationEntry> children =childrenMgr.getChildren(this);
                // Null for non-star nodes and childless star nodes; otherwise a list, which is
                // empty when no child is a key field.
                if (children.size()>0) {
                    keys = new  ArrayList<AbstractDmiConfigurationEntry>();
                }
                for (AbstractDmiConfigurationEntry asmcObj: children) {
                    if(asmcObj.getAttr().isKeyField()) {
                        keys.add(asmcObj);
                    }
                }   
             }   
             return keys;
        }

    /**
     * Follows path from this node by attribute name; the path must start with this node's path. A
     * star step or a missing child ends the walk, returning the node reached so far when
     * returnLastNonNullContext is set and null otherwise. Example: from a with b present, path
     * a.b.*.c gives b in lenient mode and null in strict mode.
     */
    public final AbstractDmiConfigurationEntry findChildContext(AttrPath path, boolean returnLastNonNullContext) {
        if (path == null) {
            return null;
        }

        AttrPath contextPath = getContextPath();

        if (!path.startsWith(contextPath)) {
            return null;
        } else {
            AbstractDmiConfigurationEntry context = this;
            int size = path.size();

            for (int i = contextPath.size(); i < size; i++) {
                Attribute attr = path.getAttribute(i);
                if (attr.isStar()) {
                    if ((i <= path.size() - 1) && (returnLastNonNullContext)) {
                        return context;
                    }

                    return null;
                } else {
                    // Each step looks the child up by that step's attribute name.
                    AbstractDmiConfigurationEntry child = (AbstractDmiConfigurationEntry)context.getChildByName(attr.getName());

                    if (child == null) {
                        return returnLastNonNullContext ? context : null;
                    } else {
                        context = child;
                    }
                }
            }

            return context;
        }
    }

    /**
     * @param name String
     * @param caseInsensitive boolean
     * @return AbstractDmiConfigurationEntry
     */
    protected AbstractDmiConfigurationEntry findChildByName(String name, boolean caseInsensitive) {
    	// An entry without children returns before the manager lookup.
    	if (size() <= 0) { return null; }
        return childrenMgr.findChildByName(this, name, caseInsensitive);
    }

    /**
     * @param childContextList List
     * @param name String
     * @param caseInsensitive boolean
     * @return ContextInterface
     */
    public static ContextInterface findChildByName(List childContextList, String name, boolean caseInsensitive) {
    	// Wraps findChildIndexByName and returns the element at the found position.
    	int index = findChildIndexByName(childContextList, name, caseInsensitive);
    	if (index >= 0) {
    		return (ContextInterface)childContextList.get(index);
    	}
    	return null;
    }

    /**
     * @param childContextList List
     * @param name String
     * @param caseInsensitive boolean
     * @return int
     */
    public static int findChildIndexByName(List childContextList, String name, boolean caseInsensitive) {
    	// Compares the given name with each context's getName, which may come from templates. With
    	// caseInsensitive only the context's value is lowered, so name must already be lower case.
    	// A null name or list matches nothing.
    	if (null == childContextList) {
    		return -1;
    	}
    	
        int index = 0;
        for (Object obj : childContextList) {
            ContextInterface context = (ContextInterface)obj;
            
            if (null != name) {
                String value = context.getName();
                if (caseInsensitive) {
                    value = DmiConfigurationEntryUtils.screenOSLowercase(value);
                }
                if (name.equals( value )) {
                    return index;
                }
            }
            
            index++;
        }
            
        return -1;
    }

    /**
     * @param mutablePath
     * @return AbstractDmiConfigurationEntry
     */
    protected final AbstractDmiConfigurationEntry findChildForMutablePath(MutableAttrPath mutablePath) {
        // Resolves one key per level like setValueMutable: collections by record identifier,
        // records by field name through getChild, which may create the field node. Returns this
        // node once its path is as long as the mutable path, and null on any failure.
        AttrPath currentPath = getContextPath();

        if (currentPath.size() >= mutablePath.size()) {
            return this;
        }

        AbstractDmiConfigurationEntry childContext = null;
        int keyIndex = currentPath.size();

        if (keyIndex < mutablePath.size()) {
            AttrKey attrKey = mutablePath.getKey(keyIndex);
            int type = attrKey.getType();

            if (isCollection()) {
                RecordIdentifier recordIdentifier = null;

                switch (type) {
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
                    outputBadSyntax("BADSYNTAX13: Cannot have attrkey with type " + type + " in findChildForMutablePath");
                }

                if (null == recordIdentifier)
                    return null;

                childContext = findChildContext(recordIdentifier);

                if (childContext != null) {
                    return childContext.findChildForMutablePath(mutablePath);
                } else {
                    outputBadSyntax("BADSYNTAX14: Cannot find child for mutable path " + mutablePath
                            + " in findChildForMutablePath");
                }
            } else // not a collection
            {
                String fieldID = attrKey.getLookupKey();

                childContext = (AbstractDmiConfigurationEntry)getChild(getContextPath().getRelatedPath(fieldID));

                if (childContext != null) {
                    return childContext.findChildForMutablePath(mutablePath);
                } else {
                    outputBadSyntax("BADSYNTAX15: Cannot find child for mutable path " + mutablePath
                            + " in findChildForMutablePath");
                }
            }
        } else {
            outputBadSyntax("BADSYNTAX16: Bad mutable path " + mutablePath);
        }

        return null;
    }

    /**
     * @param path
     * @return AbstractDmiConfigurationEntry
     */
    protected final AbstractDmiConfigurationEntry findOrCreateChildContext(AttrPath path) {
        // Starts at the deepest existing node along path and creates the missing nodes below it. A
        // star is accepted only as the last step and returns the collection above it. Example:
        // from a with only b present, a.b.c creates c; a.b.* returns b; a.*.c returns null.
        AbstractDmiConfigurationEntry childContext = findChildContext(path, true);
        if (childContext == null)
            return null;
        
        for (int i = childContext.getContextPath().size(); i < path.size(); i++) {
            Attribute attr = path.getAttribute(i);
            if (attr.isStar()) {
                if (i != path.size() - 1)
                    return null;
                else {
                    return childContext;
                }
            } else {
                // New nodes are forced read-only, have no value, and are attached right away.
                AbstractDmiConfigurationEntry nextContext = childContext.createChildContext(attr,
                                                                                                                                          RecordIdentifier.ROOT,
                                                                                                                                          null,
                                                                                                                                          true);
                childContext.addChildContextInternal(nextContext);
                childContext = nextContext;
            }
        }
        
        return childContext;
    }

    public abstract AbstractDmiConfigurationEntry createChildContext(Attribute childAttr,
                                                                            RecordIdentifier parentRecordId, 
                                                                            SetList data,
                                                                            boolean forceReadOnly);

    protected abstract AbstractDmiConfigurationEntry createEmptyChildContext();

    /**
     * Adds at the end position.
     */
    protected void addChildContextInternal(AbstractDmiConfigurationEntry childContext) {
    	addChildContextInternal(childContext, size());
    }

    /**
     * Registers the member under its key so getChildByListKey can find it.
     */
    protected void addCollectionChild(AbstractDmiConfigurationEntry child, Object key) {
        childrenMgr.put(this, key, child);
    }
    
    protected void addChildContextInternal(AbstractDmiConfigurationEntry childContext, int defaultLocation) {
    	if (childContext == null) {
            return;
        }
        
        // A collection that gains a member is given a value first if it had none; the manager then
        // stores the child.
        boolean isCollection = isCollection();
        if (isCollection) {
            initializeContextInternal();
        }
        childrenMgr.addChildContext(this, childContext, isCollection);
    }
    
    public void addChildContextSimple(ElementContextInterface childContext) {
    	addChildContextInternal((AbstractDmiConfigurationEntry)childContext, -1);
    }
    
    private void addChildContextInternal(List childContextList, AbstractDmiConfigurationEntry childContext, int location) {
        childContextList.add(location, childContext);
    }
    
    protected boolean delayRestoreChildren() {
        // Membership in MemSaverSet's delayed-restore set decides.
        return MemSaverSet.getInstance().isDelayRestoreChildrenAttr(getAttr());
    }

    protected final void initializeContextInternal() {
        // Gives an uninitialized node the empty value; an existing value is kept.
        if (!isInitialized() ) {
            setNameRaw(EMPTY_STRING);
        }
    }
    
    protected boolean isValidPath(AttrPath subpath, AttrPath contextPath) {
        // Allow paths equivalent to this path's path
        if (subpath == null || getContextPath() == null) {
        	return false;
        }
        
        // Accepts this node's own path (the same instance or an equivalent one) or a deeper path
        // with at most one more wildcard. Example: from a.*, a.*.b.* is valid and a.*.b.*.c.* is
        // not.
        if ((subpath == getContextPath()) || subpath.isEquivalentTo(getContextPath())) {
            return true;
        }

        // Allow paths within this path's path
        if (subpath.startsWith(getContextPath())) {
            int additionalWildCards = 
                subpath.getWildcardElementCount() - getContextPath().getWildcardElementCount();

            if ((0 == additionalWildCards) || (1 == additionalWildCards)) {
                return true;
            }	
        }        
        return false;
    }

    /**
     * Does nothing here, so diagnostics passed in are discarded unless a subclass overrides it.
     */
    protected void outputBadSyntax(String msg) {
    }

    public void removeChildContextSimple(AbstractDmiConfigurationEntry childContext) {
        // Removal is by the child's attribute rather than by the child object.
        childrenMgr.remove(this, childContext.getAttr());
    }

    protected void removeChildContextInternal(ContextInterface contextInterface, int location) {
        childrenMgr.removeChild(this, (AbstractDmiConfigurationEntry)contextInterface, location, isCollection());
    }

    /**
     * Applies a SetList at aPath through the linked context that getLinkedContext provides.
     */
    private void setValueInternal(RecordIdentifier recordIdentifier, AttrPath aPath, SetList aValue, Object fromWhom) {
        if (aPath instanceof MutableAttrPath) {
            outputBadSyntax("MUTABLE_ATTR_PATH: please use setValueForMutablePath");
            setValueMutable((MutableAttrPath)aPath, aValue);
            return;
        }
        // Paths outside this node, or more than one wildcard deeper, throw; setValue catches and
        // prints that.
        if (!isValidPath(aPath, getContextPath())) {
            throw new JMPRuntimeException("DmiConfigurationEntryObjectLevel.setValue: Path ["
                    + aPath + "] can not be resolved in context " + this +
                    " RecordIdentifier : " + recordIdentifier.toString());
        }

        AbstractDmiConfigurationEntry childContext = getLinkedContext(recordIdentifier, aPath);
        if (null != childContext) {
            // A null value removes the linked node from this node's children.
            if (null == aValue) {
                outputBadSyntax("In setValueInternal !!!removing " + aPath); 
                removeChildContextInternal(childContext, -1);
            } else if (!childContext.getContextPath().equals(aPath)) {
                outputBadSyntax("BADSYNTAX10: In setValueInternal, the argument aPath is " 
                                    + aPath + "; it should be " 
                                    + childContext.getContextPath()
                                    );
                // A member path such as x.* given for collection x applies the data to the
                // collection; any other mismatch is ignored.
                if (childContext.isCollection()
                        && childContext.getContextPath().getRelatedPath("*").equals(aPath)) {
                    // a member path ("x.*") given for a collection - apply the value to the collection
                    childContext.changeData(childContext.getContextPath(), aValue, fromWhom, true);
                } else {
                    outputBadSyntax("BADSYNTAX11: ... This one was really bad!!!  It was ignored!!!");
                }
            } else {
                // Replaces the linked node's data and notifies.
                childContext.changeData(childContext.getContextPath(), aValue, fromWhom, true);
            }
            
        } else {
        	outputBadSyntax("BADSYNTAX12: In setValueInternal cannot find linked context. I am " 
        							+ this.getParentRecordId()
        							+ ":" 
        							+ getContextPath()
        							+ ":"
        							+ ((getName() != null && !getName().equals("")) ? getName() : this.getParentRecordId().toString())
        							+ " Unable to find child context for " +
        							recordIdentifier.toString() + ":" 
        							+ aPath
        							);       
        }
    }

    /**
     * @param l
     * @param lookupName
     * @return int
     */
    protected int indexOf(List l, String lookupName) {
        // Binary search over raw values, so the list must be sorted by them with no null among
        // them; a miss returns -(insertion point + 1). Example: values [a, c, e] and "d" test c,
        // then e, and return -3.
        int low = 0;
        int high = l.size() - 1;

        while (low <= high) {
            int mid = (low + high) >> 1;
            AbstractDmiConfigurationEntry midVal = (AbstractDmiConfigurationEntry)l.get(mid);
            String tmpName = midVal.getNameRaw();

            int cmp = tmpName.compareTo(lookupName);

            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return mid; // key found
            }
        }

        return -(low + 1); // key not found.
    }
    
    /**
     * @param l
     * @param rid
     * @return
     */
    protected int indexOf(List l, RecordIdentifier rid) {
        // The same search over the record keys of each member's record identifier.
        int low = 0;
        int high = l.size() - 1;
        String recordKey = rid.getRecordKey();

        while (low <= high) {
            int mid = (low + high) >> 1;
            AbstractDmiConfigurationEntry midVal = (AbstractDmiConfigurationEntry)l.get(mid);
            RecordIdentifier tmpRID = midVal.getParentRecordId();

           
            int cmp = tmpRID.getRecordKey().compareTo(recordKey);

            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return mid; // key found
            }
        }

        return -(low + 1); // key not found.
    }

    /**
     * @param l
     * @param attr
     * @return
     */
    protected int indexOf(List l, Attribute attr) {
        // The same search over attribute names.
        int low = 0;
        int high = l.size() - 1;

        String key = attr.getName();

        while (low <= high) {
            int mid = (low + high) >> 1;
            String tmpKey = null;
            AbstractDmiConfigurationEntry midVal = null;
            if (null == tmpKey) {
                midVal = (AbstractDmiConfigurationEntry)l.get(mid);
                tmpKey = midVal.getAttr().getName();
            }
            
            int compare = tmpKey.compareTo(key);

            if (compare < 0) {
                low = mid + 1;
            } else if (compare > 0) {
                high = mid - 1;
            } else {
                return mid; // key found
            }
        }

        return -(low + 1); // key not found.
    }

    protected void uninitializeContextInternal() {
            // Marks the node uninitialized; its children are left to the caller.
            name = null;
    }

        protected void populate(Attribute contextAttribute, SetList data) {
        if (data == null) {
            return;
        }

        // Builds this node's children from data. Collections always get a value ("" if the data
        // has none); records take the data's value, or "" when the data has entries; a leaf
        // without a value stays uninitialized.
        boolean contextIsCollection = isCollection(contextAttribute);

        if (contextIsCollection || (data.getName() != null)) {
            setNameRaw((data.getName() == null) ? "" : data.getName());
        } else if (data.size() > 0) {
            setNameRaw("");
        }

        ArrayList errorList = null;

        for (int i = 0, len = data.size(); i < len; i++) {
            String currentSetKey = data.getKey(i);
            SetList currentSetList = data.get(i);
            Attribute childAttribute = null;
            RecordIdentifier childRecordId = null;
            
            // Collection entries become star members, with a record identifier from their key when
            // createChildRecordKeyIdentifier gives one and UNINDEXED otherwise.
            if (contextIsCollection) {
                childAttribute = contextAttribute.getChild("*");
                childRecordId = createChildRecordKeyIdentifier(currentSetKey);
                if (childRecordId == null) {
                    childRecordId = RecordIdentifier.UNINDEXED;
                }
            } else {
                // Record entries whose key the schema does not define are skipped.
                if (contextAttribute.hasChild(currentSetKey)) {
                    childAttribute = contextAttribute.getChild(currentSetKey);
                    childRecordId = RecordIdentifier.ROOT;
                } else {
                	childAttribute = null;
                }
            }
            
            // Each child records the key it was read under.
            if (childAttribute != null) {
                AbstractDmiConfigurationEntry childContext = createChildContext(childAttribute, childRecordId, currentSetList, false);
                childContext.setAttribute(currentSetKey);
                addChildContextInternal(childContext);
            }
        }
    }

    public void setParent(AbstractDmiConfigurationEntry parent) {
        this.parentContext = parent;
    }
    
    /**
     * Singleton holding three sets of attributes, compared by Attribute equality: memory-saver
     * attributes, attributes excluded from that, and attributes whose children are restored later.
     */
    static class MemSaverSet {
        private HashSet memSaverAttrSet = new HashSet();
        private HashSet notMemSaverAttrSet = new HashSet();
        private HashSet delayRestoreChildrenAttrSet = new HashSet();
        private static MemSaverSet instance = null;

        public static MemSaverSet getInstance() {
            // Built and filled on the first call; later calls return the same instance.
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

                // avoid caching the unused smaller chunks of device data
                instance.addNotMemSaverAttr(getAttr("$deviceobj.*.members"));
                instance.addNotMemSaverAttr(getAttr("$deviceobj.*.header"));
                instance.addNotMemSaverAttr(getAttr("$deviceobj.*.templates"));
                
                instance.addDelayRestoreChildrenAttr(getAttr("$rb_firewall.*.rules.*"));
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
            // Attributes without children count as not memory-saver even when not listed.
            return ( (attr.size() == 0) || notMemSaverAttrSet.contains(attr));
        }
        
        private void addDelayRestoreChildrenAttr(Attribute attr) {
            delayRestoreChildrenAttrSet.add(attr);
        }
        
        private void addMemSaverAttr(Attribute attr) {
            memSaverAttrSet.add(attr);
        }
        private void addNotMemSaverAttr(Attribute attr) {
            notMemSaverAttrSet.add(attr);
        }

        /**
         * @param path
         * @return
         */
        private static Attribute getAttr(String path) {
            // Resolves a path string to its last attribute.
            return AttrPath.getPath(path)
                           .getLastAttribute();
        }
    }

    /**
     * Writes the child count and then each child, and afterwards drops this node's children; since
     * writeSelfExternal also detaches each child from its parent, writing takes the subtree apart.
     */
    protected final void writeChildrenExternal(ObjectOutput out) throws IOException {
        writeChildCount(out);
        if (size() > 0) {
            Collection<AbstractDmiConfigurationEntry> childContextList = getDceChildren();
            for (AbstractDmiConfigurationEntry childContext : childContextList) {
                childContext.writeSelfExternal(out);
            }
            dropChildren();
        }
    }

    private void dropChildren() {
        childrenMap.clear();
        childrenMap = null;
    }

    protected void writeChildCount(ObjectOutput out) throws IOException {
        // Stored as a short, so counts above 32767 do not fit.
        out.writeShort(size() == 0 ? 0 : size());
    }
    
    protected int readChildCount(ObjectInput in) throws IOException {
        // The count is read back as a signed short.
        return in.readShort();
    }

    public Collection<AbstractDmiConfigurationEntry> getContextChildren() {
        return childrenMgr.getChildren(this);
    }
    /**
     * The field order here must match readSelfExternal: attribute name, state, value, record id
     * (nothing in this class), key string, then children.
     */
    protected void writeSelfExternal(ObjectOutput out) throws IOException {
        writeAttr(out);
        writeState(out);
        writeName(out);
        writeRecordId(out);
        writeSmallString(out, attribute); 
        // The node is detached from its parent before its children are written.
        this.setParent(null);
        
        writeChildrenExternal(out);
    }
    
    protected void readSelfExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        readAttr(in);
        readState(in);
        readName(in);
        readRecordId(in);
        attribute = readSmallString(in);
        readChildrenExternal(in);
    }

    protected void writeAttr(ObjectOutput out) throws IOException {
        // Only the attribute's simple name is written; the reader resolves it against the parent's
        // attribute, so the parent must be set before reading.
        out.writeObject(getAttr().getName());
    }

    protected void readAttr(ObjectInput in) throws IOException, ClassNotFoundException {
        // The name is always consumed from the stream, but an attribute already set, as
        // readExternal sets it for the top entry, is kept.
        String attrId = (String)in.readObject();
        if (parentContext == null) {
        	logger.error("in readAttr: parentContext is null");
        } else if (parentContext.getAttr() ==  null) {
        	logger.error("in readAttr: parentContext.getAttr() is null");
        }
        
        if (attr == null) {
            attr = parentContext.getAttr().getChild(attrId);
            
            // An unknown name is logged together with the parent's child attributes, and attr
            // stays null.
            if (attr == null) {
            	Attribute children[] = parentContext.getAttr().getChildren();
            	
            	if (children == null) {
                	logger.error("in readAttr: children of " + parentContext.getAttr().getPath().toString() + " is null");
            	} else {
                	logger.error("in readAttr: trying to get attrId: " + attrId);
                	for (int i=0; i < children.length; i++) {
                		logger.error("child " + i + ": " + children[i].getName() + ": " + children[i].getPath().toString());  
                	}
            	}
            }
        }
    }

    protected void writeState(ObjectOutput out) throws IOException {
        out.writeByte(state);
    }

    protected void readState(ObjectInput in) throws IOException, ClassNotFoundException {
        state = in.readByte();
    }

    protected void writeName(ObjectOutput out) throws IOException {
        // writeString keeps null apart from "", so the difference between uninitialized and empty
        // survives the round trip.
        writeString(out, name);
    }

    protected void readName(ObjectInput in) throws IOException, ClassNotFoundException {
        name = readString(in);
    }

    protected void writeRecordId(ObjectOutput out) throws IOException {
    	
    }

    protected void readRecordId(ObjectInput in) throws IOException, ClassNotFoundException {
    }

    protected void writeDomainId(ObjectOutput out) throws IOException {
    	// The domain key and the version key are written as two strings, and readDomainId turns
    	// them back into ids.
    	writeString(out, getDomainId().getDomainKey());
    	writeString(out, getDomainId().getVersionKey());
    }

    /**
     * Static and shared: the last domain read by any entry, used by getDomainId when no manager is
     * reachable.
     */
    protected static DomainIdentifier domainIdentifier = null;

    protected void readDomainId(ObjectInput in) throws IOException, ClassNotFoundException {
    	int aDomainId =  DomainIdentifier.domainKeyToDomainID(readString(in));
    	int aVersionId =  DomainIdentifier.versionKeytoVersionId(readString(in));
    	domainIdentifier = DomainIdentifier.getDomainIdentifier(aDomainId, aVersionId);
    }

    protected void writeString(ObjectOutput out, String s) throws IOException {
        // Format: an int length, then the bytes in the platform's default charset; -1 marks null
        // and 0 marks "".
        if (s == null) {
            out.writeInt(-1);
        } else if (s.length() == 0) {
            out.writeInt(0);
        } else {
            byte[] b = s.getBytes();

            out.writeInt(b.length);
            out.write(b);
        }
    }

    protected String readString(ObjectInput in) throws IOException, ClassNotFoundException {
        int size = in.readInt();

        if (size < 0) {
            return null;
        } else if (size == 0) {
            return "";
        } else {
            byte[] b = new byte[size];

            in.readFully(b);
            // Read strings are interned, so equal values share one instance.
            return new String(b).intern();
        }
    }
    
    /**
     * Writes a one-byte length and then the bytes, in the same charset as writeString; -1 marks
     * null, 0 marks "" and -2 an encoding longer than 127 bytes, written as a full string.
     */
    protected void writeSmallString(ObjectOutput out, String s) throws IOException {
        if (s == null) {
            out.writeByte(-1);
        } else if (s.length() == 0) {
            out.writeByte(0);
        } else {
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
        // The length is a signed byte: -2 marks a full string, any other negative value null.
        byte size = in.readByte();

        // Example: a 200-byte value is written as -2 followed by the int-prefixed form, so it is
        // read back through readString.
        if (size == -2) {
            return readString(in);
        } else if (size < 0) {
            return null;
        } else if (size == 0) {
            return "";
        } else {
            byte[] b = new byte[size];

            in.readFully(b);
            return new String(b).intern();
        }
    }
    
    public final void readExternal(ObjectInput in) throws IOException, ClassNotFoundException { 
    	// Order: domain strings, full attribute path, then the node data from readExternalHelper.
    	readDomainId(in);
    	 // The full path sets attr before readAttr runs, so readAttr only consumes the attribute
    	 // name.
    	 attr = AttrPath.getPath(readString(in)).getLastAttribute();
    	readExternalHelper(in);
    }
    
    /**
     * Mirror of readExternal; both sides must keep the same order.
     */
    public final void writeExternal(ObjectOutput out) throws IOException {
    	writeDomainId(out);
    	writeString(out, getAttr().getPath().toString());
    	writeExternalHelper(out);
    }    
    
    protected void readExternalHelper(ObjectInput in) throws IOException, ClassNotFoundException {
        readAttr(in);
        readState(in);
        readName(in);

        // Only star members store their key string; other nodes take their attribute name as key
        // when read.
        if (attr.isStar()) {
            attribute = readSmallString(in);
        } else {
            attribute = attr.getName(); 
        }

		// Node kind and properties follow the value; the properties go through standard
		// serialization and may be null.
		nodeType = in.readShort();
        properties = (Properties)in.readObject();        
        readExternalChildrenHelper(in);
}
    
    protected void readExternalChildrenHelper(ObjectInput in) throws IOException, ClassNotFoundException {
        throw new UnsupportedOperationException("This method not supported");
    }

    protected final void readChildrenExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        throw new UnsupportedOperationException("This method not supported");
    }
    
    protected void writeExternalHelper(ObjectOutput out) throws IOException {
        writeAttr(out);
        writeState(out);
        writeName(out); 

        // Mirrors readExternalHelper field for field.
        if (attr.isStar()) {
            writeSmallString(out, attribute);
        }
    	out.writeShort(nodeType);
        out.writeObject(properties);
        writeChildCount(out);
        
        // Children are written with this helper itself, so only the top entry carries the domain
        // and the full path.
        Collection<AbstractDmiConfigurationEntry> childContextList = getDceChildren();
        for (AbstractDmiConfigurationEntry childContext : childContextList) {
            childContext.writeExternalHelper(out);
        }
    }         
    
    
    
    private void saveOrigName() {
        // An uninitialized value is recorded as "".
        origName = (name==null)?"":name;
    }
    
    public byte getChangeStatue() {
        return changeState;
    }
    
    /**
     * NOCHANGE is refused while any direct child is changed, and EDITING never replaces ADDING; a
     * refused change also stops the propagation. Otherwise the state is set and, if asked, passed
     * to the parent under the same rules. Example: marking a field EDITING under an ADDING member
     * updates the field and stops at the member.
     */
    public void setChangeState(byte newState, boolean propagateToParent) {
        
        if(newState==STATE_NOCHANGE){
            // If we want to set a node in no change state, we must be sure all its descendants are in no change state too
            for (AbstractDmiConfigurationEntry child : getDceChildren()) {
                if (child.getChangeStatue() != STATE_NOCHANGE ) {
                    return;
                }
            }  
        }
        if(newState==STATE_EDITING && changeState==STATE_ADDING){
            return;
        }
        changeState = newState;
        if(propagateToParent){
            AbstractDmiConfigurationEntry parentObj = this.getParent();
            if(parentObj!=null){
                // A node that is its own parent is logged instead of recursing without end.
                if(parentObj==this) {
                    Exception e = new Exception("Debug child parent wrong linkage in asmc");
                    logger.warn("Found wrong child parent linkage in path: " + this.getContextPath().toString() + " for data: " + this.toXml(), e);
                } else {
                    parentObj.setChangeState(newState, propagateToParent);
                }
            }
        }
    }
    
    /**
     * Copies this node alone: value, properties and EDITING state, but no children. An
     * object-level entry is cloned under its manager, a DmiConfigurationEntry under the same
     * parent, and any other subclass gives null.
     */
    public AbstractDmiConfigurationEntry cloneMyself() {
        AbstractDmiConfigurationEntry context = this;
        AbstractDmiConfigurationEntry clone = null;
        if(context instanceof DmiConfigurationEntryObjectLevel  ){
            clone = new DmiConfigurationEntryObjectLevel(getParentRecordId(), getAttr(), getManager(), null, false);
        } else if (context instanceof DmiConfigurationEntry  ){
            clone=new DmiConfigurationEntry(getAttr(), RecordIdentifier.UNINDEXED,this.parentContext, null, true);
        }
        
        if (clone != null) {
            clone.setNameRaw(this.name);
            clone.setContextState(STATE_EDITING);
            clone.copyProperties(context);
        }
         
        return clone;
    }
    
    public AbstractDmiConfigurationEntry getChangedOnlyTree() {
        // Nodes in NOCHANGE state are pruned with their subtree unless they are key fields, which
        // stay so members remain identifiable; nodes still READONLY are kept.
        if (changeState == STATE_NOCHANGE && !attr.isKeyField() ) { 
            return null;
        }
        
        AbstractDmiConfigurationEntry clone=cloneMyself();

        if (size() == 0) {
            return clone;
        }
        // Each kept child is attached to the clone, giving a tree of the changed branches plus
        // their keys.
        for (AbstractDmiConfigurationEntry child : getDceChildren()) {
            AbstractDmiConfigurationEntry childObj = child.getChangedOnlyTree();
            if (childObj == null) {
                continue;
            }
            childObj.parentContext = clone;
            clone.addChildContextInternal(childObj);

        }
        
        return clone;
    }
    
    public AbstractDmiConfigurationEntry getChangedOnlyTree(boolean forceClone) {
        
        AbstractDmiConfigurationEntry clone=null;
        
        // Normal mode prunes like getChangedOnlyTree(); children named by the attribute's
        // always-set node, or its "collection-of-" wrapper, are copied whole in force mode.
        if (!forceClone) {
            if (changeState == STATE_NOCHANGE && !attr.isKeyField()) {
                return null;
            }
            
            String asn = null;
            
            if (attr instanceof XMLAttribute && ((XMLAttribute)attr).isAlwaysSetNodes()) {
                asn = ((XMLAttribute)attr).getAlwaysSetNode();
            }
            
            clone=cloneMyself();

            if (size() == 0) {
                return clone;
            }
            
            for (AbstractDmiConfigurationEntry child : getDceChildren()) {
                AbstractDmiConfigurationEntry childObj = null;
                
                String attrName = child.getAttr().getName();
                
                if (asn != null && (attrName.equals(asn) || attrName.equals("collection-of-" + asn))) {
                    childObj = child.getChangedOnlyTree(true);
                } else {
                    childObj = child.getChangedOnlyTree(forceClone);
                }
                
                if (childObj == null) {
                    continue;
                }
                
                childObj.parentContext = clone;
                clone.addChildContextInternal(childObj);
            }
        } else {
            // Force mode keeps every node whatever its change state, except nodes marked
            // operation="delete", which are dropped with their subtree.
            String op = getProperty("operation");
            
            if (op != null && op.equals("delete")) {
                return null;
            }
            
            clone = cloneMyself();

            if (size() == 0) {
                return clone;
            }
            
            for (AbstractDmiConfigurationEntry child : getDceChildren()) {
                AbstractDmiConfigurationEntry childObj = child.getChangedOnlyTree(forceClone);
                
                if (childObj == null) {
                    continue;
                }
                
                childObj.parentContext = clone;
                clone.addChildContextInternal(childObj);
            }
        }
        
        return clone;
    }
    
    public String getChangedXML(){
        AbstractDmiConfigurationEntry changedTree = this.getChangedOnlyTree(false);
        if (changedTree != null) {
            StringWriter xmlWriter = new StringWriter();
            XmlPrettyPrintWriter ppWriter = new XmlPrettyPrintWriter(xmlWriter);
            // The changed-only tree is written as device-config edit output from the config
            // editor, so the flag and key rules of those modes apply; null when nothing changed.
            ppWriter.setIsDeviceConfig(true);
            ppWriter.setInEditConfig(true);  
            ppWriter.setFromConfigEditor(true);
            
            changedTree.toXml(ppWriter);
            return xmlWriter.toString();
        }
        return null;
    }

    public void resetChangeState() {
        // Stops at nodes that are already unchanged, so their descendants are not visited.
        if(changeState == STATE_NOCHANGE){
            return;
        }
        changeState = STATE_NOCHANGE;
        if (size() == 0) {
            return;
        }
        for (AbstractDmiConfigurationEntry child : getDceChildren()) {
            child.resetChangeState();
        }
    }

    /**
     * Forces the given state onto the whole subtree without checks.
     */
    public void resetChangeState(byte newState) {
        changeState = newState;
        if (size() == 0) {
            return;
        }
        for (AbstractDmiConfigurationEntry child : getDceChildren()) {
            child.resetChangeState(newState);
            
        }
    }

    
    /**
     * Nesting depth counter, raised by increaseStarLevel and addStarID.
     */
    private int levelOfStar = 0;
    private ArrayList<Integer> starIDList = null; 

    public void increaseStarLevel() {
    	levelOfStar++;
    }
    /**
     * The list is created on first use; getStarID needs an earlier addStarID.
     */
    public void addStarID(int aID) {
        if (starIDList == null) {
            starIDList = new ArrayList<Integer>();
        }
        starIDList.add(Integer.valueOf(aID));  
        levelOfStar++;
    }
    public int getStarID(int lvl) {
        return starIDList.get(lvl);
    }
    
    public ArrayList<Integer> getStarIDList() {
        return starIDList;
    }
        
    /**
     * This node is cloned whatever its change state; its children are filtered by
     * getChangedOnlyTree().
     */
    public AbstractDmiConfigurationEntry cleanupOperationAttributes() {
        AbstractDmiConfigurationEntry clone=cloneMyself();
        
        if (size() == 0) {
            return clone;
        }
        
        for (AbstractDmiConfigurationEntry child : getDceChildren()) {
            AbstractDmiConfigurationEntry childObj = child.getChangedOnlyTree();
            
            if (childObj == null) {
                continue;
            }
            
            childObj.parentContext = clone;
            clone.addChildContextInternal(childObj);
        }
        
        return clone;
    }
    
    public void handleCreateAndInsert() {
        this.isCollection();
    }
    /**
     * @return Map<Object, AbstractDmiConfigurationEntry>
     */
    public Map<Object, AbstractDmiConfigurationEntry> getChildrenMap() {
        // The live map, also shared by replaceCollectionChildren.
        return childrenMap;
    }
    
    public boolean isOrderedCollection(){
        // Ordered only when the attribute is a collection marked as ordered.
        return isCollection() && getAttr().isOrdered();
    }
    public void initializeChildrenMap() {
        // Replaces any existing map; an ordered collection gets a ListOrderedMap wrapper so
        // iteration follows insertion order.
        childrenMap = new HashMap<Object, AbstractDmiConfigurationEntry>(3);
        if(isOrderedCollection()){
            childrenMap = ListOrderedMap.decorate(childrenMap);
        }                
    }
}
